/*
 * Shows the home_wall_cover_point toast, reaching ActivityHome through the callback's home field
 * for both the context and the string.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.ToastUtil2;

class WallCoverPointToast implements Runnable {
    WallCoverPointToast(WallCoverPointCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil2.getInstance(callback.home.context).showToast(callback.home.getString(R.string.home_wall_cover_point));
    }

    final WallCoverPointCallback callback;
}
