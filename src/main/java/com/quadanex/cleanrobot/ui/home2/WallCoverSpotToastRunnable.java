/*
 * Shows the wall-cover-spot toast, reaching the home activity through the callback that created it
 * for both the helper context and the string.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class WallCoverSpotToastRunnable implements Runnable {
    final WallCoverSpotCallback callback;

    WallCoverSpotToastRunnable(WallCoverSpotCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.callback.home.context)
            .showToast(this.callback.home.getString(R.string.home_wall_cover_spot));
    }
}
