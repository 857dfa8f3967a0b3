package com.zenvono.pay.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK dialogs on screen so that a change of account can close them all.
 */
public class DialogManager {

    private static final List<Dialog> dialogs = new ArrayList<Dialog>();

    /**
     * Registers a dialog that is showing; it leaves the list when dismissed. This sets the
     * dialog's on-dismiss listener.
     */
    public static void add(final Dialog dialog) {
        dialogs.add(dialog);
        // This replaces any dismiss listener set earlier, so a registered dialog must not rely on
        // its own.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialogs.remove(dialog);
            }
        });
    }

    public static void dismissAll() {
        // Iterates over a copy because each dismiss removes the dialog from the list through the
        // listener.
        for (Dialog dialog : new ArrayList<Dialog>(dialogs)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Also drops registered dialogs that were no longer showing.
        dialogs.clear();
    }
}
