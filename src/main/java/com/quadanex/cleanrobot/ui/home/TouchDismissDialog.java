/*
 * Dialog that dismisses itself on any touch reaching Dialog.onTouchEvent, which gets touches no
 * child view handled, and returns false without logging.
 */
package com.quadanex.cleanrobot.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

class TouchDismissDialog extends Dialog {
    TouchDismissDialog(ActivityHome home, Context context, int themeId) {
        super(context, themeId);
        this.home = home;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dismiss();
        return false;
    }

    final ActivityHome home;
}
