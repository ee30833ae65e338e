/*
 * Carries an event name, fixed at construction, and an optional Bundle, posted through EventBus.
 */
package com.example.jjhome.network;

import android.os.Bundle;

public class TestEvent {

	public TestEvent(String event){
		this.event = event;
	}
	private Bundle bundle;

	public Bundle get_bundle() {
		return bundle;
	}

	public void set_bundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public String get_string() {
		return event;
	}

	private String event;


}
