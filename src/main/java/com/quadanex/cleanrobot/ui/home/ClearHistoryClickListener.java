/*
 * Each click calls NativeCaller.DeviceMapIDClearHisttoryMap with no arguments and does not check
 * any result.
 */
package com.quadanex.cleanrobot.ui.home;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class ClearHistoryClickListener implements View.OnClickListener {
    ClearHistoryClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        NativeCaller.DeviceMapIDClearHisttoryMap();
    }

    final ActivityHome home;
}
