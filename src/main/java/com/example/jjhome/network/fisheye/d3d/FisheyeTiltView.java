/*
 * Shows one full-viewport fisheye view in mode 1 with no camera rotation, starting at pitch −60
 * and zoom 0. Only onMove and onZoom react to input, and they change the view fields directly;
 * every other input and cruise callback is empty.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

public class FisheyeTiltView extends FisheyeRenderer {
    float ceilingOffset = 0;
    FisheyeTiltView() { mode = 1;viewPitch = -60.0f;viewRoll=0.0f;viewYaw=0.0f;viewZoom=0.0f; }
    @Override
    public void onCreate(GL10 gl, int x, int y, int width, int height) {
        cameraRotX = 0;
        // Unlike the other views in this package, cameraRotY stays 0.
        cameraRotY = 0;
        cameraRotZ = 0;

        setup(); setupGl(gl, x, y, width, height);
    }
    @Override
    public void onCruise(int cruiseOn) {}
    @Override
    public void onDelete() {
        releaseGl();
        releaseResources();
    }
    @Override
    public void onDoubleClick(float x, float y) {}
    @Override
    public void onDown(float x, float y) {}
    @Override
    public void onDrag(float x, float y) {}

    @Override
    public void onDrawFrame(GL10 gl, byte[] src, int width, int height) {
        updateZoom();
        updateTilt(); updateRotation();
        // The frame is uploaded after the zoom, tilt and rotation updates and just before
        // rendering.
        updateFrame(src, width, height);
        renderView(viewX, viewY, viewWidth, viewHeight, 0, 1, 0);
    }
    @Override
    public void onEndDrag(float x, float y) {}

    @Override
    public void onMove(int x, int y) {
        // x == 1 steps pitch by 2 and any other x steps yaw by 4, with y == 1 choosing the
        // positive direction; pitch is clamped to [fRxMin, fRxMax], and yaw jumps to 360 below 0
        // or to 0 above 360.
        if (x == 1) {
            if (y == 1) viewPitch += 2;
            else viewPitch -= 2;
        } else {
            if (y == 1) viewYaw += 4;
            else viewYaw -= 4;
        }

        if (viewPitch < angleLimits.fRxMin) viewPitch = angleLimits.fRxMin;
        if (viewPitch > angleLimits.fRxMax) viewPitch = angleLimits.fRxMax;
        if (viewYaw < 0.0f)   viewYaw = 360.0f;
        if (viewYaw > 360.0f) viewYaw = 0.0f;
    }

    @Override
    public void onZoom(int dy) {
        // Here dy == 1 raises zoom by 0.04, the opposite direction to the other views in this
        // package.
        if (dy == 1) viewZoom += 0.04f; else viewZoom -= 0.04f;
    }
}
