/*
 * Checks the nickname typed into a TextDialog when clicked. If it passes, the activity is asked to
 * save it; otherwise a toast says why the name was refused.
 */
package com.quadanex.cleanrobot.ui.security.setting;

import android.text.TextUtils;
import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class NickNameClickListener implements View.OnClickListener {

    final ActivitySecuritySetting activity;
    final TextDialog nickNameInput;

    NickNameClickListener(ActivitySecuritySetting activity, TextDialog nickNameInput) {
        this.activity = activity;
        this.nickNameInput = nickNameInput;
    }

    @Override
    public void onClick(View v) {

        String nickName = nickNameInput.getText();
        // An empty or null entry is refused with the not-null message.
        if (!TextUtils.isEmpty(nickName)) {
            // A name is accepted only if sanitizeName returns it unchanged; any name the sanitizer
            // would alter gets the not-supported message.
            if (nickName.equals(activity.sanitizeName(nickName))){
                activity.runOnUiThread(new NickNameSaveRunnable(this, nickName));

            }else {
                ToastUtil2.getInstance(activity.context).showToast(activity.getString(R.string.setting_nick_name_not_support));
            }

        } else {
            ToastUtil2.getInstance(activity.context).showToast(activity.getString(R.string.setting_nick_name_not_null));
        }
    }
}
