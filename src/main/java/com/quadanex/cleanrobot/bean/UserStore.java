/*
 * Keeps one process-wide UserStore, created on first use. It copies a user's values into shared
 * AppState fields and writes a user's details through SpUtil. The nested User class carries a
 * default device id, a uid, a nickname, a session id and a password flag.
 */
package com.quadanex.cleanrobot.bean;

import android.content.Context;
import android.util.Log;

import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.SpUtil;

import java.util.Observable;

public class UserStore extends Observable{

    private static final String TAG = "UserStore";
    /**
     * Marked volatile so that a thread which sees a non-null reference also sees the fully built
     * object. The double-checked locking in getInstance depends on this.
     */
    private static volatile UserStore instance;

    public static UserStore getInstance() {

        // The outer check skips locking once the instance exists. The inner check, made under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {

            synchronized (UserStore.class) {
                if (instance == null) {
                    instance = new UserStore();
                }
            }
        }
        return instance;
    }


    public void changeUser(UserStore.User user) {
        if (user != null) {
            // Copies the uid into AppState.mapId and the session id into AppState.deviceName. A
            // null user changes neither field and only logs an error.
            AppState.mapId = user.getUid();
            AppState.deviceName = user.getSessionid();
        }else {
            Log.e(TAG, "user is null");
        }
    }

    public void saveUser(Context context,User user){
        // Writes four values into the user_info store under the keys uid, nickname, sessionid and
        // dftDev; isPwd is not saved. user must not be null, since nothing checks it before
        // user.uid is read.
        SpUtil.putInt(context, "user_info", "uid", user.uid);
        SpUtil.putString(context, "user_info", "nickname", user.nickname);
        SpUtil.putString(context, "user_info", "sessionid", user.sessionid);
        SpUtil.putLong(context, "user_info", "dftDev", user.dftDev);
    }
    public static class User{
        private long dftDev;
        private int uid;
        private String nickname;
        private String sessionid;
        private int isPwd;

        /**
         * dftDev arrives as an int and is widened to the long field. isPwd is left at 0.
         */
        public User(int dftDev, String nickname, String sessionid,int uid) {
            this.dftDev = dftDev;
            this.nickname = nickname;
            this.sessionid = sessionid;
            this.uid = uid;
        }

        public long getDftDev() {
            return dftDev;
        }

        public int getIsPwd() {
            return isPwd;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSessionid() {
            return sessionid;
        }

        public int getUid() {
            return uid;
        }

        public void setDftDev(long dftDev) {
            this.dftDev = dftDev;
        }

        public void setIsPwd(int isPwd) {
            this.isPwd = isPwd;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSessionid(String sessionid) {
            this.sessionid = sessionid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }


        @Override
        public String toString() {
            return "User{" +
                    "dftDev=" + dftDev +
                    ", uid=" + uid +
                    ", nickname='" + nickname + '\'' +
                    ", sessionid='" + sessionid + '\'' +
                    ", isPwd=" + isPwd +
                    '}';
        }
    }
}
