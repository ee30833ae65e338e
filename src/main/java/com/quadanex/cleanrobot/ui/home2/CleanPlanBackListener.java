/*
 * Click handler that turns off delete visibility in the home room list adapter, shows showLayout,
 * hides hideLayout and then refreshes the list.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

class CleanPlanBackListener implements View.OnClickListener {
    final ActivityHome2 home;
    final LinearLayout showLayout;
    final LinearLayout hideLayout;

    CleanPlanBackListener(ActivityHome2 activityHome2, LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.home = activityHome2;
        this.showLayout = linearLayout;
        this.hideLayout = linearLayout2;
    }

    @Override
    public void onClick(View view) {
        this.home.roomListAdapter.setDeleteVisible(false);
        this.showLayout.setVisibility(View.VISIBLE);
        this.hideLayout.setVisibility(View.GONE);
        // The refresh comes after the flag change, so rows rebind with delete visibility already
        // off.
        this.home.roomListAdapter.notifyDataSetChanged();
    }
}
