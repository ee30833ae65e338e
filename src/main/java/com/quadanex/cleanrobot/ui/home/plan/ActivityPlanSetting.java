/*
 * Lets the user pick a time of day, a repeat flag and weekdays for a new plan or for one passed in
 * as the PlanTimeInfo extra. initData2 finds the views. onCreate prefills hour, minute and the
 * checkboxes from the extra or from the clock, then builds the two wheels, whose listeners write
 * the selected index straight into hour and minute. Saving packs the weekdays into a bit mask and
 * the time into minutes after midnight. In patrol mode the plan goes back as the PatrolData
 * result; otherwise it is sent with 3018, and the screen closes with RESULT_OK after a 3018 reply
 * with result 0.
 */
package com.quadanex.cleanrobot.ui.home.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo.log.Logger;
import com.weidongjian.meitu.wheelviewdemo.view.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityPlanSetting extends BaseActivity {

    private TextView tipView;
    private TextView saveView;
    private Switch repeatSwitch;
    private LoopView hourLoop;
    private LoopView minuteLoop;

    private List<CheckBox> weekdayBoxes;

    /**
     * Package-private so that HourChangeListener and MinuteChangeListener can write the wheel
     * selections here.
     */
    int hour;
    int minute;

    private Intent intent;
    private boolean isPatrol = false;

    /**
     * Null for a new plan, which makes savePlanTime create a new order id.
     */
    private PlanTimeInfo planInfo;


    private void savePlanTime() {
        Log.e("ActivityPlanSetting", "savePlanTime");

        int weekDays = getWeekDays();
        // At least one weekday is required; a mask of 0 shows a toast and saves nothing.
        if (weekDays < 1) {
            ToastUtil2.getInstance(context).showToast(getResources().getString(R.string.plan_check_one_tip));
            return;
        }

        int orderId;
        if (planInfo == null) {
            // New plans take the current time in seconds as order id; editing sends the existing
            // id again.
            orderId = (int) (System.currentTimeMillis() / 1000);
        } else {
            orderId = planInfo.getOrderId();
        }
        // Minutes after midnight: 07:30 gives 7*60+30 = 450, which loadPlanFromIntent turns back
        // into 7 and 30.
        int plan_time = hour*60 + minute;
        boolean repeat = repeatSwitch.isChecked();
        // Patrol plans are not sent from here; they return to the caller as the PatrolData extra
        // with RESULT_OK.
        if (isPatrol) {
            PlanTimeInfo patrolPlanTimeInfo = new PlanTimeInfo();
            patrolPlanTimeInfo.setOrderId(orderId);
            patrolPlanTimeInfo.setRepeat(repeat ? 1: 0);
            patrolPlanTimeInfo.setDayTime(plan_time);
            patrolPlanTimeInfo.setWeekday(weekDays);

            Intent intent = new Intent();
            intent.putExtra("PatrolData", patrolPlanTimeInfo);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else {

            // Uses the same order as ActivityPlanList.savePlan; enabled is always sent as "true",
            // so saving here switches the plan on.
            List<String> strings = NativeCallHelper.getInstance().getParamList();
            strings.add(AppState.cleanMode + "");
            strings.add(orderId + "");
            strings.add(true + "");
            strings.add(repeat + "");
            strings.add(plan_time + "");
            strings.add(weekDays + "");
            NativeCallHelper.getInstance().callNative(this, 3018, strings);
        }
    }


    /**
     * The labels are zero-padded, "00" to "23" and "00" to "59", so a wheel's index equals the
     * hour or minute it shows. setInitPosition uses hour and minute, so they must be set before
     * this runs.
     */
    private void initLoopViews() {
        ArrayList<String> valueArrayList = new ArrayList<String>();
        for (int i = 0; i < 24; ++i) {
            if (i < 10) {
                valueArrayList.add("0" + i);
            } else {
                valueArrayList.add("" + i);
            }
        }
        hourLoop.setListener(new HourChangeListener(this));
        hourLoop.setItems(valueArrayList);
        hourLoop.setInitPosition(hour);
        hourLoop.setTextSize(20);
        hourLoop.setViewPadding(10, 0, 0, 10);

        ArrayList<String> valueArrayList1 = new ArrayList<String>();
        for (int i = 0; i < 60; ++i) {
            if (i < 10) {
                valueArrayList1.add("0" + i);
            } else {
                valueArrayList1.add("" + i);
            }
        }
        minuteLoop.setListener(new MinuteChangeListener(this));
        minuteLoop.setItems(valueArrayList1);
        minuteLoop.setInitPosition(minute);
        minuteLoop.setTextSize(20);
        minuteLoop.setViewPadding(10, 0, 0, 10);
    }

    private static final String TAG = "ActivityPlanSetting";
    /**
     * Box i is checked when bit i is set. Bit 0 is Sunday and bit 6 is Saturday, so 10 (binary
     * 1010) checks Monday and Wednesday.
     */
    private void applyWeekDays(int weekDays) {
        CheckBox checkBox;
        for (int i = 0; i < weekdayBoxes.size(); ++i) {
            checkBox = weekdayBoxes.get(i);
            checkBox.setChecked((weekDays & (1<<i)) > 0);
        }
    }

    /**
     * Each checked box i sets bit i, so Sunday plus Saturday gives 1 + 64 = 65.
     */
    private int getWeekDays() {
        int weekDays = 0;
        CheckBox checkBox;
        for (int i = 0; i < weekdayBoxes.size(); ++i) {
            checkBox = weekdayBoxes.get(i);
            if (checkBox.isChecked()) {
                weekDays |= (1 << i);
            }
        }
        Logger.log(TAG, "weekDays : " + weekDays);
        return weekDays;
    }

    private void initCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * With no plan, the current clock time is used; with a null intent, hour and minute stay 0. A
     * dayTime of 450 becomes hour 7, minute 30. This method sets repeatSwitch and the weekday
     * boxes, so those views must already be found.
     */
    private void loadPlanFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        PlanTimeInfo planTimeInfo = (PlanTimeInfo) intent.getSerializableExtra("PlanTimeInfo");
        if (planTimeInfo == null) {
            initCurrentTime();
            return;
        }
        int dayTime = planTimeInfo.getDayTime();
        planInfo = planTimeInfo;
        hour = dayTime/60;
        minute = dayTime%60;

        repeatSwitch.setChecked(planTimeInfo.getRepeat() == 1);
        applyWeekDays(planTimeInfo.getWeekday());
    }

    // override BaseActivity
    @Override
    protected void initData2() {

        setContentView(R.layout.activity_plan_setting);
        setTitleById(R.string.plan_title);
        tipView = findViewById(R.id.plan_setting_tip);
        saveView = findViewById(R.id.plan_setting_save_text);
        repeatSwitch = findViewById(R.id.plan_setting_repeat_switch);
        hourLoop = findViewById(R.id.plan_setting_left_loop_view);
        minuteLoop = findViewById(R.id.plan_setting_right_loop_view);

        CheckBox box0 = findViewById(R.id.plan_setting_sun_checkbox);
        CheckBox box1 = findViewById(R.id.plan_setting_mon_checkbox);
        CheckBox box2 = findViewById(R.id.plan_setting_tue_checkbox);
        CheckBox box3 = findViewById(R.id.plan_setting_wed_checkbox);
        CheckBox box4 = findViewById(R.id.plan_setting_thu_checkbox);
        CheckBox box5 = findViewById(R.id.plan_setting_fri_checkbox);
        CheckBox box6 = findViewById(R.id.plan_setting_sat_checkbox);
        // The order of the additions fixes the weekday bit positions used by applyWeekDays and
        // getWeekDays.
        weekdayBoxes = new ArrayList<>();
        weekdayBoxes.add(box0);
        weekdayBoxes.add(box1);
        weekdayBoxes.add(box2);
        weekdayBoxes.add(box3);
        weekdayBoxes.add(box4);
        weekdayBoxes.add(box5);
        weekdayBoxes.add(box6);
    }

    @Override
    protected void initView() {
        saveView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.plan_setting_save_text) {
            savePlanTime();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hour and minute must be known before initLoopViews sets the wheels' start positions.
        loadPlanFromIntent();
        initLoopViews();

        intent = getIntent();
        if(intent != null) {
            try {
                Bundle mBundle = intent.getExtras();
                // The add button in ActivityPlanList starts this screen without extras, so the
                // screen stays in non-patrol mode.
                if(mBundle == null) return;
                // If the Patrol extra is absent, unboxing null throws, and the empty catch leaves
                // isPatrol false and skips the patrol title.
                isPatrol = (Boolean)mBundle.get("Patrol");
                planInfo = (PlanTimeInfo)mBundle.get("PlanTimeInfo");
                Log.e(TAG, "onCreate: mPatorlFlag  " + isPatrol + " ,mPlanTimeInfo: " + planInfo);
                if(isPatrol) {
                    setTitleById(R.string.security_plan_monitoring);
                    tipView.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){}
        }

    }

    @Override
    public void onNetJsonMessage(int msgID, String message) {
        super.onNetJsonMessage(msgID, message);
        if (response == null) {
            return;
        }
        switch (msgID) {
            // FinishSettingRunnable checks the result on the UI thread and closes the screen only
            // on success.
            case 3018:
                runOnUiThread(new FinishSettingRunnable(this));
                break;
            default:
                break;
        }
    }
}
