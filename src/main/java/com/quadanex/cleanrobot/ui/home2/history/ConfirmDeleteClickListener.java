/*
 * Sends a 3006 delete for the record the detail screen shows, with the clean mode and a time range
 * that covers that single record.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.utils.AppState;

import java.util.ArrayList;

/**
 * Asks the robot to delete the shown record (3006): its begin time is both ends of the range.
 */
class ConfirmDeleteClickListener implements View.OnClickListener {
    final ActivityHistoryDetail detail;

    ConfirmDeleteClickListener(ActivityHistoryDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent when no record is current, for example before any page was selected.
        if (detail.currentInfo == null) {
            return;
        }
        long beginTime = detail.currentInfo.getBeginTime();
        // The parameters go in the order clean mode, range start, range end; example: a begin time
        // of 1000 in mode 1 gives "1", "1000", "1000".
        ArrayList<String> params = NativeCallHelper.getInstance().getParamList();
        params.add(AppState.cleanMode + "");
        params.add("" + beginTime);
        params.add("" + beginTime);
        NativeCallHelper.getInstance().sendCommand(detail, 3006, params);
    }
}
