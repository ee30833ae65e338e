/*
 * Plays recorded video from a device full screen in landscape, with buttons for pause and play,
 * sound on and off, and a screenshot. onCreate fills deviceId, fileHandler and the seven-slot
 * progressTimes, either from an event's create_time string or from a device item and time extras.
 * onResume starts the replay view and plays from progressTimes, and onPause pauses and stops it.
 * Device callbacks arrive as EventBus events on the main thread, and a seek event overwrites
 * progressTimes so that a later resume continues from there. Bus registration is made in onCreate,
 * dropped in onStop and made again in onRestart.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.TestEvent;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.example.jjhome.network.entity.FileItem;
import com.example.jjhome.network.entity.ReplayFileList;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.video.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class ActivityHistoricalVideo extends BaseActivity {

    private LinearLayout videoLayout;
    private ImageView playImage, voiceImage, pictureImage;

    private boolean voiceOn = true;
    private boolean playing = true;
    private DeviceListItemBean deviceItem;
    private String deviceType;
    /**
     * The handler is given this activity. A wake-up event removes its messages with what 0, and
     * onStop clears all of its messages and callbacks.
     */
    Handler handler = new KeepAliveHandler(this);
    String deviceId;

    private int year, month, day;
    /**
     * Slots hold year, month, day, hour, minute, second and a seventh field, which this class sets
     * to 0 or hl2TimeArray fills. Indexes 0 to 5 are passed to replayPlay.
     */
    private final int[] progressTimes = new int[7];
    /**
     * This stays null when the activity is opened from an event, because only the device-item path
     * reads it from the extras. onResume checks for that null.
     */
    private int[] fileHandler;

    /**
     * Returns the current local time as fourteen digits, from the four-digit year down to the
     * second, and is used to name screenshots.
     */
    public static String showDeviceCtrlDialog() {
        SimpleDateFormat dateformat1 = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        return dateformat1.format(new Date(System.currentTimeMillis()));
    }

    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initData2() {
        super.initData2();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_historical_video);

        videoLayout = (LinearLayout) findViewById(R.id.security_historical_video_layout);
        playImage = (ImageView) findViewById(R.id.security_replay_img_play);
        voiceImage = (ImageView) findViewById(R.id.security_replay_img_voice);
        pictureImage = (ImageView) findViewById(R.id.security_replay_img_picture);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.security_replay_img_voice:
                // voiceOn starts true, so the first tap stops audio. The flag is flipped after
                // either branch.
                if (voiceOn) {
                    DeviceUtils.stopAudio();
                    ToastUtil.showToast(ActivityHistoricalVideo.this, "声音已经关闭");
                    voiceImage.setImageResource(R.drawable.icon_play_close_voice_pressed);
                } else {
                    DeviceUtils.startAudio();
                    voiceImage.setImageResource(R.drawable.security_center_voice_icon_selector);
                    ToastUtil.showToast(ActivityHistoricalVideo.this, "声音已经开启");
                }
                voiceOn = !voiceOn;
                break;
            case R.id.security_replay_img_play:
                // playing starts true because onResume has already started playback. Resuming
                // plays from progressTimes, which a seek event may have moved since the pause.
                if (playing) {
                    DeviceUtils.replayPause(deviceId);
                    playImage.setImageResource(R.drawable.icon_play);
                } else {
                    DeviceUtils.replayPlay(deviceId, fileHandler, progressTimes[0], progressTimes[1], progressTimes[2], progressTimes[3], progressTimes[4], progressTimes[5]);
                    playImage.setImageResource(R.drawable.icon_pause);
                }
                playing = !playing;
                break;
            case R.id.security_replay_img_picture:
                // The image is saved through saveImg under the given folder and name. The toast
                // builds the matching path on external storage with a .jpg suffix, and a separate
                // bus event later shows the save confirmation.
                String filename = "Screenshot_" + showDeviceCtrlDialog();
                DeviceUtils.saveImg("TaJiaRobot", filename);
                ToastUtil.showToast(ActivityHistoricalVideo.this, "保存文件路径：" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/TaJiaRobot/" + filename + ".jpg");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The three views must already be set by initData2, or these calls throw. onClick
        // dispatches on the view id.
        playImage.setOnClickListener(this);
        voiceImage.setOnClickListener(this);
        pictureImage.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // isEvent chooses where the start time comes from: an event's create_time string, or
        // integer extras that come with a device item and a file handle.
        boolean isEvent = intent.getBooleanExtra("isEvent", false);
        if (isEvent) {
            deviceId = intent.getStringExtra("deviceId");
            String createTimeStr = intent.getStringExtra("create_time");
            // Without create_time the method returns here, before the EventBus registration and
            // keepScreenOn, and progressTimes stays all zeros.
            if (TextUtils.isEmpty(createTimeStr)) return;
            // These are fixed offsets. Characters 0-3 are the year, 5-6 the month, 8-9 the day,
            // 11-12 the hour, 14-15 the minute and 17-18 the second, so parseInt of "07" gives 7.
            // A shorter string throws StringIndexOutOfBoundsException, and a non-digit field
            // throws NumberFormatException.
            String year_w = createTimeStr.substring(0, 4);//获取年
            String month_w = createTimeStr.substring(5, 7);//获取月
            String day_w = createTimeStr.substring(8, 10);//获取日
            String hour_w = createTimeStr.substring(11, 13);//获取时
            String minute_w = createTimeStr.substring(14, 16);//获取分
            String second_w = createTimeStr.substring(17, 19);//获取秒
            year = Integer.parseInt(year_w);
            month = Integer.parseInt(month_w);
            day = Integer.parseInt(day_w);
            progressTimes[0] = year;
            progressTimes[1] = month;
            progressTimes[2] = day;
            progressTimes[3] = Integer.parseInt(hour_w);
            progressTimes[4] = Integer.parseInt(minute_w);
            progressTimes[5] = Integer.parseInt(second_w);
            progressTimes[6] = 0;
            Log.e("ActivityHistoricalVideo", "onCreate: ----------------->   " + Arrays.toString(progressTimes));
        } else {
            Intent intent_pre = getIntent();
            deviceItem = (DeviceListItemBean) intent_pre.getSerializableExtra("device");
            // In this path the device extra must be present, or getDevice_id throws.
            deviceId = deviceItem.getDevice_id();
            deviceType = deviceItem.getType();
            // A missing key yields null here and 0 from each getInt below.
            fileHandler = (int[]) intent_pre.getExtras().get("fileHandler");
            year = intent_pre.getExtras().getInt("Year");
            month = intent_pre.getExtras().getInt("Month");
            day = intent_pre.getExtras().getInt("Day");
            progressTimes[0] = year;
            progressTimes[1] = month;
            progressTimes[2] = day;
            progressTimes[3] = intent_pre.getExtras().getInt("Hour");
            progressTimes[4] = intent_pre.getExtras().getInt("Minute");
            // Two seconds are added with no carry, so a passed second of 59 gives 61.
            progressTimes[5] = intent_pre.getExtras().getInt("Second") + 2;
            progressTimes[6] = 0;
            Log.e("ActivityHistoricalVideo", "onCreate: ----------------->  false  progressTimes :" + Arrays.toString(progressTimes));
        }

        // This registration pairs with the unregister in onStop, and onRestart registers again, so
        // events reach onEventMainThread between these calls.
        EventBus.getDefault().register(this);
        keepScreenOn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each TestEvent. The action string picks the
     * branch, and every if compares against a different constant.
     */
    public void onEventMainThread(TestEvent event) {
        Log.d("ActivityHistoricalVideo", "onEventMainThread---->>>> event:" + event.get_string());
        if (event.get_string().equals("com.auvilink.updateState")) {
            Bundle bundle = event.get_bundle();
            if (bundle.getInt("clientState", 0) == 1) {
                String getid = bundle.getString("clientStrId");

                if (getid.equals(deviceId)) {
                }
            }
        }
        if (event.get_string().equals("com.auvilink.getreplay.success")) {
            // After a successful search, playback starts from the first file item's own handle and
            // time, not from progressTimes.
            if (ReplayFileList.Instant().GetSearchResult().fileItem.size() > 0) {
                FileItem fileItem = ReplayFileList.Instant().GetSearchResult().fileItem.get(0);
                Log.d("ActivityHistoricalVideo", "onEventMainThread---->>>>  MSG_GET_REPLAY_DATA:" + fileItem.toString());
                DeviceUtils.replayPlay(deviceId, fileItem.fileHandler, fileItem.getYear(), fileItem.getMonth(), fileItem.getDay(), fileItem.getHour(), fileItem.getMinute(), fileItem.getSecond());
            }
        }
        if (event.get_string().equals("com.auvilink.online.nums")) {
            Bundle bundle = event.get_bundle();
            String onlineDeviceId = bundle.getString("deviceId");
            int onlineNums = bundle.getInt("onlineNums");
            int maxNums = bundle.getInt("maxNums");
            Log.d("ActivityHistoricalVideo", "onEventMainThread---->>>> deviceId" + onlineDeviceId + " onlineNums:" + onlineNums + " maxNums:" + maxNums);
        }

        if (event.get_string().equals("com.auvilink.playing")) {
            Log.d("ActivityHistoricalVideo", "onEventMainThread---->>>>  ACTION_PLAYING");
        }

        if (event.get_string().equals("com.auvilink.short.success")) {
            Toast.makeText(this, "截屏成功", Toast.LENGTH_SHORT).show();
        }

        if (event.get_string().equals("com.auvilink.none_replay")) {
            //没有视频
            Toast.makeText(this, "没有视频文件", Toast.LENGTH_SHORT).show();
        }
        if (event.get_string().equals("com.auvilink.none_sdcard")) {
            Toast.makeText(this, "没有SD卡", Toast.LENGTH_SHORT).show();
        }

        if (event.get_string().equals("com.auvilink.replay.seek")) {
            Bundle bundle_src = event.get_bundle();
            // The seek position arrives as two ints, which hl2TimeArray expands into seven time
            // fields. Copying them into progressTimes makes the play button and onResume continue
            // from this point.
            int high = bundle_src.getInt("highTime");
            int low = bundle_src.getInt("lowTime");

            int[] timeArray = new int[7];
            DeviceUtils.hl2TimeArray(high, low, timeArray);
            System.arraycopy(timeArray, 0, progressTimes, 0, timeArray.length);
            Log.d("ActivityHistoricalVideo", "onEventMainThread---->>>>  year:" + timeArray[0] + " month:" + timeArray[1] + " day:" + timeArray[2] + " hour:" + timeArray[3] + " minute:" + timeArray[4] + " second:" + timeArray[5] + " msecond:" + timeArray[6]);
        }
        if (event.get_string().equals("com.auvilink.bell.wake.up")) {
            // Cancels pending messages with what 0 on the handler.
            handler.removeMessages(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Audio is stopped and voiceOn is cleared, so the next voice tap after returning starts
        // the audio.
        if (voiceOn) {
            DeviceUtils.stopAudio();
            voiceOn = !voiceOn;
        }
        // Playback is paused and then stopped. onResume calls startReplay again before playing.
        DeviceUtils.replayPause(deviceId);
        DeviceUtils.stopReplay(deviceId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // startReplay attaches playback to videoLayout, and onStop removes the layout's child
        // views.
        DeviceUtils.startReplay(deviceId, videoLayout, ActivityHistoricalVideo.this);

        // The first item only gates the call for an SD search; an event (no fileHandler) plays by
        // its time. Playback uses this activity's fileHandler and progressTimes.
        if (fileHandler == null || ReplayFileList.Instant().GetSearchResult().fileItem.size() > 0) {
            DeviceUtils.replayPlay(deviceId, fileHandler, progressTimes[0], progressTimes[1], progressTimes[2], progressTimes[3], progressTimes[4], progressTimes[5]);
            Log.i("ActivityHistoricalVideo", "ReplayActivity--> " + progressTimes[0] + " " + progressTimes[1] + " " + progressTimes[2] + " " + progressTimes[3] + " " + progressTimes[4] + " " + progressTimes[5]);
        }
        voiceImage.setImageResource(R.drawable.security_center_voice_icon_selector);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Passing null removes every pending message and callback, so none of them runs after the
        // activity stops.
        handler.removeCallbacksAndMessages(null);
        videoLayout.removeAllViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EventBus.getDefault().register(this);
    }
}
