package com.zenvono.pay.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.zenvono.pay.ZenvoNoPaySdk;

/**
 * A message with an OK button. The activity may be null: the dialog is built only in show(),
 * which the callers skip when there is no activity.
 */
public class TipDialog {
    private final Activity activity;
    private final int messageResId;

    public TipDialog(Activity activity, int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }

    public void show() {
        // The message is a string resource id. The dialog is built anew on every show().
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(messageResId)
                .setPositiveButton(ZenvoNoPaySdk.getResString("anfan_confirm"), null)
                .create();
        dialog.show();
        // Registered after show, so DialogManager.dismissAll also closes it.
        DialogManager.add(dialog);
    }
}
