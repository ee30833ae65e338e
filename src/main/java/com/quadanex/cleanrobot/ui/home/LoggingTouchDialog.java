/*
 * Dialog that logs under ActivityHome.TAG and dismisses itself on any touch reaching
 * Dialog.onTouchEvent, which gets touches no child view handled; returning false leaves the event
 * unconsumed.
 */
package com.quadanex.cleanrobot.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

import com.mivevo.log.Logger;

class LoggingTouchDialog extends Dialog {
    LoggingTouchDialog(ActivityHome home, Context context, int themeId) {
        super(context, themeId);
        this.home = home;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.info(ActivityHome.TAG, "onTouchEvent");
        dismiss();
        return false;
    }

    final ActivityHome home;
}
