/*
 * Positive-button handler of the history delete dialog; it turns the selected radio button into a
 * time cutoff and asks ActivityHistory to delete records from time zero up to that cutoff.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import android.view.View;
import android.widget.RadioButton;

import java.util.Calendar;
import java.util.Date;

class DeleteRangeClickListener implements View.OnClickListener {
    private final ActivityHistory history;

    DeleteRangeClickListener(ActivityHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(View v) {
        // Index 0 means a cutoff three days ago, 1 means thirty days ago and 2 means now; the
        // first checked button wins, and with none checked no request is sent.
        for (int i = 0; i < 3; i++) {
            if (history.radioButtons.get(i).isChecked()) {
                if (i == 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    // Calendar.add handles month and year boundaries when it steps the date back.
                    calendar.add(Calendar.DATE, -3);
                    // 三天前
                    long beginTime = calendar.getTime().getTime();
                    history.requestCleanRecords(0, beginTime);
                    break;
                } else if (i == 1) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    calendar.add(Calendar.DATE, -30);
                    // 三十天前
                    long beginTime = calendar.getTime().getTime();
                    history.requestCleanRecords(0, beginTime);
                    break;
                } else if (i == 2) {//删除全部
                    long endTime = System.currentTimeMillis();
                    history.requestCleanRecords(0, endTime);
                    break;
                }
            }
        }
        // The dialog closes in every case, including when nothing was selected.
        if (history.deleteDialog != null) history.deleteDialog.dismiss();
    }
}
