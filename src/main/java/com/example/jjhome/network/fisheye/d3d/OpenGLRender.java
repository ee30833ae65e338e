/*
 * Renders fisheye frames through a two-stage buffer shared between the caller's thread and the GL
 * thread. SetImage fills the pending buffer only while it is empty. onDrawFrame calls LoadImage to
 * move that frame into the "used" buffer, and frees the pending slot for the next frame; both
 * methods lock this instance. m_nID selects which FisheyeRenderer subclass draws; OnFunction and
 * onSurfaceChanged only set a flag, and the next onDrawFrame rebuilds that object at the current
 * window size on the GL thread. imageShort writes the last loaded frame to external storage as a
 * JPEG and posts an event.
 */
package com.example.jjhome.network.fisheye.d3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.example.jjhome.network.BitMapUtils;
import com.example.jjhome.network.TestEvent;
import com.example.jjhome.network.AccessGuard;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * opengl渲染器
 */
public class OpenGLRender implements GLSurfaceView.Renderer {
    public boolean m_bSnapshot = false;
    public int m_nID = 0;
    static final int STEPSIZE = 6;
    static final float MAXW = 160.f;
    /**
     * Replaced on the first onDrawFrame, because onSurfaceChanged sets m_bSurfaceChanged before
     * any drawing.
     */
    FisheyeRenderer m_renderBase = new FisheyePanView();
    private int m_hLock = 0;

    /**
     * Static, so all instances share one set; each byte buffer holds 800*2304*3 = 5,529,600 bytes,
     * which is the largest frame size SetImage can copy.
     */
    private static byte[] m_imageData = null;
    private static byte[] m_imageDataUsed = null;
    private static int[] m_rgbUsed = null;

    /**
     * The pending frame's metadata; m_nWidth > 0 means a frame is waiting for LoadImage.
     */
    int m_xEye = 0;
    int m_yEye = 0;
    int m_rEye = 0;
    int m_type = 0;
    private int m_nWidth = 0;
    private int m_nHeight = 0;
    private int m_size = 0;

    int m_xEyeUsed = 0;
    int m_yEyeUsed = 0;
    int m_rEyeUsed = 0;
    int m_typeUsed = 0;
    private int m_nWidthUsed = 0;
    private int m_nHeightUsed = 0;
    private int m_sizeUsed = 0;
    private boolean mSruiseState;

    private boolean m_bSurfaceChanged = false;
    private int m_nWndWidth = 0;
    private int m_nWndHeight = 0;

    private int m_nCount = 0;
    private long m_nLastTime = 0;
    private String mDeviceId;
    private Context mContext;

    public OpenGLRender(int mode, Context context) {
        if (m_imageData == null)
            m_imageData = new byte[800 * 2304 * 3];
        if (m_imageDataUsed == null)
            m_imageDataUsed = new byte[800 * 2304 * 3];
        if (m_rgbUsed == null)
            m_rgbUsed = new int[800 * 1152 * 4];
        mContext = context;
    }

    /**
     * Without a new frame the used buffer is kept, so the last frame is drawn again; zeroing width
     * and height reopens the slot for SetImage.
     */
    private synchronized void LoadImage() {
        if (m_nWidth > 0) {
            System.arraycopy(m_imageData, 0, m_imageDataUsed, 0, m_size);
            m_sizeUsed = m_size;
            m_nWidthUsed = m_nWidth;
            m_nHeightUsed = m_nHeight;

            m_xEyeUsed = m_xEye;
            m_yEyeUsed = m_yEye;
            m_rEyeUsed = m_rEye;
            m_typeUsed = m_type;
            m_nWidth = 0;
            m_nHeight = 0;
        }
    }

    /**
     * Only records the id; the renderer object is swapped on the GL thread at the next draw, where
     * GL calls are allowed.
     */
    public int OnFunction(int id) {
        m_nID = id;
        m_bSurfaceChanged = true;

        return 0;
    }

    /**
     * When a frame is still pending the new one is dropped, and 0 is returned either way.
     */
    public synchronized int SetImage(byte[] data, int type, int width,
                        int height, int size, int xEye, int yEye,
                        int rEye) {
        if (m_nWidth <= 0) {
            System.arraycopy(data, 0, m_imageData, 0, size);
            m_size = size;
            m_nWidth = width;
            m_nHeight = height;
            m_type = type;
            m_xEye = xEye;
            m_yEye = yEye;
            m_rEye = rEye;
        }
        return 0;
    }

    public String bitName = "";
    public int Snapshot(String name) {
        imageShort(name,bitName,".jpg");
        return 0;
    }

    /**
     * Nothing is written unless AccessGuard allows it and a frame has already been loaded for
     * drawing. A non-empty suffix posts the snapshot event with the path; an empty one posts the
     * last-frame event, which also carries mDeviceId.
     */
    public void imageShort(String uuid, String fileName, String suffix) {
        if (!AccessGuard.isAllowed()) {
            return;
        }
        if(m_imageDataUsed==null||m_nWidthUsed==0) return;
        Bitmap bmp = BitMapUtils.createMyBitmap(m_imageDataUsed, m_nWidthUsed, m_nHeightUsed);
        String EXTERNAL_CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(EXTERNAL_CACHE_DIR + "/" + uuid);
        String dstFile = EXTERNAL_CACHE_DIR + "/" + uuid + "/" + fileName + suffix;
        File file = new File(dstFile);
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            if(!TextUtils.isEmpty(suffix)){
                TestEvent event = new TestEvent("com.auvilink.short.success");
                Bundle bundle = new Bundle();
                bundle.putString("image_path",dstFile);
                event.set_bundle(bundle);
                EventBus.getDefault().post(event);
            }else{
                TestEvent event = new TestEvent("com.auvilink.save.last.frame.success");
                Bundle bundle = new Bundle();
                bundle.putString("image_path",dstFile);
                bundle.putString("device_id",mDeviceId);
                event.set_bundle(bundle);
                EventBus.getDefault().post(event);
            }
            bmp.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The old object is cleared and deleted first. For an id outside 0 to 7 no case matches, so
     * that same object gets onCreate again. Passing state in keeps the cruise setting across a
     * rebuild.
     */
    public void onCreateFrame(GL10 gl, int wndWidth, int wndHeight, boolean state) {
        if (m_renderBase != null) {
            m_renderBase.clear();
            m_renderBase.onDelete();
        }
        switch (m_nID) {
            case 0:
                m_renderBase = new FisheyePanView();
                break;

            case 1:
                m_renderBase = new FisheyeGridView();
                break;

            case 2:
                m_renderBase = new RenderModeD();
                break;

            case 3:
                m_renderBase = new RenderModeE();
                break;

            case 4:
                m_renderBase = new FisheyeMultiView();
                break;

            case 5:
                m_renderBase = new AutoCruiseRenderer();
                break;
            case 6:
                m_renderBase = new FlatViewRenderer();
                break;
            case 7:
                m_renderBase = new FlatPanelRenderer();
                break;
        }
        m_renderBase.onCreate(gl, 0, 0, wndWidth, wndHeight);
        if(state){
            m_renderBase.cruiseEnabled = true;
            m_renderBase.cruiseStateChanged = true;
        }else{
            m_renderBase.cruiseEnabled = false;
            m_renderBase.cruiseStateChanged = true;
        }
    }

    public boolean isSruiseState() {
        return mSruiseState;
    }

    public void onDrawFrame(GL10 gl) {

        if (m_bSurfaceChanged) {
            onCreateFrame(gl, m_nWndWidth, m_nWndHeight,mSruiseState);
            m_bSurfaceChanged = false;
        }
        LoadImage();

        // Nothing is drawn until the first frame has been loaded.
        if ((m_imageDataUsed != null) && (m_nWidthUsed != 0) && (m_nHeightUsed != 0)) {

            long lCurTime = System.currentTimeMillis();

            // m_nCount counts the frames drawn within the current one-second window.
            if (lCurTime - m_nLastTime > 1000) {
                m_nCount = 0;
                m_nLastTime = lCurTime;
            } else {
                m_nCount++;
            }

            // viewType is the type passed to SetImage, which the view always gives as 1.
            m_renderBase.viewType = m_typeUsed;
            m_renderBase.setEyeConfig(m_xEyeUsed, m_yEyeUsed, m_rEyeUsed);
            m_renderBase.onDrawFrame(gl, m_imageDataUsed, m_nWidthUsed, m_nHeightUsed);
        }
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int wndWidth, int wndHeight) {
        m_nWndWidth = wndWidth;
        m_nWndHeight = wndHeight;
        m_bSurfaceChanged = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }

    /**
     * Read only when the object is rebuilt; startCrusing and stopCrusing change the current object
     * but not this flag, so a later rebuild goes back to this value.
     */
    public void setSruiseState(boolean sruiseState) {
        mSruiseState = sruiseState;
    }

    public void startCrusing() {
        m_renderBase.cruiseEnabled = true;
        m_renderBase.cruiseStateChanged = true;
    }

    public void stopCrusing() {
        m_renderBase.cruiseEnabled = false;
        m_renderBase.cruiseStateChanged = true;
    }

    public void saveLastImg(String uuid){}

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }
}
