/*
 * Builds a room-naming dialog with a text field and two buttons, inflated from a layout in
 * create() and sized to the dialog_width dimension. create() must run before setPositiveListener,
 * show, dismiss or getText, because those use the views and the Dialog built there. Button clicks
 * go through CustomRoomNegativeListener and CustomRoomPositiveListener, which are handed this
 * wrapper; the positive one also gets the caller's listener. show and dismiss act only while the
 * owning activity exists and is not finishing.
 */
package com.quadanex.cleanrobot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.AccountValidator;

/**
 * 自定义房间命名dialog, 带输入框组件
 */
public class CustomRoomDialog {
    private Activity activity;
    private Button   negativeButton, positiveButton;
    private Dialog   dialog;
    private RelativeLayout layout;
    private EditText input;

    /**
     * While this is true, show skips the foreground-activity check and displays the dialog
     * whenever the activity is alive.
     */
    private boolean checkEnabled = true;

    public CustomRoomDialog(Activity activity) {
        this.activity = activity;
    }

    public CustomRoomDialog create() {
        View contentView = LayoutInflater.from(activity).inflate(
              R.layout.dialog_custom_room, null);

        layout = (RelativeLayout) contentView.findViewById(R.id.dialog_custom_layout);
        negativeButton = (Button) contentView.findViewById(R.id.dialog_negative_button);
        positiveButton = (Button) contentView.findViewById(R.id.dialog_positive_button);
        input = (EditText)contentView.findViewById(R.id.dialog_custom_rename_edit);
        // 定义Dialog布局和参数
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(contentView);

        negativeButton.setOnClickListener(new CustomRoomNegativeListener(this));

        // getDimensionPixelOffset turns the dialog_width dimension into whole pixels. Setting it
        // on the root layout fixes the content width, while the height wraps the content.
        int dimenDialogWidth   = activity.getResources().getDimensionPixelOffset(
              R.dimen.dialog_width);
        FrameLayout.LayoutParams dialogWidth            = new FrameLayout.LayoutParams(
              dimenDialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(dialogWidth);

        return this;
    }

    public void dismiss(){
        if(activity != null && !activity.isFinishing()){
            dialog.dismiss();
        }
    }

    /**
     * 获取dialog输入值
     */
    public String getText() {
        // The text is trimmed, so input that is only whitespace comes back as an empty string.
        return input.getText().toString().trim();
    }

    public void show() {
        if(activity != null && !activity.isFinishing()){
            // Only when checkEnabled is false and the device runs Android 9 (API 28) or later,
            // show returns without displaying unless AccountValidator.isTopActivity accepts this
            // activity's simple class name.
            if(!checkEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !AccountValidator
                  .isTopActivity(activity.getClass().getSimpleName(), activity)){
                return;
            }
            dialog.show();
        }
    }
    /**
     * Replaces any earlier positive listener, wrapping the caller's listener together with this
     * dialog.
     */
    public CustomRoomDialog setPositiveListener(View.OnClickListener listener){
        positiveButton.setOnClickListener(new CustomRoomPositiveListener(this, listener));
        return this;
    }
}
