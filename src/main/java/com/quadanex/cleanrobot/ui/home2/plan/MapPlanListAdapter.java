/*
 * Backs the schedule list of ActivityPlanList with one row per PlanTimeInfo, showing its time,
 * weekday names and enable switch. setPlanList only swaps the list reference and does not notify,
 * so new rows show after notifyDataSetChanged. Each row's layout calls planList.editPlan with the
 * row position.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the map schedule list: start time, weekdays, and whether the schedule is on. A tap on
 * a row opens it in the setting screen.
 */
class MapPlanListAdapter extends BaseAdapter {

    private final ActivityPlanList planList;
    private final String[] weekdayNames;
    /**
     * Held by reference, not copied, so later changes to the caller's list show after the next
     * notify.
     */
    private List<PlanTimeInfo> plans = new ArrayList<>();

    MapPlanListAdapter(ActivityPlanList planList) {
        this.planList = planList;
        // Read once, with the same order as the setting screen's weekday boxes, so name i is bit
        // i.
        weekdayNames = planList.getResources().getStringArray(R.array.plan_weeks);
    }

    void setPlanList(List<PlanTimeInfo> plans) {
        this.plans = plans;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row is rebound in full below, so no value from its previous position remains.
        if (row == null) {
            row = LayoutInflater.from(planList).inflate(R.layout.plan_list_item, parent, false);
        }
        PlanTimeInfo info = plans.get(position);
        // dayTime is minutes since midnight; 510 shows as 08:30.
        int dayTime = info.getDayTime();
        ((TextView) row.findViewById(R.id.plan_item_time_text))
                .setText(String.format(Locale.US, "%02d:%02d", dayTime / 60, dayTime % 60));
        StringBuilder days = new StringBuilder();
        // 0x7f sets all seven bits, so every day shows as the daily text. Otherwise 34 (bits 1 and
        // 5) lists names 1 and 5, and the trailing space is trimmed.
        if (info.getWeekday() == 0x7f) {
            days.append(planList.getString(R.string.plan_daily));
        } else {
            for (int i = 0; i < weekdayNames.length; i++) {
                if ((info.getWeekday() & (1 << i)) != 0) {
                    days.append(weekdayNames[i]).append(' ');
                }
            }
        }
        ((TextView) row.findViewById(R.id.plan_item_summery_text)).setText(days.toString().trim());
        Switch enableSwitch = row.findViewById(R.id.plan_item_switch);
        enableSwitch.setChecked(info.getEnable() == 1);
        // The switch only shows the state; taps go to the row layout below.
        enableSwitch.setClickable(false);
        // A new listener is set on every bind, so a recycled row opens its current position.
        row.findViewById(R.id.plan_item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planList.editPlan(position);
            }
        });
        return row;
    }
}
