/*
 * Sets up shared services when the process starts. onCreate stores the instance in a static field,
 * creates the network status helper and registers the activity lifecycle listener, then starts
 * crash reporting, the device module, the master HTTP request object, the video player and the
 * HTTP client. It finishes by restoring request settings and sending a message to the upload
 * handler. The static getters give other code this instance and the master request without needing
 * a Context.
 */
package com.quadanex.cleanrobot.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.example.jjhome.network.DeviceUtils;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.database.UploadHandler;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.NetworkUtil;
import com.quadanex.cleanrobot.utils.UrlBaseUtils;
import com.jjhome.master.http.MasterRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;

import tv.danmaku.ijk.media.player.IjkPlayer;
import tv.danmaku.ijk.media.player.playerbase.config.PlayerConfig;
import tv.danmaku.ijk.media.player.playerbase.config.PlayerLibrary;
import tv.danmaku.ijk.media.player.playerbase.entity.DecoderPlan;

/**
 * 应用实例
 */
public class RobotApplication extends Application {
    // 维护全局的应用实例
    public static RobotApplication sInstance;

    public static int sLastStatus = -1;

    public static MasterRequest sMasterRequest;
    public static boolean sInitialized;
    private Context appContext;
    /**
     * Changed only by ActivityLifecycleListener, which reaches it through package access.
     */
    int activeActivityCount = 0;
    NetworkUtil networkStatus;
    /**
     * The listener gets this instance before onCreate runs, but it only reads networkStatus in
     * callbacks, and callbacks begin only after registration, which comes after networkStatus is
     * set.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleListener(this);


    public static MasterRequest getMasterRequest() {
        return sMasterRequest;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.appContext = getApplicationContext();
        networkStatus = new NetworkUtil(appContext);
        // getContext and sInstance return null until this point.
        sInstance = this;
        //bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        BridgeService.getInstance(appContext);
        // 初始化设备模块
        DeviceUtils.init(this);
        //初始化master Http请求
        sMasterRequest = new MasterRequest(this);
        //初始化视频组件配置
        initPlayer(this);
        //EasyHttp初始化
        EasyHttp.init(this);
        // Runs after EasyHttp.init(this), which it relies on.
        initEasyHttp();
        //恢复请求配置
        UrlBaseUtils.resumeRequest(this);
        // Log uploads that failed earlier were kept in RobotProvider; send them again.
        UploadHandler.getInstance(this).sendEmptyMessage(1);
    }

    private void initPlayer(Application application) {
        // The IjkPlayer decoder is registered as plan 1 and made the default.
        PlayerConfig.addDecoderPlan(new DecoderPlan(1, IjkPlayer.class.getName(), "IjkPlayer"));
        PlayerConfig.setDefaultPlanId(1);
        PlayerConfig.setUseDefaultNetworkEventProducer(true);
        PlayerLibrary.init(application);
    }

    private static void initEasyHttp() {
        // Reads wait up to 30 s, while writes and connects wait 3 s. A failed request is retried
        // once, 500 ms later. With NO_CACHE as the global mode, the cache settings below only take
        // effect when a request chooses a cache mode of its own.
        Log.d("RobotApplication", "设置全局URL  " + Constants.otaBaseUrl);
        EasyHttp.getInstance()
                //全局设置BaseUrl
                .setBaseUrl(Constants.otaBaseUrl)
                .debug("EasyHttp", true)
                //全局设置超时时间
                .setReadTimeOut(30 * 1000)
                .setWriteTimeOut(3 * 1000)
                .setConnectTimeout(3 * 1000)
                //全局设置网络读取失败重试次数
                .setRetryCount(1)
                //全局设置网络失败重试间隔时间
                .setRetryDelay(500)
                //全局设置重试间隔递增时间
                .setRetryIncreaseDelay(500)
                //全局设置缓存模式
                .setCacheMode(CacheMode.NO_CACHE)
                //全局设置缓存版本，可以全局不缓存特定版本
                .setCacheVersion(1)
                //全局设置缓存时间（以毫秒为单位）
                .setCacheTime(-1)
                //全局设置缓存大小（以字节为单位）
                .setCacheMaxSize(100 * 1024 * 1024)
                //自定义缓存的转换规则
                .setCacheDiskConverter(new SerializableDiskConverter());
    }

    /**
     * Returns the application itself, so the Context lives as long as the process; it is null
     * before onCreate.
     */
    public static Context getContext() {
        return sInstance;
    }
}
