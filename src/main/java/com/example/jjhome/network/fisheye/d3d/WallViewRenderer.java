/*
 * Shows each frame through a fixed view with mount type 0, rotX 324 and zoom 1. It uploads and
 * draws every frame with no per-frame view updates. All input handlers, including cruise, are
 * empty.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

public class WallViewRenderer extends FisheyeRenderer {

    WallViewRenderer() {
        mountType = 0;
        rotX = 324;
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
        // The view is never updated after onCreate, so whatever rotation and zoom the constructor
        // set stay in effect.
        drawViewport(viewX, viewY, viewWidth, viewHeight, 0.0f, 1, 0);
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

    }

    @Override
    public void onZoom(int value) {

    }

    @Override
    public void onDoubleClick(float x, float y) {
    }
}
