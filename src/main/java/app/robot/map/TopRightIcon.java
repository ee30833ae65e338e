/*
 * Map layer whose icon is decoded from the top_r drawable when it is built; draw(pos) passes the
 * position to the inherited draw at a fixed 0.2 scale.
 */
package app.robot.map;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.mivevo.R;

public class TopRightIcon extends MapLayer {
    private static final int iconRes = R.drawable.top_r;

    public TopRightIcon(Context context) {
        super(context);

        icon = BitmapFactory.decodeResource(context.getResources(), iconRes, null);
    }

    public void draw(float[] pos) {
        this.draw(pos, 0.2f);
    }
}
