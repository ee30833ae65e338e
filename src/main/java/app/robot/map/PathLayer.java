package app.robot.map;

import android.content.Context;

import com.mivevo.model.MarkerBitmaps;

/**
 * The delete mark drawn above the patrol flag being edited.
 */
public class PathLayer extends MapLayer {

    public PathLayer(Context context) {
        super(context);
        icon = MarkerBitmaps.delete();
    }

    /** Rebuilds the texture (on the GL thread) and hides the mark until it is placed again. */
    public void clear() {
        visible = false;
        if (icon == null || icon.isRecycled()) {
            icon = MarkerBitmaps.delete();
        }
        createTexture();
    }

    public void setPose(float[] pose) {
        draw(new float[]{pose[0], pose[1], (float) (Math.PI / 2)}, 0.3f);
    }

    public void updateRange(int positionLocation, int texCoordLocation) {
        draw(positionLocation, texCoordLocation);
    }
}
