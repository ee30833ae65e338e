/*
 * Handles a settings response on the setting screen. A result of 0 toasts success and deletes the
 * "memoryMap" cache file. Any other result only toasts failure.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.ui.home.ActivityDeviceSetting;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.CacheFileUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class MemoryMapSaveRunnable implements Runnable {

    final ActivityDeviceSetting setting;

    MemoryMapSaveRunnable(ActivityDeviceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        if (setting.response.getResult() == 0) {
            ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.set_success));
            // Deleting only after success means the cached memory map is kept whenever the request
            // fails.
            CacheFileUtil.deleteCacheFile(setting.context, "memoryMap");
        } else {
            ToastUtil2.getInstance(setting.context).showToast(setting.getString(R.string.set_failed));
        }
    }
}
