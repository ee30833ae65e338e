/*
 * Calls activity.updateState with 3, 2, 1 and 0, one second apart, on a background thread, and
 * ends after one last sleep.
 */
package com.quadanex.cleanrobot.ui.device;

class CountdownThread extends Thread {
    final ActivityConfigTip activity;

    CountdownThread(ActivityConfigTip activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int num = 3;
        while (num >= 0) {
            activity.updateState(num);
            num--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
