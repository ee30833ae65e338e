/*
 * Handles a pick in the option list of ActivityPlanSetting. It hides the list, marks the row as
 * selected, stores the value at the same index of optionValues and shows the name at that index of
 * optionNames. For this, both lists must line up with the adapter rows index by index. Any pick
 * brings the first and second option controls back to full opacity and enables them.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.view.View;
import android.widget.AdapterView;

import com.mivevo.log.Logger;

/**
 * 选项列表点击监听
 *
 */
class PlanItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityPlanSetting setting;

    PlanItemClickListener(ActivityPlanSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("ActivityPlanSetting", "onItemClick : " + position);
        setting.hideOptionList();
        setting.optionAdapter.setSelected(position);
        setting.selectedOption = setting.optionValues.get(position);
        String title = setting.optionNames.get(position);
        setting.optionText.setText(title);
        setting.firstOptionImage.setAlpha(1.0f);
        setting.firstOptionText.setAlpha(1.0f);
        setting.firstOptionLayout.setEnabled(true);
        setting.secondOptionImage.setAlpha(1.0f);
        setting.secondOptionText.setAlpha(1.0f);
        setting.secondOptionLayout.setEnabled(true);
    }
}
