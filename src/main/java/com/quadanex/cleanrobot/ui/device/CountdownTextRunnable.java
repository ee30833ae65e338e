/*
 * Draws one countdown tick on ActivityConfigTip's light tip text by appending the remaining
 * seconds in black, and enables checkLayout when the count reaches zero.
 */
package com.quadanex.cleanrobot.ui.device;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.quadanex.cleanrobot.R;

class CountdownTextRunnable implements Runnable {
    final ActivityConfigTip activity;

    final int times;

    CountdownTextRunnable(ActivityConfigTip activity, int times) {
        this.activity = activity;
        this.times = times;
    }

    @Override
    public void run() {
        String lightString = activity.getString(R.string.device_config_light_tip);
        // press is where the black span starts. At zero the whole text is black; for a nonzero
        // count only the appended suffix, such as " ( 3s )", is black.
        int press = 0;
        String time = " ( " + times + "s )";
        if (times == 0) {
            activity.checkLayout.setEnabled(true);
        } else {
            press = lightString.length();
        }
        lightString += time;
        SpannableString str = new SpannableString(lightString);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
        str.setSpan(span, press, lightString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.lightText.setText(str);
    }
}
