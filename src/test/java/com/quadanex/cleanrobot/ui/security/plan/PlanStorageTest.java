/*
 * Checks the record-storage choice in the two patrol-plan editors against a logged-in camera,
 * first without and then with a bought cloud service. The single test signs a robot in through
 * NativeCaller and puts its camera on a camera-cloud account. It connects the camera, then opens
 * one editor from the plan list with serialNumber 1.2.0 and another with 2.0.1, asserting which
 * editor class each intent names. The camera keeps the SD choice from the first half and the
 * purchase sits between the halves, so the steps must run in this order. tearDown drops every
 * connected device and clears serialNumber, so later tests start without them.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.jjhome.network.DeviceUtils;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.SignedIn;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The patrol plan editors' record storage: SD card or none through the camera; cloud only once the cloud service is paid. */
@RunWith(RobolectricTestRunner.class)
public class PlanStorageTest {
    private static final String ACCOUNT = "13800138000";
    private static final String USER = "planner01";

    @After
    public void tearDown() {
        DeviceUtils.deleteAllDevice();
        AppState.serialNumber = "";
    }

    /**
     * Polls up to 50 times at 100 ms, about five seconds, idling the main looper each round so
     * replies posted from camera threads reach the view. The final assertEquals reports the last
     * text if it never matched, and an empty expected text passes at once when the view is already
     * empty.
     */
    private static void waitForText(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 50 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    /** Opens the plan list (which asks the camera cloud for the service) and from it a new plan's editor. */
    private static Activity openEditor(Class<? extends Activity> editor) {
        // The list is idled after setup so its service query has run before the add button is
        // pressed. The add button's intent decides which editor class opens, and the test fails
        // here if it is the wrong one.
        ActivityPlanMonitoringList list = Robolectric.buildActivity(ActivityPlanMonitoringList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewById(R.id.plan_add_image).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        // The editor is built from the recorded intent and returned; the list stays alive behind
        // it.
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    /**
     * Opens the storage dialog from its row and presses one of its buttons. The dialog is looked
     * up as the latest one ShadowDialog saw, so nothing else may open a dialog between the two
     * clicks.
     */
    private static void choose(Activity editor, int button) {
        editor.findViewById(R.id.plan_minitoring_storage_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storageChoices() throws Exception {
        // Global status and NativeCaller's records are reset so accounts and robots from other
        // tests do not carry into this one.
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        NativeCaller.Account account = NativeCaller.addAccount(ACCOUNT, "secret12");
        NativeCaller.Robot robot = NativeCaller.addRobot(ACCOUNT, "SN0502");
        account.session = "session1";
        // The account's session is handed to NativeCaller before the robot is selected.
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(account.uid, account.session);
        AppState.cleanMode = robot.devid;
        NativeCaller.SelectedDeviceId(robot.devid);
        // The camera is on the user's camera-cloud account and logged in, as the security home leaves it.
        SharePrefUtil.putString("userId", USER);
        SharePrefUtil.putString("userPwd", "secret12");
        String camera = robot.cameraId;
        RobotApplication.getMasterRequest().msAddDevice(USER, "secret12", camera, "admin", "0", "Camera", "", null);
        AppState.deviceIp = camera;
        AppState.isOverseas = true;
        DeviceUtils.connectDevice(camera, "Camera", "admin", "0", false, "", "127.0.0.1-0");
        // Waits up to 100 × 100 ms for the camera to report status 1, the value the other camera
        // tests also wait for; the loop ends without failing if that never comes.
        for (int i = 0; i < 100 && DeviceUtils.getCamera(camera).GetCameraStatus() != 1; i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // First firmware line, no cloud service: cloud is refused, the SD card is taken.
        AppState.serialNumber = "1.2.0";
        Activity editor = openEditor(ActivityPlanMonitoring.class);
        // isOverseas was set true above, and opening the list without a paid service leaves it
        // false; after the purchase, the same step leaves it true.
        assertFalse(AppState.isOverseas);
        TextView storage = editor.findViewById(R.id.plan_minitoring_storage_text);
        waitForText(storage, "");
        // Without the service, the positive (cloud) button brings the refusal toast and leaves the
        // text empty, while button 3 takes the SD card.
        choose(editor, R.id.dialog_positive_button);
        assertEquals(editor.getString(R.string.security_cloud_storage_no_open), ShadowToast.getTextOfLatestToast());
        assertEquals("", storage.getText().toString());
        choose(editor, R.id.dialog_button_3);
        waitForText(storage, editor.getString(R.string.security_sd_storage));

        // The user buys the cloud service.
        SignedIn.buyCloudStorage(USER, camera);

        // Second firmware line: the editor reads the SD choice back from the camera; cloud is now taken, then none.
        AppState.serialNumber = "2.0.1";
        // The second editor starts by showing the SD choice kept on the camera. The positive
        // button now takes cloud, and the negative button clears it to none.
        editor = openEditor(ActivityPlanMonitoring2.class);
        assertTrue(AppState.isOverseas);
        storage = editor.findViewById(R.id.plan_minitoring_storage_text);
        waitForText(storage, editor.getString(R.string.security_sd_storage));
        choose(editor, R.id.dialog_positive_button);
        waitForText(storage, editor.getString(R.string.security_cloud_storage));
        choose(editor, R.id.dialog_negative_button);
        waitForText(storage, "");
    }
}
