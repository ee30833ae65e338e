/*
 * Handles a tap in the plan name list: it closes the option dialog if present and applies the
 * tapped name to the map drawer and through applyPlanName with the stored option.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class PlanItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityCleanPlan plan;
	final List list;
	final byte option;

	PlanItemClickListener(ActivityCleanPlan activity, List list, byte option) {
		plan = activity;
		this.list = list;
		this.option = option;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		if (plan.optionDialog != null) {
			plan.optionDialog.dismiss();
		}
		// The entry at position i must be a String, or the cast throws.
		plan.mapDrawer.setPlanName((String) list.get(i));
		ActivityCleanPlan.applyPlanName(plan, (String) list.get(i), option);
	}
}
