/*
 * Draws the frame twice, side by side, with a shared tilt and pan. Vertical presses step tilt, and
 * horizontal presses step pan, which wraps around 0..360. onDrawFrame copies tilt, roll and pan
 * into rotX, rotY and rotZ before the base updates, so changes from onMove show on the next frame.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

public class SplitViewRenderer extends FisheyeRenderer {

    float tilt = 130, roll = 0, pan = 0;

    SplitViewRenderer() {
        mountType = 4;

        zoom = 0.0f;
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
        int vpH = (int) (viewHeight / 2);
        int vpW = (int) (viewWidth / 2);
        // Each viewport is as tall as the full view width and starts half a width above the
        // vertical centre. For example, viewWidth 800 and viewHeight 1000 give vpW 400, vpTop0 100
        // and vpHeight 800.
        int vpTop0 = vpH - vpW;
        int vpHeight = vpW * 2;

        rotX = tilt;
        rotY = roll;
        rotZ = pan;

        updateZoom();
        updateRotation();
        updateProjection();

        updateTexture(buf, offset, len);

        // Two views side by side, each half the width, centred vertically
        drawViewport(viewX + 0, vpTop0 + viewY, vpW, vpHeight, 0.0f, 1, 0);

        // Differs from the first viewport only in its x position and in passing 0 instead of 1 as
        // the sixth argument.
        drawViewport(viewX + vpW, vpTop0 + viewY, vpW, vpHeight, 0.0f, 0, 0);
    }

    @Override
    public void onCruise(int state) {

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

    @Override
    public void onMove(int direction, int value) {

        if (direction == 1) {

            if (value == 1)
                tilt += 2.0f;
            else
                tilt -= 2.0f;
        } else {

            if (value == 1)
                pan -= 4;
            else
                pan += 4;
        }

        // The tilt floor is fixed at 90, while the ceiling comes from variableInfo.
        if (tilt < 90.0f)
            tilt = 90.0f;

        if (tilt > variableInfo.fRxMax)
            tilt = variableInfo.fRxMax;

        // Wrap-around: pan 360 plus 4 becomes 0, and 0 minus 4 becomes 360.
        if (pan > 360)
            pan = 0;
        if (pan < 0)
            pan = 360;
    }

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
}
