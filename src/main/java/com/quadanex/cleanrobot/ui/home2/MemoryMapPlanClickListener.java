/*
 * Click handler that opens the room plan screen only after three checks, in this order. A stored
 * historyMapEnable of 0 shows the enable-memory-map tip. An mCleanable other than 1 shows the
 * complete-clean tip. A plan list with five or more entries shows the size limit tip. When all
 * three checks pass, it turns off delete visibility, restores the layouts, starts the room plan
 * screen with a null plan and resets the home map view.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.LinearLayout;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

class MemoryMapPlanClickListener implements View.OnClickListener {
    final ActivityHome2 home;
    final LinearLayout showLayout;
    final LinearLayout hideLayout;

    MemoryMapPlanClickListener(ActivityHome2 activityHome2, LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.home = activityHome2;
        this.showLayout = linearLayout;
        this.hideLayout = linearLayout2;
    }

    @Override
    public void onClick(View view) {
        if (SpUtil.getInt2(this.home.context, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(this.home.context).showToast(this.home.getString(R.string.home_enable_memory_map_tip));
        } else if (this.home.mCleanable != 1) {
            ToastUtil2.getInstance(this.home.context).showToast(this.home.getString(R.string.home_complete_clean));
        } else {
            List<CleanPlanInfo.RoomCleanPlan> list = this.home.roomListAdapter.getPlans();
            // A null list counts as empty. With 4 plans, 4 < 5 and the screen opens; with 5 plans
            // the branch is skipped and the limit toast shows.
            if (list == null || list.size() < 5) {
                this.home.roomListAdapter.setDeleteVisible(false);
                this.showLayout.setVisibility(View.VISIBLE);
                this.hideLayout.setVisibility(View.GONE);
                // Passes null for the plan, where the item click path passes the tapped plan.
                this.home.startRoomPlanActivity(this.home.mapText.getText().toString(), null);
                this.home.runOnUiThread(new HomeMapResetRunnable(this.home));
                return;
            }
            ToastUtil2.getInstance(this.home.context).showToast(this.home.getString(R.string.clean_plan_size_limit));
        }
    }
}
