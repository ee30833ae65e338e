/*
 * Holds the fisheye view state and the rules that bound it. The abstract on* methods are the entry
 * points each display mode implements. Each name set has its own update methods, which clamp or
 * wrap only that set's fields; updateZoom clamps the zoom of both. Touch and gyro input lives in
 * static fields, so every renderer instance reads and changes the same values. Frames are stored
 * by reference, so later changes to the caller's array show up here.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the fisheye display modes. The views use two sets of names for its state: the view
 * angles (viewPitch/Yaw/Roll/Zoom with angleLimits, or rotX/Y/Z and zoom with variableInfo) and
 * the steps they take each frame. The base keeps that state and bounds it; drawing the de-warped
 * picture needs the vendor's fisheye model, which this build does not have, so the GL steps only
 * record the viewport and the frame they are given.
 */
public abstract class FisheyeRenderer {
    /** Angle bounds, in degrees. */
    public static class Limits {
        /**
         * Defaults: pitch within ±90, yaw and roll within ±180. Each renderer holds its own Limits
         * object.
         */
        public float fRxMin = -90f;
        public float fRxMax = 90f;
        public float fRyMin = -180f;
        public float fRyMax = 180f;
        public float fRzMin = -180f;
        public float fRzMax = 180f;
    }

    // touch and gyro input, written by the drawer's gesture handlers
    public static float gyroX;
    public static float gyroY;
    public static float doubleTapX;
    public static float doubleTapY;
    public static boolean doubleTapped;
    public static float downX;
    public static float downY;
    public static float flingX;
    public static float flingY;
    /**
     * Static, so the updateInertia of any instance lowers it for all of them.
     */
    public static float flingSpeed;
    public static boolean touchDown;
    public static boolean dragging;
    public static float dragX;
    public static float dragY;
    public static boolean scaleStarted;
    public static float pointer0X;
    public static float pointer0Y;
    public static float pointer1X;
    public static float pointer1Y;

    // viewport
    public int viewX;
    public int viewY;
    public int viewWidth;
    public int viewHeight;

    // first name set
    public int mode;
    public float viewPitch;
    public float viewRoll;
    public float viewYaw;
    public float viewZoom;
    public float cameraRotX;
    public float cameraRotY;
    public float cameraRotZ;
    /**
     * Degrees added to viewYaw by each updateCruise call while cruise is on.
     */
    public float rotateStep = 1.0f;
    public Limits angleLimits = new Limits();
    protected boolean overlayEnabled;
    protected float overlayPitch;
    protected float overlayYaw;

    // second name set
    public int mountType;
    public float rotX;
    public float rotY;
    public float rotZ;
    public float zoom;
    public float baseRotX;
    public float baseRotY;
    public float baseRotZ;
    public float cruiseStep = 0.2f;
    public Limits variableInfo = new Limits();

    // shared with OpenGLRender
    public int viewType;
    public boolean cruiseEnabled;
    public boolean cruiseStateChanged;
    protected int eyeX;
    protected int eyeY;
    protected int eyeRadius;
    protected byte[] frame;
    protected int frameWidth;
    protected int frameHeight;

    public abstract void onCreate(GL10 gl, int x, int y, int width, int height);

    public abstract void onDelete();

    public abstract void onDrawFrame(GL10 gl, byte[] src, int width, int height);

    public abstract void onDown(float x, float y);

    public abstract void onDrag(float x, float y);

    public abstract void onEndDrag(float x, float y);

    public abstract void onMove(int x, int y);

    public abstract void onZoom(int dy);

    public abstract void onDoubleClick(float x, float y);

    public abstract void onCruise(int cruiseOn);

    /**
     * Drops the frame reference and its size; both release methods use this.
     */
    public void clear() {
        frame = null;
        frameWidth = 0;
        frameHeight = 0;
    }

    /** The fisheye circle of the camera: centre and radius in image pixels. */
    public void setEyeConfig(int x, int y, int r) {
        eyeX = x;
        eyeY = y;
        eyeRadius = r;
    }

    private void viewport(int x, int y, int width, int height) {
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;
    }

    private void frame(byte[] src, int width, int height) {
        frame = src;
        frameWidth = width;
        frameHeight = height;
    }

    // ---- first name set ----

    public void setup() {
        // Clamps zoom into [0, 1], so 1.4 becomes 1.
        viewZoom = Math.max(0f, Math.min(1f, viewZoom));
    }

    public void setupGl(GL10 gl, int x, int y, int width, int height) {
        viewport(x, y, width, height);
    }

    public void releaseGl() {
    }

    public void releaseResources() {
        clear();
    }

    public void updateFrame(byte[] src, int width, int height) {
        frame(src, width, height);
    }

    public void updateCruise() {
        if (cruiseEnabled) {
            // Java's % keeps the sign: 359.5 + 1 becomes 0.5, while -10 + 1 stays -9, so yaw stays
            // within (-360, 360).
            viewYaw = (viewYaw + rotateStep) % 360f;
        }
    }

    public void updateTilt() {
        // Only pitch is clamped here, using the fRx bounds.
        viewPitch = Math.max(angleLimits.fRxMin, Math.min(angleLimits.fRxMax, viewPitch));
    }

    public void updateSpin() {
        // Wraps once: 190 becomes -170 and -200 becomes 160. A value beyond ±540 is still out of
        // range after one call.
        if (viewYaw > 180f) {
            viewYaw -= 360f;
        } else if (viewYaw < -180f) {
            viewYaw += 360f;
        }
    }

    public void updateInertia() {
        // While no finger is down, each call moves yaw and pitch by speed/100 in the fling
        // direction and lowers speed by 10, never below 0. A speed of 35 gives steps of 0.35,
        // 0.25, 0.15 and 0.05, then stops.
        if (!touchDown && flingSpeed > 0) {
            viewYaw += Math.signum(flingX) * flingSpeed / 100f;
            viewPitch += Math.signum(flingY) * flingSpeed / 100f;
            flingSpeed = Math.max(0f, flingSpeed - 10f);
        }
    }

    public void renderView(int x, int y, int width, int height, int texture, int selected, int border) {
        viewport(x, y, width, height);
    }

    public void setOverlay(float pitch, float yaw, int x, int y) {
        overlayPitch = pitch;
        overlayYaw = yaw;
    }

    public void enableOverlay(int enabled) {
        overlayEnabled = enabled != 0;
    }

    // ---- second name set ----

    public void initModel() {
        zoom = Math.max(0f, Math.min(1f, zoom));
    }

    public void initGL(GL10 gl, int x, int y, int width, int height) {
        viewport(x, y, width, height);
    }

    public void releaseGL() {
    }

    public void releaseModel() {
        clear();
    }

    public void updateTexture(byte[] src, int width, int height) {
        frame(src, width, height);
    }

    public void updateRange() {
        // Each angle is clamped to its own bounds; with the defaults, a rotX of 120 becomes 90.
        rotX = Math.max(variableInfo.fRxMin, Math.min(variableInfo.fRxMax, rotX));
        rotY = Math.max(variableInfo.fRyMin, Math.min(variableInfo.fRyMax, rotY));
        rotZ = Math.max(variableInfo.fRzMin, Math.min(variableInfo.fRzMax, rotZ));
    }

    public void updateTranslation() {
    }

    public void updateProjection() {
    }

    public void updateScale() {
    }

    public void drawViewport(int x, int y, int width, int height, float angle, int selected, int border) {
        viewport(x, y, width, height);
    }

    // ---- shared ----

    public void updateZoom() {
        // Clamps the zoom of both name sets into [0, 1].
        zoom = Math.max(0f, Math.min(1f, zoom));
        viewZoom = Math.max(0f, Math.min(1f, viewZoom));
    }

    public void updateRotation() {
        // Only the second set's angles are bounded here; viewPitch and viewYaw are left unchanged.
        updateRange();
    }
}
