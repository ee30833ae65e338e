/*
 * Renders a ceiling-mounted fisheye view. Direction buttons step rotX and rotZ, and onZoom steps
 * the zoom. Touch, drag, double click and cruise are ignored. onDrawFrame runs the base zoom,
 * rotation and projection updates before uploading the frame, so a press shows on the next frame.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

public class CeilingViewRenderer extends FisheyeRenderer {

    float offset = 0.0f;

    CeilingViewRenderer() {
        mountType = 1;
        rotX = 90;
        rotY = 0;
        rotZ = 90;
        zoom = 0;
    }

    @Override
    public void onCreate(GL10 gl, int width, int height, int dispWidth, int dispHeight) {
        baseRotX = -90.0f;
        baseRotY = 0.0f;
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

        updateZoom();
        updateRotation();
        updateProjection();

        updateTexture(buf, offset, len);
        drawViewport(viewX, viewY, viewWidth, viewHeight, 0.0f, 1, 0);
    }

    @Override
    public void onDown(float x, float y) {
    }

    @Override
    public void onDrag(float x, float y) {
    }

    @Override
    public void onEndDrag(float x, float y) {
    }

    /**
     * Direction 1 tilts rotX by 2 per press. Any other direction turns rotZ by 4, with value 1
     * decreasing it. Both are then clamped to the ranges in variableInfo.
     */
    @Override
    public void onMove(int direction, int value) {

        if (direction == 1) {
            if (value == 1)
                rotX += 2.0f;
            else
                rotX -= 2.0f;
        } else {
            if (value == 1)
                rotZ -= 4;
            else
                rotZ += 4;
        }

        if (rotX < variableInfo.fRxMin)
            rotX = variableInfo.fRxMin;
        if (rotX > variableInfo.fRxMax)
            rotX = variableInfo.fRxMax;


        if (rotZ < variableInfo.fRzMin)
            rotZ = variableInfo.fRzMin;
        if (rotZ > variableInfo.fRzMax)
            rotZ = variableInfo.fRzMax;
    }

    /**
     * Value 1 changes zoom by -0.04 and any other value by +0.04. No limit is applied here.
     */
    @Override
    public void onZoom(int value) {
        if (value == 1)
            zoom -= .04f;
        else
            zoom += .04f;
    }

    @Override
    public void onDoubleClick(float x, float y) {

    }

    @Override
    public void onCruise(int state) {

    }

}
