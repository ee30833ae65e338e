/*
 * Lists the robot's three consumables (side brush, filter, mop) and fills in their usage times
 * from the device. initData2 inflates the layout and builds consumablesList and its adapter. Every
 * onResume sends a request through NativeCaller. The reply with code 3516 writes three times into
 * the list by position, and ConsumablesRefresher then redraws it on the UI thread. Tapping a row
 * opens the detail screen through ConsumableItemClickListener, which reads this same
 * package-visible list.
 */
package com.quadanex.cleanrobot.ui.home2.consumables;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.ConsumablesListAdapter;
import com.quadanex.cleanrobot.bean.ConsumablesInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.mivevo.log.Logger;

import java.util.ArrayList;

public class ActivityConsumables extends BaseActivity {

    private ListView listView;
    ConsumablesListAdapter adapter;//耗材适配器
    ArrayList<ConsumablesInfo> consumablesList;//耗材list

    @Override
    protected void initView() {

    }

    private void loadConsumables() {
        // The reply handler closes this with dismissLoadingDialog whatever the result.
        startLoadingTimeout();
        //发送数据请求
        NativeCaller.DeviceGetConsumablesParams(AppState.cleanMode);//获取耗材信息
    }


    /**
     * 耗材列表：边刷，滤网，拖布
     */
    private void initList() {
        // The arrays below are parallel and indexed together, so they must keep the same length
        // and order. The reply handler also relies on this order: 0 is the side brush, 1 the
        // filter, 2 the mop.
        consumablesList = new ArrayList<>();
        int[] res = {R.drawable.consumables_side_brush, R.drawable.consumables_filter, R.drawable.consumables_mop};
        int[] consumablesType = {2, 3, 4};
        int[] totalTime = {200, 150, 100};
        String[] name = {getString(R.string.consumables_side_brush),
                getString(R.string.consumables_filter),
                getString(R.string.consumables_mop)};
        String des[] = {getString(R.string.consumables_side_brush_description),
                getString(R.string.consumables_filter_description),
                getString(R.string.consumables_mop_description)};

        // Only the filter gets a note. The empty strings make the detail screen hide its note
        // view.
        String notes[] = {"", getString(R.string.consumables_filter_note), ""};

        for (int i = 0; i < name.length; i++) {
            ConsumablesInfo consumables = new ConsumablesInfo();
            consumables.setType(consumablesType[i]);
            consumables.setName(name[i]);
            consumables.setResId(res[i]);
            consumables.setTotalTime(totalTime[i]);
            consumables.setDescription(des[i]);
            consumables.setNote(notes[i]);
            consumablesList.add(consumables);
        }
        adapter = new ConsumablesListAdapter(this, consumablesList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ConsumableItemClickListener(this));
    }

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_consumables);
        setTitleById(R.string.setting_consumables);
        listView = (ListView) findViewById(R.id.consumables_list_view);
        initList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so coming back from a reset on the detail screen shows fresh
        // values.
        loadConsumables();
    }

    @Override
    public void onNetJsonMessage(int what, String resultString) {
        super.onNetJsonMessage(what, resultString);
        // 耗材信息回复
        if (what == 3516) {
            dismissLoadingDialog();
            // response is read after the base handler above has run. A nonzero result leaves the
            // list untouched and skips the refresh.
            if (response.getResult() == 0) {
                try {
                    JsonObject cJsonObject = response.getInfo();
                    // All three values are read before any is stored. A missing key (Gson's get
                    // returns null, so getAsInt throws) or a non-numeric value therefore leaves
                    // every entry unchanged. Positions follow initList; for example, time[1] goes
                    // to the filter.
                    int[] time = {cJsonObject.get("side_brush_time").getAsInt(),
                            cJsonObject.get("filter_time").getAsInt(),
                            cJsonObject.get("dishcloth_time").getAsInt()
                    };
                    for (int i = 0; i < time.length; i++) {
                        if (i < consumablesList.size()) {
                            Logger.log("ActivityConsumables", "setUsageTime " + i + " time : " + time[i]);
                            consumablesList.get(i).setUsageTime(time[i]);
                        }
                    }
                } catch (Exception e) {
                    Logger.error("ActivityConsumables", "syncDeviceList Exception :", e);
                }
                // Runs even after a caught exception. runOnUiThread runs the refresher at once if
                // already on the UI thread, otherwise it posts it.
                this.runOnUiThread(new ConsumablesRefresher(this));
            }
        }
    }
}
