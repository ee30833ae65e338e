/*
 * Map layer that shows the map_navigation icon at the robot's pose. In clean mode 15 while
 * editing, it also feeds that pose, shifted in y, into a PathLayer. updatePose stores x and y and
 * treats (1100, 1100) as "no pose". Any other pose is drawn at scale 0.4, and draw renders only
 * while a pose is held. createTexture also clears the path layer.
 */
package app.robot.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mivevo.R;

import java.util.Arrays;

import app.robot.core.MapEventCallbacks;

public class NavigationMap extends MapLayer {
    private static final int iconRes = R.drawable.map_navigation;

    private float[] patrolPose; // 巡航路径点

    private int mode;

    private boolean editing;

    private int cleanMode;

    /**
     * Stored as given and only read back by getPointIndex; -1 until set.
     */
    private int pointIndex = -1;

    private float[] currentPose; // 当前坐标
    /**
     * 1100 is the value this class treats as "no pose", and it is also the starting value.
     */
    private float poseX = 1100;
    private float poseY = 1100;

    // mPathLayer
    private PathLayer pathLayer;

    public void setEditing(boolean b) {
        this.editing = b;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Dropping the pose makes draw skip. The inherited draw still receives the "no pose" value at
     * scale 0.4.
     */
    public void clearPose(){
        Log.i(TAG, "clearPose: mCurrentPose--> ");
        this.currentPose = null;
        this.draw(new float[]{1100, 1100, 0}, 0.4f);
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public boolean isEditing() {
        return editing;
    }

    public float[] getPatrolPose() {
        Log.i(TAG, "getPoseArray: mPatrolPose--> "+ Arrays.toString(patrolPose));
        return currentPose;
    }

    public float getPoseX() {
        return poseX;
    }

    public float getPoseY() {
        return poseY;
    }

    public float[] getCurrentPose() {
        Log.i(TAG, "getPoseArray: mCurrentPose--> "+ Arrays.toString(currentPose));
        return currentPose;
    }

    @Override
    public String toString() {
        return "{mPosX=" + poseX + ", mPosY=" + poseY + "}";
    }

    private static final String TAG = "q";

    public NavigationMap(Context context) {
        super(context);

        icon = BitmapFactory.decodeResource(context.getResources(), iconRes, null);

        pathLayer = new PathLayer(context);
    }

    public void setCleanMode(int cleanMode) {
        this.cleanMode = cleanMode;
    }

    public void setPoseX(float poseX) {
        this.poseX = poseX;
    }

    public void setPoseY(float poseY) {
        this.poseY = poseY;
    }

    @Override
    public int createTexture() {
        // The path layer is emptied whenever this layer's texture is recreated.
        pathLayer.clear();
        return super.createTexture();
    }

    public void updatePathRange(int start, int end) {
        pathLayer.updateRange(start, end);
    }

    /**
     * newPose needs at least two elements. x and y are stored before the check, so getPoseX and
     * getPoseY report 1100 after an invalid pose.
     */
    public void updatePose(float[] newPose) {
        setPoseX(newPose[0]);
        setPoseY(newPose[1]);
        if(newPose[0] == 1100 && newPose[1] == 1100){
            Log.e("PointMap", "processPose: ---》processPose 无效" + Arrays.toString(newPose));
            this.currentPose = null;
            return;
        }
        Log.e("PointMap", "coverNavigationPointNew: ---》mIsEdit  " + editing);
        this.currentPose = newPose;
        Log.e("PointMap", "coverNavigationPointNew: ---》mCleanMode=" + cleanMode + ",,mCurrentPose" + Arrays.toString(currentPose));
        // The path layer is given this layer's current resolution before it receives any pose.
        pathLayer.setScale(resolution);
        final float scale = 0.4f;
        this.draw(newPose, scale);
        // The copy sent to the path layer moves y by 160 × screenResolution and has 0 as its third
        // value; e.g. screenResolution 2 adds 320.
        if (cleanMode == 15 && editing) {
            patrolPose = newPose;
            Log.e("PointMap", "coverNavigationPointNew: ---》mPatrolPose"+Arrays.toString(patrolPose));
            float[] pathPose = new float[]{newPose[0], newPose[1] + 160 * MapEventCallbacks.screenResolution, 0};
            pathLayer.setPose(pathPose);
        }

    }

    /**
     * Nothing is drawn after an invalid pose or clearPose until a valid pose arrives.
     */
    @Override
    public void draw(int sharderProgram, int shaderTexture) {
        if (currentPose == null) return;
        super.draw(sharderProgram, shaderTexture);
    }


}
