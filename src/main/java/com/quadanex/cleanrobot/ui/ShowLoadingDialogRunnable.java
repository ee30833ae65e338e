/*
 * Builds and shows the full-screen loading dialog on the UI thread; showLoadingDialog and
 * startLoadingTimeout post it there.
 */
package com.quadanex.cleanrobot.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.R;

class ShowLoadingDialogRunnable implements Runnable{
    private final BaseActivity activity;

    ShowLoadingDialogRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing is shown once the activity is finishing.
        if (this.activity.isFinishing()) {
            return;
        }
        if (null != activity.loadingDialog) {
            // An earlier dialog is dismissed before the field is overwritten, so at most one
            // loading dialog stays on screen.
            activity.loadingDialog.dismiss();
        }
        activity.loadingDialog = new Dialog(activity, R.style.CustomProgressDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.loading, null);
        ImageView ivLoading = (ImageView) contentView.findViewById(R.id.loading_image);
        Animation anim = AnimationUtils.loadAnimation(activity.context, R.anim.loading_anim);
        ivLoading.startAnimation(anim);
        // -1 is MATCH_PARENT for both width and height, so the layout fills the dialog.
        activity.loadingDialog.setContentView(contentView, new LinearLayout.LayoutParams(-1,-1));
        // Not cancellable: back cannot close it; only a dismiss call or the timeout does.
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show();
    }
}
