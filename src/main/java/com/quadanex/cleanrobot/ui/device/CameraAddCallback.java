package com.quadanex.cleanrobot.ui.device;

import android.util.Log;
import android.widget.Toast;

import com.example.jjhome.network.DeviceUtils;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.jjhome.master.http.OnConnListener;

class CameraAddCallback implements OnConnListener {
    final ActivityDeviceConnect activity;

    CameraAddCallback(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    /**
     * Camera bind succeeded: flag a list refresh, stop the doorbell for cameraId, then bind the
     * device by its serial, AppState.deviceSn. socketReady is reset afterwards.
     */
    @Override
    public void onSuccess(String response)
    {
        Log.i("ActivityDeviceConnect", "AddDeviceStep3--> 添加成功-->> masterCount " + activity.progressTarget);
        SharePrefUtil.putBoolean("isRefresh", true);
        DeviceUtils.deleteAllDevice();
        activity.debugLog = "用户绑定摄像头  成功 \n" + activity.debugLog;
        DeviceUtils.stopDoorBell(activity.cameraId);
        NativeCaller.UserAddDevice(AppState.deviceSn);
        activity.showLog("4.用户绑定摄像头成功。");
        activity.socketReady = false;
    }

    @Override
    public void onFailure(int posturl, String message)
    {
        // progressTarget is the retry budget. At 0 a toast and the Wi-Fi error dialog end the
        // attempt. Otherwise apConnected is cleared, message 1 retries after one second, and the
        // budget drops by one.
        if (activity.progressTarget == 0) {
            Log.i("ActivityDeviceConnect", "AddDeviceStep3--> 添加失败finish -->> masterCount :" + activity.progressTarget);
            Toast.makeText(activity, "摄像头添加失败", Toast.LENGTH_SHORT).show();
            activity.showWifiErrorDialog();
        } else {
            activity.debugLog = "用户绑定摄像头  失败 masterCount=" + activity.progressTarget + "\n" + activity.debugLog;
            Log.i("ActivityDeviceConnect", "AddDeviceStep3--> 添加失败-->> masterCount :" + activity.progressTarget);
            activity.apConnected = false;
            activity.handler.sendEmptyMessageDelayed(1, 1000);
            activity.progressTarget--;
        }
    }

    @Override
    public void onFinish(){
    }
}
