/*
 * Second step of password recovery. It shows the account passed from ActivityFindPassword, runs a
 * countdown on the get-code text and lets the user resend or go on. A resend repeats the
 * email-or-phone check, sends command 2007 again and restarts the countdown; a failing reply shows
 * an error through FindPasswordCodeResultHandler. The Next button does no checks of its own and
 * passes the account and trimmed code to ActivityResetPassword. The timer is cancelled in
 * onDestroy so that it stops with the page.
 */
package com.quadanex.cleanrobot.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AccountValidator;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.LanguageUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.utils.VerifyCodeTimer;

import java.util.ArrayList;
import java.util.List;

/**
 *输入验证码
 *
 */
public class ActivityFindPasswordCode extends BaseActivity {

    /**
     * Read from the intent extra; if the extra is missing it is null, and the string concatenation
     * then shows "null" before the send-code text.
     */
    private String account;
    private TextView accountText;
    private EditText codeEdit;
    private TextView getCodeText;
    private TextView sendTipText;
    Button nextButton;
    private RelativeLayout errorTipLayout;
    /**
     * Counts down on getCodeText; it is started in initData2 and again each time sendVerifyCode
     * actually sends.
     */
    private VerifyCodeTimer sendCodeTimer;

    /**
     * 发送验证码
     * @param type 5 手机验证码，6 邮箱验证码
     */
    private void sendVerifyCode(int type) {
        if (NativeCaller.NetConnctStatus()) {
            List param = new ArrayList();
            param.add(account);
            param.add(type + "");
            param.add(Constants.bufferSize);
            param.add(LanguageUtil.getLanguageCode(context) + "");
            NativeCallHelper.getInstance().send(this, 2007, param);
            // The countdown restarts only when a request is really sent; with no network neither
            // the timer nor the error area changes.
            sendCodeTimer.start();
            // Any error left over from an earlier failed send is removed, because a new request is
            // now in progress.
            clearErrorTip();
        } else {
            ToastUtil2.getInstance(context).showToast(getString(R.string.please_check_net));
        }
    }

    final void clearErrorTip() {
        if (errorTipLayout != null && errorTipLayout.getChildCount() > 0) {
            errorTipLayout.removeAllViews();
        }
    }

    private void showSendFailed() {
        runOnUiThread(new FindPasswordCodeResultHandler(this));
    }

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_find_password_send_code);
        setTitleById(R.string.login_find_password);
        getCodeText = (TextView) findViewById(R.id.find_password_get_code_text);
        accountText = (TextView) findViewById(R.id.find_password_account_text);
        codeEdit = (EditText) findViewById(R.id.find_password_code_edit);
        nextButton = (Button) findViewById(R.id.find_password_button);
        errorTipLayout = (RelativeLayout) findViewById(R.id.find_password_error_tip_layout);
        sendTipText = (TextView) findViewById(R.id.find_password_send_tip_text);
        account = getIntent().getStringExtra("account");
        accountText.setText(account + " " + getString(R.string.login_send_code));
        // Only the phone case changes the tip; an email account keeps the text from the layout.
        if (AccountValidator.isValidPhone(account)) {
            sendTipText.setText(R.string.login_send_to_phone);
        }
        // 90 * 1000L is 90000 ms, with a tick every 1000 ms. The first code was requested by
        // ActivityFindPassword before it opened this page, so the countdown starts here without
        // sending anything.
        sendCodeTimer = new VerifyCodeTimer(this, getCodeText, 90 * 1000L, 1000L);
        sendCodeTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_password_button:
                // The code is passed on without any check, so an empty code still opens
                // ActivityResetPassword.
                Intent intent = new Intent(context, ActivityResetPassword.class);
                intent.putExtra("account", account);
                intent.putExtra("code", codeEdit.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.find_password_get_code_text:
                // Same email-or-phone split as ActivityFindPassword, except that an invalid
                // account shows a toast instead of the red error text.
                if (AccountValidator.isEmailAccount(account)) {
                    if (AccountValidator.isValidEmail(account)) {
                        //发送邮箱验证码
                        sendVerifyCode(6);
                    } else {
                        ToastUtil2.getInstance(context).showToast(getString(R.string.login_input_correct_email));
                    }
                } else {
                    if (AccountValidator.isValidPhone(account)) {
                        //发送手机验证码
                        sendVerifyCode(5);
                    } else {
                        ToastUtil2.getInstance(context).showToast(getString(R.string.login_input_correct_phone));
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling and clearing the timer stops further ticks from writing to getCodeText after
        // the page is destroyed.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        getCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        codeEdit.addTextChangedListener(new FindPasswordCodeWatcher(this));
    }

    /**
     * Static pass-through to showErrorTip.
     */
    static void access$2800(ActivityFindPasswordCode activity, String error) {
        activity.showErrorTip(error);
    }

    /**
     * Replaces any error already shown with one red TextView, inserted at index 0 of
     * errorTipLayout.
     */
    void showErrorTip(String error) {
        clearErrorTip();
        TextView errorText = new TextView(this);
        errorText.setText(error);
        errorText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        errorTipLayout.addView(errorText, 0, params);
    }

    @Override
    public void onMessage(int cmdType, int rc, String jsonMessage,
                          byte[] binMessage, int data) {
        super.onMessage(cmdType, rc, jsonMessage, binMessage, data);
        if (response == null) {
            return;
        }
        // Only a failing 2007 result is acted on. Success leaves the page as it is.
        if (rc == 2007) {
            if (response.getResult() != 0) {
                showSendFailed();
            }
        }
    }
}
