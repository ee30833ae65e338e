/*
 * Callback for the logout message that logout sends to the push server; once sending finishes, it
 * erases the stored push user id, password and push server address.
 */
package com.quadanex.cleanrobot.ui;

import android.util.Log;

import com.example.jjhome.network.ddpush.YeePushUtils;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

class LogoutTcpFinishListener implements YeePushUtils.OnSendTcpFinishListener{

    private final BaseActivity activity;

    LogoutTcpFinishListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendTcpFinish() {
        SharePrefUtil.putString("userId", "");
        SharePrefUtil.putString("userPwd", "");
        SharePrefUtil.putString("userPushIp", "");
        Log.e(activity.tag, "sendLogoutTcp -->  onSendTcpFinish: 退出登录时断开推送服务器");

    }
}
