/*
 * Stops Back from merely closing the dialog: Back finishes the whole activity, and the dialog
 * swallows every other key.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final ActivitySecuritySetting activity;

    DialogBackKeyListener(ActivitySecuritySetting activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key action is not checked, so this runs for both the press and the release of
            // Back.
            activity.finish();
        }
        return true;
    }
}
