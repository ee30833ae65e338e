/*
 * Shows a reset-password message dialog with no title bar that does not close when the user
 * touches outside it. The Dialog and its views are built lazily on the first setMessage call, so
 * setMessage must come before setConfirmButton. Until then, show and dismiss quietly do nothing.
 */
package com.quadanex.cleanrobot.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;

/**
 * 重置密码dialog
 */

public class ResetPasswordDialog{
    private Context context;
    private Dialog dialog;
    private TextView messageView;
    private ImageView imageView;
    private Button confirmButton;

    public  ResetPasswordDialog(Context context){
        this.context = context;
    }
    public void setMessage(String message){
        // Later calls reuse the existing dialog and only replace the message text.
        if(this.dialog == null){
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_reset_psw);
            dialog.setCanceledOnTouchOutside(false);
            confirmButton = dialog.findViewById(R.id.dialog_btn_confirm);
            imageView = dialog.findViewById(R.id.dialog_iv_img);
            messageView = dialog.findViewById(R.id.dialog_set_tv_msg);
        }
        this.messageView.setText(message);
    }

    public void show(){
        if(dialog != null){
            dialog.show();
        }
    }

    /**
     * The caller's listener is attached directly, so a confirm click does not close the dialog
     * unless that listener calls dismiss.
     */
    public void setConfirmButton(String text,View.OnClickListener listener){
        this.confirmButton.setText(text);
        this.confirmButton.setOnClickListener(listener);
    }

    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

}
