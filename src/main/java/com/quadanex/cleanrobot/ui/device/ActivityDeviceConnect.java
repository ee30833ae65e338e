/*
 * Pairs a robot through its own Wi-Fi access point. It scans for networks whose SSID starts with
 * the configured prefix, lets the user pick one, and passes Wi-Fi credentials and a region name to
 * the native layer. It then registers the device by serial number with the server. Background
 * steps run as RxJava observables built from helper classes that receive this activity, while
 * native replies arrive through onApConfigResult and onMessage and move flags such as
 * deviceIdFound, lockPending and deviceAdded forward. A timestamp is recorded for each stage and
 * uploaded with a status log when the record is saved, and onDestroy releases the subscriptions
 * and callbacks taken in initData2 and startConnecting.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jjhome.network.TestEvent;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.bean.ConfigInfo;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.database.UploadHandler;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.dialog.WifiListDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.CacheFileUtil;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.NetworkUtil;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.quadanex.cleanrobot.views.CircleProgressBar;
import com.jjhome.master.http.OnConnListener;
import com.mivevo.log.Logger;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the AP-config callback so BridgeService can deliver the device's config reply once
 * startConnecting registers this instance; the package-private fields and final methods can be
 * reached from same-package helper classes that are handed this activity.
 */
public class ActivityDeviceConnect extends BaseActivity implements BridgeService.ApConfigCallback {

    final static String TAG = "ActivityDeviceConnect";
    /**
     * Message code posted to the handler after saveDeviceRecord has uploaded the connection
     * record.
     */
    private static final int sMsgWhat_Refresh = 3;

    private RelativeLayout searchLayout;
    private RelativeLayout progressLayout;
    CircleProgressBar progressBar;
    TextView progressText;
    ImageView finishIcon;
    TextView bindingText;
    TextView wifiBindingTip;

    Button connectButton;
    TextView logText;
    private GifImageView connectGif;
    /**
     * Created once from assets and reused on later calls to startWifiGif; recycled and cleared in
     * onDestroy.
     */
    GifDrawable gifDrawable = null;

    /**
     * SSIDs that match the prefix, with no duplicates, rebuilt on each scan; this list object is
     * passed to WifiListDialog when the dialog is first built.
     */
    List<String> apSsids = new ArrayList<>();
    private WifiListDialog ssidDialog;
    NetworkUtil wifiHelper;

    private Disposable disposable;
    private Disposable onlineDisposable;

    /**
     * Stage timestamps in epoch milliseconds: start, config reply, ID lookup, add request and
     * finish. resetState sets them to 0, so a 0 in the uploaded record marks a stage that was not
     * reached.
     */
    long startTime;
    private long responseTime;
    private long deviceIdTime;
    private long addDeviceTime;
    private long finishTime;

    /**
     * Set by a successful 3007 reply carrying a positive ID, and cleared each time startAddDevice
     * begins a new attempt.
     */
    boolean deviceIdFound = false;
    boolean deviceAdded;
    /**
     * Lets the first successful 3015 reply issue UserAddDevice; it is cleared at that point so
     * repeated replies do not add again, and re-armed by startDeviceBinding.
     */
    boolean lockPending = true;
    /**
     * When true, the next onResume checks the phone's current Wi-Fi SSID once and then clears the
     * flag.
     */
    boolean needWifiCheck = false;
    private boolean speedingUp;

    /**
     * Diagnostic trail with the newest entry first, since every write prepends; startDeviceApScan
     * starts it afresh.
     */
    String debugLog ;

    String ssid, password;
    TextDialog confirmDialog2;
    boolean apConnected;
    /**
     * -1 means no SSID has been picked yet.
     */
    int selectedIndex = -1;

    /**
     * Raw JSON of the last config reply; it is uploaded joined to the base URL and statusLog.
     */
    private String configData = null;
    String apPrefix = Constants.logPrefix;
    private String deviceType;
    /**
     * Taken from the config reply, also stored as AppState.deviceIp, and matched against
     * clientStrId in state events; resetState sets it to an empty string, which makes
     * addDeviceToMaster do nothing.
     */
    String cameraId;

    float progress;
    /**
     * Short progress notes appended by showLog and the state events, uploaded by saveDeviceRecord.
     */
    String statusLog = "";
    boolean socketReady = false;
    int progressTarget = 90;

    Handler handler = new ConnectHandler(this);

    /**
     * Asks the native layer for a fresh device list, then brings the list screen forward with
     * CLEAR_TOP and finishes this screen, so pressing back does not return here.
     */
    final void goToDeviceList()
    {
        NativeCaller.UserGetDeviceLists(Constants.retryCount);
        Intent intent = new Intent(this, ActivityDeviceList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void initData2() {
        // The layout must be set before initViews looks up views. The gif needs connectGif from
        // initViews, and EventBus registration lets onEventMainThread receive state events until
        // onDestroy unregisters.
        setContentView(R.layout.activity_device_connect);
        setTitleById(R.string.device_config_network);
        EventBus.getDefault().register(this);
        wifiHelper = new NetworkUtil(this);
        initViews();
        startWifiGif();
        // Starts the first access-point scan right away, with an interval argument of 20 passed to
        // the scan subscriber.
        startDeviceApScan(20);
    }

    @Override
    protected void initView() {
        // connectButton is only assigned in initViews, so this listener needs initData2 to have
        // run first.
        connectButton.setOnClickListener(this);
    }

    private void initViews() {
        searchLayout = (RelativeLayout) findViewById(R.id.device_search_layout);
        connectGif = (GifImageView) findViewById(R.id.device_connect_gif);
        progressLayout = (RelativeLayout) findViewById(R.id.device_progress_layout_all);
        progressBar = (CircleProgressBar) findViewById(R.id.device_progress_circle);
        progressText = (TextView) findViewById(R.id.device_progress_text);
        finishIcon = (ImageView) findViewById(R.id.device_connect_iv_finish);
        bindingText = (TextView) findViewById(R.id.device_tv_binding);
        wifiBindingTip = (TextView) findViewById(R.id.device_wifi_binding_tip);
        connectButton = (Button) findViewById(R.id.device_connect_button);
        logText = (TextView) findViewById(R.id.device_Connnect_tv_log);
        // Starting state: the search view is visible and the binding progress view stays hidden
        // until showBindingProgress or showProgressLayout runs.
        searchLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    private void startWifiGif() {
        try {
            if(gifDrawable == null) {
                gifDrawable = new GifDrawable(getAssets(), "wifi.gif");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        connectGif.setImageDrawable(gifDrawable);
        // 0xFFFF gives 65535 loops, which keeps the wifi animation running during a long search.
        gifDrawable.setLoopCount(0xFFFF);
        gifDrawable.start();
    }

    private void startProgressAnimation() {
        Animation animation = new DeviceConnectProgressAnimation(this);
        animation.setAnimationListener(new DeviceConnectProgressListener(this));
        // A linear 150000 ms (150 s) run drives the progress text slowly; speedUpAnimation
        // replaces it with a 1 s run once binding succeeds.
        animation.setDuration(150000);
        animation.setRepeatCount(0);
        animation.setInterpolator(new LinearInterpolator());
        progressText.startAnimation(animation);
    }

    private void waitForDeviceOnline() {
        // Loads the device list on an io thread and hands the result to ConnectResultConsumer on
        // the main thread; onDestroy disposes the handle.
        onlineDisposable = Observable.create(new DeviceListLoader(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConnectResultConsumer(this));
    }

    public void showDeviceCtrlDialog() {
        // The dialog is built once and keeps its listeners; later calls only refresh the list and
        // show the dialog if it is hidden.
        if (ssidDialog == null) {
            ssidDialog = new WifiListDialog(this, apSsids);
            ssidDialog.create();
            ssidDialog.setPositiveListener(new ConnectClickListener(this));
            ssidDialog.setNegativeListener(new FinishOnClickListener(this));
            ssidDialog.setOnItemClickListener(new DeviceItemClickListener(this));
        }
        ssidDialog.refreshList();
        if (!ssidDialog.isShowing()) {
            ssidDialog.show();
        }
    }

    void bindDevice(String ssid) {
        bindingText.setText(ssid + "  " + getString(R.string.device_wifi_binding));
        // No observeOn and no consumer, so ApConnectSubscriber does all its work on an io thread;
        // this replaces any earlier handle held in disposable.
        disposable = Observable.create(new ApConnectSubscriber(this, ssid))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private void startAddDevice(String sn) {
        Logger.i(TAG, "startAddDevice : " + sn);
        // Cleared before each attempt so only a 3007 reply for this attempt can set it again.
        deviceIdFound = false;
        Observable
                .create(new DeviceConnectSubscriber(this, sn))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void onApConfigResult(int rsCmd, String data) {
        Logger.i(TAG, "ApConfigMessage -> rs_cmd : " + rsCmd + "  data : " + data);
        responseTime = System.currentTimeMillis();
        configData = data;
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            ConfigInfo cameraInfo = gson.fromJson(data, ConfigInfo.class);
            if (cameraInfo != null) {
                AppState.deviceSn = cameraInfo.getDevsn();
                cameraId = cameraInfo.getCameraid();
                AppState.deviceIp = cameraId;

                debugLog = "ApConfigMessage data->"+data+"\n"+debugLog;
                debugLog = "设备sn->"+ AppState.deviceSn+"\n"+debugLog;

                startAddDevice(AppState.deviceSn);
            }
        }
    }

    @Override
    public void onMessage(int callType, int rsCmd, String errMsg, byte data[], int length) {
        super.onMessage(callType, rsCmd, errMsg, data, length);
        Logger.i(TAG, "NetMessage rs_cmd = " + rsCmd );
        // Replies without a parsed response are ignored by every case below.
        if(response ==null)return;
        switch (rsCmd) {
            // ID-by-serial lookup: only a result of 0 with a positive deviceID stores it in
            // AppState.cleanMode and marks the lookup done. An ID of 0 or below leaves
            // deviceIdFound false.
            case 3007:
                if(response.getResult()== 0) {
                    JsonObject jsonObject = response.getInfo();
                    Logger.i(TAG, "DeviceGetIDBySn : " + jsonObject.toString());

                    debugLog = "DeviceGetIDBySn  success\n"+debugLog;

                    int deviceId = jsonObject.get("deviceID").getAsInt();
                    Logger.i(TAG, "config_  ... NetMessage deviceID = " + deviceId);
                    if (deviceId > 0) {
                        AppState.cleanMode = deviceId;
                        deviceIdFound = true;
                        deviceIdTime = System.currentTimeMillis();
                    }
                }
                break;
            case 3015:
                // Control-lock reply. UserAddDevice is sent only while lockPending is true, and
                // the flag is then cleared, so a second success reply in the same attempt sends
                // nothing.
                if (response.getResult() == 0 && lockPending) {
                    Logger.i(TAG, "DeviceCtrlLock" );

                    debugLog = "DeviceCtrlLock success\n"+debugLog;
                    debugLog = "UserAddDevice \n"+debugLog;
                    NativeCaller.UserAddDevice(AppState.deviceSn);

                    AppState.isConnected = true;
                    lockPending = false;
                    addDeviceTime = System.currentTimeMillis();
                }
                break;
            case 2013:
                // Add-device reply. With a positive ID, the ID, alias and version replace the
                // AppState values. The Device is always built from AppState, so with an ID of 0 or
                // below the values already there are used.
                if (response.getResult() == 0) {
                    JsonObject jsonObject = response.getInfo();
                    Logger.i(TAG, "NetMessage: ============  " + jsonObject.toString());

                    int deviceId = jsonObject.get("deviceID").getAsInt();
                    String alias = jsonObject.get("alias").getAsString();
                    String version = jsonObject.get("version").getAsString();
                    Logger.i(TAG, "config_  ... NetMessage deviceID = " + deviceId + " alia = " + alias);
                    if (deviceId > 0) {
                        AppState.cleanMode = deviceId;
                        AppState.firmwareVersion = version;
                        AppState.sessionId = alias;
                    }
                    Device device = new Device();
                    device.setDevid(AppState.cleanMode);
                    device.setAlias(AppState.sessionId);
                    device.setVersion(AppState.firmwareVersion);
                    device.setDevsn(AppState.deviceSn);
                    // Adds the device to the shared list only if contains finds no equal entry,
                    // then writes the whole list to the cache file.
                    if (!BridgeService.sDevices.contains(device)) {
                        BridgeService.sDevices.add(device);
                    }
                    debugLog = "UserAddDevice success\n"+debugLog;
                    CacheFileUtil.serializeToCache(BridgeService.sDevices, context, "deviceList");
                    notifyDeviceId(AppState.cleanMode);
                    requestDeviceInfo();
                    // From here on, back navigation goes to the device list instead of closing
                    // this screen.
                    deviceAdded = true;
                    waitForDeviceOnline();
                } else {
                    debugLog = "UserAddDevice fail\n"+debugLog;

                    // A failed add reply is shown to the user and not sent again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
                default:break;
        }
    }

    /**
     * Sends command 2024 with the ID as a decimal string, for example 57 becomes "57".
     */
    private void notifyDeviceId(int deviceId) {
        ArrayList list = NativeCallHelper.getInstance().newParamList();
        list.add("" + deviceId);
        NativeCallHelper.getInstance().sendRequest(this, 2024, list);
    }

    /**
     * Sends command 3027 with the two fixed parameters "7" and "1".
     */
    private void requestDeviceInfo() {
        List list = NativeCallHelper.getInstance().newParamList();
        list.add("7");
        list.add("1");
        NativeCallHelper.getInstance().sendRequest(this, 3027, list);
    }

    /**
     * Blocks the calling thread, so callers must not be on the main thread; any exception,
     * including interruption, is only logged and the wait may end early.
     */
    final void sleepMillis(int time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            Logger.i(TAG, "Thread.sleep Exception : " + e);
        }
    }

    final void startConnecting() {
        // The callback is registered before the flow starts so that an early config reply is not
        // lost; reset then clears the previous attempt's times and data.
        BridgeService.setApConfigCallbackInterface(this);
        resetState();

        disposable = Observable.create(new ConnectInfoSubscriber(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QrCodeResultConsumer(this));
    }

    /**
     * Blocks for about 2 s after starting a scan, so it must run off the main thread. It returns
     * the number of distinct matching SSIDs, and 0 means none were found. For example, two results
     * with the same matching SSID and one without the prefix give 1.
     */
    final int scanDeviceAps() {
        Logger.i(TAG, "getDeviceAp");
        wifiHelper.startScan();
        sleepMillis(2000);
        List<ScanResult> wifiList = wifiHelper.getScanResults();
        apSsids.clear();
        for (ScanResult result : wifiList) {
            if (result.SSID.startsWith(Constants.logPrefix)) {
                Logger.i(TAG, "scan SSID : " + result.SSID);
                if (!apSsids.contains(result.SSID)) {
                    apSsids.add(result.SSID);
                }
            }
        }
        return apSsids.size();
    }

    /**
     * Clears only the per-attempt times and data; deviceAdded, lockPending and deviceIdFound keep
     * their values.
     */
    final void resetState() {
        startTime = 0;
        responseTime = 0;
        deviceIdTime = 0;
        addDeviceTime = 0;
        finishTime = 0;
        ssid = null;
        configData = null;
        cameraId = "";
        statusLog ="";
        socketReady = false;
    }

    final void addDeviceToMaster() {
        debugLog = "用户绑定摄像头sendDeviceToMaster \n"+debugLog;
        Log.i(TAG, "sendDeviceToMaster: --->>> mCameraId: " + cameraId + " ,mDeviceType " + deviceType);
        // Skipped when there is no camera ID. The stored user ID, password and token default to
        // empty strings, and the outcome goes to connListener.
        if (!TextUtils.isEmpty(cameraId))
            RobotApplication.getMasterRequest().msAddDevice(SharePrefUtil.getString("userId", ""), SharePrefUtil.getString("userPwd", ""), cameraId,
                    "admin", "1", "", SharePrefUtil.getString("userToken", ""), connListener);
    }

    OnConnListener connListener = new CameraAddCallback(this);

    /**
     * Builds a new dialog each time and stores it in confirmDialog2, replacing the previous one.
     * It cannot be cancelled, and it is shown only while the activity is not finishing.
     */
    final void showConfigFailDialog() {
        confirmDialog2 = new TextDialog(this);
        confirmDialog2.create();
        confirmDialog2.setTitle(getString(R.string.device_config_fail));
        confirmDialog2.setMessage(getString(R.string.device_config_camera_time_out));
        confirmDialog2.setPositiveButton(getString(R.string.device_config_wifi_try), new CancelClickListener(this), true);
        confirmDialog2.setNegativeButton(getString(R.string.cancel), new ReconnectButtonClickListener(this));
        confirmDialog2.setCancelable(false);
        if (!isFinishing() && !confirmDialog2.isShowing()) {
            confirmDialog2.reshow();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_connect_button:
                goToDeviceList();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The subscriptions and pending handler messages are dropped first so no work calls back
        // into the destroyed screen. lockPending is cleared so a late 3015 reply sends no add
        // request.
        if (disposable != null) {
            disposable.dispose();
        }
        if (onlineDisposable != null) {
            onlineDisposable.dispose();
        }
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }

        NativeCaller.ApModeExit();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        lockPending = false;
        BridgeService.setApConfigCallbackInterface(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (confirmDialog2 != null && !confirmDialog2.isShowing()) {
            confirmDialog2.dismiss();
            confirmDialog2 = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before checking so the check runs once per request. Joining a network with the
        // device prefix starts the flow; any other network shows the error dialog.
        if (needWifiCheck) {
            needWifiCheck = false;
            if (wifiHelper.getWifiSsid().startsWith(apPrefix)) {
                startConnecting();
            } else {
                showWifiErrorDialog();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (confirmDialog2 != null && !confirmDialog2.isShowing()) {
            confirmDialog2.dismiss();
            confirmDialog2 = null;
        }
    }

    @Override
    public void onBackPressed() {
        // After a successful add, back goes to the list through goToDeviceList; before that it
        // behaves as usual.
        if(deviceAdded) {
            goToDeviceList();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * EventBus calls this on the main thread for each TestEvent; only two action strings are acted
     * on, and all others are only logged.
     */
    public void onEventMainThread(TestEvent event){
        Log.d(TAG, "onEventMainThread event:"+event.get_string());


        if(event.get_string().equals("com.auvilink.updateState")){
            Bundle bundle = event.get_bundle();
            Log.d(TAG, "onEvent   --->  clientState "+bundle.getInt("clientState",0));
            Log.d(TAG, "onEvent   --->  clientLoginState "+bundle.getInt("clientLoginState",0));
            Log.d(TAG, "onEvent   --->  clientStrId "+bundle.getString("clientStrId"));
            statusLog += "2.安防状态clientState:"+bundle.getInt("clientState",0)+" ,clientLoginState:"+bundle.getInt("clientLoginState",0);
            debugLog = "2.安防状态clientState:"+bundle.getInt("clientState",0)+" ,clientLoginState:"+bundle.getInt("clientLoginState",0)+"\n"+debugLog;
            // cameraId is null until a config reply or resetState sets it, hence the null check.
            // Only events for this camera with clientState and clientLoginState both equal to 1
            // post message 1 to the handler without delay.
            if(cameraId != null && cameraId.equals(bundle.getString("clientStrId"))){
                if(bundle.getInt("clientState",0) == 1 && bundle.getInt("clientLoginState",0) == 1 ){
                    statusLog += "3.设备登录成功状态,开始绑定。";
                    debugLog = "3.摄像头登录成功,开始绑定\n"+debugLog;
                    handler.sendEmptyMessageDelayed(1,0);
                    Log.i(TAG, "onEventMainThread--> MSG_SEND_SET_WIFI  mIsSetWifi ");
                }
            }
        }

        if(event.get_string().equals("com.auvilink.bell.wake.up")){
            debugLog = "MSG_SEND_WEAK_UP_BELL  success\n"+debugLog;
            Log.i(TAG, "onEventMainThread--> ACTION_DEVICE_HAS_BEEN_WAKE_UP  设备已经登录成功 ");
        }
    }

    /**
     * The server host is mapped in two steps. The stored host gives a region number, and the
     * number gives the name sent with the credentials; for example the partner host gives 0, which
     * becomes "Europe".
     */
    void initSocket(String ssid1, String password1,String ipAddress) {
        Logger.i(TAG, "initSocket  ssid ： " + ssid1 + "，password : ***" + "，AppCache.uid ： " + AppState.mapId + ", address : " + ipAddress);
        debugLog = "手机开始连接设备 \n"+debugLog;
        debugLog = "发送ssid->" + ssid1 + ",password->" + password1 +"\n"+debugLog;
        socketReady = false;
        int region;
        String mmServerUrl = SpUtil.getString2(context, "appConfigue", "serverUrl");
        Logger.i(TAG, "initSocket -> serverUrl : " + mmServerUrl);
        // Map the stored server host to the region name sent to the device
        String serverUrl = "Europe";
        switch (mmServerUrl){
            case "eu.cloud-service.example": region = 1 ; break;
            case "cloud-service.example": region = 2; break;
            case "us.cloud-service.example": region = 3;break;
            case "au.cloud-service.example": region = 4;break;
            case "172.18.39.238": region = 5;break;
            case "partner.cloud-service.example": region = 0; break;
            // Any host not listed, including a missing value, becomes -1.
            default: region = -1; break;
        }
        // Regions 0 and 1 both map to "Europe". Region 5 and the -1 from an unknown host fall
        // through to "China".
        switch (region){
            case 0:
            case 1:  serverUrl = "Europe"; break;
            case 2: serverUrl = "China"; break;
            case 3: serverUrl = "America"; break;
            case 4: serverUrl = "Australia"; break;
            case 5:
            default: serverUrl = "China"; break;
        }
        NativeCaller.ApModeConnect(ssid1, password1, AppState.mapId,serverUrl);
    }

    final void showLog(String log) {
        // Appends with no separator, so callers supply their own spacing.
        statusLog += log;
    }

    /**
     * Binding again once the device took the Wi-Fi settings: shows the progress and adds the
     * device by its serial again.
     */
    final void startDeviceBinding() {
        // Re-arms the 3015 gate so the new attempt may send UserAddDevice once more.
        lockPending = true;
        showBindingProgress();
        startAddDevice(AppState.deviceSn);
    }

    final void saveDeviceRecord() {
        // Leaves AP mode before uploading. The record holds every stage time and the chosen SSID
        // with the password masked, then a refresh message goes to the handler.
        NativeCaller.ApModeExit();
        finishTime = System.currentTimeMillis();
        SpUtil.getString2(context, "appConfigue", "serverUrl");
        UploadHandler.getInstance(context).uploadConnectTimes(startTime, responseTime,
                deviceIdTime, addDeviceTime, finishTime, ssid + ",psw->***",
                wifiHelper.getWifiSsid(), cameraId, configData + "_" + Constants.baseUrl + "_" + statusLog);
        handler.sendEmptyMessage(sMsgWhat_Refresh);
    }

    /**
     * Shown when no device network was found. It cannot be cancelled and offers manual connection
     * or cancel, and the second button gets WifiConfigLaunchClickListener.
     */
    final void showSearchWifiFailDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.device_serach_wifi_fail));
        dialog.setMessage(getString(R.string.device_serach_wifi_fail_tip));
        dialog.setCancelable(false);
        dialog.addPositiveButton(getString(R.string.device_config_wifi_hand), new ConnectClickListener2(this));
        dialog.setNegativeButton(getString(R.string.cancel), new WifiConfigLaunchClickListener(this));
        dialog.reshow();
    }

    /**
     * Unlike showProgressLayout, this also shows the binding tip and starts the slow 150 s
     * progress animation.
     */
    final void showBindingProgress() {
        searchLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        wifiBindingTip.setVisibility(View.VISIBLE);
        startProgressAnimation();
    }

    final void showProgressLayout() {
        searchLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same form as showConfigFailDialog, but with the Wi-Fi timeout message and the Wi-Fi retry
     * and reconnect listeners.
     */
    final void showWifiTimeoutDialog() {
        confirmDialog2 = new TextDialog(this);
        confirmDialog2.create();
        confirmDialog2.setTitle(getString(R.string.device_config_fail));
        confirmDialog2.setMessage(getString(R.string.device_config_wifi_time_out));
        confirmDialog2.setPositiveButton(getString(R.string.device_config_wifi_try), new WifiRetryClickListener(this), true);
        confirmDialog2.setNegativeButton(getString(R.string.cancel), new ReconnectClickListener(this));
        confirmDialog2.setCancelable(false);
        if (!isFinishing() && !confirmDialog2.isShowing()) {
            confirmDialog2.reshow();
        }
    }

    /**
     * The message is formatted with apPrefix so the user knows which network name to join.
     */
    final void showWifiErrorDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.device_config_wifi_error, apPrefix));
        dialog.addPositiveButton(getString(R.string.ok), new WifiSettingsClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), new FinishClickListener(this));
        dialog.setCancelable(false);
        dialog.reshow();
    }


    /**
     * Only a confirm button, so the user must go on through the Wi-Fi settings listener.
     */
    final void showWifiManualDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.device_config_wifi_hand));
        dialog.setMessage(getString(R.string.device_serach_wifi_fail_hand, apPrefix));
        dialog.setCancelable(false);
        dialog.addPositiveButton(getString(R.string.ok), new WifiSettingsButtonClickListener(this));
        dialog.reshow();
    }

    final void speedUpAnimation() {
        // The guard lets the fast finish start only once, even if several success paths call it.
        if (speedingUp)
            return;
        Logger.i(TAG,"speedUpAnimation");
        speedingUp = true;
        // Clears the slow animation so that its listener does not act while the 1 s finishing
        // animation runs.
        progressText.clearAnimation();
        Animation animation = new ConnectProgressAnimation(this);
        animation.setDuration(1000);
        animation.setRepeatCount(0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new BindingSuccessAnimationListener2(this));
        progressText.startAnimation(animation);
    }

    final void startDeviceApScan(int interval) {
        Logger.i(TAG, "scanDeviceAp");
        // Resets debugLog so each scan starts a new trail; the picked device is delivered to
        // DeviceSelectionConsumer on the main thread.
        debugLog = "开始连接\n";
        disposable = Observable.create(new ApScanSubscriber(this, interval))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeviceSelectionConsumer(this));
    }
}
