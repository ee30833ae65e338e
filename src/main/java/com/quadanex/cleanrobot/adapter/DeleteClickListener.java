package com.quadanex.cleanrobot.adapter;

import android.view.View;

/**
 * Delete icon of a clean-plan row: deletes the plan at the position the row had when it was bound.
 */
class DeleteClickListener implements View.OnClickListener {
    final CleanPlanListAdapter adapter;
    final int position;

    DeleteClickListener(CleanPlanListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.deletePlan(position);
    }
}
