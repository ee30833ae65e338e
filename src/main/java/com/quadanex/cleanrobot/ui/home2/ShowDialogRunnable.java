/*
 * Completes a map list request: only while mRequestMapList is set does it move the pager to
 * mMapIndex, clear the flag, show the map manage dialog if hidden, and hide loading.
 */
package com.quadanex.cleanrobot.ui.home2;

class ShowDialogRunnable implements Runnable {
    final ActivityHome2 home;

    ShowDialogRunnable(ActivityHome2 activity) {
        this.home = activity;
    }

    @Override
    public void run() {
        if (this.home.mRequestMapList) {
            if (this.home.memoryMapList.size() > 0 && this.home.mapViewPager != null) {
                this.home.mapViewPager.setCurrentItem(this.home.mMapIndex);
            }
            this.home.mRequestMapList = false;
            if (this.home.mapManageDialog != null && !this.home.mapManageDialog.isShowing()) {
                this.home.mapManageDialog.show();
            }
            this.home.dismissLoadingDialog();
        }
    }
}
