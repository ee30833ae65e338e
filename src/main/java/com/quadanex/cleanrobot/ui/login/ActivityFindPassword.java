/*
 * First step of password recovery. The user types an email or phone number, which is checked
 * locally before a verification code request (command 2007) goes out through NativeCallHelper. The
 * reply is handled in onMessage. Errors appear as a single red TextView inside errorLayout, which
 * replaces any earlier one. initData2 has to run before initView, because initView attaches
 * listeners to the views that initData2 finds.
 */
package com.quadanex.cleanrobot.ui.login;

import android.content.Intent;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 *找回密码
 *
 */
public class ActivityFindPassword extends BaseActivity {

    private EditText accountEdit;
    Button confirmButton;
    private RelativeLayout errorLayout;

    /**
     * 检查输入输入邮箱或手机号是否有效
     */
    private void checkAccountAndSend() {
        // Input that AccountValidator sees as an email takes the email path and everything else is
        // checked as a phone number, so an invalid email never falls back to the phone check.
        String account = accountEdit.getText().toString().trim();
        if (AccountValidator.isEmailAccount(account)) {
            if (AccountValidator.isValidEmail(account)) {
                //发送邮箱验证码
                sendVerifyCode(6);
            } else {
                showErrorTip(getString(R.string.login_input_correct_email));
            }
        } else {
            if (AccountValidator.isValidPhone(account)) {
                //发送手机验证码
                sendVerifyCode(5);
            } else {
                showErrorTip(getString(R.string.login_input_correct_phone));
            }
        }
    }

    /**
     * 发送验证码
     * @param type 5 手机验证码，6 邮箱验证码
     */
    private void sendVerifyCode(int type) {
        // Parameters are sent in a fixed order: trimmed account, type as text,
        // Constants.bufferSize, language code as text. With no network only a toast is shown and
        // no request is made.
        if (NativeCaller.NetConnctStatus()) {
            List param = new ArrayList();
            param.add(accountEdit.getText().toString().trim());
            param.add(type + "");
            param.add(Constants.bufferSize);
            param.add(LanguageUtil.getLanguageCode(context) + "");
            NativeCallHelper.getInstance().send(this, 2007, param);
        } else {
            ToastUtil2.getInstance(context).showToast(getString(R.string.please_check_net));
        }
    }

    final void clearErrorTip() {
        // The null check covers calls made before initData2 has found the layout; the child count
        // check skips the removal when nothing is shown.
        if (errorLayout != null && errorLayout.getChildCount() > 0) {
            errorLayout.removeAllViews();
        }
    }

    private void showAccountError() {
        // Posted to the UI thread so the error view can be changed whatever thread delivers the
        // reply.
        runOnUiThread(new FindPasswordResultHandler(this));
    }

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_find_password);
        setTitleById(R.string.login_find_password);
        accountEdit = (EditText) findViewById(R.id.find_password_account_edit);
        confirmButton = (Button) findViewById(R.id.find_password_button);
        errorLayout = (RelativeLayout) findViewById(R.id.find_password_error_layout);
        // Constants.logEnabled is set by ActivityLogin.initTabs from the stored server URL, so the
        // hint shown here follows the chosen server.
        if (Constants.logEnabled) {
            accountEdit.setHint(getString(R.string.login_find_password_tip));
        } else {
            accountEdit.setHint(getString(R.string.login_find_password_tip_en));
        }
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String account = intent.getStringExtra("account");
        // A passed-in account puts the cursor at the end and enables the button at once, so the
        // user can send without typing anything.
        if (!TextUtils.isEmpty(account)) {
            accountEdit.setText(account);
            accountEdit.setSelection(account.length());
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_password_button) {
            checkAccountAndSend();
        }
    }

    @Override
    protected void initView() {
        confirmButton.setOnClickListener(this);
        accountEdit.addTextChangedListener(new FindPasswordAccountWatcher(this));
    }

    /**
     * Static pass-through to showErrorTip for classes that hold only an activity reference.
     */
    static void access$2800(ActivityFindPassword activity, String error) {
        activity.showErrorTip(error);
    }

    void showErrorTip(String error) {
        // Clearing first keeps at most one message in the layout; the new text is inserted at
        // index 0 at full width.
        clearErrorTip();
        TextView errorText = new TextView(this);
        errorText.setText(error);
        errorText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        errorLayout.addView(errorText, 0, params);
    }

    @Override
    public void onMessage(int cmdType, int rc, String jsonMessage,
                          byte[] binMessage, int data) {
        super.onMessage(cmdType, rc, jsonMessage, binMessage, data);
        if (response == null) {
            return;
        }
        // Only command 2007 is handled. A nonzero result shows the account error. Zero opens code
        // entry with the trimmed account.
        if (rc == 2007) {
            if (response.getResult() != 0) {
                showAccountError();
            } else {
                Intent intent = new Intent(context, ActivityFindPasswordCode.class);
                intent.putExtra("account", accountEdit.getText().toString().trim());
                startActivity(intent);
            }
        }
    }
}
