/*
 * RxJava consumer for string items that holds the security activity and ignores every value it
 * receives.
 */
package com.quadanex.cleanrobot.ui.security;

import io.reactivex.functions.Consumer;

class SecurityStringConsumer implements Consumer<String> {
  final ActivitySecurity activity;

  SecurityStringConsumer(ActivitySecurity security) {
        this.activity = security;
    }

    @Override
    public void accept(String str) throws Exception {
    }
}
