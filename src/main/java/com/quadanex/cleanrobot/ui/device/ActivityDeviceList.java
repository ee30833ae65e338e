/*
 * Shows the signed-in user's robot devices in a swipeable pager with one indicator dot per device,
 * or an empty state with add and help buttons when there are none. The list is requested with
 * native command 2012. It is first filled from a serialized cache and then replaced when the 2012
 * reply arrives, and every list applied goes into both BridgeService.sDevices and deviceList2.
 * Native replies reach onNetJsonMessage by command number: 2027 drives the update prompts, 3500
 * stores the work mode that gates the security button, and 3537 resolves the camera for a pending
 * security tap or delete. onCreate starts the upgrade query thread, shows a loading dialog and
 * schedules handler message 3 for ten seconds later; the 2012 reply cancels that message.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.TestEvent;
import com.quadanex.cleanrobot.video.bean.DeviceListBean;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.DevicePagerAdapter;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home.ActivityHome;
import com.quadanex.cleanrobot.ui.home2.ActivityHome2;
import com.quadanex.cleanrobot.ui.login.ActivityLogin;
import com.quadanex.cleanrobot.ui.security.ActivitySecurityNew;
import com.quadanex.cleanrobot.ui.security.ActivitySecurityNew2;
import com.quadanex.cleanrobot.ui.user.ActivityMenu;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.CacheFileUtil;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.ScreenUtils;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.VersionUtil;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.quadanex.cleanrobot.video.utils.ToastUtil;
import com.mivevo.log.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the BaseActivity hooks: initData2 inflates and binds the views, initView wires the
 * listeners, and onNetJsonMessage receives native replies.
 */
public class ActivityDeviceList extends BaseActivity {

    private static final String TAG = "Robot/AcDeviceList";

    /**
     * Empty-state layout; updateDeviceViews shows either this or deviceListLayout, never both.
     */
    private RelativeLayout deviceNoneLayout;

    private RelativeLayout deviceListLayout;

    /**
     * Holds the indicator dots, which logout() rebuilds from deviceList2.
     */
    private LinearLayout devicePointLayout;

    /**
     * Title text that switches between the device-list and add-device strings depending on whether
     * any device exists.
     */
    private TextView deviceNameView;

    private ImageView userButton;

    /**
     * Visible only while deviceList2 is non-empty, as is addButtonImage; helpButton is visible
     * only while it is empty.
     */
    private ImageView deleteButton;

    private ImageView addButtonImage;

    private ImageView helpButton;

    /**
     * Shows AppState.sessionId, set again on every onResume and whenever the list becomes
     * non-empty.
     */
    private TextView deviceNameText;

    private Button addButton;

    Button securityButton;

    private Button enterButton;

    ViewPager viewPager;

    private TextView refreshText;

    // 指示点集合
    private List<ImageView> pointImages;

    DevicePagerAdapter deviceListAdapter;

    /**
     * Read from preferences in onCreate; showDeviceCtrlDialog requests the server list only when
     * both this and userPwd are non-empty.
     */
    String userId;

    private String userPwd;

    String userPushIp;

    /* 记录正在使用的设备 */
    DeviceListItemBean currentDevice;

    DeviceListBean deviceListBean = new DeviceListBean();

    private int retries = 0;

    /**
     * Page index into deviceList2 read by selectCurrentDevice, which checks only that the list is
     * non-empty, so it must stay within the list bounds.
     */
    int selectedIndex = 0;

    /**
     * Set from 3500 replies. The security button goes straight to the camera flow only for modes
     * 0, 4, 14 and 35, so before any 3500 reply the default 0 takes that path.
     */
    private int workMode = 0;

    /**
     * The displayed list; handleDeviceList clears and refills it, and the pager dots and empty or
     * list state are derived from it.
     */
    ArrayList<Device> deviceList2 = new ArrayList<>();

    /**
     * Messages used here: what 1 after a newer app version is found (arg1 is is_force), what 2
     * half a second after the native network is found offline, and what 3 ten seconds after
     * onCreate, removed when the 2012 reply arrives.
     */
    Handler handler = new DeviceListHandler(this);

    /**
     * Only acts when the native network is online; otherwise it posts message 2 for 500 ms later
     * and loads nothing. The fresh 2012 request is sent before the cache is read, so the cached
     * list appears at once and the reply replaces it later.
     */
    final void loadDeviceListCache() {
        if (!NativeCaller.NetOnlinetStatus()) {
            handler.sendEmptyMessageDelayed(2, 500);
            return;
        }
        Logger.debug(TAG, "NetOnlineStatus : " + NativeCaller.NetOnlinetStatus());
        fetchDeviceList(context);
        try {
            // A read failure, for example when no list has been cached yet, is only logged and the
            // screen keeps its current list; a null result is treated as an empty list by
            // handleDeviceList.
            ArrayList<Device> cacheList = (ArrayList<Device>) CacheFileUtil.deserializeObject(context,
                    "deviceList");
            // 处理缓存的设备数据
            handleDeviceList(cacheList);
        } catch (Exception e) {
            Logger.error(TAG, "derializeObject Exception", e);
        }
    }

    /**
     * Runs UpgradeQueryTask on its own thread so the query stays off the UI thread; it is started
     * once, from onCreate.
     */
    private void startNetworkThread() {
        new Thread(new UpgradeQueryTask(this)).start();
    }

    /**
     * Runs after a failed 3015 reply. It does nothing on an empty list, and otherwise selects
     * natively only when the device at selectedIndex has status 1, passing AppState.cleanMode
     * rather than that device's id.
     */
    final void selectCurrentDevice() {
        if (deviceList2.size() <= 0) {
            return;
        }
        Device currDev = deviceList2.get(selectedIndex);
        if (currDev.getStatus() == 1) {
            // 选择当前设备
            NativeCaller.SelectedDeviceId(AppState.cleanMode);
        }
    }

    /**
     * Confirms a delete; the OK button is handled by AddDeviceClickListener and cancel has no
     * listener.
     */
    private void showDeleteDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.device_delete_tip));
        dialog.addPositiveButton(getString(R.string.ok), new AddDeviceClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Optional update prompt; it can be cancelled and its OK button goes to UpdateConfirmListener.
     */
    final void showNewVersionDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.setting_has_new_version));
        dialog.addPositiveButton(getString(R.string.ok), new UpdateConfirmListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Non-cancelable variant shown from onResume whenever the stored is_force is 1, so it returns
     * on each resume until checkAppVersion stores 0.
     */
    final void showForcedUpdateDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.setting_has_new_version));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.ok), new ForceUpdateListener(this), false);
        dialog.reshow();
    }

    /**
     * Shown when the security button is tapped in a work mode outside 0, 4, 14 and 35; OK goes to
     * SecurityClickListener.
     */
    private void showSecurityEnterDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.security_center_enter_tip));
        dialog.setCancelable(false);
        dialog.addPositiveButton(getString(R.string.ok), new SecurityClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * While true, the next good 3537 reply goes on to deleteDeviceOnServer instead of only
     * dismissing the loading dialog; a non-zero 3537 result resets it.
     */
    boolean cameraIdRequested = false;

    /* A security tap's screen, started by the next good 3537 reply with its device */
    Intent securityIntent;

    /**
     * Clears the stored user, resets the native user info, then opens login with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes this screen; it is reached through result code 1 in
     * onActivityResult.
     */
    private void logout2() {
        SpUtil.putString(context, "user_info", "user", "");
        NativeCaller.SetUserInfo(0, "");
        Intent intent = new Intent(context, ActivityLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Handles the 3500 reply; a missing or non-numeric workMode is only logged, and the previous
     * mode is kept.
     */
    private void syncDeviceWorkMode() {
        if (response.getResult() != 0) {
            return;
        }
        try {
            workMode = response.getInfo().get("workMode").getAsInt();
        } catch (Exception e) {
            Logger.error(TAG, "syncDeviceStatus", e);
        }
    }

    /**
     * Touches views, so it must run on the UI thread. The non-empty branch also rebuilds the
     * indicator dots through logout().
     */
    final void updateDeviceViews() {
        deviceListAdapter.notifyDataSetChanged();
        if (deviceList2.size() > 0) {
            deviceNameView.setText(getString(R.string.device_list));
            deviceNoneLayout.setVisibility(View.GONE);
            helpButton.setVisibility(View.GONE);
            deviceListLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            addButtonImage.setVisibility(View.VISIBLE);
            deviceNameText.setText(AppState.sessionId);
            logout();
        } else {
            deviceNameView.setText(getString(R.string.device_add));
            deviceNoneLayout.setVisibility(View.VISIBLE);
            helpButton.setVisibility(View.VISIBLE);
            deviceListLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            addButtonImage.setVisibility(View.GONE);
        }
    }

    /**
     * Reads credentials and deviceId from preferences rather than fields, so it deletes the device
     * id last stored by parseCameraId on a good 3537 reply; the result goes to DeviceConnListener.
     */
    private void deleteDeviceOnServer() {
        String userId = SharePrefUtil.getString("userId", "");
        String userPwd = SharePrefUtil.getString("userPwd", "");
        String deviceId = SharePrefUtil.getString("deviceId", "");
        String sessionId = SharePrefUtil.getString("userToken", "");
        RobotApplication.getMasterRequest().msDeleteDevice(userId, userPwd, deviceId, sessionId,
                new DeviceConnListener(this));
    }

    /**
     * Handles the 2014 reply by posting DeleteResultRunnable to the UI thread.
     */
    private void handleDeviceOffline() {
        runOnUiThread(new DeleteResultRunnable(this));
    }

    /**
     * Handles a good 2027 reply. If compareVersion returns a positive value, for example server
     * 1.3.0 against installed 1.2.5, it sends message 1 with arg1 set to is_force and stores
     * is_force. Otherwise it stores 0, so a forced dialog stops after the next onResume. An empty
     * version returns with the stored flag unchanged, and a missing key raises an exception that
     * is logged and leaves the flag unchanged too.
     */
    private void checkAppVersion() {
        try {
            if (response.getResult() == 0) {
                String version = response.getInfo().get("app_version").getAsString();
                int is_force = response.getInfo().get("is_force").getAsInt();
                if (version.isEmpty())
                    return;

                String currentVer = VersionUtil.getVersionName(context);
                Logger.info(TAG, "getNewVersionInfo -> currentVersion : " + currentVer + ", appVersion : " + version);
                int res = VersionUtil.compareVersion(version, currentVer);
                if (res > 0) {
                    handler.sendMessage(handler.obtainMessage(1, is_force, 0));
                    SpUtil.putInt(context, "cleanRobot", "is_force", is_force);
                } else {
                    SpUtil.putInt(context, "cleanRobot", "is_force", 0);
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "");
        }
    }

    /**
     * requestCode is ignored. RESULT_OK rebuilds the whole screen through recreate(), result code
     * 1 logs out, and any other code, including a cancel (0), does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult -> requestCode : " + requestCode + ", resultCode : " + resultCode);
        if (resultCode == RESULT_OK) {
            recreate();
        } else if (resultCode == 1) {
            logout2();
        }
    }

    /**
     * Sends the app to the home screen instead of calling super, so this activity is not finished
     * by Back.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "startActivity CATEGORY_HOME", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_list_user:
                // Started for a result so that onActivityResult can recreate this screen or log
                // out.
                startActivityForResult(new Intent(context, ActivityMenu.class), 1);
                break;
            case R.id.device_list_delete:
                showDeleteDialog();
                break;
            case R.id.device_list_add:
            // Both add controls first ask for the device type (robot with or without camera);
            // test mode goes straight to ActivityConfigTip.
            case R.id.device_list_add_button:
                if (Constants.testMode) {
                    startActivity(new Intent(context, ActivityConfigTip.class));
                } else {
                    startActivity(new Intent(context, ActivityDeviceType.class));
                }
                break;
            case R.id.device_list_help:
                startActivity(new Intent(context, ActivityConfigHelp.class));
                break;
            case R.id.device_list_security_button:
                if (workMode == 0 || workMode == 4 || workMode == 14 || workMode == 35) {
                    // The camera info request is answered by command 3537 (parseCameraId). The
                    // security screen starts when that reply has set currentDevice.
                    showLoadingWithTimeout(16000);
                    NativeCaller.DeviceCameraInfo(AppState.cleanMode);
                    Intent intent;
                    // A serial number whose major version is at least 2 selects
                    // ActivitySecurityNew2, the same split the enter button uses for the home
                    // screen.
                    if (VersionUtil.isMajorVersionAtLeastTwo(AppState.serialNumber)) {
                         intent = new Intent(context, ActivitySecurityNew2.class);
                    } else {
                         intent = new Intent(context, ActivitySecurityNew.class);
                    }

                    // This value may be stale or null; parseCameraId replaces the extra with the
                    // matching device before it starts the screen.
                    intent.putExtra("device", currentDevice);
                    // Held rather than started here, because it waits for the 3537 reply.
                    securityIntent = intent;

                } else {
                    showSecurityEnterDialog();
                }
                break;
            case R.id.device_list_enter_button:
                Log.i(TAG, "onClick: AppCache.ctrlVersion " + AppState.serialNumber);
                if (!VersionUtil.isMajorVersionAtLeastTwo(AppState.serialNumber)) {
                    startActivity(new Intent(context, ActivityHome.class));
                } else {
                    Log.i(TAG, "onClick: 多套 " + AppState.serialNumber);
                    startActivity(new Intent(context, ActivityHome2.class));
                }
                break;
            case R.id.device_list_refresh_text:
                // Resends 2012 without showing the loading dialog or rescheduling message 3.
                fetchDeviceList(this);
                break;
            default:
                break;
        }
    }

    /**
     * Credentials are read before any request that uses them. Message 3 is the ten-second limit
     * for the 2012 reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
        userId = SharePrefUtil.getString("userId", "");
        String psw = SharePrefUtil.getString("userPwd", "");
        userPwd = psw;
        userPushIp = SharePrefUtil.getString("userPushIp", "");
        startNetworkThread();
        showLoadingDialog();
        handler.sendEmptyMessageDelayed(3, 10000);
        loadDeviceListCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * TestEvent的事件响应接口
     */
    public void onEventMainThread(TestEvent event) {
        Log.d(TAG, "onEvent   ---> DeviceListActivity onEventMainThread:" + event.get_string());
        // updateState 事件的响应动作
        if (event.get_string().equals("com.auvilink.updateState")) {
            Bundle b = event.get_bundle();
            Log.d(TAG, "onEvent   --->  clientState " + b.getInt("clientState", 0));
            Log.d(TAG, "onEvent   --->  clientLoginState " + b.getInt("clientLoginState", 0));
            Log.d(TAG, "onEvent   --->  clientStrId " + b.getString("clientStrId"));

            if (currentDevice != null) {
                if (currentDevice.getDevice_id().equals(b.getString("clientStrId"))) {
                    b.getInt("clientState", 0);
                }
            }

        }
        // 获取在线人数的结果
        if (event.get_string().equals("com.auvilink.online.nums")) {
            Bundle b = event.get_bundle();

            Log.d(TAG, "onEvent   ---> device_id" + b.getString("device_id") + " onlineNums:" + b.getInt("onlineNums")
                    + " maxNums:" + b.getInt("maxNums"));

        }
        // 处理修改设备密码答复
        if (event.get_string().equals("com.yeelens.modifydevicepsw")) {
            Bundle b = event.get_bundle();
            Log.d(TAG, "onEvent   ---> result:" + b.getString("result"));
        }
        // 响应推送服务的测试接口
        if (event.get_string().equals("testyeepushservice")) {
            Bundle b = event.get_bundle();
            String cmd = b.getString("cmd");
            ToastUtil.showToast(this, cmd);
            Log.d(TAG, "onEvent   ---> cmd:" + cmd);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register call in onResume, so events are not delivered while paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);

        // Defaults to true, so the first resume requests the server list; it stays false
        // afterwards until something stores true again.
        boolean refresh = SharePrefUtil.getBoolen("isRefresh", true);
        if (refresh) {
            showDeviceCtrlDialog();
            SharePrefUtil.putBoolean("isRefresh", false);
        }

        // Reset on every resume.
        AppState.isConnected = false;
        int force = SpUtil.getInt2(context, "cleanRobot", "is_force", 0);
        if (force == 1) {
            showForcedUpdateDialog();
        }

        deviceNameText.setText(AppState.sessionId);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Asks the master server for the device list with DeviceListCallback. It skips the call when
     * userId or userPwd is empty, and any exception is only logged.
     */
    public void showDeviceCtrlDialog() {
        try {
            Log.d(TAG, "getCameraList--->>>  " + userId);
            Log.d(TAG, "getCameraList--->>>  22" + SharePrefUtil.getString("userId", ""));
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userPwd)) {
                RobotApplication.getMasterRequest().msDeviceList(userId, userPwd,
                        SharePrefUtil.getString("userToken", ""), new DeviceListCallback(this));
            }
        } catch (Exception e) {
            Log.e(TAG, "getCameraList: Exception--->>> " + e);
        }

    }

    /**
     * Handles the 2012 reply by turning info.devlist into Device objects with Gson. A parse error
     * stops the loop but keeps the devices read before it. The resulting list, even if empty or
     * partial, is written to the cache and then applied. A non-zero result returns before the
     * cache or views are touched.
     */
    protected void showKickoutDialog() {
        Logger.info(TAG, "syncDeviceList");
        if (response.getResult() != 0) {
            return;
        }
        ArrayList<Device> list = new ArrayList<>();
        try {
            JsonArray devlist = response.getInfo().getAsJsonArray("devlist");
            if (devlist != null) {
                for (JsonElement i : devlist) {
                    JsonObject je = i.getAsJsonObject();
                    Device device = new Gson().fromJson(je, Device.class);
                    list.add(device);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "syncDeviceList Exception :", e);
        }

        CacheFileUtil.serializeToCache(list, context, "deviceList");
        handleDeviceList(list);
    }

    /**
     * Rebuilds the indicator dots, one per device, after clearing the old ones so they do not pile
     * up. The dot whose device devid equals AppState.cleanMode gets the selected shape.
     */
    public void logout() {
        pointImages.clear();
        devicePointLayout.removeAllViews();
        int size = deviceList2.size();
        for (int i = 0; i < size; i++) {
            ImageView image = new ImageView(this);
            // Sizes scale from a 1080-pixel-wide design: on a 720-pixel screen a dot is
            // 14*720/1080 = 9.33, rounded to 9, and each side margin is 28*720/1080 = 18.67,
            // rounded to 19.
            int pointWidth = Math.round(14 * ScreenUtils.getScreenWidth(this) / 1080f);
            image.setLayoutParams(new ViewGroup.LayoutParams(pointWidth, pointWidth));
            pointImages.add(image);
            if (AppState.cleanMode == deviceList2.get(i).getDevid()) {
                image.setBackgroundResource(R.drawable.shape_tip_selected);
            }else{
                image.setBackgroundResource(R.drawable.shape_tip_no_selected);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(pointWidth, pointWidth));
            params.leftMargin = Math.round(28 * ScreenUtils.getScreenWidth(this) / 1080f);
            params.rightMargin = Math.round(28 * ScreenUtils.getScreenWidth(this) / 1080f);
            devicePointLayout.addView(image, params);
        }
        // 刷新设备显示
        deviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNetJsonMessage(int cmd, String data) {
        super.onNetJsonMessage(cmd, data);

        // 3537 is parsed from the raw data before the null check on response, so it runs even when
        // response is null.
        if (cmd == 3537) {
            parseCameraId(data);
        }
        if (response == null)
            return;

        switch (cmd) {
            case 1:
                if (response.getResult() == 12006) {
                    try {
                        response.getInfo().get("request_cmd").getAsInt();
                    } catch (Exception e) {
                    }
                }
                break;
            // On success it asks for the device work status; otherwise it falls back to selecting
            // the device at selectedIndex.
            case 3015:
                if (response.getResult() == 0) {
                    NativeCaller.GetDeviceWorkStatus();
                } else {
                    selectCurrentDevice();
                }
                break;
            case 2027:
                if (response.getResult() == 0) {
                    checkAppVersion();
                }
                break;
            // The loading dialog is dismissed and the ten-second message 3 is removed even when
            // the list result is non-zero.
            case 2012:
                // 设备列表回复
                showKickoutDialog();
                handler.removeMessages(3);
                dismissLoadingDialog();
                break;
            case 2014:
                handleDeviceOffline();
                break;
            case 3500:
                syncDeviceWorkMode();
                break;
            default:
                break;
        }
    }

    /**
     * pointImages is created here, so logout() can only run after this setup.
     */
    @Override
    protected void initData2() {
        setContentView(R.layout.activity_device_list);
        deviceNoneLayout = (RelativeLayout) findViewById(R.id.device_list_none_layout);
        deviceListLayout = (RelativeLayout) findViewById(R.id.device_list_layout);
        devicePointLayout = (LinearLayout) findViewById(R.id.device_list_point_layout);
        deviceNameView = (TextView) findViewById(R.id.device_list_name);
        userButton = (ImageView) findViewById(R.id.device_list_user);
        deleteButton = (ImageView) findViewById(R.id.device_list_delete);
        addButtonImage = (ImageView) findViewById(R.id.device_list_add);
        helpButton = (ImageView) findViewById(R.id.device_list_help);
        addButton = (Button) findViewById(R.id.device_list_add_button);
        deviceNameText = (TextView) findViewById(R.id.device_list_name_text);
        securityButton = (Button) findViewById(R.id.device_list_security_button);
        enterButton = (Button) findViewById(R.id.device_list_enter_button);
        viewPager = (ViewPager) findViewById(R.id.device_list_view_pager);
        refreshText = (TextView) findViewById(R.id.device_list_refresh_text);
        pointImages = new ArrayList<>();

        refreshText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 字体抗锯齿
        refreshText.getPaint().setAntiAlias(true);

    }

    /**
     * Every button tap goes to onClick, and page changes go to DevicePageChangeListener.
     */
    @Override
    protected void initView() {
        userButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButtonImage.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        securityButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        refreshText.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new DevicePageChangeListener(this));
    }

    /**
     * Appends Constants.retryCount as a string after the base parameters and sends command 2012;
     * its reply arrives in onNetJsonMessage.
     */
    void fetchDeviceList(Context context) {
        Logger.info(TAG, "getDeviceList");
        ArrayList list = NativeCallHelper.getInstance().getBaseParams();
        list.add("" + Constants.retryCount);
        NativeCallHelper.getInstance().sendCommand(context, 2012, list);
    }

    /**
     * Handles the 3537 reply, a JSON object with result and cameraid; a JSONException is only
     * printed.
     */
    private void parseCameraId(String data) {

        try {
            JSONObject json = new JSONObject(data);
            Integer result = (Integer) json.get("result");

            if (result == 0) {

                String cameraid = (String) json.get("cameraid");
                Log.i(TAG, "parseCameraId:  result : " + result + ", cameraid: " + cameraid + "当前扫地机：" + AppState.accountName);

                // Stored even when no device in the list has this id.
                AppState.deviceIp = cameraid;

                runOnUiThread(new TipVisibilityTask(this));

                // This reads the inherited deviceList, not deviceList2. When it is null the method
                // returns before the loading, delete and security steps below, so those stay as
                // they were.
                if (deviceList == null)
                    return;

                for (int i = 0; i < deviceList.size(); i++) {
                    // currentDevice is reassigned on every pass, so after a loop with no match it
                    // holds the last entry; the check after the loop clears it.
                    currentDevice = deviceList.get(i);
                    if (TextUtils.equals(currentDevice.getDevice_id(), cameraid)) {
                        Log.i(TAG, "parseCameraId: " + currentDevice.toString());
                        AppState.deviceSn = currentDevice.getType();
                        // The p2p server is passed as its ip and port joined by a dash, for
                        // example an ip followed by "-8000".
                        DeviceUtils.connectDevice(currentDevice.getDevice_id(), currentDevice.getDevice_name(),
                                currentDevice.getDevice_pass(), "0", currentDevice.getShare(),
                                currentDevice.getShared_by(),
                                currentDevice.p2pserver_ip + "-" + currentDevice.p2pserver_port);

                        // deleteDeviceOnServer reads this key later, so a delete always targets
                        // the device matched here.
                        SharePrefUtil.putString("deviceId", currentDevice.getDevice_id());
                        SharePrefUtil.putString("devicePass",currentDevice.getDevice_pass());
                        SharePrefUtil.putString("deviceName", currentDevice.getDevice_name());
                        SharePrefUtil.putString("pushserver_ip", currentDevice.getPushserver_ip());
                        break;
                    }
                }
                // If the list is empty or has no match, this leaves currentDevice as null.
                if (currentDevice != null && !TextUtils.equals(currentDevice.getDevice_id(), cameraid))
                    currentDevice = null;

                // If a delete is pending, a good 3537 reply continues with the server delete;
                // otherwise it only ends the loading state. A non-zero result clears the pending
                // flag and the pending security screen.
                if (cameraIdRequested) {
                    deleteDeviceOnServer();
                } else {
                    dismissLoadingDialog();
                }
                // Starts the pending security screen only when a device matched, carrying that
                // device.
                if (securityIntent != null && currentDevice != null) {
                    securityIntent.putExtra("device", currentDevice);
                    startActivity(securityIntent);
                }
                securityIntent = null;

            } else {
                cameraIdRequested = false;
                securityIntent = null;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces both BridgeService.sDevices and deviceList2 with the given list; a null or empty
     * list leaves both empty. Every device with defaultID 1 is passed to setCurrentDevice in list
     * order. If none has it, the first device is marked default and selected, so a non-empty list
     * always ends with a default device. The UI refresh is then posted to the UI thread.
     */
    private void handleDeviceList(ArrayList<Device> deviceList) {
        try {
            BridgeService.sDevices.clear();
            deviceList2.clear();
            if (deviceList != null && deviceList.size() > 0) {
                BridgeService.sDevices.addAll(deviceList);
                this.deviceList2.addAll(deviceList);
                boolean hasDefault = false;
                for (Device device : this.deviceList2) {
                    initDeviceImage(device);
                    if (device.getDefaultID() == 1) {
                        setCurrentDevice(device);
                        hasDefault = true;
                    }
                }
                if (!hasDefault) {
                    Device newDevice = this.deviceList2.get(0);
                    newDevice.setDefaultID(1);
                    setCurrentDevice(newDevice);
                }
            }
            runOnUiThread(new DeviceListRunnable(this));
        } catch (Exception ignored) {
        }

    }

    /**
     * Gives every device the same default drawable, whatever its type.
     */
    private void initDeviceImage(Device device) {
        device.getDeviceType();
        device.setImageRes(R.drawable.device_list_device_default);
    }

}
