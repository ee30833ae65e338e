/*
 * Drives a robot's security screen: a map drawn by RobotMapManager, a draggable live camera
 * window, bottom controls and a shared status bar, all updated from robot and camera messages.
 * onCreate reads the device from the intent, greys out controls and selects the device. onResume
 * registers for EventBus, reconnects the camera, starts live video and creates the map manager
 * once, and onPause stops playback and unregisters. Robot replies reach onNetJsonMessage: a
 * successful 3015 starts a 5-second timer, 3500 refreshes workMode and the status views, and
 * binary messages feed the map and stop that timer. workMode then decides what the back, charge,
 * start and stop actions do.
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
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.security.plan.ActivityPlanMonitoringList;
import com.quadanex.cleanrobot.ui.security.storage.ActivityCloudStorage;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo.log.Logger;
import com.mivevo.render.RobotMapManager;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as pose and map listener for the map manager and as touch listener for the video window.
 * onClick overrides a base-class method, and it receives clicks because initView passes this
 * activity as the click listener for each button.
 */
public class ActivitySecurityNew extends BaseActivity implements RobotMapManager.StatusListener,RobotMapManager.MapListener,View.OnTouchListener {

    /**
     * Used for android Log calls; the Logger calls spell out the same text literally.
     */
    private static final String TAG = "Robot/ActivitySecurity";

    // title
    private ImageView backImage;
    TextView titleText;

    // map
    private FrameLayout mapLayout;

    RobotMapManager mapManager;

    // bottom
    TextView chargeText;
    private ImageView chargeImage;
    private ImageView mapLocationImage;
    private ImageView realTimeImage;
    private TextView realTimeText;
    private ImageView reservationImage;
    private TextView reservationText;
    private ImageView cloudStorageImage;
    private TextView cloudStorageText;

    // new
    private RelativeLayout titleLayout;
    private RelativeLayout activityLayout;
    /**
     * Draggable video container. toggleVideoPanel uses its visibility as the open or closed state,
     * and onTouch moves it by rewriting its margins.
     */
    private SecurityTouchLayout videoWindowLayout;
    private ImageView videoPullImage;
    private ImageView screenImage;
    TextView batteryText;
    RelativeLayout startLayout;
    ImageView startImage;
    TextView startText;
    /**
     * Shared bar written by updateFaultStatus, showRunStatus, showTipStatus and showWarnStatus;
     * whichever of these runs last decides its colour and text.
     */
    RelativeLayout warnLayout;
    TextView warnTipText;
    private ImageView warnImage;
    TextView logText;
    private ImageView videoLoadingImage;
    private ImageView frameImage;
    private Button warnButton;

    // data
    private DeviceListItemBean currentDevice;

    // timer
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Cancels the timer and drops both references, so the null checks in startTimer build a fresh
     * Timer and task. Timer.cancel discards any scheduled task, so the task needs no separate
     * cancel. Does nothing when no timer exists.
     */
    public void cancelTimer(){
        if(timer!=null) {
            timer.cancel();
            timer=null;
        }

        if(timerTask!=null){
            timerTask = null;
        }
    }

    /**
     * Runs delayed work on the looper of the thread that builds the activity. Message 3 is queued
     * 10 seconds after a camera disconnect and removed when the device reports connected again.
     * Message 0 is sent for device types 1 and 2. restoreStreamTask is posted 2 seconds after
     * playing or online events. What each message does is defined in NewMessageHandler.
     */
    Handler handler = new NewMessageHandler(this);

    // data
    String deviceId;

    /**
     * Work-mode codes compared against workMode: startClean treats chargeMode and spotMode as
     * patrol starts, and stopClean treats patrolMode as a patrol stop.
     */
    private final int patrolMode = 101;
    private final int spotMode = 102;
    private final int areaMode = 103;
    private final int wallMode = 104;
    private final int chargeMode = 105;

    /**
     * Last work mode from a 3500 reply, 0 until one arrives. With 0 a back press leaves directly,
     * and values 5 and 12 make the charge dialog offer cancel instead of start.
     */
    int workMode = 0;
    /**
     * showStopPlanDialog compares it with 3000 and 3001 to choose the plan-specific stop message
     * over the plain one.
     */
    int planState = 0;
    /**
     * Starts at -1, before any 3500 reply. The reservation button opens the plan list only when
     * this equals CLEAN_FLAG_ALL_COMPLETE; otherwise a toast asks the user to finish cleaning
     * first.
     */
    private int areaCleanFlag = -1;

    // video
    private boolean fullScreen = false;
    /**
     * Holds the SpotMode extra that ActivitySecurityCenter returns through onActivityResult.
     */
    boolean isSpotMode = false;

    /**
     * Created on the first startLive from ImageDrawerManager slot 0 and reused afterwards. The
     * camera id is therefore registered, and the drawers created, only once per activity.
     */
    private ImageDrawerManager.IImageDrawer imageDrawer = null;
    /**
     * Copied from the camera item when the video-playing event arrives, and left unchanged if the
     * lookup returns null. A value of 1 schedules restoreStreamTask 2 seconds later on playing and
     * online events.
     */
    private int rateType;


    /**
     * Builds the map manager only once. Later onResume calls find mapManager non-null and skip the
     * block, so the listeners and the Observable are attached a single time.
     */
    private void initMapManager() {
        if (mapManager == null) {
            mapManager = new RobotMapManager();
            mapManager.attachTo(context, mapLayout);
            mapManager.setRobotPoseListener(this);
            mapManager.setMapListener(this);
            mapManager.setMapDataListener(new SecurityCallbackAdapter(this));
            // The emitter runs on the io scheduler and its result is consumed on the main thread.
            // What is emitted and consumed is defined in DelayedStringEmitter and
            // EmptyStringConsumer.
            Observable.create(new DelayedStringEmitter(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptyStringConsumer(this));
            mapManager.setBackground((Drawable) null);
        }
    }

    /**
     * Set on ACTION_DOWN in onTouch. The offsets are the gap between the finger's raw position and
     * the window's left and top margins. Width and height are captured so ACTION_MOVE can clamp
     * without measuring again.
     */
    private int dragOffsetX; // 拖动时x偏移值
    private int dragOffsetY; // 拖动时y偏移值
    private int dragWidth; // 拖动窗口宽度
    private int dragHeight; // 拖动窗口高度

    /**
     * Routes each registered click by view id. The real-time button starts ActivitySecurityCenter
     * with request code 1, which onActivityResult checks. The start layout chooses between
     * starting and stopping by comparing its label with the start string, so that label text acts
     * as the state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.security_charge_image:
                showChargeDialog();
                break;
            case R.id.security_map_location_image:
                mapManager.stopRendering();
                break;
            case R.id.real_time_monitoring_image:
                // Without a device there is nothing to pass in the extra, so the click is ignored.
                if (currentDevice == null) return;
                Intent intent = new Intent(context, ActivitySecurityCenter.class);
                intent.putExtra("device", currentDevice);
                startActivityForResult(intent, 1);
                break;
            case R.id.reservation_monitoring_image:
                if (areaCleanFlag == CLEAN_FLAG_ALL_COMPLETE) {
                    startActivity(new Intent(context, ActivityPlanMonitoringList.class));
                } else {
                    ToastUtil2.getInstance(this).showToast(getString(R.string.home_complete_clean));
                }
                break;
            case R.id.cloud_storage_image:
                Intent storageIntent = new Intent(context, ActivityCloudStorage.class);
                storageIntent.putExtra("device", currentDevice);
                startActivity(storageIntent);
                break;
            case R.id.security_iv_video_pull:
                toggleVideoPanel();
                break;
            case R.id.security_iv_screen:
                Log.e(TAG, "onClick: ---->> security_iv_screen  mIsFullScrean: " + fullScreen);
                toggleFullScreen();
                break;
            case R.id.security_start_layout:
                if (TextUtils.equals(startText.getText().toString(), getString(R.string.home_status_start))) {
                    startClean();
                } else {
                    showStopPlanDialog();
                }
                break;
            default:
                break;
        }
    }

    // 停止计划任务
    private void showStopPlanDialog() {
        // Uses the plan message when planState is 3000 or 3001, the codes showRunStatus displays
        // as patrolling and patrol finished. The dialog cannot be dismissed outside its buttons,
        // and the confirm action lives in ActionClickListener.
        String message = getString(R.string.security_plan_monitoring_stop_tip);
        if (planState == 3000 || planState == 3001) {
            message = getString(R.string.security_plan_monitoring_stop_plan_tip);
        }
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.addPositiveButton(getString(R.string.ok), new ActionClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    // 充电补给
    private void showChargeDialog() {
        String message;
        boolean startOrStop;
        // Work modes 5 and 12 get the cancel-charge message and pass false to ToggleClickListener.
        // Any other mode gets the start-charge message and passes true.
        if (workMode == 5 || workMode == 12) {
            message = getString(R.string.home_dialog_charge_cancel);
            startOrStop = false;
        } else {
            message = getString(R.string.home_dialog_charge_ok);
            startOrStop = true;
        }

        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(message);
        dialog.addPositiveButton(getString(R.string.ok), new ToggleClickListener(this, startOrStop));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    // 机器工作时返回需先确认退出
    @Override
    public void onBackPressed() {
        // A nonzero workMode leads to a confirmation dialog whose confirm action is in
        // SecurityFinishListener. With 0, which includes the time before any status reply, the
        // activity closes normally.
        if (workMode != 0) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.security_center_exit));
        dialog.addPositiveButton(getString(R.string.ok), new SecurityFinishListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Hiding removes the drawer view from the window and stops the spinner. Showing starts the
     * spinner before startLive. A positive flow rate or a playing event clears the spinner later.
     */
    private void toggleVideoPanel() {
        if (videoWindowLayout.getVisibility() == View.VISIBLE) {
            videoWindowLayout.setVisibility(View.GONE);
            screenImage.setVisibility(View.GONE);
            frameImage.setVisibility(View.GONE);
            videoPullImage.setImageResource(R.drawable.ic_video_down);
            videoWindowLayout.removeAllViews();
            setLoadingAnimation(false);
            videoLoadingImage.setVisibility(View.INVISIBLE);
        } else {
            setLoadingAnimation(true);
            videoLoadingImage.setVisibility(View.VISIBLE);
            videoWindowLayout.setVisibility(View.VISIBLE);
            screenImage.setVisibility(View.VISIBLE);
            videoPullImage.setImageResource(R.drawable.ic_video_pull);
            frameImage.setVisibility(View.VISIBLE);
            startLive();
        }
    }

    /**
     * 开始清扫的时候根据模式不同选择巡逻或自动清扫
     */
    private void startClean() {
        // Charge and spot modes start a patrol toward the pose chosen on the map, and every other
        // mode starts auto clean with flag 1. If either coordinate equals 1100 the set-point toast
        // is shown instead. Example: pose {1100, 40} fails the first test and shows the toast,
        // while {30, 40} sends a patrol to (30, 40).
        if (workMode == chargeMode || workMode == spotMode) {
            float[] point = mapManager.getPatrolPose();
            if (point != null && point[0] != 1100 && point[1] != 1100) {
                NativeCaller.DevicePatrol(mapManager.getMapHeadId(), 1, point[0], point[1], 0);
                Log.e(TAG, "startClean: ---->  " + mapManager.getMapHeadId()+"," + Arrays.toString(point));
            } else {
                ToastUtil2.getInstance(context).showToast(getString(R.string.home_toast_set_point));
            }

        } else {
            // AppState.cleanMode is the same value onCreate passes to SelectedDeviceId.
            NativeCaller.DeviceAutoClean(AppState.cleanMode, 1);
        }
    }

    /**
     * 进入全屏模式
     */
    private void toggleFullScreen() {
        // The flag is set when ActivityVideo opens and cleared by the next press or on resume.
        if (!fullScreen) {
            fullScreen = true;
            Intent intent = new Intent(this, ActivityVideo.class);
            startActivity(intent);
        } else {
            fullScreen = false;
        }
    }

    // 停止巡逻或清扫
    void stopClean() {
        // Mirrors startClean: patrol mode sends the patrol command with flag 0 and 1100 for both
        // coordinates, and any other mode sends auto clean with flag 0. onDestroy calls it
        // whenever a map manager was created.
        if (workMode == patrolMode) {
            NativeCaller.DevicePatrol(mapManager.getMapHeadId(), 0, 1100, 1100, 0); // 巡逻 停止
        } else {
            NativeCaller.DeviceAutoClean(AppState.cleanMode, 0);
        }
    }

    //受处理，断网，视频监控的 速率变化
    @SuppressWarnings("unused")
    public void onEventMainThread(TestEvent event) {
        // EventBus delivers events here on the main thread while the activity is registered,
        // between onResume and onPause. Each action string is tested in turn, and each log entry
        // is prepended to logBuffer so the newest comes first.
        Log.d(TAG, "onEventMainThread ---》  event:" + event.get_string());
        if (event.get_string().equals("com.auvilink.updateState")) {
            Bundle bundle = event.get_bundle();
            int stateClientLoginState = bundle.getInt("clientLoginState", 0);
            int stateClientLoginStateValue = bundle.getInt("clientState", 0);

            Log.d(TAG, "onEvent   --->  clientLoginState:" + stateClientLoginState);
            Log.d(TAG, "onEvent   --->  clientState: " + stateClientLoginStateValue);
            Log.d(TAG, "onEvent   --->  clientStrId: " + bundle.getString("clientStrId"));

            logBuffer = "设备状态:clientLoginState:" + stateClientLoginState + "\n" + logBuffer;
            logBuffer = "clientState:" + stateClientLoginStateValue + "\n" + logBuffer;
            logBuffer = "clientStrId:" + bundle.getString("clientStrId") + "\n" + logBuffer;

            // A connected report for this device cancels the pending timeout. Any other update,
            // including one for a different device, greys the monitor buttons, spins the loader
            // and queues message 3 for 10 seconds later. It is queued only if none is pending, so
            // repeated drops do not stack timeouts.
            if (deviceId.equals(bundle.getString("clientStrId")) && bundle.getInt("clientState", 0) == 1) {
                if (handler.hasMessages(3)) {
                    handler.removeMessages(3);
                }
            } else {
                // 连接断开时延迟10秒处理
                setMonitorControlsEnabled(false);
                setLoadingAnimation(true);
                if (!handler.hasMessages(3)) {
                    handler.sendEmptyMessageDelayed(3, 10000);
                }
            }
        }

        if (event.get_string().equals("com.auvilink.flow.rate")) {
            Bundle bundle = event.get_bundle();
            // A positive flow rate means video data is arriving, so loading ends and the monitor
            // buttons return; a rate of 0 shows the spinner again.
            if (bundle.getInt("flowRate") > 0) {
                setLoadingAnimation(false);
                videoLoadingImage.setVisibility(View.INVISIBLE);
                setMonitorControlsEnabled(true);
            } else {
                videoLoadingImage.setVisibility(View.VISIBLE);
                setLoadingAnimation(true);
            }
            Log.d(TAG, "onEventMainThread ---》 bundle.getInt(\"flowRate\")" + bundle.getInt("flowRate") + "KB/S");
            logBuffer = "码流:flowRate:" + bundle.getInt("flowRate") + "KB/S\n" + logBuffer;
        }

        if (event.get_string().equals("com.auvilink.online.nums")) {
            Bundle bundle = event.get_bundle();
            Log.d(TAG, "onEventMainThread ---》 deviceId" + bundle.getString("deviceId") + " onlineNums:" + bundle.getInt("onlineNums") + " maxNums:" + bundle.getInt("maxNums"));
        }


        if (event.get_string().equals("com.auvilink.playing")) {
            Log.d(TAG, "onEventMainThread ---》 ACTION_PLAYING");
            logBuffer = "开始播放\n" + logBuffer;
            setMonitorControlsEnabled(true);
            setLoadingAnimation(false);
            videoLoadingImage.setVisibility(View.INVISIBLE);
            frameImage.setVisibility(View.GONE);
            CameraManager.StartLive(deviceId, 0, 0, 0);
        }

        if (event.get_string().equals("com.auvilink.short.success")) {
            Log.d(TAG, "截屏成功");
            logBuffer = "截屏成功\n" + logBuffer;
            Bundle bundle = event.get_bundle();
            String shortPath = bundle.getString("image_path");
            bundle.getString("image_type");
            Log.e(TAG, "onEventMainThread: ------>>>>" + shortPath);
        }

        if (event.get_string().equals("com.auvilink.bell.wake.up")) {
            logBuffer = "设备唤醒成功\n" + logBuffer;
        }

        if (event.get_string().equals("com.auvilink.action.video.isplaying")) {
            CameraItem cameraItem = DeviceUtils.getCamera(deviceId);
            if (cameraItem != null) {
                rateType = cameraItem.getRateType();
            }
            if (rateType == 1) {
                handler.postDelayed(restoreStreamTask,2000);
            }
            logBuffer = "ACTION_VIDEO_PLAYING\n" + logBuffer;
        }
        // The restore-stream response cancels the pending restore task so it does not run after
        // the device has answered.
        if (event.get_string().equals("com.auvilink.action.restore.stream.response")) {
            handler.removeCallbacks(restoreStreamTask);
        }

        if (event.get_string().equals("com.auvilink.action.event.device.is.online")) {
            logBuffer = "ONLINE\n" + logBuffer;
            if (rateType == 1) {
                handler.postDelayed(restoreStreamTask,2000);
            }
        }
        if (event.get_string().equals("com.auvilink.save.last.frame.success")) {
            Bundle bundle = event.get_bundle();
            String shortPath = bundle.getString("image_path");
            bundle.getString("image_type");
            Log.e(TAG, "onEventMainThread: ------>>>>" + shortPath);
        }
    }

    /**
     * Newest-first event log, built by prepending each entry.
     */
    String logBuffer = "";

    /**
     * Posted 2 seconds after playing or online events when rateType is 1, and removed on a
     * restore-stream response and in onDestroy.
     */
    private Runnable restoreStreamTask = new NewRestoreStreamTask(this);

    /**
     * Called from onResume, toggleVideoPanel and reconnectCamera. The GL view is placed on top in
     * z-order so it draws over the map. The window is emptied before the drawer view is added, so
     * repeated calls leave one copy; live streaming and playback into videoWindowLayout then
     * start.
     */
    private void startLive() {
        if (imageDrawer == null) {
            ImageDrawerManager.Instant().AddCameraID(0, deviceId);// 把当前摄像机uuid，加入到绘图管理类
            ImageDrawerManager.Instant().CreateAllDrawer(this);// 初始化可以用来绘制的画图类
            imageDrawer = ImageDrawerManager.Instant().m_ImageDrawer[0];// 把第一个可以用来绘制的绘图类，作为显示开始使用
        }

        OpenGLDrawer openGLDrawer = (OpenGLDrawer) imageDrawer.GetView();// 取得显示图像类

        openGLDrawer.setZOrderOnTop(true);
        openGLDrawer.setZOrderMediaOverlay(true);
        imageDrawer.Start(false, false);
        imageDrawer.setUuid(deviceId);
        Log.d("DeviceUtils", deviceId);
        videoWindowLayout.removeAllViews();
        videoWindowLayout.addView(imageDrawer.GetView());
        CameraManager.StartLive(deviceId, 0, 0, 0);
        DeviceUtils.startPlay(deviceId, videoWindowLayout, false, this);
        setLoadingAnimation(true);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventX = (int) event.getRawX();
        int eventY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) { // getActionMasked()
            case MotionEvent.ACTION_DOWN: // 点下时触发
                /**
                 * getX()是获取在当前控件的位置，getRawX()是相对于整个窗口位置
                 */

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoWindowLayout.getLayoutParams();
                dragOffsetX = eventX - lp.leftMargin;
                dragOffsetY = eventY - lp.topMargin;

                dragWidth = videoWindowLayout.getWidth();
                dragHeight = videoWindowLayout.getHeight();
                break;
            case MotionEvent.ACTION_UP: // 停放时触发
                dragOffsetX = dragOffsetY = 0;
                break;
            case MotionEvent.ACTION_MOVE: // 拖动时触发
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoWindowLayout.getLayoutParams();
                params.leftMargin = eventX - dragOffsetX;
                params.topMargin = eventY - dragOffsetY;
                // Right and bottom margins are zeroed so only the left and top margins position
                // the window.
                params.rightMargin = 0;
                params.bottomMargin = 0;

                if (params.leftMargin < 0) {
                    params.leftMargin = 0;
                }
                if (params.topMargin < 0) {
                    params.topMargin = 0;
                }
                if (params.leftMargin > (activityLayout.getWidth() - dragWidth)) {
                    params.leftMargin = (activityLayout.getWidth() - dragWidth);
                }
                if (params.topMargin > (activityLayout.getHeight() - dragHeight)) {
                    params.topMargin = (activityLayout.getHeight() - dragHeight);
                }
                videoWindowLayout.setLayoutParams(params);
                break;
        }
        activityLayout.invalidate();
        return true;
    }

    /**
     * 设置载入动画
     */
    private void setLoadingAnimation(boolean isStart) {
        // Starting loads the spin animation with a linear interpolator. It also saves the current
        // frame with the same folder and name arguments that onPause uses.
        if (isStart) {
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.video_loading_anim);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            if (operatingAnim != null) {
                videoLoadingImage.startAnimation(operatingAnim);
            }
            DeviceUtils.saveImg("Acme Home", "LastFrame");
        } else {
            videoLoadingImage.clearAnimation();
            if (videoLoadingImage.getAnimation() != null)
                videoLoadingImage.getAnimation().cancel();
        }
    }

    /**
     * Switches the reservation and real-time buttons together. Disabled means half alpha and not
     * clickable, which keeps monitoring screens closed while the stream is down.
     */
    private void setMonitorControlsEnabled(boolean b) {
        if (b) {
            reservationImage.setAlpha(1.0f);
            reservationImage.setClickable(true);
            reservationText.setAlpha(1);
            realTimeImage.setAlpha(1.0f);
            realTimeImage.setClickable(true);
            realTimeText.setAlpha(1);
        } else {
            reservationImage.setAlpha(0.5f);
            reservationImage.setClickable(false);
            reservationText.setAlpha(0.5f);
            realTimeImage.setAlpha(0.5f);
            realTimeImage.setClickable(false);
            realTimeText.setAlpha(0.5f);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The device comes from the serializable "device" extra. Its id becomes deviceId and, with
        // its type, is also stored in AppState.
        setStatusBarColor(getResources().getColor(R.color.theme_color_light));
        BridgeService.setMessageCallbackInterface(this);
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.device_security));
        Intent mIntent = getIntent();
        if (mIntent != null) {
            currentDevice = (DeviceListItemBean) mIntent.getSerializableExtra("device");
        }
        if (currentDevice != null) {
            deviceId = currentDevice.getDevice_id();
            AppState.deviceIp = deviceId;
            AppState.deviceSn = currentDevice.getType();
        }

        // 设置初始状态，不可控制
        disableControls();

        // Seeds the warn bar before any status reply arrives; WarnHandlerRunnable2 decides what 9
        // and 1 display.
        updateWarning(9,1);
        // Starts the reply chain: a 3015 answer either fetches info and starts the timer, or
        // retries this same call.
        NativeCaller.SelectedDeviceId(AppState.cleanMode);
        Log.i(TAG, "onCreate: mDevice --->>  " + currentDevice.getDevice_id() + "  , " + currentDevice.getType());
    }

    @Override
    protected void onDestroy() {
        // Stops the map timer, closes the loading dialog, stops the doorbell for types 1 and 2,
        // and clears map views and queued handler work. It then refreshes the map and sends a stop
        // for the current job.
        cancelTimer();
        dismissLoadingDialog();
        if (currentDevice.getType().equals("1")||currentDevice.getType().equals("2")) {
            DeviceUtils.stopDoorBell(deviceId);
        }
        mapLayout.removeAllViews();
        if (handler.hasMessages(0)) handler.removeMessages(0);
        handler.removeCallbacks(restoreStreamTask);
        if (mapManager != null) {
            mapManager.refreshView();
            stopClean();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves a frame and stops playback before unregistering. No camera events reach the
        // activity while it is paused, and onResume registers it again.
        DeviceUtils.saveImg("Acme Home", "LastFrame");
        DeviceUtils.stopPlay(deviceId);
        EventBus.getDefault().unregister(this);// 注销EventBus
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen. It resets fullScreen so the next press opens
        // ActivityVideo, and shows the saved last frame until a playing event hides it. It then
        // reconnects through the server address given as ip-port, starts live video and, the first
        // time only, builds the map manager.
        super.onResume();
        BridgeService.setMessageCallbackInterface(this);
        EventBus.getDefault().register(this);
        fullScreen = false;
        frameImage.setVisibility(View.VISIBLE);
        loadLastFrame();
        logBuffer = "连接安防:" + deviceId + "\n" + logBuffer;
        DeviceUtils.connectDevice(currentDevice.getDevice_id(),
                currentDevice.getDevice_name(), currentDevice.getDevice_pass(),
                currentDevice.getType(), currentDevice.getShare(), currentDevice.getShared_by(),
                currentDevice.p2pserver_ip + "-" + currentDevice.p2pserver_port);
        Log.i(TAG, "onResume: 连接安防 " + currentDevice.getType() + " , "+currentDevice.getDevice_id());
        if (currentDevice.getType().equals("1") || currentDevice.getType().equals("2")) {
            DeviceUtils.startDoorBell(deviceId);
            // Message 0 is sent at once for the doorbell types; its handling is in
            // NewMessageHandler.
            handler.sendEmptyMessage(0);
        }
        startLive();
        initMapManager();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void initData2() {
        super.initData2();
        setContentView(R.layout.activity_security_new);
        backImage = findViewById(R.id.title_back);
        titleText = findViewById(R.id.title_name);
        mapLayout = findViewById(R.id.security_map);
        chargeImage = findViewById(R.id.security_charge_image);
        chargeText = findViewById(R.id.security_charge_text);
        mapLocationImage = findViewById(R.id.security_map_location_image);
        realTimeImage = findViewById(R.id.real_time_monitoring_image);
        realTimeText = findViewById(R.id.real_time_monitoring_text);
        reservationImage = findViewById(R.id.reservation_monitoring_image);
        reservationText = findViewById(R.id.reservation_monitoring_text);
        cloudStorageImage = findViewById(R.id.cloud_storage_image);
        cloudStorageText = findViewById(R.id.cloud_storage_text);

        // new
        titleLayout = findViewById(R.id.security_title_layout);
        activityLayout = findViewById(R.id.activity_security);
        videoWindowLayout = findViewById(R.id.security_window_layout);
        videoPullImage = findViewById(R.id.security_iv_video_pull);
        screenImage = findViewById(R.id.security_iv_screen);
        batteryText = findViewById(R.id.security_tv_battery);
        startLayout = findViewById(R.id.security_start_layout);
        startImage = findViewById(R.id.security_start_image);
        startText = findViewById(R.id.security_start_text);
        warnLayout = findViewById(R.id.security_warn_layout);
        warnTipText = findViewById(R.id.security_tv_warn_tip);
        warnImage = findViewById(R.id.security_warn_img);
        logText = findViewById(R.id.device_tv_log);
        videoLoadingImage = findViewById(R.id.security_new_video_loading);
        frameImage = findViewById(R.id.security_new_frame_image);
        warnButton = findViewById(R.id.security_warn_button);
    }

    @Override
    protected void initView() {
        super.initView();
        backImage.setOnClickListener(this);
        chargeImage.setOnClickListener(this);
        mapLocationImage.setOnClickListener(this);
        realTimeImage.setOnClickListener(this);
        reservationImage.setOnClickListener(this);
        cloudStorageImage.setOnClickListener(this);
        videoWindowLayout.setOnTouchListener(this);
        videoPullImage.setOnClickListener(this);
        screenImage.setOnClickListener(this);
        startLayout.setOnClickListener(this);
    }

    /**
     * areaCleanFlag value that unlocks the reservation plan list.
     */
    private static final int CLEAN_FLAG_ALL_COMPLETE = 1;

    /**
     * Posts the status update to the UI thread; StatusUpdateRunnable receives only the status.
     */
    private void updateStatus(int status, int fault) {
        runOnUiThread(new StatusUpdateRunnable(this, status));
    }

    private void updateWarning(int status, int fault) {
        runOnUiThread(new WarnHandlerRunnable2(this, status, fault));
    }

    private void updateBattery(int status, int battery) {
        runOnUiThread(new ProgressUpdateRunnable(this, status, battery));
    }

    /**
     * Reads the response that super.onNetJsonMessage leaves in the inherited field; a null
     * response ends handling.
     */
    @Override
    public void onNetJsonMessage(int cmd, String json) {
        super.onNetJsonMessage(cmd, json);
        Response response = this.response;
        if (response == null) return;
        switch (cmd) {
            // 3500 carries device status, and a nonzero result is ignored. workMode, battary,
            // chargeStatus, type and faultCode are read from the info object. They feed the three
            // UI-thread updates: work mode with fault, charge status with battery, and type with
            // fault.
            case 3500:
                if (response.getResult() != 0) return;
                areaCleanFlag = response.getInfo().get("areaCleanFlag").getAsInt();
                areaCleanFlag = 1;
                // onBackPressed, showChargeDialog, startClean and stopClean all read this field.
                workMode = response.getInfo().get("workMode").getAsInt();
                int battery = response.getInfo().get("battary").getAsInt();
                int chargeStatus = response.getInfo().get("chargeStatus").getAsInt();
                int status = response.getInfo().get("type").getAsInt();
                int fault = response.getInfo().get("faultCode").getAsInt();
                updateStatus(workMode, fault);
                updateBattery(chargeStatus, battery);
                updateWarning(status, fault);
                break;
            // 3504 only reports failure, as a toast posted to the UI thread.
            case 3504:
                if (response.getResult() != 0) {
                    runOnUiThread(new ShowSetFailedToastRunnable(this));
                }
                break;
            // 3015 answers SelectedDeviceId. Success fetches global info and work status and
            // starts the timer with index 255. Failure logs and selects the device again, so
            // selection repeats until a success reply arrives.
            case 3015:
                if (response.getResult() == 0) {
                    NativeCaller.GetdeviceGlobalInfo(AppState.cleanMode);
                    NativeCaller.GetDeviceWorkStatus();
                    startTimer(255);
                } else {
                    Logger.warn("Robot/ActivitySecurity", "SelectedDeviceId AppCache.did : " + AppState.cleanMode);
                    NativeCaller.SelectedDeviceId(AppState.cleanMode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBinaryMessage(int cmd, byte[] buffer, int length) {
        super.onBinaryMessage(cmd, buffer, length);
        Logger.info("Robot/ActivitySecurity", "NetBinaryMessage -> cmd : " + cmd + ", length : " + length);
        if (mapManager != null) {
            mapManager.queueCommand(cmd, buffer);
        }
        cancelTimer();
    }

    /**
     * Cancels first, so only one timer runs at a time. The task runs immediately and then every 5
     * seconds with the given index: 255 after device selection and 33023 after a spot-mode result.
     */
    public void startTimer(int index){
        cancelTimer();
        if(timer==null) timer = new Timer();
        if(timerTask==null){
            timerTask = new MapDataTimerTask(this,index);
            // 每隔5秒执行一次
            timer.schedule(timerTask,0,5000);
        }
    }
    /**
     * Blocks the calling thread; an interrupt ends the sleep early and is only printed.
     */
    void sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e){
            e.printStackTrace();
        }
    }

    /**
     * Takes a list from NativeCallHelper.getParams, appends the clean mode and the flag as
     * strings, and sends command 3008 with this activity as context.
     */
    void setAreaSetting(boolean enable) {
        List<String> params = NativeCallHelper.getInstance().getParams();
        params.add("" + AppState.cleanMode);
        params.add("" + enable);
        NativeCallHelper.getInstance().sendCommand(this, 3008, params);
    }

    /**
     * true greys out and disables the charge button, and false restores it.
     */
    void setChargeEnabled(boolean isCharge) {
        if (isCharge){
            chargeImage.setClickable(false);
            chargeText.setAlpha(0.5f);
            chargeImage.setAlpha(0.5f);
        }else {
            chargeImage.setClickable(true);
            chargeText.setAlpha(1);
            chargeImage.setAlpha(1.0f);
        }
    }

    /**
     * Restores map location, charge and cloud storage; the reservation buttons are handled by
     * setMonitorControlsEnabled.
     */
    final void enableControls() {
        mapLocationImage.setAlpha(1.0f);
        mapLocationImage.setClickable(true);
        chargeImage.setClickable(true);
        chargeImage.setAlpha(1.0f);
        chargeText.setAlpha(1);
        cloudStorageImage.setAlpha(1.0f);
        cloudStorageImage.setClickable(true);
        cloudStorageText.setAlpha(1);
    }

    /**
     * Greys out and disables map location, charge and the reservation button.
     */
    private void disableControls() {
        mapLocationImage.setAlpha(0.5f);
        mapLocationImage.setClickable(false);
        chargeImage.setClickable(false);
        chargeImage.setAlpha(0.5f);
        chargeText.setAlpha(0.5f);
        reservationImage.setAlpha(0.5f);
        reservationImage.setClickable(false);
        reservationText.setAlpha(0.5f);
    }

    /**
     * Blocks the calling thread for 2 seconds, then repeats the connect, doorbell and live-start
     * steps from onResume.
     */
    final void reconnectCamera() {
        if (currentDevice.getType().equals("1")) {
        } else if (currentDevice.getType().equals("2")) {
        }
        try {
            Thread.sleep(2000);
        } catch (Exception e) {
            Log.e(TAG, "reconnectCamera: Exception--->>>" + e);
        }
        DeviceUtils.connectDevice(currentDevice.getDevice_id(), currentDevice.getDevice_name(),
                currentDevice.getDevice_pass(), currentDevice.getType(), currentDevice.getShare(), currentDevice.getShared_by(),
                currentDevice.p2pserver_ip + "-" + currentDevice.p2pserver_port);
        Log.i(TAG, "reconnectCamera: 连接安防 " + currentDevice.getType());
        if (currentDevice.getType().equals("1") || currentDevice.getType().equals("2")) {
            DeviceUtils.startDoorBell(deviceId);
            handler.sendEmptyMessage(0);
        }
        startLive();
    }

    /**
     * 加载上次刷新之前的视频帧
     */
    private void loadLastFrame() {
        // Shows the frame saved under external storage when that file exists, otherwise the
        // default list background, stretched to fill the view.
        String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Acme Home/LastFrame.jpg";
        Bitmap bitmap;
        File file = new File(imagePath);
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_list_bg);
        }
        frameImage.setScaleType(ImageView.ScaleType.FIT_XY);
        frameImage.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the real-time monitoring screen. Result 1 with data switches the screen to
        // spot mode: it stores the flag, restarts the timer with index 33023, retitles the screen,
        // sets map flag 11 and shows the start layout.
        if (requestCode == 1 && resultCode == 1) {
            if (data == null) return;
            isSpotMode = data.getBooleanExtra("SpotMode", false);
            startTimer(33023);
            titleText.setText(R.string.home_mode_spot_go);
            mapManager.setFlag(11, true);
            startLayout.setVisibility(View.VISIBLE);
            Log.e(TAG, "onActivityResult: mIsSpotMode "+isSpotMode );
        }
    }

    final void updateFaultStatus(int fault) {
        // Paints the bar in the warning colour, then maps fault codes 500 to 527 and 2003 to
        // texts. Codes 513 and 514 share a text. For 524 and any unlisted code the colour still
        // changes but the previous text stays.
        warnLayout.setBackgroundColor(context.getResources().getColor(R.color.home_robot_warn));
        switch (fault) {
            case 500:
                warnTipText.setText(context.getString(R.string.fault_lidar_time_out));
                break;
            case 501:
                warnTipText.setText(context.getString(R.string.fault_wheel_up));
                break;
            case 502:
                warnTipText.setText(context.getString(R.string.fault_low_start_battery));
                break;
            case 503:
                warnTipText.setText(context.getString(R.string.fault_dustbox_not_exist));
                break;
            case 504:
                warnTipText.setText(context.getString(R.string.fault_geomagetism_struct));
                break;
            case 505:
                warnTipText.setText(context.getString(R.string.fault_start_dock_failed));
                break;
            case 506:
                warnTipText.setText(context.getString(R.string.fault_followe_ir_exception));
                break;
            case 507:
                warnTipText.setText(context.getString(R.string.fault_relocalization_failed));
                break;
            case 508:
                warnTipText.setText(context.getString(R.string.fault_slope_start_failed));
                break;
            case 509:
                warnTipText.setText(context.getString(R.string.fault_cliff_ir_struct));
                break;
            case 510:
                warnTipText.setText(context.getString(R.string.fault_bumper_struct));
                break;
            case 511:
                warnTipText.setText(context.getString(R.string.fault_go_dock_failed));
                break;
            case 512:
                warnTipText.setText(context.getString(R.string.fault_put_machine_dock));
                break;
            case 513:
                warnTipText.setText(context.getString(R.string.fault_escape_failed));
                break;
            case 514:
                warnTipText.setText(context.getString(R.string.fault_escape_failed));
                break;
            case 515:
                warnTipText.setText(context.getString(R.string.fault_dock_clip_exception));
                break;
            case 516:
                warnTipText.setText(context.getString(R.string.fault_battery_tempature));
                break;
            case 517:
                warnTipText.setText(context.getString(R.string.fault_system_upgrade));
                break;
            case 518:
                warnTipText.setText(context.getString(R.string.fault_wait_charge_finish));
                break;
            case 519:
                warnTipText.setText(context.getString(R.string.fault_roll_brush_stall));
                break;
            case 520:
                warnTipText.setText(context.getString(R.string.fault_side_brush_stall));
                break;
            case 521:
                warnTipText.setText(context.getString(R.string.fault_water_box_not_exist));
                break;
            case 522:
                warnTipText.setText(context.getString(R.string.fault_mopping_not_exist));
                break;
            case 523:
                warnTipText.setText(context.getString(R.string.fault_handppen_dust_box_full));
                break;
            case 525:
                warnTipText.setText(context.getString(R.string.fault_water_trunk_empty));
                break;
            case 526:
                warnTipText.setText(context.getString(R.string.fault_dishcloth_dirty));
                break;
            case 527:
                warnTipText.setText(context.getString(R.string.fault_dust_box_full));
                break;
            case 2003:
                warnTipText.setText(context.getString(R.string.fault_low_power_plan_dis));
                break;
        }
    }

    final void showRunStatus(int status) {
        // Resets the bar to tip style with the success icon and a hidden button, then chooses text
        // by status. 2100 also shows the end-task button and disables charge and other controls.
        // 2101 re-enables controls but passes true to setChargeEnabled, which greys charge.
        // Unlisted codes keep the old text.
        warnLayout.setVisibility(View.VISIBLE);
        warnImage.setVisibility(View.VISIBLE);
        warnButton.setVisibility(View.GONE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip));
        warnImage.setImageResource(R.drawable.icon_success);
        switch (status) {
            case 3000:
                warnTipText.setText(getString(R.string.fault_patrol_ing));
                break;
            case 3001:
                warnTipText.setText(getString(R.string.fault_patrol_finish));
                break;
            case 2100:
                warnTipText.setText(getString(R.string.fault_broken_go_home));
                warnButton.setVisibility(View.VISIBLE);
                warnButton.setText(getString(R.string.home_warn_end_task));
                setChargeEnabled(true);
                disableControls();
                break;
            case 2101:
                warnTipText.setText(getString(R.string.fault_broken_charing));
                enableControls();
                setChargeEnabled(true);
                break;
            case 2102:
                warnTipText.setText(getString(R.string.home_clean_ok_go_home));
                break;
            case 2103:
                warnTipText.setText(getResources().getString(R.string.home_status_charging));
                break;
            case 2104:
                warnTipText.setText(getResources().getString(R.string.home_status_recharge));
                break;
            case 2105:
                warnTipText.setText(getResources().getString(R.string.fault_robot_chaging_finish));
                break;
            case 2106:
                warnTipText.setText(getString(R.string.fault_broken_charging_wait));
                break;
            case 2107:
                warnTipText.setText(getString(R.string.fault_global_appoint_clean));
                break;
            case 2108:
                warnTipText.setText(getString(R.string.fault_robot_relocalition_ing));
                break;
            case 2109:
                warnTipText.setText(getString(R.string.fault_robot_repeat_cleaning));
                break;
            case 2110:
                warnTipText.setText(getString(R.string.fault_robot_self_checking));
                break;
        }
    }

    final void showTipStatus(int mMode ) {
        // Tip-coloured bar with no icon: 1 is connecting, 2 is area edit, 3 is wall edit, and
        // other values keep the current text. warnButton is left as it was.
        warnLayout.setVisibility(View.VISIBLE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip));
        warnImage.setVisibility(View.GONE);
        switch (mMode) {
            case 1:
                warnTipText.setText(getString(R.string.home_status_connecting));
                break;
            case 2:
                warnTipText.setText(getString(R.string.home_area_edit_tip));
                break;
            case 3:
                warnTipText.setText(getString(R.string.home_wall_edit_tip));
        }

    }

    final void showWarnStatus(int warnStatus) {
        // Warning style with the warn icon and a hidden button. Only 2000 and 2003 set text, and
        // 2003 uses the same low-power text as updateFaultStatus.
        warnLayout.setVisibility(View.VISIBLE);
        warnImage.setVisibility(View.VISIBLE);
        warnButton.setVisibility(View.GONE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_warn));
        warnImage.setImageResource(R.drawable.icon_warn);
        switch (warnStatus) {
            case 2000:
                warnTipText.setText(getString(R.string.fault_handppen_dust_box_full));
                break;
            case 2003:
                warnTipText.setText(getString(R.string.fault_low_power_plan_dis));
                break;
        }
    }
}
