package com.quadanex.cleanrobot.ui.home;

import android.content.Intent;
import android.view.View;

class HomeSettingClickListener implements View.OnClickListener {
    HomeSettingClickListener(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        // The more dialog closes before the settings screen opens with "update" set to true.
        home.dismissMoreDialog();
        final Intent intent = new Intent(home, ActivityDeviceSetting.class);
        intent.putExtra("update", true);
        home.startActivity(intent);
    }

    final ActivityHome home;
}
