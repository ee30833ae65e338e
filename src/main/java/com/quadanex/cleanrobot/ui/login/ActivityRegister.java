/*
 * Runs the account registration screen. It collects an account (email, or phone when
 * Constants.logEnabled is set), two password entries, a verification code and a protocol
 * agreement, and sends native requests through NativeCallHelper. initData2 finds the views and
 * adapts the layout to the mode. initView then wires the clicks, one shared text watcher and
 * per-field focus listeners, each of which receives the activity. sendVerifyCode sends request
 * 2010 and submitRegister sends 2011; replies reach onNetJsonMessage, which hands results to
 * runnables on the UI thread. Once the protocol box is checked, that state is kept in the
 * appConfigue preferences.
 */
package com.quadanex.cleanrobot.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AccountValidator;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.LanguageUtil;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.utils.VerifyCodeTimer;
import com.mivevo.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ActivityRegister extends BaseActivity {
    private RelativeLayout errorTipLayout;
    EditText accountEdit;
    EditText passwordEdit;
    EditText passwordAgainEdit;
    private EditText codeEdit;
    private TextView getCodeText;
    private ImageView passwordEyeImage;
    private ImageView passwordAgainEyeImage;
    private TextView protocolText;
    private ImageView protocolImage;
    private Button registerButton;
    /**
     * True while the text is masked, as initData2 sets it, so the next eye click reveals it;
     * togglePasswordVisibility flips it after each switch.
     */
    private boolean passwordVisible = true;
    private boolean passwordAgainVisible = true;
    /**
     * Set to true in initData2 when the stored protocol value is 1; while false,
     * updateRegisterButton keeps the button disabled.
     */
    private boolean protocolChecked = false;
    /**
     * Created only when Constants.logEnabled is true and stays null otherwise; onDestroy cancels
     * it.
     */
    private VerifyCodeTimer countDownTimer;


    /**
     * Reports a failed request by posting RegisterResultRunnable through runOnUiThread, so UI work
     * happens on the main thread even when the reply arrives elsewhere.
     */
    private void onRequestFailed() {
        runOnUiThread(new RegisterResultRunnable(this));
    }

    /**
     * Disables the button first and enables it only if every check below passes, so each early
     * return leaves it disabled. Lengths are counted after trim: a password typed as " abc12 "
     * trims to 5 characters and keeps the button off.
     */
    final void updateRegisterButton() {
        registerButton.setEnabled(false);
        if (!protocolChecked) {
            return;
        }

        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account))
            return;

        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            return;
        }

        String passwordAgain = passwordAgainEdit.getText().toString().trim();
        if (TextUtils.isEmpty(passwordAgain) || passwordAgain.length() < 6) {
            return;
        }
        // The code field is required only in the mode where it is shown; otherwise initData2 hides
        // it and this check is skipped.
        if(Constants.logEnabled){
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code) || code.length() < 6) {
                return;
            }
        }
        registerButton.setEnabled(true);
    }

    /**
     * Same scheme as togglePasswordVisibility, applied to the confirmation field and its own flag.
     */
    private void togglePasswordAgainVisibility() {
        if (!passwordAgainVisible) {
            passwordAgainEyeImage.setImageResource(R.drawable.icon_hide_psw);
            passwordAgainEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passwordAgainEyeImage.setImageResource(R.drawable.icon_show_psw);
            passwordAgainEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Places the cursor at the end of the text after the transformation method is swapped.
        passwordAgainEdit.setSelection(passwordAgainEdit.getText().toString().length());
        passwordAgainVisible = !passwordAgainVisible;
    }

    /**
     * Swaps between masked and plain text. With passwordVisible true (masked, as initData2 sets
     * it), the click shows the plain-text icon and reveals the text, then the flag flips to false
     * so the next click masks it again.
     */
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
     * Only the checking direction writes protocol=1 to the appConfigue preferences. Unchecking
     * writes nothing, so the stored 1 remains and initData2 starts checked on the next launch.
     * Ends by re-evaluating the register button.
     */
    private void toggleProtocolCheck() {
        if (protocolChecked) {
            protocolImage.setImageResource(R.drawable.icon_check_not);
            protocolText.setTextColor(getResources().getColor(R.color.text_shadow));
            protocolChecked = false;
        } else {
            protocolImage.setImageResource(R.drawable.icon_check);
            protocolText.setTextColor(getResources().getColor(R.color.text_theme));
            protocolChecked = true;
            SpUtil.putInt(context, "appConfigue", "protocol", 1);
        }
        updateRegisterButton();
    }

    /**
     * type is 1 for a phone and 2 for an email, as chosen by onGetCodeClick. Parameters go in this
     * order: trimmed account, type, Constants.bufferSize, language code. The countdown starts and
     * any error tip is cleared right after sending, before any reply arrives; with no network,
     * only a toast is shown.
     */
    private void sendVerifyCode(int type) {
        if (NativeCaller.NetConnctStatus()) {
            List<String> params = new ArrayList<>();
            params.add(accountEdit.getText().toString().trim());
            params.add("" + type);
            params.add(Constants.bufferSize);
            params.add("" + LanguageUtil.getLanguageCode(context));
            NativeCallHelper.getInstance().send(this, 2010, params);
            // Relies on countDownTimer, which initData2 creates only when Constants.logEnabled is
            // true.
            countDownTimer.start();
            clearErrorTip();
        } else {
            ToastUtil2.getInstance(context).showToast(getString(R.string.please_check_net));
        }
    }

    /**
     * An empty account shows a toast. An account that isEmailAccount rejects must pass
     * isValidPhone and gets type 1; otherwise it must pass isValidEmail and gets type 2. Any
     * failure shows a toast and sends nothing.
     */
    private void onGetCodeClick() {
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.login_account_not_null));
            return;
        }
        if (!AccountValidator.isEmailAccount(account)) {
            if (AccountValidator.isValidPhone(account)) {
                Logger.info("ActivityRegister", "_login;;;   login_tv_codes----------");
                sendVerifyCode(1);
            } else {
                Logger.info("ActivityRegister", "_login;;;  手机号码错误");
                ToastUtil2.getInstance(context).showToast(getString(R.string.login_input_correct_phone));
            }
        } else {
            if (AccountValidator.isValidEmail(account)) {
                Logger.info("ActivityRegister", "_login;;;   login_tv_codes---------- 2 username = " + account);
                sendVerifyCode(2);
            } else {
                ToastUtil2.getInstance(context).showToast(getString(R.string.login_input_correct_email));
            }
        }
    }

    /**
     * Checks run in order and only the first failure is shown: account format, then both passwords
     * at least 6 trimmed characters, then equality. For example, "abc12" typed twice fails the
     * length check before equality is reached. The code is submitted as typed, even when empty.
     */
    private void onRegisterClick() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String passwordAgain = passwordAgainEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();

        boolean accountCorrect = true;
        String accountErrorTip = null;

        if (AccountValidator.isEmailAccount(account)) {
            //邮箱
            if (!AccountValidator.isValidEmail(account)) {
                accountCorrect = false;
                accountErrorTip = getString(R.string.login_input_correct_email);
            }
        } else {
            //手机
            if(!Constants.logEnabled){
                accountCorrect = false;
                accountErrorTip = getString(R.string.login_input_correct_email);
            }else if (!AccountValidator.isValidPhone(account)) {
                accountCorrect = false;
                accountErrorTip = getString(R.string.login_input_correct_phone);
            }
        }

        if (accountCorrect) {
            if (password.length() >= 6 && passwordAgain.length() >= 6) {
                if (TextUtils.equals(password, passwordAgain)) {
                    submitRegister(account, password, code);
                } else {
                    showErrorTip(getString(R.string.login_new_password_error));
                }
            } else {
                showErrorTip(getString(R.string.login_password_length));
            }
        } else {
            showErrorTip(accountErrorTip);
        }
    }

    /**
     * Does nothing when the layout is missing or already empty.
     */
    final void clearErrorTip() {
        if (errorTipLayout != null && errorTipLayout.getChildCount() > 0) {
            errorTipLayout.removeAllViews();
        }
    }

    /**
     * Finds every view and masks both password fields. The countdown is built only when
     * Constants.logEnabled is true; otherwise the code row and its divider are hidden and the
     * account field gets an email icon and hint. A stored protocol value of 1 pre-checks the
     * agreement.
     */
    @Override
    protected void initData2() {
        setContentView(R.layout.activity_register);
        setTitleById(R.string.login_register);
        accountEdit = findViewById(R.id.register_account_edit);
        passwordEdit = findViewById(R.id.register_password_edit);
        passwordEyeImage = findViewById(R.id.register_password_eye_image);
        passwordAgainEdit = findViewById(R.id.register_password_again_edit);
        passwordAgainEyeImage = findViewById(R.id.register_login_psw_img_eye_again);
        protocolText = findViewById(R.id.register_protocol_text);
        protocolImage = findViewById(R.id.register_protocol_image);
        codeEdit = findViewById(R.id.register_code_edit);
        getCodeText = findViewById(R.id.register_get_code_text);
        errorTipLayout = findViewById(R.id.register_error_tip_layout);
        registerButton = findViewById(R.id.register_button);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordAgainEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if(Constants.logEnabled){
            countDownTimer = new VerifyCodeTimer(ActivityRegister.this, getCodeText, 90000L, 1000L);
        }else{
            ImageView rs_account_image = findViewById(R.id.register_account_image);
            LinearLayout codeLayout = findViewById(R.id.register_code_layout);
            View line = findViewById(R.id.register_code_line);
            rs_account_image.setImageResource(R.drawable.icon_email);
            codeLayout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            accountEdit.setHint(R.string.login_account_hint_en);
        }
        // The default of 0 leaves the box unchecked when nothing has been stored yet.
        int pro_check = SpUtil.getInt2(context, "appConfigue", "protocol", 0);
        if (pro_check == 1) {
            protocolChecked = true;
            protocolImage.setImageResource(R.drawable.icon_check);
            protocolText.setTextColor(getResources().getColor(R.color.text_theme));
        }
    }

    /**
     * Dispatches clicks from the six views registered in initView; the protocol text opens
     * ActivityProtocol instead of toggling the checkbox.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_button:
                onRegisterClick();
                break;
            case R.id.register_get_code_text:
                onGetCodeClick();
                break;
            case R.id.register_login_psw_img_eye_again:
                togglePasswordAgainVisibility();
                break;
            case R.id.register_password_eye_image:
                togglePasswordVisibility();
                break;
            case R.id.register_protocol_image:
                toggleProtocolCheck();
                break;
            case R.id.register_protocol_text:
                Intent intent = new Intent(context, ActivityProtocol.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Cancels and drops the countdown, if one exists, before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Uses views found in initData2, so it depends on initData2 running first. One watcher
     * instance is shared by all four edit fields, while each password and account field gets its
     * own focus listener.
     */
    @Override
    protected void initView() {
        passwordEyeImage.setOnClickListener(this);
        passwordAgainEyeImage.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        protocolImage.setOnClickListener(this);
        RegisterTextWatcher textWatcher = new RegisterTextWatcher(this);
        accountEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        passwordAgainEdit.addTextChangedListener(textWatcher);
        codeEdit.addTextChangedListener(textWatcher);
        accountEdit.setOnFocusChangeListener(new RegisterAccountFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new RegisterPasswordFocusListener(this));
        passwordAgainEdit.setOnFocusChangeListener(new RegisterConfirmFocusListener(this));
    }

    /**
     * response is the inherited field, read after the base class has handled the message; when it
     * is null, nothing happens. A result of 0 acts only for type 2011, the type submitRegister
     * sends; success replies of other types, such as 2010 from sendVerifyCode, are ignored. Any
     * non-zero result, whatever its type, goes to onRequestFailed.
     */
    @Override
    public void onNetJsonMessage(int type, String json) {
        super.onNetJsonMessage(type, json);
        if (response == null) {
            return;
        }
        if (response.getResult() == 0) {
            if (type == 2011) {
                runOnUiThread(new RegisterSuccessRunnable(this));
            }
        } else {
            onRequestFailed();
        }
    }

    /**
     * Appends account, password, code, Constants.bufferSize and language code to the list from
     * createArgs, in that order, then sends request 2011; onRegisterClick has already validated
     * the account and passwords.
     */
    private void submitRegister(String account, String password, String code) {
        List<String> list = NativeCallHelper.getInstance().createArgs();
        list.add(account);
        list.add(password);
        list.add(code);
        list.add("" + Constants.bufferSize);
        list.add("" + LanguageUtil.getLanguageCode(context));
        NativeCallHelper.getInstance().send(this, 2011, list);
    }

    /**
     * Replaces any shown tip with a single red TextView at index 0. The whole body is guarded, so
     * an exception, such as one from a missing layout, is logged instead of thrown.
     */
    void showErrorTip(String text) {
        try {
            if (errorTipLayout != null && errorTipLayout.getChildCount() > 0) {
                errorTipLayout.removeAllViews();
            }
            TextView errorTipText = new TextView(this);
            errorTipText.setText(text);
            errorTipText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            errorTipLayout.addView(errorTipText, 0, layoutParams);
        } catch (Exception e) {
            Logger.error("ActivityRegister", "showErrorTip Exception", e);
        }
    }

}
