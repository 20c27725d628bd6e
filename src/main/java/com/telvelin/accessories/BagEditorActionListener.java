/*
 * Handles keyboard actions on a bag row's quantity field. Enter, Back, Next or Done hides the
 * keyboard and, unless the field is empty, schedules a DelayedQuantitySubmit on a Handler.
 * Returning false leaves the field's usual handling of the action in place.
 */
package com.telvelin.accessories;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class BagEditorActionListener implements TextView.OnEditorActionListener {
    final ProductBagAdapter outer;
    final ProductBagAdapter.ItemViewHolder holder;
    final CartItem item;

    BagEditorActionListener(ProductBagAdapter outer, ProductBagAdapter.ItemViewHolder holder, CartItem item) {
        this.outer = outer;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId,KeyEvent event) {
        // event is null for plain IME actions, hence the null checks before reading the key code.
        if ((event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_NEXT)|| (actionId == EditorInfo.IME_ACTION_DONE) || (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_BACK)){
            outer.hideKeyboard();
            if (!holder.quantityInput.getText().toString().equals("")) {
                Handler mHandler = new Handler();
                mHandler.postDelayed(new DelayedQuantitySubmit(this), 400);

            }
        }
        return false;
    }
}
