/*
 * Applies one warning report to the home screen's tip areas, always hiding the error layout first.
 * The handling depends on the warning type and the fault code.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.mivevo.log.Logger;

class WarnHandlerRunnable implements Runnable {

    final ActivityHome2 home;
    final int warnType;
    final int faultCode;

    WarnHandlerRunnable(ActivityHome2 home, int warnType, int faultCode) {
        this.home = home;
        this.warnType = warnType;
        this.faultCode = faultCode;
    }

    @Override
    public void run() {
        Logger.info("Robot/ActivityHome2", "handleWarn -> type : " + warnType + ", faultCode : " + faultCode);
        home.errorLayout.setVisibility(View.GONE);
        // While the edit layout is visible, only type 9 reports are handled, and all other types
        // are dropped.
        if (home.editLayout.getVisibility() == View.VISIBLE && warnType != 9) {
            return;
        }
        // Type 9 with code 0 clears the warn text only when it holds one of the two edit tips, so
        // other warnings stay on screen.
        if (warnType == 9 && faultCode == 0) {
            if (TextUtils.equals(home.warnText.getText(), home.getString(R.string.home_area_edit_tip))
                    || TextUtils.equals(home.warnText.getText(), home.getString(R.string.home_wall_edit_tip))) {
                home.warnText.setText("");
                home.warnLayout.setVisibility(View.GONE);
            }
            return;
        }
        // For other types, code 0 means cleared: repeat cleaning is reset, the pending state
        // resumes and the warn area is hidden.
        if (faultCode == 0) {
            home.mRepeatCleaning = false;
            home.resumePendingState();
            home.warnText.setText("");
            home.warnLayout.setVisibility(View.GONE);
            return;
        }
        // Types 0 and 1 both show a fault. Any type outside 0 to 3 and 9 does nothing.
        switch (warnType) {
            case 0:
                home.showFault(faultCode);
                break;
            case 1:
                home.showFault(faultCode);
                break;
            case 2:
                home.showWarnTip(faultCode);
                break;
            case 3:
                home.showStatusTip(faultCode);
                break;
            case 9:
                home.showEditTip(faultCode);
                break;
        }
    }
}
