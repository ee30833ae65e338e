// Stand-in for the vendor's native fisheye de-warping library (fhfisheye.sdk.fhfisheyesdk), plain
// Java, no native library. It keeps each window's display mode, imaging type, fisheye circle and
// look-at angles within the library's angle limits, and the last frame; it has no de-warping
// model, so draw() leaves the picture as GL has it. snapshot() reads the GL framebuffer.
package fhfisheye.sdk;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class fhfisheyesdk {
    static final float MAX_V = 90f;
    static final float MIN_V = 0f;
    static final float MAX_H = 360f;
    static final float MIN_H = -360f;
    static final float MAX_Z = 1.5f;

    static final class Window {
        final int displayMode;
        int imagingType;
        short cx, cy, radius;
        float vDegrees, hDegrees, depth, offset;

        Window(int displayMode) {
            this.displayMode = displayMode;
        }
    }

    private static final AtomicInteger nextWindow = new AtomicInteger(1);
    private static final Map<Integer, Window> windows = new ConcurrentHashMap<>();
    private static int surfaceWidth;
    private static int surfaceHeight;
    private static byte[] frame;
    private static int frameWidth;
    private static int frameHeight;

    public static void init(int width, int height, int flags) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public static int createWindow(int displayMode) {
        int id = nextWindow.getAndIncrement();
        windows.put(id, new Window(displayMode));
        return id;
    }

    public static void destroyWindow(int window) {
        windows.remove(window);
    }

    public static int getDisplayMode(int window) {
        Window w = windows.get(window);
        return w == null ? -1 : w.displayMode;
    }

    public static void setImagingType(int window, int type) {
        Window w = windows.get(window);
        if (w != null) {
            w.imagingType = type;
        }
    }

    public static void setStandardCircle(int window, short x, short y, short radius) {
        Window w = windows.get(window);
        if (w != null) {
            w.cx = x;
            w.cy = y;
            w.radius = radius;
        }
    }

    public static float getMaxVDegress(int window) {
        return MAX_V;
    }

    public static float getMinVDegress(int window) {
        return MIN_V;
    }

    public static float getMaxHDegress(int window) {
        return MAX_H;
    }

    public static float getMinHDegress(int window) {
        return MIN_H;
    }

    public static float getMaxZDepth(int window) {
        return MAX_Z;
    }

    public static void update(byte[] yuv, int width, int height) {
        frame = yuv;
        frameWidth = width;
        frameHeight = height;
    }

    public static void clear() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public static void eyeLookAt(int window, float vDegrees, float hDegrees, float depth) {
        Window w = windows.get(window);
        if (w != null) {
            w.vDegrees = Math.max(MIN_V, Math.min(MAX_V, vDegrees));
            w.hDegrees = Math.max(MIN_H, Math.min(MAX_H, hDegrees));
            w.depth = Math.max(0f, Math.min(MAX_Z, depth));
        }
    }

    public static void expandLookAt(int window, float offset) {
        Window w = windows.get(window);
        if (w != null) {
            w.offset = offset;
        }
    }

    public static void draw(int window) {
    }

    /** The RGBA pixels of a framebuffer area, 4 bytes a pixel. */
    public static byte[] snapshot(int x, int y, int width, int height) {
        ByteBuffer buf = ByteBuffer.allocate(Math.max(0, width * height * 4));
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        return buf.array();
    }
}
