package com.mivevo.model;

import android.content.Context;

/**
 * A plain quad behind the grid covering the map's bounds.
 */
public class BackgroundLayer extends BaseLayer {

    public BackgroundLayer(Context context) {
        super(context);
        this.iconBitmap = MarkerBitmaps.solid(0xfff5f5f5);
    }

    /**
     * quad holds four corners in map units, in the order (xMax,yMax), (xMax,yMin), (xMin,yMin),
     * (xMin,yMax); they are stored in strip order.
     */
    public void processPose(float[] quad) {
        this.vertices[0] = quad[6];
        this.vertices[1] = quad[7];
        this.vertices[2] = quad[4];
        this.vertices[3] = quad[5];
        this.vertices[4] = quad[0];
        this.vertices[5] = quad[1];
        this.vertices[6] = quad[2];
        this.vertices[7] = quad[3];
        writeVertices();
        this.visible = true;
    }
}
