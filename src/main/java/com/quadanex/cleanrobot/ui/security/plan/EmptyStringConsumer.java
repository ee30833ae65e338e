/*
 * RxJava Consumer whose accept ignores every emitted string; it keeps an ActivityPlanMonitoring
 * reference but never uses it.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import io.reactivex.functions.Consumer;

class EmptyStringConsumer implements Consumer<String> {
    private final ActivityPlanMonitoring activity;

    EmptyStringConsumer(ActivityPlanMonitoring activity) {
        this.activity = activity;
    }

    public void accept(String s) throws Exception {
    }
}
