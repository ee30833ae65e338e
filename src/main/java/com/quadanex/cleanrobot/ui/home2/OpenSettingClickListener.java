/*
 * Closes the more dialog first, then opens the device setting screen with the boolean extra
 * "update" set to true. The dialog is therefore gone before the new activity starts.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.ui.home.ActivityDeviceSetting;

import android.content.Intent;
import android.view.View;

class OpenSettingClickListener implements View.OnClickListener {

    final ActivityHome2 home;

    OpenSettingClickListener(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.dismissMoreDialog();
        Intent intent = new Intent(home, ActivityDeviceSetting.class);
        intent.putExtra("update", true);
        home.startActivity(intent);
    }
}
