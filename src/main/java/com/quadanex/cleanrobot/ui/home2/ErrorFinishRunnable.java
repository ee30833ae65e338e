/*
 * Closes the given error screen when run, so the close can be handed around as a Runnable.
 */
package com.quadanex.cleanrobot.ui.home2;

import com.quadanex.cleanrobot.ui.home.ActivityError;

class ErrorFinishRunnable implements Runnable {
    final ActivityError activity;

    ErrorFinishRunnable(ActivityError activityerror) {
        activity = activityerror;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
