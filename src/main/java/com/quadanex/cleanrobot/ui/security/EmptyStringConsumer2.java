/*
 * Consumer whose accept discards each string; it keeps an activity reference that accept does not
 * read.
 */
package com.quadanex.cleanrobot.ui.security;

import io.reactivex.functions.Consumer;

class EmptyStringConsumer2 implements Consumer<String> {
    EmptyStringConsumer2(ActivitySecurityNew2 asn) {
        this.activity = asn;
    }

    @Override
    public void accept(String s) throws Exception {
    }

    private final ActivitySecurityNew2 activity;
}
