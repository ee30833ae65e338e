package com.quadanex.cleanrobot.ui.security;

class ChargeProgressUpdater implements Runnable {
    final ActivitySecurityNew2 activity;

    final int mode;

    final int percent;

    ChargeProgressUpdater(ActivitySecurityNew2 asn, int i, int i1) {
        activity = asn;
        mode = i;
        percent = i1;
    }


    public void run() {
        // Only mode 1 (charging) greys out the charge button; every other value restores it.
        if (mode == 1) {
            activity.setChargeEnabled(true);
        } else {
            activity.setChargeEnabled(false);
        }
        // 100 及以上时减去 100 显示，否则按 4 格电量换算成百分比
        if (percent >= 100) {
            activity.batteryText.setText(String.valueOf(percent - 100) + "%");
        } else {
            activity.batteryText.setText(String.valueOf(percent * 100 / 4) + "%");
        }
    }
}
