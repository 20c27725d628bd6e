/*
 * Runs 400 ms after a keyboard action and sends the typed quantity with the row's item details to
 * the adapter's cartListener, then moves the cursor to the end.
 */
package com.telvelin.accessories;

class DelayedQuantitySubmit implements Runnable {
    final BagEditorActionListener editor;

    DelayedQuantitySubmit(BagEditorActionListener editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        // Checked again because the field may have been cleared during the delay.
        if (!editor.holder.quantityInput.getText().toString().equals("")) {
            editor.outer.cartListener.onDetails(Integer.parseInt(editor.holder.quantityInput.getText().toString()), String.valueOf(editor.item.productId), editor.item.name, editor.item.image + "," + editor.item.model + "," + editor.item.brand + "," + editor.item.color, editor.item.storeId);
            editor.holder.quantityInput.setSelection(editor.holder.quantityInput.getText().toString()
                    .length());
        }
    }
}
