package com.quadanex.cleanrobot.ui.home;

import android.view.View;

/**
 * OK of the quiet-mode tip: turns quiet mode on.
 */
class QuietConfirmListener implements View.OnClickListener {
    final ActivityDeviceSetting setting;

    QuietConfirmListener(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        setting.setQuietEnable(true);
    }
}
