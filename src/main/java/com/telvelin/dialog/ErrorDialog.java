/*
 * Error-styled dialog with a single OK button, built on BaseDialog with the error layout. The
 * constructor finds the button, then sets the error color on the header and button, sets the error
 * icon and enables cancel. The setters return the dialog, so calls can be chained.
 */
package com.telvelin.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telvelin.R;
import com.telvelin.listener.Task;

public class ErrorDialog extends BaseDialog<ErrorDialog> {


    private Button okButton;


    public ErrorDialog(Context context) {
        super(context);
        // The button must be looked up before setButtonColor below, because that method reads this
        // field.
        okButton = (Button) findView(R.id.btDialogOk);

        RelativeLayout line_error = (RelativeLayout) findView(R.id.dialog_body);

        setHeaderColor(R.color.dialogErrorBackgroundColor); //Set the header background color
        setIcon(R.drawable.ic_dialog_error, R.color.white);
        setButtonColor(R.color.dialogErrorBackgroundColor);
        setCancelable(true);

    }

    /**
     * Replaces any earlier click handler; the dialog is dismissed after the task runs, and also
     * when the task is null.
     */
    public ErrorDialog setOnOkListener(final Task l) {

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (l != null) {
                    l.execute();
                }
                dismiss();
            }
        });
        return this;
    }

    public ErrorDialog setOkButtonText(String text) {
        if (okButton != null) {
            okButton.setText(text);
            // Setting the text also makes the button visible.
            okButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_error;
    }


    public ErrorDialog setButtonColor(@ColorRes int colorRes) {
        if (okButton != null) {
            okButton.getBackground().setColorFilter(ContextCompat.getColor(getContext(), colorRes), PorterDuff.Mode.SRC_IN);
        }
        return this;
    }
}
