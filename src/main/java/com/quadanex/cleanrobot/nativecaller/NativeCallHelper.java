package com.quadanex.cleanrobot.nativecaller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the app's numbered commands (cmd + string parameters) on to the native layer. Replies come
 * back through BridgeService.MessageJniCallback. The handler runs on the main looper: screens post
 * their UI work to it.
 */
public class NativeCallHelper {
    private static volatile NativeCallHelper instance;
    private final Handler handler;

    private NativeCallHelper() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 13 (BaseActivity.kickoutCmd) only marks that a reply arrived; nothing to do.
            }
        };
    }

    public static NativeCallHelper getInstance() {
        if (instance == null) {
            synchronized (NativeCallHelper.class) {
                if (instance == null) {
                    instance = new NativeCallHelper();
                }
            }
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Sends command cmd with its parameters (null for none) to the native layer. */
    public void send(Context context, int cmd, List<String> params) {
        String[] args = params == null ? new String[0] : params.toArray(new String[0]);
        NativeCaller.CommonCall(cmd, args);
    }

    public void sendCommand(Context context, int cmd, List<String> params) {
        send(context, cmd, params);
    }

    public void sendRequest(Context context, int cmd, List<String> params) {
        send(context, cmd, params);
    }

    public void callNative(Context context, int cmd, List<String> params) {
        send(context, cmd, params);
    }

    /** A new, empty parameter list; callers add every field themselves. */
    public ArrayList<String> createArgs() {
        return new ArrayList<>();
    }

    public ArrayList<String> createParamList() {
        return createArgs();
    }

    public ArrayList<String> createParams() {
        return createArgs();
    }

    public ArrayList<String> getBaseParams() {
        return createArgs();
    }

    public ArrayList<String> getParamList() {
        return createArgs();
    }

    public ArrayList<String> getParams() {
        return createArgs();
    }

    public ArrayList<String> newParamList() {
        return createArgs();
    }

    public ArrayList<String> newParams() {
        return createArgs();
    }
}
