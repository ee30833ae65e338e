/*
 * Shows a live video feed from the device passed in the "device" intent extra, with controls for
 * resolution, full screen, listening, talk-back, local recording, screenshots, spot mode and links
 * to the history, event, settings and picture screens. onCreate checks runtime permissions, wakes
 * devices of type "1" or "2", queries the video resolution, installs a placeholder image and
 * starts the stream. While the screen is resumed, EventBus events swap the placeholder for the
 * rendered view, update the flow-rate text and loading spinner, and schedule or cancel delayed
 * handler work for stream restoration and reconnection. onPause ends any audio, talk or recording
 * session and saves the current frame under the same folder and name that initLiveView later loads
 * as the placeholder. Status responses of type 3500 fill workMode and battery, which decide what
 * the spot button does.
 */
package com.quadanex.cleanrobot.ui.security;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jjhome.network.CameraItem;
import com.example.jjhome.network.CameraManager;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.ImageDrawerManager;
import com.example.jjhome.network.OpenGLDrawer;
import com.example.jjhome.network.TestEvent;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.example.jjhome.network.entity.ISettingListener;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.security.event.ActivityEventList;
import com.quadanex.cleanrobot.ui.security.historical.ActivityHistoricalVideoSearch;
import com.quadanex.cleanrobot.ui.security.picture.ActivityPictureSelect;
import com.quadanex.cleanrobot.ui.security.setting.ActivitySecuritySetting;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ScreenUtils;
import com.quadanex.cleanrobot.video.DpiPopupWindow;
import com.quadanex.cleanrobot.video.MovePopupWindow;
import com.quadanex.cleanrobot.video.utils.ToastUtil;
import com.mivevo.log.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ActivitySecurityCenter extends BaseActivity {
  private static final String[] requiredPermissions = {Manifest.permission.RECORD_AUDIO, Manifest
      .permission.WRITE_EXTERNAL_STORAGE};
  private RelativeLayout titleLayout;
  private LinearLayout itemLayout;
  private LinearLayout videoLayout;
  private ImageView fullScreenIcon;
  private ImageView loadingView;
  private RelativeLayout historyVideoLayout;
  private RelativeLayout eventLayout;
  private RelativeLayout settingLayout;
  private RelativeLayout pictureLayout;
  private TextView flowRateText;
  private ImageView manualControlIcon;
  private ImageView spotIcon;
  private ImageView centerIcon;
  private ImageView talkIcon;
  private ImageView voiceIcon;
  private ImageView videoIcon;
  private ImageView pictureIcon;
  private int battery;
  private int workMode;
  private int rateType;
  private DeviceListItemBean device;
  TextView dpiText;
  ImageView liveView;
  private boolean fullScreen = false;
  private boolean audioOn = false;
  private boolean recording = false;
  private boolean savingVideo = false;
  private String videoFileName;
  private String deviceType;
  String deviceId;
  /**
   * Set to false when a permission is denied with no rationale left to show; set back to true when
   * a check finds nothing missing.
   */
  private boolean permissionGranted = true;
  DpiPopupWindow dpiPopup;

  /**
   * Posted 2 seconds after an online or is-playing event when rateType is 1. It is removed when a
   * restore-stream response arrives and in onDestroy.
   */
  private Runnable restoreStreamTask = new CenterRestoreStreamTask(this);


  /**
   * Receives the result of the resolution query that onCreate starts.
   */
  ISettingListener settingListener = new DpiSettingListener(this);
  /**
   * Message 0 is sent when a doorbell-type device is woken and is cancelled by the wake-up event.
   * Message 2 is a 15 second delayed message that the device-online event cancels.
   */
  Handler handler = new CenterMessageHandler(this);

  /**
   * Sleeps for 2 seconds before reconnecting, which blocks whichever thread calls it. It then
   * reconnects with the stored name, password, share fields and a "ip-port" server string, and
   * wakes the device again for types "1" and "2".
   */
  final void reconnectCamera() {
    if (device.getType().equals("1")) {

    } else if (device.getType().equals("2")) {

    }
    try {
      Thread.sleep(2000);
    } catch (Exception e) {
      Log.e("ActivitySecurityCenter", "reconnectCamera: Exception--->>>" + e);
    }
    DeviceUtils.connectDevice(device.getDevice_id(), device.getDevice_name(), device
        .getDevice_pass(), device.getType(), device.getShare(), device.getShared_by(), device.p2pserver_ip + "-" +
        device.p2pserver_port);
    Log.i("ActivitySecurityCenter", "reconnectCamera: 连接安防 " + device.getType());
    if (device.getType().equals("1") || device.getType().equals("2")) {
      DeviceUtils.startDoorBell(deviceId);
    }

  }

  @Override
  protected void initData2() {
    super.initData2();
    setContentView(R.layout.activity_security_center);
    titleLayout = (RelativeLayout) findViewById(R.id.security_center_title_layout);
    itemLayout = (LinearLayout) findViewById(R.id.security_center_item_layout);
    videoLayout = (LinearLayout) findViewById(R.id.security_center_layout_video);
    fullScreenIcon = (ImageView) findViewById(R.id.security_center_icon_full);
    historyVideoLayout = (RelativeLayout) findViewById(R.id
        .security_center_history_video_layout);
    eventLayout = (RelativeLayout) findViewById(R.id.security_center_event_layout);
    settingLayout = (RelativeLayout) findViewById(R.id.security_center_setting_layout);
    pictureLayout = (RelativeLayout) findViewById(R.id.security_center_picture_layout);
    flowRateText = (TextView) findViewById(R.id.security_center_flow_rate_text);
    dpiText = (TextView) findViewById(R.id.security_center_dpi_text);
    manualControlIcon = (ImageView) findViewById(R.id.security_center_iv_manual_control);
    spotIcon = (ImageView) findViewById(R.id.security_center_iv_spot);
    centerIcon = (ImageView) findViewById(R.id.security_center_iv_center);
    talkIcon = (ImageView) findViewById(R.id.security_center_img_mac);
    voiceIcon = (ImageView) findViewById(R.id.security_center_img_voice);
    videoIcon = (ImageView) findViewById(R.id.security_center_img_video);
    pictureIcon = (ImageView) findViewById(R.id.security_center_img_picture);
    loadingView = (ImageView) findViewById(R.id.security_new_video_loading);

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 is the app-settings screen that openAppSettings opens, so the permission
    // check is repeated when the user returns.
    if (requestCode == 1) {
      checkPermissions();
    }
  }

  @Override
  public void onBackPressed() {
    // In full screen, Back only returns to portrait with the title and item bars shown, the same
    // as leaving through toggleFullScreen. A second Back closes the screen.
    if (fullScreen) {
      fullScreen = false;
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      titleLayout.setVisibility(View.VISIBLE);
      itemLayout.setVisibility(View.VISIBLE);
      fullScreenIcon.setImageResource(R.drawable.full_screen);
      return;
    }
    finish();
    super.onBackPressed();
  }

  private ImageDrawerManager.IImageDrawer imageDrawer = null;

  /**
   * Handles clicks inside the resolution and movement popups, not the on-screen controls.
   */
  private View.OnClickListener clickListener = new DpiOptionClickListener(this);

  @Override
  public void onClick(View v) {
    Intent intent = null;
    switch (v.getId()) {
      case R.id.security_center_dpi_text:
        showDpiPopup();
        break;
      case R.id.security_center_icon_full:
        toggleFullScreen();
        break;
      case R.id.security_center_history_video_layout:
        intent = new Intent(this, ActivityHistoricalVideoSearch.class);
        intent.putExtra("device", device);
        startActivity(intent);
        break;
      case R.id.security_center_event_layout:
        intent = new Intent(this, ActivityEventList.class);
        intent.putExtra("deviceId", device.getDevice_id());
        startActivity(intent);
        break;
      case R.id.security_center_setting_layout:
        intent = new Intent(this, ActivitySecuritySetting.class);
        intent.putExtra("device", device);
        startActivity(intent);
        break;
      case R.id.security_center_picture_layout:
        intent = new Intent(this, ActivityPictureSelect.class);
        startActivity(intent);
        break;
      case R.id.security_center_iv_spot:
        // battery and workMode stay 0 until a type-3500 status response fills them, so both checks
        // pass before one arrives. A battery value from 101 to 120 shows only the low-power note.
        if (battery > 100 && battery <= 120) {
          showMessageDialog(getString(R.string.security_low_power_note));
          return;
        }
        // With battery 80 and workMode 35, spot mode goes ahead: the activity returns result 1
        // with SpotMode=true to its caller and finishes. Any workMode other than 0, 14 or 35 asks
        // for confirmation first.
        if (workMode != 0 && workMode != 14 &&
            workMode != 35 && workMode != 14) {
          showConfirmDialog(getString(R.string.security_end_task_note));
          return;
        }
        intent = new Intent();
        intent.putExtra("SpotMode", true);
        setResult(1, intent);
        finish();
        break;
      case R.id.security_center_iv_manual_control:
        showMovePopup();
        break;
      case R.id.security_center_iv_center:
        finish();
        break;
      case R.id.security_center_img_mac:
        // The flag is flipped only after the device call, so it always matches the icon just set.
        if (recording) {
          DeviceUtils.stopRecord(deviceId);
          ToastUtil.showToast(ActivitySecurityCenter.this, getString(R.string
              .security_voice_talk_close));
          talkIcon.setImageResource(R.drawable.voice_close);
        } else {
          DeviceUtils.startRecord(deviceId);
          ToastUtil.showToast(ActivitySecurityCenter.this, getString(R.string
              .security_voice_talk_open));
          talkIcon.setImageResource(R.drawable.voice_opening);
        }
        recording = !recording;
        break;
      case R.id.security_center_img_voice:
        if (audioOn) {
          DeviceUtils.stopAudio();
          ToastUtil.showToast(ActivitySecurityCenter.this, getString(R.string.security_voice_close));
          voiceIcon.setImageResource(R.drawable.sound_off);
        } else {
          DeviceUtils.startAudio();
          voiceIcon.setImageResource(R.drawable.sound_on);
          ToastUtil.showToast(ActivitySecurityCenter.this, getString(R.string.security_voice_on));
        }
        audioOn = !audioOn;
        break;
      case R.id.security_center_img_video:
        // The name is the prefix plus a 14-digit yyyyMMddHHmmss timestamp taken at the start tap;
        // the stop toast names that file.
        String fileName = "Video_" + showDeviceCtrlDialog();
        // The first tap stores the name in videoFileName and starts saving; the second tap stops
        // and reports that stored name. The fresh name built on the second tap is not used.
        if (savingVideo) {
          DeviceUtils.stopSaveMp4Video(deviceId);
          videoIcon.setImageResource(R.drawable.video_shutdown);
          ToastUtil.showToast(ActivitySecurityCenter.this, getString(R.string
              .security_file_save_path) + Environment.getExternalStorageDirectory()
              .getAbsolutePath() + "/TaJiaRobot/" + videoFileName + ".mp4");
        } else {
          videoFileName = fileName;
          DeviceUtils.startSaveMp4Video(deviceId, "TaJiaRobot", fileName, 15);
          videoIcon.setImageResource(R.drawable.video_open);
        }
        savingVideo = !savingVideo;
        break;
      case R.id.security_center_img_picture:
        // The file is written under the same folder passed to saveImg, and the toast shows the
        // full external-storage path with a .jpg extension.
        fileName = "Screenshot_" + showDeviceCtrlDialog();
        DeviceUtils.saveImg("TaJiaRobot", fileName);
        ToastUtil.showToast(ActivitySecurityCenter.this, getString(R.string.security_file_save_path)
            + Environment.getExternalStorageDirectory().getAbsolutePath() + "/TaJiaRobot/" +
            fileName + ".jpg");
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleById(R.string.security_real_time_monitoring);
    checkPermissions();
    // deviceId and deviceType stay null when the extra is missing, and later code uses both.
    device = (DeviceListItemBean) getIntent().getSerializableExtra("device");
    if (device != null) {
      deviceId = device.getDevice_id();
      deviceType = device.getType();
    }
    Log.i("ActivitySecurityCenter", "onCreate: mDeviceID: " + deviceId + " , mDeviceType: " +
        deviceType);
    //设置屏幕常亮
    keepScreenOn();
    //唤醒设备
    if (deviceType.equals("1") || deviceType.equals("2")) {
      // Message 0 marks a pending wake-up; the bell wake-up event removes it.
      DeviceUtils.startDoorBell(deviceId);
      handler.sendEmptyMessage(0);
    }
    //查询dpi

    DeviceUtils.searchVideoDpi(deviceId, settingListener);
    // initLiveView must come before startLive, which adds liveView to the video layout.
    initLiveView();
    startLive();
  }

  private void keepScreenOn() {

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams
        .FLAG_KEEP_SCREEN_ON);
  }

  private void showDpiPopup() {
    // Sizes are scaled from a 1080x1920 reference. On a 720x1280 portrait screen this gives
    // 180*720/1080 = 120 wide and 300*1280/1920 = 200 high.
    int width = Math.round(ScreenUtils.getScreenWidth(this) * 180f / 1080f);
    int height = Math.round(ScreenUtils.getScreenHeight(this) * 300f / 1920f);

    // In landscape the screen width and height swap roles, so each dimension is taken from the
    // other axis to keep the popup the same physical size.
    if (fullScreen) {
      width = Math.round(ScreenUtils.getScreenHeight(this) * 300f / 1920f);
      height = Math.round(ScreenUtils.getScreenWidth(this) * 180f / 1080f);
    }


    dpiPopup = new DpiPopupWindow(this, clickListener, width, height);
    int[] location = new int[2];
    dpiText.getLocationOnScreen(location);
    for (int i = 0; i < 2; i++) {
      Log.d("ActivitySecurityCenter", "location = " + location[i]);
      // Gravity 0 places the popup at absolute screen coordinates. It sits above the resolution
      // text, raised by its own height plus a 20/1920 screen-height gap. With the text at y=1500,
      // a height of 200 and a 1280-pixel screen, y = 1500 - 200 - 13 = 1287.
      dpiPopup.showAtLocation(dpiText, 0, location[0], location[1] - dpiPopup.getHeight() - Math
          .round(ScreenUtils.getScreenHeight(this) * 20f / 1920f));
    }

  }

  private void showMovePopup() {
    // The movement popup spans the full screen width and is 600/1920 of the screen height, which
    // is 400 pixels on a 1280-high screen.
    int width = Math.round(ScreenUtils.getScreenWidth(this));
    int height = Math.round(ScreenUtils.getScreenHeight(this) * 600f / 1920f);
    PopupWindow movePopupWindow = new MovePopupWindow(this, clickListener, width, height);
    int[] location = new int[2];
    manualControlIcon.getLocationOnScreen(location);
    for (int i = 0; i < 2; i++) {
      Log.d("ActivitySecurityCenter", "location = " + location[i]);
      // The y position is the icon's top plus the popup height plus a 50/1920 screen-height gap,
      // which is 33 pixels on a 1280-high screen.
      movePopupWindow.showAtLocation(manualControlIcon, 0, location[0], location[1] +
          movePopupWindow.getHeight() + Math.round(ScreenUtils.getScreenHeight(this) * 50f / 1920f));
    }
  }

  private void showPermissionDialog() {
    // The dialog cannot be dismissed with Back, so the user has to choose one of the two buttons.
    TextDialog dialog = new TextDialog(this);
    dialog.create();
    dialog.setTitle(getString(R.string.note));
    dialog.setMessage(getString(R.string.device_record_audio_permission));
    dialog.setCancelable(false);
    dialog.addPositiveButton(getString(R.string.ok), new CenterActionClickListener(this));
    dialog.setNegativeButton(getString(R.string.cancel), new CloseClickListener(this));
    dialog.reshow();
  }

  /**
   * Opens this app's system details page. Request code 1 brings control back to onActivityResult,
   * which checks the permissions again.
   */
  final void openAppSettings() {
    try {
      Intent localIntent = new Intent();
      localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      localIntent.setData(Uri.fromParts("package", getPackageName(), null));
      startActivityForResult(localIntent, 1);
    } catch (Exception localException) {
      Logger.error("ActivitySecurityCenter", "startPermissionsActivity Exception : " +
          localException);
    }
  }

  private void startLive() {
    // The drawer for slot 0 is created only once, keyed by AppState.deviceIp. Later calls reuse it
    // and only restart it and the stream.
    if (imageDrawer == null) {
      ImageDrawerManager.Instant().AddCameraID(0, AppState.deviceIp);
      ImageDrawerManager.Instant().CreateAllDrawer(this);
      imageDrawer = ImageDrawerManager.Instant().m_ImageDrawer[0];
    }
    OpenGLDrawer opengl = (OpenGLDrawer) imageDrawer.GetView();
    // Puts the GL surface above the window so the video is not hidden behind other views.
    opengl.setZOrderOnTop(true);
    opengl.setZOrderMediaOverlay(true);
    imageDrawer.Start(false, false);
    imageDrawer.setUuid(AppState.deviceIp);
    Log.d("DeviceUtils", AppState.deviceIp);
    // Only the placeholder image is shown at first. The "playing" event later replaces it with the
    // drawer's view.
    videoLayout.removeAllViews();
    CameraManager.StartLive(AppState.deviceIp, 0, 0, 0);
    videoLayout.addView(liveView);
  }

  /**
   * Returns the current local time as 14 digits, yyyyMMddHHmmss, for file names. Two captures
   * within the same second therefore get the same name.
   */
  public static String showDeviceCtrlDialog() {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
    long time = System.currentTimeMillis();
    Date date = new Date(time);
    String startTime = formatter.format(date);
    return startTime;
  }

  private void toggleFullScreen() {
    if (!fullScreen) {
      // Entering full screen hides the status bar, forces landscape and hides the title and item
      // bars. Leaving restores portrait and the bars.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      fullScreen = true;
      titleLayout.setVisibility(View.GONE);
      itemLayout.setVisibility(View.GONE);
      fullScreenIcon.setImageResource(R.drawable.narrow);
    } else {
      fullScreen = false;
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      titleLayout.setVisibility(View.VISIBLE);
      itemLayout.setVisibility(View.VISIBLE);
      fullScreenIcon.setImageResource(R.drawable.full_screen);
    }
  }

  private void initLiveView() {
    String framePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Acme " +
        "Home/LastFrame.jpg";
    Bitmap thumbnail;
    File thumbnailFile = new File(framePath);
    // Uses the frame saved by the last onPause if that file exists, and the bundled background
    // otherwise.
    if (thumbnailFile.exists()) {
      thumbnail = BitmapFactory.decodeFile(framePath);
    } else {
      thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.video_list_bg);
    }
    // The view fills its parent and FIT_XY stretches the image to the layout, so the saved frame's
    // aspect ratio is not kept.
    liveView = new ImageView(this);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
        .FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    liveView.setLayoutParams(layoutParams);
    liveView.setScaleType(ImageView.ScaleType.FIT_XY);
    liveView.setImageBitmap(thumbnail);
  }

  private void checkPermissions() {
    // showKickoutDialog is true only on API 23 and above. Below that, nothing is requested and
    // permissionGranted keeps its value.
    boolean onkick = showKickoutDialog();

    if (onkick) {
      String[] permissions = {
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.RECORD_AUDIO};
      List<String> requestPermissions = new ArrayList<String>();
      // Only the permissions not yet granted are requested, under code 101.
      // onRequestPermissionsResult handles that code.
      for (int i = 0; i < permissions.length; i++) {
        if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager
            .PERMISSION_GRANTED) {
          requestPermissions.add(permissions[i]);
        }
      }
      if (requestPermissions.isEmpty()) {
        permissionGranted = true;
      } else {
        ActivityCompat.requestPermissions(this, requestPermissions.toArray(new
            String[requestPermissions.size()]), 101);
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Removes pending wake-up work and the restore task so neither runs after the activity is
    // destroyed.
    handler.removeMessages(0);
    handler.removeCallbacks(restoreStreamTask);
    super.onDestroy();
  }

  @SuppressWarnings("unused")
  public void onEventMainThread(TestEvent te) {
    Log.d("ActivitySecurityCenter", "onEventMainThread ---》  event:" + te.get_string());
    // Each event string is compared separately, and each event matches at most one branch.
    if (te.get_string().equals("com.auvilink.updateState")) {
      Bundle bundle = te.get_bundle();
      int clientLoginState = bundle.getInt("clientLoginState", 0);
      int clientState = bundle.getInt("clientState", 0);
      Log.d("ActivitySecurityCenter", "onEvent   ---> " + " clientLoginState:" + clientLoginState);
      Log.d("ActivitySecurityCenter", "onEvent   ---> " + " clientState: " + clientState);
      Log.d("ActivitySecurityCenter", "onEvent   ---> " + " clientStrId: " + bundle.getString
          ("clientStrId"));
      // For this device in state 1, no reconnect timer is scheduled. Any other update starts a 15
      // second message 2 unless one is already pending, so repeated updates do not stack timers.
      if (deviceId.equals(bundle.getString("clientStrId")) && bundle.getInt("clientState", 0) == 1) {
        handler.hasMessages(2);
      } else if (!handler.hasMessages(2)) {
        handler.sendEmptyMessageDelayed(2, 15000);
      }
    }
    if (te.get_string().equals("com.auvilink.action.event.device.is.online")) {
      // The device coming online cancels the pending 15 second message.
      if (handler.hasMessages(2)) {
        handler.removeMessages(2);
      }
      if (rateType == 1) {
        handler.postDelayed(restoreStreamTask, 2000);
      }
    }
    if (te.get_string().equals("com.auvilink.flow.rate")) {
      Bundle bundle = te.get_bundle();
      Log.d("ActivitySecurityCenter", "onEventMainThread ---》 bundle.getInt(\"flowRate\")" + bundle
          .getInt("flowRate") + "KB/S");
      int flow = bundle.getInt("flowRate");
      flowRateText.setText(flow + "KB/S");
      // A positive rate means frames are arriving, so the spinner stops. Zero or less shows it
      // again.
      if (flow > 0) {
        setLoadingVisible(false);
        loadingView.setVisibility(View.INVISIBLE);
      } else {
        loadingView.setVisibility(View.VISIBLE);
        setLoadingVisible(true);
      }
    }
    if (te.get_string().equals("com.auvilink.online.nums")) {
      Bundle bundle = te.get_bundle();
      Log.d("ActivitySecurityCenter", "onEventMainThread ---》 deviceId" + bundle.getString
          ("deviceId") + " onlineNums:" + bundle.getInt("onlineNums") + " maxNums:" + bundle
          .getInt("maxNums"));
    }
    if (te.get_string().equals("com.auvilink.playing")) {
      Log.d("ActivitySecurityCenter", "onEventMainThread ---》 ACTION_PLAYING");
      //隐藏正在加载
      setLoadingVisible(false);
      loadingView.setVisibility(View.INVISIBLE);
      //移除占位图，显示视频画面
      videoLayout.removeAllViews();
      videoLayout.addView(imageDrawer.GetView());
      CameraManager.StartLive(AppState.deviceIp, 0, 0, 0);
    }
    if (te.get_string().equals("com.auvilink.short.success")) {
      Log.d("ActivitySecurityCenter", "截屏成功");
    }
    if (te.get_string().equals("com.auvilink.bell.wake.up")) {
      Log.e("ActivitySecurityCenter", "onEventMainThread: MSG_SEND_WAKE_UP_DEVICE 设备唤醒 ");
      this.handler.removeMessages(0);
    }
    if (te.get_string().equals("com.auvilink.action.video.isplaying")) {
      // rateType is refreshed from the camera entry only when one exists; otherwise the previous
      // value is used.
      CameraItem camera = DeviceUtils.getCamera(deviceId);
      if (camera != null) {
        rateType = camera.getRateType();
      }
      if (rateType == 1) {
        handler.postDelayed(restoreStreamTask, 2000);
      }
    }
    if (te.get_string().equals("com.auvilink.action.restore.stream.response")) {
      handler.removeCallbacks(restoreStreamTask);
    }
  }

  @Override
  protected void onPause() {
    // Unregistering first stops events from touching views while the screen is paused. onResume
    // registers again.
    EventBus.getDefault().unregister(this);
    super.onPause();
    // Audio is stopped even when the flag is off. Resetting the flags lets onResume restart
    // listening and show the talk and record icons as off.
    DeviceUtils.stopAudio();
    if (audioOn) {
      audioOn = !audioOn;
    }
    if (recording) {
      DeviceUtils.stopRecord(deviceId);
      recording = !recording;
    }
    if (savingVideo) {
      DeviceUtils.stopSaveMp4Video(deviceId);
      savingVideo = !savingVideo;
    }
    // Saves the current frame so the next initLiveView can show it as the placeholder.
    DeviceUtils.saveImg("Acme Home", "LastFrame");
    if (device.getType().equals("1")) {

    } else if (device.getType().equals("2")) {

    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
      grantResults) {
    Logger.info("ActivitySecurityCenter", "onRequest -> requestCode : " +
        requestCode + ", permissions : " + Arrays.toString(permissions) + ", grantResults : " +
        Arrays.toString(grantResults));
    if (requestCode == 101) {
      // For a denied permission that can still show a rationale, the whole check is repeated and
      // the loop ends. Otherwise the permission is marked as not granted and the dialog pointing
      // to app settings is shown.
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
            checkPermissions();
            return;
          }
          permissionGranted = false;
          showPermissionDialog();
        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    EventBus.getDefault().register(this);
    // The spinner runs until a positive flow rate or the playing event hides it.
    setLoadingVisible(true);
    if (TextUtils.equals(AppState.deviceSn, "1")) {

    } else if (TextUtils.equals(AppState.deviceSn, "2")) {

    }
    // Listening is switched on each time the screen resumes. A failure to start audio is ignored,
    // and the icon and flag still show it as on.
    if (!audioOn) {
      try {
        DeviceUtils.startAudio();
      } catch (Exception e) {
      }
      voiceIcon.setImageResource(R.drawable.sound_on);
      audioOn = true;
    }
    // onPause ended any talk or recording session, so both icons return to their off state.
    talkIcon.setImageResource(R.drawable.voice_close);
    videoIcon.setImageResource(R.drawable.video_shutdown);
  }

  @Override
  protected void onStop() {
    super.onStop();
    Log.i("ActivitySecurityCenter", "onStop:cameraId " + AppState.deviceIp);
  }

  @Override
  protected void initView() {
    super.initView();
    // Every control sends its clicks to onClick, which dispatches by view id.
    dpiText.setOnClickListener(this);
    fullScreenIcon.setOnClickListener(this);
    historyVideoLayout.setOnClickListener(this);
    eventLayout.setOnClickListener(this);
    settingLayout.setOnClickListener(this);
    pictureLayout.setOnClickListener(this);
    spotIcon.setOnClickListener(this);
    manualControlIcon.setOnClickListener(this);
    centerIcon.setOnClickListener(this);
    talkIcon.setOnClickListener(this);
    voiceIcon.setOnClickListener(this);
    videoIcon.setOnClickListener(this);
    pictureIcon.setOnClickListener(this);
  }

  /**
   * True when the platform uses runtime permissions, which is API 23 and above.
   */
  public boolean showKickoutDialog() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  private void showConfirmDialog(String message) {
    TextDialog dialog = new TextDialog(this);
    dialog.create();
    dialog.setTitle(getString(R.string.note));
    dialog.setMessage(message);
    // Unlike the low-power note, this dialog offers a choice, and only the OK button is given a
    // listener.
    dialog.addPositiveButton(getString(R.string.ok), new SpotModeClickListener(this));
    dialog.setNegativeButton(getString(R.string.cancel), null);
    dialog.reshow();
  }

  @Override
  public void onNetJsonMessage(int type, String str) {
    super.onNetJsonMessage(type, str);
    // response is filled by the superclass call above, so it must be checked after that call.
    if (response == null) {
      return;
    }
    if (type == 3500) {
      if (response.getResult() != 0) {
        return;
      }
      // Only a successful type-3500 reply updates workMode and battery. The battery value is read
      // under the key "battary".
      workMode = response.getInfo().get("workMode").getAsInt();
      battery = response.getInfo().get("battary").getAsInt();
    }
  }

  void setDpi(String deviceId, short depth) {
    // The requested depth is passed to the listener so its callback can act on the value that was
    // asked for.
    DeviceUtils.setVideoDPI(deviceId, depth, new DpiSelectListener(this, depth));
  }


  private void setLoadingVisible(boolean visible) {
    if (visible) {
      // A linear interpolator keeps the loading rotation at a constant speed.
      Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.video_loading_anim);
      LinearInterpolator lin = new LinearInterpolator();
      operatingAnim.setInterpolator(lin);
      if (operatingAnim != null) {
        loadingView.startAnimation(operatingAnim);
      }
    } else {
      // Callers also set the spinner's visibility themselves, because this method only starts or
      // stops the animation.
      loadingView.clearAnimation();
      if (loadingView.getAnimation() != null) {
        loadingView.getAnimation().cancel();
      }
    }
  }

  private void showMessageDialog(String message) {
    // Shows an information dialog whose only button is OK, with no listener attached.
    TextDialog dialog = new TextDialog(this);
    dialog.create();
    dialog.setTitle(getString(R.string.note));
    dialog.setMessage(message);
    dialog.addPositiveButton(getString(R.string.ok), null);
    dialog.reshow();
  }
}
