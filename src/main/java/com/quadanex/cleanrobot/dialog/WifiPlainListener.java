/*
 * Forwards clicks on WifiListDialog's positive button to the caller's listener and never closes
 * the dialog. A null listener makes the click do nothing.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;

class WifiPlainListener implements View.OnClickListener {
    final WifiListDialog      textDialog;
    final View.OnClickListener listener;

    WifiPlainListener(WifiListDialog textDialog,
                      View.OnClickListener listener) {
        this.textDialog = textDialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onClick(v);
        }
    }
}
