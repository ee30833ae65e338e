/*
 * Runnable whose run does nothing. The stored home activity is never read.
 */
package com.quadanex.cleanrobot.ui.home2;

class EmptyRunnable implements Runnable {

    final ActivityHome2 home;

    EmptyRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        /** Empty **/
    }
}
