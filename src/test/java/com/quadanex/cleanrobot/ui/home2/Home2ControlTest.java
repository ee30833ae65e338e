package com.quadanex.cleanrobot.ui.home2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.home.ActivityConnectHelp;
import com.quadanex.cleanrobot.ui.home2.history.ActivityHistory;
import com.quadanex.cleanrobot.utils.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen of a firmware 2.x robot: its status, and cleaning and charging from it. */
@RunWith(RobolectricTestRunner.class)
public class Home2ControlTest {
    private NativeCaller.Robot robot;

    @Before
    public void setUp() {
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount("13800138000", "secret12");
        robot = NativeCaller.addRobot("13800138000", "SN0002");
        robot.version = "2.0.1";
        account.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
        AppState.cleanMode = robot.devid;
    }

    private ActivityHome2 open() {
        ActivityHome2 home = Robolectric.buildActivity(ActivityHome2.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private String text(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void statusAndFaultAreShown() {
        robot.faultCode = 501;
        ActivityHome2 home = open();

        assertTrue(NativeCaller.received.contains("GetdeviceGlobalInfo:" + robot.devid));
        assertTrue(NativeCaller.received.contains("GetDeviceWorkStatus:"));
        assertEquals(home.getString(R.string.home_mode_auto), text(home, R.id.home_title_text));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_error_layout).getVisibility());
        assertEquals(home.getString(R.string.fault_title_501), text(home, R.id.home_error_title_text));
    }

    @Test
    public void cleanButtonStartsAutoClean() {
        ActivityHome2 home = open();
        assertEquals(home.getString(R.string.home_status_start), text(home, R.id.home_clean_text));

        home.findViewById(R.id.home_clean_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NativeCaller.received.contains("3010:" + robot.devid + ",1"));
    }

    @Test
    public void moreGridOpensCleanRecords() {
        ActivityHome2 home = open();

        home.findViewById(R.id.home_more_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clean_mode_grid_view);
        grid.performItemClick(null, 7, 7);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityHistory.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void chargeButtonSendsRobotHomeAfterConfirm() {
        ActivityHome2 home = open();

        home.findViewById(R.id.home_charge_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.home_dialog_charge_ok),
                ((TextView) dialog.findViewById(R.id.dialog_text_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(NativeCaller.received.contains("DeviceBackCharge:" + robot.devid + ",true"));
        assertEquals(home.getString(R.string.home_status_cancel_charge), text(home, R.id.home_charge_text));
    }

    @Test
    public void offlineWarningOpensConnectHelp() {
        ActivityHome2 home = open();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        Button warn = (Button) home.findViewById(R.id.home_warn_button);
        assertEquals(home.getString(R.string.home_warn_connect), warn.getText().toString());
        warn.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityConnectHelp.class.getName(), next.getComponent().getClassName());

        ActivityConnectHelp help = Robolectric.buildActivity(ActivityConnectHelp.class, next).setup().get();
        assertEquals(help.getString(R.string.connect_help_title), text(help, R.id.title_name));
        help.findViewById(R.id.title_back).performClick();
        assertTrue(help.isFinishing());
    }
}
