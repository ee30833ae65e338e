/*
 * Shows one fisheye view across the whole viewport at a fixed orientation. The constructor sets
 * pitch 324, roll 0, yaw 0 and zoom 1, onCreate sets the camera rotation and GL state, and each
 * frame uploads the new image and renders it. Every input and cruise callback is empty, so the
 * view never moves.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

public class FisheyeFixedView extends FisheyeRenderer {
    FisheyeFixedView() {
        mode = 0;
        viewPitch = 324f; viewRoll = 0; viewYaw = 0; viewZoom = 1.0f;
    }

    @Override
    public void onCreate(GL10 gl, int x, int y, int width, int height) {
        cameraRotX = 0; cameraRotY = 180; cameraRotZ = 0; setup(); setupGl(gl, x, y, width, height);
    }
    @Override
    public void onCruise(int cruiseOn) {
    }
    @Override
    public void onDelete() {
        // GL objects are released before the renderer's other resources, the same order every view
        // in this package uses.
        releaseGl();
        releaseResources();
    }
    @Override public void onDoubleClick(float x, float y) {
    }
    @Override
    public void onDown(float x, float y) {
    }
    @Override
    public void onDrag(float x, float y) {
    }
    @Override
    public void onDrawFrame(GL10 gl, byte[] src, int width, int height) {
        updateFrame(src, width, height);
        renderView(viewX, viewY, viewWidth, viewHeight, 0, 1, 0);
    }
    @Override
    public void onEndDrag(float x, float y) {
    }
    @Override
    public void onMove(int x, int y) {
    }
    @Override
    public void onZoom(int dy) {
    }
}
