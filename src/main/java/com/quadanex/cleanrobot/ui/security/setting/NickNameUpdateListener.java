/*
 * Handles the server reply to a device rename by parsing the JSON into an ErrCodeBean. Only
 * errcode 0 updates the activity's deviceName and the saved deviceName preference. Other codes are
 * toasted with their error info, and a reply that parses to null goes to onFailure with code 1.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.video.bean.ErrCodeBean;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.quadanex.cleanrobot.video.utils.ToastUtil;
import com.jjhome.master.http.OnConnListener;

class NickNameUpdateListener implements OnConnListener {

    final ActivitySecuritySetting activity;
    final String nickName;

    NickNameUpdateListener(ActivitySecuritySetting activity, String nickName) {
        this.activity = activity;
        this.nickName = nickName;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String json) {
        Log.e("Robot/SecuritySetting", "Login success--->>>" + json);
        ErrCodeBean bean = new Gson().fromJson(json, ErrCodeBean.class);
        if (bean == null) {
            onFailure(1, "数据有误");
        } else {
            if (bean.errcode == 0) {
                //更新成功后修改本地数据
                activity.deviceName = nickName;
                SharePrefUtil.putString("deviceName", nickName);
                ToastUtil.showToast(activity, activity.getString(R.string.set_success));
            } else {
                // A nonzero code is shown with the server's error info through a plain Toast.
                Toast.makeText(activity, "errcode " + bean.errcode + " errorInfo " + bean.errinfo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int error, String err_info) {
        // The numeric code is logged, and err_info is shown to the user.
        Log.d("Robot/SecuritySetting", "错误---- >>>>>>>>>>>" + error);
        ToastUtil.showToast(activity, err_info);
    }

    @Override
    public void onFinish() {
    }
}
