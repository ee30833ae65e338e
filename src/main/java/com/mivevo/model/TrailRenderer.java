/*
 * Places the delete icon at a given x, y with a fixed angle, and keeps the texture id of the last
 * upload.
 */
package com.mivevo.model;

import android.content.Context;

/**
 * The delete mark drawn above the patrol flag being edited.
 */
public class TrailRenderer extends BaseLayer {

    public TrailRenderer(Context context) {
        super(context);
        this.iconBitmap = MarkerBitmaps.delete();
    }

    @Override
    public int uploadTexture() {
        this.boundTexture = super.uploadTexture();
        return this.boundTexture;
    }

    public void updatePose(float[] pose) {
        // Only the first two pose values are used; the angle is always pi/2.
        placeAt(new float[]{pose[0], pose[1], (float) (Math.PI / 2)}, 0.3F);
    }
}
