/*
 * Holds the plan activity as a Callback implementation that declares no methods of its own.
 */
package com.quadanex.cleanrobot.ui.security.plan;

class ActivityRefHolder implements lib.common.callback.Callback {
    private final ActivityPlanMonitoring2 activity;

    ActivityRefHolder(ActivityPlanMonitoring2 activity) {
        this.activity = activity;
    }
}
