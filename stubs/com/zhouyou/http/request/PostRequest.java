/*
 * Stand-in for EasyHttp's PostRequest (com.zhouyou.http.request): one POST with a request body,
 * sent with okhttp on an Rx io thread; the answer (String, or Gson-parsed to the callback's type)
 * reaches the callback on the main thread.
 */
package com.zhouyou.http.request;

import android.util.Log;

import com.google.gson.Gson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest {
    private final String url;
    private RequestBody body;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest requestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public <T> Disposable execute(final CallBack<T> callBack) {
        final EasyHttp http = EasyHttp.getInstance();
        final String fullUrl = http.resolve(url);
        final RequestBody requestBody = body != null ? body
                : RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "");
        callBack.onStart();
        return Observable.fromCallable(new java.util.concurrent.Callable<String>() {
            @Override
            public String call() throws Exception {
                IOException last = null;
                for (int attempt = 0; attempt <= http.getRetryCount(); attempt++) {
                    if (attempt > 0) {
                        Thread.sleep(http.getRetryDelay() + (long) (attempt - 1) * http.getRetryIncreaseDelay());
                    }
                    Request request = new Request.Builder().url(fullUrl).post(requestBody).build();
                    try (Response response = http.getOkHttpClient().newCall(request).execute()) {
                        String text = response.body() != null ? response.body().string() : "";
                        http.log("POST " + fullUrl + " -> " + response.code() + " " + text);
                        if (!response.isSuccessful()) {
                            throw new ApiException("HTTP " + response.code(), response.code());
                        }
                        return text;
                    } catch (IOException e) {
                        http.log("POST " + fullUrl + " failed: " + e);
                        last = e;
                    }
                }
                throw last;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String text) {
                        T value;
                        try {
                            value = convert(text, callBack);
                        } catch (Exception e) {
                            callBack.onError(new ApiException(e, -1));
                            callBack.onCompleted();
                            return;
                        }
                        callBack.onSuccess(value);
                        callBack.onCompleted();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        Log.w("EasyHttp", "request failed: " + t);
                        // Failures other than an HTTP status get code -1 here, where the library
                        // maps them to its own error codes.
                        callBack.onError(t instanceof ApiException ? (ApiException) t : new ApiException(t, -1));
                        callBack.onCompleted();
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(String text, CallBack<T> callBack) {
        Type type = String.class;
        Type superType = callBack.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            type = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        if (type == String.class) {
            return (T) text;
        }
        // The whole body is parsed as T. The library instead reads an ApiResult wrapper (code,
        // msg, data) and hands only its data to the callback.
        return new Gson().fromJson(text, type);
    }
}
