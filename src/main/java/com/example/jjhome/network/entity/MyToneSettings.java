/*
 * Shared single holder for a tone value and a reserve string. setResult replaces both under the
 * instance lock, and getResult returns a copy taken under the same lock, so callers cannot change
 * the stored values.
 */
package com.example.jjhome.network.entity;

public class MyToneSettings {
	public class ToneSettings {
		/**
		 * getResult reports -1 here until setResult has been called.
		 */
		public int tone = -1;
		public String reserve;
	}
	
	private ToneSettings mToneSettings;
	public static MyToneSettings myToneSettings = new MyToneSettings();  
	
	public static MyToneSettings Instant(){
		return myToneSettings;
	}
	
	public MyToneSettings() {
		mToneSettings = new ToneSettings();
	}
	
	public ToneSettings getResult() {
		ToneSettings localResult = new ToneSettings();
		synchronized (this) {
			localResult.tone = mToneSettings.tone;
			localResult.reserve = mToneSettings.reserve;
		}
		return localResult;
	}
	
	public void setResult(int tone, String reserve) {
		synchronized (this) {
			mToneSettings.tone = tone;
			mToneSettings.reserve = reserve;
		}
	}
}
