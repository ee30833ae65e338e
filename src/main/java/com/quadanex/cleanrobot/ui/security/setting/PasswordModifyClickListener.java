/*
 * Checks the change-password dialog's three fields in a fixed order when the confirm button is
 * clicked. The first failed check shows a toast and leaves the dialog open. Only when every check
 * passes is setDevicePassword called with the old and new passwords.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.SecurityDialog;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

class PasswordModifyClickListener implements View.OnClickListener {
    private static final String TAG = "Robot/SecuritySetting";

    final ActivitySecuritySetting activity;
    final SecurityDialog passwordInput;

    PasswordModifyClickListener(ActivitySecuritySetting activity, SecurityDialog passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onClick(View v) {
        String oldPwd = passwordInput.getOriginalPassword();
        String etPwd = passwordInput.getNewPassword();
        String etPwdConfirm = passwordInput.getConfirmPassword();

        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil2.getInstance(activity.context).showToast(activity.getString(R.string.security_setting_dialog_original_password));
            return;
        }

        // When devicePass has never been saved, a fixed default is returned, so the check still
        // works on first use.
        String password = SharePrefUtil.getString("devicePass", "admin");
        if (!TextUtils.equals(password, oldPwd)) {
            ToastUtil2.getInstance(activity.context).showToast(activity.getString(R.string.security_setting_dialog_original_password_error));
            return;
        }
        //格式不对
        if (TextUtils.isEmpty(etPwd) || etPwd.length() < 8 || TextUtils.isEmpty(etPwdConfirm) || etPwdConfirm.length() < 8 || !ActivitySecuritySetting.isValidPassword(etPwd) || !ActivitySecuritySetting.isValidPassword(etPwdConfirm)) {
            ToastUtil2.getInstance(activity.context).showToast(activity.getString(R.string.security_setting_dialog_dev_password_limt));
            return;
        }
        if (TextUtils.equals(etPwd, etPwdConfirm)) {
            Log.e(TAG, "onClick: modifyDevicePassword -------- >  ");
            activity.setDevicePassword(activity.deviceId, oldPwd, etPwd);

            // The dialog closes right after the request is sent, before any reply, so a failed
            // change is reported only by a later toast.
            passwordInput.dismiss();
        } else {
            ToastUtil2.getInstance(activity.context).showToast(activity.getResources().getString(R.string.login_new_password_error));
        }
    }
}
