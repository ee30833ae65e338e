/*
 * Drives the access-point add flow under Robolectric: the set-up tip screen, the Wi-Fi form, the
 * device-connect screen and the robot list, with a local VendorWebServer answering the app's web
 * calls. setUp builds a logged-in account in NativeCaller and makes the phone report a connected
 * Wi-Fi network with location on. joinWifi changes what a screen's WifiManager reports, and idle
 * moves both real time and the main looper forward. Progress is judged by the records in
 * NativeCaller.received, the account's device list and the logs the server collects. The server
 * lives for the whole class, and the web host is set back from a system property at the end.
 */
package com.quadanex.cleanrobot.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.webstub.VendorWebServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;

/** Adding a robot through its own access point, from the set-up tip to the robot list. */
@RunWith(RobolectricTestRunner.class)
public class ApAddTest {
    /**
     * Account name shared by all tests; setUp registers it with the password secret12.
     */
    private static final String ACCOUNT = "13800138000";
    /**
     * Name of the robot's own network: Constants.logPrefix followed by AB12. When the connect
     * screen's progress text starts with it, the tests take that as the screen asking the phone to
     * join this network.
     */
    private static final String ROBOT_AP = Constants.logPrefix + "AB12";
    /**
     * Rebuilt in setUp; its uid appears in the expected ApModeConnect record, and its devices list
     * shows whether the robot was bound.
     */
    private NativeCaller.Account account;
    private Application app;
    /** The vendor's web endpoints, up before the app starts, as the README's start command has them. */
    private static VendorWebServer web;

    @BeforeClass
    public static void startWeb() throws Exception {
        // The server is started once for the class, before any activity is built.
        web = new VendorWebServer().start();
        // The server's target URLs are set to its own address, so an address the app gets back
        // from it still leads here; timeoutPostsTheSetUpLog waits until Constants.baseUrl equals
        // web.url().
        web.setTargetUrls(web.url());
        Constants.useWebHost(web.url());
    }

    @AfterClass
    public static void stopWeb() {
        // The server is stopped once, after all tests in the class.
        web.stop();
        // The host is set back from the cleanrobot.webHost system property, so later test classes
        // in the same JVM don't go on calling a stopped server.
        Constants.useWebHost(System.getProperty("cleanrobot.webHost"));
    }

    @Before
    public void setUp() {
        // Static fields outlive a single test, so status and NativeCaller state are set again
        // before each one.
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        account = NativeCaller.addAccount(ACCOUNT, "secret12");
        // The session is put on the account before SetUserInfo hands the uid and session to
        // NativeCaller.
        account.session = "session1";
        // NativeCaller's network is set up before SetUserInfo, in the same order the other test
        // classes use.
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
        // The screens read the logged-in state from these static AppState fields, not from the
        // account object.
        AppState.mapId = account.uid;
        AppState.isLoggedIn = true;

        // The phone is on Wi-Fi and location is on.
        app = RuntimeEnvironment.getApplication();
        // Android reports the SSID and scan results only with location permission granted and a
        // location provider on, so both are set up here.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a CONNECTED Wi-Fi NetworkInfo with subtype 0 and marked available.
        NetworkInfo onWifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The same info is registered both as the Wi-Fi entry and as the active network, so either
        // lookup finds the phone on Wi-Fi.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, onWifi);
        shadowOf(connectivity).setActiveNetworkInfo(onWifi);
    }

    /** The phone's Wi-Fi as the given screen sees it: on, joined to ssid (null: none reported). */
    private static WifiManager joinWifi(Context screen, String ssid) {
        // Uses the given screen's WifiManager, so the connect screen can be handed its own.
        WifiManager wifi = (WifiManager) screen.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // Each call makes a new WifiInfo, so with ssid null no SSID from an earlier call carries
        // over.
        WifiInfo info = ShadowWifiInfo.newInstance();
        if (ssid != null) shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        return wifi;
    }

    /**
     * Sleeps for real so work on other threads (web server, NativeCaller) can go on, then moves
     * the main looper the same span so screen timers keep pace. Each call costs millis of real
     * time, so the loops below are bounded: 50 rounds of 100 ms is about 5 s.
     */
    private static void idle(int millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void robotJoinsThroughItsAccessPoint() throws Exception {
        // setup() runs the activity through create, start and resume.
        ActivityConfigTip tip = Robolectric.buildActivity(ActivityConfigTip.class).setup().get();
        // Next waits for the light to be confirmed.
        assertFalse(tip.findViewById(R.id.config_next_button).isEnabled());
        // Waits up to 50 rounds of 100 ms for the check row to become enabled, stopping as soon as
        // it is.
        for (int i = 0; i < 50 && !tip.findViewById(R.id.config_check_layout).isEnabled(); i++) idle(100);
        // Ticking the check row, then Next, then confirming the dialog is the order the tip screen
        // needs before it starts the Wi-Fi form.
        tip.findViewById(R.id.config_check_layout).performClick();
        tip.findViewById(R.id.config_next_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        // getNextStartedActivity takes the next started intent off the queue, so a later null
        // means nothing new was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityWifiConfig.class.getName(), next.getComponent().getClassName());

        // Wi-Fi reports no SSID: the set-up does not go on.
        joinWifi(app, null);
        ActivityWifiConfig config = Robolectric.buildActivity(ActivityWifiConfig.class, next).setup().get();
        // The broadcast is handled on the main looper, so idle() must run before the click to
        // deliver it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        config.findViewById(R.id.wifi_config_button).performClick();
        // With no SSID reported, pressing the button starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        joinWifi(app, "HomeNet");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The joined SSID appears in the field with the id reset_original_password_edit.
        assertEquals("HomeNet", ((TextView) config.findViewById(R.id.reset_original_password_edit)).getText().toString());
        ((EditText) config.findViewById(R.id.wifi_config_password_edit)).setText("pw123456");
        config.findViewById(R.id.wifi_config_button).performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityDeviceConnect.class.getName(), next.getComponent().getClassName());

        ActivityDeviceConnect connect = Robolectric.buildActivity(ActivityDeviceConnect.class, next).setup().get();
        // The robot's access point is in range (the screen scans after turning Wi-Fi off and on).
        ScanResult ap = new ScanResult();
        ap.SSID = ROBOT_AP;
        // The scan result is set on the connect screen's own WifiManager while the phone is still
        // on HomeNet.
        shadowOf(joinWifi(connect, "HomeNet")).setScanResults(Collections.singletonList(ap));
        TextView binding = connect.findViewById(R.id.device_tv_binding);
        View done = connect.findViewById(R.id.device_connect_button);
        boolean onRobotAp = false;
        String success = connect.getString(R.string.device_wifi_binding_success);
        // Up to 600 rounds of 100 ms, about 60 s of real time, for the binding text to reach the
        // success string.
        for (int i = 0; i < 600 && !success.equals(binding.getText().toString()); i++) {
            idle(100);
            // The phone joins the robot's access point the screen asked for.
            if (!onRobotAp && binding.getText().toString().startsWith(ROBOT_AP)) {
                joinWifi(connect, ROBOT_AP);
                onRobotAp = true;
            }
        }

        // The failure message prints everything received. The record carries the home SSID, the
        // account uid and the region, separated by commas.
        assertTrue(NativeCaller.received.toString(), NativeCaller.received.contains("ApModeConnect:HomeNet," + account.uid + ",China"));
        assertEquals(success, binding.getText().toString());
        assertEquals(View.VISIBLE, done.getVisibility());
        // Exactly one device was added. The robot's serial number was looked up, its id selected
        // and the add sent for the same serial number.
        assertEquals(1, account.devices.size());
        NativeCaller.Robot robot = NativeCaller.getRobot(account.devices.get(0));
        assertTrue(NativeCaller.received.contains("UserGetDeviceIDBySN:" + robot.devsn));
        assertTrue(NativeCaller.received.contains("SelectedDeviceId:" + robot.devid));
        assertTrue(NativeCaller.received.contains("UserAddDevice:" + robot.devsn));

        // The done button shown on success leads to the robot list.
        done.performClick();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityDeviceList.class.getName(), next.getComponent().getClassName());
        ActivityDeviceList list = Robolectric.buildActivity(ActivityDeviceList.class, next).setup().get();
        // Idle so the list's replies are applied before its name text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(robot.alias,
                ((TextView) list.findViewById(R.id.device_list_name_text)).getText().toString());
    }

    /** The cloud turns the add down: the screen tells the user and does not send the request again. */
    @Test
    public void rejectedAddIsShownNotResent() {
        // The connect screen is built directly with the ssid and password extras, skipping the tip
        // and the Wi-Fi form.
        Intent intent = new Intent(app, ActivityDeviceConnect.class);
        intent.putExtra("ssid", "HomeNet");
        intent.putExtra("password", "pw123456");
        ActivityController<ActivityDeviceConnect> controller =
                Robolectric.buildActivity(ActivityDeviceConnect.class, intent).setup();
        // The serial number is set before the reply so the check below can look for an add request
        // carrying it.
        AppState.deviceSn = "QX0000000001";
        // BridgeService.MessageJniCallback is called directly with a reply to command 2013 whose
        // result is 12001 and whose errstr is set.
        BridgeService.MessageJniCallback(0, 2013, "{\"cmdId\":2013,\"result\":12001,\"errstr\":\"error 12001\",\"info\":{}}", null, 0);
        assertFalse(NativeCaller.received.toString(), NativeCaller.received.contains("UserAddDevice:QX0000000001"));
        // The expected toast is a fixed literal, compared as is.
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
        // The screen is taken down so its timers and work end with this test.
        controller.pause().stop().destroy();
    }

    /** A robot given the wrong Wi-Fi password never comes online: at the screen's timeout the set-up log is posted. */
    @Test
    public void timeoutPostsTheSetUpLog() throws Exception {
        // The app's start asked the stand-in's domain check, which hands out its own (https) address.
        for (int i = 0; i < 50 && !web.url().equals(Constants.baseUrl); i++) idle(100);
        // The home network's password is stored in NativeCaller as pw123456 while the intent below
        // carries wrong999.
        NativeCaller.homeNetworks.put("HomeNet", "pw123456");
        // The count of uploads before the screen opens; only one uploaded after this point counts.
        int logs = web.uploadedLogs.size();
        Intent intent = new Intent(app, ActivityDeviceConnect.class);
        intent.putExtra("ssid", "HomeNet");
        intent.putExtra("password", "wrong999");
        ActivityController<ActivityDeviceConnect> controller =
                Robolectric.buildActivity(ActivityDeviceConnect.class, intent).setup();
        ActivityDeviceConnect connect = controller.get();
        ScanResult ap = new ScanResult();
        ap.SSID = ROBOT_AP;
        shadowOf(joinWifi(connect, "HomeNet")).setScanResults(Collections.singletonList(ap));
        TextView binding = connect.findViewById(R.id.device_tv_binding);
        // Up to 300 rounds of 100 ms, about 30 s, until ApModeConnect is recorded. Unlike the
        // first test, the phone joins the robot's network every round the text names it.
        for (int i = 0; i < 300 && !NativeCaller.received.contains("ApModeConnect:HomeNet," + account.uid + ",China"); i++) {
            idle(100);
            if (binding.getText().toString().startsWith(ROBOT_AP)) {
                joinWifi(connect, ROBOT_AP);
            }
        }
        assertTrue(NativeCaller.received.toString(), NativeCaller.received.contains("ApModeConnect:HomeNet," + account.uid + ",China"));

        // The binding progress runs out (150 s on the screen's clock).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(151));
        // Leaving the screen ends its search for the robot.
        controller.pause().stop().destroy();
        // Waits up to 100 rounds of 100 ms for the upload count to change.
        for (int i = 0; i < 100 && web.uploadedLogs.size() == logs; i++) idle(100);
        assertEquals(logs + 1, web.uploadedLogs.size());
        // The new upload is at index logs; its content field holds the log text.
        String content = web.uploadedLogs.get(logs).get("content").getAsString();
        // The log names the Wi-Fi network but shows the password only as asterisks.
        assertTrue(content, content.contains("ConnWifi->HomeNet,psw->***"));
        // The robot never came online, so no device was bound to the account.
        assertTrue(account.devices.isEmpty());
    }
}
