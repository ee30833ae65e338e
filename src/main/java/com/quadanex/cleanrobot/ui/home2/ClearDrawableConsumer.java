/*
 * On each emitted value, removes the clean-plan map's drawable and then redraws. Because the clear
 * comes first, the redraw shows the map without it.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.graphics.drawable.Drawable;

import io.reactivex.functions.Consumer;

class ClearDrawableConsumer implements Consumer<String> {

    final ActivityCleanPlan plan;

    ClearDrawableConsumer(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void accept(String s) throws Exception {
        plan.mapDrawer.setMapDrawable((Drawable) null);
        plan.mapDrawer.redraw();
    }
}
