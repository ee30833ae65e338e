/*
 * A password change screen with old, new and confirm fields. Submit stays disabled until each
 * trimmed field is longer than 5 characters. On submit, the new and confirm entries must match;
 * then the old and new passwords are sent through NativeCallHelper as call 2005. The reply arrives
 * in onMessage, which posts either an error runnable for result 10003 or a success runnable to the
 * UI thread. The eye icons switch the new and confirm fields between masked and plain text.
 */
package com.quadanex.cleanrobot.ui.user;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.ui.BaseActivity;

import java.util.ArrayList;

public class ActivityChangePassword extends BaseActivity {

    private ImageView newPasswordEyeImage;
	private ImageView confirmPasswordEyeImage;
	/**
	 * True means the next tap reveals the text. The fields start masked, so the first tap shows
	 * the password and flips the flag to false.
	 */
	private boolean showNewPassword = true;
	private boolean showConfirmPassword = true;
	EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private EditText oldPasswordEdit;
	TextView errorText;
	private Button submitButton;

    @Override
	protected void initData2() {
		setContentView(R.layout.activity_change_password);
		setTitleById(R.string.login_change_password);
		oldPasswordEdit = (EditText) findViewById(R.id.reset_original_password_edit);
		newPasswordEdit = (EditText) findViewById(R.id.reset_new_password_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.reset_confirm_password_edit);
		newPasswordEyeImage = (ImageView) findViewById(R.id.login_eye_image);
		confirmPasswordEyeImage = (ImageView) findViewById(R.id.reset_confirm_password_eye_image);
		errorText = (TextView) findViewById(R.id.change_psw_error);
		submitButton = (Button) findViewById(R.id.wifi_config_button);
		// All three fields start masked, matching the hide state the eye flags expect.
		oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
	}

    @Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_eye_image:
			if (!showNewPassword) {
				newPasswordEyeImage.setImageResource(R.drawable.icon_hide_psw);
				newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				newPasswordEyeImage.setImageResource(R.drawable.icon_show_psw);
				newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			// Moves the cursor to the end after the transformation changes, so typing continues
			// after the existing text.
			newPasswordEdit.setSelection(newPasswordEdit.getText().toString().length());
			showNewPassword = !showNewPassword;
			break;
		case R.id.reset_confirm_password_eye_image:
			if (!showConfirmPassword) {
				confirmPasswordEyeImage.setImageResource(R.drawable.icon_hide_psw);
				confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				confirmPasswordEyeImage.setImageResource(R.drawable.icon_show_psw);
				confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			confirmPasswordEdit.setSelection(confirmPasswordEdit.getText().toString().length());
			showConfirmPassword = !showConfirmPassword;
			break;
		case R.id.wifi_config_button:
			submitPasswordChange();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		newPasswordEyeImage.setOnClickListener(this);
		confirmPasswordEyeImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Submit starts disabled; it is enabled only through updateSubmitState once every field
		// has enough input.
		submitButton.setEnabled(false);
        // A single watcher instance is shared by all three fields.
        PasswordTextWatcher watcher = new PasswordTextWatcher(this);
        newPasswordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
		oldPasswordEdit.addTextChangedListener(watcher);
		newPasswordEdit.addTextChangedListener(watcher);
		confirmPasswordEdit.addTextChangedListener(watcher);
	}

    /**
     * Each call hides the error text and then re-checks all three fields. Each needs at least 6
     * characters after trimming: "abc12" (5) keeps submit disabled, while "abc123" (6) counts.
     */
    final void updateSubmitState() {
        errorText.setVisibility(View.GONE);
        if (oldPasswordEdit.getText().toString().trim().length() > 5 &&
                newPasswordEdit.getText().toString().trim().length() > 5 &&
                confirmPasswordEdit.getText().toString().trim().length() > 5) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void submitPasswordChange() {
        String newPassword = confirmPasswordEdit.getText().toString().trim();
        String repeatedPassword = newPasswordEdit.getText().toString().trim();
        // On a mismatch only the error is shown and nothing is sent.
        if (!TextUtils.equals(newPassword, repeatedPassword)) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getResources().getString(R.string.login_new_password_error));
        } else {
            String oldPassword = oldPasswordEdit.getText().toString().trim();
            // The password sent is taken from the confirm field, which equals the new field once
            // the check above has passed.
            String newPwdStr = confirmPasswordEdit.getText().toString().trim();
            ArrayList<String> paramList = NativeCallHelper.getInstance().createArgs();
            // Arguments go in this order: old password first, then new.
            paramList.add(oldPassword);
            paramList.add(newPwdStr);
            // 2005 is the call id that onMessage checks to recognise a successful reply.
            NativeCallHelper.getInstance().send(this, 2005, paramList);
        }
    }

    @Override
    public void onMessage(int callType, int callId, String netJsonMsg, byte[] dataBytes, int dataLen) {
        super.onMessage(callType, callId, netJsonMsg, dataBytes, dataLen);
        Response response = this.response;
        // Nothing happens when no response object is held.
        if (response == null) {
            return;
        }
        // Any non-zero result ends handling here, whatever the callId. Only 10003 produces UI
        // feedback; other error codes are dropped silently.
        if (response.getResult() != 0) {
            if (this.response.getResult() == 10003) {
                runOnUiThread(new OriginalPasswordErrorRunnable(this));
            }
            return;
        }
        // Success is acted on only for callId 2005, and the UI change is posted to the UI thread.
        if (callId == 2005 && this.response.getResult() == 0) {
            runOnUiThread(new PasswordUpdateRunnable(this));
        }
    }
}
