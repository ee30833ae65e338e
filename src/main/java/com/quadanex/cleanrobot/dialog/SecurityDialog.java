/*
 * Builds the security-settings dialog from one layout holding a title, message, four buttons, a
 * sound-threshold slider and three password fields; each setter makes its part visible. create()
 * must run first, and the setters chain on the returned instance. Each button setter installs one
 * of the package listener classes, which read the package-private activity, dialog and
 * soundValueView fields to close or update the dialog. Whether a click closes the dialog before or
 * after the caller's listener runs depends on which setter installed it. show, dismiss and every
 * listener act only while the activity is alive and not finishing.
 */
package com.quadanex.cleanrobot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;

/**
 * 安全设置dialog
 */
public class SecurityDialog {
    /**
     * Package-private so the listener classes can check the activity before dismissing.
     */
    Activity         activity;
    Dialog           dialog;
    private Button negativeButton, positiveButton, button3, button4;
    private TextView titleView;// 标题
    private TextView messageView;// 消息内容

    private LinearLayout layout;

    private RelativeLayout soundLayout;
    /**
     * Package-private because SoundSeekBarListener rewrites this label while the slider moves.
     */
    TextView soundValueView;
    private TextView soundLeftValueView;
    private TextView soundCloseView;
    private SeekBar soundSeekBar;

    private EditText originalPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    public SecurityDialog(Activity activity) {
        this.activity = activity;
    }

    // dialog构造
    public SecurityDialog create() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_security, null);

        layout = (LinearLayout) contentView.findViewById(R.id.layout_bg);
        titleView = (TextView) contentView.findViewById(R.id.dialog_text_title);
        messageView = (TextView) contentView.findViewById(R.id.dialog_text_message);
        negativeButton = (Button) contentView.findViewById(R.id.dialog_negative_button);
        positiveButton = (Button) contentView.findViewById(R.id.dialog_positive_button);
        button3 = (Button) contentView.findViewById(R.id.dialog_button_3);
        button4 = (Button) contentView.findViewById(R.id.dialog_button_4);
        soundLayout = (RelativeLayout) contentView.findViewById(R.id.security_rl_sound);
        soundValueView = (TextView) contentView.findViewById(R.id.security_tv_sound_value);
        soundLeftValueView = (TextView) contentView.findViewById(R.id.security_tv_sound_value_left);
        soundCloseView = (TextView) contentView.findViewById(R.id.security_tv_sound_close);
        soundSeekBar = (SeekBar) contentView.findViewById(R.id.security_seekbar);
        originalPasswordEdit = (EditText) contentView.findViewById(R.id.dialog_edit_text_original_password);
        newPasswordEdit = (EditText) contentView.findViewById(R.id.dialog_edit_text_new_password);
        confirmPasswordEdit = (EditText) contentView.findViewById(R.id.dialog_edit_text_new_password_again);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(contentView);
        // The dialog_width pixels are applied to the root layout with a wrap-content height, which
        // fixes the content width regardless of the window.
        int dimenDialogWidth   = activity.getResources().getDimensionPixelOffset(
              R.dimen.dialog_width);
        FrameLayout.LayoutParams dialogWidth            = new FrameLayout.LayoutParams(
              dimenDialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(dialogWidth);

        return this;
    }

    public SecurityDialog setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public SecurityDialog setMessage(String message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    /**
     * 设置积极按钮
     *
     * @param text     文本
     * @param listener 监听事件
     * @param onClick  点击后隐藏dialog
     */
    public SecurityDialog setPositiveButton(String text,
                                            View.OnClickListener listener, boolean onClick) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        // With onClick true the dialog closes before the listener runs; with false it stays open
        // and only the listener runs.
        positiveButton.setOnClickListener(new SecurityDismissFlagListener(this, onClick, listener));
        return this;
    }

    /**
     * The click never closes the dialog here, so the listener must call dismiss itself when it is
     * done, for example after reading the password getters.
     */
    public SecurityDialog setPositiveButtonKeepOpen(String text,View.OnClickListener listener){
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new SecurityPlainListener(this, listener));
        return this;
    }

    public SecurityDialog setDefaultPositiveButton(String text,
                                                   View.OnClickListener listener) {
        // Same as setPositiveButton with closing turned on.
        setPositiveButton(text, listener, true);
        return this;
    }

    /**
     * 设置第三个按钮
     *
     * @param text     文本
     * @param onClick  点击后隐藏dialog
     */
    public SecurityDialog setButton3(String text,
                                     View.OnClickListener listener, boolean onClick) {
        button3.setVisibility(View.VISIBLE);
        button3.setText(text);
        // Closes the dialog before the listener runs, when the flag allows it.
        button3.setOnClickListener(new SecurityPositiveDismissListener(this, onClick, listener));
        return this;
    }

    /**
     * 设置第四个按钮
     *
     * @param text     文本
     * @param onClick  点击后隐藏dialog
     */
    public SecurityDialog setButton4(String text,
                                     View.OnClickListener listener, boolean onClick) {
        button4.setVisibility(View.VISIBLE);
        button4.setText(text);
        // Uses the same close-first-then-forward behaviour as button3, through a separate listener
        // class.
        button4.setOnClickListener(new SecurityButton3DismissListener(this, onClick, listener));
        return this;
    }

    /**
     * 设置消极按钮
     *
     * @param text     文本
     * @param listener 监听事件
     */
    public SecurityDialog setNegativeButton(String text,
                                            View.OnClickListener listener) {

        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        // The caller's listener runs first and the dialog closes afterwards, with no flag to keep
        // it open.
        negativeButton.setOnClickListener(new SecurityDismissAfterListener(this, listener));
        return this;
    }

    public SecurityDialog setSoundDetection(SeekBar.OnSeekBarChangeListener listener,int soundValue) {
        soundLayout.setVisibility(View.VISIBLE);
        // Example: soundValue 70 shows "70dB" and the left label "50dB", and the slider progress
        // becomes 20. Only a value of exactly 0 makes the left label "0dB".
        soundValueView.setText(soundValue + "dB");
        soundLeftValueView.setText(soundValue==0 ? "0dB" : "50dB");
        // The slider stores the value minus 50; SoundSeekBarListener adds the 50 back when it
        // displays the label.
        soundSeekBar.setProgress(soundValue - 50);
        soundSeekBar.setOnSeekBarChangeListener(new SoundSeekBarListener(this, listener));
        return this;
    }

    public SecurityDialog setSoundCloseListener(View.OnClickListener listener) {
        soundCloseView.setText(activity.getString(R.string.security_setting_sound_detection_close));
        // Unlike the negative button, this closes the dialog before running the listener.
        soundCloseView.setOnClickListener(new SecurityDismissBeforeListener(this, listener));
        return this;
    }

    public void show() {
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    public SecurityDialog setCanceledOnTouchOutside(boolean onClick){
        dialog.setCanceledOnTouchOutside(onClick);
        return this;
    }

    /**
     * Password fields appear only through these methods; the getters below read the fields whether
     * or not they are visible.
     */
    public SecurityDialog showOriginalPasswordField(){
        originalPasswordEdit.setVisibility(View.VISIBLE);
        return this;
    }

    public SecurityDialog showNewPasswordField(){
        newPasswordEdit.setVisibility(View.VISIBLE);
        return this;
    }

    public SecurityDialog showConfirmPasswordField(){
        confirmPasswordEdit.setVisibility(View.VISIBLE);
        return this;
    }

    public String getOriginalPassword() {
        // Trimmed, so leading and trailing spaces in a password are dropped, and input that is
        // only whitespace gives an empty string.
        return originalPasswordEdit.getText().toString().trim();
    }

    public String getNewPassword() {
        return newPasswordEdit.getText().toString().trim();
    }

    public String getConfirmPassword() {
        return confirmPasswordEdit.getText().toString().trim();
    }
}
