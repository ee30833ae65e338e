/*
 * Runs the two polling loops of ActivityHistoricalVideoSearch on the main thread: message 0
 * queries replay data and posts itself again after one second, and message 1 queries the storage
 * mode and posts itself again after 500 ms. A loop ends only when something removes its pending
 * message.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    final ActivityHistoricalVideoSearch search;

    SearchHandler(ActivityHistoricalVideoSearch search) {
        super();
        this.search = search;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            search.queryReplayData();
            if (search.handler != null) {
                if (search.handler.hasMessages(0)) {//搜索历史数据
                    // Removing a pending copy first means a second start never doubles the loop.
                    search.handler.removeMessages(0);
                }
                search.handler.sendEmptyMessageDelayed(0, 1000);
            }
        } else if (msg.what == 1) {
            search.queryStorageMode();
            if (search.handler != null) {
                if (search.handler.hasMessages(1)) {
                    search.handler.removeMessages(1);
                }
                search.handler.sendEmptyMessageDelayed(1, 500);//查询sd卡状态
            }
        }
    }
}
