/*
 * Opens the detail screen for a tapped day row of the history list, passing that day's records.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.bean.HistoryInfo;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    private final ActivityHistory history;

    HistoryItemClickListener(ActivityHistory history) {
        this.history = history;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against a tap arriving while the list is shorter than the position the view
        // reports.
        if (position >= history.historyList.size()) return;
        HistoryInfo historyInfo = history.historyList.get(position);
        // Month title rows (flag 1) have no records, so taps on them are ignored.
        if (historyInfo.getFlag() == 1) return;
        Intent intent = new Intent(history.context, ActivityHistoryDetail.class);
        // The key "InfoList" is the one ActivityHistoryDetail.loadInfoList reads, and request code
        // 1 is what ActivityHistory.onActivityResult checks for.
        intent.putParcelableArrayListExtra("InfoList", historyInfo.getInfoList());
        history.startActivityForResult(intent, 1);
    }
}
