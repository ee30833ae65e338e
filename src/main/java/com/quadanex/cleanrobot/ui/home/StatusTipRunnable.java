package com.quadanex.cleanrobot.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.mivevo.log.Logger;

/**
 * Shows one status report in the bar: types 0 and 1 are faults, 2 warnings, 3 tips and 9 edit
 * tips. A code of 0 clears the current tip instead of showing a new one.
 */
class StatusTipRunnable implements Runnable {
    StatusTipRunnable(ActivityHome home, int type, int code) {
        this.home = home;
        this.type = type;
        this.code = code;
    }

    @Override
    public void run() {
        Logger.info(ActivityHome.TAG, "handleWarn -> type : " + type + ", code : " + code);
        // The error bar is hidden on every call; a fault shows it again below.
        home.errorLayout.setVisibility(View.GONE);
        // While the edit bar is visible, only edit tips (type 9) get through.
        if (home.editLayout.getVisibility() == View.VISIBLE && type != 9) {
            return;
        }
        // Type 9 with code 0 clears the bar only if it shows one of the two edit tips.
        if (type == 9 && code == 0) {
            if (TextUtils.equals(home.warnText.getText(), home.getString(R.string.home_area_edit_tip))
                    || TextUtils.equals(home.warnText.getText(), home.getString(R.string.home_wall_edit_tip))) {
                home.warnText.setText("");
                home.warnLayout.setVisibility(View.GONE);
            }
            return;
        }
        // Code 0 of any other type ends repeat cleaning and any self-check or relocalisation.
        if (code == 0) {
            home.repeatCleaning = false;
            home.handlePendingStatus();
            home.warnText.setText("");
            home.warnLayout.setVisibility(View.GONE);
            return;
        }
        switch (type) {
            case 0:
            case 1:
                home.showErrorInfo(code);
                break;
            case 2:
                home.showWarnTip(code);
                break;
            case 3:
                home.showWarnInfo(code);
                break;
            case 9:
                home.showEditTip(code);
                break;
            default:
                break;
        }
    }

    final ActivityHome home;
    final int type;
    final int code;
}
