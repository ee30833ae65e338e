package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.bean.ModeInfo;
import com.mivevo.log.Logger;

import java.text.DecimalFormat;
import java.text.MessageFormat;

/**
 * Applies one 3500 status report on the UI thread: the work status (its layouts run only when it
 * changed, or after workStatus was reset to -1), the battery, the power level, the clean time and
 * area, and the twice-clean tile.
 */
class WorkStatusRunnable implements Runnable {
    WorkStatusRunnable(ActivityHome home, int chargeStatus, int workMode, int battery,
                       int cleanPerformance, int repeatClean, int cleanTime, double cleanSize) {
        this.home = home;
        this.chargeStatus = chargeStatus;
        this.workMode = workMode;
        this.battery = battery;
        this.cleanPerformance = cleanPerformance;
        this.repeatClean = repeatClean;
        this.cleanTime = cleanTime;
        this.cleanSize = cleanSize;
    }

    @Override
    public void run() {
        Logger.info(ActivityHome.TAG, "refreshStatus -> workStatus : " + home.workStatus
                + ", workMode : " + workMode + ", currentMode : " + home.currentMode);
        if (home.workStatus != workMode) {
            home.workStatus = workMode;
            home.enableControls();
            home.handleWorkStatus(workMode);
        }
        home.updateBattery(chargeStatus, battery, cleanPerformance);
        home.setPowerLevel(cleanPerformance);
        ModeInfo twice = home.manualModes.get(home.modeIndexMap.get(3));
        twice.setEnable(repeatClean > 0);
        // %02d pads to at least two digits: 7 shows as 07.
        home.timeText.setText(String.format("%02d", cleanTime));
        // The area is scaled by 0.01 to one decimal, so 1250 gives 12.5. Below 95 the result has
        // no integer digit (50 gives .5), so a leading 0 is added.
        String formatted = new DecimalFormat("#.0").format(cleanSize * 0.01D);
        if (cleanSize < 95.0D) {
            home.areaNumText.setText(MessageFormat.format("0{0}", formatted));
        } else {
            home.areaNumText.setText(formatted);
        }
    }

    final ActivityHome home;
    final int chargeStatus;
    final int workMode;
    final int battery;
    final int cleanPerformance;
    final int repeatClean;
    final int cleanTime;
    final double cleanSize;
}
