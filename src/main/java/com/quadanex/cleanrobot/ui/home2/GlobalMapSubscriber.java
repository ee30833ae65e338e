/*
 * Observable source that writes the home map controller's global map bytes to the cache under the
 * name "globalMap".
 */
package com.quadanex.cleanrobot.ui.home2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

import com.quadanex.cleanrobot.utils.CacheFileUtil;

class GlobalMapSubscriber implements ObservableOnSubscribe<ArrayList> {

    final ActivityHome2 home;

    GlobalMapSubscriber(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList> emitter) throws Exception {
        byte[] globalMap = home.mapController.getGlobalData();
        // A null or zero-length array writes nothing, so the earlier cache is not replaced with
        // empty data.
        if (globalMap != null && globalMap.length > 0) {
            CacheFileUtil.serializeToCache(globalMap, home.context, "globalMap");
        }
    }
}
