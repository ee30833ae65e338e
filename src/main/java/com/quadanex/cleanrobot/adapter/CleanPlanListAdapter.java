/*
 * Feeds a list of room clean plans into an AdapterView, one text row per plan with an optional
 * delete icon. The caller supplies the list and the selected plan id through setPlans, toggles the
 * icon with setDeleteVisible and registers a CleanPlanDeleteListener. getView reads all three of
 * these each time it draws a row. deletePlan turns a row position back into a plan id and hands it
 * to the listener. None of the setters calls notifyDataSetChanged, so the caller must do that
 * after changing state.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.mivevo.log.Logger;
import com.mivevo2.bean.CleanPlanInfo;

import java.util.List;

public class CleanPlanListAdapter extends BaseAdapter {
    private List<CleanPlanInfo.RoomCleanPlan> plans;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by every row: true shows the delete icon on all rows at once.
     */
    private boolean deleteVisible;
    private CleanPlanDeleteListener deleteListener;
    /**
     * Plan id drawn in the theme color; it is compared against each plan's getRoomCleanPlanId.
     */
    private int selectedPlanId;


    public CleanPlanListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<CleanPlanInfo.RoomCleanPlan> getPlans() {
        return plans;
    }

    @Override
    public int getCount() {
        return (plans == null) ? 0 : plans.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the plan; use getPlans().get(i) to get the
        // object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CleanPlanViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new CleanPlanViewHolder();
            // Rows are inflated once and then recycled through the tag. Every branch below
            // therefore sets both text and visibility, or a reused row would keep the previous
            // plan's state.
            view = inflater.inflate(R.layout.item_clean_plan_list, null);
            viewHolder.planText = (TextView) view.findViewById(R.id.item_clean_plan);
            viewHolder.deleteIcon = (ImageView) view.findViewById(R.id.item_clean_plan_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CleanPlanViewHolder) convertView.getTag();
            view = convertView;
        }

        CleanPlanInfo.RoomCleanPlan plan = plans.get(position);
        // A null entry or plan id 1 is shown with the fixed "all" label instead of its name.
        if (plan == null || plan.getRoomCleanPlanId() == 1) {
            viewHolder.planText.setText(context.getString(R.string.home_clean_plan_all));
        } else {
            viewHolder.planText.setText(plan.getPlanName());
        }

        if (deleteVisible) {
            viewHolder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteIcon.setVisibility(View.GONE);
        }

        // Null plans fall into the else branch, so they take the theme color just like the
        // selected plan.
        if (plan != null && plan.getRoomCleanPlanId() != selectedPlanId) {
            viewHolder.planText.setTextColor(context.getResources().getColor(R.color.text_black));
        } else {
            viewHolder.planText.setTextColor(context.getResources().getColor(R.color.text_theme));
        }

        // A new click handler is built on each bind so it carries the row's current position, not
        // the position the recycled view was first built for.
        viewHolder.deleteIcon.setOnClickListener(
               new DeleteClickListener(this, position));
        return view;
    }

    /**
     * Looks the plan up again at click time, so it reports the id of whatever plan is at that
     * position in the current list. Nothing is sent when no listener is set.
     */
    final void deletePlan(int position) {
        Logger.log("CleanPlanListAdapter", "deleteCleanPlan : "+ position );

        if (deleteListener != null) {
            CleanPlanInfo.RoomCleanPlan plan = plans.get(position);
            deleteListener.onDelete(plan.getRoomCleanPlanId());
        }
    }


    public void setPlans(List<CleanPlanInfo.RoomCleanPlan> plans, int selectedPlanId) {
        this.plans = plans;
        this.selectedPlanId = selectedPlanId;
    }

    public void setSelectedPlanId(int selectedPlanId) {
        this.selectedPlanId = selectedPlanId;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    public boolean isDeleteVisible() {
        return deleteVisible;
    }

    public void setDeleteListener(CleanPlanDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    class CleanPlanViewHolder {
        public TextView planText;
        public ImageView deleteIcon;
    }

    public interface CleanPlanDeleteListener {
        public void onDelete(int planId);
    }
}
