/*
 * Static page that shows the user agreement layout under its title; it sets no listeners, so
 * onClick does nothing.
 */
package com.quadanex.cleanrobot.ui.login;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;

/**
 *用户协议
 *
 */
public class ActivityProtocol extends BaseActivity {
    @Override
    protected void initData2() {
        setContentView(R.layout.activity_protocol);
        setTitleById(R.string.login_user_protocol);
    }

    @Override
    public void onClick(View v) {

    }
}
