package com.quadanex.cleanrobot.ui.security;

import android.view.View;

import com.mivevo.log.Logger;

class WarnHandlerRunnable2 implements Runnable {
    final ActivitySecurityNew activity;
    final int faultCode;

    final int type;

    WarnHandlerRunnable2(ActivitySecurityNew asn, int i, int i1) {
        this.activity = asn;
        type = i;
        faultCode = i1;
    }

    public void run() {
        Logger.log("Robot/ActivitySecurity", "handleWarn -> type : " + type + ", faultCode : " + faultCode);
        // Stored before the zero check, so a cleared fault also resets planState to 0.
        activity.planState = faultCode;
        // Zero hides the warning and empties its text.
        if (faultCode == 0) {
            activity.warnTipText.setText("");
            activity.warnLayout.setVisibility(View.GONE);
            return;
        } 
        activity.warnLayout.setVisibility(View.VISIBLE);
        int i = type;
        // Types 0 and 1 both use updateFaultStatus. Types other than 0, 1, 2, 3 and 9 make the layout
        // visible without showing a fault.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        activity.showRunStatus(faultCode);
                    } else if (i == 9) {
                        activity.showTipStatus(faultCode);
                    }
                } else {
                    activity.showWarnStatus(faultCode);
                }
            } else {
                activity.updateFaultStatus(faultCode);
            }
        } else {
            activity.updateFaultStatus(faultCode);
        }
    }

}
