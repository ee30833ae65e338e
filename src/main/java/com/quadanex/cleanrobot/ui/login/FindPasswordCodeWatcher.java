/*
 * Enables ActivityFindPasswordCode's next button while the untrimmed code text is longer than 5
 * characters, and clears its error tip on every change; the other two callbacks do nothing.
 */
package com.quadanex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

class FindPasswordCodeWatcher implements TextWatcher {
    final ActivityFindPasswordCode activity;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.clearErrorTip();
        // length() > 5 means at least 6 characters, so a five-digit code keeps the button
        // disabled.
        activity.nextButton.setEnabled(s.toString().length() > 5);
    }



    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    FindPasswordCodeWatcher(ActivityFindPasswordCode activityFindPasswordCode) {
        activity = activityFindPasswordCode;
    }
}
