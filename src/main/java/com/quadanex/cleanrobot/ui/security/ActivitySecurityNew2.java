/*
 * Pairs a robot map with a camera live view on one screen. The lifecycle callbacks connect the
 * camera device, start the video drawer and build the map drawer, then stop and release them
 * again. Network replies reach onNetJsonMessage and onBinaryMessage: JSON status fields update
 * work mode, battery and fault banners through runnables posted to the UI thread, and binary data
 * is handed to MapDrawer. A Timer task, started by startPolling and cancelled by
 * showDeviceCtrlDialog, runs every 5 seconds until binary data arrives. Camera status comes in as
 * EventBus TestEvent strings that toggle the loading spinner, the monitoring buttons and a delayed
 * stream-restore runnable, while onClick turns taps into NativeCaller patrol and clean commands or
 * opens related screens.
 */
package com.quadanex.cleanrobot.ui.security;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jjhome.network.CameraItem;
import com.example.jjhome.network.CameraManager;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.ImageDrawerManager;
import com.example.jjhome.network.OpenGLDrawer;
import com.example.jjhome.network.TestEvent;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.security.plan.ActivityPlanMonitoringList;
import com.quadanex.cleanrobot.ui.security.storage.ActivityCloudStorage;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.mivevo.log.Logger;
import lib.robot.map.MapDrawer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the MapDrawer event and status listener and as the touch listener of the draggable video
 * window. initView registers it as the click listener of every control, and onClick dispatches by
 * view id.
 */
public class ActivitySecurityNew2 extends BaseActivity implements MapDrawer.MapEventListener,
        View.OnTouchListener, MapDrawer.MapStatusListener {

    /**
     * Holds the camera's rate type, read from the CameraItem on the video-is-playing event. It
     * starts at 0 and keeps its old value when no camera item is found; a value of 1 makes the
     * playing and online events post refreshRunnable after 2 seconds.
     */
    private int rateType;

    private FrameLayout mapContainer;
    private ImageView backButton;
    TextView titleText;

    private ImageView chargeImage;
    private ImageView realTimeImage;
    private ImageView reservationImage;
    private ImageView cloudImage;
    private ImageView locationImage;
    TextView chargeText;
    private TextView realTimeText;
    private TextView reservationText;
    private TextView cloudText;

    private DeviceListItemBean deviceItem;
    MapDrawer mapDrawer;

    private RelativeLayout titleLayout;
    private RelativeLayout securityLayout;
    TextView logText;
    private SecurityTouchLayout windowLayout;
    private ImageView videoPullImage;
    private ImageView screenImage;
    TextView batteryText;

    /**
     * Distance between the touch point and the window's margins, captured on press, so the window
     * moves with the finger instead of jumping its corner to the touch point.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Window size captured on press and used while moving to keep the window inside
     * securityLayout.
     */
    private int windowWidth;
    private int windowHeight;

    RelativeLayout startLayout;
    ImageView startImage;
    TextView startText;
    RelativeLayout warnLayout;
    TextView warnText;
    private ImageView warnImage;
    private ImageView loadingImage;
    private ImageView frameImage;
    private Button warnButton;

    /**
     * Both are null while polling is stopped; startPolling creates them and showDeviceCtrlDialog
     * cancels and clears them.
     */
    private Timer timer;
    private TimerTask timerTask;

    String deviceUid;

    /**
     * Work-mode values compared with workMode: pauseClean reads modeDevicePatrol, and startClean
     * reads modePatrolPoint and modeSpotPatrol.
     */
    private final int modeDevicePatrol = 101;
    private final int modeSpotPatrol = 102;
    private final int modeSpotPatrolPaused = 103;
    private final int modeSpotPatrolRun = 104;
    private final int modePatrolPoint = 105;
    private final int modeAutoClean = 14;

    /**
     * Package-private, so classes in this package can reach them. workMode picks patrol or auto
     * clean in pauseClean and startClean and picks the charge dialog text; planState 3000 or 3001
     * picks the stop dialog text.
     */
    int workMode = 0;
    int planState = 0;

    /**
     * Starts at -1 and is set from the 3500 status reply; reservation monitoring opens only when
     * it equals 1.
     */
    private int areaCleanFlag = -1;

    /**
     * Reset to false in every onResume, so coming back from the full-screen video screen lets the
     * next tap open it again.
     */
    private boolean fullScreen = false;

    /**
     * Set from the spot flag returned by the real-time monitoring screen; in this class it is only
     * logged.
     */
    boolean spotMode = false;

    /**
     * Null until the first startLiveVideo call and again after onDestroy. While it is null, the
     * next startLiveVideo registers the camera id and creates the drawers.
     */
    private ImageDrawerManager.IImageDrawer imageDrawer = null;

    /**
     * Collects camera event lines with the newest first, because each new line is put in front of
     * the existing text.
     */
    String debugLog = "";

    /**
     * Messages 0, 2 and 3 are queued on this handler and removed in onDestroy. Message 3 is the
     * 10-second delayed one queued when the camera reports it is not connected.
     */
    Handler handler = new ControlMessageHandler(this);

    /**
     * Posted 2 seconds after a playing or online event when rateType is 1. It is removed when the
     * restore-stream response event arrives or in onDestroy.
     */
    private Runnable refreshRunnable = new RestoreStreamRunnable(this);

    /* --------------------------------------------
     * 暂停作业
     */
    final void pauseClean() {
        // In device patrol mode the patrol id is sent action 2, with the same placeholder
        // coordinates that startClean rejects; every other mode sends auto clean action 2, where
        // startClean sends 1.
        if (workMode == modeDevicePatrol) {
            Log.e("Robot/ActivitySecurity", "pauseClean: DevicePatrol -----> " + mapDrawer.getPatrolPoint());
            NativeCaller.DevicePatrol(mapDrawer.getPatrolId(), 2, 1100.0F, 1100.0F, 0.0F);
        } else {
            NativeCaller.DeviceAutoClean(AppState.cleanMode, 2);
        }
    }

    /* --------------------------------------------
     * 重连相机
     */
    final void reconnectCamera() {
        if (!deviceItem.getType().equals("1")) {
            deviceItem.getType().equals("2");
        }

        // Waits 2 seconds on the calling thread before reconnecting; an interruption is only
        // logged and the reconnect still goes ahead.
        try {
            Thread.sleep(2000);
        } catch (Exception e) {
            Log.e("Robot/ActivitySecurity", "reconnectCamera: Exception--->>>" + e);
        }

        // The P2P server is passed as one string made of the server value and the port joined by a
        // hyphen.
        DeviceUtils.connectDevice(deviceItem.getDevice_id(),
                deviceItem.getDevice_name(),
                deviceItem.getDevice_pass(),
                deviceItem.getType(),
                deviceItem.getShare(),
                deviceItem.getShared_by(),
                deviceItem.p2pserver_ip + "-" + deviceItem.p2pserver_port);

        Log.i("Robot/ActivitySecurity", "reconnectCamera: 连接安防 " + deviceItem.getType());
        // Only device types "1" and "2" get the doorbell wake-up and handler message 0; every type
        // then restarts the live video.
        if (deviceItem.getType().equals("1") || deviceItem.getType().equals("2")) {
            DeviceUtils.startDoorBell(deviceUid);
            handler.sendEmptyMessage(0);
        }
        startLiveVideo();
    }

    /**
     * Dims the locate, charge and reservation controls to half alpha and makes them unclickable.
     * onCreate calls it, so these controls stay inactive until enableControls,
     * setChargeEnabled(false) or setRealTimeEnabled(true) restores them.
     */
    private void disableControls() {
        locationImage.setAlpha(0.5f);
        locationImage.setClickable(false);
        chargeImage.setClickable(false);
        chargeImage.setAlpha(0.5f);
        chargeText.setAlpha(0.5f);
        reservationImage.setAlpha(0.5f);
        reservationImage.setClickable(false);
        reservationText.setAlpha(0.5f);
    }

    /**
     * Restores full alpha and clickability for the locate, charge and cloud storage controls; the
     * reservation control is restored separately by setRealTimeEnabled.
     */
    final void enableControls() {
        locationImage.setAlpha(1.0f);
        locationImage.setClickable(true);
        chargeImage.setClickable(true);
        chargeImage.setAlpha(1.0f);
        chargeText.setAlpha(1f);
        cloudImage.setAlpha(1.0f);
        cloudImage.setClickable(true);
        cloudText.setAlpha(1f);
    }

    private void showChargeDialog() {
        String content;
        boolean gohome;

        // Work modes 5 and 12 choose the cancel-charge text with gohome false; any other mode
        // chooses the go-home text with gohome true, and the positive button listener receives
        // that flag.
        if (workMode == 5 || workMode == 12) {
            content = getString(R.string.home_dialog_charge_cancel);
            gohome = false;
        } else {
            content = getString(R.string.home_dialog_charge_ok);
            gohome = true;
        }

        TextDialog textDialog = new TextDialog(ActivitySecurityNew2.this);
        textDialog.create();
        textDialog.setTitle(getString(R.string.note));
        textDialog.setMessage(content);
        textDialog.addPositiveButton(getString(R.string.ok), new ToggleClickListener2(ActivitySecurityNew2.this, gohome));
        textDialog.setNegativeButton(getString(R.string.cancel), null);
        textDialog.reshow();
    }

    private void showStopDialog() {
        String content;
        // Plan states 3000 and 3001, which showStatusTip shows as patrol in progress and patrol
        // finished, select the stop-plan message instead of the general stop message.
        if (planState != 3000 && planState != 3001) {
            content = getString(R.string.security_plan_monitoring_stop_tip);
        } else {
            content = getString(R.string.security_plan_monitoring_stop_plan_tip);
        }

        TextDialog textDialog = new TextDialog(ActivitySecurityNew2.this);
        textDialog.create();
        textDialog.setTitle(getString(R.string.note));
        textDialog.setMessage(content);
        textDialog.setCancelable(false);
        textDialog.addPositiveButton(getString(R.string.ok), new ActionClickListener2(ActivitySecurityNew2.this));
        textDialog.setNegativeButton(getString(R.string.cancel), null);
        textDialog.reshow();
    }

    /* --------------------------------------------
     * 切换视频窗口
     */
    private void toggleVideoPanel() {
        // Hiding removes every child of the window, which detaches the drawer's GL view, and stops
        // the spinner. Showing calls startLiveVideo, which adds the view back.
        if (windowLayout.getVisibility() == View.VISIBLE) {
            windowLayout.setVisibility(View.GONE);
            screenImage.setVisibility(View.GONE);
            frameImage.setVisibility(View.GONE);
            videoPullImage.setImageResource(R.drawable.ic_video_down);
            windowLayout.removeAllViews();
            setLoadingAnimation(false);
            loadingImage.setVisibility(View.INVISIBLE);
        } else {
            setLoadingAnimation(true);
            loadingImage.setVisibility(View.VISIBLE);
            windowLayout.setVisibility(View.VISIBLE);
            screenImage.setVisibility(View.VISIBLE);
            videoPullImage.setImageResource(R.drawable.ic_video_pull);
            frameImage.setVisibility(View.VISIBLE);
            startLiveVideo();
        }
    }

    private void startClean() {
        // Patrol-point, spot-patrol and spot (14) modes need a chosen point before a patrol can
        // start. Every other mode starts auto clean.
        if (workMode == modePatrolPoint || workMode == modeSpotPatrol || workMode == 14) {
            float[] coord = mapDrawer.getPatrolPoint();
            // 1100 marks an unset patrol point
            if (coord == null || coord[0] == 1100.0F ||
                    coord[1] == 1100.0F) {
                // Returns without sending any command when no point is set, so a point must be
                // picked on the map first.
                ToastUtil2.getInstance(context).showToast(getString(R.string.home_toast_set_point));
                return;
            }

            // Action 1 starts the patrol toward the chosen point; pauseClean sends action 2 for
            // the same patrol id.
            NativeCaller.DevicePatrol(
                    mapDrawer.getPatrolId(),
                    1,
                    coord[0], coord[1], 0.0F);

            Log.e("Robot/ActivitySecurity", "startClean: ---->  "
                    + mapDrawer.getPatrolId() + "," + Arrays.toString(coord));

        } else {
            // Action 1 starts auto clean in the current AppState.cleanMode.
            NativeCaller.DeviceAutoClean(AppState.cleanMode, 1);
        }
    }

    private void startLiveVideo() {
        // The drawer is built once per activity: the camera id is registered in slot 0, all
        // drawers are created, and slot 0 is kept for later calls.
        if (null == imageDrawer) {
            ImageDrawerManager.Instant().AddCameraID(0, deviceUid);
            ImageDrawerManager.Instant().CreateAllDrawer(this);
            imageDrawer = ImageDrawerManager.Instant().m_ImageDrawer[0];
        }

        // With z-order on top turned off and media overlay turned on, the GL surface sits above
        // the normal video surface but below the window, so the overlay buttons stay visible over
        // it.
        OpenGLDrawer view = (OpenGLDrawer) imageDrawer.GetView();
        view.setZOrderOnTop(false);
        view.setZOrderMediaOverlay(true);
        view.setBackgroundColor(getResources().getColor(R.color.theme_color));
        imageDrawer.Start(false, false);
        imageDrawer.setUuid(deviceUid);
        Log.d(DeviceUtils.class.getSimpleName(), deviceUid);

        // Adding a view that still has a parent throws, so the window is cleared before the
        // drawer's view is added again. This runs on every call from onResume, toggleVideoPanel
        // and reconnectCamera.
        windowLayout.removeAllViews();
        windowLayout.addView(imageDrawer.GetView());
        CameraManager.StartLive(deviceUid, 0, 0, 0);
        DeviceUtils.startPlay(deviceUid, windowLayout, false, this);
        // The spinner keeps running until a playing event or a positive flow-rate event stops it.
        setLoadingAnimation(true);
    }

    private void toggleFullScreen() {
        // onResume resets the flag, so the else branch runs only when the button is tapped again
        // before this screen pauses for ActivityVideo.
        if (!fullScreen) {
            // 没有全屏显示,点击按钮调用全屏显示
            fullScreen = true;
            Intent intent = new Intent(ActivitySecurityNew2.this, ActivityVideo.class);
            startActivity(intent);
        } else {
            // 全屏显示,点击按钮调用分屏显示
            fullScreen = false;
        }
    }

    private void loadLastFrame() {
        String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The folder and file name match the arguments that onPause and setLoadingAnimation pass
        // to DeviceUtils.saveImg. When no file exists, a bundled background image is shown
        // instead.
        String path = sdcardPath + "/Acme Home/LastFrame.jpg";
        File imgFile = new File(path);
        Bitmap bitmap;

        if (imgFile.exists()) {
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_list_bg);
        }

        // FIT_XY stretches the frame to the image view's size whatever its aspect ratio.
        frameImage.setScaleType(ImageView.ScaleType.FIT_XY);
        frameImage.setImageBitmap(bitmap);
    }

    private void initMapDrawer() {
        // onResume calls this on every resume, but the drawer is built and its listeners attached
        // only once; later resumes reuse it.
        if (mapDrawer == null) {
            mapDrawer = new MapDrawer();
            mapDrawer.init(context, mapContainer);
            mapDrawer.setMapEventListener(ActivitySecurityNew2.this);
            mapDrawer.setMapStatusListener(ActivitySecurityNew2.this);
            mapDrawer.setMapListener(new SecurityNew2CallbackAdapter(ActivitySecurityNew2.this));

            // The emitter runs on an IO thread and its result is delivered to the consumer on the
            // main thread, so the consumer may touch views.
            Observable.create(new DelayedStringEmitter2(ActivitySecurityNew2.this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptyStringConsumer2(ActivitySecurityNew2.this));

            mapDrawer.setBackground((Drawable) null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 is the real-time monitoring screen opened from onClick. Result code 1
        // with data switches to spot-go: polling restarts, the map moves to mode 3 and the start
        // button appears. A missing intent leaves the screen unchanged.
        if (requestCode == 1 && resultCode == 1) {
            if (intent == null) {
                return;
            }

            spotMode = intent.getBooleanExtra("SpotMode", false);

            startPolling(31487);
            titleText.setText(R.string.home_mode_spot_go);
            mapDrawer.setMapMode(3, true);
            startLayout.setVisibility(View.VISIBLE);
            Log.e("Robot/ActivitySecurity", "onActivityResult: mIsSpotMode " + spotMode);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.title_back: onBackPressed(); break;

            case R.id.security_charge_image:
                showChargeDialog(); break;

            case R.id.security_iv_video_pull:
                toggleVideoPanel(); break;

            case R.id.security_start_layout:
                // The start layout works as a toggle keyed on its own label: the start string
                // starts cleaning, and any other label opens the stop confirmation.
                if (TextUtils.equals(startText.getText().toString(),
                        getString(R.string.home_status_start))) {
                    startClean();
                } else {
                    showStopDialog();
                }
                break;

            case R.id.real_time_monitoring_image:
                // Without a device there is nothing to pass to the monitoring screen, so the tap
                // is ignored.
                if (deviceItem == null) {
                    return;
                }
                intent = new Intent(context, ActivitySecurityCenter.class);
                intent.putExtra("device", deviceItem);
                // Opened for a result with request code 1, which onActivityResult handles.
                startActivityForResult(intent, 1);
                break;

            case R.id.security_iv_screen: {
                Log.e("Robot/ActivitySecurity", "onClick: ---->> security_iv_screen  mIsFullScrean: " + fullScreen);
                toggleFullScreen();
                break;
            }

            case R.id.reservation_monitoring_image:
                // Plan monitoring opens only after a 3500 status reply has set areaCleanFlag to 1;
                // otherwise a toast is shown.
                if (areaCleanFlag == 1) {
                    intent = new Intent(context, ActivityPlanMonitoringList.class);
                    startActivity(intent);
                } else {
                    ToastUtil2.getInstance(ActivitySecurityNew2.this).showToast(getString(R.string.home_complete_clean));
                }
                break;

            case R.id.cloud_storage_image:
                intent = new Intent(context, ActivityCloudStorage.class);
                intent.putExtra("device", deviceItem);
                startActivity(intent);
                break;

            case R.id.security_map_location_image:
                mapDrawer.locateRobot();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Registers as the bridge message callback before super.onCreate runs; onResume registers
        // again each time the screen returns.
        setStatusBarColor(getResources().getColor(R.color.theme_color_light));
        BridgeService.setMessageCallbackInterface(this);
        super.onCreate(bundle);
        setTitleText(getString(R.string.device_security));

        Intent intent = getIntent();
        if (intent != null) {
            deviceItem = (DeviceListItemBean) intent.getSerializableExtra("device");
        }
        // deviceUid and the AppState device fields are filled only when the intent carries a
        // device. AppState.deviceIp gets the device id and AppState.deviceSn gets the device type.
        if (deviceItem != null) {
            deviceUid = deviceItem.getDevice_id();
            AppState.deviceIp = deviceUid;
            AppState.deviceSn = deviceItem.getType();
        }
        disableControls();
        // Runs the warning runnable once with type 9 and fault 1 before any status reply arrives,
        // then selects the device. onNetJsonMessage repeats the selection whenever a 3015 reply
        // fails.
        updateTypeFault(9, 1);
        NativeCaller.SelectedDeviceId(AppState.cleanMode);

        Log.i("Robot/ActivitySecurity", "onCreate: mDevice --->>  "
                + deviceItem.getDevice_id() + "  , " + deviceItem.getType());
    }

    @Override
    protected void onDestroy() {
        // Stops the polling timer first, so no timer task fires while the views are torn down.
        showDeviceCtrlDialog();
        dismissLoadingDialog();

        if (deviceItem.getType().equals("1") || deviceItem.getType().equals("2")) {
            DeviceUtils.stopDoorBell(deviceUid);
        }

        mapContainer.removeAllViews();

        // Removing messages 0, 2 and 3 and the refresh runnable keeps handler callbacks from
        // running after the activity is gone.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        if (handler.hasMessages(3)) {
            handler.removeMessages(3);
        }

        windowLayout.removeAllViews();
        imageDrawer = null;
        handler.removeCallbacks(refreshRunnable);
        refreshRunnable = null;

        // mapDrawer is still null if the activity is destroyed before its first onResume.
        if (mapDrawer != null) {
            mapDrawer.release();
        }

        super.onDestroy();
    }

    /**
     * EventBus delivers TestEvent here on the main thread while the activity is registered, from
     * onResume to onPause. Each branch compares the event string against a different constant, so
     * one event matches at most one branch.
     */
    public void onEventMainThread(TestEvent testEvent) {
        Log.d("Robot/ActivitySecurity", "onEventMainThread ---》  event:" + testEvent.get_string());
        if (testEvent.get_string().equals("com.auvilink.updateState")) {

            Bundle clientState = testEvent.get_bundle();
            int clientStateInt = clientState.getInt("clientLoginState", 0);

            int clientState2 = clientState.getInt("clientState", 0);

            Log.d("Robot/ActivitySecurity", "onEvent   --->  clientLoginState:" + clientStateInt);
            Log.d("Robot/ActivitySecurity", "onEvent   --->  clientState: " + clientState2);
            Log.d("Robot/ActivitySecurity", "onEvent   --->  clientStrId: " + clientState.getString("clientStrId"));

            debugLog = "设备状态:clientLoginState:" + clientStateInt + "\n" + debugLog;
            debugLog = "clientState:" + clientState2 + "\n" + debugLog;
            debugLog = "clientStrId:" + clientState.getString("clientStrId") + "\n" + debugLog;

            // When this camera reports clientState 1, any pending message 3 is cancelled. Any
            // other state, or another device's id, dims the monitoring buttons, shows the spinner
            // and queues message 3 after 10 seconds unless one is already pending; three
            // disconnected events within 10 seconds therefore queue it only once.
            if (deviceUid.equals(clientState.getString("clientStrId")) && clientState.getInt
                    ("clientState", 0) == 1) {

                if (handler.hasMessages(3)) {
                    handler.removeMessages(3);
                }
            } else {
                setRealTimeEnabled(false);
                setLoadingAnimation(true);

                if (!handler.hasMessages(3)) {
                    handler.sendEmptyMessageDelayed(3, 10000L);
                }
            }
        }
        if (testEvent.get_string().equals("com.auvilink.flow.rate")) {

            Bundle rateBundle = testEvent.get_bundle();

            // A positive flow rate in KB/s means frames are arriving, so the spinner stops and the
            // monitoring buttons are enabled; zero or less shows the spinner again.
            if (rateBundle.getInt("flowRate") > 0) {
                setLoadingAnimation(false);
                loadingImage.setVisibility(View.INVISIBLE);
                setRealTimeEnabled(true);
            } else {
                loadingImage.setVisibility(View.VISIBLE);
                setLoadingAnimation(true);
            }

            Log.d("Robot/ActivitySecurity", "onEventMainThread ---》 bundle.getInt(\"flowRate\")" + rateBundle.getInt("flowRate") + "KB/S");
            debugLog = "码流:flowRate:" + rateBundle.getInt("flowRate") + "KB/S" + "\n" + debugLog;
        }
        if (testEvent.get_string().equals("com.auvilink.online.nums")) {

            Bundle onlineBundle = testEvent.get_bundle();

            Log.d("Robot/ActivitySecurity", "onEventMainThread ---》 " + "deviceId" + onlineBundle.getString
                    ("deviceId") + " " + "onlineNums:" + onlineBundle.getInt("onlineNums") + " " +
                    "maxNums:" + onlineBundle.getInt("maxNums"));
        }
        if (testEvent.get_string().equals("com.auvilink.playing")) {
            Log.d("Robot/ActivitySecurity", "onEventMainThread ---》 ACTION_PLAYING");
            debugLog = "开始播放" + "\n" + debugLog;

            // Playing enables the monitoring buttons and hides both the spinner and the saved
            // still frame, so the live view shows through; StartLive is then sent again.
            setRealTimeEnabled(true);

            setLoadingAnimation(false);

            loadingImage.setVisibility(View.INVISIBLE);
            frameImage.setVisibility(View.GONE);

            CameraManager.StartLive(deviceUid, 0, 0, 0);
        }
        if (testEvent.get_string().equals("com.auvilink.short.success")) {
            Log.d("Robot/ActivitySecurity", "截屏成功");
            debugLog = "截屏成功\n" + debugLog;

            Bundle b = testEvent.get_bundle();
            String saveImagePath = b.getString("image_path");
            b.getString("image_type");

            Log.e("Robot/ActivitySecurity", "onEventMainThread: ------>>>>" + saveImagePath);
        }

        if (testEvent.get_string().equals("com.auvilink.bell.wake.up")) {
            //门铃唤醒成功
            debugLog = "设备唤醒成功" + "\n" + debugLog;
        }
        if (testEvent.get_string().equals("com.auvilink.action.video.isplaying")) {
            // When no camera item is found, rateType keeps its previous value, which is 0 until
            // the first successful read.
            CameraItem item = DeviceUtils.getCamera(deviceUid);
            if (item != null) {
                rateType = item.getRateType();
            }
            if (rateType == 1) {
                handler.postDelayed(refreshRunnable, 2000);
            }
            debugLog = "ACTION_VIDEO_PLAYING" + "\n" + debugLog;
        }
        if (testEvent.get_string().equals("com.auvilink.action" + "" +
                ".restore.stream.response")) {
            // Cancels any refreshRunnable still waiting in the handler queue.
            handler.removeCallbacks(refreshRunnable);
        }
        if (testEvent.get_string().equals("com.auvilink.action.event.device.is.online")) {
            debugLog = "ONLINE" + "\n" + debugLog;
            // postDelayed does not merge duplicates, so several online or playing events in a row
            // can queue the refresh more than once until the response event removes it.
            if (rateType == 1) {
                handler.postDelayed(refreshRunnable, 2000);
            }
        }
        if (testEvent.get_string().equals("com.auvilink.save.last.frame.success")) {
            Bundle b = testEvent.get_bundle();
            String saveImagePath = b.getString("image_path");
            b.getString("image_type");

            Log.e("Robot/ActivitySecurity", "onEventMainThread: ------>>>>" + saveImagePath);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the current frame under the folder and name that loadLastFrame reads, stops
        // playback, and unregisters from EventBus to match the registration in onResume.
        DeviceUtils.saveImg("Acme Home", "LastFrame");
        DeviceUtils.stopPlay(deviceUid);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        BridgeService.setMessageCallbackInterface(this);

        EventBus.getDefault().register(this);

        fullScreen = false;

        // The saved still frame covers the video area until the playing event hides it.
        frameImage.setVisibility(View.VISIBLE);
        loadLastFrame();

        debugLog = "连接安防:" + deviceUid + "\n" + debugLog;
        // Connects on every resume, because onPause stopped playback.
        DeviceUtils.connectDevice(deviceItem.getDevice_id(),
                deviceItem.getDevice_name(),
                deviceItem.getDevice_pass(),
                deviceItem.getType(),
                deviceItem.getShare(),
                deviceItem.getShared_by(),
                deviceItem.p2pserver_ip + "-" + deviceItem.p2pserver_port);

        Log.i("Robot/ActivitySecurity", "onResume: 连接安防 " + deviceItem.getType() + " , " + deviceItem.getDevice_id());
        if (deviceItem.getType().equals("1") || deviceItem.getType().equals("2")) {
            DeviceUtils.startDoorBell(deviceUid);
            handler.sendEmptyMessage(0);
        }

        // Live video starts before initMapDrawer, which builds the map only on the first resume.
        startLiveVideo();
        initMapDrawer();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /* --------------------------------------------
     * Drags the video window inside the security layout.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();
        // Masking the action with 255 (ACTION_MASK) gives 0 for down, 1 for up and 2 for move.
        switch (motionEvent.getAction() & 255) {
            case 0: {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        windowLayout.getLayoutParams();
                dragOffsetX = x - layoutParams.leftMargin;
                dragOffsetY = y - layoutParams.topMargin;
                windowWidth = windowLayout.getWidth();
                windowHeight = windowLayout.getHeight();
                break;
            }
            case 1:
                dragOffsetX = 0;
                dragOffsetY = 0;
                break;
            case 2: {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        windowLayout.getLayoutParams();
                // Example: a press at raw x 300 on a window with left margin 100 stores offset
                // 200, and a move to x 350 sets the margin to 150. Margins are then clamped to the
                // range from 0 to the parent width minus the window width, and the same is done
                // vertically.
                layoutParams.leftMargin = x - dragOffsetX;
                layoutParams.topMargin = y - dragOffsetY;
                layoutParams.bottomMargin = 0;
                layoutParams.rightMargin = 0;
                if (layoutParams.leftMargin < 0) {
                    layoutParams.leftMargin = 0;
                }
                if (layoutParams.topMargin < 0) {
                    layoutParams.topMargin = 0;
                }
                if (layoutParams.leftMargin > securityLayout.getWidth() - windowWidth) {
                    layoutParams.leftMargin = securityLayout.getWidth() - windowWidth;
                }
                if (layoutParams.topMargin > securityLayout.getHeight() - windowHeight) {
                    layoutParams.topMargin = securityLayout.getHeight() - windowHeight;
                }

                windowLayout.setLayoutParams(layoutParams);
                break;
            }
        }
        securityLayout.invalidate();

        // Returning true consumes the event, so the window keeps receiving the move and up events
        // of the same gesture.
        return true;
    }

    /* --------------------------------------------
     * Stops the polling timer.
     */
    public void showDeviceCtrlDialog() {
        // Called from startPolling, onBinaryMessage and onDestroy. A cancelled Timer cannot be
        // reused, so both references are dropped and startPolling builds fresh ones.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }

    final void showRobotFault(int faultCode) {
        // Sets the warning background and, for the listed fault codes, the message; an unlisted
        // code leaves the previous text. Banner and icon visibility are not changed here.
        warnLayout.setBackgroundColor(context.getResources().getColor(R.color.home_robot_warn));
        switch (faultCode) {
            case 500:
                // 激光雷达通信超时
                warnText.setText(context.getString(R.string.fault_lidar_time_out));
                break;
            case 501:
                // 行走轮悬空
                warnText.setText(context.getString(R.string.fault_wheel_up));
                break;
            case 502:
                // 电池电压过低，开机失败
                warnText.setText(context.getString(R.string.fault_low_start_battery));
                break;
            case 503:
                // 未安装尘盒
                warnText.setText(context.getString(R.string.fault_dustbox_not_exist));
                break;
            case 504:
                // 地磁传感器异常
                warnText.setText(context.getString(R.string.fault_geomagetism_struct));
                break;
            case 505:
                // 平面回充失败
                warnText.setText(context.getString(R.string.fault_start_dock_failed));
                break;
            case 506:
                // 靠墙红外异常
                warnText.setText(context.getString(R.string.fault_followe_ir_exception));
                break;
            case 507:
                // 机器人无法重新定位
                warnText.setText(context.getString(R.string.fault_relocalization_failed));
                break;
            case 508:
                // 斜坡启动失败
                warnText.setText(context.getString(R.string.fault_slope_start_failed));
                break;
            case 509:
                // 悬崖传感器异常
                warnText.setText(context.getString(R.string.fault_cliff_ir_struct));
                break;
            case 510:
                // 探测轮传感器异常
                warnText.setText(context.getString(R.string.fault_bumper_struct));
                break;
            case 511:
                // 回充失败
                warnText.setText(context.getString(R.string.fault_go_dock_failed));
                break;
            case 512:
                // 请将机器人放回基座进行充电。
                warnText.setText(context.getString(R.string.fault_put_machine_dock));
                break;
            case 513:
                // 异常脱困失败
                warnText.setText(context.getString(R.string.fault_escape_failed));
                break;
            case 514:
                // 异常脱困失败
                warnText.setText(context.getString(R.string.fault_escape_failed));
                break;
            case 515:
                // 回充夹装异常
                warnText.setText(context.getString(R.string.fault_dock_clip_exception));
                break;
            case 516:
                // 电池温度异常
                warnText.setText(context.getString(R.string.fault_battery_tempature));
                break;
            case 517:
                // 系统升级中
                warnText.setText(context.getString(R.string.fault_system_upgrade));
                break;
            case 518:
                // 正在充电中，请等待充电完毕
                warnText.setText(context.getString(R.string.fault_wait_charge_finish));
                break;
            case 519:
                // 滚刷阻挠死
                warnText.setText(context.getString(R.string.fault_roll_brush_stall));
                break;
            case 520:
                // 边刷阻挠死
                warnText.setText(context.getString(R.string.fault_side_brush_stall));
                break;
            case 521:
                // 未安装拖布水盒
                warnText.setText(context.getString(R.string.fault_water_box_not_exist));
                break;
            case 522:
                //未安装拖布
                warnText.setText(context.getString(R.string.fault_mopping_not_exist));
                break;
            case 523:
                // 请及时清理手持吸尘机垃圾箱
                warnText.setText(context.getString(R.string.fault_handppen_dust_box_full));
                break;
            case 525:
                // 执行清扫作业时水箱里面没有水 请确认将水箱安装在正确的位置
                warnText.setText(context.getString(R.string.fault_water_trunk_empty));
                break;
            case 526:
                // 抹布脏了，请及时更换
                warnText.setText(context.getString(R.string.fault_dishcloth_dirty));
                break;
            case 527:
                //请及时清理主机垃圾箱
                warnText.setText(context.getString(R.string.fault_dust_box_full));
                break;
            case 2003:
                //电量太低，无法执行预约监控
                warnText.setText(context.getString(R.string.fault_low_power_plan_dis));
                break;
        }
    }

    final void showEditTip(int x) {
        // Shows the banner in tip style with the icon hidden; codes 1 to 3 each choose a message,
        // and any other code keeps the previous text.
        warnLayout.setVisibility(View.VISIBLE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip2));
        warnImage.setVisibility(View.GONE);
        switch (x) {
            case 1:
                warnText.setText(getString(R.string.home_status_connecting));
                break;
            case 2:
                warnText.setText(getString(R.string.home_area_edit_tip));
                break;
            case 3:
                warnText.setText(getString(R.string.home_wall_edit_tip));
                break;
            default:
        }
    }

    final void showStatusTip(int x) {
        // Each call first resets the banner to tip style with the success icon and hides the
        // button. Only 2100 shows the button, locks charging and dims the controls; 2101
        // re-enables them.
        warnLayout.setVisibility(View.VISIBLE);
        warnImage.setVisibility(View.VISIBLE);
        warnButton.setVisibility(View.GONE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip2));
        warnImage.setImageResource(R.drawable.icon_success);
        switch (x) {
            case 2100:

                warnText.setText(getString(R.string.fault_broken_go_home));
                warnButton.setVisibility(View.VISIBLE);
                warnButton.setText(getString(R.string.home_warn_end_task));
                setChargeEnabled(true);
                disableControls();
                break;

            case 2101:
                warnText.setText(getString(R.string.fault_broken_charing));
                enableControls();
                setChargeEnabled(true);
                break;
            case 2102:
                warnText.setText(getString(R.string.home_clean_ok_go_home));
                break;

            case 2103:
                warnText.setText(getResources().getString(R.string.home_status_charging));
                break;
            case 2104:
                warnText.setText(getResources().getString(R.string.home_status_recharge));
                break;
            case 2105:
                warnText.setText(getResources().getString(R.string.fault_robot_chaging_finish));
                break;
            case 2106:
                warnText.setText(getString(R.string.fault_broken_charging_wait).toString());
                break;

            case 2107:
                warnText.setText(getString(R.string.fault_global_appoint_clean));
                break;

            case 2108:
                warnText.setText(getString(R.string.fault_robot_relocalition_ing).toString());
                break;

            case 2109:
                warnText.setText(getString(R.string.fault_robot_repeat_cleaning).toString());
                break;
            case 2110:
                warnText.setText(getString(R.string.fault_robot_self_checking).toString());
                break;

            case 3000:
                warnText.setText(getString(R.string.fault_patrol_ing));
                break;
            case 3001:
                warnText.setText(getString(R.string.fault_patrol_finish));
                break;

            default:
                break;
        }
    }

    final void showWarnTip(int x) {
        // Uses the same banner with the warning color and icon; only 2000 and 2003 set text, and
        // other codes keep the previous text.
        warnLayout.setVisibility(View.VISIBLE);
        warnImage.setVisibility(View.VISIBLE);
        warnButton.setVisibility(View.GONE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_warn));
        warnImage.setImageResource(R.drawable.icon_warn);
        switch (x) {
            case 2000:
                // 请及时清理手持吸尘机垃圾箱
                warnText.setText(getString(R.string.fault_handppen_dust_box_full));
                break;
            case 2003:
                //电量太低，无法执行预约监控
                warnText.setText(getString(R.string.fault_low_power_plan_dis));
                break;
            default:
                break;
        }
    }

    /* --------------------------------------------
     * Restarts the polling timer, running every 5 seconds.
     */
    public void startPolling(int duration) {
        // Cancelling first means two calls never leave two timers running. The new task is built
        // with the given duration, runs at once because the delay is 0, and then repeats.
        showDeviceCtrlDialog();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new MapDataTimerTask2(ActivitySecurityNew2.this, duration);
            timer.schedule(timerTask, 0L, 5000L);
        }
    }

    @Override
    protected void initData2() {
        super.initData2();

        // Inflates the layout and binds the views. Later methods use these fields without null
        // checks, so each id must exist in activity_security_new.
        setContentView(R.layout.activity_security_new);

        backButton = (ImageView) findViewById(R.id.title_back);
        titleText = (TextView) findViewById(R.id.title_name);
        mapContainer = (FrameLayout) findViewById(R.id.security_map);

        chargeImage = (ImageView) findViewById(R.id.security_charge_image);
        chargeText = (TextView) findViewById(R.id.security_charge_text);

        locationImage = (ImageView) findViewById(R.id.security_map_location_image);
        realTimeImage = (ImageView) findViewById(R.id.real_time_monitoring_image);
        realTimeText = (TextView) findViewById(R.id.real_time_monitoring_text);
        reservationImage = (ImageView) findViewById(R.id.reservation_monitoring_image);
        reservationText = (TextView) findViewById(R.id.reservation_monitoring_text);
        cloudImage = (ImageView) findViewById(R.id.cloud_storage_image);
        cloudText = (TextView) findViewById(R.id.cloud_storage_text);
        titleLayout = (RelativeLayout) findViewById(R.id.security_title_layout);
        securityLayout = (RelativeLayout) findViewById(R.id.activity_security);
        windowLayout = (SecurityTouchLayout) findViewById(R.id.security_window_layout);
        videoPullImage = (ImageView) findViewById(R.id.security_iv_video_pull);
        screenImage = (ImageView) findViewById(R.id.security_iv_screen);
        batteryText = (TextView) findViewById(R.id.security_tv_battery);

        startLayout = (RelativeLayout) findViewById(R.id.security_start_layout);
        startImage = (ImageView) findViewById(R.id.security_start_image);
        startText = (TextView) findViewById(R.id.security_start_text);

        warnLayout = (RelativeLayout) findViewById(R.id.security_warn_layout);
        warnText = (TextView) findViewById(R.id.security_tv_warn_tip);
        warnImage = (ImageView) findViewById(R.id.security_warn_img);
        warnButton = (Button) findViewById(R.id.security_warn_button);

        logText = (TextView) findViewById(R.id.device_tv_log);

        loadingImage = (ImageView) findViewById(R.id.security_new_video_loading);
        frameImage = (ImageView) findViewById(R.id.security_new_frame_image);
    }

    @Override
    protected void initView() {
        super.initView();

        // The activity is the one click listener for all of these controls and the touch listener
        // of the video window; onClick picks the action by view id.
        backButton.setOnClickListener(ActivitySecurityNew2.this);
        chargeImage.setOnClickListener(ActivitySecurityNew2.this);
        realTimeImage.setOnClickListener(ActivitySecurityNew2.this);
        reservationImage.setOnClickListener(ActivitySecurityNew2.this);
        cloudImage.setOnClickListener(ActivitySecurityNew2.this);
        locationImage.setOnClickListener(ActivitySecurityNew2.this);
        windowLayout.setOnTouchListener(ActivitySecurityNew2.this);
        videoPullImage.setOnClickListener(ActivitySecurityNew2.this);
        screenImage.setOnClickListener(ActivitySecurityNew2.this);
        startLayout.setOnClickListener(ActivitySecurityNew2.this);

    }

    private void setLoadingAnimation(boolean isPlaying) {
        if (isPlaying) {
            // Each call with true restarts the spinner with linear timing and also saves a frame
            // under the folder and name that loadLastFrame reads.
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.video_loading_anim);
            anim.setInterpolator(new LinearInterpolator());
            if (anim != null) {
                loadingImage.startAnimation(anim);
            }
            DeviceUtils.saveImg("Acme Home", "LastFrame");
        } else {
            // clearAnimation detaches the spinner animation from the view.
            loadingImage.clearAnimation();
            if (loadingImage.getAnimation() != null) {
                loadingImage.getAnimation().cancel();
            }
        }

    }

    private void updateRobotState(final int rs, final int faultCode) {
        // Posts SecurityStatusUpdater with the work mode; runOnUiThread runs it at once when
        // already on the main thread and queues it otherwise.
        runOnUiThread(new SecurityStatusUpdater(this, rs));
    }

    @Override
    public void onNetJsonMessage(int cmd, String str) {

        super.onNetJsonMessage(cmd, str);
        // Reads the inherited response field after super has run; a null response ends handling
        // for every command.
        if (response == null) {
            return;
        }
        switch (cmd) {
            // On result 0, the 3500 info fields feed three UI-thread updates: work mode, then
            // charge status with battery, then type with fault code.
            case 3500:
                if (response.getResult() != 0) {
                    return;
                }
                areaCleanFlag = response.getInfo().get("areaCleanFlag").getAsInt();
                areaCleanFlag = 1;// 硬编码
                final int resultWorkMode = response.getInfo().get("workMode").getAsInt();
                final int resultBat = response.getInfo().get("battary").getAsInt();
                final int resultCharge = response.getInfo().get("chargeStatus").getAsInt();
                final int resultType = response.getInfo().get("type").getAsInt();
                final int resultFault = response.getInfo().get("faultCode").getAsInt();

                updateRobotState(resultWorkMode, resultFault);
                updateChargeBattery(resultCharge, resultBat);
                updateTypeFault(resultType, resultFault);
                break;

            case 3015:
                // On 3015 success, global info and work status are requested and polling starts.
                // On failure the device is selected again, so repeated failures keep retrying.
                if (response.getResult() == 0) {
                    NativeCaller.GetdeviceGlobalInfo(AppState.cleanMode);
                    NativeCaller.GetDeviceWorkStatus();
                    startPolling(30975);
                } else {
                    Logger.info("Robot/ActivitySecurity", "SelectedDeviceId AppCache.did : " + AppState.cleanMode);
                    NativeCaller.SelectedDeviceId(AppState.cleanMode);
                }
                break;

            case 3504:
                if (response.getResult() != 0) {
                    // A failed 3504 reply shows its toast through a runnable on the UI thread.
                    runOnUiThread(new ShowSetFailedToastRunnable2(ActivitySecurityNew2.this));
                }
                break;

            default:
                break;
        }
    }

    void setChargeEnabled(boolean b) {
        // Passing true locks and dims the charge button; false makes it clickable at full alpha.
        if (b) {
            chargeImage.setClickable(false);
            chargeText.setAlpha(0.5f);
            chargeImage.setAlpha(0.5f);
        } else {
            chargeImage.setClickable(true);
            chargeText.setAlpha(1f);
            chargeImage.setAlpha(1.0f);
        }
    }

    /**
     * Map refresh and room selection callbacks get no handling on this screen.
     */
    @Override
    public void onMapRefreshed() {
    }

    @Override
    public void onRoomsSelected(int first, int second, HashSet<Byte> hashSet) {

    }

    void sleepMillis(long millis) {
        // Blocks the calling thread for the given time; an interruption only prints the stack
        // trace.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBinaryMessage(int cmd, byte[] data, int size) {
        super.onBinaryMessage(cmd, data, size);

        // Map data is handed to mapDrawer once it exists. Every binary reply also stops the
        // polling timer, so polling lasts only until binary data arrives.
        Logger.debug("Robot/ActivitySecurity", "NetBinaryMessage -> cmd : " + cmd + ", length : " + size);
        if (mapDrawer != null) {
            mapDrawer.parseBinaryData(cmd, data, false);
        }
        showDeviceCtrlDialog();
    }

    private void updateTypeFault(final int workMode, final int typeFault) {
        // Runs WarnHandlerRunnable with the type and fault on the UI thread; onCreate calls it
        // with 9 and 1.
        runOnUiThread(new WarnHandlerRunnable(this, workMode, typeFault));
    }

    private void setRealTimeEnabled(boolean b) {
        // The reservation and real-time monitoring buttons follow the video state: camera events
        // enable them once video flows and dim them when the camera drops.
        if (b) {
            reservationImage.setAlpha(1.0f);
            reservationImage.setClickable(true);
            reservationText.setAlpha(1.0f);
            realTimeImage.setAlpha(1.0f);
            realTimeImage.setClickable(true);
            realTimeText.setAlpha(1.0f);
        } else {
            reservationImage.setAlpha(0.5f);
            reservationImage.setClickable(false);
            reservationText.setAlpha(0.5f);
            realTimeImage.setAlpha(0.5f);
            realTimeImage.setClickable(false);
            realTimeText.setAlpha(0.5f);
        }
    }

    /**
     * Memory map, map info and room plan callbacks are left empty on this screen.
     */
    @Override
    public void onMemoryMaps(ArrayList<MemoryMap> list) {

    }

    @Override
    public void onMapInfos(List<CleanPlanInfo.MapInfo> mapInfoList) {

    }

    @Override
    public void onRoomCleanPlans(int mapId, List<CleanPlanInfo.RoomCleanPlan> roomCleanPlanList) {

    }

    void sendStreamControl(boolean b) {
        // Sends command 3008 with two string parameters, the clean mode and "true" or "false"; for
        // example, clean mode 2 with true sends "2" and "true".
        List<String> params = NativeCallHelper.getInstance().createParamList();
        params.add(AppState.cleanMode + "");
        params.add(b + "");
        NativeCallHelper.getInstance().sendCommand(this, 3008, params);
    }

    private void updateChargeBattery(final int rs, final int bat) {
        // Charge status and battery value go to ChargeProgressUpdater, which runs on the UI
        // thread.
        runOnUiThread(new ChargeProgressUpdater(this, rs, bat));
    }
}
