/*
 * Sends app log records to the report server as JSON and keeps failed ones in the local
 * connect_info table so they can be retried. Work arrives as messages on a background
 * HandlerThread created by getInstance. Message 0 carries an error string that buildValues turns
 * into a fresh record. Message 1 reads every stored row back through the content resolver and
 * sends each one again. upload posts asynchronously with OkHttp; its callback stores a fresh
 * record when the send is not accepted and deletes a stored record once it is accepted, with the
 * fromLocal flag choosing between the two.
 */
package com.quadanex.cleanrobot.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.Constants;
import com.quadanex.cleanrobot.utils.SpUtil;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadHandler extends Handler {
    private Context context;

    /**
     * The same URI the provider matches to connect_info, used to query, insert and delete stored
     * logs.
     */
    private static final Uri LOG_URI = RobotProvider.CONTENT_URI;

    /**
     * Copied into both devsn and robot_id of every record that buildValues creates.
     */
    private String robotId = "";
    private String serialNo = "";

    private String appVersion;
    private static UploadHandler instance = null;

    public UploadHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i("RobotHandler", "handleMessage -> what : " + msg.what + ", obj : " + msg.obj);
        switch (msg.what) {
            case 0:
                // A message 0 without a string payload is dropped.
                if (msg.obj == null) return;
                ContentValues values = buildValues((String) msg.obj);
                try {
                    // Only exceptions from building or enqueueing the request are caught here;
                    // network and server failures are handled in upload's callback.
                    upload(values, false);
                } catch (Exception e) {
                    Log.e("RobotHandler", "upload Exception : ", e);
                }
                break;
            case 1:
                handleLocalLogs();
                break;
        }
    }

    /**
     * Handle the values of the local log.
     */
    private void handleLocalLogs() {
        Cursor cursor = null;
        try {
            // A null projection and a null selection read every stored row and every column.
            cursor = context.getContentResolver().query(LOG_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<ContentValues> cvList = getValuesList(cursor);
                uploadLocalLogs(cvList);
            } else {
                Log.i("RobotHandler", "cursor is null");
            }
        } catch (Exception e) {
            Log.e("RobotHandler", "handleInfo Exception : ", e);
        } finally {
            // Safe to close even while uploads are still running, because getValuesList has
            // already copied each row into ContentValues.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Builds one record in the column layout of connect_info; timesec is the current time in whole
     * seconds, and app_version joins the app name and the version name with a hyphen.
     */
    private ContentValues buildValues(String errorDetail) {
        ContentValues values = new ContentValues();
        values.put("uid", AppState.mapId);
        values.put("mfrs_id", Constants.bufferSize);
        values.put("devsn", "" + robotId);
        values.put("robot_id", "" + robotId);
        values.put("timesec", System.currentTimeMillis() / 1000);
        values.put("errstr", errorDetail);
        values.put("app_version", context.getString(R.string.app_name) + "-" + getAppVersionName());
        values.put("sys_version", Build.VERSION.RELEASE);
        values.put("model", Build.MODEL);
        // The phone user name stored under "mobile" in the "appConfigue" preferences; upload reads
        // the same key again for its auth header.
        values.put("username", SpUtil.getString2(context, "appConfigue", "mobile"));
        return values;
    }

    /**
     * The first call starts a HandlerThread and binds the handler to its looper, so handleMessage
     * and the upload setup run off the caller's thread. Later calls return the same handler and
     * ignore their context. If creation throws, null is returned and the next call tries again.
     */
    public static synchronized UploadHandler getInstance(Context context) {
        if (instance == null) {
            try {
                HandlerThread handlerThread = new HandlerThread(UploadHandler.class.getName());
                handlerThread.start();
                instance = new UploadHandler(handlerThread.getLooper(), context);
            } catch (Exception e) {
                Log.e("RobotHandler", "getInstance Exception ", e);
            }
        }
        return instance;
    }

    /**
     * Upload the connection time data
     */
    public void uploadConnectTimes(long connectTime, long step1Time, long step2Time, long step3Time,
                                   long connectSuccessTime, String connSsid, String reConnSsid, String cameraId, String apData) {
        Log.i("RobotHandler", "uploadMessage : " + connectTime + ", " + step1Time
                + ", " + step2Time + ", " + step3Time + ", " + connectSuccessTime);
        int step1 = 0, step2 = 0, step3 = 0, step4 = 0; /*The time consumed in seconds */
        // Each step runs from the previous recorded mark to the next one. The first missing mark
        // (a value of 0) ends the chain, and the remaining time up to connectSuccessTime goes to
        // that step, leaving the later steps at 0.
        if (step1Time > 0) {
            // For example, connectTime 1000, step1Time 3500, step2Time 0 and connectSuccessTime
            // 7200 give step1 = ceil(2.5) = 3 and step2 = ceil(3.7) = 4, so the payload starts
            // "003004000000".
            step1 = (int) Math.ceil((step1Time - connectTime) / 1000f);
            if (step2Time > 0) {
                step2 = (int) Math.ceil((step2Time - step1Time) / 1000f);
                if (step3Time > 0) {
                    step3 = (int) Math.ceil((step3Time - step2Time) / 1000f);
                    step4 = (int) Math.ceil((connectSuccessTime - step3Time) / 1000f);
                } else {
                    step3 = (int) Math.ceil((connectSuccessTime - step2Time) / 1000f);
                }
            } else {
                step2 = (int) Math.ceil((connectSuccessTime - step1Time) / 1000f);
            }
        } else {
            step1 = (int) Math.ceil((connectSuccessTime - connectTime) / 1000f);
        }
        // Each step is zero-padded to three digits, so the first twelve characters are four
        // fixed-width fields; the connect time is formatted in the device's default time zone.
        Message msg = obtainMessage(0, String.format("%03d", step1) + String.format("%03d", step2)
                + String.format("%03d", step3) + String.format("%03d", step4) + ",ConnTime->"
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(connectTime)) + ",ConnWifi->" + connSsid + ",ReConnWifi->" + reConnSsid
                + ",CameraId->" + cameraId + ",apData->" + apData);
        sendMessage(msg);
    }

    private String getAppVersionName() {
        if (!TextUtils.isEmpty(appVersion)) return appVersion;
        PackageManager packageManager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            appVersion = versionName;
        } catch (Exception e) {
            Log.e("RobotHandler", "getAppVersionName : ", e);
        }
        // Returns the cached field, which is still null if the package lookup threw; an empty
        // version name leaves the cache empty, so the lookup is repeated on the next call.
        return appVersion;
    }

    /**
     * insert values to database
     */
    final void insertValues(Uri uri, ContentValues values) {
        // Insert failures are only logged and are not retried.
        if (context == null) return;
        Log.i("RobotHandler", "insert values : " + values);
        try {
            context.getContentResolver().insert(uri, values);
        } catch (Exception e) {
            Log.i("RobotHandler", "insert Exception : " + e);
        }
    }

    private void uploadLocalLogs(List<ContentValues> list) {
        if (list == null || list.size() == 0) return;
        for (ContentValues tempValues : list) {
            try {
                upload(tempValues, true);
                // A one-second pause between sends; it spaces out only the start of each request,
                // because upload returns as soon as its call is enqueued.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Log.e("RobotHandler", "uploadLocalLog :", e);
            }
        }
    }
    /*
    Converts every row of the cursor into ContentValues.
	     */

    private List<ContentValues> getValuesList(Cursor cursor) {
        Log.i("RobotHandler", "getValuesList");
        // Returns null for an empty cursor, and an empty list if the cursor cannot move to its
        // first row.
        if (cursor == null || cursor.getCount() <= 0) return null;
        List<ContentValues> list = new ArrayList<>();
        if (!cursor.moveToFirst()) return list;
        do {
            // Every column is read as a string, so timesec reaches deleteValues as the same text
            // that is stored in the row.
            String uid = cursor.getString(cursor.getColumnIndex("uid"));
            String tinyId = cursor.getString(cursor.getColumnIndex("mfrs_id"));
            String sn = cursor.getString(cursor.getColumnIndex("devsn"));
            String robotId = cursor.getString(cursor.getColumnIndex("robot_id"));
            String timeSec = cursor.getString(cursor.getColumnIndex("timesec"));
            String message = cursor.getString(cursor.getColumnIndex("errstr"));
            String appVersion = cursor.getString(cursor.getColumnIndex("app_version"));
            String codeLine = cursor.getString(cursor.getColumnIndex("sys_version"));
            String model = cursor.getString(cursor.getColumnIndex("model"));
            String phone = cursor.getString(cursor.getColumnIndex("username"));

            ContentValues values = new ContentValues();
            values.put("uid", uid);
            values.put("mfrs_id", tinyId);
            values.put("devsn", sn);
            values.put("robot_id", robotId);
            values.put("timesec", timeSec);
            values.put("errstr", message);
            values.put("app_version", appVersion);
            values.put("sys_version", codeLine);
            values.put("model", model);
            values.put("username", phone);
            list.add(values);
        } while (cursor.moveToNext());
        return list;
    }

    /*
    Upload log
	     */
    private void upload(final ContentValues values, final boolean fromLocal) {
        Log.i("RobotHandler", "upload -> values : " + values);

        // A new client is built for each call, with 20-second connect, write and read timeouts.
        OkHttpClient okHttpClient = new OkHttpClient();

        OkHttpClient.Builder builder = okHttpClient.newBuilder();

        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        okHttpClient = builder.build();

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("systemVers", values.getAsString("sys_version"));
            jsonObject.put("sn", values.getAsString("devsn"));
            jsonObject.put("time", values.getAsString("timesec"));
            jsonObject.put("type", "3");
            jsonObject.put("content", values.getAsString("errstr"));
            jsonObject.put("username", values.getAsString("username"));
            jsonObject.put("phoneMode", "Android_" + values.getAsString("model"));
            jsonObject.put("appVers", context.getResources().getString(R.string.app_name) + "_" + "2.0.3");//写固定版本号
        } catch (JSONException e) {
            // A JSONException is only printed, and any fields already added are still sent.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(mediaType, String.valueOf(jsonObject));

        String userName = SpUtil.getString2(context, "appConfigue", "mobile");    //手机用户名

        // The authorization header is "#KEY#" followed by the hex MD5 of a fixed prefix joined to
        // the user name by "#".
        String mkey = "AUTH_SALT_PLACEHOLDER#" + userName;
        String md5 = md5(mkey);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(Constants.baseUrl + "/sweeper-report/app/log");
        requestBuilder.header("factoryId", Constants.bufferSize);
        requestBuilder.header("traceId", String.valueOf(System.currentTimeMillis()));
        requestBuilder.header("authorization", "#KEY#" + md5);
        requestBuilder.header("username", "" + userName);
        requestBuilder.post(body);

        Request request = requestBuilder.build();

        // The callback runs on an OkHttp thread, not on the handler thread, so insertValues and
        // deleteValues are called from there.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("RobotHandler", "onFailure -> values : " + values + "\n IOException : " + e);
                // Only fresh records are stored on failure; a stored record that fails again stays
                // in the table unchanged.
                if (!fromLocal) insertValues(LOG_URI, values);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String responseStr = response.body().string();
                Log.i("RobotHandler", "onResponse -> code : " + code + ", " + responseStr + ", values : " + values);
                try {
                    JSONObject json = new JSONObject(responseStr);
                    // Server code 0 means the record was accepted, so a stored record is then
                    // removed. Any other code, or a body that is not JSON with an int "code",
                    // causes a fresh record to be stored.
                    int retCode = json.getInt("code");
                    if (retCode == 0) {
                        if (fromLocal) deleteValues(LOG_URI, values);
                    } else {
                        if (!fromLocal) {
                            insertValues(LOG_URI, values);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("RobotHandler", "onResponse -> code JSONObject : " + "\n JSONException : " + e);
                    if (!fromLocal) {
                        insertValues(LOG_URI, values);
                    }
                }
            }
        });
    }

    /**
     * MD5 hex digest of the string.
     */
    public static String md5(String str) {

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            // getBytes uses the platform's default charset.
            digest.update(str.getBytes());
            byte[] byteData = digest.digest();

            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < byteData.length; i++) {
                //把它转为16进制
                int v = byteData[i];
                // Maps the signed byte range -128..127 to 0..255; for example, -1 becomes 255 and
                // prints as "ff".
                if (v < 0)
                    v += 256;
                // Pads values below 16 (for example, 10 becomes "0a"), so every byte gives two hex
                // digits and the digest is 32 characters long.
                if (v < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller's header reads "#KEY#null".
            return null;
        }
    }

    /*
    Deletes the local log rows whose "timesec" and "errstr" match the uploaded values.
	     */
    private void deleteValues(Uri uri, ContentValues values) {
        if (context == null) return;
        Log.i("RobotHandler", "deleteValues values : " + values);
        try {
            // Rows are matched on timesec and errstr only, so every stored row that shares both
            // values is removed together.
            String sqlSelection = "timesec" + "=? AND " + "errstr" + "=?";
            context.getContentResolver().delete(uri, sqlSelection,
                    new String[]{values.getAsString("timesec"), values.getAsString("errstr")});
        } catch (Exception e) {
            Log.i("RobotHandler", "deleteValues Exception : " + e);
        }
    }
}
