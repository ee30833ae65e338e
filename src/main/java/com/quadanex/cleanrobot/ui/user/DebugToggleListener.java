/*
 * Handles a long press on the About logo by setting debug mode to false and saving that under
 * "isDebug"; returning false leaves the long click unconsumed.
 */
package com.quadanex.cleanrobot.ui.user;

import android.view.View;

import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.SpUtil;

class DebugToggleListener implements View.OnLongClickListener {
    final ActivityAbout about;

    DebugToggleListener(ActivityAbout about) {
        this.about = about;
    }

    @Override
    public boolean onLongClick(View view) {
        Constants.debugMode = false;
        SpUtil.putBoolean(about, "appConfigue", "isDebug", Constants.debugMode);
        return false;
    }
}
