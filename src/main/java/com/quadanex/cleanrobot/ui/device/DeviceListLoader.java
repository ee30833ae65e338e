/*
 * Emits 0, writes BridgeService.sDevices to the cache under the name deviceList using the
 * activity's context, waits one second, then emits 1, all on the subscribing thread.
 */
package com.quadanex.cleanrobot.ui.device;

import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.utils.CacheFileUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

//设备列表保存到缓存中
class DeviceListLoader implements ObservableOnSubscribe<Integer> {

    private final ActivityDeviceConnect activity;

    DeviceListLoader(ActivityDeviceConnect activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
        e.onNext(0);
        CacheFileUtil.serializeToCache(BridgeService.sDevices, activity.context, "deviceList");
        activity.sleepMillis(1000);
        e.onNext(1);
    }
}
