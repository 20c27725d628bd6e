/*
 * Notice-styled form of the same single-button dialog: it loads the notice layout and uses the
 * notice color for the header and OK button, with the notice icon. Setters return the dialog
 * itself for chaining. Once the OK button has a listener, a tap runs it and then dismisses the
 * dialog.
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

public class NoticeDialog extends BaseDialog<NoticeDialog> {


    private Button okButton;


    public NoticeDialog(Context context) {
        super(context);
        // Assigned before setButtonColor runs in this constructor, because that method tints this
        // button.
        okButton = (Button) findView(R.id.btDialogOk);

        RelativeLayout line_error = (RelativeLayout) findView(R.id.dialog_body);

        setHeaderColor(R.color.dialogNoticeBackgroundColor); //Set the header background color
        setIcon(R.drawable.ic_notice, R.color.white);
        setButtonColor(R.color.dialogNoticeBackgroundColor);
        setCancelable(true);

    }

    /**
     * Each call replaces the previous click listener rather than adding another; a null task still
     * dismisses.
     */
    public NoticeDialog setOnOkListener(final Task l) {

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

    public NoticeDialog setOkButtonText(String text) {
        if (okButton != null) {
            okButton.setText(text);
            okButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_notice;
    }


    public NoticeDialog setButtonColor(@ColorRes int colorRes) {
        if (okButton != null) {
            // SRC_IN keeps the background drawable's shape and swaps its color for the given
            // resource color.
            okButton.getBackground().setColorFilter(ContextCompat.getColor(getContext(), colorRes), PorterDuff.Mode.SRC_IN);
        }
        return this;
    }
}
