package com.telvelin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelin.R;

/**
 * A dialog made from the subclass's layout: a header (dialog_header) with an icon (dialog_icon)
 * and a title (dialog_title) above a message (dialog_message). Each setter returns the dialog.
 */
public abstract class BaseDialog<T extends BaseDialog> {

    private final Context context;
    private final View dialogView;
    private final Dialog dialog;

    protected BaseDialog(Context context) {
        this.context = context;
        dialogView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
    }

    protected abstract int getLayoutId();

    public View findView(int id) {
        return dialogView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public T setHeaderColor(@ColorRes int colorRes) {
        findView(R.id.dialog_header).setBackgroundColor(ContextCompat.getColor(context, colorRes));
        return (T) this;
    }

    public T setBackgroundColor(@ColorRes int colorRes) {
        return setHeaderColor(colorRes);
    }

    public T setIcon(@DrawableRes int iconRes, @ColorRes int colorRes) {
        ImageView icon = (ImageView) findView(R.id.dialog_icon);
        icon.setImageResource(iconRes);
        icon.setColorFilter(ContextCompat.getColor(context, colorRes));
        icon.setVisibility(View.VISIBLE);
        return (T) this;
    }

    public T setTitle(CharSequence title) {
        ((TextView) findView(R.id.dialog_title)).setText(title);
        return (T) this;
    }

    public T setMessage(CharSequence message) {
        ((TextView) findView(R.id.dialog_message)).setText(message);
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return (T) this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
