/*
 * Places the charger icon as a 0.3 m square at the stored pose, and lays it out again when the
 * resolution changes.
 */
package app.robot.map;

import android.content.Context;

import com.mivevo.model.MarkerBitmaps;

/**
 * The charger icon, at the pose the robot reports for its base.
 */
public class PointLayer extends MapLayer {
    private float[] pose;

    public PointLayer(Context context) {
        super(context);
        icon = MarkerBitmaps.charger();
    }

    public void setPose(float[] pose) {
        this.pose = pose;
        // The pose (1100, 1100) hides the icon instead of placing it.
        if (pose[0] == 1100 && pose[1] == 1100) {
            reset();
        } else {
            draw(pose, 0.3f);
        }
    }

    public float[] getPose() {
        return pose;
    }

    @Override
    public void setScale(float resolution) {
        super.setScale(resolution);
        // Before any pose arrives, only the resolution is stored.
        if (pose != null) {
            setPose(pose);
        }
    }

    @Override
    public void reset() {
        super.reset();
    }
}
