/*
 * Shows a row of square dots, one per page, with the selected one dark; setCount rebuilds the dots
 * and marks the first, and select only recolours them.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** One dot per map page of ActivityPlanMapSelect; the dot of the shown page is dark. */
public class PlanPageIndicator extends LinearLayout {

    public PlanPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setCount(int count) {
        removeAllViews();
        // 8 dp in pixels; at density 2 each dot is 16 px with 8 px on each side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        select(0);
    }

    void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the dots leaves them all light.
            getChildAt(i).setBackgroundColor(i == position ? Color.DKGRAY : Color.LTGRAY);
        }
    }
}
