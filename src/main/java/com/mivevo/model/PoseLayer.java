/*
 * Keeps the latest pose and draws a navigation icon at it, treating the coordinates 1100, 1100 as
 * meaning no valid pose. processPose always records x and y. For a valid pose it also stores the
 * pose, passes the current resolution to a TrailRenderer and places the icon. While patrolling in
 * clean mode 13, it also feeds the trail renderer a point offset on y. draw does nothing while no
 * valid pose is held, and uploadTexture uploads the trail renderer's texture before its own.
 */
package com.mivevo.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mivevo.R;
import com.mivevo.view.MapView;

import java.util.Arrays;

public class PoseLayer extends BaseLayer {
    private static final String TAG = "p";
    private static final int drawableRes = R.drawable.map_navigation;
    private int cleanMode;
    private float[] currentPose;
    private int mode;
    /**
     * Both start at the 1100 value, so getPosX and getPosY report no position until processPose
     * runs.
     */
    private float posX = 1100.0F;
    private float posY = 1100.0F;
    private float[] patrolPose;
    private boolean patrolling;
    private TrailRenderer trailRenderer;
    /**
     * Stays -1 until setTargetId is called.
     */
    private int targetId = -1;

    public PoseLayer(Context context) {
        super(context);
        this.iconBitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes, (BitmapFactory.Options)null);
        this.trailRenderer = new TrailRenderer(this.context);
    }

    public void clearPose() {
        Log.i(TAG, "clearPose: mCurrentPose--> ");
        this.currentPose = null;
        // Besides dropping the pose, this moves the icon to the 1100 position, and draw then skips
        // it.
        this.placeAt(new float[]{1100.0F, 1100.0F, 0.0F}, 0.4F);
    }

    public int getTargetId() {
        return this.targetId;
    }

    public boolean isPatrolling() {
        return this.patrolling;
    }

    public float[] getPatrolPoseArray() {
        Log.i(TAG, "getPoseArray: mPatrolPose--> " + Arrays.toString(this.patrolPose));
        return this.currentPose;
    }

    public float getPosX() {
        return this.posX;
    }

    public float getPosY() {
        return this.posY;
    }

    public float[] getCurrentPose() {
        Log.i(TAG, "getPoseArray: mCurrentPose--> " + Arrays.toString(this.currentPose));
        return this.currentPose;
    }

    @Override
    public String toString() {
        return "{mPosX=" + this.posX + ", mPosY=" + this.posY + '}';
    }

    public void setCleanMode(int cleanMode) {
        this.cleanMode = cleanMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPatrolling(boolean patrolling) {
        this.patrolling = patrolling;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    @Override
    public int uploadTexture() {
        this.trailRenderer.uploadTexture();
        return super.uploadTexture();
    }

    public void updateTrail(int positionLocation, int texCoordLocation) {
        this.trailRenderer.draw(positionLocation, texCoordLocation);
    }

    public void processPose(float[] pose) {
        // The position getters follow every pose, including 1100, 1100.
        this.setPosX(pose[0]);
        this.setPosY(pose[1]);
        if (pose[0] == 1100.0F && pose[1] == 1100.0F) {
            Log.e("PointMap", "processPose: ---》processPose 无效" + Arrays.toString(pose));
            // Clearing currentPose here makes draw skip the icon.
            this.currentPose = null;
        } else {
            Log.e("PointMap", "coverNavigationPointNew: ---》processPose" + Arrays.toString(pose));
            this.currentPose = pose;
            Log.e("PointMap", "coverNavigationPointNew: ---》mCleanMode=" + this.cleanMode + ",,mCurrentPose" + Arrays.toString(this.currentPose));
            // Resolution is passed on before every valid update, so the trail renderer follows any
            // change to it.
            this.trailRenderer.setResolution(this.resolution);
            this.placeAt(pose, 0.4F);
            // Clean mode 13 while patrolling also drives the trail marker above the pose.
            if (this.cleanMode == 13 && this.patrolling) {
                this.patrolPose = pose;
                Log.e("PointMap", "coverNavigationPointNew: ---》mPatrolPose" + Arrays.toString(this.patrolPose));
                // The offset is 160 times screenScale on y, e.g. 320 with screenScale 2; the third
                // value is 0.
                this.trailRenderer.updatePose(new float[]{pose[0], pose[1] + MapView.screenScale * 160.0F, 0.0F});
            }

        }
    }

    @Override
    public void draw(int positionLocation, int texCoordLocation) {
        // Nothing is drawn until a valid pose arrives or after clearPose.
        if (this.currentPose == null) {
            return;
        }
        super.draw(positionLocation, texCoordLocation);
    }
}
