/*
 * Callback for a resolution query. A reply with code 2007 carries a MyVideoDPI whose resolution
 * text is saved under settingDpi and shown in the center's label on the UI thread. Failures become
 * a toast.
 */
package com.quadanex.cleanrobot.ui.security;

import android.text.TextUtils;
import android.util.Log;

import com.example.jjhome.network.entity.ISettingListener;
import com.example.jjhome.network.entity.MyVideoDPI;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

class DpiSettingListener implements ISettingListener {
    final ActivitySecurityCenter center;

    DpiSettingListener(ActivitySecurityCenter activity) {
        center = activity;
    }

    @Override
    public void onSuccess(int i, Object obj) {
        Log.d("ActivitySecurityCenter", "配置查询结果 ---->  i : " + i);
        // Success codes other than 2007 are only logged.
        if (i == 2007) {
            MyVideoDPI myVideoDPI = (MyVideoDPI) obj;
            String resolution = myVideoDPI.getResult().resolution;
            // An empty or null resolution leaves both the stored value and the label unchanged.
            if (TextUtils.isEmpty(resolution)) {
                return;
            }
            SharePrefUtil.putString("settingDpi", resolution);
            Log.d("ActivitySecurityCenter", resolution);
            center.runOnUiThread(new CenterTextRunnable(this, resolution));
        }
    }

    @Override
    public void onFailure(String msg) {
        center.runOnUiThread(new CenterToastRunnable(this, msg));
    }
}
