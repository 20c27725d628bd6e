/*
 * Dialog subclass with no layout: getLayoutId always throws AbstractMethodError, and its
 * constructor passes a null context.
 */
package com.telvelin.dialog;

public class AbstractDialog extends BaseDialog<AbstractDialog> {

    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    protected AbstractDialog() {
        super(null);
    }
}
