/*
 * Handles the camera list reply for ActivityDeviceList. A non-empty response is parsed with Gson
 * into deviceListBean, and a parse error, a null bean or a nonzero errcode goes to onFailure. On
 * success the list is stored, the local device cache is cleared, the security button is enabled
 * and the refresh flag is reset. If pushServerList has entries, the push client is reset and the
 * list is sent to userPushIp. Failure codes 1100 and 106 lead to kick-out handling; any other code
 * shows the device control dialog after one second.
 */
package com.quadanex.cleanrobot.ui.device;

import android.text.TextUtils;
import android.util.Log;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.ddpush.YeePushUtils;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.google.gson.Gson;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.jjhome.master.http.OnConnListener;

import java.util.List;

class DeviceListCallback implements OnConnListener {
    final ActivityDeviceList activity;

    DeviceListCallback(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        Log.d("Robot/AcDeviceList", "onStart--->>>");
    }

    @Override
    public void onSuccess(String response)
    {
        Log.e("Robot/AcDeviceList", "getCameraList success--->>>" + response);
        // An empty response returns without calling onFailure, so neither the dialog nor the
        // kick-out happens.
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            Gson gson = new Gson();
            // The target type comes from the current deviceListBean's runtime class. A parse
            // exception or a null result is reported as failure code 1.
            activity.deviceListBean = gson.fromJson(response,
                    activity.deviceListBean.getClass());
        } catch (Exception e) {
            onFailure(1, "没有数据");
            return;
        }
        if (activity.deviceListBean == null) {
            onFailure(1, "没有数据");
            return;
        }
        int rc = activity.deviceListBean.errcode;
        // A server error passes its own errcode, so a 1100 or 106 from the server reaches the
        // kick-out branch.
        if (rc != 0) {
            onFailure(rc, activity.deviceListBean.errinfo);
            return;
        }
        List<DeviceListItemBean> deviceList = activity.deviceListBean
                .device_list;
        activity.pushServerList.clear();
        // A null or empty device_list leaves deviceList, the button and the refresh flag
        // unchanged.
        if (null != deviceList && deviceList.size() > 0) {
            activity.deviceList = deviceList;
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceUtils.deleteAllDevice();
                DeviceListItemBean item = deviceList.get(i);
            }
            activity.securityButton.setEnabled(true);
            SharePrefUtil.putBoolean("isRefresh", false);
        }
        if (null != activity.pushServerList && activity.pushServerList.size() > 0) {
            Log.i("Robot/AcDeviceList", "getCameraList ------->>>>>>  设备绑定推送服务器 ");
            YeePushUtils.resetServiceClient(activity.getApplicationContext(),
                    activity.pushServerList);
            YeePushUtils.sendDeviceList(activity.userPushIp, activity,
                    deviceList, activity.userId);
        }
    }

    @Override
    public void onFailure(int posturl, String message)
    {
        Log.d("Robot/AcDeviceList", "getCameraList  --->>> onFailure()" + message);
        TextUtils.isEmpty(message);
        if (posturl == 1100 || posturl == 106) {
            activity.handleKickout();
        } else {
            try {
                // The sleep blocks whichever thread delivers this callback for one second before
                // the dialog appears.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.showDeviceCtrlDialog();
        }
    }

    @Override
    public void onFinish() {
    }
}
