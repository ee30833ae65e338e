/*
 * Edits one clean schedule and sends it to the robot. loadPlan fills the time, weekdays, repeat,
 * map, room plan and option from the intent; initData2 then requests the maps (4022) and the work
 * status (3500). parseMemoryMaps turns the 4022 reply into mapList, settles on the current map and
 * fills the map and room-plan lists. A 3500 reply carrying a dust box type is passed to
 * PlanSettingAlphaRunnable. Several fields and methods are package-private and are handed to
 * listener and runnable classes built with this activity. savePlan packs the fields into the 3018
 * call, and any 3018 reply runs PlanSettingResultRunnable.
 */
package com.quadanex.cleanrobot.ui.home2.plan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.MapInfo;
import com.quadanex.cleanrobot.bean.PlanTimeInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo.log.Logger;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Edits one clean schedule of firmware 2.x: time, weekdays, repeat, the memory map and its room
 * plan, and one clean option (suction 1-3 or water flow 11-13, as in the power dialog). The maps
 * come from the robot (4022), the dust box type from its status (3500); the schedule is sent as
 * 3018.
 */
public class ActivityPlanSetting extends BaseActivity {

    private static final String TAG = "ActivityPlanSetting";

    /**
     * Start time of the schedule; savePlan sends it as minutes since midnight, e.g. 8:30 becomes
     * 510.
     */
    int hour;
    int minute;
    /**
     * -1 until the intent or the first map of the 4022 reply supplies a map id.
     */
    int mapId = -1;
    /**
     * Room plan id 1 is the whole-map plan, always shown with the home_clean_plan_all text.
     */
    int roomPlanId = 1;
    /**
     * Room plans of the current map, set by parseMemoryMaps.
     */
    List<CleanPlanInfo.RoomCleanPlan> planInfoList = new ArrayList<>();
    /**
     * One value for both suction (1-3) and water flow (11-13); the default 2 shows as the normal
     * mode.
     */
    int selectedOption = 2;
    /**
     * Replaced by showOptionList; index i is the value of row i of the open option list.
     */
    List<Integer> optionValues = new ArrayList<>();
    List<String> optionNames = new ArrayList<>();

    TextView mapNameText;
    TextView roomPlanText;
    TextView optionText;
    ImageView firstOptionImage;
    TextView firstOptionText;
    LinearLayout firstOptionLayout;
    ImageView secondOptionImage;
    TextView secondOptionText;
    LinearLayout secondOptionLayout;
    PlanSelectAdapter mapAdapter;
    PlanSelectAdapter roomPlanAdapter;
    PlanSelectAdapter optionAdapter;
    /**
     * The most recent time dialog; showTimeDialog replaces it each time it runs.
     */
    Dialog planDialog;

    private TextView timeText;
    private Switch repeatSwitch;
    private List<CheckBox> weekdayBoxes;
    private ListView mapListView;
    private ListView roomPlanListView;
    private ListView optionListView;
    /**
     * Final and cleared in place, because MapItemClickListener is given this same list object and
     * must see each refill.
     */
    private final List<MapInfo> mapList = new ArrayList<>();
    /**
     * Null for a new schedule; an edited one supplies the orderId reused by savePlan.
     */
    private PlanTimeInfo planInfo;

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_plan_setting2);
        setTitleById(R.string.plan_title);

        timeText = findViewById(R.id.plan2_time_text);
        repeatSwitch = findViewById(R.id.plan2_repeat_switch);
        mapNameText = findViewById(R.id.plan2_map_text);
        roomPlanText = findViewById(R.id.plan2_room_text);
        optionText = findViewById(R.id.plan2_option_text);
        firstOptionImage = findViewById(R.id.plan2_first_option_image);
        firstOptionText = findViewById(R.id.plan2_first_option_text);
        firstOptionLayout = findViewById(R.id.plan2_first_option_layout);
        secondOptionImage = findViewById(R.id.plan2_second_option_image);
        secondOptionText = findViewById(R.id.plan2_second_option_text);
        secondOptionLayout = findViewById(R.id.plan2_second_option_layout);
        mapListView = findViewById(R.id.plan2_map_list);
        roomPlanListView = findViewById(R.id.plan2_room_list);
        optionListView = findViewById(R.id.plan2_option_list);

        String[] weekNames = getResources().getStringArray(R.array.plan_weeks);
        // The boxes run from Sunday to Saturday, and box i stands for bit i of the weekday mask.
        // For example, Monday and Wednesday give 2 + 8 = 10.
        int[] boxIds = {R.id.plan2_sun_checkbox, R.id.plan2_mon_checkbox, R.id.plan2_tue_checkbox,
                R.id.plan2_wed_checkbox, R.id.plan2_thu_checkbox, R.id.plan2_fri_checkbox, R.id.plan2_sat_checkbox};
        weekdayBoxes = new ArrayList<>();
        for (int i = 0; i < boxIds.length; i++) {
            CheckBox box = findViewById(boxIds[i]);
            box.setText(weekNames[i]);
            weekdayBoxes.add(box);
        }

        mapAdapter = new PlanSelectAdapter(this);
        mapListView.setAdapter(mapAdapter);
        mapListView.setOnItemClickListener(new MapItemClickListener(this, mapList));
        roomPlanAdapter = new PlanSelectAdapter(this);
        roomPlanListView.setAdapter(roomPlanAdapter);
        optionAdapter = new PlanSelectAdapter(this);
        optionListView.setAdapter(optionAdapter);
        optionListView.setOnItemClickListener(new PlanItemClickListener(this));

        // Must run after the weekday boxes and the repeat switch are found, because loadPlan sets
        // them.
        loadPlan(getIntent());
        showTime();
        // Starts as the whole-map text; updateRoomPlanList replaces it only for a plan other than
        // 1.
        roomPlanText.setText(getString(R.string.home_clean_plan_all));
        optionText.setText(optionName(selectedOption));

        // The maps and their room plans (4022), and the dust box type (3500) for the options.
        NativeCaller.DeviceGetAllGlobalMap();
        NativeCaller.GetDeviceWorkStatus();
    }

    @Override
    protected void initView() {
        findViewById(R.id.plan2_save_text).setOnClickListener(this);
        timeText.setOnClickListener(this);
        findViewById(R.id.plan2_map_layout).setOnClickListener(this);
        findViewById(R.id.plan2_room_layout).setOnClickListener(this);
        firstOptionLayout.setOnClickListener(this);
        secondOptionLayout.setOnClickListener(this);
    }

    /** A new schedule starts now on the map and plan of the list; an edited one from its values. */
    private void loadPlan(Intent intent) {
        Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // Without an intent the form keeps the current time and the field defaults.
        if (intent == null) {
            return;
        }
        mapId = intent.getIntExtra("MapId", -1);
        roomPlanId = intent.getIntExtra("PlanId", 1);
        planInfo = (PlanTimeInfo) intent.getSerializableExtra("PlanTimeInfo");
        // No PlanTimeInfo means a new schedule, which keeps the intent's map and plan.
        if (planInfo == null) {
            return;
        }
        // dayTime is minutes since midnight, so 510 gives 8 and 30.
        hour = planInfo.getDayTime() / 60;
        minute = planInfo.getDayTime() % 60;
        repeatSwitch.setChecked(planInfo.getRepeat() == 1);
        for (int i = 0; i < weekdayBoxes.size(); i++) {
            weekdayBoxes.get(i).setChecked((planInfo.getWeekday() & (1 << i)) != 0);
        }
        mapId = planInfo.getMapid();
        // A plan id of 0 or below keeps the one from the intent or the default 1.
        if (planInfo.getPlanid() > 0) {
            roomPlanId = planInfo.getPlanid();
        }
        // Water flow wins over suction. Waterlevel 12 with windpower 3 gives 12, while waterlevel
        // 0 with windpower 0 keeps the default 2.
        if (planInfo.getWaterlevel() >= 11) {
            selectedOption = planInfo.getWaterlevel();
        } else if (planInfo.getWindpower() > 0) {
            selectedOption = planInfo.getWindpower();
        }
    }

    private void showTime() {
        // Locale.US keeps the digits ASCII whatever the device language.
        timeText.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
    }

    private String optionName(int value) {
        // 2 and any unknown value fall through to the normal mode name.
        switch (value) {
            case 1: return getString(R.string.home_mode_eco);
            case 3: return getString(R.string.home_mode_turbo);
            case 11: return getString(R.string.home_mode_water_low);
            case 12: return getString(R.string.home_mode_water_medium);
            case 13: return getString(R.string.home_mode_water_high);
            default: return getString(R.string.home_mode_normal);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.plan2_save_text) {
            savePlan();
        } else if (id == R.id.plan2_time_text) {
            showTimeDialog();
        } else if (id == R.id.plan2_map_layout) {
            // Each tap toggles the list between shown and gone.
            mapListView.setVisibility(mapListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.plan2_room_layout) {
            roomPlanListView.setVisibility(roomPlanListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.plan2_first_option_layout) {
            // The first layout offers suction values and the second offers water-flow values.
            showOptionList(Arrays.asList(1, 2, 3));
        } else if (id == R.id.plan2_second_option_layout) {
            showOptionList(Arrays.asList(11, 12, 13));
        }
    }

    private void showOptionList(List<Integer> values) {
        optionValues = new ArrayList<>(values);
        optionNames = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        int selected = -1;
        for (int i = 0; i < values.size(); i++) {
            optionNames.add(optionName(values.get(i)));
            // This adapter's ids are row positions 0-2, not option values, so the checked row is
            // found by index.
            positions.add(i);
            // Integer compared with int unboxes, so this compares by value. If selectedOption
            // belongs to the other group, e.g. 12 in the suction list, selected stays -1 and no
            // row is checked.
            if (values.get(i) == selectedOption) {
                selected = i;
            }
        }
        optionAdapter.setItems(positions, optionNames);
        optionAdapter.setSelected(selected);
        optionListView.setVisibility(View.VISIBLE);
    }

    void hideMapList() {
        mapListView.setVisibility(View.GONE);
    }

    void hideRoomPlanList() {
        roomPlanListView.setVisibility(View.GONE);
    }

    void hideOptionList() {
        optionListView.setVisibility(View.GONE);
    }

    private void showTimeDialog() {
        TimePicker timePicker = new TimePicker(this);
        timePicker.setIs24HourView(true);
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
        timePicker.setOnTimeChangedListener(new PlanTimeChangedListener(this));
        Button okButton = new Button(this);
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(new PlanDialogClickListener(this));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(timePicker);
        layout.addView(okButton);
        // A new dialog is built on every call.
        planDialog = new Dialog(this);
        planDialog.setContentView(layout);
        planDialog.show();
    }

    /** The time dialog's OK: the picked time shows on the screen. */
    void onPlanDialogConfirm() {
        // showTime reads hour and minute as they are when OK is tapped.
        showTime();
    }

    /** The room plans of the chosen map; its rows follow the list's order. */
    void updateRoomPlanList(List<CleanPlanInfo.RoomCleanPlan> plans) {
        // This adapter's ids are the plan ids, so setSelected(roomPlanId) checks by id rather than
        // by row.
        List<Integer> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (CleanPlanInfo.RoomCleanPlan plan : plans) {
            ids.add(plan.getRoomCleanPlanId());
            // Plan 1 always shows the whole-map text, whatever its stored name.
            names.add(plan.getRoomCleanPlanId() == 1 ? getString(R.string.home_clean_plan_all) : plan.getPlanName());
            // If roomPlanId is 1 or is not among these plans, the text keeps its previous value.
            if (plan.getRoomCleanPlanId() == roomPlanId && roomPlanId != 1) {
                roomPlanText.setText(plan.getPlanName());
            }
        }
        roomPlanAdapter.setItems(ids, names);
        roomPlanAdapter.setSelected(roomPlanId);
        // A new listener is set on every call, bound to this map's plans.
        roomPlanListView.setOnItemClickListener(new RoomPlanItemClickListener(this, plans));
    }

    /** 4022: i32 count, then the memory maps. */
    private void parseMemoryMaps(byte[] data) {
        mapList.clear();
        try {
            // Same layout as the map select screen: an i32 count and then the maps, read in native
            // byte order.
            ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            int n = buf.getInt();
            for (int i = 0; i < n; i++) {
                MemoryMap map = new MemoryMap(buf);
                // An exception while reading ends the loop and keeps the maps added so far.
                mapList.add(new MapInfo(map.getmMapId(), map.getMapName(), map.getCleanPlanInfo().getPlanList()));
            }
        } catch (Exception e) {
            Logger.logError(TAG, "parseMemoryMaps", e);
        }
        List<Integer> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        MapInfo current = null;
        // If several maps share mapId, the last one becomes current.
        for (MapInfo info : mapList) {
            ids.add(info.getMapId());
            names.add(info.getMapName());
            if (info.getMapId() == mapId) {
                current = info;
            }
        }
        // A mapId missing from the reply, e.g. -1 for a new schedule, falls back to the first map
        // and its whole-map plan 1.
        if (current == null && !mapList.isEmpty()) {
            current = mapList.get(0);
            mapId = current.getMapId();
            roomPlanId = 1;
        }
        mapAdapter.setItems(ids, names);
        // This adapter's ids are map ids, so the row of mapId is checked.
        mapAdapter.setSelected(mapId);
        // With no maps, the room-plan list and title stay as they were and mapId keeps its old
        // value.
        if (current != null) {
            planInfoList = current.getPlanInfoList();
            // parseMemoryMaps already runs on the UI thread, and runOnUiThread runs the runnable
            // at once there.
            runOnUiThread(new PlanTitleRunnable(this, current.getMapName()));
            updateRoomPlanList(planInfoList);
        }
    }

    private void savePlan() {
        // Rebuilds the mask from the boxes; Sunday and Saturday give 1 + 64 = 65.
        int weekDays = 0;
        for (int i = 0; i < weekdayBoxes.size(); i++) {
            if (weekdayBoxes.get(i).isChecked()) {
                weekDays |= 1 << i;
            }
        }
        // At least one weekday is required, even with repeat off.
        if (weekDays < 1) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.plan_check_one_tip));
            return;
        }
        // A new schedule takes the current epoch seconds as its order id; an edited one keeps its
        // own.
        int orderId = planInfo == null ? (int) (System.currentTimeMillis() / 1000) : planInfo.getOrderId();
        List<String> params = NativeCallHelper.getInstance().getParamList();
        // The values are positional: mode, order id, enabled, repeat, minutes, weekdays, map, room
        // plan, option. Reordering them changes what the 3018 call receives.
        params.add(AppState.cleanMode + "");
        params.add(orderId + "");
        // The schedule is always sent as enabled.
        params.add(true + "");
        params.add(repeatSwitch.isChecked() + "");
        params.add((hour * 60 + minute) + "");
        params.add(weekDays + "");
        params.add(mapId + "");
        params.add(roomPlanId + "");
        params.add(selectedOption + "");
        NativeCallHelper.getInstance().callNative(this, 3018, params);
    }

    @Override
    public void onNetJsonMessage(int msgID, String message) {
        super.onNetJsonMessage(msgID, message);
        // response is read after super.onNetJsonMessage; when it is null, no message is handled
        // here.
        if (response == null) {
            return;
        }
        // The dust box type is used only from a 3500 reply with result 0 and a dustBox_type field.
        if (msgID == 3500 && response.getResult() == 0 && response.getInfo() != null
                && response.getInfo().has("dustBox_type")) {
            runOnUiThread(new PlanSettingAlphaRunnable(this, response.getInfo().get("dustBox_type").getAsInt()));
        } else if (msgID == 3018) {
            // The screen closes only when the robot took the schedule.
            runOnUiThread(new PlanSettingResultRunnable(this));
        }
    }

    @Override
    public void onBinaryMessage(int msgID, byte[] data, int len) {
        super.onBinaryMessage(msgID, data, len);
        // A null payload is ignored, as in the map select screen.
        if (msgID == 4022 && data != null) {
            final byte[] bytes = data;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    parseMemoryMaps(bytes);
                }
            });
        }
    }
}
