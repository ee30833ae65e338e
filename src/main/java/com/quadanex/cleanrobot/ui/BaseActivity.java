/*
 * Base for the app's screens: it fixes portrait orientation and the app's chosen language, sets
 * the status bar color, wires the title bar, and runs the initData2 and initView hooks in
 * onCreate. On resume it registers itself with BridgeService, so the resumed screen receives
 * native messages through onMessage, which routes JSON replies into onNetJsonMessage. That method
 * parses each reply into the shared response field and turns result and call codes into session
 * actions: resending user info, kick-out, login expiry, logout and the device-control dialog. A
 * loading dialog is opened and closed by helper Runnables on the UI thread, and a delayed
 * timeoutHandler message closes it if nothing else does. Kick-out, expiry and logout results are
 * posted to NativeCallHelper's handler as Runnables.
 */
package com.quadanex.cleanrobot.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jjhome.network.ddpush.YeePushUtils;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.device.ActivityConfigTip;
import com.quadanex.cleanrobot.ui.device.ActivityDeviceConnect;
import com.quadanex.cleanrobot.ui.device.ActivityDeviceList;
import com.quadanex.cleanrobot.ui.device.ActivityWifiConfig;
import com.quadanex.cleanrobot.ui.login.ActivityLogin;
import com.quadanex.cleanrobot.ui.splash.ActivitySplash;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.LanguageUtil;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.mivevo.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity implements BridgeService.MessageCallback, View.OnClickListener {
    /**
     * Simple name of the concrete subclass, used as the log tag here and by the helper Runnables
     * and listeners.
     */
    final String tag = this.getClass().getSimpleName();
    /**
     * Default delay in milliseconds for startLoadingTimeout; because it is static, a change
     * applies to every screen.
     */
    public static int timeoutMillis = 8000;
    public final int loginRequestCmd = 12;
    /**
     * Message code 13 sent to NativeCallHelper's handler after most JSON replies, on binary
     * messages and in onPause.
     */
    public final int kickoutCmd = 13;
    protected int mode = 0;
    private Thread loadingThread;
    /**
     * The current loading dialog, or null; in this code only the show and dismiss Runnables write
     * it, on the UI thread.
     */
    protected Dialog loadingDialog;
    /**
     * Application context, assigned in onCreate after super.onCreate; null before that.
     */
    public Context context;
    /**
     * Device-control dialog, built on first use and reshown afterward.
     */
    private TextDialog confirmDialog;
    public List<DeviceListItemBean> deviceList = new ArrayList();
    /**
     * Last parsed JSON reply, or null when the latest one failed to parse; LogoutResultRunnable
     * reads it later.
     */
    public Response response;
    /**
     * Created on the thread that constructs the activity; its what=0 messages are the loading
     * timeouts.
     */
    Handler timeoutHandler = new TimeoutHandler(this);
    /**
     * Passed as the server list to the push logout call in logout.
     */
    public ArrayList<String> pushServerList = new ArrayList();

    /**
     * Builds the non-cancellable device-control dialog once, then only reshows it when it is not
     * visible, so repeated 3990 messages do not stack dialogs; OK opens the device list.
     */
    void showDeviceCtrlDialog() {
        if (this.confirmDialog == null) {
            this.confirmDialog = new TextDialog(this);
            this.confirmDialog.create();
            this.confirmDialog.setCancelable(false);
            this.confirmDialog.setTitle(getString(R.string.note));
            this.confirmDialog.setMessage(getString(R.string.device_ctrl));
            this.confirmDialog.addPositiveButton(getString(R.string.ok), new DeviceCtrlClickListener(this));
        }
        if (!this.confirmDialog.isShowing()) {
            this.confirmDialog.reshow();
        }
    }

    /**
     * Builds a new non-cancellable kick-out dialog on each call; its OK button runs logout.
     */
    void showKickoutDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.login_kick_out));
        dialog.addPositiveButton(getString(R.string.dialog_ok), new LogoutClickListener(this));
        dialog.setCancelable(false);
        dialog.reshow();
    }

    /**
     * Erases the stored user and resets native user info to id 0 with an empty name. Outside the
     * login screen it also sends a logout to the push server, whose finish listener clears the
     * push credentials, and opens the login screen with CLEAR_TOP.
     */
    void logout() {
        SpUtil.putString(this.context, "user_info", "user", "");
        SpUtil.clearPreferences(this.context, "user_info");
        NativeCaller.SetUserInfo(0, "");
        if (!(this instanceof ActivityLogin)) {
            YeePushUtils.sendLogoutTcp(SharePrefUtil.getString("userPushIp", ""), BaseActivity.this, BaseActivity.this.pushServerList, SharePrefUtil.getString("userId", ""), new LogoutTcpFinishListener(this));
            Intent intent = new Intent(this.context, ActivityLogin.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        Logger.debug(tag,"attachBaseContext");
        String appLanguage = LanguageUtil.getLanguage2(newBase);
        Locale changeLocal = new Locale(appLanguage);
        Configuration config = newBase.getResources().getConfiguration();
        config.setLocale(changeLocal);
        super.attachBaseContext(newBase.createConfigurationContext(config));//方法内调用了上下文变量.createConfigurationContext(config)
    }
    /**
     * 设置状态栏颜色
     */
    protected void setStatusBarColor(int colorId) {
        // 初始化沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs only on Lollipop and later; colorId is a resolved color value, since onCreate
            // passes getColor's result, not a resource id.
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Clearing translucency and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both needed
            // for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(colorId);
        }
    }

    /**
     * Resolves a string resource and hands it to setTitleText, which ignores layouts without a
     * title_name view.
     */
    protected void setTitleById(int titleId) {
        this.setTitleText(this.getString(titleId));
    }


    // 显示加载中对话框(带超时设置)
    public void showLoadingWithTimeout(final int timeout) {
        try {
            // Queues a what=0 message that TimeoutHandler turns into dismissLoadingDialog after
            // timeout milliseconds; dismissLoadingAndCancelTimeout removes it.
            timeoutHandler.sendEmptyMessageDelayed(0, timeout);

            // Dialog creation is posted to the UI thread, so this can be called from native
            // callback threads.
            runOnUiThread(new ShowLoadingDialogTask(this) );
        } catch (Exception e) {
            Log.e(tag, "showLoadingTimeoutDialog: Exception--->>> " + e);
        }
    }

    // 用户过期
    public void handleLoginExpired() {
        // Device state is reset and the user logged out before the expiry toast is posted.
        AppState.resetDeviceState();
        logout();
        NativeCallHelper.getInstance().getHandler().post(new UserExpiredRunnable(this));
    }

    /**
     * Closes the loading dialog on the UI thread but leaves any pending timeout message queued.
     */
    public void dismissLoadingDialog() {
        Logger.debug(tag, "dismissLoadingDialog");
        runOnUiThread(new DismissLoadingRunnable(this) );
    }

    /**
     * Removes pending timeout messages first so none fires later, then closes the dialog on the UI
     * thread.
     */
    public void dismissLoadingAndCancelTimeout(){
        Logger.debug(tag, "dismissLoadingDialog");
        timeoutHandler.removeMessages(0);
        runOnUiThread(new DismissDialogRunnable(this));
    }

    /**
     * Hooks the title_back image to onBackPressed; layouts without that view are skipped silently.
     */
    protected void initBackButton() {
        ImageView ib = (ImageView) this.findViewById(R.id.title_back);
        if (ib == null) {
            return;
        }

        ib.setOnClickListener(new BackClickListener(this) );
    }

    /**
     * The status bar color is set before super.onCreate, and context is assigned after it.
     * initData2 runs first, then initBackButton, then initView. If RobotApplication.sLastStatus is
     * -1 the activity hands over to the splash screen and finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Logger.debug(tag, "onCreate : " + getTaskId());
        setStatusBarColor(getResources().getColor(R.color.theme_color));
        super.onCreate(savedInstanceState);
        context = this.getApplicationContext();
        //强制竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initData2();
        initBackButton();
        initView();

        if (RobotApplication.sLastStatus == -1) {
            gotoSplash();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending timeout and requests the loading dialog to close, then interrupts
        // loadingThread if it is running.
        this.dismissLoadingAndCancelTimeout();
        dismissLoadingDialog();
        if(loadingThread!=null&&loadingThread.isAlive()){
            loadingThread.interrupt();
            loadingThread = null;
        }
        Logger.debug(tag, "onDestroy");
        super.onDestroy();

    }

    /**
     * Each pause sends message 13 (kickoutCmd) to the native helper's handler.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(tag, "onPause");
        NativeCallHelper.getInstance().getHandler().sendEmptyMessage(kickoutCmd);
    }

    /**
     * Hook for subclasses, run from onCreate before initBackButton and initView; empty here.
     */
    protected void initData2() { }

    /** Same hook as initData2, under the name ActivityHome2 overrides. */
    protected void initData() {
        initData2();
    }

    /**
     * Registers this activity as BridgeService's message callback, so native replies go to
     * whichever screen resumed last.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(tag, "onResume");
        BridgeService.setMessageCallbackInterface(BaseActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies six AppState values into the bundle under the keys shown.
        outState.putInt("uid", AppState.mapId);
        outState.putInt("devId", AppState.sweepCount);
        outState.putInt("did", AppState.cleanMode);
        outState.putString("alia", AppState.sessionId);
        outState.putString("sessionId", AppState.deviceName);
        outState.putString("devsn", AppState.accountName);
    }
    /**
     * Hook for subclasses to build their views; runs last in onCreate's setup.
     */
    protected void initView() { }

    /**
     * Opens the splash screen with CLEAR_TOP and finishes this activity.
     */
    protected void gotoSplash() {
        Intent intent = new Intent(this, ActivitySplash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the loading dialog with no timeout; callers close it with dismissLoadingDialog.
     */
    public void showLoadingDialog() {
        runOnUiThread(new ShowLoadingDialogRunnable(this) );
    }
    /**
     * Queues a timeout of timeoutMillis (8000 ms by default) before showing, so the dialog closes
     * by itself if no reply arrives.
     */
    public void startLoadingTimeout() {
        timeoutHandler.sendEmptyMessageDelayed(0, timeoutMillis);
        showLoadingDialog();
    }

    /**
     * Does nothing on the login screen; elsewhere it clears the user_info preferences and posts
     * KickoutRunnable to the native helper's handler, which shows the kick-out dialog.
     */
    public void handleKickout() {// 被踢出
        if (!(this instanceof ActivityLogin)) {
            SpUtil.clearPreferences(this.context, "user_info"); // 清空用户数据
            NativeCallHelper.getInstance().getHandler().post(new KickoutRunnable(this));
        }
    }
    // 设置顶部标题
    public void setTitleText(String s) {
        // Returns silently when the layout has no title_name view.
        TextView tv = (TextView)this.findViewById(R.id.title_name);
        if (tv == null) {
            return;
        }

        tv.setText(s);
    }

    // 外层netJson回调
    public void onNetJsonMessage(int callId, String jsonString) {
        // Parses the reply into the shared response field; a parse failure sets it to null and
        // ends processing.
        Gson gson = new Gson();

        try {
            response = gson.fromJson(jsonString, Response.class);
        } catch (Exception e) {
            Logger.error(tag, "NetJsonMessage Exception",e);
            response = null;
        }

        if (null == response) {
            return;
        }
        Logger.info(tag, "NetJsonMessage -> cmd : " + callId + ", mResponse : " + response.toString());

        // Result 11001 on call 1 passes AppState.mapId and deviceName back to
        // NativeCaller.SetUserInfo.
        if (callId == 1 && response.getResult() == 11001) {
            NativeCaller.SetUserInfo(AppState.mapId, AppState.deviceName);
        }

        // Result 12006 on call 1 is dropped entirely when the info's request_cmd is 4401 or 4217.
        if (callId == 1 && response.getResult() == 12006 && response.getInfo().get("request_cmd").getAsInt() == 4401) {
            return;
        }
        if (callId == 1 && response.getResult() == 12006 && response.getInfo().get("request_cmd").getAsInt() == 4217) {
            return;
        }

        // Result 10015 on call 1 clears the stored user and native user info; outside the login
        // screen it also starts the kick-out flow, and processing then continues below.
        if (callId == 1 && response.getResult() == 10015) {
            SpUtil.putString(this,"user_info", "user", "");
            NativeCaller.SetUserInfo(0, "");
            Logger.info(tag, "UserKickout DisConnect 111");

            if (this instanceof ActivityLogin) {
                return;
            }
            handleKickout();
        }

        // Result 1 stops processing after logging, so no message 13, expiry check or per-call
        // handling runs.
        if (response.getResult() == 1) {
            Logger.error(tag, "request timeout");
            return;
        }

        // Any call id except 3002 sends message 13 to the native helper's handler; 3002 only logs
        // a warning.
        boolean isDevCmd = callId != 3002;
        if (isDevCmd) {
            NativeCallHelper.getInstance().getHandler().sendEmptyMessage(kickoutCmd);
        } else {
            Logger.warn(tag, "jsonToResponse TIMEOUT rs_cmd = " + callId);
        }

        // Results 10007, 10019 and 10006 all lead to handleLoginExpired, whatever the call id.
        if ((response.getResult() != 0) && (response.getResult() == 10007) || (response.getResult() == 10019) || (response.getResult() == 10006)) {
            handleLoginExpired();
        }


        // Per-call handling: 3022 stores device settings on result 0, 2018 kicks the user out,
        // 2004 acts on the logout reply, 3990 shows the device-control dialog. For example, call
        // 2004 with result 0 passes every check above, sends message 13, then posts
        // LogoutResultRunnable, which logs out.
        switch (callId) {
            case 3022:
                Logger.error(tag, "DeviceGlobalInfo");
                if (response.getResult() == 0) handleGlobalInfo(response);
                break;
            case 2018:  // 用户被踢出
                Logger.info(tag, "UserKickOut");
                SpUtil.putString(this, "user_info", "user", "");
                NativeCaller.SetUserInfo(0, "");
                handleKickout();
                break;
            case 2004:  // 退出登录
                Logger.info(tag, "UserLogout");
                NativeCallHelper.getInstance().getHandler().post(new LogoutResultRunnable(this));
                break;
            case 3990:
                Logger.info(tag, "DeviceTickOutUser");
                // The login, device list, connect, Wi-Fi config and config tip screens ignore this
                // message.
                if ((this instanceof ActivityLogin) || (this instanceof ActivityDeviceList) || (this instanceof ActivityDeviceConnect) || (this instanceof ActivityWifiConfig) || (this instanceof ActivityConfigTip))
                    return;
                runOnUiThread(new TickOutRunnable(this));
        }

    }

    @Override
    public void onMessage(int callType, int callId, String netJsonMsg, byte[] dataBytes, int dataLen) {
        // Routes by callType: 0 is a JSON reply, 1 binary data, 2 JSON plus data; other types are
        // dropped.
        switch (callType) {
            case 0:
                onNetJsonMessage(callId, netJsonMsg);
                break;
            case 1:
                onBinaryMessage(callId, dataBytes, dataLen);
                break;
            case 2:
                onDataMessage(callId, netJsonMsg, dataBytes, dataLen);
                break;
        }
    }

    /**
     * Empty hook for callType 2 messages; subclasses override it.
     */
    public void onDataMessage(int callId, String netJsonMsg, byte[] dataBytes, int dataLen) {
    }
    
    /**
     * Default binary handling only sends message 13 to the native helper's handler; subclasses
     * override it to use the data.
     */
    public void onBinaryMessage(int callId, byte[] dataBytes, int dataLen) {
        NativeCallHelper.getInstance().getHandler().sendEmptyMessage(kickoutCmd);
    }
    // 全局信息接收
    private void handleGlobalInfo(Response r){

        // Without a devinfo entry nothing is stored.
        if(r.getInfo().get("devinfo") == null){Logger.error(tag,"getGlobalInfo devinfo is null");return;}
        if(r.getInfo().get("devinfo") == null) return;
        JsonArray ar = r.getInfo().get("devinfo").getAsJsonArray();
        // An empty array stores nothing.
        if(ar.size()<=0) {return;}
        try {
            // Every element writes to the same cleanRobot keys, so with several elements the last
            // one's values remain.
            Iterator itu = ar.iterator();
            while(itu.hasNext()) {
                JsonElement j = (JsonElement)itu.next();
                JsonObject jo = j.getAsJsonObject();
                int mode = jo.get("voiceMode").getAsInt();
                // A missing brokenEnable defaults to 1; a missing is_open sets quietEnable,
                // quietStart and quietEnd to 1, 22 and 7.
                int brokenEnable = jo.get("brokenEnable") != null ? jo.get("brokenEnable").getAsInt() : 1;
                int quietEnable,quietStart,quietEnd;
                if (jo.get("is_open") != null){
                    quietEnable = jo.get("is_open").getAsInt();
                    quietStart = jo.get("begin_time").getAsInt();
                    quietEnd = jo.get("end_time").getAsInt();
                }else { quietEnable = 1; quietStart = 22; quietEnd = 7;}

                // Like voiceMode, these fields are required: if one is missing, the
                // NullPointerException is caught by the outer handler, nothing is stored for that
                // element and the remaining elements are skipped.
                int volume = jo.get("volume").getAsInt();
                int ecoEnable = jo.get("ecoMode").getAsInt();
                int repeatClean = jo.get("repeatClean").getAsInt();
                int newVersion = jo.get("newVersion").getAsInt();
                String packageSize = jo.get("packageSize").getAsString();
                String otaPackageVersion = jo.get("otaPackageVersion").getAsString();
                String systemVersion = jo.get("systemVersion").getAsString();
                String remoteUrl = jo.get("remoteUrl").getAsString();
                
                SpUtil.putInt(context, "cleanRobot", "newVersion", newVersion);
                SpUtil.putInt( context, "cleanRobot", "voiceMode", mode);
                SpUtil.putInt( context, "cleanRobot", "brokenEnable", brokenEnable);
                SpUtil.putInt( context, "cleanRobot", "quietEnable",quietEnable);
                SpUtil.putInt( context, "cleanRobot", "volume", volume);
                SpUtil.putInt( context, "cleanRobot", "ecoMode", ecoEnable);
                SpUtil.putInt( context, "cleanRobot", "repeatClean", repeatClean);

                SpUtil.putString( context, "cleanRobot", "packageSize", packageSize);
                SpUtil.putString( context, "cleanRobot", "otaPackageVersion", otaPackageVersion);
                SpUtil.putString( context, "cleanRobot", "systemVersion", systemVersion);
                SpUtil.putString( context, "cleanRobot", "remoteUrl", remoteUrl);
                // Reads systemVersion back from the preferences only to log it.
                String systemVersion1 = SpUtil.getString2(context, "cleanRobot", "systemVersion");
                SpUtil.putInt( context, "cleanRobot", "quietStart", quietStart);
                SpUtil.putInt( context, "cleanRobot", "quietEnd", quietEnd);
                Logger.info(tag, "getGlobalInfo soft version :" + systemVersion1);
                // CarpetTurbo and historymap_enable are optional: if either is missing, neither is
                // stored, the error is logged and the loop goes on.
                try {
                    int carpetTurboEnable = jo.get("CarpetTurbo").getAsInt();
                    int historyMapEnable = jo.get("historymap_enable").getAsInt();
                    SpUtil.putInt(context, "cleanRobot", "carpetTurboEnable", carpetTurboEnable);
                    SpUtil.putInt(context, "cleanRobot", "historyMapEnable", historyMapEnable);
                } catch (Exception e) {
                    Logger.error(tag, "getGlobalInfo Exception", e);
                }
            }
        }catch (Exception e) { Logger.error(tag,"getGlobalInfo Exception",e); }
    }

    /**
     * Copies the device's id, alias, versions, serial number and type into AppState fields, then
     * asks the native layer for camera info on that device.
     */
    public void setCurrentDevice(Device device) {
        Logger.debug(tag, "setCurrentDevice -> device : " + device.toString());
        AppState.cleanMode = device.getDevid();
        AppState.sessionId = device.getAlias();
        AppState.firmwareVersion = device.getVersion();
        AppState.serialNumber = device.getCtrlVersion();
        AppState.accountName = device.getDevsn();
        AppState.serverRegion = device.getDeviceType();

        Log.i(tag, "setCurrentDevice 获取摄像头DeviceCameraInfo ------------------->>>   AppCache.did: " + AppState.cleanMode);
        // Must follow the copy, because it reads the device id from AppState.cleanMode.
        NativeCaller.DeviceCameraInfo(AppState.cleanMode);
    }

}
