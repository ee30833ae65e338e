/*
 * On each emitted value, sets the home map controller's drawable to null. The emitted string is
 * never read, and no redraw is requested here.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.graphics.drawable.Drawable;

import io.reactivex.functions.Consumer;

class ClearMapDrawableConsumer implements Consumer<String> {

    final ActivityHome2 home;

    ClearMapDrawableConsumer(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void accept(String s) throws Exception {
        home.mapController.setMapDrawable((Drawable) null);
    }
}
