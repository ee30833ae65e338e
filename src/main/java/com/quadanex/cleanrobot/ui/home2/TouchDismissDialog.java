/*
 * Dialog that closes the home screen's power-mode dialog on any touch event it gets. It returns
 * false, so the event is not marked as consumed.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

class TouchDismissDialog extends Dialog {

    final ActivityHome2 home;

    TouchDismissDialog(ActivityHome2 home, Context context, int themeResId) {
        super(context, themeResId);
        this.home = home;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        home.dismissPowerModeDialog();
        return false;
    }
}
