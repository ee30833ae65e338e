/*
 * Positive-button handler for TextDialog. When the flag is set and the activity is alive and not
 * finishing, it closes the dialog, then runs the caller's listener if one was given. A false flag
 * keeps the dialog open after the click.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class TextDialogDismissFlagListener implements View.OnClickListener {
    final TextDialog          textDialog;
    final View.OnClickListener listener;

    /**
     * Set from the onClick argument of setPositiveButton; addPositiveButton always passes true.
     */
    final boolean     onClick;

    TextDialogDismissFlagListener(TextDialog textDialog, boolean onClick,
                                  View.OnClickListener listener) {
        this.textDialog = textDialog;
        this.onClick = onClick;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onClick && textDialog.activity != null && !textDialog.activity.isFinishing()) {
            textDialog.dialog.dismiss();
        }

        if (listener != null) {
            listener.onClick(v);
        }
    }
}
