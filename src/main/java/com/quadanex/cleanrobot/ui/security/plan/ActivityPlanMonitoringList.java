/*
 * Lists the robot's monitoring plans and lets the user add, edit, switch and delete them.
 * initData2 builds the views and binds planList to a PlanListAdapter2. It then sends call 3532 for
 * the plan list and queries the cloud service status. Replies arrive in onNetJsonMessage, which
 * posts one result runnable per call id to the UI thread. parsePlanList refills planList in place
 * from the reply's taskList, and refreshView switches between the empty layout and the list. The
 * add button and a long click open an editor with request code 1, and a RESULT_OK return requests
 * the list again.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.quadanex.cleanrobot.adapter.PlanListAdapter2;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.bean.PlanMonitorInfo;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ByteConverter;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.utils.VersionUtil;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;
import com.mivevo.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ActivityPlanMonitoringList extends BaseActivity implements PlanListAdapter2.PlanActionListener
{
    RelativeLayout noPlanLayout;
    ListView planListView;
    private ImageView addImage;

    /**
     * Index into planList of the row last clicked. onPlanClick sets it, and showDeviceCtrlDialog
     * reads it once the user confirms the delete.
     */
    private int selectedPosition=0;
    /**
     * Shared with the adapter and with PlanListRefreshTask. It is cleared and refilled in place
     * and only assigned in initData2, so the adapter always sees this one instance.
     */
    ArrayList<PlanMonitorInfo> planList;
    PlanListAdapter2 planAdapter;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.plan_add_image) {
            // Caps the list at 16 plans: with 16 or more rows, the add button only shows the limit
            // toast.
            if (planAdapter.getCount() >= 16) {
                ToastUtil2.getInstance(context).showToast(getResources().getString(R.string.plan_limit));
                return;
            }
            Intent intent;
            // The editor class depends on VersionUtil's check of AppState.serialNumber. Request
            // code 1 lets onActivityResult reload the list when the editor returns RESULT_OK.
            if(VersionUtil.isMajorVersionAtLeastTwo(AppState.serialNumber)) {
                intent = new Intent(this, ActivityPlanMonitoring2.class);
            } else {
                intent = new Intent(this, ActivityPlanMonitoring.class);
            }
            startActivityForResult(intent, 1);
        }
    }
    /**
     * Sorts plans by dayTime in ascending order. For example, dayTime 300 against 900 gives -600,
     * so the 300 plan sorts first.
     */
    public class PlanTimeComparator implements Comparator<PlanMonitorInfo> {
        @Override
        public int compare(PlanMonitorInfo planMonitorInfo, PlanMonitorInfo t1) {
            return planMonitorInfo.getDayTime()-t1.getDayTime();
        }
    }


    @Override
    protected void initData2() {
        super.initData2();
        this.setContentView(R.layout.activity_plan_monitoring_list);

        noPlanLayout = (RelativeLayout) findViewById(R.id.plan_none_layout);
        addImage = (ImageView) findViewById(R.id.plan_add_image);
        planListView = (ListView) findViewById(R.id.plan_list_view);

        // Created only when absent, so the adapter built below and the refresh task share the same
        // list.
        if (planList == null) {
            planList = new ArrayList<>();
        }
        Logger.log("AcPlanMonitoringList", "mPlanList : " + planList.size());
        planAdapter = new PlanListAdapter2(this, planList);
        planAdapter.setActionListener(this);
        planListView.setAdapter(planAdapter);

        // Shows the empty layout before the 3532 reply arrives. The views and adapter above must
        // be assigned first, because PlanListRefreshTask reads them.
        refreshView();

        requestPlanList();

        queryCloudStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleById(R.string.security_plan_monitoring);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the native layer for the order patrol task on every resume, including the first one
        // after creation.
        NativeCaller.DeviceMapIDGetOrderPatrolTask();
    }

    final void requestPlanList() {
        // Call 3532 carries no parameters; onNetJsonMessage dispatches its reply.
        NativeCallHelper.getInstance().sendRequest(context, 3532, null);
    }

    final void parsePlanList() {
        try {
            JsonObject jsonObject=response.getInfo();
            // When info or its taskList is absent or null, the list keeps its old entries and only the view is refreshed.
            if (jsonObject == null || jsonObject.isJsonNull() || !jsonObject.has("taskList") || jsonObject.get("taskList").isJsonNull())
            {
               refreshView();
                return;
            }
            JsonArray mTaskList = jsonObject.get("taskList").getAsJsonArray();
            // Cleared only after taskList is known to be present. A reply with an empty array
            // therefore empties the list and shows the empty layout.
            planList.clear();
            if (mTaskList.size() <= 0) {
               refreshView();
                return;
            }
            for (JsonElement element : mTaskList) {
                PlanMonitorInfo info = new Gson().fromJson(element, PlanMonitorInfo.class);
                ArrayList<PlanMonitorInfo.PatrolPoint> patrolPoints=info.getPatrolList();
                // Plans with a null or empty patrol list are dropped, so planList can be shorter
                // than taskList.
                if(patrolPoints!=null && patrolPoints.size()>0)
                {
                    planList.add(info);
                }
                Log.e("AcPlanMonitoringList", "parseTasklist:--->>> " + info.toString());
            }
            Collections. sort(planList, new PlanTimeComparator());
        }
        catch (Exception e) {
            Log.e("AcPlanMonitoringList", "parseTasklist: Exception-->>> "+e );
            // A parse failure part way through the loop leaves the list empty rather than half
            // filled.
            planList.clear();
            refreshView();
        }
        // Runs after a normal parse and also after the catch block.
        refreshView();
    }

    @Override
    public void onNetJsonMessage(int callId, String js) {
        super.onNetJsonMessage(callId, js);
        // Every result runnable reads response, so none is posted while it is null.
        if ( response == null)
            return;
        // runOnUiThread runs the task at once when already on the UI thread and otherwise queues
        // it there. Call 3534 answers the delete sent by showDeviceCtrlDialog.
        switch (callId) {
            case 3532:
                runOnUiThread(new SaveOnResultRunnable(this));
                break;
            case 3533:
                runOnUiThread(new PlanSetResultTask(this));
                break;
            case 3534:
                runOnUiThread(new PlanDeleteResultTask(this));
                break;
            default:
                break;
        }
    }
    private void savePlan(PlanMonitorInfo info) {
        Log.e("AcPlanMonitoringList", "saveMonitoringPlan : ---" + info);

        int orderid = info.getOrderid();

        int time = info.getDayTime();
        int repeat = info.getRepeat();
        int enable = info.getEnable();
        int weeks = info.getWeekday();

        // Builds a 22-byte header: bytes 0-3 hold a zero id, 4-7 orderid, 8-11 dayTime and 12-15
        // weekday. Bytes 16-19 are zero, byte 20 is enable and byte 21 is repeat. Each int's byte
        // order is whatever ByteConverter.intToBytes produces.
        byte[] byteEventIDData = new byte[4+18];

        byte[] idRaw = ByteConverter.intToBytes(0);
        System.arraycopy(idRaw, 0, byteEventIDData, 0, 4);
        byte[] orderId = ByteConverter.intToBytes(orderid);
        System.arraycopy(orderId, 0, byteEventIDData, 4, 4);

        //时间
        byte[] timeRaw = ByteConverter.intToBytes(time);
        System.arraycopy(timeRaw, 0, byteEventIDData, 8, 4);

        //星期
        byte[] weeksRaw = ByteConverter.intToBytes(weeks);
        System.arraycopy(weeksRaw, 0, byteEventIDData, 12, 4);

        byteEventIDData[16] = 0;
        byteEventIDData[17] = 0;
        byteEventIDData[18] = 0;
        byteEventIDData[19] = (byte) 0;

        // The casts keep only the low 8 bits of enable and repeat.
        byteEventIDData[20] = (byte) enable;//启用
        byteEventIDData[21] = (byte) repeat;//重复

        Logger.log("AcPlanMonitoringList", "savePlanTime -> mMapId : " + "" + ", mPlanId : " + "" + ", orderId : " + orderid +
                ", time : " + time + ", weeks : " + weeks + ", mCleanMode : " + "" + ", mPowerValue : " + "" +
                ", mWaterValue : " + "" + ", twice : " + 0 + ", enable : " + enable + ", repeat : " + repeat);

        // With 4-byte floats, each point takes 12 bytes (x, y and a fixed 1100.0f), so 120 bytes
        // hold ten points. Bytes after the last written point stay zero.
        byte[] patrolData = new byte[(120)];
        ArrayList<PlanMonitorInfo.PatrolPoint> patrolPoints=info.getPatrolList();
        // A null patrol list sends the point buffer untouched.
        if(patrolPoints!=null) {

            Log.e("AcPlanMonitoringList", "saveMonitoringPlanData: size."+patrolPoints.size()+" , "+ patrolPoints.toString());
            int dataType_dataLen=0;
            for(int i=0;i<patrolPoints.size();i++)
            {
                PlanMonitorInfo.PatrolPoint detail = patrolPoints.get(i);
                byte[] x = ByteConverter.floatToBytes(detail.getX());
                byte[] y = ByteConverter.floatToBytes(detail.getY());
                byte[] area = ByteConverter.floatToBytes(1100.0f);
                System.arraycopy(x, 0, patrolData, dataType_dataLen, x.length);
                dataType_dataLen += x.length;
                System.arraycopy(y, 0, patrolData, dataType_dataLen, y.length);
                dataType_dataLen += y.length;
                System.arraycopy(area, 0, patrolData, dataType_dataLen, area.length);
                dataType_dataLen += area.length;
            }
        }
        Log.e("AcPlanMonitoringList", "saveMonitoringPlanData: data.length= "+byteEventIDData.length+ " , " + patrolData.length);
        // PlanSetResultTask, which runs for call 3533, dismisses this loading view.
        showLoadingWithTimeout(BaseActivity.timeoutMillis);
        NativeCaller.DeviceMapIDAddOrderCleanPatrolTask(byteEventIDData, patrolData);
    }

    @Override
    public void onPlanClick(int position) {
        Logger.log("AcPlanMonitoringList", "onItemLongClick position : " + position);
        // A plain click records the row and asks to confirm deletion; the long-click handler below
        // opens the editor instead.
        selectedPosition=position;
        showDeleteConfirm();

    }
    @Override
    public void onPlanLongClick(int position) {
        // The tapped plan goes to the version-selected editor as the "PlanMonitorInfo" extra,
        // under request code 1.
        PlanMonitorInfo info = planList.get(position);
        Intent intent;
        if(VersionUtil.isMajorVersionAtLeastTwo(AppState.serialNumber)) {
            intent = new Intent(context, ActivityPlanMonitoring2.class);
            intent.putExtra("PlanMonitorInfo", info);
            startActivityForResult(intent, 1);
        }else{
            intent = new Intent(context, ActivityPlanMonitoring.class);
            intent.putExtra("PlanMonitorInfo", info);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onPlanSwitch(PlanMonitorInfo info) {
        // Switching a plan on or off resends the whole plan through savePlan.
        savePlan(info);
    }

    @Override
    protected void initView() {
        // onClick handles only the add image, the one view registered here.
        addImage.setOnClickListener(this);
    }

    public void showDeviceCtrlDialog() {

        PlanMonitorInfo info = planList.get(selectedPosition);

        // The delete request carries the order id as a string, its only parameter.
        List objList = NativeCallHelper.getInstance().createParamList();
        objList.add(info.getOrderid() + "");
        NativeCallHelper.getInstance().sendRequest(this, 3534, objList);
    }
    private void showDeleteConfirm() {
        TextDialog dialog = new TextDialog(this);

        dialog.create();
        dialog.setTitle(getResources().getString(R.string.note));
        dialog.setCancelable(false);
        dialog.setMessage(getResources().getString(R.string.plan_sure_delete_plan));
        // OK goes through DeletePlanClickListener to showDeviceCtrlDialog; cancel is given a null
        // listener.
        dialog.addPositiveButton(getResources().getString(R.string.ok), new DeletePlanClickListener(this));
        dialog.setNegativeButton(getResources().getString(R.string.cancel), null);
        dialog.reshow();
    }
    private void refreshView() {
        // Always posted with runOnUiThread, so callers need not already be on the UI thread.
        runOnUiThread(new PlanListRefreshTask(this));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both editors are started with request code 1; only a RESULT_OK return reloads the list
        // from the device.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            requestPlanList();
        }
    }
    //查询云服务状态
    private void queryCloudStatus() {
        // The stored credentials default to empty strings when absent. They go, with
        // AppState.deviceIp, to the cloud status query, whose reply CloudStatusListener turns into
        // AppState.isOverseas.
        String userId = SharePrefUtil.getString("userId", "");
        String userPwd = SharePrefUtil.getString("userPwd", "");
        String userToken = SharePrefUtil.getString("userToken", "");
        RobotApplication.sMasterRequest.msQueryCloudServiceStatue(userId, userPwd, userToken, AppState.deviceIp, new CloudStatusListener(this));
    }
}
