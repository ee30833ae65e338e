/*
 * Edits and saves a patrol plan on a map drawn by MapDrawer. onCreate builds planTimeInfo and up
 * to ten patrol points from a PlanMonitorInfo extra, creates the map, starts a repeating timer
 * task and queries the record storage mode when AppState.deviceIp is set. The time row round-trips
 * through ActivityPlanSetting with request code 1, and the storage row opens a three-button
 * dialog. The save button packs the plan header and the map's NavigationMap points into byte
 * buffers for NativeCaller. Binary frames are queued to the map without its extra option, and
 * command 4015 cancels the timer.
 */
package com.quadanex.cleanrobot.ui.security.plan;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.jjhome.network.DeviceUtils;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.PlanMonitorInfo;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;
import com.quadanex.cleanrobot.dialog.SecurityDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home.plan.ActivityPlanSetting;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ByteConverter;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import app.robot.map.NavigationMap;
import app.robot.render.MapDrawer;
import com.mivevo.bean.PatrolInfo;
import com.mivevo.log.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityPlanMonitoring2 extends BaseActivity {

    private static final String TAG = "Robot/AcPlanMonitoring";

    private RelativeLayout timeLayout, storageLayout;
    private TextView timeText, saveText;
    TextView storageText;
    private FrameLayout mapContainer;
    /**
     * Created only in initMap; onCreate, saveMonitoringPlan and onBinaryMessage all call into it,
     * so those paths depend on initMap having run.
     */
    private MapDrawer mapView;

    /**
     * Stays null until a PlanMonitorInfo arrives in onCreate or ActivityPlanSetting returns a
     * result; saving is refused while it is null.
     */
    private PlanTimeInfo planTimeInfo;
    /**
     * The plan time split into hour and minute; both hold -1 until onCreate or onActivityResult
     * sets a time.
     */
    private int hour = -1, minute = -1, spare = -1;


    /**
     * Created as a pair in startTimer and cleared as a pair in showDeviceCtrlDialog; startTimer
     * schedules only when timerTask is null.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Points built in onCreate from the incoming plan, passed to the map by setPatrolList; null
     * when the plan has no points.
     */
    private List<PatrolInfo> patrolPoints;

    public ActivityPlanMonitoring2() {
    }

    /**
     * The dialog ignores touches outside it and offers cloud, SD and close buttons, each with a
     * listener that holds this activity and the dialog.
     */
    private void showStorageDialog() {
        SecurityDialog dialog = new SecurityDialog(this);
        dialog.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(getString(R.string.security_plan_monitoring_storage));
        dialog.setPositiveButton(getString(R.string.security_cloud_storage), new CloudStorageClickListener2(this, dialog), true);
        dialog.setButton3(getString(R.string.security_sd_storage), new SecondOptionClickListener(this, dialog), true);
        dialog.setNegativeButton(getString(R.string.security_setting_status_close), new FirstOptionClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Starts the loading indicator with timeoutMillis, then sends the mode to AppState.deviceIp;
     * the StorageSetListener2 receives both this activity and the requested mode.
     */
    final void setStorageMode(int ptr0) {
        Log.i("JJHomeSDK", "setRecordStorageMode-->   storageMode:  " + ptr0 + " ,AppCache.cameraId: " + AppState.deviceIp);
        showLoadingWithTimeout(timeoutMillis);
        DeviceUtils.setRecordStorageMode(ptr0, AppState.deviceIp, new StorageSetListener2(this, ptr0));
    }


    /**
     * Guarded by the null check, so the map is attached to mapContainer once. The Observable's
     * work is subscribed on an io thread, and its output is consumed on the main thread.
     */
    private void initMap() {
        if (mapView == null) {
            mapView = new MapDrawer();
            mapView.attachTo(context, mapContainer);
            mapView.setMapDataListener(new ActivityRefHolder(this));
            Observable.create(new DelayedEmitSubscriber(this)).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyStringConsumer2(this));

            mapView.setBackground((Drawable) null);
        }
    }

    /**
     * Builds a 22-byte header from planTimeInfo and a 120-byte point buffer from the map, then
     * sends both natively. It stops with a toast when no time is set or the map's patrol count is
     * below 1.
     */
    private void saveMonitoringPlan() {
        Log.e(TAG, "saveMonitoringPlan : ---");
        if (planTimeInfo == null) {
            ToastUtil2.getInstance(this).showToast(getString(R.string.security_plan_monitoring_setting_time));
            return;
        }

        int orderid = planTimeInfo.getOrderId();
        int dayTime = planTimeInfo.getDayTime();
        int repeat = planTimeInfo.getRepeat();
        int weeks = planTimeInfo.getWeekday();
        int times = 0;
        int enable_v1 = 1;

        // Each int takes the first four bytes of ByteConverter.intToBytes. With order 7, dayTime
        // 1200, weekday value 127 and repeat 0: bytes 4-7 hold 7, 8-11 hold 1200, 12-15 hold 127,
        // byte 20 is 1 and byte 21 is 0; the map id and bytes 16-19 are zero.
        byte[] data = new byte[22];
        // int mapid
        System.arraycopy(ByteConverter.intToBytes(0), 0, data, 0, 4);
        // int planid
        System.arraycopy(ByteConverter.intToBytes(orderid), 0, data, 4, 4);
        // int mtime
        System.arraycopy(ByteConverter.intToBytes(dayTime), 0, data, 8, 4);
        // int weeks
        System.arraycopy(ByteConverter.intToBytes(weeks), 0, data, 12, 4);
        // char cleanmode
        data[16] = 0;
        // char power
        data[17] = 0;
        // char waterlevel
        data[18] = 0;
        // char twice
        data[19] = (byte) times;
        // char enable
        data[20] = (byte) enable_v1;
        // char repeat
        data[21] = (byte) repeat;
        Logger.log(TAG, "savePlanTime -> mMapId : , mPlanId : , orderId : " + orderid + ", time : " + dayTime
                + ", weeks : " + weeks + ", mCleanMode : , mPowerValue : , mWaterValue : , twice : " + times + ", enable : " + enable_v1 + ", repeat : " + repeat);
        // mData
        // float pose_x
        // float pose_y
        // float patrolTime
        byte[] mData = new byte[120];
        List<NavigationMap> plandata = mapView.getPatrolList();
        // The patrol count from getPatrolListSize drives the emptiness check, while the loop
        // follows plandata.size().
        int count = mapView.getPatrolListSize();
        int offset = 0;
        // If getPatrolList returns null, the count check is skipped and the zero-filled buffer
        // still goes out.
        if (plandata != null) {
            Log.e(TAG, "saveMonitoringPlanData: size." + plandata.size() + " , " + plandata.toString());
            if (count < 1) {
                ToastUtil2.getInstance(context).showToast(getString(R.string.home_toast_set_point));
                return;
            }
            // 拿到所有的点信息
            for (int i = 0; i < plandata.size(); i++) {
                NavigationMap pointInfo = plandata.get(i);
                byte[] pose_x = ByteConverter.floatToBytes(pointInfo.getPoseX());
                byte[] pose_y = ByteConverter.floatToBytes(pointInfo.getPoseY());

                // A fixed patrol time of 1100.0f is written for every point.
                byte[] patrolTime = ByteConverter.floatToBytes(1100.0f);
                // pose_x
                System.arraycopy(pose_x, 0, mData, offset, pose_x.length);
                // The offset grows by each encoded length, keeping the fields contiguous.
                offset += pose_x.length;
                // pose_y
                System.arraycopy(pose_y, 0, mData, offset, pose_y.length);
                offset += pose_y.length;
                // patrolTime
                System.arraycopy(patrolTime, 0, mData, offset, patrolTime.length);
                offset += patrolTime.length;
            }
        }
        Log.e(TAG, "saveMonitoringPlanData: data.length= " + data.length + " , " + mData.length);
        showLoadingWithTimeout(timeoutMillis);
        NativeCaller.DeviceMapIDAddOrderCleanPatrolTask(data, mData);
    }

    /**
     * Queries the storage mode of AppState.deviceIp; onCreate calls this only for a non-empty
     * address.
     */
    private void searchStorageMode() {
        Log.i(TAG, "searchRecordStorageMode: ");
        DeviceUtils.searchRecordStorageMode(AppState.deviceIp, new StorageQueryListener2(this));
    }

    /**
     * 启动计时器，每5s执行一次
     */
    public void startTimer(int viewflag) {
        // Clears any earlier timer, so a new Timer and task are always created here; the task
        // first runs with no delay and is built with viewflag.
        showDeviceCtrlDialog();
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new GlobalMapDataTask(this, viewflag);
            timer.schedule(timerTask, 0, 5000);
        }

    }


    /**
     * Sets the layout and binds the views that onCreate, onActivityResult and initView use later.
     */
    @Override
    protected void initData2() {
        super.initData2();
        setContentView(R.layout.activity_plan_monitoring);

        timeLayout = (RelativeLayout) findViewById(R.id.plan_minitoring_time_layout);
        storageLayout = (RelativeLayout) findViewById(R.id.plan_minitoring_storage_layout);
        timeText = (TextView) findViewById(R.id.plan_minitoring_time_text);
        storageText = (TextView) findViewById(R.id.plan_minitoring_storage_text);
        saveText = (TextView) findViewById(R.id.plan_minitoring_save_text);
        mapContainer = (FrameLayout) findViewById(R.id.plan_minitoring_map);
    }


    /**
     * Only request code 1 with RESULT_OK and a non-null intent is handled. The PatrolData extra
     * replaces planTimeInfo, and a dayTime of 75 shows as 01:15.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1 || resultCode != RESULT_OK) return;
        if (data == null) return;

        planTimeInfo = (PlanTimeInfo) data.getExtras().get("PatrolData");
        Log.e(TAG, "onActivityResult: mPlanTimeInfo " + planTimeInfo);
        int dayTime = planTimeInfo.getDayTime();

        hour = dayTime / 60;
        minute = dayTime % 60;
        String time = String.format("%02d:%02d", hour, minute);
        timeText.setText(time);

    }

    /**
     * Serves the three views wired in initView; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plan_minitoring_time_layout:
                Intent intent = new Intent(this, ActivityPlanSetting.class);
                intent.putExtra("Patrol", true);
                intent.putExtra("PlanTimeInfo", planTimeInfo);
                startActivityForResult(intent, 1);
                break;

            case R.id.plan_minitoring_storage_layout:
                showStorageDialog();
                break;


            case R.id.plan_minitoring_save_text:
                saveMonitoringPlan();
                break;
        }

    }

    /**
     * A null intent ends setup before initMap, so the map, the timer and the storage query are
     * then never set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleById(R.string.security_plan_monitoring);
        Intent intent = getIntent();
        if (intent == null) return;
        PlanMonitorInfo planMonitorInfo = (PlanMonitorInfo) intent.getSerializableExtra("PlanMonitorInfo");
        if (planMonitorInfo != null) {
            // Only the four scheduling fields are copied; the points are collected into
            // patrolPoints below.
            planTimeInfo = new PlanTimeInfo();
            planTimeInfo.setDayTime(planMonitorInfo.getDayTime());
            planTimeInfo.setWeekday(planMonitorInfo.getWeekday());
            planTimeInfo.setOrderid(planMonitorInfo.getOrderid());
            planTimeInfo.setRepeat(planMonitorInfo.getRepeat());

            Log.i(TAG, "onCreate: mPlanTimeInfo " + planTimeInfo);
            // 设置巡逻时间
            int dayTime = planTimeInfo.getDayTime();
            // For example, a dayTime of 600 gives hour 10 and minute 0, shown as 10:00.
            hour = dayTime / 60;
            minute = dayTime % 60;
            String time = String.format("%02d:%02d", hour, minute);
            timeText.setText(time);

            // 设置点信息
            ArrayList<PlanMonitorInfo.PatrolPoint> patrolList = planMonitorInfo.getPatrolList();
            if (patrolList != null) {
                if (patrolList.size() > 0) {
                    patrolPoints = new ArrayList<>();
                    // Map patrol points are built from at most the first 10 entries of the received list.
                    for (int i = 0; i < Math.min(10, patrolList.size()); i++) {
                        PatrolInfo info = new PatrolInfo(null);
                        PlanMonitorInfo.PatrolPoint point = patrolList.get(i);
                        info.setX(point.getX());
                        info.setY(point.getY());
                        patrolPoints.add(info);
                    }
                }
            }
        }

        // mapView must exist before the setFlag and setPatrolList calls that follow.
        initMap();

        // Passed unchanged to GlobalMapDataTask through startTimer.
        int flag = 63743;
        startTimer(flag);
        mapView.setFlag(15, true);

        if (patrolPoints != null && patrolPoints.size() > 0) {
            mapView.setPatrolList(patrolPoints);
        }


        if (!TextUtils.isEmpty(AppState.deviceIp)) {
            searchStorageMode();
        }
    }

    /**
     * Stops the timer and cancels the loading timeout before the base class cleanup runs.
     */
    @Override
    protected void onDestroy() {
        showDeviceCtrlDialog();
        dismissLoadingAndCancelTimeout();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: DeviceMapIDGetOrderPatrolTask 获取预约巡逻点");
    }

    @Override
    protected void initView() {
        super.initView();
        timeLayout.setOnClickListener(this);
        storageLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    /**
     * Shows no dialog: it cancels the timer, which discards its scheduled task, and nulls both
     * fields so startTimer can start over.
     */
    public void showDeviceCtrlDialog() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
    }

    /**
     * 监听APP与机器人长连接消息
     *
     * @param cmd 命令字
     */
    @Override
    public void onNetJsonMessage(int cmd, String msg) {
        super.onNetJsonMessage(cmd, msg);
        Log.e(TAG, "NetMessage: " + cmd + " , " + msg);
        // response comes from the base class; when it is null, messages are only logged.
        if (response == null) return;

        switch (cmd) {
            // The handlers are posted with runOnUiThread, which runs them at once when the caller
            // is already on the UI thread.
            case 3532: {
                runOnUiThread(new CheckPatrolOrderRunnable(this));
            }
            break;
            case 3533: {
                runOnUiThread(new ShowSetResultRunnable(this));
                break;
            }
            default:
                break;
        }
    }

    /**
     * 监听 二进制数据
     * 地图部分
     */
    @Override
    public void onBinaryMessage(int cmd, byte[] ptr0, int ptr1) {
        super.onBinaryMessage(cmd, ptr0, ptr1);
        Logger.e(TAG, "NetBinaryMessage -> cmd : " + cmd + ", length : " + ptr1);
        // Each binary frame goes to the map first, with false as its third argument, whatever the
        // command.
        mapView.queueCommand(cmd, ptr0, false);

        switch (cmd) {
            case 4015: {
                // Command 4015 cancels the periodic task; only a new startTimer call restarts it.
                showDeviceCtrlDialog();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Blocks the calling thread; an interrupt is printed and swallowed, and the method returns.
     */
    void sleep(long mills) {
        try {
            Thread.sleep(mills);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
