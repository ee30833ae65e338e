/*
 * Observable source that refreshes the clean plan's room list, waits one second, then emits a
 * single empty string. Downstream consumers therefore run only after that pause.
 */
package com.quadanex.cleanrobot.ui.home2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class CleanPlanSubscriber implements ObservableOnSubscribe<String> {

    final ActivityCleanPlan plan;

    CleanPlanSubscriber(ActivityCleanPlan plan) {
        this.plan = plan;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        plan.updateRoomList();

        plan.delay(1000L);
        emitter.onNext("");

    }
}
