/*
 * Builds and controls an alert dialog that explains a permission with a title, a message, and
 * accept and deny buttons, then reports the choice to a listener. The expected order is
 * setListener, then showPermissionDescription to build the dialog, then show to display it. show
 * and hide do nothing until a dialog has been built. hide drops the reference, so showing it again
 * needs a fresh build.
 */
package com.ralvotor.whitelabel.mvp;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

import com.ralvotor.whitelabel.R;

public class PermissionDescriptionDialog {

    private AlertDialog dialog;
    private String title, message;
    private PermissionDescriptionDialogListener listener;
    private Context context;

    public PermissionDescriptionDialog() {
    }

    public void hide() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.hide();
            dialog = null;
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public PermissionDescriptionDialog(Context context, String title, String message) {

        this.title = title;
        this.message = message;
        this.context = context;
    }


    public void setListener(PermissionDescriptionDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void showPermissionDescription() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AlertDialogCustom);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setTitle(title);
        builder.setMessage(message);
        // Each button calls the listener before dismissing, so setListener must have been called
        // before the user can tap either one.
        builder.setPositiveButton(R.string.accept, (dialog, id) -> {

            listener.onDialogPositiveClick();
            dialog.dismiss();

        }).setNegativeButton(R.string.deny, (dialog, id) -> {
            listener.onDialogNegativeClick();
            dialog.dismiss();
        });
        dialog = builder.create();
        // Touching outside the dialog does not cancel it, so the user answers through the accept
        // or deny button.
        dialog.setCanceledOnTouchOutside(false);

    }


    public interface PermissionDescriptionDialogListener {
        public void onDialogPositiveClick();

        public void onDialogNegativeClick();
    }
}
