package com.example.jjhome.network.entity;

/** Told the camera's reply to a settings command: the reply code (command + 1) and its result. */
public interface ISettingListener {
    void onSuccess(int cmd, Object result);

    void onFailure(String message);
}
