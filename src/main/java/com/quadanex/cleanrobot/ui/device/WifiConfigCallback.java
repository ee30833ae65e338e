/*
 * Handles the server's answer to the Wi-Fi config result query on ActivitySoundWaveAdd. A reply
 * with a device id claims the add by setting configuring, saves the id as deviceName and calls
 * addDeviceWithMode with the reported type. A missing id or a failed request polls again through
 * postTimeout.
 */
package com.quadanex.cleanrobot.ui.device;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.bean.WIFIConfigBean;
import com.jjhome.master.http.OnConnListener;

class WifiConfigCallback implements OnConnListener {
    final ActivitySoundWaveAdd activity;

    WifiConfigCallback(ActivitySoundWaveAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response)
    {
        // configuring is shared with DatagramReceiveListener. Whichever arrives first, the
        // datagram or this server answer, starts the add, and the other one is then ignored.
        if (activity.configuring) {
            return;
        }
        Gson gson = new Gson();
        WIFIConfigBean bean = gson.fromJson(response, WIFIConfigBean.class);
        String deviceId = bean.getDevice_id();
        // An empty or null device id asks again after 5 s, and configuring stays false.
        if (TextUtils.isEmpty(deviceId)) {
            Log.i("Sonic", "SoundWaveAddActivity--> 服务器 没有获取到");
            activity.postTimeout();
        } else {
            activity.configuring = true;
            Log.i("Sonic", "SoundWaveAddActivity--> 服务器 " + deviceId);
            activity.deviceName = deviceId;
            int deviceType = bean.getDevice_type();
            activity.addDeviceWithMode(deviceId, deviceType);
        }
    }

    @Override
    public void onFailure(int posturl, String message)
    {
        // Each failure asks again after 5 s, until the screen is destroyed.
        if (activity.destroyed) {
            return;
        }
        activity.postTimeout();
    }

    @Override
    public void onFinish() {
    }
}
