/*
 * Stand-in for EasyHttp's SimpleCallBack (com.zhouyou.http.callback): a CallBack with empty
 * start/complete hooks.
 */
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
}
