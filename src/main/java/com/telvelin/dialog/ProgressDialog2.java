/*
 * Progress dialog with an indeterminate spinner on the dialog_progress layout. The constructor
 * finds the spinner first, then sets the header to the primary color and the spinner to white.
 * setProgressColor returns the dialog so calls can be chained.
 */
package com.telvelin.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelin.R;
import com.telvelin.network.PrefsManager;

public class ProgressDialog2 extends BaseDialog<ProgressDialog2> {


    private ProgressBar progressBar;

    public ProgressDialog2(Context context) {
        super(context);
        // This must be found before setProgressColor runs below, because that method dereferences
        // it.
        progressBar = (ProgressBar) findView(R.id.dialog_progress_bar);
        RelativeLayout line_error =(RelativeLayout)findView(R.id.dialog_body);
        TextView title = (TextView) findView(R.id.dialog_title);
        TextView message = (TextView) findView(R.id.dialog_message);
        PrefsManager prefs=new PrefsManager(context);

        setHeaderColor(R.color.colorPrimary);
        setProgressColor(R.color.white);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_progress;
    }

    public ProgressDialog2 setProgressColor(@ColorRes int colorRes) {
        // Tints the indeterminate drawable; SRC_IN keeps its shape and replaces its color.
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(getContext(), colorRes),
                PorterDuff.Mode.SRC_IN);
        return this;
    }
}
