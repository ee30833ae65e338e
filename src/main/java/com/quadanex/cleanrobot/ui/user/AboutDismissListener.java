/*
 * Dialog click listener that, whichever button or item is pressed, asks the owning about screen to
 * dismiss its server dialog.
 */
package com.quadanex.cleanrobot.ui.user;

import android.content.DialogInterface;

class AboutDismissListener implements DialogInterface.OnClickListener {
    final ActivityAbout activity;

    AboutDismissListener(ActivityAbout about) {
        activity = about;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissServerDialog();
    }
}
