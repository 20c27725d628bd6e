/*
 * Keeps one shared manager that shows an information dialog, error dialogs and success dialogs and
 * can dismiss them later. Each show call builds a fresh dialog and remembers it in a field, so the
 * dismiss methods act only on the most recent one of their kind. Error and success dialogs route
 * their OK button through inner Task classes to the VoidCallback passed to the latest show call.
 */
package com.telvelin.network;

import android.content.Context;
import android.text.Html;

import com.telvelin.R;
import com.telvelin.api.VoidCallback;
import com.telvelin.dialog.AbstractDialog;
import com.telvelin.dialog.NoticeDialog;
import com.telvelin.dialog.ProgressDialog2;
import com.telvelin.listener.Task;

public class DialogManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static DialogManager instance;
    NoticeDialog currentDialog;
    /**
     * Shared by ErrorCallback and SuccessCallback and replaced on each error or success call, so
     * with two such dialogs open, OK on either calls the newest listener. It must not be null when
     * OK is pressed.
     */
    VoidCallback listener;
    ProgressDialog2 infoDialog;
    NoticeDialog secondaryDialog;

    public static DialogManager getInstance() {
        if (instance == null)
            instance = new DialogManager();
        return instance;
    }

    public void dismissCurrentDialog() {
        if (currentDialog != null)
            currentDialog.dismiss();
    }


    /**
     * The info dialog is not cancelable and gets no OK listener here; dismissInfoDialog closes the
     * latest one, and a second call replaces the reference to the first.
     */
    public void showInfoDialog(Context context, String title, String message) {

        ProgressDialog2 info = new ProgressDialog2(context);
        info.setTitle(title);
        info.setMessage(message);
        info.setBackgroundColor(R.color.dialogInfoBackgroundColor);
        info.setIcon(R.drawable.ic_dialog_info, R.color.white);
        info.setCancelable(false);
        infoDialog = info;
        infoDialog.setCancelable(false);
        infoDialog.show();

    }

    public void showErrorDialog(Context context, String title, String message, String btnTxt, VoidCallback listener) {
        this.listener = listener;
        NoticeDialog error = new NoticeDialog(context);
        error.setTitle(title);
        // Only the error message is parsed as HTML; success messages are shown as plain text.
        error.setMessage(Html.fromHtml(message));
        error.setBackgroundColor(R.color.dialogErrorBackgroundColor);
        error.setIcon(R.drawable.ic_dialog_error, R.color.white);
        error.setCancelable(true);
        error.setOkButtonText(message);
        error.setButtonColor(R.color.dialogErrorBackgroundColor);
        error.setOkButtonText(btnTxt);
        error.setOnOkListener(new ErrorCallback());
        currentDialog = error;
        currentDialog.show();
    }

    class ErrorCallback implements Task {


        @Override
        public void execute() {
            listener.onDone();
        }
    }

    public void dismissInfoDialog() {
        if (infoDialog != null)
            infoDialog.dismiss();
    }

    public void showSuccessDialog(Context context, String title, String message, String btnTxt, VoidCallback listener) {
        this.listener = listener;
		NoticeDialog success = new NoticeDialog(context);
		success.setTitle(title);
		success.setMessage(message);
		success.setBackgroundColor(R.color.dialogSuccessBackgroundColor);
		success.setIcon(R.drawable.ic_success_black, R.color.white);
		success.setCancelable(true);
		success.setOkButtonText(btnTxt);
		success.setButtonColor(R.color.dialogSuccessBackgroundColor);
		success.setOkButtonText(btnTxt);
		success.setOnOkListener(new SuccessCallback());
		currentDialog = success;
		// This later setting wins over the true set above, so the dialog ends up not cancelable.
		currentDialog.setCancelable(false);
		currentDialog.show();

    }

    public void dismissSecondaryDialog() {
        if (secondaryDialog != null)
            secondaryDialog.dismiss();
    }



    public void showSecondarySuccessDialog(Context context, String title, String message, String btnTxt, VoidCallback listener) {
		this.listener = listener;
		NoticeDialog success = new NoticeDialog(context);
		success.setTitle(title);
		success.setMessage(message);
		success.setBackgroundColor(R.color.dialogSuccessBackgroundColor);
		success.setIcon(R.drawable.ic_success_black, R.color.white);
		success.setCancelable(true);
		success.setOkButtonText(btnTxt);
		success.setButtonColor(R.color.dialogSuccessBackgroundColor);
		success.setOkButtonText(btnTxt);
		success.setOnOkListener(new SuccessCallback());
		currentDialog = success;

        // Held in both fields, so either dismissCurrentDialog or dismissSecondaryDialog closes it.
        secondaryDialog = success;
        currentDialog.show();
        currentDialog.setCancelable(false);
    }

    class SuccessCallback implements Task {


        @Override
        public void execute() {
            listener.onDone();
        }
    }

}
