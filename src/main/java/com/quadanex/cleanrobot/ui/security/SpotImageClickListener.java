/*
 * Click handler for the spot image. Unless areaCleanFlag is 1, it toasts the complete-clean
 * message and leaves the popup open. Otherwise it starts the timer with 767 and dismisses the
 * popup.
 */
package com.quadanex.cleanrobot.ui.security;

import android.view.View;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class SpotImageClickListener implements View.OnClickListener {
  final ActivitySecurity activity;

  SpotImageClickListener(ActivitySecurity security) {
        this.activity = security;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_spot_image) {
            if (activity.areaCleanFlag != 1) {
                ToastUtil2.getInstance(activity.context).showToast(activity.getString(R.string.home_complete_clean));
                return;
            }
            activity.startTimer(767);
            activity.popupWindow.dismiss();
        }
    }
}
