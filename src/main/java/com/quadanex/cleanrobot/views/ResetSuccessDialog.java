package com.quadanex.cleanrobot.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;

/**
 * Tells the user a consumable's counter was reset; a tap outside closes it.
 */
public class ResetSuccessDialog extends Dialog {

    public ResetSuccessDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        TextView textView = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.device_page_margin);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(0xFFFFFFFF);
        textView.setText(R.string.set_success);
        setContentView(textView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
}
