package com.quadanex.cleanrobot.ui.device;

import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityDeviceConnect activity;

    DeviceItemClickListener(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes apSsids directly, so the list must match the rows; an empty list
        // shows the search-failure dialog.
        if (activity.apSsids.isEmpty()) {
            activity.showSearchWifiFailDialog();
            return;
        }
        // 设备配网逻辑
        activity.bindDevice(activity.apSsids.get(position));
    }
}
