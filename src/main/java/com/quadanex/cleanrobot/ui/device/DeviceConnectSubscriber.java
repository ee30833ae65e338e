/*
 * RxJava source that runs the device-claim polling loop for ActivityDeviceConnect and emits
 * nothing. After a 2 s pause and re-enabling the chosen network, it repeats every 2 s while
 * lockPending is true. Until deviceIdFound it looks up the device id from the QR code serial;
 * after that it asks for control of the device. Each pass reads lockPending and deviceIdFound
 * again, and inside the loop only the missing-login branch clears lockPending.
 */
package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.mivevo.log.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class DeviceConnectSubscriber implements ObservableOnSubscribe<Integer> {

    final ActivityDeviceConnect activity;

    final String qrCode;

    DeviceConnectSubscriber(ActivityDeviceConnect activity, String qrCode) {
        this.activity = activity;
        this.qrCode = qrCode;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
        activity.sleepMillis(2000);
        // A negative selectedIndex skips re-enabling a network.
        if (activity.selectedIndex > -1) {
            activity.wifiHelper.enableNetworkById(activity.selectedIndex);
        }
        while (activity.lockPending) {
            Logger.log("ActivityDeviceConnect", "config -> startAddDevice while");
            if (!activity.deviceIdFound) {
                Logger.log("ActivityDeviceConnect", "config -> startAddDevice QR_code = " + qrCode + " AppCache.uid = " + AppState.mapId);
                // A negative mapId is filled from the cached uid in user_info. If that is also
                // missing (default -1), the loop stops and the login-expired path runs.
                if (AppState.mapId < 0) {
                    int uid = SpUtil.getInt2(activity, "user_info", "uid", -1);
                    Logger.log("ActivityDeviceConnect", "config -> cache uid = " + uid);
                    if (uid > -1) {
                        // After the uid is restored, the lookup waits for the next pass, one 2 s
                        // pause later.
                        AppState.mapId = uid;
                    } else {
                        activity.lockPending = false;
                        activity.handleLoginExpired();
                        break;
                    }
                } else {
                    Logger.log("ActivityDeviceConnect", "UserGetDeviceIDBySN QR_code : " + qrCode);
                    activity.debugLog = "UserGetDeviceIDBySN \n" + activity.debugLog;
                    NativeCaller.UserGetDeviceIDBySN(qrCode);
                }
            } else {
                Logger.log("ActivityDeviceConnect", "SelectedDeviceId AppCache.did : " + AppState.cleanMode);
                activity.debugLog = "获取设备控制权 \n" + activity.debugLog;
                NativeCaller.SelectedDeviceId(AppState.cleanMode);
            }
            activity.sleepMillis(2000);
        }
    }
}
