/*
 * Answers the help detail adapter's permission callback by asking the detail screen to place its
 * help phone call.
 */
package com.quadanex.cleanrobot.ui.user;

import android.os.Build;

import com.quadanex.cleanrobot.adapter.HelpDetailAdapter;

class HelpDetailPermissionListener implements HelpDetailAdapter.PermissionListener {
    final ActivityHelpDetail activity;

    HelpDetailPermissionListener(ActivityHelpDetail detail) {
        activity = detail;
    }

    @Override
    public void onPermissionGranted() {
        // Below API 23 there is no runtime permission step, so the call goes straight out; from 23
        // up the permission-checking path is taken.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.activity.callHelpPhone();
        } else {
            this.activity.callPhoneWithPermission();
        }
    }
}
