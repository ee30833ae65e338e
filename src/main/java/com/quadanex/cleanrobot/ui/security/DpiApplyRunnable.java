/*
 * Runs on the UI thread after a resolution change succeeds. It toasts the device's reply, then
 * shows and stores the label for the requested level. Finally it queries the device's current
 * resolution, and center.settingListener refreshes the label from that reply.
 */
package com.quadanex.cleanrobot.ui.security;

import com.example.jjhome.network.DeviceUtils;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.quadanex.cleanrobot.video.utils.ToastUtil;

class DpiApplyRunnable implements Runnable {
    private final DpiSelectListener holder;
    private final Object value;

    DpiApplyRunnable(DpiSelectListener holder, Object value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public void run() {
        ToastUtil.showToast(holder.center, "" + value);
        // Level 1 maps to the high label and 0 to standard. Any other value, such as the 2 sent
        // for smooth, maps to the smooth label. The label text itself is what gets saved under
        // settingDpi.
        if (holder.resolution == 1) {
            holder.center.dpiText.setText(holder.center.getString(R.string.security_setting_resolution_h));
            SharePrefUtil.putString("settingDpi", holder.center.getString(R.string.security_setting_resolution_h));
        } else if (holder.resolution == 0) {
            holder.center.dpiText.setText(holder.center.getString(R.string.security_setting_resolution_sd));
            SharePrefUtil.putString("settingDpi", holder.center.getString(R.string.security_setting_resolution_sd));
        } else {
            holder.center.dpiText.setText(holder.center.getString(R.string.security_setting_resolution_smooth));
            SharePrefUtil.putString("settingDpi", holder.center.getString(R.string.security_setting_resolution_smooth));
        }
        DeviceUtils.searchVideoDpi(holder.center.deviceId, holder.center.settingListener);
    }
}
