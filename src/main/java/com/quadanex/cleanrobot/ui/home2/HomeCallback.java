/*
 * EventCallback that holds the home activity and declares no methods of its own.
 */
package com.quadanex.cleanrobot.ui.home2;

import base.core.callback.EventCallback;

class HomeCallback implements EventCallback {

    final ActivityHome2 home;

    HomeCallback(ActivityHome2 home) {
        this.home = home;
    }
}
