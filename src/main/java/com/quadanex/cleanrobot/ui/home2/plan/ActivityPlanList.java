/*
 * Requests the robot's tasks with 3532 when opened and again whenever ActivityPlanSetting returns
 * RESULT_OK for request 1. parsePlanList splits the reply into planInfoList, holding every
 * non-patrol schedule in sorted order, and planItemList, holding those of this map, then posts
 * PlanListRefresher to the UI thread. Adding and editing both open ActivityPlanSetting with this
 * map and room plan; editing also passes the chosen schedule.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo.log.Logger;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The clean schedules of a memory map (firmware 2.x). ActivityHome2 opens it with the current
 * map ("MapId") and room plan ("PlanId"); new schedules start on that map and plan.
 */
public class ActivityPlanList extends BaseActivity {

    private static final String TAG = "ActivityPlanList2";

    RelativeLayout emptyLayout;
    ListView planListView;
    MapPlanListAdapter planAdapter;
    /** Every clean schedule of the robot (tasks without patrol points). */
    ArrayList<PlanTimeInfo> planInfoList = new ArrayList<>();
    /** The schedules of this map, as the list shows them. */
    ArrayList<PlanTimeInfo> planItemList = new ArrayList<>();

    /**
     * Stays -1 when no intent extra is given, and any value of 0 or below makes the list show
     * every schedule.
     */
    private int mapId = -1;
    /**
     * Room plan 1 is used when the intent carries no "PlanId".
     */
    private int roomPlanId = 1;

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_plan_list);
        setTitleById(R.string.plan_title);

        Intent intent = getIntent();
        if (intent != null) {
            mapId = intent.getIntExtra("MapId", -1);
            roomPlanId = intent.getIntExtra("PlanId", 1);
        }
        emptyLayout = findViewById(R.id.plan_none_layout);
        planListView = findViewById(R.id.plan_list_view);
        planAdapter = new MapPlanListAdapter(this);
        planListView.setAdapter(planAdapter);

        requestPlanList();
    }

    @Override
    protected void initView() {
        ImageView addImage = findViewById(R.id.plan_add_image);
        addImage.setOnClickListener(new PlanListClickListener(this));
    }

    private void requestPlanList() {
        NativeCallHelper.getInstance().callNative(context, 3532, null);
    }

    /** The add button: a new schedule on this map and room plan, 16 at most. */
    void onPlanButtonClick() {
        // The limit counts the robot's schedules on all maps: with 10 on this map and 6 on others,
        // adding is refused.
        if (planInfoList.size() >= 16) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.plan_limit));
            return;
        }
        Intent intent = new Intent(this, ActivityPlanSetting.class);
        intent.putExtra("MapId", mapId);
        intent.putExtra("PlanId", roomPlanId);
        startActivityForResult(intent, 1);
    }

    void editPlan(int position) {
        Intent intent = new Intent(this, ActivityPlanSetting.class);
        intent.putExtra("MapId", mapId);
        intent.putExtra("PlanId", roomPlanId);
        // Position indexes the filtered planItemList, so it matches the rows the list shows.
        intent.putExtra("PlanTimeInfo", planItemList.get(position));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a cancelled setting screen, leave the list unreloaded.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            requestPlanList();
        }
    }

    /** 3532: the robot's tasks; those with patrol points belong to the patrol screens. */
    private void parsePlanList() {
        ArrayList<PlanTimeInfo> plans = new ArrayList<>();
        try {
            JsonObject info = response.getInfo();
            // A reply without info or taskList gives two empty lists, which are still assigned and
            // shown.
            if (info != null && info.has("taskList")) {
                JsonArray taskList = info.get("taskList").getAsJsonArray();
                for (JsonElement item : taskList) {
                    PlanTimeInfo plan = new Gson().fromJson(item, PlanTimeInfo.class);
                    // Tasks with patrol points are left out.
                    if (plan.getPoints() == null || plan.getPoints().isEmpty()) {
                        plans.add(plan);
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway keeps the tasks parsed before it.
            Logger.logError(TAG, "parsePlanList", e);
        }
        // Sorted by PlanTimeInfo's own compareTo order, before filtering, so both lists keep that
        // order.
        Collections.sort(plans);
        planInfoList = plans;
        ArrayList<PlanTimeInfo> items = new ArrayList<>();
        for (PlanTimeInfo plan : plans) {
            // Example: with mapId 5 only schedules whose mapid is 5 are kept; with mapId -1 all
            // are kept.
            if (mapId <= 0 || plan.getMapid() == mapId) {
                items.add(plan);
            }
        }
        planItemList = items;
        // Both lists are replaced before the refresh is posted, so it sees the new lists.
        runOnUiThread(new PlanListRefresher(this));
    }

    @Override
    public void onNetJsonMessage(int msgID, String message) {
        super.onNetJsonMessage(msgID, message);
        if (response == null) {
            return;
        }
        // A non-zero result or any other message leaves the current lists unchanged.
        if (msgID == 3532 && response.getResult() == 0) {
            parsePlanList();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
