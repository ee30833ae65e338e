/*
 * Full-screen landscape screen that plays a live camera stream from the device at
 * AppState.deviceIp. onCreate builds a placeholder from the last saved frame or a bundled
 * background, then startVideoStream binds drawer slot 0 to the device, starts the live stream and
 * shows the placeholder. EventBus events, received only between onResume and onPause, toggle the
 * loading spinner and, once playback is reported, swap the placeholder for the drawer's view.
 * onPause saves a frame, stops playback and drops the drawer so onResume builds a new one; for
 * serials "1" and "2" a handler message loop also runs until a wake-up event arrives.
 */
package com.quadanex.cleanrobot.ui.security;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.jjhome.network.CameraItem;
import com.example.jjhome.network.CameraManager;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.ImageDrawerManager;
import com.example.jjhome.network.OpenGLDrawer;
import com.example.jjhome.network.TestEvent;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.AppState;

import de.greenrobot.event.EventBus;

import java.io.File;

public class ActivityVideo extends Activity {
    private static final String TAG = "Robot/ActivityVideo";

    private RelativeLayout rootLayout;
    private LinearLayout videoLayout;
    private ImageView screenImage;
    private ImageView loadingImage;

    /**
     * Placeholder shown in videoLayout until playback starts; it must exist before
     * startVideoStream runs, because that method adds it to the layout.
     */
    ImageView lastFrameView;
    /**
     * Drawer for camera slot 0; null means no stream is set up, which startVideoStream and
     * onResume test to decide whether to create one.
     */
    private ImageDrawerManager.IImageDrawer imageDrawer = null;
    /**
     * Carries message 0, sent in onCreate only for serials "1" and "2" and removed on the wake-up
     * event and in onDestroy.
     */
    Handler handler = new VideoKeepAliveHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_video);

        rootLayout = (RelativeLayout) findViewById(R.id.activity_video_layout);
        videoLayout = (LinearLayout) findViewById(R.id.security_video_layout);
        screenImage = (ImageView) findViewById(R.id.security_video_iv_screen);
        loadingImage = (ImageView) findViewById(R.id.security_new_video_loading);

        // equals is called on deviceSn, so it must be non-null when the screen opens; only serials
        // "1" and "2" start the doorbell and message 0.
        if (AppState.deviceSn.equals("1")||AppState.deviceSn.equals("2")){
//            打开doorbell
            DeviceUtils.startDoorBell(AppState.deviceIp);
            handler.sendEmptyMessage(0);
        }
        // Order matters: loadLastFrameImage creates lastFrameView, which startVideoStream adds to
        // videoLayout; reversed, addView would be handed null.
        loadLastFrameImage();
        startVideoStream();
        screenImage.setOnClickListener(new FinishClickListener(this));
    }


    //    启动视频流
    private void startVideoStream(){
        // The drawer is created on the first call and again after onPause has released it. Camera
        // slot 0 is bound to the device IP.
        if (imageDrawer == null) {
            ImageDrawerManager.Instant().AddCameraID(0, AppState.deviceIp);
            ImageDrawerManager.Instant().CreateAllDrawer(this);
            imageDrawer = ImageDrawerManager.Instant().m_ImageDrawer[0];
        }
        // The cast requires the drawer's view to be an OpenGLDrawer, or a ClassCastException is
        // thrown; its z-order is set here, before the view is added to the layout on the playing
        // event.
        OpenGLDrawer openGLDrawer = (OpenGLDrawer) imageDrawer.GetView();
        openGLDrawer.setZOrderOnTop(true);
        openGLDrawer.setZOrderMediaOverlay(true);
        imageDrawer.Start(false,false);
        imageDrawer.setUuid(AppState.deviceIp);
        Log.d("DeviceUtils", AppState.deviceIp);
        // The placeholder, not the drawer view, goes into videoLayout here; the playing event
        // later replaces it with imageDrawer.GetView().
        videoLayout.removeAllViews();
        CameraManager.StartLive(AppState.deviceIp,0,0,0);
        videoLayout.addView(lastFrameView);

    }


    /**
     * Called by EventBus on the main thread for each TestEvent while registered. The branches test
     * distinct strings, so at most one acts per event; get_string must not return null.
     */
    public void onEventMainThread(TestEvent messageEvent) {
        Log.d(TAG, "onEventMainThread ---》  event:" + messageEvent.get_string());
        if (messageEvent.get_string().equals("com.auvilink.updateState")) {
            Bundle bundle = messageEvent.get_bundle();
            int clientLoginState = bundle.getInt("clientLoginState", 0);
            int clientState = bundle.getInt("clientState", 0);
            Log.d(TAG, "onEvent   --->  clientLoginState:" + clientLoginState);
            Log.d(TAG, "onEvent   --->  clientState: " + clientState);
            Log.d(TAG, "onEvent   --->  clientStrId: " + bundle.getString("clientStrId"));
        }

        if (messageEvent.get_string().equals("com.auvilink.flow.rate")) {
            Bundle bundle = messageEvent.get_bundle();
            int flowRate = bundle.getInt("flowRate");
            // A positive rate means data is flowing, so the spinner stops and hides; 0 or a
            // negative rate shows and restarts it, e.g. flowRate 0 shows the spinner.
            if (flowRate > 0) {
                showLoading(false);
                loadingImage.setVisibility(View.INVISIBLE);
            } else {
                loadingImage.setVisibility(View.VISIBLE);
                showLoading(true);
            }

            Log.d(TAG, "onEventMainThread ---》 bundle.getInt(\"flowRate\")" + bundle.getInt("flowRate") + "KB/S");
        }
        //在线用户改变
        if (messageEvent.get_string().equals("com.auvilink.online.nums")) {
            Bundle bundle = messageEvent.get_bundle();
            Log.d(TAG, "onEventMainThread ---》 deviceId" + bundle.getString("deviceId")
                    + " onlineNums:" + bundle.getInt("onlineNums")
                    + " maxNums:" + bundle.getInt("maxNums"));
        }
        if (messageEvent.get_string().equals("com.auvilink.playing")) {
            Log.d(TAG, "onEventMainThread ---》 ACTION_PLAYING");
            showLoading(false);
            loadingImage.setVisibility(View.INVISIBLE);
            // Swaps the placeholder for the drawer's live view and calls StartLive again with the
            // same arguments used in startVideoStream.
            videoLayout.removeAllViews();
            videoLayout.addView(imageDrawer.GetView());
            CameraManager.StartLive(AppState.deviceIp,0,0,0);

        }
        if (messageEvent.get_string().equals("com.auvilink.short.success")) {
            Log.d(TAG, "截屏成功");
            Bundle bundle = messageEvent.get_bundle();
            String imgPath = bundle.getString("image_path");
            String imgType = bundle.getString("image_type");
            Log.e(TAG, "onEventMainThread: ------>>>>" + imgPath);
        }

        // The device is awake, so the wake-up loop of message 0 ends.
        if (messageEvent.get_string().equals("com.auvilink.bell.wake.up")) {
            handler.removeMessages(0);
        }

        if (messageEvent.get_string().equals("com.auvilink.action.video.isplaying")) {
            CameraItem poolHandle = DeviceUtils.getCamera(AppState.deviceIp);
            showLoading(false);

        }

        if (messageEvent.get_string().equals("com.auvilink.action.restore.stream.response")) {

        }

        if (messageEvent.get_string().equals("com.auvilink.action.event.device.is.online")) {

        }

        if (messageEvent.get_string().equals("com.auvilink.save.last.frame.success")) {
            Bundle bundle = messageEvent.get_bundle();
            String imgPath = bundle.getString("image_path");
            String imgType = bundle.getString("image_type");
            Log.e(TAG, "onEventMainThread: ------>>>>" + imgPath);
        }
    }
    @Override
    protected void onPause() {
        // Unregisters first so no event reaches the handlers after the drawer is dropped below.
        EventBus.getDefault().unregister(this);
        super.onPause();
        // Runs before stopPlay, so playback is still active when the frame is saved.
        DeviceUtils.saveImg("Acme Home","LastFrame");
        DeviceUtils.stopPlay(AppState.deviceIp);
        // Nulling the drawer makes onResume run startVideoStream again, which recreates it through
        // ImageDrawerManager.
        imageDrawer = null;

        if (!TextUtils.equals(AppState.deviceSn, "1")&&!TextUtils.equals(AppState.deviceSn, "2")){
        }

    }

    @Override
    protected void onDestroy() {
        // Stops the message-0 loop so the handler does not keep working for a destroyed activity.
        handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // On first launch onCreate has already built the drawer, so this only restarts the stream
        // after an onPause.
        if (imageDrawer == null) {
            startVideoStream();
        }
        try {
            Log.i("demodebug", "onResume: ---->>>  AppCache.cameraId:" + AppState.deviceIp);
            // The spinner starts on every resume and stops when a positive flow rate or a playing
            // event arrives.
            showLoading(true);
            if (!TextUtils.equals(AppState.deviceSn, "1")&&!TextUtils.equals(AppState.deviceSn, "2")){
            }

        } catch (Exception e) {
            Log.e("DemoDebug", "Exception:---->>> " + e.getMessage());
        }
    }
    /**
     * Builds lastFrameView from LastFrame.jpg in a folder of external storage when that file
     * exists, else from the bundled video_list_bg drawable; the same bitmap also becomes the root
     * layout's background.
     */
    private void loadLastFrameImage() {
        Bitmap tempBitmap;
        String strPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Acme Home/LastFrame.jpg";

        File file = new File(strPath);
        if (file.exists()) {
            tempBitmap = BitmapFactory.decodeFile(strPath);
        } else {
            tempBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.video_list_bg);
        }

        lastFrameView = new ImageView(this);
        ViewGroup.LayoutParams tempLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lastFrameView.setLayoutParams(tempLayoutParams);
        lastFrameView.setScaleType(ImageView.ScaleType.FIT_XY);
        lastFrameView.setImageBitmap(tempBitmap);
        rootLayout.setBackground(new BitmapDrawable(tempBitmap));
    }

    /**
     * true loads the loading animation, gives it a linear interpolator so it turns at constant
     * speed and starts it on loadingImage; false clears it and cancels any animation still
     * attached.
     */
    private void showLoading(boolean is) {
        if (is) {
            Animation operatingAnim = AnimationUtils.loadAnimation(this,
                    R.anim.video_loading_anim);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            if (operatingAnim != null) {
                loadingImage.startAnimation(operatingAnim);
            }
        } else {
            loadingImage.clearAnimation();
            if (loadingImage.getAnimation() != null) {
                loadingImage.getAnimation().cancel();
            }
        }
    }
}
