/*
 * Holds one lazily built, process-wide instance using double-checked locking; execute hands each
 * bell ID to CameraManager.weakUpBell on a cached thread pool, so the caller never waits for the
 * wake call.
 */
package com.example.jjhome.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceWakeUpTask {
    private ExecutorService mExecutor;
    /**
     * volatile lets threads that skip the lock see a fully constructed instance.
     */
    private static volatile DeviceWakeUpTask mInstance;
    private DeviceWakeUpTask() {
        mExecutor = Executors.newCachedThreadPool();
    }
    public static DeviceWakeUpTask getInstance() {
        if (mInstance == null) {
            synchronized (DeviceWakeUpTask.class) {
                if (mInstance == null)
                    mInstance = new DeviceWakeUpTask();
            }
        }
        return mInstance;
    }

    public void execute(final String bellId) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CameraManager.weakUpBell(bellId);
            }
        });
    }
}
