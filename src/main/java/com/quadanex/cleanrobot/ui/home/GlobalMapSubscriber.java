/*
 * Reads the raw map bytes from ActivityHome's map manager and writes them to the cache under the
 * name "globalMap". Null or zero-length data writes nothing. Subscribers get only this side
 * effect, because nothing is passed to the emitter.
 */
package com.quadanex.cleanrobot.ui.home;

import com.quadanex.cleanrobot.utils.CacheFileUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

class GlobalMapSubscriber implements ObservableOnSubscribe<ArrayList> {
    GlobalMapSubscriber(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void subscribe(ObservableEmitter<ArrayList> emitter) throws Exception {
        byte[] globalMap = home.mapManager.getRawData();
        if (globalMap != null && globalMap.length > 0) {
            CacheFileUtil.serializeToCache(globalMap, home.context, "globalMap");
        }
    }

    final ActivityHome home;
}
