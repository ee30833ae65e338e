/*
 * Lets the user set a new password. The account and code arrive as intent extras and are sent with
 * the new password as request 2006. initData2 finds the views and reads the extras; initView wires
 * clicks, a shared text watcher and focus listeners. updateResetButton enables the button only
 * when both entries reach 6 trimmed characters. Replies come through onMessage, which posts a
 * success runnable to the UI thread or a failure runnable to the NativeCallHelper handler;
 * showSuccessDialog reuses one dialog, which onDestroy dismisses.
 */
package com.quadanex.cleanrobot.ui.login;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.ResetPasswordDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Constants;

import java.util.ArrayList;

public class ActivityResetPassword extends BaseActivity {
    private Button resetButton;
    private ImageView passwordEyeImage;
    private ImageView passwordAgainEyeImage;
    EditText passwordEdit;
    EditText passwordAgainEdit;
    private RelativeLayout errorTipLayout;
    /**
     * True while masked, as initData2 sets it; each toggle flips it, so the next click reveals the
     * text.
     */
    private boolean passwordVisible = true;
    private boolean passwordAgainVisible = true;
    /**
     * Read from the "account" and "code" intent extras in initData2 and passed unchanged into
     * request 2006; each is null if its extra is absent.
     */
    private String account;
    private String code;
    /**
     * Created lazily by showSuccessDialog and reused for later calls; onDestroy dismisses it and
     * clears the reference.
     */
    ResetPasswordDialog loadingDialog2;

    final void clearErrorTip() {
        if (errorTipLayout != null && errorTipLayout.getChildCount() > 0) {
            errorTipLayout.removeAllViews();
        }
    }

    /**
     * Posts the failure runnable to the handler returned by NativeCallHelper rather than through
     * runOnUiThread.
     */
    private void postToNetworkHandler() {
        NativeCallHelper.getInstance().getHandler().post(new ResetPasswordResultRunnable(this));
    }

    /**
     * Sets the message and confirm button on every call, so a reused dialog always shows current
     * text; confirming goes through ReturnToLoginClickListener.
     */
    final void showSuccessDialog() {
            if (loadingDialog2 == null) {
                loadingDialog2 =new ResetPasswordDialog(this);
            }
            loadingDialog2.setMessage(getString(R.string.login_reset_psw_success));
            loadingDialog2.setConfirmButton(getString(R.string.ok),new ReturnToLoginClickListener(this));
            loadingDialog2.show();
    }

    /**
     * Starts disabled and enables only when both trimmed entries reach 6 characters; it does not
     * compare them, which submitReset does. For example, "secret" and "secre" leave the button
     * off.
     */
    final void updateResetButton() {
        resetButton.setEnabled(false);
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            return;
        }

        String passwordAgain = passwordAgainEdit.getText().toString().trim();
        if (TextUtils.isEmpty(passwordAgain) || passwordAgain.length() < 6) {
            return;
        }

        resetButton.setEnabled(true);
    }

    private void togglePasswordAgainVisibility() {
        if (!passwordAgainVisible) {
            passwordAgainEyeImage.setImageResource(R.drawable.icon_hide_psw);
            passwordAgainEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordAgainEyeImage.setImageResource(R.drawable.icon_show_psw);
            passwordAgainEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        passwordAgainEdit.setSelection(passwordAgainEdit.getText().toString().length());
        passwordAgainVisible = !passwordAgainVisible;
    }

    private void togglePasswordVisibility() {
        if (!passwordVisible) {
            passwordEyeImage.setImageResource(R.drawable.icon_hide_psw);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordEyeImage.setImageResource(R.drawable.icon_show_psw);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        passwordEdit.setSelection(passwordEdit.getText().toString().length());
        passwordVisible = !passwordVisible;
    }

    /**
     * Length is already enforced by the button state, so only equality is checked here. Arguments
     * follow createArgs in the order account, code, password, Constants.bufferSize; a mismatch
     * shows an error tip and sends nothing.
     */
    private void submitReset() {
        String password = passwordEdit.getText().toString().trim();
        String confirmPwd = passwordAgainEdit.getText().toString().trim();

        if (TextUtils.equals(password, confirmPwd)) {
            ArrayList<String> list = NativeCallHelper.getInstance().createArgs();
            list.add(account);
            list.add(code);
            list.add(password);
            list.add(Constants.bufferSize);

            NativeCallHelper.getInstance().send(this, 2006, list);
        } else {
            showErrorTip(getResources().getString(R.string.login_new_password_error));
        }
    }

    /**
     * Both password fields start masked, matching the initial true visibility flags.
     */
    @Override
    protected void initData2() {
        setContentView(R.layout.activity_reset_password);
        setTitleById(R.string.login_reset_password);

        resetButton = findViewById(R.id.reset_button);
        passwordEdit = findViewById(R.id.reset_password_edit);
        passwordAgainEdit = findViewById(R.id.reset_password_again_edit);
        passwordEyeImage = findViewById(R.id.reset_password_eye_image);
        passwordAgainEyeImage = findViewById(R.id.reset_password_again_eye_image);
        errorTipLayout = findViewById(R.id.reset_error_tip_layout);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordAgainEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        account = getIntent().getStringExtra("account");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_button:
                submitReset();
                break;
            case R.id.reset_password_again_eye_image:
                togglePasswordAgainVisibility();
                break;
            case R.id.reset_password_eye_image:
                togglePasswordVisibility();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        resetButton.setOnClickListener(this);
        passwordEyeImage.setOnClickListener(this);
        passwordAgainEyeImage.setOnClickListener(this);
        ResetPasswordTextWatcher textWatcher = new ResetPasswordTextWatcher(this);
        passwordEdit.addTextChangedListener(textWatcher);
        passwordAgainEdit.addTextChangedListener(textWatcher);
        passwordEdit.setOnFocusChangeListener(new ResetPasswordFocusListener(this));
        passwordAgainEdit.setOnFocusChangeListener(new ResetPasswordConfirmFocusListener(this));
    }

    /**
     * Unlike the registration screen's version, this is not wrapped in try/catch, so
     * errorTipLayout must have been found in initData2.
     */
    void showErrorTip(String text) {
        clearErrorTip();
        TextView errorTipText = new TextView(this);
        errorTipText.setText(text);
        errorTipText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorTipLayout.addView(errorTipText, 0, layoutParams);
    }

    /**
     * Acts only when the inherited response is non-null. A zero response result, together with
     * result equal to 2006, runs ClearUserInfoRunnable on the UI thread; any non-zero response
     * result goes to postToNetworkHandler.
     */
    @Override
    public void onMessage(int what, int result, String sResult, byte[] json, int seq) {
        super.onMessage(what, result, sResult, json, seq);
        if (response == null) {
            return;
        }
        if (response.getResult() == 0) {
            if (result == 2006) {
                runOnUiThread(new ClearUserInfoRunnable(this));
            }
        } else {
            postToNetworkHandler();
        }
    }
}
