/*
 * Ignores the emitted string and clears the ActivityHome map manager's background by setting a
 * null Drawable each time an item arrives.
 */
package com.quadanex.cleanrobot.ui.home;

import android.graphics.drawable.Drawable;

import io.reactivex.functions.Consumer;

class ClearDrawableConsumer implements Consumer<String> {
    ClearDrawableConsumer(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void accept(String s) throws Exception {
        home.mapManager.setBackground((Drawable) null);
    }

    final ActivityHome home;
}
