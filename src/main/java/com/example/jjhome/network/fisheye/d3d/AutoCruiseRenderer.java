/*
 * Renders a fisheye frame as a steerable view whose pitch and yaw are changed by direction
 * buttons, drags and an automatic horizontal sweep. A double click animates zoom between 0 and 1.
 * Input handlers only change fields. onDrawFrame runs the zoom animation or the base zoom update,
 * advances the sweep, then copies pitch and yaw plus any live drag offset into rotX and rotY
 * before drawing. onDown stops both the animation and the sweep, and it is the only place that
 * sets autoZooming back to 0.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

public class AutoCruiseRenderer extends FisheyeRenderer {

    /**
     * Committed view angles. rotX, rotY and rotZ are rebuilt from these every frame, so a direct
     * write to rotX would be overwritten.
     */
    float pitch, yaw, roll;
    boolean dragging = false;
    /**
     * Offset of the drag in progress. It is shown on top of pitch and yaw until onEndDrag folds it
     * in and resets it to 0.
     */
    float dragX = 0, dragY = 0;
    /**
     * Sweep sense, passed as the value argument to sweepView: 1 decreases yaw and anything else
     * increases it. sweepView flips it to -1 or 1 when yaw hits a limit.
     */
    int sweepDirection = 0;
    int lastMode = 1;
    int cruiseState = 0;
    float zoomStep = 0.04f;
    int autoZooming = 0;

    AutoCruiseRenderer() {
        mountType = 4;
        pitch = 90;
        yaw = 0;
        roll = 0;
        zoom = 1;
    }

    @Override
    public void onCreate(GL10 gl, int width, int height, int dispWidth, int dispHeight) {
        baseRotX = 0.0f;
        baseRotY = 180.f;
        baseRotZ = 0.0f;
        initModel();

        initGL(gl, width, height, dispWidth, dispHeight);

        // Pitch range 80..100 around the starting pitch of 90, enforced by the clamps in
        // sweepView, rotateView and onEndDrag.
        variableInfo.fRxMax = 100.0f;
        variableInfo.fRxMin = 80.0f;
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

        // Direction 0 moves yaw by cruiseStep each frame and reverses at the limits. At fRyMax
        // sweepDirection becomes 1, so yaw decreases until fRyMin sets it to -1.
        if (cruiseState == 1) // auto cruise in progress
            sweepView(0, sweepDirection, cruiseStep);

        updateRange();
        updateRotation();
        updateTranslation();
        updateProjection();
        updateScale();

        /* Apply the pending drag offset on top of the current view */
        rotX = pitch + dragY;
        rotY = yaw + dragX;
        rotZ = roll;

        // Clamped here because dragX can push rotY past the yaw limits before the drag is
        // committed.
        if (rotY < variableInfo.fRyMin)
            rotY = variableInfo.fRyMin;
        if (rotY > variableInfo.fRyMax)
            rotY = variableInfo.fRyMax;

        drawViewport(viewX, viewY, viewWidth, viewHeight, 0.0f, 1, 0);
    }

    @Override
    public void onZoom(int value) {

        // Manual zoom is ignored once the animation starts, until onDown. Reaching 0 or 1 does not
        // clear autoZooming.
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

        // Near zero counts as zoomed out, so the animation runs up to 1. Otherwise it runs down to
        // 0, which takes about 25 frames from 1 at 0.04 per frame.
        if (zoom < 0.05) { // if in flat
            zoomStep = 0.04f;
        } else {
            zoomStep = -0.04f;
        }
    }

    /**
     * Same stepping as rotateView, but it also reverses sweepDirection at the yaw limits so
     * repeated calls bounce between fRyMin and fRyMax. Direction 1 changes pitch by a fixed 2
     * whatever the step.
     */
    public void sweepView(int direction, int value, float step) {

        if (direction == 1) {
            if (value == 1)
                pitch += 2.0f;
            else
                pitch -= 2.0f;
        } else {
            if (value == 1)
                yaw -= step;
            else
                yaw += step;
        }

        if (pitch < variableInfo.fRxMin)
            pitch = variableInfo.fRxMin;
        if (pitch > variableInfo.fRxMax)
            pitch = variableInfo.fRxMax;
        if (yaw < variableInfo.fRyMin) {
            yaw = variableInfo.fRyMin;
            sweepDirection = -1;
        }
        if (yaw > variableInfo.fRyMax) {
            yaw = variableInfo.fRyMax;
            sweepDirection = 1;
        }
    }

    public void rotateView(int direction, int value, float step) {

        if (direction == 1) {
            if (value == 1)
                pitch += 2.0f;
            else
                pitch -= 2.0f;
        } else {
            if (value == 1)
                yaw -= step;
            else
                yaw += step;
        }

        if (pitch < variableInfo.fRxMin)
            pitch = variableInfo.fRxMin;
        if (pitch > variableInfo.fRxMax)
            pitch = variableInfo.fRxMax;
        if (yaw < variableInfo.fRyMin) {
            yaw = variableInfo.fRyMin;
        }
        if (yaw > variableInfo.fRyMax) {
            yaw = variableInfo.fRyMax;
        }
    }

    @Override
    public void onDown(float x, float y) {

        autoZooming = 0;

        cruiseState = 0;
    }

    @Override
    public void onDrag(float x, float y) {

        dragX = x;
        dragY = y;
        dragging = true;
    }


    @Override
    public void onEndDrag(float x, float y) {

        if (dragging) {

            pitch += y;
            yaw += x;
            dragX = 0f;
            dragY = 0f;

            if (pitch < variableInfo.fRxMin)
                pitch = variableInfo.fRxMin;
            if (pitch > variableInfo.fRxMax)
                pitch = variableInfo.fRxMax;
            if (yaw < variableInfo.fRyMin)
                yaw = variableInfo.fRyMin;
            if (yaw > variableInfo.fRyMax)
                yaw = variableInfo.fRyMax;

            dragging = false;
        }
    }


    @Override
    public void onMove(int direction, int value) {

        if (autoZooming != 0)
            return;

        // The press also sets the sweep sense, so a horizontal press (direction 0) starts a cruise
        // that continues the same way. A vertical press leaves cruiseState unchanged.
        rotateView(direction, value, 2.0f);
        sweepDirection = value;
        lastMode = direction;

        if (lastMode == 0)
            cruiseState = 1;
    }


    @Override
    public void onCruise(int state) {

        // Any value other than 1 stops the sweep in onDrawFrame.
        cruiseState = state;
    }

}
