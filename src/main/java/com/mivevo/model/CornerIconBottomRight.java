/*
 * Corner marker layer that decodes the bottom_r drawable as its icon and places it at a pose
 * through the inherited placeAt, with a fixed second argument of 0.2.
 */
package com.mivevo.model;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.mivevo.R;

public class CornerIconBottomRight extends BaseLayer {
    private static final int iconRes = R.drawable.bottom_r;

    public CornerIconBottomRight(Context context) {
        super(context);
        this.iconBitmap = BitmapFactory.decodeResource(context.getResources(), iconRes, (BitmapFactory.Options)null);
    }

    public void placeAt(float[] pose) {
        this.placeAt(pose, 0.2F);
    }
}
