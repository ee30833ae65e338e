/*
 * Builds a general message dialog from one layout, with an optional title, message, edit box and
 * one or two buttons. create() must run before any setter, and setters return this for chaining.
 * Positive clicks go through TextDialogDismissFlagListener and negative clicks through
 * TextDialogDismissAfterListener; both read the package-private activity and dialog fields. Adding
 * a negative button also reveals a divider and swaps the positive button's background, so the two
 * buttons are styled as a pair.
 */
package com.quadanex.cleanrobot.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;

/**
 * 文本dialog
 */
public class TextDialog {
    /**
     * Package-private so the listener classes can check it before dismissing.
     */
    Activity         activity;
    Dialog           dialog;
    private Button negativeButton, positiveButton;
    private TextView titleView;// 标题
    private TextView messageView;// 消息内容
    private EditText editText;// 编辑框

    private LinearLayout layout;
    private View         buttonLine;

    public TextDialog(Activity activity) {
        this.activity = activity;
    }

    // dialog构造
    public TextDialog create() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_robot, null);

        layout = (LinearLayout) contentView.findViewById(R.id.layout_bg);
        titleView = (TextView) contentView.findViewById(R.id.dialog_text_title);
        messageView = (TextView) contentView.findViewById(R.id.dialog_text_message);
        negativeButton = (Button) contentView.findViewById(R.id.dialog_negative_button);
        positiveButton = (Button) contentView.findViewById(R.id.dialog_positive_button);
        buttonLine = (View) contentView.findViewById(R.id.dialog_button_line);
        editText = (EditText) contentView.findViewById(R.id.dialog_edit_text);
        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(contentView);
        int dimenDialogWidth   = activity.getResources().getDimensionPixelOffset(
              R.dimen.dialog_width);
        FrameLayout.LayoutParams dialogWidth            = new FrameLayout.LayoutParams(
              dimenDialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The dialog_width pixels fix the root layout's width, and the height wraps the content.
        layout.setLayoutParams(dialogWidth);

        return this;
    }

    public TextDialog setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public TextDialog setOnDismissListener(
          DialogInterface.OnDismissListener onDismissListener) {
        // Registered on the Dialog itself, so it fires on dismissals from the button listeners,
        // dismiss() and the first half of reshow().
        dialog.setOnDismissListener(onDismissListener);
        return this;
    }

    public TextDialog setMessage(String message) {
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
     * @return TextDialog
     */
    public TextDialog setPositiveButton(String text,
                                        View.OnClickListener listener, boolean onClick) {
        // Visibility is left as the layout defines it, unlike the negative button, which is made
        // visible explicitly.
        positiveButton.setText(text);
        // With onClick true the dialog closes before the listener runs; with false only the
        // listener runs.
        positiveButton.setOnClickListener(new TextDialogDismissFlagListener(this, onClick, listener));
        return this;
    }

    /**
     * 设置积极按钮
     *
     * @param text     文本
     * @param listener 监听事件
     * @return TextDialog
     */
    public TextDialog addPositiveButton(String text, View.OnClickListener listener) {
        // A positive button that always closes the dialog before its listener runs.
        setPositiveButton(text, listener, true);
        return this;
    }

    /**
     * 设置消极按钮
     *
     * @param text     文本
     * @param listener 监听事件
     * @return TextDialog
     */
    public TextDialog setNegativeButton(String text,
                                        View.OnClickListener listener) {
        buttonLine.setVisibility(View.VISIBLE);
        // Once a negative button exists, the positive one switches to the dialog_right_selector
        // drawable.
        positiveButton.setBackground(activity.getResources().getDrawable(R.drawable.dialog_right_selector));

        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        // The listener runs before the dialog closes, so it can still call getText().
        negativeButton.setOnClickListener(new TextDialogDismissAfterListener(this, listener));

        return this;
    }

    public void reshow() {
        if (activity != null && !activity.isFinishing()) {
            // Dismissing and then showing redisplays the dialog even if it was already visible. A
            // registered OnDismissListener fires on the dismiss step.
            dialog.dismiss();
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**************** 扩展方法 ****************/
    // 展示编辑框
    public TextDialog setHint(String hint) {
        editText.setVisibility(View.VISIBLE);
        editText.setHint(hint);
        return this;
    }

    public TextDialog setText(String text) {
        editText.setVisibility(View.VISIBLE);
        editText.setText(text);
        // The cursor moves to the end of the text, so "abc" puts it at index 3. Null or empty text
        // leaves the selection alone.
        if (!TextUtils.isEmpty(text)) {
            editText.setSelection(text.length());
        }
        return this;
    }

    public TextDialog setCancelable(boolean isCancelable) {
        // False also stops the back key from closing the dialog.
        dialog.setCancelable(isCancelable);
        return this;
    }

    public String getText() {
        // Trimmed, so text that is only spaces comes back as an empty string.
        return editText.getText().toString().trim();
    }

    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
