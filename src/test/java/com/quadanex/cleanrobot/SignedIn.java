/*
 * Shared set-up for tests. robot() resets the native caller, registers an account and a robot,
 * gives the account a session and passes it to the native side, then picks the robot.
 * buyCloudStorage places a cloud order through the app's request client and marks it paid.
 */
package com.quadanex.cleanrobot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.jjhome.master.http.CameraCloud;
import com.jjhome.master.http.OnConnListener;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

/** Where most tests begin: signed in to a fresh stand-in cloud, with one robot bound and picked. */
public final class SignedIn {
    private SignedIn() {
    }

    public static NativeCaller.Robot robot(String account, String serial) {
        RobotApplication.sLastStatus = 0;
        // The reset comes before the adds, so the account and robot created below are not cleared
        // by it.
        NativeCaller.reset();
        NativeCaller.Account user = NativeCaller.addAccount(account, "secret12");
        NativeCaller.Robot robot = NativeCaller.addRobot(account, serial);
        // The session is set on the account before SetUserInfo hands uid and session to the native
        // side.
        user.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(user.uid, user.session);
        AppState.cleanMode = robot.devid;
        return robot;
    }

    /** The cloud user (password secret12) orders cloud storage (product 101) for the camera and pays. */
    public static void buyCloudStorage(String user, String camera) {
        // A one-element array lets the anonymous listener hand the order id back out of the
        // callback.
        String[] orderId = new String[1];
        RobotApplication.getMasterRequest().msSubmitCloudOrder("YOUR_APP_KEY", 101, camera, user, "secret12", "",
                new OnConnListener() {
                    public void onStart() {
                    }

                    public void onSuccess(String json) {
                        orderId[0] = new JsonParser().parse(json).getAsJsonObject().get("order_id").getAsString();
                    }

                    public void onFailure(int code, String info) {
                    }

                    public void onFinish() {
                    }
                });
        // Idling the main looper lets the request's callbacks run before orderId[0] is read for
        // setOrderPaid.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CameraCloud.get().setOrderPaid(orderId[0]));
    }
}
