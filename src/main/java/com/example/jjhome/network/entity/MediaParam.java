/*
 * Mutable holder for one media stream's parameters and data: channel and stream identifiers, start
 * time, bit rate, frame size, frame rate, duration, flags, and a payload byte array with a
 * separately stored length. It only stores what callers set and neither checks nor derives any
 * value.
 */
package com.example.jjhome.network.entity;

public class MediaParam {

	private short channel;
	private short streamId;
	private int startTime;
	
	private int bitRate;
	private int width;
	private int height;
	private int fps;
	private int duration;

	private short flags;
	private int length;
	private byte[] payload;

	/**
	 * Every number starts at 0 and the payload at null, so a getter returns 0 or null for anything
	 * never set.
	 */
	public MediaParam()
	{
		this.channel = 0;
		this.streamId = 0;
		this.startTime = 0;

		this.bitRate = 0;
		this.width = 0;
		this.height = 0;
		this.fps = 0;
		this.duration = 0;

		this.flags = 0;
		this.length = 0;
		this.payload = null;
	}
	
	public short getChannel() {
		return channel;
	}

	public short getStreamId() {
		return streamId;
	}

	public int getBitRate() {
		return bitRate;
	}

	public int getDuration() {
		return duration;
	}

	public int getStartTime() {
		return startTime;
	}
	
	public short getFlags() {
		return flags;
	}

	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getFps(){
		return fps;
	}
		
	public byte[] getPayload(){
		return payload;
	}
	
	public int getLength(){
		return length;
	}

	public void setChannel(short channel) {
		this.channel = channel;
	}
	public void setStreamId(short streamId){
		this.streamId = streamId;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setFps(int fps) {
		this.fps = fps;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}
	public void setDuration(int duration){
		this.duration = duration;
	}
	public void setFlags(short flags) {
		this.flags = flags;
	}
	/**
	 * Keeps the caller's array reference instead of copying it, and leaves length unchanged;
	 * length is set separately through setLength.
	 */
	public void setPayload(byte[] payload)
	{
		this.payload = payload;
	}

}
