/*
 * Start-up screen that decides where the app goes next. onCreate shows the splash layout. In test
 * mode with no saved server, it asks for a server in a single-choice dialog; otherwise it
 * subscribes SplashNetworkCheck on an RxJava io thread, observed on the main thread.
 * checkFirstInstall routes a first launch to the guide. Otherwise checkLogin restores a cached
 * user and opens the device list, or opens login when there is none. startDeviceList and
 * startLogin both clear pending handler message 111 and finish the splash. onDestroy releases the
 * logo, the dialog and the check subscription.
 */
package com.quadanex.cleanrobot.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.bean.UserStore;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.device.ActivityDeviceList;
import com.quadanex.cleanrobot.ui.login.ActivityLogin;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.LanguageUtil;
import com.quadanex.cleanrobot.utils.NetworkUtil;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.mivevo.log.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ActivitySplash extends BaseActivity {

    /**
     * Built once and reused until dismissServerDialog clears it.
     */
    private AlertDialog serverDialog;

    /**
     * Held so onDestroy can dispose the check if the screen closes first.
     */
    private Disposable networkCheckDisposable;

    private GifDrawable logoDrawable = null;
    private RelativeLayout rootLayout;
    private GifImageView logoView;

    private Handler handler;

    /**
     * Created in the constructor, so it exists before onCreate and before the exit paths that
     * query message 111.
     */
    public ActivitySplash() {
        handler = new SplashHandler(this);
    }

    /**
     * Polls the native connection status, sleeping 500 ms between tries, and exits on the first
     * true result or after 11 failed tries. If every try fails, it pushes the current network
     * type, Wi-Fi SSID and IP to the native layer, waits another 500 ms and returns one final
     * status read. The sleeps block the calling thread for up to about 6 seconds.
     */
    final boolean checkNetwork() {
        boolean isNetConnect;
        boolean isWifiConnect;
        NetworkUtil networkUtil = new NetworkUtil(context);
        int times = 0;
        do {
            isNetConnect = NativeCaller.NetConnctStatus();
            if (isNetConnect) {
                // isWifiConnect records only whether polling saw a connection; no Wi-Fi check is
                // made.
                isWifiConnect = true;
                Logger.log("ActivitySplash", "NetConnect status is true");
                break;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // times reaches 11 on the eleventh failed check, so there are 11 checks and 11 sleeps,
            // about 5.5 seconds, before giving up.
            times++;
            if (times > 10) {
                isWifiConnect = false;
                break;
            }
        } while (true);
        if (!isWifiConnect) {
            // Reached only when all polls failed. The status is read once more after the native
            // layer has the network details.
            NativeCaller.SetNetStatus(networkUtil.getActiveNetworkType(), networkUtil.getWifiSsid(),
                    NetworkUtil.intToIp(networkUtil.getIpAddress()));
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            isNetConnect = NativeCaller.NetConnctStatus();
        }
        return isNetConnect;
    }

    @Override
    public void onClick(View view) {

    }

    private void showServerDialog() {
        if (serverDialog == null) {
            String[] serverListName = getResources().getStringArray(R.array.server_name);
            //记录上次选择
            String lastServerUrl = SpUtil.getString2(context, "appConfigue", "serverUrl");
            // With no saved choice, the second default domain is preselected.
            if (TextUtils.isEmpty(lastServerUrl)) {
                lastServerUrl = Constants.defaultDomains[1];
            }
            //找到对应的index
            int index = findServerIndex(lastServerUrl);
            //显示dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.server_title));
            builder.setCancelable(false);
            // The dialog cannot be cancelled by back or outside touches, so it stays open until
            // closed through ServerSelectListener or dismissServerDialog.
            builder.setSingleChoiceItems(serverListName, index, new ServerSelectListener(this));
            serverDialog = builder.create();
        }
        // Keeps the cached dialog from being shown twice.
        if (!serverDialog.isShowing()) {
            serverDialog.show();
        }
    }


    final void checkFirstInstall() {
        // Defaults to true, so a fresh install opens ActivityGuide; the guide writes false when it
        // is left.
        boolean isFirstInstall = SpUtil.getBoolean2(this, "appConfigue", "isFirstInstall", true);
        Log.i("ActivitySplash", "checkIsFirstInstall: " + isFirstInstall);
        if (isFirstInstall) {
            startActivity(new Intent(this, ActivityGuide.class));
            finish();
        } else {
            checkLogin();
        }
    }

    private void checkLogin() {
        Logger.log("ActivitySplash", "startCheckLogin");
        String cacheUser = SpUtil.getString2(this, "user_info", "user");
        // An empty value, or the literal {} string, counts as no cached user.
        if (!TextUtils.isEmpty(cacheUser) && !cacheUser.equals("{}")) {
            Logger.log("ActivitySplash", "Auto Login cacheUser : " + cacheUser);
            Gson gson = new Gson();
            UserStore.User user = gson.fromJson(cacheUser, UserStore.User.class);
            UserStore.getInstance().changeUser(user);

            Logger.log("ActivitySplash", "SetUserInfo  : " + AppState.mapId + ", " + AppState.deviceName);
            // Uses the AppState values as they stand after changeUser has run.
            NativeCaller.SetUserInfo(AppState.mapId, AppState.deviceName);
            SpUtil.getString2(context, "appConfigue", "mobile");
            SpUtil.getString2(context, "appConfigue", "mobile_password");
            startDeviceList();
        } else {
            startLogin();
        }
    }

    /**
     * Maps a URL to its position in Constants.defaultDomains for preselection. An empty or unknown
     * URL gives 0, and a URL equal to defaultDomains[1] gives 1.
     */
    private int findServerIndex(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        for (int i = 0; i < Constants.defaultDomains.length; i++) {
            if (TextUtils.equals(url, Constants.defaultDomains[i])) {
                if (i == 2) {// index 2 is shown as entry 3 when serverUrl_SA is set
                    if (SpUtil.getBoolean2(context, "appConfigue", "serverUrl_SA", false)) {
                        return 3;
                    }
                }
                return i;
            }
        }
        return 0;
    }

    private void startDeviceList() {
        // Clears message 111 so none is delivered to SplashHandler after this activity has
        // finished.
        if (handler.hasMessages(111)) {
            handler.removeMessages(111);
        }
        Log.e("ActivitySplash", "startActivityDeviceList: ---->  自动登录");
        Intent intent = new Intent(context, ActivityDeviceList.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of the target
        // in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each extra falls back to an empty string when its key is unset.
        intent.putExtra("userId", SharePrefUtil.getString("userId", ""));
        intent.putExtra("userPwd", SharePrefUtil.getString("userPwd", ""));
        intent.putExtra("pushIp", SharePrefUtil.getString("pushserver_ip", ""));
        startActivity(intent);
        finish();
    }

    final void startLogin() {
        if (handler.hasMessages(111)) {
            handler.removeMessages(111);
        }
        Intent loginIntent = new Intent(context, ActivityLogin.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(loginIntent);
        finish();
    }

    /**
     * Nulls the field after dismissing, so the next showServerDialog builds a fresh dialog. A
     * dialog that is built but not showing is kept.
     */
    final void dismissServerDialog() {
        if (serverDialog != null && serverDialog.isShowing()) {
            serverDialog.dismiss();
            serverDialog = null;
        }
    }

    final void subscribeNetworkCheck() {
        // Work runs on an io thread and emissions are delivered on the main thread. The disposable
        // is kept for onDestroy.
        networkCheckDisposable = Observable.create(new SplashNetworkCheck(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset before super.onCreate, so it is already 0 when the BaseActivity setup runs.
        RobotApplication.sLastStatus = 0;
        super.onCreate(savedInstanceState);
        // When the splash is started in a task that already has activities below it, it closes at
        // once instead of running the start-up flow again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        showDeviceCtrlDialog();
        String serverUrl = SpUtil.getString2(context, "appConfigue", "serverUrl");
        Logger.log("ActivitySplash", "serverUrl : " + serverUrl);
        if (Constants.testMode) {//如果是测试模式，可以选择多个服务器地址
            // Only when no server is saved does the dialog show, and the network check is then not
            // started here.
            if (TextUtils.isEmpty(serverUrl)) {
                showServerDialog();
                return;
            }
        }
        subscribeNetworkCheck();
    }

    @Override
    protected void onDestroy() {
        // The logo view is detached from the root layout before the drawable is recycled.
        if (rootLayout != null && logoView != null) {
            rootLayout.removeView(logoView);
            logoView = null;
        }
        if (logoDrawable != null) {
            logoDrawable.recycle();
            logoDrawable = null;
        }
        dismissServerDialog();
        // Disposing ends the subscription if the check is still running when the activity is
        // destroyed.
        if (networkCheckDisposable != null) {
            networkCheckDisposable.dispose();
            networkCheckDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Sets the splash layout and uses the splash background when the language is zh, and the
     * splash_en background otherwise.
     */
    protected void showDeviceCtrlDialog() {
        setContentView(R.layout.activity_splash);
        rootLayout = (RelativeLayout) findViewById(R.id.splash_layout);
        logoView = (GifImageView) findViewById(R.id.splash_logo_gif);
        if (TextUtils.equals(LanguageUtil.getLanguage2(this),"zh")) {
            rootLayout.setBackgroundResource(R.drawable.splash);
        } else {
            rootLayout.setBackgroundResource(R.drawable.splash_en);
        }
    }
}
