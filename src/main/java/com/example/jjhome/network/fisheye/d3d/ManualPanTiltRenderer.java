/*
 * Renders a steerable fisheye view where a direction press moves rotX or rotY once, then keeps
 * moving it every frame until onDown. A double click animates zoom between 0 and 1. Any press sets
 * moving, and onDrawFrame then calls sweepView with the last direction and value at a fixed step
 * of 0.5. Handlers only set fields. The rotation, projection, translation and scale updates in
 * onDrawFrame apply them.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

public class ManualPanTiltRenderer extends FisheyeRenderer {

    /**
     * Value of the last press, reused as the sweep sense: 1 decreases rotY and anything else
     * increases it. sweepView sets it to -1 or 1 at the yaw limits so the sweep reverses.
     */
    int lastMoveY = 0;
    /**
     * Direction of the last press. 1 keeps tilting rotX by 2 per frame until it stops at a limit;
     * anything else pans rotY.
     */
    int lastMoveX = 1;
    int moving = 0;
    float zoomStep = 0.04f;
    int autoZooming = 0;

    ManualPanTiltRenderer() {
        mountType = 4;
        rotX = 90;
        rotY = 0;
        rotZ = 0;
        zoom = 1;
    }

    @Override
    public void onCreate(GL10 gl, int width, int height, int dispWidth, int dispHeight) {
        baseRotX = 0.0f;
        baseRotY = 180.f;
        baseRotZ = 0.0f;
        initModel();

        initGL(gl, width, height, dispWidth, dispHeight);
    }

    @Override
    public void onDelete() {
        releaseGL();
        releaseModel();
    }

    @Override
    public void onDrawFrame(GL10 gl, byte[] buf, int offset, int len) {

        updateTexture(buf, offset, len);

        if (autoZooming != 0) {
            /* Animated zoom after a double click, stopping at 0 or 1 */
            zoom += zoomStep;
            if (zoomStep < 0.0f && zoom <= 0.0f)
                zoom = 0;
            if (zoomStep > 0.0f && zoom >= 1.0f)
                zoom = 1;
        } else {
            updateZoom();
        }

        // Example: after a press with direction 0 and value 1, rotY drops 0.5 per frame to fRyMin.
        // lastMoveY then becomes -1 and rotY climbs back toward fRyMax.
        if (moving == 1) // cruise in progress..
            sweepView(lastMoveX, lastMoveY, 0.5f);

        updateRotation();
        updateProjection();
        updateTranslation();
        updateScale();

        drawViewport(viewX, viewY, viewWidth, viewHeight, 0.0f, 1, 0);
    }

    @Override
    public void onZoom(int value) {

        // Manual zoom is ignored once the double-click animation starts, until onDown clears
        // autoZooming.
        if (autoZooming != 0)
            return;

        if (value == 1)
            zoom -= .04f;
        else
            zoom += .04f;
    }

    @Override
    public void onDoubleClick(float x, float y) {

        if (autoZooming != 0) // if in progress..
            return;

        autoZooming = 1;

        // Near zero counts as zoomed out, so zoom animates up to 1. Otherwise it animates down to
        // 0.
        if (zoom < 0.05) { // if in flat
            zoomStep = 0.04f;
        } else {
            zoomStep = -0.04f;
        }
    }

    public void sweepView(int direction, int value, float step) {

        if (direction == 1) {
            if (value == 1)
                rotX += 2.0f;
            else
                rotX -= 2.0f;
        } else {
            if (value == 1)
                rotY -= step;
            else
                rotY += step;
        }

        if (rotX < variableInfo.fRxMin)
            rotX = variableInfo.fRxMin;
        if (rotX > variableInfo.fRxMax)
            rotX = variableInfo.fRxMax;
        if (rotY < variableInfo.fRyMin) {
            rotY = variableInfo.fRyMin;
            lastMoveY = -1;
        }
        if (rotY > variableInfo.fRyMax) {
            rotY = variableInfo.fRyMax;
            lastMoveY = 1;
        }
    }

    /**
     * Single-press step: 2 for rotX, step for rotY, clamped to variableInfo without changing
     * lastMoveY.
     */
    public void rotateView(int direction, int value, float step) {

        if (direction == 1) {
            if (value == 1)
                rotX += 2.0f;
            else
                rotX -= 2.0f;
        } else {
            if (value == 1)
                rotY -= step;
            else
                rotY += step;
        }

        if (rotX < variableInfo.fRxMin)
            rotX = variableInfo.fRxMin;
        if (rotX > variableInfo.fRxMax)
            rotX = variableInfo.fRxMax;
        if (rotY < variableInfo.fRyMin) {
            rotY = variableInfo.fRyMin;
        }
        if (rotY > variableInfo.fRyMax) {
            rotY = variableInfo.fRyMax;
        }
    }

    @Override
    public void onDown(float x, float y) {

        autoZooming = 0;

        moving = 0;
    }

    @Override
    public void onMove(int direction, int value) {

        if (autoZooming != 0)
            return;

        // This first step is 2, larger than the 0.5 per frame that onDrawFrame applies afterwards.
        rotateView(direction, value, 2.0f);

        lastMoveY = value;
        lastMoveX = direction;
        moving = 1;
    }

    @Override
    public void onCruise(int state) {

    }

    @Override
    public void onDrag(float x, float y) {
    }

    @Override
    public void onEndDrag(float x, float y) {
    }
}
