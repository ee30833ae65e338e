/*
 * Click handler on the menu screen that sends native command 2004 with no payload, sets result
 * code 1, then closes the screen.
 */
package com.quadanex.cleanrobot.ui.user;

import android.view.View;

import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;

class MenuClickListener implements View.OnClickListener {
    final ActivityMenu activity;

    MenuClickListener(ActivityMenu menu) {
        activity = menu;
    }

    @Override
    public void onClick(View view) {
        NativeCallHelper.getInstance().send(activity.context, 2004, null);
        // The result is set before finish so the launching activity receives code 1 when this
        // screen closes.
        activity.setResult(1);
        activity.finish();
    }
}
