/*
 * Turns the HTTP reply to a password change into user feedback. The body is parsed as an
 * ErrCodeBean with Gson. An errcode of 0 saves the new password under devicePass, toasts success
 * and passes it to setCameraPassword. Any other errcode, an empty body or a transport failure is
 * toasted with its code and message.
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

/**
 * Handles the reply to modifyDevicePassword. A successful reply reruns setCameraPassword with the new password.
 */
class PasswordLoginListener implements OnConnListener {
    private static final String TAG = "Robot/SecuritySetting";

    final ActivitySecuritySetting activity;
    /**
     * The new password the user entered; it is kept only so a successful reply can save and apply
     * it.
     */
    final String password;

    PasswordLoginListener(ActivitySecuritySetting activity, String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFailure(int errCode, String msg) {
        Log.d(TAG, "错误---- >>>>>>>>>>>" + errCode);
        Toast.makeText(activity, "errcode " + errCode + " errorInfo " + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String data) {
        Log.e(TAG, "Login success--->>>" + data);
        // Gson returns null for an empty body, which leads to onFailure with code 1; malformed
        // JSON throws JsonSyntaxException here instead.
        ErrCodeBean loginBean = new Gson().fromJson(data, ErrCodeBean.class);
        if (loginBean == null) {
            this.onFailure(1, "数据有误");
        } else {
            if (loginBean.errcode == 0) {
                // devicePass is what PasswordModifyClickListener compares the original password
                // against, so the next change must start from this new value.
                SharePrefUtil.putString("devicePass", password);
                ToastUtil.showToast(activity, activity.getString(R.string.set_success));
                activity.setCameraPassword(activity.deviceId, password);
            } else {
                Toast.makeText(activity, "errcode " + loginBean.errcode + " errorInfo " + loginBean.errinfo, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFinish() {

    }
}
