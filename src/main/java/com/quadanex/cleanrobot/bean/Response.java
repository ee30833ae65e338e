/*
 * Holds one parsed reply packet: a command id, an int result, an error string, and the info body
 * kept undecoded as a Gson JsonObject.
 */
package com.quadanex.cleanrobot.bean;

import com.google.gson.JsonObject;

/**
*
*
*
*应答包结构：{
"cmdId":"%d",
"result":"%d",
"errstr":"%s",
"info":{ // 应答主内容
			…………
}
}
*/

public class Response {

	private int cmdId;
	private int result;
	private String errstr;
	private JsonObject info;

	public int getCmdId() {
		return cmdId;
	}

	public int getResult() {
		return result;
	}

	public String getErrstr() {
		return errstr;
	}

	public JsonObject getInfo() {
		return info;
	}

	public void setCmdId(int cmdId) {
		this.cmdId = cmdId;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setErrstr(String errstr) {
		this.errstr = errstr;
	}

	public void setInfo(JsonObject info) {
		this.info = info;
	}

	@Override
	public String toString() {
		// info prints through JsonObject's toString, which renders it as JSON text. A null info
		// prints as null.
		return "Response{" +
				"cmdId=" + cmdId +
				", result=" + result +
				", errstr='" + errstr + '\'' +
				", info=" + info +
				'}';
	}
}
