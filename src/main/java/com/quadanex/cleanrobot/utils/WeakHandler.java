package com.quadanex.cleanrobot.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-looper Handler whose callback is held through a weak reference, so a pending message does
 * not keep the callback's owner alive. The owner keeps the callback through this handler's field.
 */
public class WeakHandler {
    private final Handler.Callback callback;
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper(), new WeakCallback(callback));
    }

    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    static class WeakCallback implements Handler.Callback {
        private final WeakReference<Handler.Callback> ref;

        WeakCallback(Handler.Callback callback) {
            this.ref = new WeakReference<>(callback);
        }

        @Override
        public boolean handleMessage(Message msg) {
            Handler.Callback callback = ref.get();
            return callback != null && callback.handleMessage(msg);
        }
    }
}
