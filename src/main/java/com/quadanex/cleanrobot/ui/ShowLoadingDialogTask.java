/*
 * Builds the same full-screen loading dialog as showLoadingDialog, posted to the UI thread by
 * showLoadingWithTimeout.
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

class ShowLoadingDialogTask implements Runnable{
    private final BaseActivity activity;

    ShowLoadingDialogTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A finishing activity gets no new dialog.
        if (activity.isFinishing()) {
            return;
        }
        if (null != activity.loadingDialog) {
            // Any earlier dialog is dismissed before being replaced, so at most one stays visible.
            activity.loadingDialog.dismiss();
        }
        activity.loadingDialog = new Dialog(activity, R.style.CustomProgressDialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.loading, null);
        ImageView ivLoading = (ImageView) contentView.findViewById(R.id.loading_image);
        Animation anim = AnimationUtils.loadAnimation(activity.context, R.anim.loading_anim);
        ivLoading.startAnimation(anim);
        // -1 means MATCH_PARENT, so the content fills the dialog in both directions.
        activity.loadingDialog.setContentView(contentView, new LinearLayout.LayoutParams(-1,-1));
        // Back cannot close it; it closes through the dismiss helpers or the queued timeout.
        activity.loadingDialog.setCancelable(false);
        activity.loadingDialog.show();
    }
}
