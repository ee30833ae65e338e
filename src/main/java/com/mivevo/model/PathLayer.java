/*
 * Keeps the last pose given to the charger icon and either places the icon there or clears it. The
 * pose is kept even when it clears the icon, and it is replayed after each resolution change.
 */
package com.mivevo.model;

import android.content.Context;

/**
 * The charger icon, placed at the pose the robot reports for its base.
 */
public class PathLayer extends BaseLayer {
    private float[] pose;

    public PathLayer(Context context) {
        super(context);
        this.iconBitmap = MarkerBitmaps.charger();
    }

    /**
     * The pose needs at least two values. It is stored before the check, so a pose with both
     * coordinates at 1100 is also kept and replayed later.
     */
    public void addPose(float[] pose) {
        this.pose = pose;
        if (pose[0] == 1100.0F && pose[1] == 1100.0F) {
            clearPath();
        } else {
            placeAt(pose, 0.3F);
        }
    }

    public float[] getPose() {
        return this.pose;
    }

    @Override
    public void setResolution(float resolution) {
        super.setResolution(resolution);
        // The base class updates the resolution first, then the stored pose is placed again.
        if (this.pose != null) {
            addPose(this.pose);
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.pose = null;
    }
}
