/*
 * Drives the countdown after a verify-code request. On each tick the button is unclickable and
 * grey and shows the seconds left; on finish its label, clickability and theme color are restored.
 * The caller passes the total time and tick interval in milliseconds and starts the timer with
 * start().
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;

/**
 * get verify code time counter
 */

public class VerifyCodeTimer extends CountDownTimer {

    private TextView codeButton;
    private Context context;

    public VerifyCodeTimer(Context context, TextView button, long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        this.codeButton = button;
        this.context = context;
    }

    @Override
    public void onFinish() {
        codeButton.setText(R.string.login_get_code);
        //恢复获取验证码按钮可点击
        codeButton.setClickable(true);
        codeButton.setBackgroundColor(context.getResources().getColor(R.color.text_theme));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        codeButton.setClickable(false); //设置不可点击
        // Integer division rounds down, so 59999 ms left shows as 59s.
        codeButton.setText(millisUntilFinished / 1000 + "s"+context.getResources().getString(R.string.login_get_code_again)); //设置倒计时时间

        //设置按钮为灰色，这时是不能点击的
        codeButton.setBackgroundColor(context.getResources().getColor(R.color.text_shadow));
    }
}
