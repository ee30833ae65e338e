// Stand-in for the camera cloud client's callback (com.jjhome.master.http.OnConnListener): told
// the start, the reply body (or a failure) and the end of one request, on the main thread.
package com.jjhome.master.http;

public interface OnConnListener {
    void onStart();

    void onSuccess(String response);

    void onFailure(int code, String message);

    void onFinish();
}
