/*
 * A click clears mRequestMapList and sets the map icon to its grey image, with no dialog change or
 * native call.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;

import com.quadanex.cleanrobot.R;

class HomeMapIconClickListener implements View.OnClickListener {
    final ActivityHome2 home;

    HomeMapIconClickListener(ActivityHome2 activityhome2) {
        home = activityhome2;
    }

    @Override
    public void onClick(View view) {
        home.mRequestMapList = false;
        home.planImage.setImageResource(R.drawable.home_map_gray);
    }
}
