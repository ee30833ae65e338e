/*
 * Shows the charge-base wall-cover toast, reaching the home activity's context through the home
 * field of the callback that created it.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class ChargeBaseToastRunnable implements Runnable {
    final ChargeBaseCallback callback;

    ChargeBaseToastRunnable(ChargeBaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The context serves both the toast helper and the string lookup.
        ToastUtil2.getInstance(this.callback.home.context)
            .showToast(this.callback.home.context.getString(R.string.home_wall_cover_charge_base));
    }
}
