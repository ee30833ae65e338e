/*
 * RxJava consumer that keeps the plan activity but ignores every value it accepts, so subscribing
 * with it only triggers the upstream work.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import io.reactivex.functions.Consumer;

class EmptyStringConsumer2 implements Consumer<String> {

    private final ActivityPlanMonitoring2 activity;

    EmptyStringConsumer2(ActivityPlanMonitoring2 activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String s) throws Exception {
    }
}
