package app.robot.map;

import android.content.Context;

import com.mivevo.model.MarkerBitmaps;

/**
 * A plain quad over the map's bounds.
 */
public class BoundsLayer extends MapLayer {

    public BoundsLayer(Context context) {
        super(context);
        icon = MarkerBitmaps.solid(0xfff5f5f5);
    }

    /**
     * quad holds four corners in model units, in the order (xMax,yMax), (xMax,yMin), (xMin,yMin),
     * (xMin,yMax); they are stored in strip order.
     */
    public void setVertices(float[] quad) {
        positions[0] = quad[6];
        positions[1] = quad[7];
        positions[2] = quad[4];
        positions[3] = quad[5];
        positions[4] = quad[0];
        positions[5] = quad[1];
        positions[6] = quad[2];
        positions[7] = quad[3];
        writePositions();
        visible = true;
    }
}
