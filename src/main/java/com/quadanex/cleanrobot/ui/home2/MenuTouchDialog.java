/*
 * Dialog that closes the home screen's more menu on any touch event it receives. It returns false,
 * so the touch is not reported as consumed.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

class MenuTouchDialog extends Dialog {

    final ActivityHome2 home;

    MenuTouchDialog(ActivityHome2 home, Context context, int themeResId) {
        super(context, themeResId);
        this.home = home;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        home.dismissMoreDialog();
        return false;
    }
}
