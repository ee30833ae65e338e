/*
 * Enables ActivityFindPassword's confirm button while the untrimmed account text is longer than 5
 * characters, and clears its error tip on every change; the other two callbacks do nothing.
 */
package com.quadanex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class FindPasswordAccountWatcher implements TextWatcher {
    final ActivityFindPassword activity;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.clearErrorTip();
        // length() > 5 means at least 6 characters, so "12345" keeps the button disabled.
        activity.confirmButton.setEnabled(s.toString().length() > 5);
    }



    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    FindPasswordAccountWatcher(ActivityFindPassword activityFindPassword2) {
        activity = activityFindPassword2;
    }
}
