/*
 * Runnable that asks the native layer for the order patrol task again whenever the activity's
 * current response reports a nonzero result.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import com.quadanex.cleanrobot.nativecaller.NativeCaller;

class PatrolRetryTask implements Runnable {
      private final ActivityPlanMonitoring activity;

      PatrolRetryTask(ActivityPlanMonitoring activity) {
         this.activity = activity;
      }

      public void run() {
         if (this.activity.response.getResult() != 0) {
            NativeCaller.DeviceMapIDGetOrderPatrolTask();
         }

      }
}
