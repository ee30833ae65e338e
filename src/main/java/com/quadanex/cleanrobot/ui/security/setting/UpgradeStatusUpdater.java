/*
 * Shows whether a device upgrade is available in upgradeText and caches the same localized text
 * under settingUpgrade. ConfigQueryListener runs it on the UI thread.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

class UpgradeStatusUpdater implements Runnable {
    final ConfigQueryListener listener;
    final int upgradeStatus;

    UpgradeStatusUpdater(ConfigQueryListener listener, int upgradeStatus) {
        this.listener = listener;
        this.upgradeStatus = upgradeStatus;
    }

    @Override
    public void run() {
        // Only status 1 means an upgrade is available; 0, negative or any other value shows and
        // stores the no-upgrade text.
        if (upgradeStatus == 1) {
            listener.activity.upgradeText.setText(listener.activity.getString(R.string.security_setting_upgrade_yes));
            SharePrefUtil.putString("settingUpgrade", listener.activity.getString(R.string.security_setting_upgrade_yes));
        } else {
            listener.activity.upgradeText.setText(listener.activity.getString(R.string.security_setting_upgrade_no));
            SharePrefUtil.putString("settingUpgrade", listener.activity.getString(R.string.security_setting_upgrade_no));
        }
    }
}
