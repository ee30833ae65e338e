package com.quadanex.cleanrobot.bean;

import com.mivevo2.bean.CleanPlanInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A map the robot remembers, as the plan screens list it: its id, its name and its room clean
 * plans.
 */
public class MapInfo implements Serializable {
    private final int mapId;
    private final String mapName;
    private final List<CleanPlanInfo.RoomCleanPlan> planInfoList;

    public MapInfo(int mapId, String mapName, List<CleanPlanInfo.RoomCleanPlan> planInfoList) {
        this.mapId = mapId;
        this.mapName = mapName;
        this.planInfoList = planInfoList != null ? planInfoList : new ArrayList<CleanPlanInfo.RoomCleanPlan>();
    }

    public int getMapId() {
        return mapId;
    }

    public String getMapName() {
        return mapName;
    }

    public List<CleanPlanInfo.RoomCleanPlan> getPlanInfoList() {
        return planInfoList;
    }
}
