// Stand-in for the camera vendor's cloud client (com.jjhome.master.http.MasterRequest): each ms*
// call is answered by the in-process camera cloud (CameraCloud) with the JSON the real service
// sends, delivered to the listener on the main thread (onStart, onSuccess or onFailure, onFinish).
package com.jjhome.master.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MasterRequest {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final CameraCloud cloud = CameraCloud.get();

    public MasterRequest(Context context) {
        this.context = context;
    }

    private interface Call {
        String run();
    }

    private void answer(final OnConnListener l, final Call call) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    call.run();
                    return;
                }
                l.onStart();
                String body;
                try {
                    body = call.run();
                } catch (RuntimeException e) {
                    l.onFailure(500, String.valueOf(e.getMessage()));
                    l.onFinish();
                    return;
                }
                l.onSuccess(body);
                l.onFinish();
            }
        });
    }

    public void msGetWifiConfigResult(String appKey, String token, final String userId, final String configCode,
                                      OnConnListener l) {
        answer(l, () -> cloud.wifiConfigResult(userId, configCode));
    }

    public void msAddDevice(final String userId, final String userPwd, final String deviceId, final String devicePass,
                            final String type, final String alias, String token, OnConnListener l) {
        answer(l, () -> cloud.addDevice(userId, userPwd, deviceId, devicePass, type, alias));
    }

    public void msDeleteDevice(final String userId, final String userPwd, final String deviceId, String token,
                               OnConnListener l) {
        answer(l, () -> cloud.deleteDevice(userId, userPwd, deviceId));
    }

    public void msDeviceList(final String userId, final String userPwd, String token, OnConnListener l) {
        answer(l, () -> cloud.deviceList(userId, userPwd));
    }

    public void msRequestEventList(String pushIp, final String userId, final String userPwd, final String deviceId,
                                   String token, final int page, final int size, OnConnListener l) {
        answer(l, () -> cloud.eventList(userId, userPwd, deviceId, page, size));
    }

    public void msModifyDeviceInfo(final String userId, final String userPwd, final String deviceId,
                                   final String devicePass, final String deviceName, String token, OnConnListener l) {
        answer(l, () -> cloud.modifyDevice(userId, userPwd, deviceId, devicePass, deviceName));
    }

    public void msQueryCloudVideo(final String userId, final String userPwd, final String deviceId, final String start,
                                  final String end, final int page, final int size, String token, OnConnListener l) {
        answer(l, () -> cloud.cloudVideos(userId, userPwd, deviceId, start, end, page, size));
    }

    public void msQueryCloudServiceStatue(final String userId, final String userPwd, String token,
                                          final String deviceId, OnConnListener l) {
        answer(l, () -> cloud.serviceStatus(userId, userPwd, deviceId));
    }

    public void msQueryAllOrder(String appKey, final int page, final String userId, final String userPwd,
                                String token, OnConnListener l) {
        answer(l, () -> cloud.allOrders(userId, userPwd));
    }

    public void msSubmitCloudOrder(String appKey, final int productId, final String deviceId, final String userId,
                                   final String userPwd, String token, OnConnListener l) {
        answer(l, () -> cloud.submitOrder(userId, userPwd, productId, deviceId));
    }

    public void msRequestProductList(final int type, final int page, final int size, OnConnListener l) {
        answer(l, () -> cloud.products(type, page, size));
    }

    public void msPayCloudOrder(final String appKey, final String orderId, final int payType, final String userId,
                                final String userPwd, String token, OnConnListener l) {
        answer(l, () -> cloud.payOrder(appKey, userId, userPwd, orderId, payType));
    }

    public void msQueryOrder(String appKey, final String orderId, int pageType, final String userId,
                             final String userPwd, String token, OnConnListener l) {
        answer(l, () -> cloud.queryOrder(userId, userPwd, orderId));
    }
}
