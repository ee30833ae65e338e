/*
 * Shows decoded YUV video in a GLSurfaceView by handing each frame to a GlRenderer, and turns
 * touches into pan, pinch-zoom and tap actions on that renderer. The first DrawYUV starts a 60 ms
 * Timer whose task posts message 1 to m_msgHandler. The handler then calls requestRender, so in
 * the when-dirty mode set by Start the picture redraws at that pace, and Stop cancels the timer.
 * Snapshot and capture requests go to the renderer with paths built from names set beforehand, and
 * imageShort writes the renderer's last frame as a JPEG.
 */
package com.example.jjhome.network;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import p2ptran.sdk.p2ptransdk;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class OpenGLDrawer extends GLSurfaceView
        implements GestureDetector.OnGestureListener, SurfaceHolder.Callback, View.OnTouchListener,
        ImageDrawerManager.IImageDrawer {

    PointF downP = new PointF();
    PointF curP = new PointF();
    private Context mContext;
    private Bitmap mBitmap;
    private boolean m_bCapture = false;
    private String fileName;
    private String bitName;
    private boolean isSaveBmp = false;
    private String uuid;
    private final int MSG_CHECK_IS_PLAYING = 2;

    /**
     * Raised by the MSG_CHECK_IS_PLAYING check and lowered again by each non-null frame.
     */
    private boolean isReconnect = false;
    private boolean isReplay = false;
    private boolean isShakeHeadModel =false;
    /**
     * Limits the playing event to one post until setSendPlayState(false) resets it.
     */
    private boolean isSendPlayState = false;
    Timer m_timer = null;
    TimerTask m_task = null;

    @SuppressLint("HandlerLeak")
    Handler m_msgHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Runs on the looper of the thread that built the view, so requestRender is
                    // called from there rather than from the timer thread; the playing event is
                    // posted only after a frame has set isPlaying.
                    OpenGLDrawer.this.HandleTimer();

                    if(isPlaying && !isSendPlayState) {
                        TestEvent event = new TestEvent("com.auvilink.playing");
                        EventBus.getDefault().post(event);
                        isSendPlayState = true;
                    }


                    break;
                case MSG_CHECK_IS_PLAYING:

                    nowTime = SystemClock.uptimeMillis();

                    // Flags a reconnect when no non-null frame has arrived for over 3000 ms while
                    // a uuid is set and playing was seen; for example, startTime 1000 and now 4500
                    // gives 3500.
                    if(nowTime - startTime > 3000 && !TextUtils.isEmpty(uuid)&& isPlaying) {
                        isReconnect = true;
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    long startTime = 0;
    long nowTime = 0;

    private String mDeviceType = "1";
    private boolean isPlaying = false;

    private GlRenderer m_render;

    @TargetApi(Build.VERSION_CODES.FROYO)
    public OpenGLDrawer(Context context) {
        super(context);
        System.gc();

        mContext = context;
        // The detector reports to GestureHandler, not to this class's own OnGestureListener
        // methods, and keeps it in gestureListener so setIGestureInterface can reach it.
        m_GestureDetector = new GestureDetector(mContext,
                (gestureListener = new GestureHandler()));

        setOnTouchListener(this);
        setLongClickable(true);
        // GLSurfaceView requires the GLES version to be set before setRenderer.
        this.setEGLContextClientVersion(2);
        m_render = new GlRenderer(0,context);
        setRenderer(m_render);

    }

    int HandleTimer() {
        // Once Stop has cleared the timer, messages still in the queue no longer trigger a redraw.
        if (m_timer == null) return 0;

        this.requestRender();

        return 0;
    }


    public int DrawRGB(int Rgb[], int over, int nWidth) {
        return 0;
    }

    public int DrawYUV(byte[] Yuv, int nWidth, int nHeight,int length) {
        // A null Yuv still goes to the renderer and still starts the timer, but it neither marks
        // playing nor resets the stall clock in startTime.
        if (Yuv != null) {
            isPlaying = true;
            isReconnect =false;
            startTime = SystemClock.uptimeMillis();
        }
        // The timer is made once per session; its first tick comes after 60 ms and then every 60
        // ms, about 16 redraw requests a second.
        if(m_timer == null) {
            m_timer = new Timer();
            m_task = new TimerTask() {
                public void run() {
                    Message m = new Message();
                    m.what = 1;
                    m_msgHandler.sendMessage(m);
                }
            };

            m_timer.schedule(m_task, 60, 60);
        }


        m_render.drawYuv(Yuv, nWidth, nHeight);

        return 0;
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public int Start(boolean isReplay, boolean isShakeHeadModel) {
        this.isReplay = isReplay;
        this.isShakeHeadModel = isShakeHeadModel;
        // In when-dirty mode the surface redraws only on requestRender, which the timer ticks
        // supply.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        return 0;
    }



    public String getBitName() {
        return bitName;
    }

    public String getUuid() {
        return uuid;
    }

    public int Reset() {
        return 0;
    }

    public int Stop() {

        // Nulling m_timer lets the next DrawYUV build a fresh timer, since a cancelled
        // java.util.Timer cannot schedule again.
        if (m_timer != null) {

            m_timer.cancel();
            m_timer = null;
            m_task = null;
        }

        return 0;
    }

    /**
     * The path is external storage, then filepath, bitName and houzhui joined with nothing
     * between. So filepath needs leading and trailing separators, e.g. "/pics/" + "a" + ".jpg".
     * The last frame drawn is saved; before the first frame nothing is written. Errors are
     * printed, not thrown.
     */
    public void imageShort(String filepath,String bitName,String houzhui) {
        if(!AccessGuard.isAllowed()){
            return ;
        }
        mBitmap = m_render.lastFrame();
        if (mBitmap == null) {
            return;
        }
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ filepath;
        File dir =new File(dirPath);
        String FileName = dirPath+ bitName +houzhui;
        File myFile = new File(FileName);
        FileOutputStream fos = null;

        try {
            if(!dir.exists()){
                dir.mkdirs();
            }
            if(!myFile.exists()){
                myFile.createNewFile();
            }

            fos = new FileOutputStream(myFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public boolean isM_bCapture() {
        return m_bCapture;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isSaveBmp() {
        return isSaveBmp;
    }

    public boolean isSendPlayState() {
        return isSendPlayState;
    }


    /**
     * m_pinchedMode is 0 with no gesture, 1 while one finger pans and 2 while two fingers zoom;
     * m_origDist holds the last finger spacing, so each zoom step is relative.
     */
    private float m_origDist = 0;
    private PointF m_StartPoint = new PointF();
    private int m_pinchedMode = 0;
    private GestureDetector m_GestureDetector = null;
    private GestureHandler gestureListener;

    OnSingleTouchListener onSingleTouchListener;

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {


    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public void onSingleTouch() {
        if(onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Until the first frame arrives, touches get only the default view handling.
        if(!isPlaying) {
            return super.onTouchEvent(event);
        }

        // Device type "0" in live shake-head mode sends every touch to the gesture detector
        // instead of the pan and zoom logic.
        if(mDeviceType.equals("0") && !isReplay && isShakeHeadModel) {
            return m_GestureDetector.onTouchEvent(event);
        }

        // curP is set before the switch so that ACTION_UP compares the lift point with the down
        // point.
        curP.x = (event.getX());
        curP.y = (event.getY());



        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downP.x = event.getX();
                downP.y = event.getY();

                m_pinchedMode = 1;
                m_StartPoint.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_UP:
                // A tap is a lift within 50 px of the down point on both axes; for example, down
                // at (100,100) and up at (130,140) counts. A tap calls the listener and consumes
                // the event.
                if (Math.abs(downP.x - curP.x) < 50 && Math.abs(downP.y - curP.y) < 50) {
                    onSingleTouch();
                    return true;

                }
                break;

            case MotionEvent.ACTION_MOVE: {
                if (m_pinchedMode == 1)
                {
                    // pan
                    PointF pfPanPoint = new PointF();
                    pfPanPoint.set(event.getX(), event.getY());

                    // Each delta is measured from the last move, not from the down point, because
                    // m_StartPoint advances every time; a move from (100,100) to (110,95) pans by
                    // (10,-5).
                    int iDiffPanX = ((int)pfPanPoint.x - (int)m_StartPoint.x);
                    int iDiffPanY = ((int)pfPanPoint.y - (int)m_StartPoint.y);
                    m_StartPoint = pfPanPoint;
                    m_render.panBy(iDiffPanX,iDiffPanY);

                    return true;
                } else if (m_pinchedMode == 2) {
                    // zoom
                    if(event.getPointerCount() == 1) {
                        // Spacing reads pointer 1, so a move with only one pointer is consumed
                        // without zooming.
                        return true;
                    }
                    float newDist = Spacing(event);
                    {
                        PointF sCenterPoint = Center(event);
                        // The factor is relative to the previous move: spacing 200 then 220 gives
                        // 1.1, and 220 then 198 gives 0.9, each applied around the fingers'
                        // midpoint.
                        float fzoom = newDist / m_origDist;
                        m_origDist = newDist;
                        m_render.zoom(fzoom,sCenterPoint);

                    }

                }
            }
            return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting an extra finger stops both pan and zoom until the next ACTION_DOWN, so
                // the remaining finger does not pan.
                m_pinchedMode = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                float newDist = Spacing(event);
                {

                    // Fingers closer than 10 px do not start a zoom, which keeps the ratio's
                    // divisor away from zero.
                    if (newDist > 10f) {
                        m_pinchedMode = 2;
                        m_origDist = newDist;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);

    }

/**
     * Determine the space between the first two fingers
     * 两指的距离
     */

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private float Spacing(MotionEvent event) {
        // Example: fingers at (0,0) and (30,40) are 50 px apart.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Calculate the mid point of the first two fingers
     * 两指的中心点
     */

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private PointF Center(MotionEvent event) {
        PointF sPoint = new PointF();
        sPoint.x = (event.getX(0) + event.getX(1)) / 2;
        sPoint.y = (event.getY(0) + event.getY(1)) / 2;
        return sPoint;
    }

    public void saveLastFrame(String time,String Uid,String name){
        // The renderer gets the file name first, then the directory "/time/" with Uid and an empty
        // suffix.
        m_render.setSavePath(name);
        m_render.saveBitmap("/"+time+"/",Uid,"");
    }

    @Override
    public View GetView() {
        return this;
    }


    @Override
    public int setFEConfig(int nType, int nWidth, int nHeight) {
        return 0;
    }

    @Override
    public int OnFunction(int id) {
        return 0;
    }

    @Override
    public int displayModel(int type) {
        return 0;
    }

    @Override
    public void setDeviceType(String type) {
        this.mDeviceType = type;
    }

    @Override
    public void setBitName(String bitName) {
        this.bitName = bitName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void setSaveBmp(boolean b) {
        // isSaveBmp is true only during this call: a snapshot is requested with the current uuid,
        // and then the flag is cleared.
        isSaveBmp = b;
        if(isSaveBmp){
            m_render.snapshot(uuid);

        }
        isSaveBmp = false;
    }

    @Override
    public void setM_bCapture(boolean bCapture) {
        m_bCapture = bCapture;
        if(m_bCapture){
            // Capture goes through only when both names are set; for example, fileName "pics" and
            // bitName "a" give "/pics/", "a", ".jpg". Otherwise, setting the flag does nothing
            // else.
            if(!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(bitName)){
                m_render.saveBitmap("/"+fileName +"/",bitName,".jpg");
            }

        }
    }

    @Override
    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        onSingleTouchListener = listener;
    }

    @Override
    public void setIGestureInterface(IGestureInterface listener) {
        // gestureListener is built in the constructor, so this can be called at any time
        // afterwards.
        gestureListener.setListener(listener);
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }


    @Override
    public void setUuid(String uuid) {

       this.uuid = uuid;
    }


    public void setSendPlayState(boolean sendPlayState) {
        isSendPlayState = sendPlayState;
    }



    public void startVideo() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/AuviLink/";
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        // The directory is created first; the file name is the current time in whole seconds, so
        // two calls within one second get the same name.
        p2ptransdk.AVIOpen(path + System.currentTimeMillis() / 1000);
    }


}
