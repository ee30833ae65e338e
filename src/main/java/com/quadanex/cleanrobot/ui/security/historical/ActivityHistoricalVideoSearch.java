/*
 * Lets the user pick a day and search either the camera's SD-card recordings or cloud recordings
 * for the device passed in the launching Intent, then lists the results and opens playback when a
 * row is tapped. When a device IP is known, onCreate starts SearchHandler's message-1 loop, which
 * polls the storage mode every 500 ms until StorageModeListener answers and sets sdMode. An SD
 * search starts the message-0 loop, which asks for replay data every second until a
 * "getreplay.success", "none_replay" or "none_sdcard" EventBus event stops it. A cloud search
 * sends one paged query, and CloudQueryListener shows its answer. The year, month and day fields
 * are shared with DateChangeListener and hold a 1-based month.
 */
package com.quadanex.cleanrobot.ui.security.historical;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.TestEvent;
import com.example.jjhome.network.entity.DeviceListItemBean;
import com.example.jjhome.network.entity.FileItem;
import com.example.jjhome.network.entity.ReplayFileList;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.VideoListAdapter;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.video.utils.SharePrefUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 安防 --> 安防历史视频
 *
 */
public class ActivityHistoricalVideoSearch extends BaseActivity {
    private static final String TAG = "ActivityVideoSearch";
    /**
     * Package-private so CloudQueryListener can hide the search form and show the result list once
     * results arrive.
     */
    LinearLayout searchLayout;
    private RelativeLayout cloudContainer;
    private RelativeLayout sdContainer;
    /**
     * StorageModeUpdater reads and writes these icons, together with sdMode, to show the device's
     * reported storage mode.
     */
    ImageView cloudIcon;
    ImageView sdIcon;
    Button searchButton;
    ListView resultList;
    private DatePicker datePicker;

    /**
     * Set from the launching device in onCreate, used to match updateState events and sent with
     * both kinds of search.
     */
    private String deviceId;
    private String deviceType;
    /**
     * FileItemClickListener forwards this object unchanged to the playback screen.
     */
    DeviceListItemBean device;
    //是否使用本地sd卡还是云存储
    boolean sdMode = true;

    /**
     * The selected date, kept with a 1-based month once initData2 finishes; DateChangeListener
     * rewrites all three fields on each picker change.
     */
    int year, month, day;
    //视频回放数据返回
    List<String> timeList;

    /**
     * Inflates the layout, binds the views and seeds the picker with today's date.
     */
    @Override
    protected void initData2() {
        super.initData2();
        setContentView(R.layout.activity_historical_video_search);
        searchLayout = (LinearLayout) findViewById(R.id.security_historical_search_layout);
        cloudContainer = (RelativeLayout) findViewById(R.id.security_historical_rl_video_cloud);
        sdContainer = (RelativeLayout) findViewById(R.id.security_historical_rl_video_sd);
        cloudIcon = (ImageView) findViewById(R.id.security_historical_iv_video_cloud);
        sdIcon = (ImageView) findViewById(R.id.security_historical_iv_video_sd);
        searchButton = (Button) findViewById(R.id.search_button);
        resultList = (ListView) findViewById(R.id.search_listview);
        datePicker = (DatePicker) findViewById(R.id.video_search_datepicker);


        Calendar calendar = Calendar.getInstance();
        // Recolours the picker's row dividers before the picker is initialised.
        tintDatePickerDividers(datePicker);


        // Calendar months are 0-based, which is what DatePicker.init expects, so this first read
        // goes straight to the picker.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(year, month, day, new DateChangeListener(this));
        // The fields are read again with a 1-based month to match DateChangeListener; on 5 March
        // the picker gets 2 while the field holds 3.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Click handler for the two storage-mode rows and the search button, all registered in
     * initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.security_historical_rl_video_cloud:
                // Tapping a row flips both icons and sdMode, so only one mode is shown as
                // selected.
                cloudIcon.setImageResource(R.drawable.selected);
                sdIcon.setImageResource(R.drawable.un_selected);
                sdMode = false;
                break;
            case R.id.security_historical_rl_video_sd:
                cloudIcon.setImageResource(R.drawable.un_selected);
                sdIcon.setImageResource(R.drawable.selected);
                sdMode = true;
                break;
            case R.id.search_button:
                if (sdMode) {//检索本地
                    // Posting message 0 with no delay starts SearchHandler's one-second replay
                    // polling, which runs until an EventBus result or onStop removes it.
                    handler.sendEmptyMessageDelayed(0, 0);
                    showLoadingWithTimeout(timeoutMillis);
                } else {//检索云存储
                    // Builds the query day as year-0month-day and lets dayRange turn its local
                    // start and end into UTC strings; for 2024, 3 and 5 this gives "2024-03-5".
                    String date = year + "-0" + month + "-" + day;
                    String[] split = dayRange(date);
                    showLoadingWithTimeout(timeoutMillis);
                    // Asks for page 1 with up to 15 entries; CloudQueryListener fills the list
                    // when the answer comes.
                    queryCloudVideo(split[0], split[1], 1, 15);
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleById(R.string.security_historical_video);
        // The launching Intent must carry a DeviceListItemBean under "device"; its id and type are
        // copied out here.
        device = (DeviceListItemBean) getIntent().getSerializableExtra("device");
        deviceId = device.getDevice_id();
        deviceType = device.getType();
        // Registered here and in onRestart and unregistered in onStop, so events arrive between
        // onCreate and onStop and again after a restart.
        EventBus.getDefault().register(this);
        timeList = new ArrayList<>();
        // The storage-mode poll needs the device IP; without one, sdMode keeps its default and the
        // SD row stays selected.
        if (!TextUtils.isEmpty(AppState.deviceIp)) {
            showLoadingWithTimeout(8000);
            handler.sendEmptyMessageDelayed(1, 0);
        }
    }


    /**
     * EventBus delivers device events here on the main thread, and each branch matches one event
     * string.
     */
    public void onEventMainThread(TestEvent event) {
        Log.d(TAG, "onEventMainThread---->>>> event:" + event.get_string());
        if (event.get_string().equals("com.auvilink.updateState")) {
            Bundle bundle = event.get_bundle();
            int StreamType = bundle.getInt("clientState", 0);
            // A clientState of 1 for this device triggers a replay query at once; updates for
            // other devices are ignored.
            if (StreamType == 1) {
                String strId = bundle.getString("clientStrId");
                if (strId.equals(deviceId)) {
                    handler.sendEmptyMessage(0);
                }
            }
        }
        if (event.get_string().equals("com.auvilink.getreplay.success")) {
            // The result has arrived, so the one-second polling loop is stopped first.
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            // When the result is empty, the loading dialog and the search form are left as they
            // are.
            if (ReplayFileList.Instant().GetSearchResult().fileItem.size() > 0) {
                List<FileItem> filelist;
                // 从ReplayFileList获取回放文件列表
                filelist = ReplayFileList.Instant().GetSearchResult().fileItem;
                // The list is cleared before it is filled so that repeated results do not stack;
                // each entry reads year-month-day-hour:minute:second.
                timeList.clear();
                Log.d(TAG, "onEventMainThread---->>>>   :" + filelist.size() + " , " + filelist);
                for (int i = 0; i < filelist.size(); i++) {
                    FileItem fileItem = filelist.get(i);
                    String s = fileItem.getYear() + "-" + fileItem.getMonth() + "-" + fileItem.getDay() + "-" + fileItem.getHour() + ":"
                            + fileItem.getMinute() + ":" + fileItem.getSecond();
                    timeList.add(s);
                }
                dismissLoadingAndCancelTimeout();
                // Swaps the form for the list; FileItemClickListener keeps the same filelist, so
                // row i maps to FileItem i.
                resultList.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                resultList.setAdapter(new VideoListAdapter(this, timeList));
                resultList.setOnItemClickListener(new FileItemClickListener(this, filelist));
            }
        }
        // This branch and the playing and replay.seek branches only write to the log.
        if (event.get_string().equals("com.auvilink.online.nums")) {
            Bundle bundle = event.get_bundle();
            String deviceId = bundle.getString("deviceId");
            int onlineNums = bundle.getInt("onlineNums");
            int maxNums = bundle.getInt("maxNums");
            Log.d(TAG, "onEventMainThread---->>>> " + "deviceId" + deviceId + " onlineNums:" + onlineNums + " maxNums:" + maxNums);
        }
        if (event.get_string().equals("com.auvilink.playing")) {
            Log.d(TAG, "onEventMainThread---->>>>  ACTION_PLAYING");
        }

        if (event.get_string().equals("com.auvilink.short.success")) {
            Toast.makeText(this, "截屏成功", Toast.LENGTH_SHORT).show();
        }
        // No files and no SD card both end the polling and the loading dialog and show a toast.
        if (event.get_string().equals("com.auvilink.none_replay")) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            dismissLoadingAndCancelTimeout();
            Toast.makeText(this, "没有视频文件", Toast.LENGTH_SHORT).show();
        }

        if (event.get_string().equals("com.auvilink.none_sdcard")) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            Toast.makeText(this, "没有SD卡", Toast.LENGTH_SHORT).show();
            dismissLoadingAndCancelTimeout();
        }
        // hl2TimeArray fills the 7-slot array from the two ints, and the slots are read as year
        // through millisecond for logging only.
        if (event.get_string().equals("com.auvilink.replay.seek")) {
            Bundle bundle = event.get_bundle();
            int HH = bundle.getInt("highTime");
            int LL = bundle.getInt("lowTime");

            int[] time = new int[7];
            DeviceUtils.hl2TimeArray(HH, LL, time);
            int year = time[0];
            int month = time[1];
            int day = time[2];
            int hour = time[3];
            int minute = time[4];
            int second = time[5];
            int msecond = time[6];
            Log.d(TAG, "onEventMainThread---->>>>  year:" + year + " month:" + month
                    + " day:" + day + " hour:" + hour + " minute:" + minute + " second:" + second + " msecond:" + msecond
            );
        }

    }

    /**
     * One SearchHandler drives both polling loops: what 0 asks for replay data and what 1 for the
     * storage mode.
     */
    Handler handler = new SearchHandler(this);
    // Set when onStop interrupts the storage-mode polling, so onRestart can resume it.
    private boolean storageModePending;

    /**
     * SearchHandler calls this every second; it sends this device's id with the current year,
     * 1-based month and day, and the answer returns as an EventBus event.
     */
    final void queryReplayData() {
        Log.d(TAG, "searchReplayData:" + deviceId + ", " + year + " , " + month + " , " + day);
        DeviceUtils.searchReplayData(deviceId, year, month, day);
    }

    /**
     * SearchHandler calls this every 500 ms; StorageModeListener stops the loop on the first
     * successful answer.
     */
    final void queryStorageMode() {
        Log.i(TAG, "searchRecordStorageModesearchRecordStorageMode: ");
        DeviceUtils.searchRecordStorageMode(AppState.deviceIp, new StorageModeListener(this));
    }

    /**
     * Cancels both loops and stops event delivery while the screen is hidden; only a pending
     * storage-mode poll is remembered, and a replay search is not resumed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            if (handler.hasMessages(1)) {
                storageModePending = true;
                handler.removeMessages(1);
            }
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers for events again and restarts the storage-mode poll if onStop cut it short.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        EventBus.getDefault().register(this);
        if (storageModePending) {
            storageModePending = false;
            handler.sendEmptyMessageDelayed(1, 0);
        }
    }

    /**
     * Wires the click targets and shows SD as the default mode, matching sdMode's initial value.
     */
    @Override
    protected void initView() {
        cloudContainer.setOnClickListener(this);
        sdContainer.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        cloudIcon.setImageResource(R.drawable.un_selected);
        sdIcon.setImageResource(R.drawable.selected);
    }

    /**
     * 获取当地时区转化的时间
     *
     * @param timezoneTime
     * @return
     */
    public static String toLocalTime(String timezoneTime) {
        SimpleDateFormat formatter;
        Date date = null;
        // Parses the time as local wall-clock and then adds the zone offset; at UTC+8, "2024-03-05
        // 02:00:00" becomes "2024-03-05 10:00:00".
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, date0 stays 0 and the result is the epoch shifted by the offset.
        long date0 = 0;
        try {
            date = formatter.parse(timezoneTime);
            date0 = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The offset is taken at the parsed instant, so daylight saving in force at that moment is
        // included.
        int gmt = TimeZone.getDefault().getOffset(date0);
        String localTime = formatter.format(date0 + gmt);
        return localTime;
    }

    /**
     * 获取 时间戳 = 00:00:00,23:59:59 的对照时间（以0时区为标准）
     *
     * @param timezoneTime
     * @return
     */
    private String[] dayRange(String timezoneTime) {
        SimpleDateFormat formatter;
        Date startDate = null;
        Date endDate = null;
        TimeZone gmt = TimeZone.getDefault();
        String startTime = null;
        String endTime = null;
        try {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            startDate = formatter.parse(timezoneTime + " 00:00:00");
            // Subtracting the offset turns local midnight into UTC; at UTC+8, 2024-03-05 00:00:00
            // becomes 2024-03-04 16:00:00.
            startTime = formatter.format(startDate.getTime() - gmt.getOffset(startDate.getTime()));

            endDate = formatter.parse(timezoneTime + " 23:59:59");
            // The end of the day maps the same way, to 2024-03-05 15:59:59 at UTC+8.
            endTime = formatter.format(endDate.getTime() - gmt.getOffset(endDate.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null instead of a partial pair.
            return null;
        }
        return new String[]{startTime, endTime};
    }


    /**
     * 查询云存储数据
     *
     * @param start      开始时间,时间精确到日
     * @param end        结束时间,时间精确到日
     * @param page_index 当前页
     * @param page_size  页码数量
     */
    private void queryCloudVideo(String start, String end, int page_index, int page_size) {

        // The stored user id, password and token are sent along with the query.
        String userId = SharePrefUtil.getString("userId", "");
        String userPwd = SharePrefUtil.getString("userPwd", "");
        String userToken = SharePrefUtil.getString("userToken", "");
        RobotApplication.sMasterRequest.msQueryCloudVideo(userId, userPwd, deviceId, start, end, page_index, page_size, userToken, new CloudQueryListener(this));
    }

    /**
     * Uses reflection to reach NumberPicker's private mSelectionDivider and replaces it with a
     * light grey ColorDrawable in each column; it expects the picker's first child to hold a
     * layout whose children are all NumberPickers.
     */
    private void tintDatePickerDividers(final DatePicker datePicker) {

        // date picker dividers
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout llSecond = (LinearLayout) llFirst.getChildAt(0);
        for (int i = 0; i < llSecond.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) llSecond.getChildAt(i);
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(Color.parseColor("#e6e6e6")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Stops scanning fields once the divider is set; reflection errors are only
                    // printed.
                    break;
                }
            }
        }
    }


}
