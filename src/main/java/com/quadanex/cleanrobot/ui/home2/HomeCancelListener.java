/*
 * When the dialog it is attached to is cancelled, the map management UI is dismissed through the
 * home screen.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.content.DialogInterface;

class HomeCancelListener implements DialogInterface.OnCancelListener {
    final ActivityHome2 home;

    HomeCancelListener(ActivityHome2 activityhome2) {
        home = activityhome2;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        home.dismissMapManageUi();
    }
}
