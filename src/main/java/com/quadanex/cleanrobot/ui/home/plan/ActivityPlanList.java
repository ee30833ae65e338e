/*
 * Shows timed plans in a list backed by the plans field, which the adapter reads directly, so
 * parseTaskList clears and refills that same list instead of replacing it. At startup plans comes
 * from the planTimeFile cache, and then message 3532 asks the native layer for the current list;
 * the reply is parsed on the UI thread, filtered, sorted by time of day and shown. Adding or
 * editing opens ActivityPlanSetting with request code 1, and an OK result triggers a new list
 * request. Saving sends 3018, whose success re-requests the list; deleting sends 3020, whose
 * success posts RemovePlanRunnable.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.PlanListAdapter;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.CacheFileUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityPlanList extends BaseActivity implements PlanListAdapter.PlanItemListener {

    /**
     * Orders plans ascending by dayTime, the minutes after midnight, so 480 (08:00) sorts before
     * 1230 (20:30); for values in 0..1439 the subtraction cannot overflow.
     */
    public class PlanTimeComparator implements Comparator<PlanTimeInfo> {

        @Override
        public int compare(PlanTimeInfo planTimeInfo, PlanTimeInfo planTimeInfo1) {

            int dayTime0 = planTimeInfo.getDayTime();
            int dayTime1 = planTimeInfo1.getDayTime();
            return dayTime0-dayTime1;
        }
    }

    private ImageView addImage;
    RelativeLayout noPlanLayout;
    ListView listView;

    /**
     * The same list instance is handed to the adapter in initData2, so changes here show up after
     * notifyDataSetChanged, and it should only be changed on the UI thread.
     */
    ArrayList<PlanTimeInfo> plans;
    PlanListAdapter adapter;
    /**
     * Set by onItemLongClick and read later by showDeviceCtrlDialog and removeSelectedPlan, so it
     * must still point at the same plan when the 3020 reply arrives.
     */
    private int selectedPosition = 0;

    /**
     * The position must still be in range, otherwise remove throws; the cache is rewritten with
     * the remaining plans before the view is redrawn.
     */
    final void removeSelectedPlan() {
        Logger.log(TAG, "onItemDelete position = " + selectedPosition);
        plans.remove(selectedPosition);
        CacheFileUtil.serializeToCache(plans, context, "planTimeFile");
        refreshView();
    }

    /**
     * Only the OK button sends a request, through DeletePlanClickListener; Cancel just closes the
     * dialog.
     */
    private void showDeleteDialog() {
        // 弹出提示框
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getResources().getString(R.string.note));
        dialog.setCancelable(false);
        dialog.setMessage(getResources().getString(R.string.plan_sure_delete_plan));
        dialog.addPositiveButton(getResources().getString(R.string.ok), new DeletePlanClickListener(this));
        dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Posted through runOnUiThread so that callers on any thread can use it.
     */
    final void refreshView() {
        runOnUiThread(new RefreshPlanViewRunnable(this));
    }

    /**
     * The reply comes back to onNetJsonMessage under 3532 and leads to parseTaskList.
     */
    private void requestPlanList() {
        List<String> strings = NativeCallHelper.getInstance().getParamList();
        strings.add(AppState.cleanMode + "");
        NativeCallHelper.getInstance().callNative(context, 3532, null);
    }

    private static final String TAG = "ActivityPlanList";
    /**
     * Builds a new list with one PlanTimeInfo per entry of info.devinfo[*].taskList, then sorts
     * it, caches it and posts it to the UI thread. A null info or an empty devinfo returns from
     * inside the try, so neither the cache nor plans change. A parse exception is logged, and
     * whatever was collected up to that point is still sorted, cached and posted.
     */
    private void parseDeviceInfo() {
        ArrayList<PlanTimeInfo> planTimeInfos = new ArrayList<>();
        try {
            JsonObject info = response.getInfo();
            if (info == null) {
                return;
            }
            JsonArray devinfo = info.get("devinfo").getAsJsonArray();
            if (devinfo.size() <= 0) {
                return;
            }
            for (JsonElement item : devinfo) {

                JsonArray taskList = item.getAsJsonObject().get("taskList").getAsJsonArray();

                Logger.log(TAG, "get device global info : " + devinfo.toString());
                for (JsonElement task : taskList) {
                    JsonObject object_itemData = task.getAsJsonObject();

                    PlanTimeInfo planTimeInfo = new Gson().fromJson(object_itemData, PlanTimeInfo.class);
                    planTimeInfos.add(planTimeInfo);
                }
            }
            Logger.log(TAG, "mPlanTimes : " + plans);
        } catch (Exception e) {
            Logger.logError(TAG, "parseData Exception", e);
        }
        Collections.sort(planTimeInfos, new PlanTimeComparator());
        CacheFileUtil.serializeToCache(planTimeInfos, context, "planTimeFile");
        // plans is refilled on the UI thread, because the adapter reads it.
        runOnUiThread(new ReplacePlansRunnable(this, planTimeInfos));
    }

    /**
     * Runs on the UI thread from ParseTaskListRunnable. A reply without taskList keeps the current
     * plans, and an empty taskList clears them. Only tasks without points are kept: of three tasks
     * where one has points, two are listed, sorted by dayTime. Any exception empties the list, and
     * every path ends in refreshView.
     */
    final void parseTaskList() {
        try {
            JsonObject msg = response.getInfo();
            if (msg == null || !msg.has("taskList")) {
                refreshView();
                return;
            }
            JsonArray taskList = msg.get("taskList").getAsJsonArray();
            plans.clear();
            if (taskList.size() <= 0) {
                refreshView();
                return;
            }
            for (JsonElement item : taskList) {
                PlanTimeInfo planTimeInfo = new Gson().fromJson(item, PlanTimeInfo.class);
                ArrayList<PlanTimeInfo.PatrolPoint> points = planTimeInfo.getPoints();
                if (points == null || points.size() <= 0) {
                    plans.add(planTimeInfo);
                }
                Log.e(TAG, "parseTasklist:--->>> " + planTimeInfo);
            }
            Collections.sort(plans, new PlanTimeComparator());
        } catch (Exception e) {
            Log.e(TAG, "parseTasklist: Exception-->>> " + e);
            plans.clear();
            refreshView();
        }
        refreshView();
        return;
    }

    // =================================================================================
    // override BaseActivity
    // =================================================================================
    @Override
    protected void initData2() {

        setContentView(R.layout.activity_plan_list);

        setTitleById(R.string.plan_title);

        noPlanLayout = findViewById(R.id.plan_none_layout);
        addImage = findViewById(R.id.plan_add_image);
        listView = findViewById(R.id.plan_list_view);

        // Shows the last known plans at once, before the 3532 reply; a null result is replaced by
        // an empty list so plans is never null.
        plans = CacheFileUtil.deserializeList(context, "planTimeFile");
        if (plans == null) {
            plans = new ArrayList<>();
        }
        Logger.log(TAG, "mPlanList : " + plans.size());

        adapter = new PlanListAdapter(this, plans);
        adapter.setPlanItemListener(this);

        listView.setAdapter(adapter);

        // Shows the cached content or the empty layout right away; requestPlanList then fetches
        // the live list.
        refreshView();

        requestPlanList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used by both the add button and onPlanEdit, so a confirmed save from
        // either one refetches the list.
        if (requestCode != 1) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        requestPlanList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.plan_add_image) {
            // At most 16 plans: with 16 already listed, a toast is shown and the setting screen
            // does not open.
            if (adapter.getCount() >= 16) {
                ToastUtil2.getInstance(context).showToast(getResources().getString(R.string.plan_limit));
                return;
            }
            Intent intent = new Intent(this, ActivityPlanSetting.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void initView() {
        addImage.setOnClickListener(this);
    }

    /**
     * Sends message 3020 with cleanMode and the order id of the plan at selectedPosition; the
     * delete dialog's OK button triggers this.
     */
    public void showDeviceCtrlDialog() {
        PlanTimeInfo timeInfo = plans.get(selectedPosition);
        List<String> strings = NativeCallHelper.getInstance().getParamList();
        strings.add(AppState.cleanMode + "");
        strings.add(timeInfo.getOrderId() + "");
        NativeCallHelper.getInstance().callNative(this, 3020, strings);
    }

    //
    // override PlanItemListener
    //
    @Override
    public void onSavePlan(PlanTimeInfo timeInfo) {
        savePlan(timeInfo);
    }

    @Override
    public void onPlanEdit(int position) {
        // Opens the setting screen in non-patrol mode with this plan, so it is prefilled and keeps
        // the plan's order id.
        PlanTimeInfo timeInfo = plans.get(position);
        Intent intent = new Intent(context, ActivityPlanSetting.class);
        intent.putExtra("Patrol", false);
        intent.putExtra("PlanTimeInfo", timeInfo);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onItemLongClick(int position) {
        Logger.log(TAG, "onItemLongClick position : " + position);
        selectedPosition = position;
        showDeleteDialog();
    }

    //
    // others
    //
    @Override
    public void onNetJsonMessage(int msgID, String message) {
        // The checks below read response after the superclass handler has run; a null response
        // means the message is ignored.
        super.onNetJsonMessage(msgID, message);
        if (response == null) {
            return;
        }
        // The 3020 and 3532 results are moved to the UI thread because they touch plans and views;
        // for 3532, ParseTaskListRunnable checks the result itself.
        switch (msgID) {
            case 3022:
                if (response.getResult() == 0) {
                    parseDeviceInfo();
                }
                break;
            case 3018:
                if (response.getResult() == 0) {
                    requestPlanList();
                }
                break;
            case 3020:
                if (response.getResult() == 0) {
                    runOnUiThread(new RemovePlanRunnable(this));
                }
                break;
            case 3532:
                runOnUiThread(new ParseTaskListRunnable(this));
                break;
            default:
                break;
        }
    }

    /**
     * Parameters go to 3018 in a fixed order: cleanMode, orderId, enabled, repeat, dayTime,
     * weekday. ActivityPlanSetting uses the same order. The flags are sent as text, so enable 1
     * and repeat 0 become "true" and "false". A null plan sends nothing.
     */
    private void savePlan(PlanTimeInfo plan) {
        Logger.log(TAG, "savePlan PlanTimeInfo : " + plan);
        if (plan == null) {
            return;
        }
        List<String> strings = NativeCallHelper.getInstance().getParamList();
        strings.add(AppState.cleanMode + "");
        strings.add(plan.getOrderId() + "");
        strings.add((plan.getEnable() == 1) + "");
        strings.add((plan.getRepeat() == 1) + "");
        strings.add(plan.getDayTime() + "");
        strings.add(plan.getWeekday() + "");
        NativeCallHelper.getInstance().callNative(this, 3018, strings);
    }
}
