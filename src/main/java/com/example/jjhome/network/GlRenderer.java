/*
 * Shows decoded I420 frames on a GLSurfaceView and can save the latest one as a JPEG. drawYuv,
 * panBy and zoom run on caller threads and only change fields under lock. onDrawFrame runs on the
 * GL thread, reads those fields under the same lock, uploads the three planes as luminance
 * textures only when a new frame arrived, and draws one quad that the vertex shader scales by the
 * zoom and shifts by the pan. Snapshots convert the kept frame copy on the CPU through BitMapUtils
 * and announce the file on the EventBus.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the newest I420 frame with OpenGL ES 2 (three luminance textures, YUV to RGB in the
 * fragment shader), panned and zoomed by the view's gestures. It keeps the last frame, so
 * snapshots are made from it without the GL thread.
 */
public class GlRenderer implements GLSurfaceView.Renderer {
    static final float MAX_ZOOM = 4f;

    /**
     * uXform holds the pan in x,y and the zoom in z. Quad corners are scaled, then shifted: zoom 2
     * with pan (0.5, 0) puts the left edge at -1.5 and the right edge at 2.5.
     */
    private static final String VERTEX =
            "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex; uniform vec4 uXform;"
                    + "void main(){ gl_Position = vec4(aPos.xy * uXform.z + uXform.xy, 0.0, 1.0); vTex = aTex; }";
    /**
     * Uses the same video-range conversion as BitMapUtils, but on normalized values: 0.0625 is
     * 16/256 and 0.5 is the chroma center.
     */
    private static final String FRAGMENT =
            "precision mediump float; varying vec2 vTex; uniform sampler2D tY; uniform sampler2D tU; uniform sampler2D tV;"
                    + "void main(){ float y = 1.164 * (texture2D(tY, vTex).r - 0.0625);"
                    + " float u = texture2D(tU, vTex).r - 0.5; float v = texture2D(tV, vTex).r - 0.5;"
                    + " gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0); }";

    private final int mode;
    private final Context context;
    private final Object lock = new Object();
    /**
     * frame, its size, frameChanged, scale, pan and the view size are shared by caller threads and
     * the GL thread, and are only touched under lock.
     */
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    /**
     * Set by drawYuv and cleared by onDrawFrame after upload, so an unchanged frame is not
     * uploaded again on each redraw.
     */
    private boolean frameChanged;
    private float scale = 1f;
    /**
     * Pan is in clip-space units, where the view spans -1 to 1, and clampPan keeps it within
     * ±(scale-1).
     */
    private float panX;
    private float panY;
    private int viewWidth = 1;
    private int viewHeight = 1;
    private String savePath;

    private int program;
    private final int[] textures = new int[3];
    private FloatBuffer quad;

    public GlRenderer(int mode, Context context) {
        this.mode = mode;
        this.context = context;
    }

    /** Keeps a copy of the frame for the next draw and for snapshots. */
    public void drawYuv(byte[] yuv, int width, int height) {
        if (yuv == null || width <= 0 || height <= 0 || yuv.length < width * height * 3 / 2) {
            return;
        }
        synchronized (lock) {
            int size = width * height * 3 / 2;
            // The buffer is reused while the frame size stays the same. The caller's array is
            // copied, so the caller may reuse it at once.
            if (frame == null || frame.length != size) {
                frame = new byte[size];
            }
            System.arraycopy(yuv, 0, frame, 0, size);
            frameWidth = width;
            frameHeight = height;
            frameChanged = true;
        }
    }

    /** Moves the zoomed picture by a drag of (dx, dy) pixels, kept inside the view. */
    public void panBy(int dx, int dy) {
        synchronized (lock) {
            // Converts pixels to clip units, where a full-view drag is 2 units. For example, a
            // 540-pixel drag in a 1080-wide view adds 1.0. y is negated because screen y grows
            // downward and clip y grows upward.
            panX += 2f * dx / viewWidth;
            panY -= 2f * dy / viewHeight;
            clampPan();
        }
    }

    /** Zooms by factor about the given view point, between 1x and MAX_ZOOM. */
    public void zoom(float factor, PointF center) {
        synchronized (lock) {
            // The new scale is clamped to [1, MAX_ZOOM]. For example, factor 3 at scale 2 gives 4.
            float next = Math.max(1f, Math.min(MAX_ZOOM, scale * factor));
            if (center != null) {
                // Maps the view point to clip space, then moves the pan so the same picture point
                // stays under it. For example, going from scale 1 to 2 about cx 0.5 with pan 0
                // gives pan 0.5 - 0.5*2 = -0.5, and quad point 0.5 still lands at 0.5*2 - 0.5 =
                // 0.5.
                float cx = 2f * center.x / viewWidth - 1f;
                float cy = 1f - 2f * center.y / viewHeight;
                float k = next / scale;
                panX = cx - (cx - panX) * k;
                panY = cy - (cy - panY) * k;
            }
            scale = next;
            clampPan();
        }
    }

    private void clampPan() {
        // At zoom s the quad spans s units each way, so a pan of s-1 brings one edge exactly to
        // the view border. At scale 1 the pan is forced to 0.
        float limit = scale - 1f;
        panX = Math.max(-limit, Math.min(limit, panX));
        panY = Math.max(-limit, Math.min(limit, panY));
    }

    /** The device id reported with a saved last frame. */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Saves the last frame as a JPEG at external storage + dir + name + suffix. A non-empty
     * suffix posts "com.auvilink.short.success" {image_path, image_type}; an empty one posts
     * "com.auvilink.save.last.frame.success" {image_path, image_type, device_id}.
     */
    public void saveBitmap(String dir, String name, String suffix) {
        // Nothing is written or posted if storage cannot be written or no frame has arrived yet.
        if (!AccessGuard.isAllowed()) {
            return;
        }
        Bitmap bmp = lastFrame();
        if (bmp == null) {
            return;
        }
        // dir is joined directly, so it needs leading and trailing separators, as snapshot passes
        // "/uuid/".
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dir;
        String path = dirPath + name + suffix;
        try {
            File folder = new File(dirPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // If the folder could not be made, opening the file throws. That exception is logged
            // below and the call ends without an event.
            FileOutputStream fos = new FileOutputStream(path);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            Log.e("GlRenderer", "saving " + path, e);
            return;
        } finally {
            // The bitmap is recycled on both paths, after compress is done with it.
            bmp.recycle();
        }
        Bundle bundle = new Bundle();
        bundle.putString("image_path", path);
        bundle.putString("image_type", "jpg");
        TestEvent event;
        // The suffix decides which event is posted. snapshot always passes ".jpg", so it posts the
        // short-success event.
        if (!TextUtils.isEmpty(suffix)) {
            event = new TestEvent("com.auvilink.short.success");
        } else {
            event = new TestEvent("com.auvilink.save.last.frame.success");
            // device_id carries whatever setSavePath last stored, which may be null.
            bundle.putString("device_id", savePath);
        }
        event.set_bundle(bundle);
        EventBus.getDefault().post(event);
    }

    /** The last frame as a bitmap, or null before the first frame. */
    public Bitmap lastFrame() {
        synchronized (lock) {
            // Converts under the lock so drawYuv cannot change the frame mid-conversion, which
            // makes drawYuv wait for the whole conversion.
            return frame == null ? null : BitMapUtils.createMyBitmap(frame, frameWidth, frameHeight);
        }
    }

    /** Saves the last frame of a camera as <uuid>/<time>.jpg. */
    public void snapshot(String uuid) {
        saveBitmap("/" + uuid + "/", String.valueOf(System.currentTimeMillis()), ".jpg");
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread whenever the surface is created, so the program and textures are
        // built again with each new context.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        GLES20.glGenTextures(3, textures, 0);
        for (int t : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        // Each vertex is interleaved as x, y, s, t for a strip going bottom-left, bottom-right,
        // top-left, top-right. t is 0 at the top, so the frame's first row shows at the top of the
        // view.
        float[] v = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};
        quad = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(v).position(0);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        synchronized (lock) {
            // Kept at least 1, so panBy and zoom never divide by zero.
            viewWidth = Math.max(1, width);
            viewHeight = Math.max(1, height);
        }
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int w;
        int h;
        float s;
        float px;
        float py;
        synchronized (lock) {
            // Before the first frame, only the black clear is shown.
            if (frame == null) {
                return;
            }
            w = frameWidth;
            h = frameHeight;
            if (frameChanged) {
                // Plane offsets follow I420: Y at 0, U after w*h, V after a further (w/2)*(h/2).
                // For example, a 640x480 frame puts U at 307200 and V at 384000.
                upload(textures[0], frame, 0, w, h);
                upload(textures[1], frame, w * h, w / 2, h / 2);
                upload(textures[2], frame, w * h + (w / 2) * (h / 2), w / 2, h / 2);
                frameChanged = false;
            }
            // Copied under the lock so the draw below uses one consistent set of values without
            // holding the lock during GL calls.
            s = scale;
            px = panX;
            py = panY;
        }
        GLES20.glUseProgram(program);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        // The stride of 16 bytes is four floats per vertex. Position 0 gives x,y and position 2
        // gives s,t.
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glUniform4f(GLES20.glGetUniformLocation(program, "uXform"), px, py, s, 0f);
        String[] names = {"tY", "tU", "tV"};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Texture units 0, 1 and 2 feed tY, tU and tV.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, names[i]), i);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static void upload(int texture, byte[] data, int offset, int w, int h) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Alignment is 1 because row widths such as w/2 need not be multiples of 4.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // slice gives a buffer that starts at the plane offset, so GL reads from the plane's first
        // byte.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data, offset, w * h).slice());
    }
}
