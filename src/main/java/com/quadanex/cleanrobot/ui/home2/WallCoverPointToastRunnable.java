/*
 * Shows the wall-cover-point toast, reaching the home activity through the callback that created
 * it for both the helper context and the string.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class WallCoverPointToastRunnable implements Runnable {
    final WallCoverPointCallback callback;

    WallCoverPointToastRunnable(WallCoverPointCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(this.callback.home.context)
            .showToast(this.callback.home.getString(R.string.home_wall_cover_point));
    }
}
