/*
 * Shared single holder for a video resolution string and frame rate. setResult writes both under
 * the instance lock, and getResult hands back a fresh copy taken under the same lock, so the two
 * values always come from one update.
 */
package com.example.jjhome.network.entity;

public class MyVideoDPI {	
	public class VideoDPIResult {
		public String resolution;
		public short frameRate;
	}

	public static MyVideoDPI myVideoDPI = new MyVideoDPI(); 
	VideoDPIResult mVideoDPI;

	public static MyVideoDPI Instant() {
		return myVideoDPI;
	}

	public MyVideoDPI() {
		mVideoDPI = new VideoDPIResult();
	}
	
	public VideoDPIResult getResult() {		
		VideoDPIResult localResult = new VideoDPIResult();
		
		synchronized (this)
		{
			localResult.resolution = mVideoDPI.resolution;
			localResult.frameRate = mVideoDPI.frameRate;
		}
		return localResult;
	}
	
	public void setResult(String resolution, short frameRate) {
		synchronized (this) {
			mVideoDPI.resolution = resolution;
			mVideoDPI.frameRate = frameRate;
		}
	}	

}
