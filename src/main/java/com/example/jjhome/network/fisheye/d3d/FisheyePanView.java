/*
 * Shows one full-viewport fisheye view steered by discrete moves, drags, zoom steps and an
 * animated double-click zoom. On every frame its own pitch and the horizontal angle kept in roll
 * are combined with any live drag offset and copied into the view fields. A horizontal move
 * switches on cruise, which keeps turning in the last direction every frame until the next touch
 * down.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

public class FisheyePanView extends FisheyeRenderer {
    boolean dragging = false;
    float dragX = 0.0f;

    float dragY = 0.0f;
    /**
     * Direction of the last move, reused by cruise.
     */
    int lastY=0;
    int lastX=1;
    int cruise=0;

    float  pitch = 90.0f, yaw =0.0f, roll =0.0f;
    float zoom_diff = 0.04f;
    /**
     * 1 while a double-click animation owns viewZoom. It stays 1 after the end is reached until
     * onDown clears it, and while it is set onMove, onZoom and further double-clicks are ignored.
     */
    int   zooming = 0;

    FisheyePanView() {
        mode = 4;
        pitch = 90.0f;
        yaw = 00.0f;
        roll = 00.0f;
        viewZoom = 1.0f;
    }
    @Override
    public void onCreate(GL10 gl, int x, int y, int width, int height) {
        cameraRotX = 0;
        cameraRotY = 180;
        cameraRotZ = 0;
        setup(); setupGl(gl, x, y, width, height);
    }
    @Override
    public void onCruise(int cruiseOn) {
        cruise = cruiseOn;
    }
    @Override
    public void onDelete() { releaseGl(); releaseResources(); }
    @Override
    public void onDoubleClick(float x, float y) {
        if (zooming != 0)
            return;

        // Animate the zoom towards the opposite end
        zooming = 1;
        // Below 0.05 the animation runs up towards 1, otherwise down towards 0; from 0.5 it steps
        // −0.04 per frame and is clamped at 0 on the 13th frame.
        if (viewZoom < 0.05)
            zoom_diff = 0.04f;
        else
            zoom_diff = -0.04f;
    }

    @Override
    public void onDown(float x, float y) {
        zooming = 0;
        cruise = 0;
    }
    @Override
    public void onDrag(float x, float y) {

        dragX = x;dragY = y;
        dragging = true;

    }

    @Override
    public void onDrawFrame(GL10 gl, byte[] src, int width, int height) {
        updateFrame(src, width, height);
        if (zooming != 0)
        {
            viewZoom += zoom_diff;
            if ((zoom_diff < 0) && (viewZoom <= 0.0))
                viewZoom = 0.0f;
            if ((zoom_diff > 0) && (viewZoom >= 1.0))
                viewZoom = 1.0f;
        }
        else
        {
            // Outside the animation, updateZoom handles zoom.
            updateZoom();
        }
        if (cruise == 1)
            adjustView(0, lastY, this.rotateStep);

        updateCruise(); updateTilt(); updateRotation(); updateSpin(); updateInertia();
        // pitch plus the vertical drag feeds viewPitch, and roll plus the horizontal drag feeds
        // viewYaw.
        viewPitch = pitch+dragY; viewRoll=yaw;viewYaw = roll+dragX;
        renderView(viewX,viewY,viewWidth,viewHeight,0,1,0);
    }

    @Override
    public void onEndDrag(float x, float y) {
        if (dragging) {

            // Commits the drag: pitch is clamped to [90, fRxMax] and the horizontal angle jumps to
            // 0 above 360 or to 360 below 0.
            pitch+= y;
            if (pitch < 90.0f) pitch = 90.0f;
            if (pitch >angleLimits.fRxMax) pitch=angleLimits.fRxMax;
            roll+= x;
           
            if (roll > 360.0f) roll = 0.0f;
            if (roll < 0.0f) roll = 360.0f;

            dragX=0.0f;dragY=0.0f;
            dragging = false;
        }
    }
    @Override
    public void onMove(int x, int y) {
        if (zooming != 0)
            return;
        adjustView(x, y, 4.0f);
        lastY = y; lastX = x;
        // A horizontal move (x == 0) starts cruise; onDown stops it.
        if (lastX == 0)
            cruise = 1;
    }
    @Override
    public void onZoom(int dy) {
        if (zooming != 0)
            return;
        if (dy == 1) viewZoom -= 0.04f; else viewZoom += 0.04f;
    }

    /**
     * x == 1 steps pitch by 2 (up when y == 1); any other x turns the horizontal angle by
     * rotationSpeed, down when y == 1.
     */
    public void adjustView(int x, int y, float rotationSpeed) {
        if (x == 1)
        {
            if (y == 1)
                pitch += 2.0;
            else
                pitch -= 2.0;
        }
        else
        {
            if (y == 1)
                roll-= rotationSpeed;
            else
                roll+= rotationSpeed;
        }

        if (pitch < 90.0f) pitch = 90.0f;
        if (pitch > angleLimits.fRxMax) pitch = angleLimits.fRxMax;
        if (roll > 360.0f) roll = 0.0f;
        if (roll < 0.0f) roll = 360.0f;
    }
}
