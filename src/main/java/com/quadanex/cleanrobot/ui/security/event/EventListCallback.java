/*
 * Handles the reply to the event-list request. An empty reply is ignored, and a reply that fails
 * to parse or parses to null is turned into a failure. A parsed reply with errcode 0 and a
 * non-null event_list is shown on the activity's list view through an EventPagerAdapter. A failure
 * that carries a message is shown as a toast, posted to the UI thread through ShowToastRunnable.
 */
package com.quadanex.cleanrobot.ui.security.event;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.video.adapter.EventPagerAdapter;
import com.quadanex.cleanrobot.video.bean.EventBean;
import com.quadanex.cleanrobot.video.bean.EventListBean;
import com.jjhome.master.http.OnConnListener;

import java.util.List;

class EventListCallback implements OnConnListener {
    final ActivityEventList activity;

    EventListCallback(ActivityEventList activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            // runOnUiThread runs the toast at once if this is already the UI thread, and queues it
            // otherwise.
            this.activity.runOnUiThread(new ShowToastRunnable(this, errorMsg));
        }
    }

    @Override
    public void onSuccess(String result) {
        Log.d("ActivityDeviceList", "EventList  success--->>>" + result);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            // A parse error is reported through onFailure. A JSON null literal yields
            // null, which is handled below.
            this.activity.eventListBean = (EventListBean) new Gson().fromJson(result, this.activity.eventListBean.getClass());
        } catch (Exception e) {
            onFailure(1, "没有数据");
            return;
        }
        if (this.activity.eventListBean == null) {
            onFailure(1, "没有数据");
        } else {
            Log.d("ActivityDeviceList", "EventList  success--->>> errcode ：" + this.activity.eventListBean.errcode + " , lastpage: " + this.activity.eventListBean.lastpage);
            // A non-zero errcode leaves the list unchanged and shows no message.
            if (this.activity.eventListBean.errcode == 0) {
                List<EventBean> list = this.activity.eventListBean.event_list;
                if (list != null) {
                    // listView must already have been set by initData2, or this call throws a
                    // NullPointerException.
                    this.activity.listView.setAdapter(new EventPagerAdapter(this.activity, list, this.activity.deviceId));
                }
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }
}
