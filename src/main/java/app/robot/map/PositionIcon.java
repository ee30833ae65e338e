/*
 * Map layer showing the map_position drawable. draw(pos) draws at scale 0.35, but a position of
 * (1100, 1100) resets the layer instead.
 */
package app.robot.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.mivevo.R;

public class PositionIcon extends MapLayer {
    private static final int iconRes = R.drawable.map_position;

    public PositionIcon(Context context) {
        super(context);

        icon = BitmapFactory.decodeResource(context.getResources(), iconRes, null);
    }

    public void draw(float[] pos) {
        // (1100, 1100) is the same "no pose" value that NavigationMap uses.
        if (pos[0] == 1100 && pos[1] == 1100) {
            reset();
        } else {
            this.draw(pos, 0.35f);
        }
    }
}
