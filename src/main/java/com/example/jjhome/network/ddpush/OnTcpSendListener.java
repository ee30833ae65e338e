package com.example.jjhome.network.ddpush;

/** Told whether one TCP frame to the push server was written. */
public interface OnTcpSendListener {
    void onSucceed();

    void onFailed();
}
