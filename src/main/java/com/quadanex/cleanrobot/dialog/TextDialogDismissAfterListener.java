/*
 * Negative-button handler for TextDialog. It runs the caller's listener first, while the edit box
 * can still be read, and then closes the dialog if the activity is alive and not finishing. A null
 * listener just closes it.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class TextDialogDismissAfterListener implements View.OnClickListener {
    final TextDialog          textDialog;
    final View.OnClickListener listener;

    TextDialogDismissAfterListener(TextDialog textDialog, View.OnClickListener listener) {
        this.textDialog = textDialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onClick(v);
        }
        if (textDialog.activity != null && !textDialog.activity.isFinishing()) {
            textDialog.dialog.dismiss();
        }

    }
}
