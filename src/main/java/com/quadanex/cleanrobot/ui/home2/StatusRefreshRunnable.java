/*
 * Applies one robot status report to the home screen. It stores the mode and work status,
 * refreshes controls, battery and mode buttons, enables the entry for mode 5 by the reported
 * count, re-requests data while cleaning at most every 5 seconds, and formats the time and area
 * text.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.util.Log;

import com.mivevo.log.Logger;
import com.quadanex.cleanrobot.bean.ModeInfo;

import java.text.DecimalFormat;
import java.text.MessageFormat;

class StatusRefreshRunnable implements Runnable {
    final ActivityHome2 home;
    final int currentMode;
    final int workStatus;
    final int cleanFlag;
    final int remainTime;
    final int totalTime;
    final int modeEnable;
    final int percent;
    final double progress;

    StatusRefreshRunnable(ActivityHome2 activity, int mode, int status, int flag, int timeRemain,
        int timeMax, int cleaned, int remaining, double progressValue) {
        this.home = activity;
        this.currentMode = mode;
        this.workStatus = status;
        this.cleanFlag = flag;
        this.remainTime = timeRemain;
        this.totalTime = timeMax;
        // The constructor's cleaned argument becomes modeEnable and remaining becomes percent.
        this.modeEnable = cleaned;
        this.percent = remaining;
        this.progress = progressValue;
    }

    @Override
    public void run() {
        this.home.mAutoWallClean = this.currentMode;
        this.home.mAutoWallClean = this.currentMode;
        // The log runs before mCurrentWorkStatus is updated below, so it shows the previous status
        // next to the new one.
        Logger.info("Robot/ActivityHome2",
                "refreshStatus -> mCurrentWorkStatus : " + this.home.mCurrentWorkStatus +
                        ", workMode : " + this.workStatus +
                        ", mCurrentMode : " + this.home.mCurrentMode);
        this.home.mAutoWallClean = this.currentMode;
        this.home.mCurrentWorkStatus = this.workStatus;
        this.home.enableControls();
        this.home.refreshWorkStatus(this.workStatus);
        this.home.updateBattery(this.currentMode, this.cleanFlag, this.workStatus);
        this.home.updateModeButtons(this.home.mDustBoxType);
        this.home.setModeEnable(this.remainTime, this.totalTime);
        ((ModeInfo) this.home.modeList.get((Integer) this.home.modeIndexMap.get(Integer.valueOf(5))))
                .setEnable(this.modeEnable > 0);
        long elapsed = System.currentTimeMillis() - this.home.mLastCommandTime;
        // A zero mLastCommandTime marks the first report, which only records the time; with the
        // last request at 1000 ms and now 7000 ms, elapsed is 6000 and the timer restarts while
        // cleaning.
        if (this.home.mLastCommandTime == 0L) {
            this.home.mLastCommandTime = System.currentTimeMillis();
        } else {
            Log.e("Robot/ActivityHome2",
                    "getGlobalMapData-->>>> difTime : " + elapsed + " ," + this.home.mLastCommandTime);
            // Re-request the global map data at most every 5 seconds
            if (this.home.isCleaningNow() && elapsed > 5000L) {
                this.home.mLastCommandTime = System.currentTimeMillis();
                this.home.startTimer(30975);
            }
        }
        // percent is padded to two digits, so 7 shows as "07".
        this.home.timeText.setText(String.format("%02d", this.percent));
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        String formatted = decimalFormat.format(this.progress * 0.01D);
        // progress is scaled by 0.01 and "#.0" drops the leading zero, so 50 gives ".5", shown as
        // "0.5"; from 95 up the value rounds to "1.0" or more and needs no prefix.
        if (this.progress < 95.0D) {
            this.home.areaNumText.setText(MessageFormat.format("0{0}", formatted));
        } else {
            this.home.areaNumText.setText(formatted);
        }
    }
}
