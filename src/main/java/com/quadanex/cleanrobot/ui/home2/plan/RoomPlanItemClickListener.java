/*
 * Handles a pick in the room plan list of ActivityPlanSetting. It hides the list, takes the tapped
 * RoomCleanPlan's id as roomPlanId, shows its title and marks it selected in the adapter. A null
 * entry stops after the list is hidden.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.R;
import com.mivevo.log.Logger;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

/**
 *房间子计划列表点击监听
 *
 */
class RoomPlanItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityPlanSetting setting;
    private final List roomPlans;

    RoomPlanItemClickListener(ActivityPlanSetting setting, List roomPlans) {
        this.setting = setting;
        this.roomPlans = roomPlans;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("ActivityPlanSetting", "onItemClick : " + position);
        setting.hideRoomPlanList();
        Object object = roomPlans.get(position);
        if (object == null) {
            return;
        }
        CleanPlanInfo.RoomCleanPlan planInfo = (CleanPlanInfo.RoomCleanPlan) object;
        setting.roomPlanId = planInfo.getRoomCleanPlanId();
        String planName = planInfo.getPlanName();
        // Id 1 shows the localized home_clean_plan_all string in place of the plan name; a plan
        // with id 4, for example, shows its own name.
        String title = setting.roomPlanId == 1 ?
                setting.context.getString(R.string.home_clean_plan_all) : planName;
        setting.roomPlanText.setText(title);
        setting.roomPlanAdapter.setSelected(setting.roomPlanId);
    }
}
