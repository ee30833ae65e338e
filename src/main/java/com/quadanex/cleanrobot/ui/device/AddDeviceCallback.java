/*
 * Reacts to the result of the add-device request from ActivitySoundWaveAdd. Success sets the
 * refresh flag, clears the local device cache and starts the progress animation. Failure retries
 * through the activity's handler while timeoutSeconds lasts, then closes the screen.
 */
package com.quadanex.cleanrobot.ui.device;

import android.util.Log;
import android.widget.Toast;

import com.example.jjhome.network.DeviceUtils;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.jjhome.master.http.OnConnListener;

class AddDeviceCallback implements OnConnListener {
    final ActivitySoundWaveAdd activity;

    AddDeviceCallback(ActivitySoundWaveAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response)
    {
        SharePrefUtil.putBoolean("isRefresh", true);
        DeviceUtils.deleteAllDevice();
        Toast.makeText(activity.getApplicationContext(), "添加成功", Toast.LENGTH_LONG).show();
        // Setting finished stops SoundWaveProgressListener from showing the failure dialog when
        // progress ends at 99%.
        activity.finished = true;
        activity.startProgressAnimation();
    }

    @Override
    public void onFailure(int posturl, String message)
    {
        if (activity.timeoutSeconds == 0) {
            Log.i("VKSDK", "AddDeviceStep3--> 添加失败finish -->> masterCount :"
                    + activity.timeoutSeconds);
            Toast.makeText(activity.getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Log.i("VKSDK", "AddDeviceStep3--> 添加失败-->> masterCount :"
                    + activity.timeoutSeconds);
            // Message 1 makes SoundWaveHandler call addDevice again. The count drops after
            // posting, so a timeoutSeconds of 3 gives three retries before the zero branch.
            activity.handler.sendEmptyMessageDelayed(1, 1000);
            activity.timeoutSeconds--;
        }
    }

    @Override
    public void onFinish() {
    }
}
