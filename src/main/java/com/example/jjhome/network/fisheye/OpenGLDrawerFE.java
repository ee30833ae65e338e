/*
 * Displays fisheye video through an OpenGL ES 2.0 surface and turns touch and gyroscope input into
 * view angles for the OpenGLRenderFE renderer. DrawYUV hands each frame to the renderer, and on
 * the first frame it starts a 60 ms timer; the handler turns each tick into requestRender, because
 * Start switches the view to render-when-dirty. onTouch handles two-finger pinch zoom itself and
 * passes every other event to the GestureDetector. The detector callbacks write angles straight
 * into the renderer's public fields, clamped to fhfisheyesdk limits. onDown snapshots the
 * renderer's angles, and onScroll adds the whole drag since that down to the snapshot. Start
 * registers the gyroscope and Stop undoes the timer, renderer and sensor work.
 */
package com.example.jjhome.network.fisheye;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.example.jjhome.network.IGestureInterface;
import com.example.jjhome.network.ImageDrawerManager;
import com.example.jjhome.network.OnSingleTouchListener;

import fhfisheye.sdk.fhfisheyesdk;

import java.util.Timer;
import java.util.TimerTask;

public class OpenGLDrawerFE extends GLSurfaceView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, View.OnTouchListener, ImageDrawerManager.IImageDrawer {

    private String mDeviceId = "";
    /**
     * Also used as a running flag: it is created lazily by DrawYUV and set to null by Stop, and
     * HandleTimer checks it so a tick already queued before Stop draws nothing.
     */
    Timer m_timer = null;
    TimerTask m_task = null;


    /**
     * The Handler is bound to the looper of the thread that builds the view, so ticks from the
     * Timer thread reach HandleTimer there.
     */
    Handler m_msgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                HandleTimer();

            }
            super.handleMessage(msg);
        }

    };

    private boolean isScaleMode = false;

    //陀螺仪
    private static final float NS2S = 1.0f / 1000000000.0f;
    /**
     * Holds the previous gyro event time. Zero means there is no previous event, so the first
     * event after construction or Stop only records its time.
     */
    private long m_timestamp;
    /**
     * Snapshot of the renderer's per-quadrant horizontal angles, taken in onDown and indexed by
     * the touched quadrant.
     */
    private float m_hEyeDegrees[] = new float[4];
    private int m_curIndex = 0;

    /**
     * Integrated rotation in radians around the sensor axes. It is only ever added to, so it
     * carries over across Stop and Start.
     */
    private float m_angle[] = new float[3];
    /**
     * This and the two fields below hold -1 until the first onDown copies the renderer's values
     * in.
     */
    private float m_hOffset = -1.0f;
    private float m_hDegrees = -1.0f;
    private float m_vDegrees = -1.0f;
    /**
     * Every qualifying two-finger move changes depth by this fixed amount, however far the fingers
     * moved.
     */
    private static final float SCALE_STEP = 0.1f;
    /**
     * Finger distance at the start of a pinch. Zero means it is not captured yet, and ACTION_DOWN
     * resets it.
     */
    private float m_baseValue = -1;
    private SensorEventListener mySensorListener = new SensorEventListener()
    {

        private float  xAngle;
        private float  yAngle;
        private float zAngle;

        public void onAccuracyChanged(Sensor sensor, int accuracy){
            //不需要實作  
        }

        // Gyro values are angular rates in rad/s, so rate times dT gives the rotation since the
        // last event; 0.5 rad/s over 0.02 s adds 0.01 rad.
        public void onSensorChanged(SensorEvent event){
            float sx = 0,sy = 0,sz = 0;

            if (m_timestamp != 0) {
                final float dT = (event.timestamp - m_timestamp) * NS2S;
                m_angle[0] += event.values[0] * dT;
                m_angle[1] += event.values[1] * dT;
                m_angle[2] += event.values[2] * dT;



                // On the first event after a reset, sx, sy and sz stay 0.
                sx = (float) Math.toDegrees(m_angle[0]);
                sy = (float) Math.toDegrees(m_angle[1]);
                sz = (float) Math.toDegrees(m_angle[2]);

            }
            m_timestamp = event.timestamp;
            //sensor action
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            int rotation = windowManager.getDefaultDisplay().getRotation();
            // Map the device axes onto the screen axes for the current rotation
            float tmp;
            // Swaps and negates axes so tilt follows the screen; at ROTATION_90 the new sx is
            // minus the old sy and the new sy is the old sx.
            switch(rotation)
            {
                case Surface.ROTATION_90:
                    tmp = sx;
                    sx = -sy;
                    sy = tmp;
                    break;
                case Surface.ROTATION_180:
                    sx = -sx;
                    sy = -sy;
                    break;
                case Surface.ROTATION_270:
                    tmp = sx;
                    sx = sy;
                    sy = -tmp;
                    break;
            }
            xAngle = sx;
            yAngle = sy;
            // The gyro steers the view only in display mode 0 with eye mode 3. In eye mode 3,
            // onDown also skips its snapshot.
            if (m_render.m_nDispMode == 0 && 3 == m_render.m_eyeMode)
            {
                // The vertical base is the SDK maximum, and the result is clamped between that
                // value and 0. A positive sx pushes below it and is clamped back, so only a
                // negative sx moves the view. The horizontal angle is offset from the last onDown
                // snapshot.
                m_vDegrees = fhfisheyesdk.getMaxVDegress(m_render.m_hWin[0]);
                m_render.m_vDegrees = m_vDegrees - sx;
                m_render.m_hDegrees = m_hDegrees - sy;
                if((m_render.m_vDegrees) < fhfisheyesdk.getMaxVDegress(m_render.m_hWin[0]))
                    m_render.m_vDegrees = fhfisheyesdk.getMaxVDegress(m_render.m_hWin[0]);
                else if(m_render.m_vDegrees > 0)
                    m_render.m_vDegrees = 0;
            }


        }
    };

    private GestureDetector m_GestureDetector = null;
    private OpenGLRenderFE m_render = null;
    private ITouchNotify m_notfiy = null;

    SensorManager m_SensorManager;
    Sensor m_Gyroscope;

    public void setOnTouchNotify(ITouchNotify n)
    {
        m_notfiy = n;
    }

    /**
     * setEGLContextClientVersion must run before setRenderer, as GLSurfaceView requires, so the
     * renderer gets an ES 2.0 context.
     */
    public OpenGLDrawerFE(Context context)
    {
        super(context);
        System.gc();
        m_GestureDetector = new android.view.GestureDetector(this);
        m_GestureDetector.setIsLongpressEnabled(true);
        m_GestureDetector.setOnDoubleTapListener(this);

        DisplayMetrics dm = new DisplayMetrics();

        // Replaces the instance built on the line above with the resources' own display metrics.
        dm = context.getResources().getDisplayMetrics();

        setOnTouchListener(this);
        setLongClickable(true);

        setEGLContextClientVersion(2);
        m_render = new OpenGLRenderFE(0, dm);

        setRenderer(m_render);
        //获取传感器管理服务  
        m_SensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        //陀螺仪传感器  
        m_Gyroscope = (Sensor) m_SensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);


    }

    OnSingleTouchListener onSingleTouchListener;

    /**
     * Only w is passed to the renderer along with the data. The timer starts after 60 ms and
     * repeats every 60 ms, which gives about 16 redraws a second whatever the frame rate.
     */
    @Override
    public int DrawYUV(byte[] data,  int voutType,int w, int h) {
        m_render.SetYUV(data,voutType,w);


        if(m_timer == null)
        {
            m_timer = new Timer();
            m_task = new TimerTask() {
                @Override
                public void run() {

                    android.os.Message message = new android.os.Message();
                    message.what = 1;
                    m_msgHandler.sendMessage(message);


                }
            };

            m_timer.schedule(m_task, 60, 60);

        }

        return 0;
    }
    @Override
    public int DrawRGB(int[] data,int width, int height){
        return 0;
    }
    int HandleTimer()
    {
        if(m_timer == null)
            return 0;

        requestRender();
        return 0;


    }

    @Override
    public int Reset() {
        return 0;
    }

    @Override
    public int OnFunction(int action) {
        return m_render.OnFunction(action);
    }

    /**
     * With RENDERMODE_WHEN_DIRTY, frames are drawn only when the timer calls requestRender. Gyro
     * events arrive at the SENSOR_DELAY_GAME rate.
     */
    @Override
    public int Start(boolean isGLES20, boolean isSupportEGLSurface) {

        //注册传感器监听器  
        m_SensorManager.registerListener(mySensorListener, m_Gyroscope, SensorManager.SENSOR_DELAY_GAME);
        m_render.Start();
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        return 0;
    }

    /**
     * Zeroing m_timestamp stops the next gyro event after a restart from integrating over the time
     * spent stopped.
     */
    @Override
    public int Stop() {

        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
            m_task = null;
        }
        m_render.Stop();

        m_SensorManager.unregisterListener(mySensorListener);
        m_timestamp = 0;
        return 0;
    }

    @Override
    public View GetView() {
        return this;
    }

    /**
     * Snapshots the current angles so onScroll can measure from them. Quadrants come from integer
     * half sizes: top-left is 2, top-right 3, bottom-left 0, bottom-right 1. At 1080x1920, a touch
     * at (600,500) has x>540 and y<=960, so it selects 3. A point outside the screen keeps the
     * previous index.
     */
    public boolean onDown(MotionEvent e)
    {
        if(3 == m_render.m_eyeMode)
        {
            return false;
        }

        m_hOffset = m_render.m_hOffset;
        m_vDegrees = m_render.m_vDegrees;
        m_hDegrees = m_render.m_hDegrees;
        for (int i=0;i<4;i++){
            m_hEyeDegrees[i] = m_render.m_hEyeDegrees[i];
        }

        if(e.getX()<= m_render.m_nScreenWidth/2&&e.getY()<= m_render.m_nScreenHeight/2)
        {
            m_curIndex = 2;
            m_render.m_curIndex = m_curIndex;
        }
        else if(e.getX()<= m_render.m_nScreenWidth&&e.getX()> m_render.m_nScreenWidth/2&&e.getY()<= m_render.m_nScreenHeight/2)
        {
            m_curIndex = 3;
            m_render.m_curIndex = m_curIndex;
        }
        else if(e.getX()<= m_render.m_nScreenWidth/2&&e.getY()<= m_render.m_nScreenHeight&&e.getY()> m_render.m_nScreenHeight/2)
        {
            m_curIndex = 0;
            m_render.m_curIndex = m_curIndex;
        }
        else if(e.getX()<= m_render.m_nScreenWidth&&e.getX()> m_render.m_nScreenWidth/2&&e.getY()<= m_render.m_nScreenHeight&&e.getY()> m_render.m_nScreenHeight/2)
        {
            m_curIndex = 1;
            m_render.m_curIndex = m_curIndex;
        }
        else
            m_render.m_curIndex = m_curIndex;


        return true;
    }

    public void onShowPress(MotionEvent e)
    {

    }
    public void onLongPress(MotionEvent e)
    {
    }
    public boolean onSingleTapUp(MotionEvent e)
    {

        return true;
    }
    public boolean onSingleTapConfirmed(MotionEvent e)
    {

        return true;
    }



    /**
     * e1 is the gesture's down event, so the diffs are the total drag since onDown, applied to the
     * snapshot rather than added up step by step. In display modes other than 0 and 6, only the
     * offset changes, at 500 px per unit; a 250 px drag right lowers it by 0.5.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        if((m_render.m_nDispMode != 0)&&(6 != m_render.m_nDispMode)){

            float xxx = 500f;
            float hOffset = (e2.getX() - e1.getX())/xxx;

            m_render.m_hOffset = m_hOffset - hOffset;

            return false;
        }
        float hDiff = (e2.getX() - e1.getX()) ;
        float vDiff = (e2.getY() - e1.getY());
        // Drags under 2 px on both axes are ignored. Otherwise 10 px count as one degree, so a 100
        // px drag down sets vDegrees 10 below the snapshot.
        if(Math.abs(hDiff) < 2.0 && Math.abs(vDiff) < 2.0)
            return false;
        float xxx = 10f;

        if(m_render.m_eyeMode == 0 || 1== m_render.m_eyeMode)
        {
            m_render.m_vDegrees = m_vDegrees - vDiff/xxx;

            m_render.m_hDegrees = m_hDegrees - hDiff/xxx;
            if(6 == m_render.m_nDispMode)
            {
                if(m_render.m_hDegrees >= fhfisheyesdk.getMaxHDegress(m_render.m_hWin[0]))
                    m_render.m_hDegrees = fhfisheyesdk.getMaxHDegress(m_render.m_hWin[0]);
                if(m_render.m_hDegrees <= fhfisheyesdk.getMinHDegress(m_render.m_hWin[0]))
                    m_render.m_hDegrees = fhfisheyesdk.getMinHDegress(m_render.m_hWin[0]);
            }
            // getMaxVDegress acts as the lower bound and getMinVDegress as the upper bound.
            if((m_render.m_vDegrees) < fhfisheyesdk.getMaxVDegress(m_render.m_hWin[0]))
                m_render.m_vDegrees = fhfisheyesdk.getMaxVDegress(m_render.m_hWin[0]);
            else if(m_render.m_vDegrees > fhfisheyesdk.getMinVDegress(m_render.m_hWin[0]))
                m_render.m_vDegrees = fhfisheyesdk.getMinVDegress(m_render.m_hWin[0]);
        }
        else if(2 == m_render.m_eyeMode)
        {
            // In eye mode 2, only the quadrant chosen in onDown turns.
            m_render.m_hEyeDegrees[m_curIndex] = m_hEyeDegrees[m_curIndex] - hDiff/xxx;
        }

        return false;


    }

    /**
     * Only velocities above 2000 px/s reach the renderer. A slower fling leaves the value that
     * ACTION_DOWN set to 0.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {

        float bianliang= 2000f ;
        if(Math.abs(velocityX)>bianliang)
        {
            m_render.setvelocityX(velocityX);
        }
        if(Math.abs(velocityY)>bianliang)
        {
            m_render.setvelocityY(velocityY);
        }


        return false;
    }


    public boolean onDoubleTapEvent(MotionEvent e)
    {

        return false;

    }




    /**
     * Sets a flag on the renderer for it to act on.
     */
    public boolean onDoubleTap(MotionEvent e){
        m_render.isDoubleClick = true;

        return false;

    }



    /**
     * ACTION_DOWN zeroes the fling velocities and the pinch base. After a pinch, isScaleMode drops
     * one-finger moves until the finger lifts, so the view does not scroll. getAction is compared
     * unmasked, so pointer down and up events fall through to the detector.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            m_render.setvelocityX(0);
            m_render.setvelocityY(0);
            m_baseValue = 0;
        }

        boolean r = false;
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            if(isScaleMode){

                isScaleMode = false;
                return false;
            }

        }
        if(event.getAction() == MotionEvent.ACTION_MOVE)
        {
            if(event.getPointerCount()==1&&isScaleMode){

                return false;
            }

            if(event.getPointerCount()==2)
            {
                isScaleMode = true;
                float dx = event.getX(0) - event.getX(1);
                float dy = event.getY(0) - event.getY(1);
                float sqt = (float) Math.sqrt(dx*dx + dy*dy);
                // The first two-finger move records the distance, and later moves compare against
                // that fixed base. With a base of 200 and a distance of 260 the ratio is 1.3, so
                // depth rises by 0.1 on each such event.
                if(m_baseValue == 0)
                {
                    m_baseValue = sqt;
                }

                else
                {
                    float scalexy = sqt / m_baseValue;
                    float scalezoom = 0;
                    if(scalexy > 1)
                    {
                        scalezoom = SCALE_STEP;
                    }

                    else if(scalexy < 1)
                    {
                        scalezoom = -SCALE_STEP;
                    }


                    m_render.m_depth += scalezoom;
                    // Depth is clamped between getMaxZDepth as the lower bound and 0. Two-finger
                    // moves never reach the GestureDetector.
                    if((m_render.m_depth) < fhfisheyesdk.getMaxZDepth(m_render.m_hWin[0]))
                        m_render.m_depth = fhfisheyesdk.getMaxZDepth(m_render.m_hWin[0]);
                    else if(m_render.m_depth > 0)
                        m_render.m_depth = 0;
                }


                return false;
            }
        }
        r = m_GestureDetector.onTouchEvent(event);
        return r;
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    /**
     * Does nothing if no listener is set.
     */
    public void onSingleTouch() {
        if (onSingleTouchListener != null)
            onSingleTouchListener.onSingleTouch();
    }

    @Override
    public int displayModel(int model) {
        return 0;
    }

    @Override
    public void setFileName(String fname) {

    }


    @Override
    public void setSaveBmp(boolean focused) {

    }


    @Override
    public void setBitName(String bit) {
        // Passed through to a renderer field, like bSnapshot in setM_bCapture.
        m_render.bitName = bit;
    }


    @Override
    public void setUuid(String deviceuuid) {

        mDeviceId = deviceuuid;
    }


    @Override
    public void setDeviceType(String devicetype) {

    }


    @Override
    public void setM_bCapture(boolean bCapture) {
        m_render.bSnapshot = bCapture;
    }

    @Override
    public int setFEConfig(int mode, int m_iCamIndex, int m_u32FrameType) {
        return 0;
    }

    @Override
    public void setIGestureInterface(IGestureInterface iGestureInterface) {

    }
}
