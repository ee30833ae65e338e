/*
 * Shows or clears the warning area of ActivitySecurityNew2 for one warning type and fault code;
 * the code is always copied into planState first, and a code of 0 clears the text and hides the
 * layout whatever the type.
 */
package com.quadanex.cleanrobot.ui.security;

import android.view.View;

import com.mivevo.log.Logger;

class WarnHandlerRunnable implements Runnable {
    WarnHandlerRunnable(ActivitySecurityNew2 asn, int warn, int fault) {
        this.activity = asn;
        this.warnType = warn;
        this.faultCode = fault;
    }

    @Override
    public void run() {
        Logger.log("Robot/ActivitySecurity", "handleWarn -> type : " + this.warnType + ", faultCode : " + this.faultCode);
        this.activity.planState = this.faultCode;
        if (this.faultCode == 0) {
            this.activity.warnText.setText("");
            this.activity.warnLayout.setVisibility(View.GONE);
            return;
        }
        this.activity.warnLayout.setVisibility(View.VISIBLE);

        // Types 0 and 1 both show a robot fault; a type outside 0, 1, 2, 3 and 9 leaves the layout
        // visible with its previous text.
        switch (this.warnType) {
            case 0:
                this.activity.showRobotFault(this.faultCode);
                return;
            case 1:
                this.activity.showRobotFault(this.faultCode);
                return;
            case 2:
                this.activity.showWarnTip(this.faultCode);
                return;
            case 3:
                this.activity.showStatusTip(this.faultCode);
                return;
            case 9:
                this.activity.showEditTip(this.faultCode);
                return;
        }
    }

    private final ActivitySecurityNew2 activity;
    private final int warnType;
    private final int faultCode;
}
