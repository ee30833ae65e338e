package com.quadanex.cleanrobot;

import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;

/** Where most tests begin: signed in to a fresh stand-in cloud, with one robot bound and picked. */
public final class SignedIn {
    private SignedIn() {
    }

    public static NativeCaller.Robot robot(String account, String serial) {
        RobotApplication.sLastStatus = 0;
        NativeCaller.reset();
        NativeCaller.Account user = NativeCaller.addAccount(account, "secret12");
        NativeCaller.Robot robot = NativeCaller.addRobot(account, serial);
        user.session = "session1";
        NativeCaller.NetworkInit("localhost", 1, "localhost", 1, false, "", "", "");
        NativeCaller.SetUserInfo(user.uid, user.session);
        AppState.cleanMode = robot.devid;
        return robot;
    }
}
