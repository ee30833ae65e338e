/*
 * Handles a tap in the map drop-down of ActivityPlanSetting. It hides the list, makes the tapped
 * MapInfo the current map and resets the room plan choice. It then reloads the room plan list from
 * that map's plans, writing straight into the activity's fields. A null entry stops right after
 * the list is hidden.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.MapInfo;
import com.mivevo.log.Logger;

import java.util.List;

/**
 * 地图列表点击监听器
 */
class MapItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityPlanSetting setting;
    /**
     * Raw list read by adapter position; each non-null entry is cast to MapInfo.
     */
    private final List mapList;

    MapItemClickListener(ActivityPlanSetting setting, List mapList) {
        this.setting = setting;
        this.mapList = mapList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("ActivityPlanSetting", "onItemClick : " + position);
        setting.hideMapList();
        Object object = mapList.get(position);
        if (object == null) {
            return;
        }
        MapInfo mapInfo = (MapInfo) object;
        setting.mapId = mapInfo.getMapId();
        // Room plan id 1 is the entry that RoomPlanItemClickListener labels with the
        // home_clean_plan_all string, so a newly picked map starts on it.
        setting.roomPlanId = 1;
        setting.planInfoList = mapInfo.getPlanInfoList();
        setting.mapNameText.setText(mapInfo.getMapName());
        setting.roomPlanText.setText(setting.getString(R.string.home_clean_plan_all));
        setting.mapAdapter.setSelected(setting.mapId);
        setting.updateRoomPlanList(setting.planInfoList);
    }
}
