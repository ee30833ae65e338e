/*
 * Renders a fisheye camera feed through fhfisheyesdk on a GLSurfaceView and animates the view from
 * fling and double-click state set by callers. A decoder side hands YUV frames to SetYUV, and
 * onDrawFrame moves them into a second buffer and draws one or more viewports. Two Handler loops,
 * fling inertia and double-click zoom, change the shared static angles, depth and offset that each
 * frame reads. onSurfaceChanged must run before drawing, since it initializes the SDK, creates the
 * window handle in m_hWin[0] and sets the viewport. Snapshots are requested through bSnapshot,
 * read back on the GL thread and encoded to JPEG on a new thread.
 */
package com.example.jjhome.network.fisheye;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.example.jjhome.network.TestEvent;
import com.example.jjhome.network.entity.MyFishEyeConfig;

import de.greenrobot.event.EventBus;

import fhfisheye.sdk.fhfisheyesdk;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OpenGLRenderFE implements GLSurfaceView.Renderer  {
    public static int m_nScreenWidth;
    public static int m_nScreenHeight;
    /**
     * Draw area: the whole surface in landscape, and a square as wide as the surface in portrait;
     * set in onSurfaceChanged.
     */
    public static int m_nDrawWidth;
    public static int m_nDrawHeight;

    /**
     * Slot 0 holds the SDK window handle. It is 0 until onSurfaceChanged creates a window.
     */
    public static int m_hWin[] = new int[4];
    /**
     * Static YUV slots shared by every renderer: m_yuv takes the newest frame from SetYUV, and
     * m_yuvUsed holds the copy the GL thread draws from.
     */
    private static byte[] m_yuv = null;
    private static byte[] m_yuvUsed = null;

    // degrees of direction in vertical
    public static float m_vDegrees = 0.0f;
    /**
     * Heading used by eye modes 0, 1 and 3; flings turn it by scrollStep/20 degrees per tick.
     */
    public static float m_hDegrees = 0.0f;
    /**
     * Kept between the window's getMaxZDepth value and 0; a depth equal to getMaxZDepth counts as
     * zoomed out for double-click.
     */
    public static float m_depth = 0.0f;
    /**
     * Offset passed to expandLookAt in display modes other than 0 and 6.
     */
    public static float m_hOffset = 0.0f;
    /**
     * Per-quadrant headings for eye mode 2; flings turn only entry m_curIndex.
     */
    public static float[] m_hEyeDegrees = {0f, 90.0f, 180.0f, 270.0f};
    /**
     * Consumed by requestRender, which clears it only when it starts scaleView: in display mode 0
     * with eye mode 0, or in display mode 6.
     */
    public static boolean isDoubleClick = false;
    public static boolean isZoomIn = false;
    /**
     * Remaining fling velocity. Its sign picks the direction, and each tick takes scrollStep off
     * its magnitude until it reaches 0.
     */
    public static float velocityX = 0f;
    public static float velocityY = 0f;

    /**
     * Animates a double-click zoom in 40 ms ticks, each 1/50 of the window's vertical and depth
     * limits; zooming out moves four times as far per tick. Example: with getMaxZDepth at -10, a
     * zoom in adds 0.2 per tick and takes about 50 ticks (2 s), while a zoom out needs 13.
     */
    Runnable scaleView = new Runnable() {
        @Override
        public void run() {
            float scaleStepV = Math.abs(fhfisheyesdk.getMaxVDegress(m_hWin[0]) / 50f);
            float scaleStepZ = Math.abs(fhfisheyesdk.getMaxZDepth(m_hWin[0]) / 50f);
            if (isZoomIn) {
                m_vDegrees -= scaleStepV;
                // The heading turns 1.8 degrees per zoom-in tick and 7.2 per zoom-out tick, the
                // same 1:4 ratio as the other values.
                m_hDegrees += 1.8f;
                m_depth += scaleStepZ;
            } else {
                m_vDegrees += scaleStepV * 4;
                m_hDegrees -= 7.2f;
                m_depth -= scaleStepZ * 4;
            }

            // Clamps between the SDK limit and 0, so an overshooting last tick lands exactly on
            // the limit.
            if (m_vDegrees < fhfisheyesdk.getMaxVDegress(m_hWin[0]))
                m_vDegrees = fhfisheyesdk.getMaxVDegress(m_hWin[0]);
            else if (m_vDegrees > 0.f) m_vDegrees = 0f;

            if (m_depth < fhfisheyesdk.getMaxZDepth(m_hWin[0]))
                m_depth = fhfisheyesdk.getMaxZDepth(m_hWin[0]);
            else if (m_depth > 0f) m_depth = 0f;

            // Re-posts until the target is hit: depth 0 when zooming in, the maximum depth when
            // zooming out. The exact comparison works because the clamps above set those values
            // exactly.
            if ((isZoomIn && m_depth != 0f) || (!isZoomIn && m_depth != fhfisheyesdk.getMaxZDepth(m_hWin[0])))
                mHandler.postDelayed(scaleView, 40);
        }
    };

    private static final float H_OFFSET_BASE = 1000.f;
    private static final float STEP_BASE_SLOW = 100.f;
    private static final float STEP_BASE_FAST = 200.f;
    private static final float STEP_OFFSET = 5.f;
    public static float scrollStep = 0f;

    /**
     * Inertia loop that re-posts itself every 40 ms until Stop is called. Each tick turns
     * part of the fling velocity into rotation or offset, then slows it down.
     */
    Runnable requestRender = new Runnable() {
        @Override
        public void run() {
            // Eye modes apply only to display modes 0 and 6, so any other mode forces eye mode 0.
            if (!(m_nDispMode == 0 || 6 == m_nDispMode))
                m_eyeMode = 0;

            if (isDoubleClick) {
                // Reads as (mode 0 and eye mode 0) or mode 6, so in mode 6 any eye mode may zoom.
                if (m_nDispMode == 0 && m_eyeMode == 0 || 6 == m_nDispMode) {
                    isDoubleClick = false;
                    // A fully zoomed-out view (depth at the limit) starts a zoom in; any other
                    // depth starts a zoom out.
                    if (m_depth != fhfisheyesdk.getMaxZDepth(m_hWin[0]))
                        isZoomIn = false;
                    else
                        isZoomIn = true;
                    mHandler.post(scaleView);

                }
            }

            // Each tick takes scrollStep off the velocity and moves the view by scrollStep/1000,
            // times 50 for degrees. Example: setvelocityX(4000) sets scrollStep to 200, so the
            // first tick turns 10 degrees. Steps of 200, 195, 190 and onward pass 4000 on the 35th
            // tick (step 30), where the velocity is zeroed after about 201 degrees in all.
            if (velocityX > 0) {
                velocityX -= scrollStep;
                // Also stops once scrollStep falls below 5 (ratio under 0.005), which covers
                // scrollStep reaching 0 while velocity remains.
                if (velocityX < 0 || scrollStep / H_OFFSET_BASE < 0.005f)
                    velocityX = 0;
                // Display modes 0 and 6 turn angles, and other modes slide m_hOffset. Eye mode 3
                // gets no horizontal change.
                if (m_nDispMode == 0 || 6 == m_nDispMode) {
                    if (m_eyeMode==0 || 1 == m_eyeMode)
                        m_hDegrees -= (scrollStep / H_OFFSET_BASE) * 50f;
                    else if (2 == m_eyeMode)
                        m_hEyeDegrees[m_curIndex] -= (scrollStep / H_OFFSET_BASE) * 50f;
                }
                else
                    m_hOffset -= scrollStep / H_OFFSET_BASE;
            } else if (velocityX < 0) {
                velocityX += scrollStep;
                if (velocityX > 0 || scrollStep / H_OFFSET_BASE < 0.005f)
                    velocityX = 0;
                if (m_nDispMode == 0 || 6 == m_nDispMode) {
                    if (m_eyeMode==0 || 1 == m_eyeMode)
                        m_hDegrees += (scrollStep / H_OFFSET_BASE) * 50f;
                    else if (2 == m_eyeMode)
                        m_hEyeDegrees[m_curIndex] += (scrollStep / H_OFFSET_BASE) * 50f;
                }
                else
                    m_hOffset += scrollStep / H_OFFSET_BASE;
            }

            // Vertical flings tilt m_vDegrees only in display mode 6; every other mode, mode 0
            // included, moves m_hOffset instead. Both axes share one scrollStep.
            if (velocityY > 0) {
                velocityY -= scrollStep;
                if (velocityY < 0 || scrollStep / H_OFFSET_BASE < 0.005f)
                    velocityY = 0;
                if (6 == m_nDispMode) {
                    m_vDegrees -= (scrollStep / H_OFFSET_BASE) * 50f;
                } else
                    m_hOffset -= scrollStep / H_OFFSET_BASE;
            } else if (velocityY < 0) {
                velocityY += scrollStep;
                if (velocityY > 0 || scrollStep / H_OFFSET_BASE < 0.005f)
                    velocityY = 0;
                if (6 == m_nDispMode) {
                    m_vDegrees += (scrollStep / H_OFFSET_BASE) * 50f;
                } else
                    m_hOffset += scrollStep / H_OFFSET_BASE;
            }

            // Decays by 5 once per tick for both axes and stops at 0, so a fling starting at step
            // 200 moves the view for at most 40 ticks, 1.6 s.
            if (scrollStep > 0) scrollStep -= STEP_OFFSET;

            // Re-posts unconditionally, so the loop runs even at rest until Stop removes it.
            mHandler.postDelayed(requestRender, 40);
        }
    };

    //off-screen buffer
    private byte[] frameBuf = null;
    /**
     * Size of the pending frame in m_yuv; a width of 0 marks the slot as free for SetYUV.
     */
    private int m_nWidth = 0;
    private int m_nHeight = 0;
    /**
     * Size of the frame in m_yuvUsed that onDrawFrame draws.
     */
    private int m_nWidthUsed = 0;
    private int m_nHeightUsed = 0;
    /**
     * Frames counted since the last one-second reset in onDrawFrame.
     */
    private int m_nCount = 0;
    private long m_nLastTime = 0;
    public int m_curIndex = 0;	// index of the selected eye view
    private boolean m_bSurfaceCreate = false;
    private boolean m_bSurfaceChanged = false;

    /**
     * SDK display mode: 0 and 6 draw with eye look-at, and the others use expandLookAt.
     * onDrawFrame recreates the window when this differs from the window's mode.
     */
    public int m_nDispMode = 0;
    /**
     * Layout within modes 0 and 6: 0 is one view, 1 and 2 are four quadrants, and 3 is two
     * side-by-side halves.
     */
    public int m_eyeMode = 0;
    /**
     * Viewport in GL window coordinates, computed in onSurfaceChanged.
     */
    private int m_nViewX;
    private int m_nViewY;
    private int m_nViewW;
    private int m_nViewH;

    /**
     * Bound to the looper of the thread that builds the renderer, so both animation runnables run
     * there, not on the GL thread.
     */
    private Handler mHandler = null;

    public boolean bSnapshot = false;
    public String bitName = "";

    private SnapshotSaver mSnapshotThread;

    /**
     * The first constructor allocates the static buffers at 2160*2560 bytes, which holds a 4:2:0
     * frame up to 5,529,600 bytes, e.g. 2560x1440 (2560*1440*3/2). The renderer starts in display
     * mode 6, eye mode 0, with the inertia loop already posted.
     */
    public OpenGLRenderFE(int nDispMode, DisplayMetrics dm){
        m_nScreenWidth  = dm.widthPixels;
        m_nScreenHeight = dm.heightPixels;

        if( m_yuv == null )  {
            m_yuv = new byte[2160*2560];
        }
        if( m_yuvUsed == null )  {
            m_yuvUsed = new byte[2160*2560];
        }

        m_nDispMode = 6;
        m_eyeMode = 0;
        mHandler = new Handler();
        mHandler.post(requestRender);

        mSnapshotThread = new SnapshotSaver();
    }

    /**
     * Moves a pending frame into m_yuvUsed and frees the slot by zeroing m_nWidth. It shares the
     * instance lock with SetYUV, so a frame is not copied while being written. With nothing
     * pending, the previous frame is drawn again.
     */
    private synchronized void LoadYUV()
    {
        if( m_nWidth > 0 ) {
            int len = m_nWidth * m_nHeight * 3 / 2;
            System.arraycopy( m_yuv, 0, m_yuvUsed, 0, len );
            m_nWidthUsed  = m_nWidth;
            m_nHeightUsed = m_nHeight;
            m_nWidth  = 0;
            m_nHeight = 0;
        }
    }

    /**
     * Resets angles and offset to 0 and depth to the window's maximum, then maps funtype 0-8 to a
     * display and eye mode pair. The window itself is rebuilt on the next onDrawFrame. An unknown
     * funtype keeps the old modes but still applies the reset; every path returns 0.
     */
    public int OnFunction(int funtype)
    {
        fhfisheyesdk.setImagingType(m_hWin[0], 0); // type = 0

        fhfisheyesdk.setStandardCircle(m_hWin[0], MyFishEyeConfig.Instant().getResult().x,
                MyFishEyeConfig.Instant().getResult().y, MyFishEyeConfig.Instant().getResult().radius);

        m_eyeMode = 0;
        m_vDegrees = 0.0f;
        m_hDegrees = 0.0f;
        m_hOffset = 0f;
        // Taken from the current window, before any mode change recreates it.
        m_depth = fhfisheyesdk.getMaxZDepth(m_hWin[0]);

        switch(funtype)
        {
            case 0:  // single view
                m_nDispMode = 0;
                m_eyeMode = 0;
                m_vDegrees = 0.0f;
                m_hDegrees = 0.0f;
                break;
            case 1:  // four windows
                m_nDispMode = 0;
                m_eyeMode = 2;
                break;
            case 2:  // panoramic
                m_nDispMode = 0;
                m_eyeMode = 3;
                // The panorama starts tilted to the SDK's vertical limit.
                m_vDegrees = fhfisheyesdk.getMaxVDegress(m_hWin[0]);
                break;
            case 3:  // cylinder view
                m_nDispMode = 5;
                break;
            case 4:  // plane view
                m_nDispMode = 3;
                break;
            case 5:	//fixed view
                m_nDispMode = 4;
                break;
            case 6:	 //rectangle view
                m_nDispMode = 6;
                break;
            case 7:	 //single rectangle view
                m_nDispMode = 6;
                m_eyeMode = 3;
                break;

            case 8:	 //Double focal plane view
                m_nDispMode = 7;
                break;
            default:
                return 0;
        }

        return 0;
    }

    /**
     * Copies 3*width*height/2 bytes into m_yuv only when the slot is free. Until the GL thread
     * takes the previous frame, new frames are dropped. pYUV and m_yuv must each hold that many
     * bytes, or arraycopy throws.
     */
    public synchronized int SetYUV(byte[] pYUV, int width, int height)
    {
        if(m_nWidth <= 0) {
            int len = 3*width*height/2;
            System.arraycopy( pYUV, 0, m_yuv, 0, len );
            m_nWidth  = width;
            m_nHeight = height;
        }
        return 0;
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        // Nothing is drawn until a first frame has been loaded.
        LoadYUV();
        if( m_yuvUsed == null || m_nWidthUsed==0 || m_nHeightUsed==0 )
            return;

        // calculate the fps
        long curtime = System.currentTimeMillis();
        if( curtime-m_nLastTime > 1000 ) {
            m_nCount = 0;
            m_nLastTime = curtime;
        }
        else {
            m_nCount++;
        }

        // A mode set by OnFunction takes effect here, by replacing the window with one of the new
        // mode.
        if(m_nDispMode != fhfisheyesdk.getDisplayMode(m_hWin[0]))
        {
            // change to other mode, recreate the window.
            fhfisheyesdk.destroyWindow(m_hWin[0]);
            m_hWin[0] = fhfisheyesdk.createWindow(m_nDispMode);
        }

        // The calibration circle is reapplied every frame, so config changes show on the next
        // draw.
        fhfisheyesdk.setStandardCircle(m_hWin[0], MyFishEyeConfig.Instant().getResult().x, MyFishEyeConfig.Instant().getResult().y, MyFishEyeConfig.Instant().getResult().radius);

        // set the src-> image here
        fhfisheyesdk.update(m_yuvUsed, m_nWidthUsed, m_nHeightUsed);
        fhfisheyesdk.clear();

        if(m_nDispMode == 0 || 6 == m_nDispMode){
            if (m_eyeMode == 0) {
                GLES20.glViewport( m_nViewX, m_nViewY, m_nViewW, m_nViewH );
                // camera.lookat
                fhfisheyesdk.eyeLookAt( m_hWin[0], m_vDegrees, m_hDegrees, m_depth );
                fhfisheyesdk.draw( m_hWin[0]);
            } else if (1 == m_eyeMode) {
                // Quadrants follow GL's bottom-left origin: i=0 is bottom-left, 1 bottom-right, 2
                // top-left, 3 top-right. Each shows heading m_hDegrees + 90*i at the vertical
                // limit and depth 0; a 1080x1080 view gives four 540x540 viewports.
                int[] x = new int[4];
                x[0] = m_nViewX;
                x[1] = m_nViewX + m_nViewW / 2;
                x[2] = m_nViewX;
                x[3] = m_nViewX + m_nViewW / 2;

                int[] y = new int[4];
                y[0] = m_nViewY;
                y[1] = m_nViewY;
                y[2] = m_nViewY + m_nViewH / 2;
                y[3] = m_nViewY + m_nViewH / 2;

                for(int i = 0; i < 4; i++){
                    GLES20.glViewport(x[i], y[i], m_nViewW / 2, m_nViewH / 2);
                    fhfisheyesdk.eyeLookAt(m_hWin[0], fhfisheyesdk.getMaxVDegress(m_hWin[0]), m_hDegrees + 90 * i, 0.f);
                    fhfisheyesdk.draw(m_hWin[0]);
                }
            }else if(2 == m_eyeMode){
                int[] x = new int[4];
                x[0] = m_nViewX;
                x[1] = m_nViewX + m_nViewW / 2;
                x[2] = m_nViewX;
                x[3] = m_nViewX + m_nViewW / 2;

                int[] y = new int[4];
                y[0] = m_nViewY;
                y[1] = m_nViewY;
                y[2] = m_nViewY + m_nViewH / 2;
                y[3] = m_nViewY + m_nViewH / 2;
                for(int i = 0; i < 4; i++){
                    GLES20.glViewport(x[i], y[i], m_nViewW / 2, m_nViewH / 2);
                    // Differs from eye mode 1 only in taking each heading from m_hEyeDegrees, so
                    // quadrants turn independently.
                    fhfisheyesdk.eyeLookAt(m_hWin[0], fhfisheyesdk.getMaxVDegress(m_hWin[0]), m_hEyeDegrees[i], 0.f);
                    fhfisheyesdk.draw(m_hWin[0]);
                }

            }else if( 3 == m_eyeMode){
                // Two halves, each half the width and full height, both drawn with the same
                // m_vDegrees and m_hDegrees at depth 0.
                int w = 2;//windows number
                int[] x = new int[w];
                x[0] = m_nViewX;
                x[1] = m_nViewX + m_nViewW / w;

                int[] y = new int[w];
                y[0] = m_nViewY;
                y[1] = m_nViewY;

                for(int i = 0; i < w; i++){
                    GLES20.glViewport(x[i], y[i], m_nViewW / w, m_nViewH);
                    fhfisheyesdk.eyeLookAt(m_hWin[0], m_vDegrees, m_hDegrees, 0.f);
                    fhfisheyesdk.draw(m_hWin[0]);
                }
            }
        }else{
            // stand rect view
            GLES20.glViewport( m_nViewX, m_nViewY, m_nViewW, m_nViewH );
            fhfisheyesdk.expandLookAt(m_hWin[0], m_hOffset);
            fhfisheyesdk.draw(m_hWin[0]);
        }

        if( bSnapshot ){
            // catch frame here
            bSnapshot = false;

            // In display mode 0 the frame is redrawn with expandLookAt over the whole viewport
            // before it is read back, then cleared and drawn again.
            if(m_nDispMode == 0) {
                GLES20.glClearColor(0f, 0f, 0f, 1f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glViewport( m_nViewX, m_nViewY, m_nViewW, m_nViewH );
                fhfisheyesdk.expandLookAt(m_hWin[0], m_hOffset);
                fhfisheyesdk.draw(m_hWin[0]);

                // saveAsync captures the current frameBuf reference, view size and bitName into a
                // new saver on this thread.
                frameBuf = fhfisheyesdk.snapshot(m_nViewX, m_nViewY, m_nViewW, m_nViewH);
                mSnapshotThread.saveAsync();

                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glViewport(m_nViewX, m_nViewY, m_nViewW, m_nViewH);
                fhfisheyesdk.draw(m_hWin[0]);
            }else{
                frameBuf = fhfisheyesdk.snapshot(m_nViewX, m_nViewY, m_nViewW, m_nViewH);
                mSnapshotThread.saveAsync();
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        m_nScreenWidth  = width;
        m_nScreenHeight = height;

        // Example: a 1080x1920 portrait surface gives a 1080x1080 view at (0, 420); landscape uses
        // the whole surface at (0, 0).
        if( m_nScreenWidth < m_nScreenHeight  ) {
            m_nDrawHeight  = m_nScreenWidth;
            m_nDrawWidth = m_nScreenWidth;
        }
        else
        {
            m_nDrawWidth  = m_nScreenWidth;
            m_nDrawHeight = m_nScreenHeight;
        }

        // Re-initializes the SDK for the new draw size and replaces any old window with a mode 0
        // window; onDrawFrame then switches it to m_nDispMode if that differs.
        fhfisheyesdk.init(m_nDrawWidth, m_nDrawHeight, 0);

        if( m_hWin[0] != 0 ) {
            fhfisheyesdk.destroyWindow( m_hWin[0] );
        }
        m_hWin[0] = fhfisheyesdk.createWindow(0);

        // Starts at the new window's limit, the zoomed-out state that double-click checks for.
        m_depth = fhfisheyesdk.getMaxZDepth(m_hWin[0]);

        m_bSurfaceChanged = true;
        m_nViewX = (m_nScreenWidth-m_nDrawWidth)/2;
        m_nViewY =(m_nScreenHeight-m_nDrawHeight)/2;
        m_nViewW = m_nDrawWidth;
        m_nViewH = m_nDrawHeight;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        m_bSurfaceCreate = true;
    }

    public void Start()
    {
        // Removing first keeps a single inertia loop even if Start is called while it runs.
        mHandler.removeCallbacks(requestRender);
        mHandler.post(requestRender);
    }

    public void Stop(){
        // Stops only the inertia loop; a running scaleView zoom keeps posting until it reaches its
        // target.
        mHandler.removeCallbacks(requestRender);
    }

    public void setvelocityX(float x) {
        velocityX = x;
        // Speeds above 3000 in either direction use step 200, others 100; a larger step both
        // drains the velocity faster and turns more per tick.
        if (Math.abs(x) > 3000)
            scrollStep = STEP_BASE_FAST;
        else
            scrollStep = STEP_BASE_SLOW;
    }

    public void setvelocityY(float y) {
    }

    /**
     * Each instance holds one frame to save; mSnapshotThread serves to start new savers through
     * saveAsync.
     */
    class SnapshotSaver implements Runnable {
        private boolean saving = false;
        // Copies of the frame, view size and name, taken when the saver is created on the GL thread.
        private final byte[] frameBuf = OpenGLRenderFE.this.frameBuf;
        private final int m_nViewW = OpenGLRenderFE.this.m_nViewW;
        private final int m_nViewH = OpenGLRenderFE.this.m_nViewH;
        private final String bitName = OpenGLRenderFE.this.bitName;

        public void saveAsync() {
            // The fresh saver is built on the calling GL thread, so its fields hold the values
            // current now, not those from construction.
            Thread thread = new Thread(new SnapshotSaver());
            thread.start();
        }

        public boolean getSaving() {
            return saving;
        }

        @Override
        public void run() {
            // Saves are serialized across all SnapshotSaver instances, one at a time.
            synchronized (SnapshotSaver.class) {
                // flip the RGBA rows vertically, the GL read-back is bottom-up
                byte[] tmpBuffer = new byte[frameBuf.length];
                // Example: with m_nViewH 1080, row 0 goes to row 1079; each row is m_nViewW*4
                // bytes of RGBA, so frameBuf must hold m_nViewW*m_nViewH*4 bytes.
                for (int i = 0; i < m_nViewH; i++) {
                    int o = i * m_nViewW * 4;
                    int i2 = (m_nViewH - i - 1) * m_nViewW * 4;
                    for (int j = 0; j < 4 * m_nViewW; j++) {
                        tmpBuffer[i2 + j] = frameBuf[o + j];
                    }
                }
                ByteBuffer buffer = ByteBuffer.wrap(tmpBuffer);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.rewind();
                // Saved as bitName.jpg in the JJhome folder on external storage; opening fails if
                // that folder does not exist.
                String fileName = Environment
                        .getExternalStorageDirectory().getAbsolutePath() + "/JJhome/" + bitName + ".jpg";
                BufferedOutputStream bos = null;
                try {
                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(fileName));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Pixels are filled from the flipped buffer and encoded as JPEG at quality 90.
                    // The success event is posted only if no step throws.
                    Bitmap bmp = Bitmap.createBitmap(m_nViewW, m_nViewH, Bitmap.Config.ARGB_8888);
                    bmp.copyPixelsFromBuffer(buffer);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    bmp.recycle();
                    TestEvent testEvent = new TestEvent("com.auvilink.short.success");
                    EventBus.getDefault().post(testEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed even when encoding fails.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
