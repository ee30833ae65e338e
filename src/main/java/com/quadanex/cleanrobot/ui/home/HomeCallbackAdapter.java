/*
 * Implements MapDataParseListener without declaring methods of its own, keeping only a reference
 * to ActivityHome.
 */
package com.quadanex.cleanrobot.ui.home;

import com.mivevo.view.MapDataParseListener;

class HomeCallbackAdapter implements MapDataParseListener {
    HomeCallbackAdapter(ActivityHome home) {
        this.home = home;
    }

    final ActivityHome home;
}
