/*
 * Shows fisheye video in a GLSurfaceView: decoded YUV frames go to an OpenGLRender, and a 40 ms
 * timer asks for each redraw. DrawYUV hands every frame, together with the eye centre and radius
 * stored by setFEConfig, to the renderer's SetImage. The first DrawYUV starts the timer, whose
 * messages reach the handler and call requestRender until Stop cancels it. Start switches the view
 * to draw-on-request so that these timer calls set the frame rate. Touch gestures and integrated
 * gyroscope angles are written into static FisheyeRenderer fields, and the constructor registers
 * the gyroscope listener that unregisterListener removes.
 */
package com.example.jjhome.network.fisheye.d3d;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.example.jjhome.network.IGestureInterface;
import com.example.jjhome.network.ImageDrawerManager;
import com.example.jjhome.network.OnSingleTouchListener;
import com.example.jjhome.network.TestEvent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * opengl鱼眼画面
 */

public class OpenGLDrawerWA extends GLSurfaceView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback,View.OnTouchListener,ImageDrawerManager.IImageDrawer{

    private boolean isSaveBmp = false;
    private boolean isPlaying = false;

    // 定时器
    Timer m_timer = null;
    TimerTask m_task = null;
    /**
     * The handler is bound to the looper of the thread that builds the view, so timer ticks from
     * the Timer thread turn into requestRender calls there; only message 1 is acted on.
     */
    Handler m_msgHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HandleTimer();
                // isPlaying turns true with the first non-null frame and this class never clears
                // it, so from then on every tick (about 25 per second) posts the event.
                if(isPlaying){
                    TestEvent testEvent = new TestEvent("com.auvilink.playing");
                    EventBus.getDefault().post(testEvent);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Turns the gyroscope's angular rates (rad/s) into running angles by multiplying each rate by
     * the seconds since the previous event; e.g. 0.5 rad/s over 20 ms adds 0.01 rad, about 0.57
     * degrees.
     */
    private SensorEventListener mySensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            float xAngle = 0;
            float yAngle = 0;
            // The first event has no earlier timestamp, so it only records the time and publishes
            // 0 for both angles.
            if (m_timestamp != 0) {
                final float dT = (event.timestamp - m_timestamp) * NS2S;
                m_angle[0] += event.values[0] * dT;
                m_angle[1] += event.values[1] * dT;
                m_angle[2] += event.values[2] * dT;
                xAngle = (float) Math.toDegrees(m_angle[0]);
                yAngle = (float) Math.toDegrees(m_angle[1]);
            }
            m_timestamp = event.timestamp;

            // The rotation is read on every event, so the axis swap follows orientation changes;
            // e.g. at ROTATION_90 a device yAngle of 10 becomes x = -10.
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            float x;
            float y;

            // 根据屏幕方向换算角度
            if(Surface.ROTATION_90 == rotation){
                x = -yAngle;
                y = xAngle;
            }
            else if(Surface.ROTATION_180 == rotation){
                x = -xAngle;
                y = -yAngle;
            }
            else if(Surface.ROTATION_270 == rotation){
                x = yAngle;
                y = -xAngle;
            }
            else{
                x = xAngle;
                y = yAngle;
            }
            // Static fields, so every view instance writes to the same values.
            FisheyeRenderer.gyroX = x;
            FisheyeRenderer.gyroY = y;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private static final float NS2S = 1.0f / 1000000000.0f;
    private float m_xDown = 0;
    private float m_yDown = 0;
    /**
     * Set while two pointers move, so that the ending ACTION_UP and any later one-finger moves of
     * that gesture skip the gesture detector.
     */
    private boolean m_isScaleMode = false;
    /**
     * Running totals in radians that this class never resets, so the published angles are measured
     * from the first sensor event.
     */
    private float[] m_angle = new float[3];
    private GestureDetector m_GestureDetector = null;
    private OpenGLRender m_render = null;
    private long m_timestamp;

    /**
     * setEGLContextClientVersion must come before setRenderer for the GLES 2 context to be used,
     * and the gyroscope stays registered until unregisterListener is called.
     */
    public OpenGLDrawerWA(Context context) {
        super(context);
        System.gc();
        m_GestureDetector = new GestureDetector(this);
        setOnTouchListener(this);
        setLongClickable(true);
        setEGLContextClientVersion(2);
        m_render = new OpenGLRender(1, context);
        setRenderer(m_render);
        // 注册陀螺仪监听
        m_SensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        m_Gyroscope = m_SensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

        m_SensorManager.registerListener(mySensorListener, m_Gyroscope, SensorManager.SENSOR_DELAY_GAME);

    }

    SensorManager m_SensorManager;
    Sensor m_Gyroscope;

    public View GetView() {
        return this;
    }

    @Override
    public int displayModel(int model) {
        return 0;
    }

    @Override
    public int DrawYUV(byte[] dataYUV, int nWidth, int nHeight, int nSize) {
        // The renderer copies the frame only if it has already taken the previous one, so frames
        // that arrive faster than redraws are dropped; x, y and r are 0 until setFEConfig runs.
        m_render.SetImage(dataYUV,1, nWidth, nHeight, nSize, x, y, r);
        if(dataYUV!=null){
            isPlaying = true;
        }
        // The null check starts one timer per run; after Stop clears it, the next frame starts a
        // new one.
        if (m_timer == null) {
            m_timer = new Timer();
            m_task = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    m_msgHandler.sendMessage(msg);
                }
            };
            // 40 ms delay and period give about 25 redraw requests per second.
            m_timer.schedule(m_task, 40, 40);
        }
        return 0;
    }


    @Override
    public int DrawRGB(int[] mRgb, int mWidth, int mHeight) {
        return 0;
    }

    public int OnFunction(int function) {
        m_render.OnFunction(function);
        requestRender();
        return 0;
    }

    public int Refresh() {
        setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        return 0;
    }

    public int Snapshot(String name) {
        m_render.Snapshot(name);
        return 0;
    }

    @Override
    public int setFEConfig(int x, int y, int r){
        this.x = x;
        this.y = y;
        this.r = r;
        return 0;
    }

    /**
     * Both arguments are ignored; switching off continuous rendering leaves the timer's
     * requestRender calls to set the pace.
     */
    public int Start(boolean start, boolean audio) {
        this.setRenderMode(RENDERMODE_WHEN_DIRTY);
        return 0;
    }

    /**
     * Returns early after Stop, so a tick already queued before the cancel draws nothing.
     */
    int HandleTimer() {
        if (m_timer == null)
            return 0;
        requestRender();
        return 0;
    }

    public int Stop() {

        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
            m_task = null;
        }
        return 0;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        FisheyeRenderer.doubleTapX = event.getX();
        FisheyeRenderer.doubleTapY = event.getY();
        FisheyeRenderer.doubleTapped = true;
        return false;
    }

    public boolean onDown(MotionEvent event) {
        FisheyeRenderer.downX = event.getX();
        FisheyeRenderer.downY = event.getY();
        FisheyeRenderer.flingX = 0;
        FisheyeRenderer.flingY = 0;
        FisheyeRenderer.flingSpeed = 0;
        FisheyeRenderer.touchDown = true;
        return true;
    }

    /**
     * Offsets are measured from the press position saved in onTouch, not from the previous move;
     * e.g. down at (100,200), now at (130,180) gives dragX 30, dragY -20.
     */
    public boolean onDrag(MotionEvent event) {
        float f1, f2;
        if (FisheyeRenderer.dragging == true) {
            f1 = event.getX(0);
            f2 = event.getY(0);
            FisheyeRenderer.dragY = f2 - m_yDown;
            FisheyeRenderer.dragX = f1 - m_xDown;
            return true;
        } else
            return true;
    }

    /**
     * Example: velocityX -3500 and velocityY 800 keep flingX -3500 and flingY 0, with speed 200
     * because 3500 exceeds 3000.
     */
    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {

        // Only the dominant axis is kept. A velocity above 3000 px/s either way gives speed 200, any
        // other value gives 100.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            FisheyeRenderer.flingX = velocityX;
            FisheyeRenderer.flingY = 0;
            if (Math.abs(FisheyeRenderer.flingX) > 3000)
                FisheyeRenderer.flingSpeed = 200;
            else
                FisheyeRenderer.flingSpeed = 100;
        } else {
            FisheyeRenderer.flingY = velocityY;
            FisheyeRenderer.flingX = 0;

            if (Math.abs(FisheyeRenderer.flingY) > 3000)
                FisheyeRenderer.flingSpeed = 200;
            else
                FisheyeRenderer.flingSpeed = 100;
        }
        return false;
    }

    private OnSingleTouchListener onSingleTouchListener;

    @Override
    public void onLongPress(MotionEvent event) {
    }

    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {

        return false;
    }

    /**
     * GestureDetector calls this on the up of every tap, so the listener also fires for the first
     * tap of a double tap.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (onSingleTouchListener!=null){
            onSingleTouchListener.onSingleTouch();
        }
        return false;
    }

    @Override
    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        this.onSingleTouchListener = listener;
    }


    /**
     * The raw codes 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; since getAction is not
     * masked, secondary pointer down and up events match none of them and go straight to the
     * gesture detector.
     */
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == 0) {
            m_xDown = event.getX(0);
            m_yDown = event.getY(0);
            FisheyeRenderer.dragX = 0;
            FisheyeRenderer.dragY = 0;
            FisheyeRenderer.dragging = true;

        }
        if (event.getAction() == 1) {

            FisheyeRenderer.dragging = false;
            // After a pinch, the last finger's lift returns false without reaching the detector,
            // so it cannot count as a tap or fling.
            if (m_isScaleMode) {

                m_isScaleMode = false;

                return false;
            }
        }

        if (event.getAction() == 2) {
            // A single finger always updates the drag offset, but once a pinch has begun its moves
            // are also kept from the detector.
            if (event.getPointerCount() == 1) {
                onDrag(event);

                if (m_isScaleMode)
                    return false;
            }
            if (event.getPointerCount() == 2) {
                m_isScaleMode = true;
                // Start positions of both pointers are recorded once per pinch; this class only
                // sets scaleStarted to true.
                if (FisheyeRenderer.scaleStarted == false) {
                    FisheyeRenderer.pointer0X = event.getX(0);
                    FisheyeRenderer.pointer1X = event.getX(1);
                    FisheyeRenderer.pointer0Y = event.getY(0);
                    FisheyeRenderer.pointer1Y = event.getY(1);
                    FisheyeRenderer.scaleStarted = true;
                }
                return false;
            }
        }

        // Events not consumed above reach the detector, which calls onDown, onFling, onDoubleTap
        // and onSingleTapUp.
        return m_GestureDetector.onTouchEvent(event);

    }

    @Override
    public void setDeviceType(String type) {

    }

    public void startCruising() {
        m_render.startCrusing();
    }

    public void stopCruising() {

        m_render.stopCrusing();
    }
    private String fileName;
    private String uuid;
    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void setSaveBmp(boolean bmp) {
        // The flag is true only during this call, and any exception from the renderer is
        // swallowed.
        this.isSaveBmp = bmp;
        if(isSaveBmp){
            try {
                m_render.saveLastImg(uuid);
            }catch (Exception e){
            }
        }
        this.isSaveBmp = false;
    }
    @Override
    public void setM_bCapture(boolean m_bCapture) {
        // Snapshot passes fileName as the folder and the renderer's bitName as the file name,
        // giving <external storage>/<fileName>/<bitName>.jpg.
        if(m_bCapture){
            Snapshot(fileName);
        }
    }
    @Override
    public void setBitName(String bitName) {
        m_render.bitName = bitName;
    }
    @Override
    public int Reset() {
        return 0;
    }

    @Override
    public void setIGestureInterface(IGestureInterface igi) {

    }
    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    private int x, y, r;

    /**保存最后一帧
     * @param uuid
     * @param fileName
     * @param deviceId
     */
    public void saveFishEyeLastFrame(String uuid,String fileName,String deviceId) {
        m_render.setDeviceId(deviceId);
        m_render.imageShort(uuid,fileName,"");
    }

    /**
     * Needed once the view is done, since the constructor registered the listener and nothing else
     * here removes it.
     */
    public void unregisterListener(){
        m_SensorManager.unregisterListener(mySensorListener,m_Gyroscope);
    }
}
