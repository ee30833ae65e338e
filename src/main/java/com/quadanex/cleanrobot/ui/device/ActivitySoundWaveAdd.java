/*
 * Runs sound-wave network setup for a new device. onCreate reads the Wi-Fi SSID and password from
 * the launching intent. initSoundWave builds the configurator, starts a receive thread and starts
 * a 60-second progress animation, and then startConfig hands the credentials and a random code to
 * the configurator. Listener and handler objects built with this activity call back into its
 * package-private methods to poll after a delay, ask the server for the result under configCode,
 * add the device with a mapped mode, or show the failure dialog. configCode and configMode carry
 * state between those steps, and onDestroy stops the configurator and the thread.
 */
package com.quadanex.cleanrobot.ui.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.quadanex.cleanrobot.views.CircleProgressBar;
import com.bririrel.auvilink.www.soundwaveiot.ReceiveThread;
import com.bririrel.auvilink.www.soundwaveiot.SoudWaveConfigurator;

public class ActivitySoundWaveAdd extends BaseActivity {
    private ReceiveThread receiveThread;
    SoudWaveConfigurator configurator;
    private RelativeLayout progressLayout;
    CircleProgressBar progressBar;
    TextView progressText;
    TextView bindingText;
    TextView wifiBindingTip;
    Button connectButton;
    ImageView finishImage;

    float progress;

    /**
     * Set by startProgressAnimation so that its one-second animation can start only once for this
     * screen.
     */
    private boolean animating;

    boolean finished;

    boolean configuring;

    int timeoutSeconds = 20;

    boolean destroyed;
    String deviceName;

    /**
     * Passed unchanged as the alias argument of msAddDevice.
     */
    private String deviceAlias = "";
    /**
     * Null until setConfigMode receives a mode it knows; addDevice sends whatever value it holds
     * at that moment.
     */
    private String configMode;
    /**
     * Six-digit code created in startConfig and sent again by requestWifiConfigResult, so the
     * server query uses the same code the configurator was started with.
     */
    String configCode;

    /**
     * Posted on handler by postTimeout with a five-second delay.
     */
    Runnable timeoutRunnable = new SoundWaveRetryTask(this);

    Handler handler = new SoundWaveHandler(this);

    /**
     * Exits the native AP mode before the dialog appears, and the dialog cannot be cancelled, so
     * the user must pick one of its two buttons to leave it.
     */
    final void showConfigFailDialog() {
        NativeCaller.ApModeExit();
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.device_config_fail));
        dialog.setMessage(getString(R.string.device_config_wifi_time_out));
        dialog.addPositiveButton(getString(R.string.device_config_wifi_try), new SoundWaveCloseClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), new SoundWaveStartClickListener(this));
        dialog.setCancelable(false);
        dialog.reshow();
    }

    /**
     * Once animating is set, further calls do nothing. Any running animation on the progress text
     * is cleared before the one-second linear animation starts, and its listener receives that
     * animation's events.
     */
    final void startProgressAnimation() {
        if (!this.animating) {
            this.animating = true;
            this.progressText.clearAnimation();
            Animation animation = new SoundWaveResumeAnimation(this);
            animation.setDuration(1000);
            animation.setRepeatCount(0);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new BindingSuccessAnimationListener(this));
            this.progressText.startAnimation(animation);
        }
    }

    final void enterDeviceList() {
        // Asks the native layer for a fresh device list before the list screen opens.
        NativeCaller.UserGetDeviceLists(Constants.retryCount);
        Intent intent = new Intent(this, ActivityDeviceList.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing device list instance is
        // brought forward with the activities above it closed; finish also removes this screen.
        intent.addFlags(67108864);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the connect button is handled; clicks from any other view are ignored.
        if (id != R.id.device_connect_button) {
            return;
        }
        enterDeviceList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleById(R.string.device_config_network);
        Intent intent = getIntent();
        String ssid = intent.getStringExtra("ssid");
        String password = intent.getStringExtra("password");
        // Must run before startConfig, because startConfig calls this.configurator, which is
        // created here.
        initSoundWave();
        startConfig(ssid, password);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen as gone and not configuring. The configurator is stopped and then
        // finished, and the receive thread is told to stop; each is null-checked because it may
        // not have been built.
        this.destroyed = true;
        this.configuring = false;
        SoudWaveConfigurator soudWaveConfigurator = this.configurator;
        if (soudWaveConfigurator != null) {
            soudWaveConfigurator.stopConfig();
            this.configurator.finish();
        }
        ReceiveThread thread = this.receiveThread;
        if (thread != null) {
            thread.stopReceive(true);
        }
    }

    private void startConfig(String ssid, String password) {
        // Math.random is in [0, 1), so the value lies in [100000, 1000000) and the int cast gives
        // 100000 to 999999. For example, 0.5 gives (4.5 + 1) * 100000 = 550000.
        String str = "" + (int) (((Math.random() * 9.0d) + 1.0d) * 100000.0d);
        this.configCode = str;
        // The user id comes from shared preferences, with an empty string when none is stored.
        this.configurator.startConfig(str, ssid, password, SharePrefUtil.getString("userId", ""));
    }

    /**
     * Single 60-second linear run on the progress text; the attached listener receives its events,
     * including its end.
     */
    private void startTimeoutAnimation() {
        Animation animation = new SoundWaveProgressAnimation(this);
        animation.setAnimationListener(new SoundWaveProgressListener(this));
        animation.setDuration(60000);
        animation.setRepeatCount(0);
        animation.setInterpolator(new LinearInterpolator());
        this.progressText.startAnimation(animation);
    }

    /**
     * Maps 1 to "1", 2 to "0" and 3 to "2"; any other mode leaves configMode as it was.
     */
    private void setConfigMode(int mode) {
        if (mode == 1) {
            this.configMode = "1";
        } else if (mode == 2) {
            this.configMode = "0";
        } else if (mode == 3) {
            this.configMode = "2";
        }
    }

    private void initSoundWave() {
        // The static init has to run before the instance is constructed, and the same 16000 value
        // is given to both.
        SoudWaveConfigurator.init("p2pvoice.yjcam", 16000, 100, 128);
        this.configurator = new SoudWaveConfigurator(16000);
        this.configurator.setSendConfigListener(new SendConfigFinishListener(this));
        ReceiveThread thread = new ReceiveThread();
        this.receiveThread = thread;
        thread.setReceivedListener(new DatagramReceiveListener(this));
        // The receive thread is already running before startConfig sends anything, so it is
        // listening from the first transmission.
        this.receiveThread.start();
        startTimeoutAnimation();
    }

    final void postTimeout() {
        // Each call queues another copy of timeoutRunnable; nothing here removes earlier copies.
        this.handler.postDelayed(this.timeoutRunnable, 5000);
    }

    final void requestWifiConfigResult() {
        // Reuses configCode together with the stored token and user id; the answer is delivered to
        // WifiConfigCallback.
        RobotApplication.getMasterRequest().msGetWifiConfigResult("YOUR_APP_KEY", SharePrefUtil.getString("userToken", ""), SharePrefUtil.getString("userId", ""), this.configCode, new WifiConfigCallback(this));
    }

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_sound_wave_add);
        this.progressLayout = (RelativeLayout) findViewById(R.id.device_progress_layout_all);
        this.progressBar = (CircleProgressBar) findViewById(R.id.device_progress_circle);
        this.progressText = (TextView) findViewById(R.id.device_progress_text_sound);
        this.bindingText = (TextView) findViewById(R.id.device_tv_binding);
        this.wifiBindingTip = (TextView) findViewById(R.id.device_wifi_binding_tip);
        this.connectButton = (Button) findViewById(R.id.device_connect_button);
        this.finishImage = (ImageView) findViewById(R.id.device_connect_iv_finish);
        // The activity itself is the click listener, so clicks are routed to onClick.
        this.connectButton.setOnClickListener(this);
    }

    void addDeviceWithMode(String uuid, int mode) {
        // Maps the mode first so that addDevice sends the matching configMode.
        setConfigMode(mode);
        addDevice(uuid);
    }

    void addDevice(String uuid) {
        // The user id, password and token come from shared preferences, the role argument is fixed
        // at "admin", and the result goes to AddDeviceCallback.
        RobotApplication.getMasterRequest().msAddDevice(SharePrefUtil.getString("userId", ""), SharePrefUtil.getString("userPwd", ""), uuid, "admin", this.configMode, this.deviceAlias, SharePrefUtil.getString("userToken", ""), new AddDeviceCallback(this));
    }
}
