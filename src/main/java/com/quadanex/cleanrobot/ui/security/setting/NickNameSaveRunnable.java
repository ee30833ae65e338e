/*
 * Runs the activity's modifyDeviceName with the checked nickname; NickNameClickListener posts it
 * through runOnUiThread, so it runs on the UI thread.
 */
package com.quadanex.cleanrobot.ui.security.setting;

class NickNameSaveRunnable implements Runnable {

    final NickNameClickListener listener;
    final String nickName;

    NickNameSaveRunnable(NickNameClickListener listener, String nickName) {
        this.listener = listener;
        this.nickName = nickName;
    }

    @Override
    public void run() {
        listener.activity.modifyDeviceName(nickName);
    }
}
