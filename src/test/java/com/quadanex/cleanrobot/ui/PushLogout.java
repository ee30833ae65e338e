package com.quadanex.cleanrobot.ui;

/**
 * BaseActivity.logout signs out of the push server on a thread that clears the stored camera-cloud
 * sign-in half a second later; tests that log out wait for it, so it can't clear a later test's.
 */
public final class PushLogout {
    private PushLogout() {
    }

    public static void awaitFinish() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith("com.example.jjhome.network.ddpush.YeePushUtils")) {
                    thread.join(5000);
                    break;
                }
            }
        }
    }
}
