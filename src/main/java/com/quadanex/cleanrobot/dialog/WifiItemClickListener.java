/*
 * Row-click handler for WifiListDialog's list. It closes the dialog first, when the activity is
 * alive and not finishing. It then forwards parent, view, position and id unchanged, so the caller
 * can use the position to find the chosen name in its list.
 */
package com.quadanex.cleanrobot.dialog;

import android.view.View;
import android.widget.AdapterView;

class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final WifiListDialog      textDialog;
    final AdapterView.OnItemClickListener listener;

    WifiItemClickListener(WifiListDialog textDialog,
                          AdapterView.OnItemClickListener listener) {
        this.textDialog = textDialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (textDialog.activity != null && !textDialog.activity.isFinishing()) {
            textDialog.dialog.dismiss();
        }

        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }
}
