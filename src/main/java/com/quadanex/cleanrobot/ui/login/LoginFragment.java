/*
 * Login screen that checks whether the account is a phone number or an e-mail address, then sends
 * either a password login or a verification-code login through NativeCallHelper. onCreateView
 * inflates the layout, binds the views, registers this fragment as the click listener and one
 * shared text watcher, and creates a 90-second countdown for the get-code button. The loginMode
 * field picks which layout is shown, which field supplies the secret, and the mode flag sent with
 * the login request. Server error codes come back through showErrorTip, and any edit clears that
 * tip and re-checks whether the login button is enabled.
 */
package com.quadanex.cleanrobot.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.quadanex.cleanrobot.utils.AccountValidator;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.LanguageUtil;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.utils.VerifyCodeTimer;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.mivevo.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends Fragment implements View.OnClickListener {
    private ActivityLogin activity;
    private EditText accountEdit;
    private LinearLayout resetPasswordLayout;
    private Button loginButton;
    private TextView registerText;
    private TextView forgetText;
    private TextView getCodeText;
    private LinearLayout loginCodeLayout;
    private EditText codeEdit;
    private EditText passwordEdit;
    private Context context;
    private VerifyCodeTimer countDownTimer;
    /**
     * 0 means password login and any other value means verification-code login. bindViews reads it
     * during onCreateView, so setLoginMode must be called before the view is created for the
     * correct layout to be shown.
     */
    private int loginMode;
    private ImageView eyeImage;
    private RelativeLayout errorCodeLayout;
    /**
     * True while the password is masked. It starts true to match the masking that bindViews
     * applies in password mode, and togglePasswordVisibility flips it after swapping the icon and
     * the transformation.
     */
    private boolean isHide = true;

    public EditText getAccountEdit() {
        return this.accountEdit;
    }

    /**
     * Validates the trimmed account, takes the password or the code depending on loginMode, sends
     * the login, and stores the account and secret in shared preferences. The account is saved
     * under "mobile" before any validation, so an empty or invalid entry is still restored by
     * bindViews on the next launch.
     */
    private void attemptLogin() {
        String accountNumber = this.accountEdit.getText().toString().trim();
        SpUtil.putString(this.context, "appConfigue", "mobile", accountNumber);
        if (TextUtils.isEmpty(accountNumber)) {
            ToastUtil2.getInstance(this.context).showToast(getString(R.string.login_account_not_null));
            return;
        }
        // An account that is not e-mail-shaped is checked as a phone number; an e-mail-shaped one
        // must also pass full e-mail validation. Each failure shows a matching toast and sends
        // nothing.
        if (!AccountValidator.isEmailAccount(accountNumber)) {
            if (!AccountValidator.isValidPhone(accountNumber)) {
                ToastUtil2.getInstance(this.context).showToast(getString(R.string.login_input_correct_phone));
                return;
            }
        } else if (!AccountValidator.isValidEmail(accountNumber)) {
            ToastUtil2.getInstance(this.context).showToast(getString(R.string.login_input_correct_email));
            return;
        }
        String code = this.loginMode == 0 ? this.passwordEdit.getText().toString().trim() : this.codeEdit.getText().toString().trim();
        sendLoginRequest(accountNumber, code);
        // These writes happen right after sendLoginRequest returns, even when that method only
        // showed the no-network toast, and before any login result arrives.
        SharePrefUtil.putString("userId", accountNumber);
        SharePrefUtil.putString("userPwd", code);
    }

    /**
     * Runs the same account checks as attemptLogin, but only to choose the verification type; an
     * empty or invalid account shows a toast and requests no code.
     */
    private void requestVerificationCode() {
        String accountNumber = this.accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(accountNumber)) {
            ToastUtil2.getInstance(this.context).showToast(getString(R.string.login_account_not_null));
            return;
        }
        // Verification type 3 is sent for phone accounts, 4 for e-mail accounts
        if (!AccountValidator.isEmailAccount(accountNumber)) {
            if (AccountValidator.isValidPhone(accountNumber)) {
                sendCodeRequest(3);
            } else {
                ToastUtil2.getInstance(this.context).showToast(getString(R.string.login_input_correct_phone));
            }
        } else if (AccountValidator.isValidEmail(accountNumber)) {
            sendCodeRequest(4);
        } else {
            ToastUtil2.getInstance(this.context).showToast(getString(R.string.login_input_correct_email));
        }
    }

    /**
     * If the password is masked, this shows it as plain text with the show icon; otherwise it
     * masks it again with the hide icon. It then places the caret after the last character.
     */
    private void togglePasswordVisibility() {
        if (!this.isHide) {
            this.eyeImage.setImageResource(R.drawable.icon_hide_psw);
            this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            this.eyeImage.setImageResource(R.drawable.icon_show_psw);
            this.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        this.passwordEdit.setSelection(this.passwordEdit.getText().length());
        this.isHide = !this.isHide;
    }

    @Override
    public void onClick(View clickedView) {
        // Dispatches on the view id. Every case returns, so each click runs exactly one action,
        // and unknown ids are ignored.
        switch (clickedView.getId()) {
            case R.id.login_button:
                attemptLogin();
                return;
            case R.id.login_code_txt_get_code:
                requestVerificationCode();
                return;
            case R.id.login_eye_image:
                togglePasswordVisibility();
                return;
            case R.id.login_forget_text:
                Intent intent = new Intent(this.activity, ActivityFindPassword.class);
                // Hands the current trimmed account to the find-password screen under the
                // "account" extra.
                intent.putExtra("account", this.accountEdit.getText().toString().trim());
                startActivity(intent);
                return;
            case R.id.login_register_text:
                startActivity(new Intent(this.activity, ActivityRegister.class));
                return;
            default:
                return;
        }
    }

    /**
     * A single LoginTextWatcher is shared by the account, password and code fields, so editing any
     * of them clears the error tip and recomputes the login button state.
     */
    private void bindListeners() {
        this.getCodeText.setOnClickListener(this);
        this.eyeImage.setOnClickListener(this);
        this.forgetText.setOnClickListener(this);
        this.registerText.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        LoginTextWatcher textWatcher = new LoginTextWatcher(this);
        this.accountEdit.addTextChangedListener(textWatcher);
        this.passwordEdit.addTextChangedListener(textWatcher);
        this.codeEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated with a null parent, so the root element's layout params are not
        // resolved against a container.
        View rootView = layoutInflater.inflate(R.layout.fragment_login, null);
        // The cast assumes the host is ActivityLogin; any other host throws ClassCastException
        // here.
        this.activity = (ActivityLogin) getActivity();
        this.context = this.activity.getApplicationContext();
        bindViews(rootView);
        bindListeners();
        // 90000 ms total with 1000 ms ticks gives a 90-second countdown of 90 ticks on the
        // get-code text. It must be created after bindViews has assigned getCodeText.
        this.countDownTimer = new VerifyCodeTimer(this.activity, this.getCodeText, 90000L, 1000L);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown so it stops ticking once the fragment is gone. The null check
        // covers a destroy that happens without onCreateView having run.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        super.onDestroy();
    }

    public void setLoginMode(int i) {
        this.loginMode = i;
    }

    /**
     * Looks up every view, chooses the account hint based on Constants.logEnabled, and restores
     * the last saved account with the caret at its end. It then shows the password layout for mode
     * 0 or the code layout for any other mode.
     */
    private void bindViews(View rootView) {
        this.resetPasswordLayout = (LinearLayout) rootView.findViewById(R.id.reset_password_layout);
        this.loginCodeLayout = (LinearLayout) rootView.findViewById(R.id.login_code_layout);
        this.errorCodeLayout = (RelativeLayout) rootView.findViewById(R.id.login_error_code_layout);
        this.accountEdit = (EditText) rootView.findViewById(R.id.login_account_edit);
        this.passwordEdit = (EditText) rootView.findViewById(R.id.login_password_edit);
        this.codeEdit = (EditText) rootView.findViewById(R.id.login_code_edt_code);
        this.getCodeText = (TextView) rootView.findViewById(R.id.login_code_txt_get_code);
        this.eyeImage = (ImageView) rootView.findViewById(R.id.login_eye_image);
        this.loginButton = (Button) rootView.findViewById(R.id.login_button);
        this.forgetText = (TextView) rootView.findViewById(R.id.login_forget_text);
        this.registerText = (TextView) rootView.findViewById(R.id.login_register_text);
        if (Constants.logEnabled) {
            this.accountEdit.setHint(getString(R.string.login_account_hint));
        } else {
            this.accountEdit.setHint(getString(R.string.login_account_hint_en));
        }
        String savedPhone = SpUtil.getString2(this.context, "appConfigue", "mobile");
        if (!TextUtils.isEmpty(savedPhone)) {
            this.accountEdit.setText(savedPhone);
            this.accountEdit.setSelection(savedPhone.length());
        }
        if (this.loginMode == 0) {
            this.resetPasswordLayout.setVisibility(View.VISIBLE);
            this.loginCodeLayout.setVisibility(View.INVISIBLE);
            // Password mode starts masked, which matches the initial isHide value of true.
            this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            return;
        }
        this.resetPasswordLayout.setVisibility(View.INVISIBLE);
        this.loginCodeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds four string arguments (the trimmed account, the verify type 3 or 4,
     * Constants.bufferSize, and the language code) and sends them as request 2003. With no network
     * it only shows a toast, and the countdown does not start.
     */
    private void sendCodeRequest(int verifyType) {
        if (NativeCaller.NetConnctStatus()) {
            List<String> codeArguments = new ArrayList<>();
            codeArguments.add(this.accountEdit.getText().toString().trim());
            codeArguments.add(verifyType + "");
            codeArguments.add(Constants.bufferSize);
            codeArguments.add(LanguageUtil.getLanguageCode(this.context) + "");
            NativeCallHelper.getInstance().send(this.activity, 2003, codeArguments);
            // The countdown starts only after the send call, and any old error tip is cleared at
            // the same time.
            this.countDownTimer.start();
            clearErrorTip();
            return;
        }
        ToastUtil2.getInstance(this.context).showToast(getString(R.string.please_check_net));
    }

    /**
     * Removes whatever error view showErrorTip added. It does nothing when the layout is null or
     * already empty.
     */
    final void clearErrorTip() {
        if (this.errorCodeLayout != null && this.errorCodeLayout.getChildCount() > 0) {
            this.errorCodeLayout.removeAllViews();
        }
    }

    /**
     * Disables the button first, then re-enables it only when the account is non-empty and the
     * active secret has at least 6 characters after trimming. Example: in mode 0 with an account
     * entered, the password "12345" leaves the button disabled, while "123456" enables it.
     */
    final void updateLoginButtonState() {
        this.loginButton.setEnabled(false);
        String account = this.accountEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(account)) {
            if (this.loginMode == 0) {
                String password = this.passwordEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(password) && password.length() >= 6) {
                    this.loginButton.setEnabled(true);
                    return;
                }
                return;
            }
            String code = this.codeEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(code) && code.length() >= 6) {
                this.loginButton.setEnabled(true);
            }
        }
    }

    private void sendLoginRequest(String account, String code) {
        if (NativeCaller.NetConnctStatus()) {
            ArrayList<String> loginArguments = NativeCallHelper.getInstance().createArgs();
            loginArguments.add(account);
            loginArguments.add(code);
            // A boolean concatenated with "" gives "true" when loginMode is 0 and "false"
            // otherwise, which tells request 2001 which kind of secret was sent.
            loginArguments.add((this.loginMode == 0) + "");
            loginArguments.add(Constants.bufferSize);
            NativeCallHelper.getInstance().send(this.activity, 2001, loginArguments);
            return;
        }
        ToastUtil2.getInstance(this.context).showToast(getString(R.string.please_check_net));
    }

    /**
     * Replaces any existing tip with one red TextView that spans the layout width (-1 is
     * MATCH_PARENT, -2 is WRAP_CONTENT). Any exception, such as a null layout or getResources
     * failing on a detached fragment, is logged instead of thrown.
     */
    public void showErrorTip(String errorMessage) {
        try {
            Log.d("LoginFragment", "showErrorTip : " + errorMessage);
            if (!(this.errorCodeLayout == null || this.errorCodeLayout.getChildCount() <= 0)) {
                this.errorCodeLayout.removeAllViews();
            }
            TextView errorTextView = new TextView(getActivity());
            errorTextView.setText(errorMessage);
            errorTextView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            this.errorCodeLayout.addView(errorTextView, 0, params);
        } catch (Exception ex) {
            Logger.error("LoginFragment", "showErrorTip Exception : " + ex);
        }
    }
}
