/*
 * Shows a device's security events in a list. onCreate requests the events with the login values
 * stored in preferences. EventListCallback then writes the parsed reply into eventListBean and
 * fills listView, reading deviceId from this activity.
 */
package com.quadanex.cleanrobot.ui.security.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.video.bean.EventListBean;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.jjhome.master.http.OnConnListener;

public class ActivityEventList extends BaseActivity {

    /**
     * One callback per activity. It keeps this activity so that it can set the activity's fields
     * and views when the reply arrives.
     */
    private OnConnListener connListener = new EventListCallback(this);

    /**
     * This starts as an empty instance so that the callback can take its class for Gson. The
     * callback replaces it with the parsed reply.
     */
    EventListBean eventListBean = new EventListBean();

    ListView listView;
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.security_view_event));
        deviceId = getIntent().getStringExtra("deviceId");
        // The intent extra read above is sent here; the stored "deviceId" preference is used only
        // when no extra was passed.
        RobotApplication.getMasterRequest().msRequestEventList(SharePrefUtil.getString("pushserver_ip", ""), SharePrefUtil.getString("userId", ""), SharePrefUtil.getString("userPwd", ""), deviceId != null ? deviceId : SharePrefUtil.getString("deviceId", ""), SharePrefUtil.getString("userToken", ""), 1, 15, connListener);
    }

    @Override
    protected void initData2() {
        super.initData2();
        setContentView(R.layout.activity_event_list);
        listView = (ListView) findViewById(R.id.security_event_listview);
    }

    @Override
    public void onClick(View v) {

    }
}
