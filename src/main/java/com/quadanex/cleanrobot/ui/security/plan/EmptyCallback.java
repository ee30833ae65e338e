/*
 * Holds an ActivityPlanMonitoring reference and adds no methods of its own to
 * MapDataParseListener.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import com.mivevo.view.MapDataParseListener;

class EmptyCallback implements MapDataParseListener {
   private final ActivityPlanMonitoring activity;

   EmptyCallback(ActivityPlanMonitoring activity) {
      this.activity = activity;
   }
}
