/*
 * Shows a position icon at a pose. The pair 1100, 1100 calls the inherited clearPath instead; any
 * other pose places the icon with a fixed argument of 0.2.
 */
package com.mivevo.model;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.mivevo.R;

public class PositionMarkerLayer extends BaseLayer {
    private static final int iconRes = R.drawable.map_position;

    public PositionMarkerLayer(Context context) {
        super(context);
        this.iconBitmap = BitmapFactory.decodeResource(context.getResources(), iconRes, (BitmapFactory.Options)null);
    }

    public void updateMarker(float[] pose) {
        if (pose[0] == 1100.0F && pose[1] == 1100.0F) {
            this.clearPath();
        } else {
            this.placeAt(pose, 0.2F);
        }
    }
}
