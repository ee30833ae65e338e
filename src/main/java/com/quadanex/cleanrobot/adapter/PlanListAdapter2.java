/*
 * Lists scheduled cleaning plans, each with a start time, a summary and an enable switch. getView
 * colors the row by its enable state and turns the minute-of-day value into HH:mm. It builds the
 * summary from the plan-mode label, the repeat flag and a weekday bit mask, then binds the click,
 * long-click and switch handlers. All handlers forward to a single PlanActionListener, which must
 * be set before the user can tap a row. Weekday names come from a string array loaded once in the
 * constructor and indexed by bit position.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.PlanMonitorInfo;

import java.util.ArrayList;

public class PlanListAdapter2 extends BaseAdapter {

    /**
     * A switch event carries the plan object after its enable value has been flipped; click and
     * long click carry the row index.
     */
    public interface PlanActionListener {
        public void onPlanSwitch(PlanMonitorInfo info);
        public void onPlanClick(int index);
        public void onPlanLongClick(int index);
    }

    private ArrayList<PlanMonitorInfo> plans;
    private Context context;
    /**
     * Loaded once; describeWeekdays indexes it from 0 to 6, so the array needs at least seven
     * entries.
     */
    private String[] weekdayNames;
    PlanActionListener actionListener;
    public PlanListAdapter2(Context context, ArrayList<PlanMonitorInfo> plans) {
        this.context = context;
        this.plans = plans;
        weekdayNames = context.getResources().getStringArray(R.array.plan_weeks);
    }

    @Override
    public int getCount() {
        // The list is used as given and must be non-null.
        return plans.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null; callers get a plan by its index through onPlanClick.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        PlanViewHolder planViewHolder;
        View planList = convertView;
        if (convertView == null) {
            planViewHolder = new PlanViewHolder();
            planList = LayoutInflater.from(context).inflate(R.layout.plan_list_item, null);

            planViewHolder.itemLayout = (RelativeLayout) planList.findViewById(R.id.plan_item_layout);
            planViewHolder.switchLayout = (RelativeLayout) planList.findViewById(R.id.plan_item_switch_layout);
            planViewHolder.timeText = (TextView) planList.findViewById(R.id.plan_item_time_text);
            planViewHolder.summaryText = (TextView) planList.findViewById(R.id.plan_item_summery_text);
            planViewHolder.enableSwitch = (Switch) planList.findViewById(R.id.plan_item_switch);

            planList.setTag(planViewHolder);
        } else {
            planViewHolder = (PlanViewHolder) convertView.getTag();
        }
        PlanMonitorInfo info = plans.get(i);

        // Enable value 1 means on; any other value is shown as off, in the shadow color.
        if (info.getEnable() == 1){
            planViewHolder.enableSwitch.setChecked(true);
            planViewHolder.timeText.setTextColor(context.getResources().getColor(R.color.text_show));
            planViewHolder.summaryText.setTextColor(context.getResources().getColor(R.color.text_show));
        } else {
            planViewHolder.enableSwitch.setChecked(false);
            planViewHolder.timeText.setTextColor(context.getResources().getColor(R.color.text_shadow));
            planViewHolder.summaryText.setTextColor(context.getResources().getColor(R.color.text_shadow));
        }

        String timetext;
        String summary;
        int time = info.getDayTime();
        // Example: a dayTime of 485 gives hour 8 and min 5, formatted as "08:05".
        int hour = time / 60;
        int min = time % 60;
        timetext = String.format("%02d:%02d",hour,min);

        summary = context.getString(R.string.history_clean_mode_plan)+ ", ";
        // A repeat value of 1 adds the repeat label before the days.
        if (info.getRepeat() == 1) {
            summary += context.getString(R.string.plan_repeat) + " ";
        }

        // 127 sets all seven weekday bits
        if (info.getWeekday()==127) {
            summary += context.getString(R.string.plan_daily);
        } else {
            // Any other mask lists the named days, so a mask of 0 leaves the summary ending in ",
            // ".
            summary += describeWeekdays(info);
        }

        planViewHolder.timeText.setText(timetext);
        planViewHolder.summaryText.setText(summary);

        // Handlers are rebound on every call because a recycled view would otherwise report an old
        // position or plan.
        bindListeners(planViewHolder, i);

        return planList;
    }

    /**
     * The index and the plan are captured when the row is bound. The switch area flips the plan's
     * enable value and reports the plan object, while the row reports its position.
     */
    private void bindListeners(PlanViewHolder planViewHolder, final  int i) {
        // Captured at bind time; the switch handler changes this same shared object.
        final PlanMonitorInfo info = plans.get(i);
        planViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setActionListener must run
                // before any click.
                actionListener.onPlanClick(i);
            }
        });
        planViewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long click, so no normal click follows it.
                actionListener.onPlanLongClick(i);
                return true;
            }
        });
        planViewHolder.switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips 1 to 0 and any other value to 1 on the shared object. This handler does
                // not touch the Switch widget, which is set from the enable value only when
                // getView draws the row again.
                info.setEnable(info.getEnable() == 1 ? 0 : 1);
                actionListener.onPlanSwitch(info);
            }
        });
    }

    private String describeWeekdays(PlanMonitorInfo info) {
        int weekdays = info.getWeekday();
        String summary = "";
        // bit i of the mask marks the i-th entry of weekdayNames
        for (int i = 0; i < 7; i++) {
            // Example: mask 5 (binary 101) has bits 0 and 2 set, giving weekdayNames[0] and
            // weekdayNames[2].
            if (1 == ((weekdays >> i) & 0x01)) {
                summary += (weekdayNames[i] + " ");
            }
        }
        // Drops the space added after the last name; an empty mask returns "".
        if (summary.endsWith(" ")) {
            summary = summary.substring(0, summary.length() - 1);
        }
        return summary;
    }

    public void setActionListener(PlanActionListener actionListener) {
        this.actionListener = actionListener;
    }

    class PlanViewHolder {
        RelativeLayout itemLayout;
        RelativeLayout switchLayout;
        TextView timeText;
        TextView summaryText;
        Switch enableSwitch;
    }

}
