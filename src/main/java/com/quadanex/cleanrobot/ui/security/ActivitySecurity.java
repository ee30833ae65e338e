/*
 * Runs a device screen that shows a robot's live camera feed in a draggable window over a robot
 * map and sends navigation, charge and cleaning commands to the native layer. onCreate reads the
 * "device" extra and asks for the work status. onResume registers for bus events, starts the
 * stream and builds the map controller once. JSON replies set areaCleanFlag and workMode and
 * re-enable the buttons, while every binary reply is queued into the map controller. The spot
 * button's label, areaCleanFlag and workMode decide which command a click sends, and a Timer
 * started by startTimer repeats a task until it is cancelled.
 */
package com.quadanex.cleanrobot.ui.security;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ScreenUtils;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.video.MovePopupWindow;
import com.mivevo.log.Logger;
import com.mivevo.render.RobotMapManager;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The map controller reports back to this activity through the status and map listener interfaces,
 * and the same onTouch handler drags the video window.
 */
public class ActivitySecurity extends BaseActivity implements RobotMapManager.StatusListener, RobotMapManager.MapListener, View.OnTouchListener {
    private SecurityTouchLayout windowGroupLayout;
    private FrameLayout mapLayout;
    RobotMapManager mapController;
    ImageView spotImage;
    TextView spotModeText;
    private ImageView chargeImage;
    private ImageView cleanImage;
    private TextView moreText;
    private ImageView securityImage;
    TextView chargeText;
    private TextView cleanText;
    private ImageView locationImage;
    private RelativeLayout rootLayout;
    private LinearLayout windowLayout;
    private Timer timer;
    private TimerTask timerTask;
    Handler handler;
    /**
     * Filled from the "workMode" field of reply 3500; showChargeDialog compares it with 5 and 12.
     */
    int workMode;
    /**
     * Starts at -1 until a 3500 reply arrives; only the value 1 lets the spot button start the
     * timer.
     */
    int areaCleanFlag;
    String deviceId;
    private DeviceListItemBean device;
    private int dragWidth;
    private int dragHeight;
    private int dragOffsetX;
    private int dragOffsetY;
    MovePopupWindow popupWindow;
    /**
     * Cached from the camera when the playing event arrives; only value 1 schedules
     * playCheckRunnable.
     */
    private int rateType;
    private Runnable playCheckRunnable;
    private View.OnClickListener popupClickListener;

    public ActivitySecurity() {
        workMode = 0;
        areaCleanFlag = -1;
        handler = new SecurityMessageHandler(this);
        playCheckRunnable = new RestoreStreamTask(this);
        popupClickListener = new SpotImageClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarColor(getResources().getColor(com.quadanex.cleanrobot.R.color.theme_color_light));
        // Registered before super.onCreate so that bridge messages sent during base setup already
        // reach this activity.
        BridgeService.setMessageCallbackInterface(this);
        super.onCreate(savedInstanceState);
        setTitleText(getString(com.quadanex.cleanrobot.R.string.device_security));
        // Assumes the launching intent always carries a "device" extra; without it, the next line
        // throws.
        device = (DeviceListItemBean) getIntent().getSerializableExtra("device");
        deviceId = device.getDevice_id();
        NativeCaller.SelectedDeviceId(AppState.cleanMode);
        NativeCaller.GetDeviceWorkStatus();
    }

    @Override
    protected void onDestroy() {
        // showDeviceCtrlDialog cancels and clears the repeating timer, so its task stops once the
        // screen is gone.
        showDeviceCtrlDialog();
        dismissLoadingDialog();
        // Drops a pending stream check so it cannot run against a destroyed activity.
        handler.removeCallbacks(playCheckRunnable);
        mapLayout.removeAllViews();
        if (mapController != null) {
            mapController.refreshView();
            // navigateAway reads the map head id, so it runs only while mapController exists.
            navigateAway();
        }
        super.onDestroy();
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread. This one gets
     * events only between onResume's register and onPause's unregister.
     */
    public void onEventMainThread(TestEvent event) {
        Log.d("Robot/ActivitySecurity", "onEventMainThread ---\u300b  event:" + event.get_string());
        if (event.get_string().equals("com.auvilink.flow.rate")) {
            Log.d("Robot/ActivitySecurity", "onEventMainThread ---\u300b bundle.getInt(\"flowRate\")" + event.get_bundle().getInt("flowRate") + "KB/S");
        }
        if (event.get_string().equals("com.auvilink.online.nums")) {
            Bundle bundle = event.get_bundle();
            Log.d("Robot/ActivitySecurity", "onEventMainThread ---\u300b deviceId" + bundle.getString("deviceId") + " onlineNums:" + bundle.getInt("onlineNums") + " maxNums:" + bundle.getInt("maxNums"));
        }
        if (event.get_string().equals("com.auvilink.playing")) {
            Log.d("Robot/ActivitySecurity", "onEventMainThread ---\u300b ACTION_PLAYING");
        }
        if (event.get_string().equals("com.auvilink.short.success")) {
            Log.d("Robot/ActivitySecurity", "\u622a\u5c4f\u6210\u529f");
        }
        if (event.get_string().equals("com.auvilink.bell.wake.up")) {
            // Drops any queued handler messages whose what code is 0.
            handler.removeMessages(0);
        }
        if (event.get_string().equals("com.auvilink.action.video.isplaying")) {
            // A missing camera leaves rateType at its previous value, so the check below uses the
            // last known rate type.
            CameraItem camera = DeviceUtils.getCamera(deviceId);
            if (camera != null) {
                rateType = camera.getRateType();
            }
            if (rateType == 1) {
                // The check runs 2 seconds later unless a restore-stream response arrives first
                // and removes it.
                handler.postDelayed(playCheckRunnable, 2000L);
            }
        }
        if (event.get_string().equals("com.auvilink.action.restore.stream.response")) {
            handler.removeCallbacks(playCheckRunnable);
        }
        if (event.get_string().equals("com.auvilink.action.event.device.is.online") && rateType == 1) {
            handler.postDelayed(playCheckRunnable, 2000L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DeviceUtils.stopPlay(deviceId);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on each resume so bridge messages reach this screen once it is back in
        // front.
        BridgeService.setMessageCallbackInterface(this);
        EventBus.getDefault().register(this);
        startLive();
        // initMap builds the controller only on the first resume; later resumes reuse it.
        initMap();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int i = (int) motionEvent.getRawX();
        int j = (int) motionEvent.getRawY();
        // Masks off the pointer index so only the action code remains: 0 is down, 1 is up, 2 is
        // move.
        int k = motionEvent.getAction() & 255;
        switch (k) {
            case 0: {
                RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) windowGroupLayout.getLayoutParams();
                // Stores the finger's offset inside the window so moves keep the window under the
                // same point of the finger.
                dragOffsetX = i - layoutparams.leftMargin;
                dragOffsetY = j - layoutparams.topMargin;
                dragWidth = windowGroupLayout.getWidth();
                dragHeight = windowGroupLayout.getHeight();
                break;
            }

            case 1:
                break;

            case 2:
                RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams) windowGroupLayout.getLayoutParams();
                layoutparams1.leftMargin = i - dragOffsetX;
                layoutparams1.topMargin = j - dragOffsetY;
                // Clearing the opposite margins lets left and top alone set the position.
                layoutparams1.bottomMargin = 0;
                layoutparams1.rightMargin = 0;
                if (layoutparams1.leftMargin < 0)
                    layoutparams1.leftMargin = 0;
                if (layoutparams1.topMargin < 0)
                    layoutparams1.topMargin = 0;
                // Keeps the window inside the root layout. For example, with a root 1080 wide and
                // a window 300 wide, a computed left of 900 is clamped to 780.
                if (layoutparams1.leftMargin > rootLayout.getWidth() - dragWidth)
                    layoutparams1.leftMargin = rootLayout.getWidth() - dragWidth;
                if (layoutparams1.topMargin > rootLayout.getHeight() - dragHeight)
                    layoutparams1.topMargin = rootLayout.getHeight() - dragHeight;
                windowGroupLayout.setLayoutParams(layoutparams1);
                break;
        }
        rootLayout.invalidate();
        // Consumes every touch, so these views never pass their touches on to other listeners.
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        chargeImage.setOnClickListener(this);
        cleanImage.setOnClickListener(this);
        spotImage.setOnClickListener(this);
        locationImage.setOnClickListener(this);
        securityImage.setOnClickListener(this);
        windowLayout.setOnTouchListener(this);
        windowGroupLayout.setOnTouchListener(this);
    }

    @Override
    protected void initData2() {
        super.initData2();
        setContentView(com.quadanex.cleanrobot.R.layout.activity_security);
        mapLayout = (FrameLayout) findViewById(com.quadanex.cleanrobot.R.id.security_map);
        chargeImage = (ImageView) findViewById(com.quadanex.cleanrobot.R.id.security_charge_image);
        cleanImage = (ImageView) findViewById(com.quadanex.cleanrobot.R.id.security_clean_image);
        spotImage = (ImageView) findViewById(com.quadanex.cleanrobot.R.id.security_spot_image);
        spotModeText = (TextView) findViewById(com.quadanex.cleanrobot.R.id.security_spot_mode_text);
        moreText = (TextView) findViewById(com.quadanex.cleanrobot.R.id.security_more_text);
        securityImage = (ImageView) findViewById(com.quadanex.cleanrobot.R.id.security_image);
        chargeText = (TextView) findViewById(com.quadanex.cleanrobot.R.id.security_charge_text);
        cleanText = (TextView) findViewById(com.quadanex.cleanrobot.R.id.security_clean_text);
        locationImage = (ImageView) findViewById(com.quadanex.cleanrobot.R.id.security_map_location_image);
        rootLayout = (RelativeLayout) findViewById(com.quadanex.cleanrobot.R.id.activity_security);
        windowGroupLayout = (SecurityTouchLayout) findViewById(com.quadanex.cleanrobot.R.id.security_window_group_layout);
        windowLayout = (LinearLayout) findViewById(com.quadanex.cleanrobot.R.id.security_window_layout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;

            case com.quadanex.cleanrobot.R.id.security_charge_image:
                showChargeDialog();
                break;

            case com.quadanex.cleanrobot.R.id.security_clean_image:
                showPopupWindow();
                break;

            case com.quadanex.cleanrobot.R.id.security_image:
                Intent intent = new Intent(context, ActivitySecurityCenter.class);
                intent.putExtra("device", device);
                startActivity(intent);
                break;

            case com.quadanex.cleanrobot.R.id.security_map_location_image:
                // Uses mapController without a null check, so it relies on initMap having run in
                // onResume.
                mapController.stopRendering();
                break;

            case com.quadanex.cleanrobot.R.id.security_spot_image:
                // The label on spotModeText decides the action: the start text starts cleaning,
                // the pause text pauses it, and otherwise areaCleanFlag chooses between a
                // completion toast and the repeating timer.
                if (TextUtils.equals(spotModeText.getText().toString(), getString(com.quadanex.cleanrobot.R.string.home_status_start))) {
                    startClean();
                } else if (TextUtils.equals(spotModeText.getText().toString(), getString(com.quadanex.cleanrobot.R.string.home_status_pause))) {
                    pauseClean();
                } else if (areaCleanFlag != 1)
                    ToastUtil2.getInstance(context).showToast(getString(com.quadanex.cleanrobot.R.string.home_complete_clean));
                else
                    startTimer(767);
                break;
        }
    }

    /**
     * Restores clickability and full opacity on the control buttons and labels. It is called on
     * the UI thread after a successful 3500 reply.
     */
    final void enableButtons() {
        spotImage.setClickable(true);
        chargeImage.setClickable(true);
        cleanImage.setClickable(true);
        securityImage.setClickable(true);
        chargeText.setAlpha(1.0f);
        cleanText.setAlpha(1.0f);
        spotModeText.setAlpha(1.0f);
        moreText.setAlpha(1.0f);
        spotImage.setAlpha(1.0f);
        cleanImage.setAlpha(1.0f);
        chargeImage.setAlpha(1.0f);
        securityImage.setAlpha(1.0f);
    }

    private void pauseClean() {
        // Uses the pose chosen on the map; with no pose nothing is sent and no message is shown.
        float[] pos = mapController.getNavigationPose();
        if (pos == null) {
            return;
        } else {
            Log.e("Robot/ActivitySecurity", "pauseClean: -----> " + pos.toString());
            // Sends the chosen x and y with mode value 2. startClean sends mode 1 and navigateAway
            // sends mode 0 through the same call.
            NativeCaller.DeviceMapIDNavigateMove(mapController.getMapHeadId(), 2, pos[0], pos[1], 0.0F);
            return;
        }
    }

    private void initMap() {
        // The null check makes setup happen once per activity instance, so listeners and the
        // background load are not duplicated on later resumes.
        if (mapController == null) {
            mapController = new RobotMapManager();
            mapController.attachTo(context, mapLayout);
            mapController.setRobotPoseListener((RobotMapManager.StatusListener) this);
            mapController.setMapListener((RobotMapManager.MapListener) this);
            mapController.setMapDataListener(new SecurityCallback(this));
            // The source runs on an io thread and its result is delivered to the consumer on the
            // main thread.
            Observable.create(new SecuritySubscriber(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SecurityStringConsumer(this));
            mapController.setBackground((Drawable) null);
        }
    }

    private void startLive() {
        // Binds the device to drawer slot 0, which is the drawer read back below.
        ImageDrawerManager.Instant().AddCameraID(0, deviceId);
        ImageDrawerManager.Instant().CreateAllDrawer(this);
        ImageDrawerManager.IImageDrawer imagedrawer = ImageDrawerManager.Instant().m_ImageDrawer[0];
        ((OpenGLDrawer) imagedrawer.GetView()).setZOrderOnTop(true);
        imagedrawer.Start(false, false);
        imagedrawer.setUuid(deviceId);
        Log.d("DeviceUtils", deviceId);
        // Clears the previous drawer view so repeated resumes do not stack several video views.
        windowLayout.removeAllViews();
        windowLayout.addView(imagedrawer.GetView());
        CameraManager.StartLive(deviceId, 0, 0, 0);
    }

    private void navigateAway() {
        // Sends mode value 0 with fixed coordinates 1100, 1100 for the current map head.
        NativeCaller.DeviceMapIDNavigateMove(mapController.getMapHeadId(), 0, 1100F, 1100F, 0.0F);
    }

    private void showChargeDialog() {
        boolean charge;
        TextDialog textdialog;
        String s;

        // With workMode 5 or 12 the dialog offers to cancel charging and passes false to its
        // listener. Any other mode offers to start charging and passes true.
        if (workMode == 5 || workMode == 12) {
            s = getString(com.quadanex.cleanrobot.R.string.home_dialog_charge_cancel);
            charge = false;
        } else {
            s = getString(com.quadanex.cleanrobot.R.string.home_dialog_charge_ok);
            charge = true;
        }
        textdialog = new TextDialog(this);
        textdialog.create();
        textdialog.setTitle(getString(com.quadanex.cleanrobot.R.string.note));
        textdialog.setMessage(s);
        textdialog.addPositiveButton(getString(com.quadanex.cleanrobot.R.string.ok), new ToggleClickListener3(this, charge));
        textdialog.setNegativeButton(getString(com.quadanex.cleanrobot.R.string.cancel), null);
        textdialog.reshow();
    }

    private void showPopupWindow() {
        int i;
        int j;

        // sizes are scaled from a 1080x1920 reference screen
        i = Math.round(ScreenUtils.getScreenWidth(this) * 900.0F / 1080F);
        j = Math.round(ScreenUtils.getScreenHeight(this) * 700.0F / 1920F);
        popupWindow = new MovePopupWindow(this, popupClickListener, i, j);
        int location[] = new int[2];
        cleanImage.getLocationOnScreen(location);
        for (int k = 0; k < 2; k++) {
            Log.d("Robot/ActivitySecurity", "location = " + location[k]);
            // The popup starts at 100/1080 of the screen width and sits above the clean button by
            // the popup's height plus 50/1920 of the screen height. For example, on a 720x1280
            // screen the popup is 600 by 467 and its left edge is at 67.
            popupWindow.showAtLocation(cleanImage, 0, Math.round(ScreenUtils.getScreenWidth(this) * 100.0F / 1080F), location[1] - popupWindow.getHeight() - Math.round(ScreenUtils.getScreenHeight(this) * 50.0F / 1920F));
        }
    }

    private void startClean() {
        float[] pos = mapController.getNavigationPose();
        if (pos != null) {
            Log.e("Robot/ActivitySecurity", "startClean: ---->  " + pos.toString());
            NativeCaller.DeviceMapIDNavigateMove(mapController.getMapHeadId(), 1, pos[0], pos[1], 0.0F);

        } else {
            // Without a chosen map point, a toast asks the user to set one and no command is sent.
            ToastUtil2.getInstance(context).showToast(getString(com.quadanex.cleanrobot.R.string.home_toast_set_point));
            return;
        }

    }

    /**
     * Despite the name, shows nothing. It cancels the timer and clears both references, so
     * startTimer can create a new pair.
     */
    public void showDeviceCtrlDialog() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }

    private void updateWorkMode(int i) {
        // Reply callbacks may arrive off the main thread, so the mode change is posted to the UI
        // thread.
        runOnUiThread(new ModeUpdater(this, i));
    }

    public void startTimer(int i) {
        // Cancelling first means the null checks below always pass, so each call replaces the
        // running task instead of adding a second one.
        showDeviceCtrlDialog();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new MapDataTimerTask3(this, i);
            // The task first runs at once and then every 5000 ms on the Timer's own thread, not on
            // the UI thread.
            timer.schedule(timerTask, 0L, 5000L);
        }
    }

    @Override
    public void onNetJsonMessage(int what, String json) {
        super.onNetJsonMessage(what, json);
        // The inherited response is checked after the base handler, and a null response skips all
        // handling.
        if (response == null) {
            return;
        }
        switch (what) {
            case 3015:
                if (response.getResult() == 0) {
                    NativeCaller.GetdeviceGlobalInfo(AppState.cleanMode);
                    NativeCaller.GetDeviceWorkStatus();
                    runOnUiThread(new RefreshRunnable(this));
                } else {
                    Logger.info("Robot/ActivitySecurity", "SelectedDeviceId AppCache.did : " + AppState.cleanMode);
                    // A failed device selection is re-sent, and each failure causes another
                    // attempt.
                    NativeCaller.SelectedDeviceId(AppState.cleanMode);
                }
                break;

            case 3500:
                if (response.getResult() != 0) {
                    return;
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enableButtons();
                        }
                    });
                    // Both fields are read from the reply's info object. A missing key makes get
                    // return null and throws here.
                    areaCleanFlag = response.getInfo().get("areaCleanFlag").getAsInt();
                    updateWorkMode(response.getInfo().get("workMode").getAsInt());
                }
                break;

            // Only failure is handled: a non-zero result runs SetFailedRunnable on the UI thread.
            case 3504:
                if (response.getResult() != 0)
                    runOnUiThread(new SetFailedRunnable(this));
                break;
        }
    }

    @Override
    public void onBinaryMessage(int cmd, byte[] pBuffer, int length) {
        super.onBinaryMessage(cmd, pBuffer, length);
        Logger.error("Robot/ActivitySecurity", "NetBinaryMessage -> cmd : " + cmd + ", length : " + length);
        // Every binary message goes to the map controller whatever its cmd. Only 4015 gets extra
        // handling below.
        mapController.queueCommand(cmd, pBuffer);
        switch (cmd) {
            case 4015:
                // Command 4015 stops the repeating timer on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDeviceCtrlDialog();
                    }
                });
                break;
        }
    }

    void sleepMillis(long i) {
        try {
            // Blocks the calling thread. An interruption ends the sleep early and is only logged.
            Thread.sleep(i);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
    }

    void sendDeviceSettings(boolean flag) {
        // Sends command 3008 with two string parameters, the current clean mode and the flag. For
        // example, true is sent as "true".
        List list = NativeCallHelper.getInstance().newParamList();
        list.add("" + AppState.cleanMode);
        list.add("" + flag);
        NativeCallHelper.getInstance().sendCommand(this, 3008, list);
    }
}
