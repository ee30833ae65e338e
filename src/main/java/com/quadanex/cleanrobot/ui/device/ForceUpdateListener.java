package com.quadanex.cleanrobot.ui.device;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.quadanex.cleanrobot.utils.Constants;

/**
 * OK of the forced-update dialog: opens the app's download page (Constants.storeUrl). The dialog stays
 * open, so the app cannot be used until it is updated.
 */
class ForceUpdateListener implements View.OnClickListener {
    final ActivityDeviceList activity;

    ForceUpdateListener(ActivityDeviceList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.storeUrl)));
        } catch (ActivityNotFoundException e) {
            Log.e("Robot/AcDeviceList", "open store url", e);
        }
    }
}
