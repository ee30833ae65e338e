/*
 * Shows the home_wall_cover_spot toast, reaching ActivityHome through the callback's home field
 * for both the context and the string.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class WallCoverSpotToast implements Runnable {
    WallCoverSpotToast(WallCoverSpotCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(callback.home.context).showToast(callback.home.getString(R.string.home_wall_cover_spot));
    }

    final WallCoverSpotCallback callback;
}
