/*
 * Drives the robot's home screen: it shows the live map through a MapController, offers the
 * cleaning modes (auto, area, spot, edge, scrubbing, room, virtual wall, spiral), the charge and
 * clean buttons, and the map, plan and power dialogs. Commands go out through NativeCaller and
 * NativeCallHelper with numeric command ids. Replies come back into onNetJsonMessage (JSON),
 * onBinaryMessage (map data, always forwarded to the controller first) and onDataMessage (record
 * images), and view work is posted to the UI thread through small Runnable and listener classes
 * that hold this activity. The shared state is mCurrentMode and mCurrentWorkStatus: click handlers
 * read them to choose a command, and refreshWorkStatus rewrites them and the button states
 * whenever a status value is applied. A 5-second poll timer is started after most commands and
 * stopped when global map data arrives.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.CleanPlanListAdapter;
import com.quadanex.cleanrobot.adapter.MapListAdapter;
import com.quadanex.cleanrobot.adapter.MemoryMapPagerAdapter;
import com.quadanex.cleanrobot.adapter.CleanModeAdapter;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.bean.MemoryMapListCache;
import com.quadanex.cleanrobot.bean.ModeInfo;
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.broadcast.NetChangeBroadcast;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home2.guide2.VirtualGuideActivity;
import com.quadanex.cleanrobot.ui.home2.history.ActivityHistory;
import com.quadanex.cleanrobot.ui.home.ActivityConnectHelp;
import com.quadanex.cleanrobot.ui.home.ActivityDeviceSetting;
import com.quadanex.cleanrobot.ui.home.ActivityError;
import com.quadanex.cleanrobot.ui.home.ActivityManualControl;
import com.quadanex.cleanrobot.ui.home2.plan.ActivityPlanList;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.CacheFileUtil;
import com.quadanex.cleanrobot.utils.ImageLoader;
import com.quadanex.cleanrobot.utils.MemoryMapCache;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.quadanex.cleanrobot.utils.WeakHandler;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MemoryMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import com.mivevo.log.Logger;
import lib.robot.map.MapController;
import lib.robot.room.RoomMapView;

/**
 * Implements the network, plan, map and room-select listener interfaces so that the connectivity
 * receiver, MapController and the room view can call back here; every callback that touches views
 * or adapters hands its work to runOnUiThread instead of doing it inline.
 */
public class ActivityHome2 extends BaseActivity implements NetChangeBroadcast.NetStatusListener,
        MapController.PlanListener, MapController.MapListener, RoomMapView.RoomSelectListener {

    /**
     * Bound in initData2 from activity_home2; buttons in this group are enabled, dimmed and
     * relabelled by disableControls, enableControls, setChargeButton and setCleanButton rather
     * than recreated.
     */
    private ImageView titleBackImage, settingImage, chargeImage, cleanImage, powerModeImage, moreImage, newVersionImage;
    private ImageView warnImage, areaImage, spotImage, wallImage, areaEditImage, mapLocationImage, addImage, errorNextImage;
    /**
     * Belong to the map manage dialog's layout and are only found in initMapManageDialog, so they
     * are valid only after onCreate has run that method.
     */
    private ImageView mapAddImage, mapLineImage, mapDeleteImage;
    ImageView planImage;
    private LinearLayout chargeLayout, planLayout, cleanLayout, powerModeLayout, moreLayout, cleanInfoLayout, editWallLayout,
            areaWallAddLayout, wallLayout, controlLayout, saveLayout, addLayout, pointLayout, powerTextLayout, waterTextLayout;
    LinearLayout editLayout;
    private TextView saveText, chargeText, planText, cleanText, powerModeText, moreText, titleText, batteryText,
            errorTitleText, errorSummaryText;
    TextView mapText, timeText, areaNumText, warnText, allSelectText, mapNameText;
    /**
     * powerAdjustLayout and waterAdjustLayout stay null until showPowerModeDialog first inflates
     * its dialog; mapDropLayout, noMapLayout and mapTitleLayout come from initMapManageDialog.
     */
    private RelativeLayout mapTextLayout, rightControlLayout, areaLayout, spotLayout, wallModeLayout, areaEditLayout,
            powerAdjustLayout, waterAdjustLayout, mapDropLayout, noMapLayout, mapTitleLayout;
    RelativeLayout warnLayout, errorLayout;
    private Button warnButton, mapEnableButton, mapEditButton;
    private FrameLayout mapContainer;
    Switch voiceSwitch;
    /**
     * Null until showPowerModeDialog builds the power dialog, which is why updateModeButtons
     * checks each seek bar for null before touching it and its layouts.
     */
    private SeekBar powerSeekBar, waterSeekBar;
    private CleanModeAdapter modeAdapter;
    MapListAdapter mapListAdapter;
    CleanPlanListAdapter roomListAdapter;
    /**
     * Built lazily on first show and then reused; dismissMoreDialog and dismissPowerModeDialog
     * only dismiss them, so their listeners and adapters persist for the activity's life.
     */
    private Dialog moreDialog, powerDialog;
    /**
     * Built once in onCreate and kept for the activity's life; planListDialog and newPlanDialog
     * share one layout file but show different parts of it.
     */
    Dialog mapManageDialog, planListDialog, newPlanDialog, cleanListDialog;
    /**
     * mMapSaveDialog is created once by showSaveMapDialog and reused on later calls, with its
     * title, message and buttons set again each time.
     */
    TextDialog mMapSaveDialog, confirmDialog;
    ViewPager mapViewPager;
    MemoryMapPagerAdapter mapManageAdapter;
    private ImageLoader mapImageLoader;
    /**
     * Plan map list that editCurrentMap and enableCurrentMap index with mMapIndex; parseRecordInfo
     * writes each entry's task id into it in place.
     */
    List<CleanPlanInfo.MapInfo> mapInfoList;
    private NetChangeBroadcast netChangeReceiver;
    /**
     * Owns the map view inside mapContainer; created in initController, paused and resumed with
     * the activity and destroyed in onDestroy after its views are removed.
     */
    MapController mapController;
    /**
     * Eight entries built by initModeList, positions 0 to 7; position 1 may be swapped for
     * mPowerModeInfo by updateModeButtons, and position 5 keeps its enabled flag across
     * clearModeSelection.
     */
    List<ModeInfo> modeList;
    /**
     * Three entries each, with exactly one enabled by initFanModes, initWaterModes and
     * setModeEnable; showPowerModeDialog moves each seek bar to the first enabled position.
     */
    private List<ModeInfo> fanModeList, waterModeList;
    /**
     * Filled by initModeIndexMap; only keys 0 to 7 exist, so lookups with mode codes such as 10,
     * 11, 13 or 15 return null.
     */
    Map<Integer, Integer> modeIndexMap;
    /**
     * pollTimer and pollTask are created and cleared together by startTimer and stopPollTimer;
     * both methods are synchronized so a start cannot interleave with a stop.
     */
    private Timer pollTimer, timeoutTimer;
    private TimerTask pollTask, timeoutTask;
    /**
     * Room ids picked on the map: onRoomSelected adds and removes them, startRoomSelect and an
     * interrupted room clean clear them, and startRoomClean copies them into the command; as a Set
     * it holds each id at most once.
     */
    Set<Byte> mSelectedRooms;
    /**
     * Replacement entry for modeList position 1, created on first need by updateModeButtons and
     * reused so the same object is put back into the list each time.
     */
    ModeInfo mPowerModeInfo;
    /**
     * Id of the memory map shown in the map manager, taken from memoryMapList by updateMapView;
     * startRoomSelect requests map data again while it is 0, and the plan activities receive it as
     * map_id.
     */
    int mMapId;

    /**
     * mResumeClean marks that a running clean was paused for editing and must be restarted by
     * onBackPressed or restoreWallMode; mPendingMapSelect makes the next 4016 map push open the
     * room plan flow; mPendingMapCommand turns a successful 3520 reply into that wait.
     */
    boolean mResumeClean, mAreaStarted, mRepeatCleaning, mPendingMapSelect, mPendingMapCommand, mMapSaveShowing;
    /**
     * mRelocalizing and mSelfChecking are set by status tips 2108 and 2110 and cleared together by
     * resumePendingState; while either is set, updateWallLayoutVisibility keeps the wall layout
     * hidden.
     */
    private boolean voiceEnabled, chargeDone, mRelocalizing, mSelfChecking, mFirstStartDevice;
    String mCurrentMapName;
    private String quietTimeText;
    /**
     * quietStartMinute and quietEndMinute are minutes past midnight read in readModeType;
     * mPreferenceType records which kind of preference (1 or 2) was last sent with command 3044.
     */
    private int quietStartMinute, quietEndMinute, mMapOperation, mChargeStatus, mPreferenceType;

    // work status values
    private final int STATUS_NONE = -1;
    /**
     * refreshWorkStatus, onCleanClick, onChargeClick and the other checks compare
     * mCurrentWorkStatus with the raw numbers, not these names, so a case must be matched against
     * this table by value.
     */
    private final int STATUS_IDLE = 0;
    private final int STATUS_AUTO_CLEANING = 1;
    private final int STATUS_MANUAL = 2;
    private final int STATUS_AUTO_PAUSED = 4;
    private final int STATUS_AUTO_GO_CHARGE = 5;
    private final int STATUS_SPOT_MOVING = 6;
    private final int STATUS_SPOT_CLEANING = 7;
    private final int STATUS_SPOT_PAUSED = 9;
    private final int STATUS_AUTO_RECHARGE = 10;
    private final int STATUS_BREAKPOINT_RECHARGE = 11;
    private final int STATUS_CHARGING = 12;
    private final int STATUS_CHARGE_DONE = 13;
    private final int STATUS_SPOT_DONE = 14;
    private final int STATUS_SPIRAL_CLEANING = 20;
    private final int STATUS_SPIRAL_GO_CHARGE = 21;
    private final int STATUS_EDGE_CLEANING = 25;
    private final int STATUS_EDGE_RECHARGE = 26;
    private final int STATUS_EDGE_PAUSED = 27;
    private final int STATUS_EDGE_GO_CHARGE = 28;
    private final int STATUS_AREA_CLEANING = 30;
    private final int STATUS_AREA_PAUSED = 31;
    private final int STATUS_AREA_GO_CHARGE = 32;
    private final int STATUS_AREA_RECHARGE = 33;
    private final int STATUS_AREA_DONE = 35;
    private final int STATUS_SCRUB_CLEANING = 36;
    private final int STATUS_SCRUB_PAUSED = 37;
    private final int STATUS_SCRUB_RECHARGE = 38;
    private final int STATUS_SCRUB_GO_CHARGE = 39;
    private final int STATUS_ROOM_CLEANING = 45;
    private final int STATUS_ROOM_PAUSED = 46;
    private final int STATUS_ROOM_GO_CHARGE = 47;
    private final int STATUS_ROOM_RECHARGE = 48;

    /**
     * Match the cases of updateChargeByState: 0, 1, 2 and 5 enable the charge button, 3 and 4
     * disable it, and any other value leaves it as it is.
     */
    private final int CHARGE_STATE_IDLE = 0;
    private final int CHARGE_STATE_CLEANING = 1;
    private final int CHARGE_STATE_PAUSED = 2;
    private final int CHARGE_STATE_CHARGING = 3;
    private final int CHARGE_STATE_GO_CHARGE = 4;
    private final int CHARGE_STATE_RECHARGE = 5;

    /**
     * Match the actions handled by setChargeButton; action 4 resolves to 3 or 0 depending on
     * mAutoWallClean.
     */
    private final int CHARGE_BUTTON_RECHARGE = 0;
    private final int CHARGE_BUTTON_CANCEL = 1;
    private final int CHARGE_BUTTON_PAUSE = 2;
    private final int CHARGE_BUTTON_DISABLED = 3;
    private final int CHARGE_BUTTON_AUTO = 4;

    /**
     * Match the actions of setCleanButton, which stores the chosen one in mCleanButtonState for
     * onCleanClick to read back.
     */
    private final int CLEAN_BUTTON_START = 0;
    private final int CLEAN_BUTTON_STOP = 1;
    private final int CLEAN_BUTTON_PAUSE = 2;

    /**
     * Starts at -1, the STATUS_NONE value, and is put back to -1 on resume, destroy, at the start
     * of area and spot cleaning, on faults 521 to 523 and on a successful 3041 reply.
     */
    int mCurrentWorkStatus = -1;
    /**
     * When 1, enableControls leaves the charge button off, setChargeButton turns action 4 into the
     * disabled look, updateWallLayoutVisibility hides the wall layout, and startWallClean refuses
     * with a toast.
     */
    int mAutoWallClean = -1;
    /**
     * Mode code shared by every handler; 11 is the mode setTitleText titles as auto, 10 room
     * select, 13 virtual wall, 15 spiral, and 16 and 17 are the room variants of scrubbing and
     * edge.
     */
    int mCurrentMode = 11;
    /**
     * Saved by startWallClean before switching to mode 13 and restored by restoreWallMode when
     * wall editing ends.
     */
    private int mPreviousMode = 11;
    /**
     * Position of the current map in the map manager; updateMapView may set it, openMapManager
     * resolves it once from the controller's map id, and each reader bounds-checks it against its
     * own list.
     */
    int mMapIndex = 0;
    /**
     * Copied from the areaCleanFlag status field; area, room and spot cleaning start only when it
     * is 1, otherwise a "complete a clean first" toast is shown.
     */
    int mCleanable = -1;
    /**
     * Compared with the 21xx status codes: isCleaningNow treats 2108 and 2110 as not cleaning, and
     * onChargeClick ignores taps while it holds 2101, 2103, 2105 or 2106.
     */
    private int mStatusCode = -1;
    private int mPollCount = 0;
    private int mLastModeIndex = 1;
    private int mSelectedDeviceId = -1;
    private int mCleanButtonState = 0;
    /**
     * Remembered by showFault and handed to ActivityError by openErrorPage.
     */
    private int mFaultCode = -1;
    boolean mRequestMapList = false;
    /**
     * Backs the map manager pager; openMapManager refills this same list with clear and addAll,
     * then calls the adapter's refresh, instead of assigning a new list.
     */
    List<MemoryMap> memoryMapList = new ArrayList<>();
    private boolean mMapReady = false;
    /**
     * Reset to 0 by the edit and enable buttons; when it is 2 on a successful 3506 reply, the room
     * plan activity is opened for the current map.
     */
    int mMapManageMode = 0;
    /**
     * Copied from the dustBox_type status field; updateModeButtons enables or dims the scrubbing
     * entry and the power and water bars from it, and dispatchCommand only starts scrubbing when
     * it is neither 0 nor 1.
     */
    int mDustBoxType = 0;
    long mLastCommandTime = 0L;
    /**
     * Message 0 is posted with a 10-second delay when a command goes out and removed when its
     * reply arrives, so HomeMessageHandler only receives it if no reply came in time; messages 1
     * and 2 are also used.
     */
    WeakHandler commandTimeoutHandler = new WeakHandler(new HomeMessageHandler(this));
    private int mLastWorkCommand = -1;
    /**
     * Set by refreshWorkStatus before it updates any button, so setChargeButton sees the status
     * that is being applied.
     */
    private int mPreviousWorkStatus = -1;
    /**
     * Set by statuses 5 and 10; when status 0 then arrives in room mode 10, the room clean is
     * stopped and the screen returns to auto mode.
     */
    private boolean mRoomCleanInterrupted = false;
    /**
     * Stays true only while status 0 keeps arriving in room mode without an interruption; every
     * other status clears it.
     */
    private boolean mRoomSelecting = false;
    /**
     * Makes openMapManager search memoryMapList for the controller's map id only on the first
     * opening, so later page changes in mMapIndex are kept.
     */
    private boolean mMapIndexResolved = false;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_home2);
        titleBackImage = (ImageView) findViewById(R.id.title_back);
        settingImage = (ImageView) findViewById(R.id.home_setting_image);
        mapTextLayout = (RelativeLayout) findViewById(R.id.home_map_text_layout);
        mapText = (TextView) findViewById(R.id.home_map_text);
        titleText = (TextView) findViewById(R.id.home_title_text);
        mapContainer = (FrameLayout) findViewById(R.id.home_map);
        timeText = (TextView) findViewById(R.id.home_tv_time);
        batteryText = (TextView) findViewById(R.id.home_battery_text);
        areaNumText = (TextView) findViewById(R.id.home_area_num_text);
        chargeLayout = (LinearLayout) findViewById(R.id.home_charge_layout);
        planLayout = (LinearLayout) findViewById(R.id.home_plan_layout);
        cleanLayout = (LinearLayout) findViewById(R.id.home_clean_layout);
        powerModeLayout = (LinearLayout) findViewById(R.id.home_power_mode_layout);
        moreLayout = (LinearLayout) findViewById(R.id.home_more_layout);
        chargeImage = (ImageView) findViewById(R.id.home_charge_image);
        planImage = (ImageView) findViewById(R.id.home_plan_image);
        cleanImage = (ImageView) findViewById(R.id.home_clean_image);
        powerModeImage = (ImageView) findViewById(R.id.home_power_mode_image);
        moreImage = (ImageView) findViewById(R.id.home_more_image);
        chargeText = (TextView) findViewById(R.id.home_charge_text);
        planText = (TextView) findViewById(R.id.home_plan_text);
        cleanText = (TextView) findViewById(R.id.home_clean_text);
        powerModeText = (TextView) findViewById(R.id.home_power_mode_text);
        moreText = (TextView) findViewById(R.id.home_more_text);
        newVersionImage = (ImageView) findViewById(R.id.home_new_version);
        warnLayout = (RelativeLayout) findViewById(R.id.home_warn_layout);
        warnImage = (ImageView) findViewById(R.id.home_img_warn);
        warnText = (TextView) findViewById(R.id.home_tv_warn_tip);
        warnButton = (Button) findViewById(R.id.home_warn_button);
        rightControlLayout = (RelativeLayout) findViewById(R.id.home_right_control_layout);
        areaLayout = (RelativeLayout) findViewById(R.id.home_area_layout);
        spotLayout = (RelativeLayout) findViewById(R.id.home_spot_layout);
        wallModeLayout = (RelativeLayout) findViewById(R.id.home_wall_layout);
        areaEditLayout = (RelativeLayout) findViewById(R.id.home_area_edit_layout);
        areaImage = (ImageView) findViewById(R.id.home_area_image);
        spotImage = (ImageView) findViewById(R.id.home_spot_image);
        wallImage = (ImageView) findViewById(R.id.home_wall_image);
        areaEditImage = (ImageView) findViewById(R.id.home_area_edit_image);
        mapLocationImage = (ImageView) findViewById(R.id.home_map_location_image);
        cleanInfoLayout = (LinearLayout) findViewById(R.id.home_clean_info_layout);
        editWallLayout = (LinearLayout) findViewById(R.id.home_edit_wall_layout);
        areaWallAddLayout = (LinearLayout) findViewById(R.id.home_area_wall_add_layout);
        wallLayout = (LinearLayout) findViewById(R.id.home_line_wall_add_layout);
        saveText = (TextView) findViewById(R.id.home_setting_save_text);
        controlLayout = (LinearLayout) findViewById(R.id.home_control_layout);
        editLayout = (LinearLayout) findViewById(R.id.home_edit_layout);
        saveLayout = (LinearLayout) findViewById(R.id.home_save_layout);
        addLayout = (LinearLayout) findViewById(R.id.home_add_layout);
        addImage = (ImageView) findViewById(R.id.home_add_image);
        errorLayout = (RelativeLayout) findViewById(R.id.home_error_layout);
        errorTitleText = (TextView) findViewById(R.id.home_error_title_text);
        errorSummaryText = (TextView) findViewById(R.id.home_error_summery_text);
        errorNextImage = (ImageView) findViewById(R.id.home_error_next_image);

        // Marquee mode makes long warning text and button labels scroll instead of being cut off.
        setMarqueeText(warnText);
        setMarqueeText(warnButton);
    }

    @Override
    protected void initView() {
        titleBackImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        mapTextLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        powerModeLayout.setOnClickListener(this);
        planLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        areaImage.setOnClickListener(this);
        spotImage.setOnClickListener(this);
        wallImage.setOnClickListener(this);
        areaEditImage.setOnClickListener(this);
        mapLocationImage.setOnClickListener(this);
        warnButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        areaWallAddLayout.setOnClickListener(this);
        wallLayout.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    /**
     * Reads the FirstStartDevice extra; readModeType consumes the flag once to show the firmware
     * prompt, and a missing intent leaves it false.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        mFirstStartDevice = intent.getBooleanExtra("FirstStartDevice", false);

        Logger.info("Robot/ActivityHome2", "initIntent -> mFirstStartDevice : " + mFirstStartDevice);
    }

    /**
     * Creates the map controller inside mapContainer and registers this activity for plan, map and
     * room-select callbacks plus a HomeCallback for map events.
     */
    private void initController() {
        mapController = new MapController();
        mapController.init(context, mapContainer);
        mapController.setPlanListener(this);
        mapController.setMapListener(this);
        mapController.setRoomSelectListener(this);
        mapController.setMapCallback(new HomeCallback(this));

        // Runs DelayedLoadSubscriber on an io thread and delivers its result to
        // ClearMapDrawableConsumer on the main thread, keeping the load off the UI thread.
        Observable.create(new DelayedLoadSubscriber(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClearMapDrawableConsumer(this));
    }

    /**
     * Builds planListDialog, the map list dialog, from the shared clean list layout with the
     * select-all text hidden; each listener gets the edit and control rows so it can swap between
     * edit and normal states.
     */
    private void initPlanDialog() {
        mapListAdapter = new MapListAdapter(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean_list_layout, null);

        ListView listView = (ListView) view.findViewById(R.id.dialog_clean_list);
        TextView allText = (TextView) view.findViewById(R.id.dialog_clean_all_text);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_clean_layout);
        LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.home_clean_edit_layout);
        LinearLayout controlLayout = (LinearLayout) view.findViewById(R.id.home_clean_ctrl_layout);
        LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.home_clean_add_layout);
        LinearLayout doneLayout = (LinearLayout) view.findViewById(R.id.home_clean_done_layout);

        // The map list has no select-all action, unlike the room plan dialog built by
        // initCleanListDialog from the same layout.
        allText.setVisibility(View.GONE);

        // Fixes the content width to the dialog_clean_width dimension and wraps the height, so the
        // list dialog keeps one width whatever its content.
        int width = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        layout.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setAdapter(mapListAdapter);

        mapListAdapter.setOnItemDeleteListener(new PlanSelectListener(this, editLayout, controlLayout));

        editLayout.setOnClickListener(new HomeShowMapListListener(this, editLayout, controlLayout));

        addLayout.setOnClickListener(new HomeHistoryMapListener(this, editLayout, controlLayout));

        doneLayout.setOnClickListener(new HomeShowListListener(this, editLayout, controlLayout));

        listView.setOnItemClickListener(new HomeMapItemClickListener(this, editLayout, controlLayout));

        planListDialog = new Dialog(this, R.style.AlertDialogStyle);
        planListDialog.setContentView(view);
        planListDialog.setCanceledOnTouchOutside(true);
        planListDialog.setCancelable(true);

        planListDialog.setOnCancelListener(new HomeMapCancelListener(this, editLayout, controlLayout));
    }

    /**
     * Builds newPlanDialog from the same layout but shows only the "new" row and hides the list;
     * showMoreMapDialog shows it when the map list is empty.
     */
    private void initNewPlanDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean_list_layout, null);

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_clean_layout);
        RelativeLayout newLayout = (RelativeLayout) view.findViewById(R.id.dialog_clean_new_layout);
        LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.dialog_clean_list_layout);

        newLayout.setVisibility(View.VISIBLE);
        listLayout.setVisibility(View.GONE);

        int width = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        layout.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        newLayout.setOnClickListener(new NewPlanClickListener(this));

        newPlanDialog = new Dialog(this, R.style.AlertDialogStyle);
        newPlanDialog.setContentView(view);
        newPlanDialog.setCanceledOnTouchOutside(true);
        newPlanDialog.setCancelable(true);

    }

    /**
     * Builds the full-screen map manage dialog with its pager over memoryMapList and routes its
     * buttons to onClick.
     */
    private void initMapManageDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_map_manage, null);

        mapDropLayout = (RelativeLayout) view.findViewById(R.id.map_manage_drop_layout);

        noMapLayout = (RelativeLayout) view.findViewById(R.id.map_manage_no_map_layout);
        mapTitleLayout = (RelativeLayout) view.findViewById(R.id.map_manage_title_layout);
        mapNameText = (TextView) view.findViewById(R.id.map_manage_map_name);
        mapLineImage = (ImageView) view.findViewById(R.id.map_manage_line_image);
        mapAddImage = (ImageView) view.findViewById(R.id.map_manage_add_image);
        mapDeleteImage = (ImageView) view.findViewById(R.id.map_manage_delete_image);
        pointLayout = (LinearLayout) view.findViewById(R.id.map_manage_point_layout);
        mapViewPager = (ViewPager) view.findViewById(R.id.map_manage_view_pager);
        mapEnableButton = (Button) view.findViewById(R.id.map_manage_enable_button);
        mapEditButton = (Button) view.findViewById(R.id.map_manage_edit_button);

        mapDropLayout.setOnClickListener(this);
        mapAddImage.setOnClickListener(this);
        mapDeleteImage.setOnClickListener(this);
        mapEnableButton.setOnClickListener(this);
        mapEditButton.setOnClickListener(this);

        mapManageDialog = new Dialog(this, R.style.AlertDialogStyle);
        mapManageDialog.setContentView(view);
        mapManageDialog.setCanceledOnTouchOutside(true);
        mapManageDialog.setCancelable(true);

        // Width and height are set on the window's attribute object so the dialog fills the
        // screen.
        WindowManager.LayoutParams params = mapManageDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // Zero decor padding lets the dialog content reach the screen edges.
        mapManageDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        mapManageDialog.setOnCancelListener(new HomeCancelListener(this));

        Logger.info("Robot/ActivityHome2", "initMapManageDialog -> mCurrentMapId : " + mMapId + ", mMapList : " + mapInfoList);

        // The adapter is given memoryMapList itself, which updateMapView and openMapManager later
        // update.
        mapManageAdapter = new MemoryMapPagerAdapter(context, memoryMapList);

        mapViewPager.setAdapter(mapManageAdapter);

        mapViewPager.addOnPageChangeListener(new HomeMapPageChangeListener(this));

        // Sets the first state of the dialog from memoryMapList: with no maps the "no map" layout
        // and a "new map" button are shown.
        updateMapView();
    }

    /**
     * Loads stored settings for the selected device: quiet hours, voice flag and new-version flag,
     * then makes sure the device is marked as default.
     */
    final void readModeType() {
        SpUtil.getInt2(context, "cleanRobot", "quietEnable", 1);
        quietStartMinute = SpUtil.getInt2(context, "cleanRobot", "quietStart", 1320);
        quietEndMinute = SpUtil.getInt2(context, "cleanRobot", "quietEnd", 420);
        int voiceMode = SpUtil.getInt2(context, "cleanRobot", "voiceMode", 1);
        SpUtil.getInt2(context, "cleanRobot", "ecoMode", 2);
        int newVersion = SpUtil.getInt2(context, "cleanRobot", "newVersion", 0);

        // Only a stored voiceMode of exactly 1 counts as enabled; any other value disables it.
        voiceEnabled = (voiceMode == 1);
        if (newVersion == 1) {
            newVersionImage.setVisibility(View.VISIBLE);
        } else {
            newVersionImage.setVisibility(View.GONE);
        }

        // Finds the first entry of BridgeService.sDevices whose id equals AppState.cleanMode and,
        // if its default id is 0, asks the native side to make it the default; the loop stops at
        // the first match.
        for (Device device : BridgeService.sDevices) {
            if (AppState.cleanMode != device.getDevid()) {
                continue;
            }

            if (device.getDefaultID() == 0) {
                NativeCaller.UserSetDefaultOptdevice(AppState.cleanMode);
            }

            break;
        }

        // Formats both ends as hours and zero-padded minutes; with the defaults 1320 and 420 this
        // gives 1320/60 = 22, 1320%60 = 0 and 420/60 = 7, so "22:00-7:00".
        quietTimeText = String.valueOf(quietStartMinute / 60) + ":" + String.format("%02d", Integer.valueOf(quietStartMinute % 60))
                + "-" + String.valueOf(quietEndMinute / 60) + ":" + String.format("%02d", Integer.valueOf(quietEndMinute % 60));

        // The firmware prompt appears at most once per launch with the FirstStartDevice extra,
        // because the flag is cleared before the dialog is shown.
        if (newVersion == 1 && mFirstStartDevice) {
            mFirstStartDevice = false;
            showFirmwareUpgradeDialog();
        }
    }

    /**
     * Asks whether to open settings for a firmware upgrade; only the OK button has a listener.
     */
    private void showFirmwareUpgradeDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.setting_firmware_upgrade_notice));
        dialog.addPositiveButton(getString(R.string.ok), new OpenSettingClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Creates the three fan levels, all disabled, then enables the middle one as the default.
     */
    private void initFanModes() {
        fanModeList = new ArrayList<>();

        int[] textIds = {R.string.home_mode_eco, R.string.home_mode_normal, R.string.home_mode_turbo};

        for (int i = 0; i < textIds.length; i++) {
            ModeInfo info = new ModeInfo();
            info.setTextResId(textIds[i]);
            info.setEnable(false);
            fanModeList.add(info);
        }

        fanModeList.get(1).setEnable(true);
    }

    /**
     * Creates the three water levels the same way, with the middle one enabled as default.
     */
    private void initWaterModes() {
        waterModeList = new ArrayList<>();

        int[] textIds = {R.string.home_mode_water_low, R.string.home_mode_water_medium, R.string.home_mode_water_high};

        for (int i = 0; i < textIds.length; i++) {
            ModeInfo info = new ModeInfo();
            info.setTextResId(textIds[i]);
            info.setEnable(false);
            waterModeList.add(info);
        }

        waterModeList.get(1).setEnable(true);
    }

    /**
     * Builds the eight mode grid entries from three parallel arrays, where entry i takes the i-th
     * image pair and text; the loop runs over disableImageIds, so all three arrays must stay the
     * same length.
     */
    private void initModeList() {
        modeList = new ArrayList<>();

        // In order the texts are manual, scrubbing, edge, spot, area, twice, schedule and records,
        // and dispatchCommand's cases 0 to 7 follow the same order.
        int[] disableImageIds = {R.drawable.home_manual, R.drawable.home_scrubbing, R.drawable.home_edges, R.drawable.home_spot_gray,
                R.drawable.home_area_gray, R.drawable.home_twice_disabled, R.drawable.home_schedule, R.drawable.home_records};

        int[] enableImageIds = {R.drawable.home_manual, R.drawable.home_scrubbing_enabled, R.drawable.home_edges_enabled,
                R.drawable.home_spot2, R.drawable.home_area2, R.drawable.home_twice_enabled, R.drawable.home_schedule, R.drawable.home_records};

        int[] textIds = {R.string.home_mode_manual, R.string.home_mode_scrubbing, R.string.home_mode_edge, R.string.home_mode_spot,
                R.string.home_mode_area, R.string.home_mode_twice, R.string.home_mode_schedule, R.string.home_mode_records};

        for (int i = 0; i < disableImageIds.length; i++) {
            ModeInfo info = new ModeInfo();
            info.setDisableImageResId(disableImageIds[i]);
            info.setEnableImageResId(enableImageIds[i]);
            info.setTextResId(textIds[i]);
            info.setEnable(false);
            modeList.add(info);
        }

        modeAdapter = new CleanModeAdapter(this, modeList);
    }

    // maps a mode grid position to the index of its entry in modeList
    private void initModeIndexMap() {
        // An identity mapping, so dispatchCommand's reverse lookup returns the same number it was
        // given; changing a value here changes which grid position runs which case.
        modeIndexMap = new HashMap<>();
        modeIndexMap.put(0, 0);
        modeIndexMap.put(1, 1);
        modeIndexMap.put(2, 2);
        modeIndexMap.put(3, 3);
        modeIndexMap.put(4, 4);
        modeIndexMap.put(5, 5);
        modeIndexMap.put(6, 6);
        modeIndexMap.put(7, 7);
    }

    /**
     * Builds cleanListDialog for room clean plans; unlike the map list it keeps the select-all
     * text in the allSelectText field for its listeners.
     */
    private void initCleanListDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean_list_layout, null);

        ListView listView = (ListView) view.findViewById(R.id.dialog_clean_list);
        allSelectText = (TextView) view.findViewById(R.id.dialog_clean_all_text);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_clean_layout);
        LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.home_clean_edit_layout);
        LinearLayout controlLayout = (LinearLayout) view.findViewById(R.id.home_clean_ctrl_layout);
        LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.home_clean_add_layout);
        LinearLayout doneLayout = (LinearLayout) view.findViewById(R.id.home_clean_done_layout);

        int width = getResources().getDimensionPixelOffset(R.dimen.dialog_clean_width);
        layout.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        roomListAdapter = new CleanPlanListAdapter(this);
        // The delete listener receives the edit and control rows so it can switch them back after
        // deleting.
        roomListAdapter.setDeleteListener(new ViewSwitchCallback(this, editLayout, controlLayout));
        listView.setAdapter(roomListAdapter);

        allSelectText.setOnClickListener(new ToggleMapPlanClickListener(this, editLayout, controlLayout));

        editLayout.setOnClickListener(new ShowEditLayoutClickListener(this, editLayout, controlLayout));

        addLayout.setOnClickListener(new MemoryMapPlanClickListener(this, editLayout, controlLayout));

        doneLayout.setOnClickListener(new CleanPlanBackListener(this, editLayout, controlLayout));

        listView.setOnItemClickListener(new CleanPlanItemClickListener(this, editLayout, controlLayout));

        cleanListDialog = new Dialog(this, R.style.AlertDialogStyle);
        cleanListDialog.setContentView(view);
        cleanListDialog.setCanceledOnTouchOutside(true);
        cleanListDialog.setCancelable(true);

        cleanListDialog.setOnCancelListener(new CleanPlanCancelListener(this, editLayout, controlLayout));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_add_layout:
                // Both add buttons add with type 1; only the line wall button uses type 2.
                addArea(1);
                break;
            case R.id.home_area_edit_image:
                startAreaClean();
                break;
            case R.id.home_area_image:
                startRoomSelect();
                break;
            case R.id.home_area_wall_add_layout:
                addArea(1);
                break;
            case R.id.home_charge_layout:
                onChargeClick();
                break;
            case R.id.home_clean_layout:
                onCleanClick();
                break;
            case R.id.home_error_layout:
                openErrorPage();
                break;
            case R.id.home_line_wall_add_layout:
                addArea(2);
                break;
            case R.id.home_map_location_image:
                // Centres the map on the robot locally and also asks the device for its location.
                mapController.locateRobot();
                NativeCaller.DeviceSeekLocaltion(AppState.cleanMode);
                break;
            case R.id.home_map_text_layout:
                showMoreMapDialog();
                break;
            case R.id.home_more_layout:
                showMoreDialog();
                break;
            case R.id.home_plan_layout:
                // In room select mode the plan button acts as back, which leads to the exit
                // confirmation.
                if (mCurrentMode == 10) {
                    onBackPressed();
                    break;
                }
                openMapManager();
                break;
            case R.id.home_power_mode_layout:
                showPowerModeDialog();
                break;
            case R.id.home_save_layout:
                saveWallOrArea();
                break;
            case R.id.home_setting_image:
                // A lock state of 1 blocks opening settings, as in onBackPressed, saveWallOrArea
                // and addArea.
                if (mapController.getLockState() == 1) {
                    return;
                }

                startActivity(new Intent(context, ActivityDeviceSetting.class));
                break;
            case R.id.home_setting_save_text:
                //跟保存按钮一样，点击时调后台接口去存区域或者虚拟墙
                saveWallOrArea();
                break;
            case R.id.home_spot_image:
                startSpotClean();
                break;
            case R.id.home_wall_image:
                // The first tap on the wall button only opens the guide and stores the flag as
                // false, so the wall mode itself starts from the second tap on.
                if (SpUtil.getBoolean2(context, "clickGuide", "clickWall", true)) {
                    SpUtil.putBoolean(context, "clickGuide", "clickWall", false);
                    startActivity(new Intent(this, VirtualGuideActivity.class));
                    break;
                }
                startWallClean();
                break;
            case R.id.home_warn_button:
                onWarnClick();
                break;
            case R.id.map_manage_add_image:
                addMapAction();
                break;
            case R.id.map_manage_delete_image:
                deleteCurrentMap();
                break;
            case R.id.map_manage_drop_layout:
                dismissMapManageUi();
                break;
            case R.id.map_manage_edit_button:
                // Both map actions reset the mode to 0, so a successful 3506 reply does not open
                // the room plan activity.
                mMapManageMode = 0;
                editCurrentMap();
                break;
            case R.id.map_manage_enable_button:
                mMapManageMode = 0;
                enableCurrentMap();
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();
        initModeList();
        initFanModes();
        initWaterModes();
        initModeIndexMap();
        initController();
        // Controls start disabled; they are enabled by later status handling such as status tip
        // 2103 or fault 518.
        disableControls();
        initNewPlanDialog();
        initPlanDialog();
        initMapManageDialog();
        initCleanListDialog();
        updateFaultStatus(9, 1);

        Logger.info("Robot/ActivityHome2", "SelectedDeviceId AppState.cleanMode : " + AppState.cleanMode);

        // Remembered so onResume can tell when another device was selected while this screen was
        // in the background.
        mSelectedDeviceId = AppState.cleanMode;
        mapImageLoader = new ImageLoader(this);
        int lastSelectedDeviceId = SpUtil.getInt2(this, "appConfigue", "cacheDid", 0);

        // A different previously cached device invalidates the memory map file; the current id
        // is then cached.
        if (lastSelectedDeviceId != 0 && lastSelectedDeviceId != mSelectedDeviceId) {
            CacheFileUtil.deleteCacheFile(context, "memoryMap");
        }
        // The current id is stored on every start, including when no id was cached before (stored
        // 0).
        SpUtil.putInt(this, "appConfigue", "cacheDid", mSelectedDeviceId);

        BridgeService.setMessageCallbackInterface(this);
        NativeCaller.SelectedDeviceId(AppState.cleanMode);
        NativeCaller.DeviceGetAllGlobalMap();

        // Created last in onCreate; onRoomSelected and startRoomClean read it.
        mSelectedRooms = new HashSet<>();
    }

    @Override
    public void onDestroy() {
        stopPollTimer();
        commandTimeoutHandler.removeCallbacksAndMessages(null);

        clearMapUi();
        dismissMoreDialog();
        dismissLoadingDialog();
        dismissMapManageUi();
        // Putting the status back to -1 makes the next applied status count as a change.
        mCurrentWorkStatus = -1;

        // Views are removed from the container before the controller is destroyed.
        mapContainer.removeAllViews();
        mapController.destroy();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterNetReceiver();

        mapController.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        registerNetReceiver();

        readModeType();

        mCurrentWorkStatus = -1;
        mapController.resume();

        NativeCaller.SelectedDeviceId(AppState.cleanMode);

        int did = AppState.cleanMode;
        // When another device was selected while paused, the map is reset and selectModeItem(11)
        // runs; 11 has no entry in modeIndexMap, so this only clears the mode selection.
        if (mSelectedDeviceId != did) {
            mSelectedDeviceId = did;
            Logger.info("Robot/ActivityHome2", "reselected DeviceId : " + mSelectedDeviceId);
            mapController.reset();
            selectModeItem(11);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        Observable.create(new GlobalMapSubscriber(this))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void onBackPressed() {
        Logger.info("Robot/ActivityHome2", "onBackPressed -> mCurrentMode : " + mCurrentMode +
                ", mCurrentWorkStatus : " + mCurrentWorkStatus);

        if (mapController.getLockState() == 1) {
            return;
        }

        int mode = mCurrentMode;
        if (mode != 1 && mode != 2 && mode != 3) {
            if (mode == 4) {
                int status = mCurrentWorkStatus;
                // Outside statuses 35 and 31 area mode just asks to leave; inside them a visible
                // area edit panel also asks, unsaved areas ask to save, and otherwise area editing
                // ends and a paused clean is restarted when mResumeClean is set.
                if (status != 35 && status != 31) {
                    confirmExitMode();
                } else if (rightControlLayout.getVisibility() == View.VISIBLE
                        && areaEditLayout.getVisibility() == View.VISIBLE) {
                    confirmExitMode();
                } else if (mapController.hasUnsavedChanges()) {
                    showSaveTipDialog();
                } else {
                    mAreaStarted = false;
                    showAreaModeUi();
                    updateFaultStatus(9, 0);
                    if (mResumeClean) {
                        startClean(this);
                    }
                }
                return;
            }
            if (mode != 10) {
                if (mode == 13) {
                    if (mapController.hasUnsavedChanges()) {
                        showSaveTipDialog();
                    } else {
                        restoreWallMode();
                    }
                    return;
                }
                switch (mode) {
                    case 15:
                    case 16:
                    case 17:
                        break;
                    default:
                        super.onBackPressed();
                        return;
                }
            }
        }
        confirmExitMode();
    }

    @Override
    public void onMapDataChanged() {
        runOnUiThread(new EmptyRunnable(this));
    }

    @Override
    public void onSpotAreaUpdate(int[] points, byte center, int size) {

    }

    @Override
    public void onPlanMapListChanged(List<CleanPlanInfo.MapInfo> planMapList) {

        runOnUiThread(new CleanPlanListRunnable(this, planMapList));
    }

    @Override
    public void onRoomPlanList(int mapId, List<CleanPlanInfo.RoomCleanPlan> roomCleanPlans) {
        runOnUiThread(new HomeRoomPlanRunnable(this, roomCleanPlans, mapId));
    }

    @Override
    public void onMemoryMapList(ArrayList<MemoryMap> mapList) {
        if (mapList != null) {
            Log.e("Robot/ActivityHome2", "onMemoryMapList: " + mapList.size() + " , " + mapList);
            runOnUiThread(new MapListUpdateRunnable(this, mapList));
        }
    }

    @Override
    public void onRoomSelectSet(int mapId, int setType, HashSet<Byte> changeList) {
        runOnUiThread(new RoomEnableInfoRunnable(this, setType, changeList));
    }

    @Override
    public void onRoomSelected(byte roomId, boolean isSelect) {
        if (isSelect) {
            mSelectedRooms.add(roomId);
        } else {
            mSelectedRooms.remove(roomId);
        }
        Log.e("Robot/ActivityHome2", "setSelect:   " + mSelectedRooms);
    }

    @Override
    public void onNetJsonMessage(int cmdId, String json) {
        super.onNetJsonMessage(cmdId, json);

        Log.d("home_NetJsonMessage\uff1a", json);
        if (response == null) {
            return;
        }

        switch (cmdId) {
            case 3005:
                try {
                    // A successful history reply is parsed and cached as historyMap; any other
                    // result sends the request again at once.
                    if (response.getResult() == 0) {
                        JsonObject info = response.getInfo();
                        parseRecordInfo(info);
                        CacheFileUtil.serializeToCache(info.toString(), context, "historyMap");
                    } else {
                        requestHistoryInfo();
                    }
                } catch (Exception e) {
                    Logger.error("Robot/ActivityHome2", "clean info Exception : ", e);
                }
                break;
            case 3008:
                break;
            case 3009:
                // A 3009 reply of any result removes the 10-second timeout message and hides the
                // loading dialog.
                commandTimeoutHandler.removeMessages(0);
                dismissLoadingDialog();
                break;
            case 3010:
                if (response.getResult() == 0) {
                    stopTimeoutTimer();
                }
                break;
            case 3011:
                if (response.getResult() == 0) {
                    stopTimeoutTimer();
                }
                break;
            case 3013:
                if (response.getResult() == 0) {
                    stopTimeoutTimer();
                }
                break;
            case 3015:
                // After a successful device selection the global info and work status are
                // requested and polling starts; a failed selection is sent again, so selection is
                // retried until it succeeds.
                if (response.getResult() == 0) {
                    NativeCaller.GetdeviceGlobalInfo(AppState.cleanMode);
                    NativeCaller.GetDeviceWorkStatus();
                    startTimer(30975);
                } else {
                    Logger.info("Robot/ActivityHome2", "SelectedDeviceId AppState.cleanMode : " + AppState.cleanMode);
                    NativeCaller.SelectedDeviceId(AppState.cleanMode);
                }
                break;
            case 3016:
                Logger.info("Robot/ActivityHome2", "DEVICE_CONTROL_UNLOCK");
                // The unlock reply clears the shared control lock for every screen that reads
                // AppState.
                AppState.controlLocked = false;
                break;
            case 3022:
                runOnUiThread(new HomeRefreshRunnable(this));
                break;
            case 3027:
                if (response.getResult() == 0) {
                    // Stores the opposite of the switch's current state: a checked switch stores 0
                    // and an unchecked one stores 1, before ToggleCheckRunnable runs.
                    int voiceMode = !voiceSwitch.isChecked() ? 1 : 0;
                    SpUtil.putInt(context, "cleanRobot", "voiceMode", voiceMode);
                    runOnUiThread(new ToggleCheckRunnable(this));
                }
                break;
            case 3035:
                response.getResult();
                break;
            case 3041:
                if (response.getResult() == 0) {
                    stopTimeoutTimer();
                    // A successful 3041 reply also resets the status to -1 so the next status
                    // update is applied in full.
                    mCurrentWorkStatus = -1;
                } else {
                    runOnUiThread(new ShowSetFailedRunnable(this));
                }
                break;
            case 3044:
                response.getResult();
                break;
            case 3047:
                if (response.getResult() == 0) {
                    dismissLoadingDialog();
                }
                break;
            case 3500:
                if (response.getResult() == 0) {
                    // chargeStatus is read only on success; syncDeviceStatus runs either way and
                    // returns early itself on a non-zero result.
                    mChargeStatus = response.getInfo().get("chargeStatus").getAsInt();
                }
                syncDeviceStatus();
                break;
            case 3501:
                // 3501 and 3502 replies clear the timeout and loading first, then parse; 3501
                // passes true and 3502 false as the wall flag to doParseAreaInfo, and parse errors
                // are only logged.
                commandTimeoutHandler.removeMessages(0);
                dismissLoadingDialog();
                postSetAreaInfoResult();
                try {
                    doParseAreaInfo(true);
                } catch (Exception e) {
                    Logger.error("Robot/ActivityHome2", "doParseWallData", e);
                }
                break;
            case 3502:
                commandTimeoutHandler.removeMessages(0);
                dismissLoadingDialog();
                postSetAreaInfoResult();
                try {
                    doParseAreaInfo(false);
                } catch (Exception e) {
                    Logger.error("Robot/ActivityHome2", "doParseAreaInfo", e);
                }
                break;
            case 3503:
                break;
            case 3504:
                if (response.getResult() != 0) {
                    runOnUiThread(new ShowSetFailedToastRunnable(this));
                    break;
                }
                // Any non-zero result shows a failure toast; success restarts polling.
                startTimer(2048);
                break;
            case 3505:
                commandTimeoutHandler.removeMessages(0);
                // Only a successful 3505 reply refreshes plan and map views, restarts polling and
                // closes the map manager; the loading dialog is hidden for any result.
                if (response.getResult() == 0) {
                    updateMapPlanUi();
                    updateCurrentMapUi();
                    startTimer(2048);
                    dismissMapManageUi();
                }
                dismissLoadingDialog();
                break;
            case 3506:
                commandTimeoutHandler.removeMessages(0);
                if (response.getResult() == 0) {
                    updateMapEnableUi();
                    startTimer(2048);
                    if (mMapManageMode == 2) {
                        startRoomPlanActivity(mCurrentMapName, null);
                    }
                }
                dismissLoadingDialog();
                break;
            case 3508:
                runOnUiThread(new HomeMapResetRunnable(this));
                break;
            case 3517:
                dismissLoadingDialog();
                break;
            case 3520:
                if (response.getResult() == 0) {
                    // If a map command was waiting, the map name is cleared, mPendingMapSelect is
                    // armed for the next 4016 push and polling restarts, leaving the loading
                    // dialog up until that push arrives.
                    if (mPendingMapCommand) {
                        mPendingMapCommand = false;
                        mCurrentMapName = "";
                        mPendingMapSelect = true;
                        startTimer(30975);
                        clearMapUi();
                        break;
                    }
                    clearMapUi();
                    dismissLoadingDialog();
                    break;
                }
                dismissLoadingDialog();
                break;
            case 3521:
                dismissLoadingDialog();
                break;
            case 3522:
                if (response.getResult() == 0) {
                    // A successful 3522 reply starts cleaning in the current mode.
                    startClean(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBinaryMessage(int cmdId, byte[] message, int size) {
        super.onBinaryMessage(cmdId, message, size);
        Logger.verbose("Robot/ActivityHome2", "NetBinaryMessage -> cmd : " + cmdId + ", length : " + size);

        mapController.handleMapData(cmdId, message, false);

        switch (cmdId) {
            case 4015:
                // A 4015 push ends polling and removes handler message 1 before
                // CleanPlanDataRunnable works on the bytes.
                stopPollTimer();
                commandTimeoutHandler.removeMessages(1);
                runOnUiThread(new CleanPlanDataRunnable(this, message));
                break;
            case 4016:
                Log.e("Robot/ActivityHome2", "NetBinaryMessage: MAP_PUSH_GLOBAL_INFO");
                stopPollTimer();
                // A 4016 push always stops polling but opens the room plan flow only when a map
                // selection was pending, clearing the flag so it runs once.
                if (mPendingMapSelect) {
                    dismissLoadingDialog();
                    mPendingMapSelect = false;
                    runOnUiThread(new RoomCleanPlanRunnable(this, message));
                }
                break;
            case 4021:
                runOnUiThread(new DeferredHomeRunnable(this));
                break;
            case 4022:
                Log.e("Robot/ActivityHome2", "onMemoryMapList: cmd=4022  :  " + memoryMapList.size() + " , " + memoryMapList);
                runOnUiThread(new ShowDialogRunnable(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataMessage(int cmdId, String json, byte[] message, int size) {
        super.onDataMessage(cmdId, json, message, size);

        try {
            long taskId = new Gson().fromJson(json, Response.class).getInfo().get("taskid").getAsInt();

            Bitmap bitmap = BitmapFactory.decodeByteArray(message, 0, size);
            Logger.info("Robot/ActivityHome2", "NetJsonBinaryMessage -> taskId : " + taskId + ", length : " + size);

            mapImageLoader.saveImage(AppState.cleanMode, taskId, bitmap);

            commandTimeoutHandler.sendEmptyMessage(2);
        } catch (Exception e) {
            Logger.error("Robot/ActivityHome2", "get Map Exception", e);
        }
    }

    /**
     * Sends the walls or areas drawn on the map to the device: area mode needs at least one area,
     * and the controller's wall data is flattened into parallel arrays.
     */
    final void saveWallOrArea() {
        if (mapController.getGlobalMap() == null) return;
        if (mapController.getLockState() == 1) {
            return;
        }

        if (mCurrentMode == 4 && mapController.getAreaCount(false) == 0) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_area_at_least));
            return;
        }

        // Each element is a float array laid out as [value, type, pointCount, x0, y0, x1, y1,
        // ...].
        Vector wallArray = mapController.getWallData();
        if (wallArray == null) return;
        Logger.verbose("Robot/ActivityHome2", "wallArray.size() : " + wallArray.size());

        if (wallArray.size() > 0) {
            int[] virWallArray = new int[wallArray.size()];
            int[] virWallIndex = new int[wallArray.size()];
            int[] virObstacleNum = new int[wallArray.size()];
            int obstacleNum = 0;
            for (int i = 0; i < wallArray.size(); i++) {
                // First pass sums pointCount so the point array is sized once; entries with counts
                // 2 and 4 give 6 points and a 12-float array.
                obstacleNum += (int) ((float[]) wallArray.get(i))[2];
            }

            float[] obstacleArray = new float[obstacleNum * 2];
            int pos = 0;
            for (int i = 0; i < wallArray.size(); i++) {
                virWallArray[i] = (int) ((float[]) wallArray.get(i))[0];
                virWallIndex[i] = (int) ((float[]) wallArray.get(i))[1];
                virObstacleNum[i] = (int) ((float[]) wallArray.get(i))[2];
                // Copies pointCount x,y pairs from offset 3 into one flat array, so the second
                // entry's points start right after the first entry's.
                for (int j = 0; j < virObstacleNum[i] * 2; j++) {
                    obstacleArray[pos] = ((float[]) wallArray.get(i))[j + 3];
                    pos++;
                }
            }

            Logger.info("Robot/ActivityHome2", "saveAreaMap -> Area type  =" + Arrays.toString(virWallIndex));
            Logger.info("Robot/ActivityHome2", "saveAreaMap -> Area number  =" + Arrays.toString(virObstacleNum));
            Logger.info("Robot/ActivityHome2", "saveAreaMap -> Area data  =" + Arrays.toString(obstacleArray));

            // The loading dialog and a 10-second timeout message bracket the request; the 3501 or
            // 3502 reply removes them.
            showLoadingDialog();
            commandTimeoutHandler.sendEmptyMessageDelayed(0, 10000L);
            // Area mode sends the area command with 1 as its second argument; every other mode
            // sends the virtual wall command with 0.
            if (mCurrentMode == 4) {
                NativeCaller.DeviceSetMapIDAreaCleanInfo(mapController.getMapId(), 1, virWallIndex,
                        virWallArray, virObstacleNum, obstacleArray, wallArray.size());
            } else {
                NativeCaller.DeviceSetMapIDVirwallListInfo(mapController.getMapId(), 0, virWallIndex,
                        virWallArray, virObstacleNum, obstacleArray, wallArray.size());
            }

            // The normal control panel comes back right after sending, without waiting for the
            // reply.
            showControlPanel();
        } else if (mCurrentMode == 4) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_area_at_least));
        } else {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_wall_at_least));
        }
    }

    /**
     * Posts SetAreaInfoResultRunnable so the reply to a wall or area save is shown on the UI
     * thread.
     */
    private void postSetAreaInfoResult() {
        runOnUiThread(new SetAreaInfoResultRunnable(this));
    }

    /**
     * Makes every bottom button unclickable and half transparent and hides the right panel; used
     * while the robot heads to or sits on its base.
     */
    private void disableControls() {
        chargeLayout.setClickable(false);
        planLayout.setClickable(false);
        cleanLayout.setClickable(false);
        powerModeLayout.setClickable(false);
        moreLayout.setClickable(false);
        areaImage.setClickable(false);
        spotImage.setClickable(false);
        wallImage.setClickable(false);
        areaEditImage.setClickable(false);

        rightControlLayout.setVisibility(View.GONE);

        chargeText.setAlpha(0.5F);
        planText.setAlpha(0.5F);
        cleanText.setAlpha(0.5F);
        powerModeText.setAlpha(0.5F);
        moreText.setAlpha(0.5F);
        chargeImage.setAlpha(0.5F);
        planImage.setAlpha(0.5F);
        cleanImage.setAlpha(0.5F);
        powerModeImage.setAlpha(0.5F);
        moreImage.setAlpha(0.5F);
    }

    /**
     * Restores all bottom buttons except charge, which is enabled only when mAutoWallClean is not
     * 1.
     */
    final void enableControls() {
        planLayout.setClickable(true);
        cleanLayout.setClickable(true);
        powerModeLayout.setClickable(true);
        moreLayout.setClickable(true);
        areaImage.setClickable(true);
        spotImage.setClickable(true);
        wallImage.setClickable(true);
        areaEditImage.setClickable(true);

        rightControlLayout.setVisibility(View.VISIBLE);

        planText.setAlpha(1.0F);
        cleanText.setAlpha(1.0F);
        powerModeText.setAlpha(1.0F);
        moreText.setAlpha(1.0F);
        planImage.setAlpha(1.0F);
        cleanImage.setAlpha(1.0F);
        powerModeImage.setAlpha(1.0F);
        moreImage.setAlpha(1.0F);
        if (mAutoWallClean != 1) {
            chargeLayout.setClickable(true);
            chargeText.setAlpha(1.0F);
            chargeImage.setAlpha(1.0F);
        }
    }

    /**
     * Hides the wall layout, then shows it only when auto wall cleaning is off, the status is not
     * 0, 35 or 14, and the robot is neither self-checking nor relocalizing; with status 1 and both
     * flags false it is shown.
     */
    private void updateWallLayoutVisibility() {
        wallModeLayout.setVisibility(View.GONE);

        if (mAutoWallClean == 1) {
            return;
        }

        if (mCurrentWorkStatus != 0 && mCurrentWorkStatus != 35 && mCurrentWorkStatus != 14
                && !mSelfChecking && !mRelocalizing) {
            wallModeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called on status tip 2107; each set flag is cleared and the current status is applied again,
     * so the wall layout and buttons return from their self-check or relocalize state.
     */
    final void resumePendingState() {
        if (mSelfChecking) {
            mSelfChecking = false;
            refreshWorkStatus(mCurrentWorkStatus);
        }

        if (mRelocalizing) {
            mRelocalizing = false;
            refreshWorkStatus(mCurrentWorkStatus);
        }
    }

    /**
     * Full normal layout: control row, right panel with wall button, map info and settings, no
     * edit rows; unlike refreshNormalLayout it also resets the control panel.
     */
    final void showNormalMode() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);

        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallModeLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);
        // The false second argument puts the map controller in the given mode without editing;
        // enterEditMode and showCleanUi pass true.
        mapController.setCleanMode(mCurrentMode, false);
        cleanInfoLayout.setVisibility(View.VISIBLE);
        mapLocationImage.setVisibility(View.VISIBLE);
        settingImage.setVisibility(View.VISIBLE);
        saveText.setVisibility(View.GONE);

        updateWallLayoutVisibility();

        showControlPanel();

        setTitleText(mCurrentMode);
    }

    /**
     * Shows the bottom control row and map info and hides the edit rows and the save text, without
     * touching the right panel.
     */
    void showControlPanel() {
        editLayout.setVisibility(View.GONE);
        controlLayout.setVisibility(View.VISIBLE);
        editWallLayout.setVisibility(View.GONE);

        cleanInfoLayout.setVisibility(View.VISIBLE);
        mapLocationImage.setVisibility(View.VISIBLE);
        settingImage.setVisibility(View.VISIBLE);
        saveText.setVisibility(View.GONE);
    }

    /**
     * Like the normal layout but with the area edit button shown, used while area mode is idle or
     * paused.
     */
    final void showAreaModeUi() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);

        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        areaEditLayout.setVisibility(View.VISIBLE);
        mapController.setCleanMode(mCurrentMode, false);
        updateWallLayoutVisibility();

        cleanInfoLayout.setVisibility(View.VISIBLE);
        mapLocationImage.setVisibility(View.VISIBLE);
        settingImage.setVisibility(View.VISIBLE);
        saveText.setVisibility(View.GONE);

        setTitleText(mCurrentMode);
    }

    /**
     * Spot layout with the map controller in its editable state, then binds the status listener so
     * the controller can report back.
     */
    private void showCleanUi() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);

        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallModeLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);

        mapController.setCleanMode(mCurrentMode, true);

        cleanInfoLayout.setVisibility(View.VISIBLE);
        mapLocationImage.setVisibility(View.VISIBLE);
        settingImage.setVisibility(View.VISIBLE);
        saveText.setVisibility(View.GONE);

        updateWallLayoutVisibility();

        setTitleText(mCurrentMode);

        bindStatusListener();
    }

    /**
     * Auto mode layout with the room select entry shown.
     */
    private void showAutoModeUi() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);

        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.VISIBLE);
        spotLayout.setVisibility(View.GONE);
        wallModeLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);
        mapController.setCleanMode(mCurrentMode, false);

        updateWallLayoutVisibility();

        setTitleText(mCurrentMode);
    }

    /**
     * Keeps only the bottom control row and hides the whole right panel; used during go-charge,
     * recharge and spiral statuses.
     */
    private void hideModeLayouts() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);

        rightControlLayout.setVisibility(View.GONE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallModeLayout.setVisibility(View.GONE);
        areaEditLayout.setVisibility(View.GONE);
        mapController.setCleanMode(mCurrentMode, false);

        setTitleText(mCurrentMode);
    }

    /**
     * The three bind methods give the map controller fresh callbacks wrapping this activity;
     * startWallClean and startSpotClean call them before editing starts.
     */
    private void bindWallPointListener() {
        mapController.setWallPointListener(new WallCoverPointCallback(this));
    }

    private void bindWallListener() {
        mapController.setWallListener(new WallCoverSpotCallback(this));
    }

    private void bindStatusListener() {
        mapController.setStatusListener(new ChargeBaseCallback(this));
    }

    /**
     * States 0, 1, 2 and 5 enable the charge button and states 3 and 4 disable it; any other value
     * returns with no change.
     */
    private void updateChargeByState(int state) {
        if (state != 0 && state != 1 && state != 2) {
            if (state == 3 || state == 4) {
                setChargeDisabled(true);
                return;
            }
            if (state != 5) {
                return;
            }
        }
        setChargeDisabled(false);
    }

    /**
     * Toggles clickability together with half or full transparency of the charge icon and text.
     */
    private void setChargeDisabled(boolean disabled) {
        if (disabled) {
            chargeLayout.setClickable(false);
            chargeImage.setAlpha(0.5F);
            chargeText.setAlpha(0.5F);
        } else {
            chargeLayout.setClickable(true);
            chargeImage.setAlpha(1.0F);
            chargeText.setAlpha(1.0F);
        }
    }

    private void setMarqueeText(TextView textView) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setFocusable(true);
        textView.setMarqueeRepeatLimit(-1);
        textView.setFocusableInTouchMode(true);
        textView.setSelected(true);
    }

    /**
     * Sets the charge button's icon, text and clickability for an action 0 to 4; the first block
     * repeats the cancel or recharge look when the stored status is 5 or 0, and the switch then
     * applies the action.
     */
    private void setChargeButton(int action) {
        Log.d("msetChargeButton\uff1a", action + "  " + mPreviousWorkStatus);
        if (mPreviousWorkStatus == 5 && action == 1) {
            chargeImage.setImageResource(R.drawable.home_charging);
            chargeText.setText(getString(R.string.home_status_cancel_charge));
            chargeLayout.setClickable(true);
            chargeImage.setAlpha(1.0F);
            chargeText.setAlpha(1.0F);
        } else if (mPreviousWorkStatus == 0 && action == 4) {
            chargeImage.setImageResource(R.drawable.home_charge2);
            chargeText.setText(getString(R.string.home_status_recharge));
            chargeLayout.setClickable(true);
            chargeImage.setAlpha(1.0F);
            chargeText.setAlpha(1.0F);
        }
        switch (action) {
            case 0:
                chargeImage.setImageResource(R.drawable.home_charge2);
                chargeText.setText(getString(R.string.home_status_recharge));
                chargeLayout.setClickable(true);
                chargeImage.setAlpha(1.0F);
                chargeText.setAlpha(1.0F);
                break;
            case 1:
                chargeImage.setImageResource(R.drawable.home_charging);
                chargeText.setText(getString(R.string.home_status_cancel_charge));
                chargeLayout.setClickable(true);
                chargeImage.setAlpha(1.0F);
                chargeText.setAlpha(1.0F);
                break;
            case 2:
                chargeImage.setImageResource(R.drawable.home_stop);
                chargeText.setText(getString(R.string.home_status_pause));
                chargeLayout.setClickable(true);
                chargeImage.setAlpha(1.0F);
                chargeText.setAlpha(1.0F);
                break;
            case 3:
                chargeImage.setImageResource(R.drawable.home_charge2);
                chargeText.setText(getString(R.string.home_status_recharge));
                chargeLayout.setClickable(false);
                chargeImage.setAlpha(0.5F);
                chargeText.setAlpha(0.5F);
                break;
            case 4:
                // Action 4 resolves to 3 when auto wall cleaning is on and to 0 otherwise, so
                // after status 0 the button shows recharge unless it must stay disabled.
                if (mAutoWallClean == 1) {
                    setChargeButton(3);
                } else {
                    setChargeButton(0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the action so onCleanClick knows what the button currently offers: 0 start, 1 stop, 2
     * pause; other values change neither icon nor text.
     */
    private void setCleanButton(int action) {
        mCleanButtonState = action;
        switch (action) {
            case 0:
                cleanImage.setImageResource(R.drawable.home_start_gray);
                cleanText.setText(getString(R.string.home_status_start));
                break;
            case 1:
                cleanImage.setImageResource(R.drawable.home_stop2);
                cleanText.setText(getString(R.string.home_status_stop));
                break;
            case 2:
                cleanImage.setImageResource(R.drawable.home_stop2);
                cleanText.setText(getString(R.string.home_status_pause));
                break;
            default:
                break;
        }
    }

    /**
     * Same layout as showNormalMode without resetting the control panel; used for running or
     * paused edge, scrubbing and spot statuses.
     */
    final void refreshNormalLayout() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);

        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallModeLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);
        mapController.setCleanMode(mCurrentMode, false);
        cleanInfoLayout.setVisibility(View.VISIBLE);
        mapLocationImage.setVisibility(View.VISIBLE);
        settingImage.setVisibility(View.VISIBLE);
        saveText.setVisibility(View.GONE);

        updateWallLayoutVisibility();

        setTitleText(mCurrentMode);
    }

    /**
     * Room variants 16 and 17 share the titles of scrubbing 1 and edge 2; an unlisted tag leaves
     * the title unchanged.
     */
    final void setTitleText(int tag) {
        switch (tag) {
            case 1:
            case 16:
                titleText.setText(getString(R.string.home_mode_scrubbing));
                break;
            case 2:
            case 17:
                titleText.setText(getString(R.string.home_mode_edge));
                break;
            case 3:
                titleText.setText(getString(R.string.home_mode_spot));
                break;
            case 4:
                titleText.setText(getString(R.string.home_mode_area));
                break;
            case 10:
                titleText.setText(getString(R.string.home_mode_room_select));
                break;
            case 11:
                titleText.setText(getString(R.string.home_mode_auto));
                break;
            case 13:
                titleText.setText(getString(R.string.home_mode_virtual_wall));
                break;
            case 15:
                titleText.setText(getString(R.string.home_mode_spiral));
                break;
            default:
                break;
        }
    }

    /**
     * Sizes the dialog window to the full display width and height and anchors it to the bottom.
     */
    private void setFullScreen(Dialog dialog) {
        Display d = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        window.setGravity(Gravity.BOTTOM);
        p.width = d.getWidth();    //宽度设置为全屏
        p.height = d.getHeight();  //高度设置为全屏
        window.setAttributes(p);     //设置生效
    }

    /**
     * Flips the twice-clean setting, modeList position 5: when on, a repeat clean in progress asks
     * before turning it off and otherwise it is turned off at once; when off, the user is asked
     * before turning it on.
     */
    private void updateSpotMode() {
        if (modeList.get(modeIndexMap.get(5).intValue()).isEnable()) {
            if (mRepeatCleaning) {
                confirmTwiceClean(false);
            } else {
                sendTwiceClean(false);
            }
        } else {
            confirmTwiceClean(true);
        }
    }

    /**
     * Runs a mode grid entry; without a network connection it only shows a toast and leaves the
     * more dialog open.
     */
    final void dispatchCommand(int command) {
        if (!NativeCaller.NetConnctStatus()) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.fault_check_net_available));
            return;
        }

        // Finds the key whose mapped value equals the command; with the identity map, 4 maps back
        // to 4 and runs startAreaClean.
        for (Integer modeId : modeIndexMap.keySet()) {
            int key = modeId;
            if (modeIndexMap.get(key).intValue() == command) {
                command = key;
                break;
            }
        }

        switch (command) {
            case 0:
                // Manual mode stops the current clean, selects no grid entry (11 has none), shows
                // loading with a 10-second timeout and sends manual control value 10.
                stopClean(context);
                selectModeItem(11);
                showLoadingDialog();
                commandTimeoutHandler.sendEmptyMessageDelayed(0, 10000L);
                NativeCaller.DeviceManualCtrl(AppState.cleanMode, 10);
                break;
            case 1:
                // Scrubbing starts only for dust box types other than 0 and 1; for those the tap
                // does nothing besides closing the dialog.
                if (mDustBoxType != 1 && mDustBoxType != 0) {
                    // In room select mode scrubbing and edge become their room variants 16 and 17,
                    // which startClean sends as room cleans.
                    if (mCurrentMode == 10) {
                        mCurrentMode = 16;
                    } else {
                        mCurrentMode = 1;
                    }
                    startClean(this);
                }
                break;
            case 2:
                if (mCurrentMode == 10) {
                    mCurrentMode = 17;
                } else {
                    mCurrentMode = 2;
                }
                startClean(this);
                break;
            case 3:
                startSpotClean();
                break;
            case 4:
                startAreaClean();
                break;
            case 5:
                updateSpotMode();
                break;
            case 6:
                openPlanList();
                break;
            case 7:
                openHistoryPage();
                break;
            default:
                break;
        }

        // The more dialog closes after every command, including ones that did nothing.
        dismissMoreDialog();
    }

    /**
     * Blocks the calling thread for the given milliseconds; an interrupt only prints its stack
     * trace.
     */
    void sleepQuietly(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses one receiver instance across resumes and points it back at this activity before
     * registering.
     */
    private void registerNetReceiver() {
        if (netChangeReceiver == null) {
            netChangeReceiver = new NetChangeBroadcast();
        }

        netChangeReceiver.setStatusListener(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netChangeReceiver, filter);
    }

    /**
     * Detaches the listener first so no callback reaches a paused activity; unregistering a
     * receiver that is not registered throws IllegalArgumentException, which is caught and logged.
     */
    private void unregisterNetReceiver() {
        if (netChangeReceiver != null) {
            netChangeReceiver.setStatusListener(null);
            try {
                unregisterReceiver(netChangeReceiver);
            } catch (IllegalArgumentException e) {
                Logger.error("Robot/ActivityHome2", "unregisterReceiver Exception", e);
            }
        }
    }

    @Override
    public void onNetStatusChanged(int status) {
        Logger.info("Robot/ActivityHome2", "onNetChange netType : " + status);

        if (status != 0) {
            if (warnLayout.getVisibility() == View.VISIBLE &&
                    TextUtils.equals(getString(R.string.fault_check_net_available), warnText.getText().toString())) {
                warnLayout.setVisibility(View.GONE);
                warnButton.setVisibility(View.GONE);
            }

            NativeCaller.SelectedDeviceId(AppState.cleanMode);
        } else {
            warnLayout.setVisibility(View.VISIBLE);
            warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_warn));
            warnImage.setImageResource(R.drawable.icon_warn);
            warnImage.setVisibility(View.VISIBLE);
            warnButton.setVisibility(View.VISIBLE);
            warnButton.setText(getString(R.string.home_warn_connect));
            warnButton.requestFocus();
            warnText.setText(getString(R.string.fault_check_net_available));
        }
    }

    /**
     * Replaces any running poll with a new Timer that runs GlobalMapTimerTask at once and then
     * every 5000 ms, passing pollTime to the task.
     */
    public synchronized void startTimer(int pollTime) {
        stopPollTimer();
        if (pollTimer == null) {
            pollTimer = new Timer();
        }

        if (pollTask == null) {
            pollTask = new GlobalMapTimerTask(this, pollTime);
            pollTimer.schedule(pollTask, 0L, 5000L);
        }
    }

    /**
     * Cancels and drops timeoutTimer and its task when they are set; a null timer makes it a
     * no-op.
     */
    private void stopTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (timeoutTask != null) {
            timeoutTask = null;
        }
    }

    /**
     * Cancels the poll timer, resets the poll count and drops the task, so the next startTimer
     * builds both again.
     */
    public synchronized void stopPollTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
            mPollCount = 0;
        }

        if (pollTask != null) {
            pollTask = null;
        }
    }

    /**
     * Sends command 3008 with the device id and the flag as the text "true" or "false".
     */
    void sendCleanFlag(boolean clean) {
        List<String> params = NativeCallHelper.getInstance().newParams();
        params.add("" + AppState.cleanMode);
        params.add("" + clean);

        NativeCallHelper.getInstance().send(this, 3008, params);
    }

    /**
     * Selects one fan level and one water level from device mode codes: fan position is
     * currentMode - 1 and water position is lastRawMode - 11, so modes 2 and 13 select fan 1 and
     * water 2.
     */
    void setModeEnable(int currentMode, int lastRawMode) {
        mLastModeIndex = currentMode;

        if (currentMode < 10) {
            int index = currentMode - 1;
            // A currentMode below 10 but outside 1 to 3 returns here, before the water list is
            // looked at.
            if (index < 0 || index > 2) {
                return;
            }

            for (ModeInfo modeInfo : fanModeList) {
                modeInfo.setEnable(false);
            }

            fanModeList.get(index).setEnable(true);
        }

        int index = lastRawMode - 10 - 1;
        if (index >= 0 && index <= 2) {
            for (ModeInfo modeInfo : waterModeList) {
                modeInfo.setEnable(false);
            }

            waterModeList.get(index).setEnable(true);
        }
    }

    /**
     * Asks to turn twice-clean on (true) or off (false); ToggleSwitchClickListener receives the
     * same flag for the OK button.
     */
    private void confirmTwiceClean(boolean isEnabled) {
        String text;
        if (isEnabled) {
            text = getString(R.string.home_dialog_enable_clean_twice);
        } else {
            text = getString(R.string.home_dialog_disable_clean_twice);
        }

        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(text);
        dialog.addPositiveButton(getString(R.string.ok), new ToggleSwitchClickListener(this, isEnabled));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Preference type 2 with value 1 or 0 goes out as command 3044; mPreferenceType records which
     * preference the reply belongs to.
     */
    void sendTwiceClean(boolean enabled) {
        mPreferenceType = 2;

        List<String> params = NativeCallHelper.getInstance().newParams();
        params.add("2");

        if (enabled) {
            params.add("1");
        } else {
            params.add("0");
        }

        NativeCallHelper.getInstance().send(this, 3044, params);
    }

    /**
     * Starts cleaning in the current mode: scrubbing, edge, area, auto or wall, and spiral use
     * their command ids with action "1", spot navigates to the chosen point, and modes 10, 16 and
     * 17 send a room clean; other modes send nothing.
     */
    void startClean(Context context) {
        Logger.info("Robot/ActivityHome2", "startClean -> mCurrentMode = " + mCurrentMode + ", mCurrentWorkStatus = " + mCurrentWorkStatus);

        List<String> params = NativeCallHelper.getInstance().newParams();
        params.add("" + AppState.cleanMode);
        params.add("1");

        switch (mCurrentMode) {
            case 1:
                NativeCallHelper.getInstance().send(context, 3042, params);
                break;
            case 2:
                NativeCallHelper.getInstance().send(context, 3041, params);
                break;
            case 3:
                // Spot cleaning needs a point set on the map; without one only a toast is shown.
                float[] posedata = mapController.getSpotPoint();
                if (posedata == null) {
                    ToastUtil2.getInstance(this.context).showToast(getString(R.string.home_toast_set_point));
                    return;
                }

                NativeCaller.DeviceMapIDNavigateMove(mapController.getMapId(), 1, posedata[0], posedata[1], 0.0F);
                break;
            case 4:
                // Area cleaning needs at least one drawn area, as in saveWallOrArea.
                if (mapController.getAreaCount(false) == 0) {
                    ToastUtil2.getInstance(this.context).showToast(getString(R.string.home_area_at_least));
                    return;
                }
                NativeCallHelper.getInstance().send(context, 3009, params);
                break;
            case 10:
                startRoomClean(0, 1);
                break;
            case 11:
            case 13:
                NativeCallHelper.getInstance().send(context, 3010, params);
                break;
            case 15:
                NativeCallHelper.getInstance().send(context, 3043, params);
                break;
            case 16:
                startRoomClean(1, 1);
                break;
            case 17:
                startRoomClean(2, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Sends action "0" for the current mode; modes not listed, including room modes, fall back to
     * the auto command 3010.
     */
    public void stopClean(Context context) {
        Logger.info("Robot/ActivityHome2", "stopClean -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);

        List<String> params = NativeCallHelper.getInstance().newParams();
        params.add("" + AppState.cleanMode);
        params.add("0");

        switch (mCurrentMode) {
            case 1:
                NativeCallHelper.getInstance().send(context, 3042, params);
                break;
            case 2:
                NativeCallHelper.getInstance().send(context, 3041, params);
                break;
            case 3:
                // Spot stop carries two extra fixed parameters after the action.
                params.add("1100");
                params.add("1100");
                NativeCallHelper.getInstance().send(context, 3011, params);
                break;
            case 4:
                NativeCallHelper.getInstance().send(context, 3009, params);
                break;
            case 11:
                NativeCallHelper.getInstance().send(context, 3010, params);
                break;
            case 15:
                NativeCallHelper.getInstance().send(context, 3043, params);
                break;
            default:
                NativeCallHelper.getInstance().send(context, 3010, params);
                break;
        }
    }

    /**
     * Same routing as startClean with action "2"; spot pauses by navigation action 2, and a
     * missing spot point means nothing is sent.
     */
    void pauseClean(Context context) {
        Logger.info("Robot/ActivityHome2", "pauseClean -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);

        List<String> params = NativeCallHelper.getInstance().newParams();
        params.add("" + AppState.cleanMode);
        params.add("2");

        switch (mCurrentMode) {
            case 1:
                NativeCallHelper.getInstance().send(context, 3042, params);
                break;
            case 2:
                NativeCallHelper.getInstance().send(context, 3041, params);
                break;
            case 3:
                float[] posedata = mapController.getSpotPoint();
                if (posedata == null) {
                    return;
                }
                NativeCaller.DeviceMapIDNavigateMove(mapController.getMapId(), 2, posedata[0], posedata[1], 0.0F);
                break;
            case 4:
                NativeCallHelper.getInstance().send(context, 3009, params);
                break;
            case 10:
                startRoomClean(0, 2);
                break;
            case 11:
                NativeCallHelper.getInstance().send(context, 3010, params);
                break;
            case 16:
                startRoomClean(1, 2);
                break;
            case 17:
                startRoomClean(2, 2);
                break;
            default:
                NativeCallHelper.getInstance().send(context, 3010, params);
                break;
        }
    }

    /**
     * Same routing with action "3"; startAreaClean and startWallClean use it to hold a running
     * clean while the map is edited, then set mResumeClean so it is restarted afterwards.
     */
    private void pauseFakeClean(Context context) {
        Logger.info("Robot/ActivityHome2", "pauseFakeClean -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);

        List<String> params = NativeCallHelper.getInstance().newParams();
        params.add("" + AppState.cleanMode);
        params.add("3");

        switch (mCurrentMode) {
            case 1:
                NativeCallHelper.getInstance().send(context, 3042, params);
                break;
            case 2:
                NativeCallHelper.getInstance().send(context, 3041, params);
                break;
            case 3:
                float[] posedata = mapController.getSpotPoint();
                if (posedata == null) {
                    return;
                }
                NativeCaller.DeviceMapIDNavigateMove(mapController.getMapId(), 2, posedata[0], posedata[1], 0.0F);
                break;
            case 4:
                NativeCallHelper.getInstance().send(context, 3009, params);
                break;
            case 10:
                startRoomClean(0, 3);
                break;
            case 11:
                NativeCallHelper.getInstance().send(context, 3010, params);
                break;
            case 16:
                startRoomClean(1, 3);
                break;
            case 17:
                startRoomClean(2, 3);
                break;
            default:
                NativeCallHelper.getInstance().send(context, 3010, params);
                break;
        }
    }

    /**
     * Sends the selected rooms with a room mode (0 normal, 1 scrubbing, 2 edge) and an action (1
     * start, 2 pause, 3 hold); with no room selected only a toast is shown.
     */
    private void startRoomClean(int roomMode, int action) {
        int size = mSelectedRooms.size();
        Log.i("Robot/ActivityHome2", "startClean:mSelectRoomSet " + mSelectedRooms);
        if (size < 1) {
            ToastUtil2.getInstance(this).showToast(getString(R.string.home_room_at_least));
            return;
        }

        // Copies the set into an array in iteration order; the count sent equals the array length.
        byte[] rooms = new byte[size];
        Iterator<Byte> iterator = mSelectedRooms.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            rooms[index] = iterator.next().byteValue();
            index++;
        }
        Log.e("Robot/ActivityHome2", "startClean: CLEAN_MODE_ROOM  selectRooms " + Arrays.toString(rooms));
        showLoadingDialog();
        NativeCaller.DeviceTargetModeRoomClean(roomMode, action, size, rooms);
        // Room picking is switched off once a room command is sent.
        mapController.setRoomSelectable(false);
    }

    /**
     * Draws one page dot per memory map with the dot at mMapIndex highlighted; a null list or a
     * single map leaves the row empty.
     */
    public void updateMapPoints() {
        pointLayout.removeAllViews();
        List<MemoryMap> mapList = memoryMapList;
        if (mapList == null) {
            return;
        }

        int totalPoints = mapList.size();
        if (totalPoints == 1) {
            return;
        }

        for (int i = 0; i < totalPoints; i++) {
            ImageView point = new ImageView(this);
            int size = getResources().getDimensionPixelSize(R.dimen.device_list_point_size);
            int leftMargin = getResources().getDimensionPixelSize(R.dimen.device_list_layout_margin);
            LinearLayout.LayoutParams params;
            if (i == mMapIndex) {
                point.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                params = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(size, size));
                point.setBackgroundResource(R.drawable.shape_tip_map_selected);
            } else {
                point.setLayoutParams(new ViewGroup.LayoutParams(size, size));
                params = new LinearLayout.LayoutParams(
                        new ViewGroup.LayoutParams(size, size));
                point.setBackgroundResource(R.drawable.shape_tip_no_selected);
            }

            params.leftMargin = leftMargin;
            params.rightMargin = leftMargin;
            pointLayout.addView(point, params);
        }
    }

    /**
     * Adjusts the scrubbing entry and the power and water bars to the dust box type: 0 and 1 dim
     * scrubbing and water, with power enabled only for 1; 2 enables scrubbing and water but not
     * power; 3 enables all.
     */
    final void updateModeButtons(int dustBoxType) {
        Log.i("Robot/ActivityHome2", "updateButtonMode: --->>>> dustBox: " + dustBoxType);
        switch (dustBoxType) {
            case 1:
            case 0:
                if (modeAdapter != null && modeList != null) {
                    if (mPowerModeInfo == null) {
                        mPowerModeInfo = new ModeInfo();
                    }
                    mPowerModeInfo.setDisableImageResId(R.drawable.home_scrubbing);
                    mPowerModeInfo.setEnable(false);
                    mPowerModeInfo.setDisable(true);
                    mPowerModeInfo.setEnableImageResId(R.drawable.home_scrubbing_enabled);
                    mPowerModeInfo.setTextResId(R.string.home_mode_scrubbing);
                    modeList.set(1, mPowerModeInfo);
                    modeAdapter.notifyDataSetChanged();
                }
                if (waterSeekBar != null) {
                    waterSeekBar.setEnabled(false);

                    waterAdjustLayout.setAlpha(0.13F);
                    waterTextLayout.setAlpha(0.13F);
                }

                if (dustBoxType == 1) {
                    if (powerSeekBar != null) {
                        powerSeekBar.setEnabled(true);

                        powerAdjustLayout.setAlpha(1.0F);
                        powerTextLayout.setAlpha(1.0F);
                    }
                } else {
                    if (powerSeekBar != null) {
                        powerSeekBar.setEnabled(false);

                        powerAdjustLayout.setAlpha(0.13F);
                        powerTextLayout.setAlpha(0.13F);
                    }
                }
                break;
            case 2:
                if (modeAdapter != null && modeList != null) {
                    if (mPowerModeInfo == null) {
                        mPowerModeInfo = new ModeInfo();
                    }
                    mPowerModeInfo.setDisableImageResId(R.drawable.home_scrubbing);
                    mPowerModeInfo.setEnable(false);
                    mPowerModeInfo.setDisable(false);
                    // With dust box type 2 the scrubbing entry is also shown selected while the
                    // mode is 1 or its room variant 16.
                    if (mCurrentMode == 1 || mCurrentMode == 16) {
                        mPowerModeInfo.setEnable(true);
                    }
                    mPowerModeInfo.setEnableImageResId(R.drawable.home_scrubbing_enabled);
                    mPowerModeInfo.setTextResId(R.string.home_mode_scrubbing);
                    modeList.set(1, mPowerModeInfo);
                    modeAdapter.notifyDataSetChanged();
                    Log.i("Robot/ActivityHome2", "updateButtonMode: --->>>> dustBox: =2 ");
                }
                if (waterSeekBar != null) {
                    waterSeekBar.setEnabled(true);

                    waterAdjustLayout.setAlpha(1.0F);
                    waterTextLayout.setAlpha(1.0F);
                }

                if (powerSeekBar != null) {
                    powerSeekBar.setEnabled(false);

                    powerAdjustLayout.setAlpha(0.13F);
                    powerTextLayout.setAlpha(0.13F);
                }
                break;
            case 3:
                if (modeAdapter != null && modeList != null) {
                    if (mPowerModeInfo == null) {
                        mPowerModeInfo = new ModeInfo();
                    }
                    mPowerModeInfo.setDisableImageResId(R.drawable.home_scrubbing);
                    mPowerModeInfo.setEnable(false);
                    mPowerModeInfo.setDisable(false);
                    mPowerModeInfo.setEnableImageResId(R.drawable.home_scrubbing_enabled);
                    mPowerModeInfo.setTextResId(R.string.home_mode_scrubbing);
                    modeList.set(1, mPowerModeInfo);
                    modeAdapter.notifyDataSetChanged();
                }
                if (waterSeekBar != null) {
                    waterSeekBar.setEnabled(true);

                    waterAdjustLayout.setAlpha(1.0F);
                    waterTextLayout.setAlpha(1.0F);
                }
                if (powerSeekBar != null) {
                    powerSeekBar.setEnabled(true);

                    powerAdjustLayout.setAlpha(1.0F);
                    powerTextLayout.setAlpha(1.0F);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends preference type 1 with the given value as command 3044.
     */
    final void setCleanPreference(int action) {
        Logger.info("Robot/ActivityHome2", "setCleanPreference -> type : " + action);

        mPreferenceType = 1;

        List<String> params = NativeCallHelper.getInstance().newParams();
        params.add("" + mPreferenceType);
        params.add("" + action);

        NativeCallHelper.getInstance().send(this, 3044, params);
    }

    private void openErrorPage() {
        Intent intent = new Intent(context, ActivityError.class);
        intent.putExtra("faultCode", mFaultCode);
        startActivity(intent);
    }

    private void openHistoryPage() {
        startActivity(new Intent(context, ActivityHistory.class));
    }

    /**
     * Passes the controller's current map and plan ids when plan data is loaded; without it the
     * plan list opens with no extras.
     */
    private void openPlanList() {
        Intent intent = new Intent(context, ActivityPlanList.class);

        CleanPlanInfo planInfo = mapController.getCleanPlanInfo();

        if (planInfo != null) {
            intent.putExtra("MapId", planInfo.getMapHeadId());
            intent.putExtra("PlanId", planInfo.getCurrentCleanPlanId());
        }

        startActivity(intent);
    }

    /**
     * Builds the mode grid dialog on first use, refreshes the grid each time and switches the more
     * icon to its selected state.
     */
    private void showMoreDialog() {
        if (moreDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_more2, null);

            GridView gridView = (GridView) view.findViewById(R.id.dialog_clean_mode_grid_view);
            gridView.setAdapter(modeAdapter);
            gridView.setOnItemClickListener(new HomeItemClickListener(this));

            moreDialog = new MenuTouchDialog(this, this, R.style.AlertDialogStyle);
            moreDialog.setContentView(view);
            moreDialog.setCanceledOnTouchOutside(true);
            moreDialog.setCancelable(true);

            setFullScreen(moreDialog);
        }

        modeAdapter.notifyDataSetChanged();

        if (!moreDialog.isShowing()) {
            moreDialog.show();
        }

        moreImage.setImageResource(R.drawable.home_more_select);
    }

    /**
     * Clears every entry but position 5 and enables the one mapped from the index; indexes with no
     * mapping, such as 11, 13 and 15, leave nothing selected.
     */
    private void selectModeItem(int index) {
        clearModeSelection();

        Integer mode = modeIndexMap.get(index);
        if (mode == null || mode >= modeList.size()) {
            return;
        }

        modeList.get(mode).setEnable(true);
    }

    /**
     * Position 5, the twice-clean toggle, is skipped so its on or off state survives mode changes.
     */
    private void clearModeSelection() {
        if (modeList == null) {
            return;
        }

        for (int i = 0; i < modeList.size(); i++) {
            if (i == modeIndexMap.get(5)) {
                continue;
            }
            modeList.get(i).setEnable(false);
        }
    }

    /**
     * Skips dismissing while the activity is finishing, but always restores the more icon.
     */
    protected void dismissMoreDialog() {
        if (moreDialog != null && !isFinishing()) {
            moreDialog.dismiss();
        }
        moreImage.setImageResource(R.drawable.home_more2);
    }

    /**
     * Optionally takes a new map index, then fills the map manager from memoryMapList: an empty
     * list shows the "no map" layout and a "new map" button, otherwise the current map's name, id
     * and page dots.
     */
    void updateMapView(Integer... data) {
        if (data != null && data.length > 0) {
            mMapIndex = data[0];
        }

        Logger.info("Robot/ActivityHome2", "updateView mMapList : " + memoryMapList);

        if (memoryMapList == null || memoryMapList.isEmpty()) {
            noMapLayout.setVisibility(View.VISIBLE);
            mapTitleLayout.setVisibility(View.GONE);
            mapEditButton.setVisibility(View.GONE);
            mapEnableButton.setText(R.string.home_new_map);
            mapLineImage.setVisibility(View.GONE);
        } else {
            mapTitleLayout.setVisibility(View.VISIBLE);
            noMapLayout.setVisibility(View.GONE);
            mapEditButton.setVisibility(View.VISIBLE);
            mapEnableButton.setText(R.string.home_clean_plan_enable);
            mapLineImage.setVisibility(View.VISIBLE);

            if (memoryMapList != null && memoryMapList.size() > 0) {
                // An index past the list's end keeps the previous name and id instead of failing.
                if (mMapIndex < memoryMapList.size()) {
                    mCurrentMapName = memoryMapList.get(mMapIndex).getMapName();
                    mapNameText.setText(mCurrentMapName);
                    mMapId = memoryMapList.get(mMapIndex).getmMapId();
                }
                // An empty name shows the default map name text.
                if (TextUtils.isEmpty(mCurrentMapName)) {
                    mapNameText.setText(context.getString(R.string.home_map_name));
                } else {
                    mapNameText.setText(mCurrentMapName);
                }
            }
        }

        updateMapPoints();
    }

    /**
     * Statuses 1, 25, 36, 30 and 7 count as a running task; map changes ask to stop it first.
     */
    private boolean isPlanRunning() {
        int status = mCurrentWorkStatus;
        return status == 1 || status == 25 || status == 36 || status == 30 || status == 7;
    }

    /**
     * Also counts spiral status 20, but reports false while status code 2110 or 2108 is set,
     * whatever the work status.
     */
    final boolean isCleaningNow() {
        int statusCode = mStatusCode;
        boolean cleaning = false;
        if (statusCode != 2110 && statusCode != 2108) {
            int status = mCurrentWorkStatus;
            if (status == 1 || status == 7 || status == 25 || status == 20 || status == 36) {
                cleaning = true;
            }
        }
        return cleaning;
    }

    /**
     * Opens the map manager: finds the current map's index once, then either asks to stop a
     * running task, shows the cached list when the cache reports no change and is non-empty, or
     * requests all maps with a 20-second loading dialog.
     */
    private void openMapManager() {
        if (!mMapIndexResolved) {
            mMapIndexResolved = true;
            if (memoryMapList != null) {
                // Without a break the last map whose id matches wins.
                for (int i = 0; i < memoryMapList.size(); i++) {
                    if (memoryMapList.get(i).getmMapId() == mapController.getMapId()) {
                        mMapIndex = i;
                    }
                }
            }
        }

        planImage.setImageResource(R.drawable.home_map);

        MemoryMapListCache cache = MemoryMapCache.getInstance().updateCache(this, mapController);

        if (isPlanRunning()) {
            TextDialog dialog = new TextDialog(this);
            dialog.create();
            dialog.setTitle(getString(R.string.note));

            dialog.setMessage(getResources().getString(R.string.home_dialog_stop_current_ok));

            dialog.addPositiveButton(getString(R.string.ok), new HomeMemoryMapClickListener(this, cache));

            dialog.setNegativeButton(getString(R.string.cancel), new HomeMapIconClickListener(this));

            dialog.setOnDismissListener(new HomeMapDismissListener(this));

            dialog.reshow();
        } else {
            if (cache != null && cache.getMapChange() == MemoryMapListCache.MapStatus.MapUnChange) {
                List<MemoryMap> mapList = cache.getList();
                if (mapList != null && mapList.size() > 0) {
                    memoryMapList.clear();
                    memoryMapList.addAll(mapList);
                    mapManageAdapter.refresh();

                    if (mapManageDialog != null && !mapManageDialog.isShowing()) {
                        mapManageDialog.show();
                    }
                    return;
                }
            }

            mRequestMapList = true;
            NativeCaller.DeviceGetAllGlobalMap();
            showLoadingWithTimeout(20000);
        }
    }

    /**
     * Restores the normal control panel after a save.
     */
    void showControlPanelAfterSave() {
        showControlPanel();
    }

    /**
     * Reads the device status reply; any missing key except waterlevel throws, and the outer catch
     * drops the whole update.
     */
    private void syncDeviceStatus() {
        if (response.getResult() != 0) {
            return;
        }
        try {
            Logger.debug("Robot/ActivityHome2", " status =" + response.getInfo());
            // Keys are read exactly as spelled here, including battary and cleanPerference;
            // renaming one breaks parsing.
            mCleanable = response.getInfo().get("areaCleanFlag").getAsInt();
            int cleanTime = response.getInfo().get("cleanTime").getAsInt();
            int battery = response.getInfo().get("battary").getAsInt();
            int cleanSize = response.getInfo().get("cleanSize").getAsInt();
            int chargeStatus = response.getInfo().get("chargeStatus").getAsInt();
            int workMode = response.getInfo().get("workMode").getAsInt();
            int cleanPreference = response.getInfo().get("cleanPerference").getAsInt();
            int repeatClean = response.getInfo().get("repeatClean").getAsInt();
            response.getInfo().get("map_head_id").getAsInt();
            int type = response.getInfo().get("type").getAsInt();
            int faultCode = response.getInfo().get("faultCode").getAsInt();
            mDustBoxType = response.getInfo().get("dustBox_type").getAsInt();
            // The mode buttons are refreshed on the UI thread with the new dust box type before
            // the remaining fields are applied.
            runOnUiThread(new UpdateModeButtonsRunnable(this));
            int waterLevel;
            try {
                // A missing waterlevel falls back to 12 instead of dropping the update.
                waterLevel = response.getInfo().get("waterlevel").getAsInt();
            } catch (Exception e) {
                Logger.error("Robot/ActivityHome2", "waterLevel Exception :", e);
                waterLevel = 12;
            }
            updateDeviceStatus(cleanTime, battery, cleanSize, chargeStatus, workMode, cleanPreference, repeatClean, waterLevel);
            updateFaultStatus(type, faultCode);
        } catch (Exception e) {
            Logger.error("Robot/ActivityHome2", "syncDeviceStatus", e);
        }
    }

    /**
     * When the cached device id differs from the current device, all stored settings and cached
     * plan and map files are dropped and the new id is stored; otherwise the cached global map is
     * replayed into the controller as if it were a 4015 push.
     */
    final void loadCachedGlobalMap() {
        int cachedDevId = SpUtil.getInt2(context, "appConfigue", "cacheDevId", -1);
        Logger.info("Robot/ActivityHome2", "AppState.cleanMode : " + AppState.cleanMode + ", cacheDid : " + cachedDevId);
        if (AppState.cleanMode != cachedDevId) {
            SpUtil.clearPreferences(context, "cleanRobot");
            CacheFileUtil.deleteCacheFile(context, "planTimeFile");
            CacheFileUtil.deleteCacheFile(context, "globalMap");
            CacheFileUtil.deleteCacheFile(context, "memoryMap");
            SpUtil.putInt(context, "appConfigue", "cacheDevId", AppState.cleanMode);
        } else {
            byte[] cachedMap = (byte[]) CacheFileUtil.deserializeObject(context, "globalMap");
            if (cachedMap != null && cachedMap.length > 0) {
                Logger.info("Robot/ActivityHome2", "updateGlobalMap cacheGlobal : " + cachedMap.length);
                mapController.handleMapData(4015, cachedMap, false);
            }
        }
    }

    /**
     * Enters area mode. It needs memory maps enabled and mCleanable of 1, stops finished, running
     * or paused spot cleans and charging, and holds a running area clean with mResumeClean set.
     */
    private void startAreaClean() {
        Logger.info("Robot/ActivityHome2", "clickAreaCleanButton");
        if (SpUtil.getInt2(context, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (mCleanable != 1) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_complete_clean));
            return;
        }
        int status = mCurrentWorkStatus;
        if (status == 14 || status == 7 || status == 9 || status == 12) {
            stopClean(this);
        }
        mAreaStarted = true;
        mCurrentMode = 4;
        if (mCurrentWorkStatus == 30) {
            mResumeClean = true;
            pauseFakeClean(context);
        } else {
            // A paused or finished area clean goes straight to area editing without polling.
            if (mCurrentWorkStatus == 31 || mCurrentWorkStatus == 35) {
                enterEditMode();
                mResumeClean = false;
                return;
            }
            mResumeClean = false;
        }
        selectModeItem(4);
        mapController.setCleanMode(4, false);
        mCurrentWorkStatus = -1;
        showLoadingDialog();
        // Otherwise it waits for the status: loading with a 10-second timeout and a fresh poll.
        commandTimeoutHandler.sendEmptyMessageDelayed(0, 10000L);
        startTimer(31231);
    }

    /**
     * In modes other than 11, 13, 3, 1, 2 and 4 the stored button state decides start, pause or
     * stop. In those modes the status decides: idle, done or paused statuses start, status 6
     * stops, running statuses pause, and the rest fall back to the button state.
     */
    private void onCleanClick() {
        int mode = mCurrentMode;
        if (mode != 11 && mode != 13 && mode != 3 && mode != 1 && mode != 2 && mode != 4) {
            int buttonState = mCleanButtonState;
            if (buttonState == 0) {
                startClean(this);
            } else if (buttonState == 2) {
                pauseClean(this);
            } else {
                stopClean(this);
            }
        } else {
            int status = mCurrentWorkStatus;
            if (status != 0 && status != 14 && status != 35 && status != 4 && status != 9 && status != 27 && status != 31) {
                if (status == 6) {
                    stopClean(this);
                } else if (status != 1 && status != 7 && status != 36 && status != 30 && status != 25) {
                    int buttonState = mCleanButtonState;
                    if (buttonState == 0) {
                        startClean(this);
                    } else if (buttonState == 2) {
                        pauseClean(this);
                    } else {
                        stopClean(this);
                    }
                } else {
                    pauseClean(this);
                }
            } else {
                startClean(this);
            }
        }
    }

    /**
     * Builds the power and water dialog on first use, then moves each bar to its enabled level and
     * applies the dust box type before showing it.
     */
    private void showPowerModeDialog() {
        if (powerDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_power_mode2, null);
            waterAdjustLayout = (RelativeLayout) view.findViewById(R.id.water_adjust_layout);
            powerAdjustLayout = (RelativeLayout) view.findViewById(R.id.dialog_power_adjust_layout);
            powerSeekBar = (SeekBar) view.findViewById(R.id.dialog_power_seek_bar);
            powerTextLayout = (LinearLayout) view.findViewById(R.id.power_text_layout);
            waterTextLayout = (LinearLayout) view.findViewById(R.id.water_text_layout);
            powerSeekBar.setOnSeekBarChangeListener(new SeekBarOffsetOneListener(this));
            waterSeekBar = (SeekBar) view.findViewById(R.id.dialog_water_seek_bar);
            waterSeekBar.setOnSeekBarChangeListener(new SeekBarOffsetElevenListener(this));
            powerDialog = new TouchDismissDialog(this, this, R.style.AlertDialogStyle);
            powerDialog.setContentView(view);
            powerDialog.setCanceledOnTouchOutside(true);
            powerDialog.setCancelable(true);
            setFullScreen(powerDialog);
        }
        int waterIndex = 0;
        for (int i = 0; i < fanModeList.size(); i++) {
            if (fanModeList.get(i).isEnable()) {
                powerSeekBar.setProgress(i);
                break;
            }
        }
        for (; waterIndex < waterModeList.size(); waterIndex++) {
            if (waterModeList.get(waterIndex).isEnable()) {
                waterSeekBar.setProgress(waterIndex);
                break;
            }
        }
        updateModeButtons(mDustBoxType);
        powerDialog.show();
        powerModeImage.setImageResource(R.drawable.home_adjust_select);
    }

    /**
     * Adds a map only while fewer than 5 exist; with a task running it asks to stop first. A null
     * list or 5 or more maps shows the size limit toast instead.
     */
    void addMapAction() {
        List<CleanPlanInfo.MapInfo> list = mapListAdapter.getList();
        if (list != null && list.size() < 5) {
            if (isPlanRunning()) {
                showStopForAddMapDialog();
            } else {
                startActivity(new Intent(context, ActivityHistoryMap.class));
            }
            dismissMapManageUi();
            return;
        }
        ToastUtil2.getInstance(context).showToast(getString(R.string.home_map_size_limit));
    }

    /**
     * Asks to end the current task before ShowDialogClickListener acts.
     */
    private void showStopTaskDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.home_warn_sure_stop_task));
        dialog.addPositiveButton(getString(R.string.ok), new ShowDialogClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Deletes the map at mMapIndex in the adapter's list after confirmation; a null list or an
     * index out of range does nothing.
     */
    private void deleteCurrentMap() {
        List<CleanPlanInfo.MapInfo> list = mapListAdapter.getList();
        if (list == null || mMapIndex < 0 || mMapIndex >= list.size()) {
            return;
        }
        showDeleteMapDialog(list.get(mMapIndex).getMapHeadId());
    }

    /**
     * Selects the current plan map for editing. mPendingMapSelect is set before either branch, so
     * the next 4016 push after the selection opens the room plan flow.
     */
    private void editCurrentMap() {
        List<CleanPlanInfo.MapInfo> list = mapInfoList;
        if (list == null) {
            return;
        }
        if (list.size() < 1 || mMapIndex < 0 || mMapIndex >= list.size()) {
            return;
        }
        mPendingMapSelect = true;
        if (isPlanRunning()) {
            showStopForMapSelectDialog();
        } else {
            showLoadingDialog();
            NativeCaller.UserSelectMapPlan(mapInfoList.get(mMapIndex).getMapHeadId(), 0, 1);
        }
    }

    /**
     * Shows one reused, non-cancelable save prompt and marks mMapSaveShowing; it is not shown
     * again while already showing or while the activity is finishing.
     */
    final void showSaveMapDialog() {
        mMapSaveShowing = true;
        Logger.error("showSaveMapDialog : ", "" + mCurrentMode);
        if (mMapSaveDialog == null) {
            TextDialog dialog = new TextDialog(this);
            dialog.create();
            mMapSaveDialog = dialog;
        }
        TextDialog dialog = mMapSaveDialog;
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.home_map_save_map_tip));
        dialog.setCancelable(false);
        dialog.addPositiveButton(getString(R.string.ok), new SaveMapOkListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), new SaveMapCancelListener(this));
        if (!isFinishing() && !mMapSaveDialog.isShowing()) {
            mMapSaveDialog.reshow();
        }
    }

    /**
     * Selects the current plan map; an empty list leads to adding a map instead, and an index out
     * of range does nothing.
     */
    private void enableCurrentMap() {
        List<CleanPlanInfo.MapInfo> list = mapInfoList;
        if (list == null) {
            return;
        }
        if (list.size() < 1) {
            addMapAction();
            return;
        }
        if (mMapIndex < 0 || mMapIndex >= list.size()) {
            return;
        }
        if (isPlanRunning()) {
            showStopForMapSelectDialog();
        } else {
            showLoadingDialog();
            NativeCaller.UserSelectMapPlan(mapInfoList.get(mMapIndex).getMapHeadId(), 0, 1);
        }
    }

    /**
     * Asks whether to save unsaved areas (mode 4) or walls (other modes); ActionClickListener
     * handles OK and GlobalMapClickListener handles cancel.
     */
    private void showSaveTipDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        String message = mCurrentMode == 4 ? getString(R.string.home_save_area_tip)
                : getString(R.string.home_save_wall_tip);
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(message);
        dialog.addPositiveButton(getString(R.string.ok), new ActionClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), new GlobalMapClickListener(this));
        dialog.reshow();
    }

    /**
     * Enters room select mode after the same memory map and mCleanable checks; if no map id is
     * known or no room is selected, fresh map data is requested behind a loading dialog.
     */
    private void startRoomSelect() {
        Logger.info("Robot/ActivityHome2", "clickRoomSelectButton");
        if (SpUtil.getInt2(context, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (mCleanable != 1) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_complete_clean));
            return;
        }
        if (mMapId == 0 || mSelectedRooms.size() < 1) {
            NativeCaller.DeviceMapIDGetGlobalMapData(30975);
            showLoadingDialog();
        }
        mCurrentMode = 10;
        mapController.setCleanMode(10, false);
        areaLayout.setVisibility(View.GONE);
        setTitleText(mCurrentMode);
        mapController.setRoomSelectable(true);
        mapController.setRoomDisplay(true);
        // Room picking starts from an empty selection on both the map and mSelectedRooms.
        mapController.clearRoomSelection();
        mSelectedRooms.clear();
        mRoomSelecting = true;
    }

    /**
     * Prepares spot mode: stops any active work, forgets the status and waits for the next status
     * with a 10-second timeout and a fresh poll.
     */
    private void startSpotClean() {
        Logger.info("Robot/ActivityHome2", "clickSpotCleanButton");
        if (SpUtil.getInt2(context, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (mCleanable != 1) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_complete_clean));
            return;
        }
        if (mCurrentWorkStatus != 0) {
            stopClean(context);
        }
        mCurrentMode = 3;
        mCurrentWorkStatus = -1;
        showLoadingDialog();
        commandTimeoutHandler.sendEmptyMessageDelayed(0, 10000L);
        startTimer(31487);
        bindStatusListener();
    }

    /**
     * Enters virtual wall mode 13. It is refused during auto wall cleaning, without a map, when
     * idle (status 0) and in statuses not listed. Running statuses hold the clean and set
     * mResumeClean; paused statuses go straight to editing.
     */
    private void startWallClean() {
        Logger.info("Robot/ActivityHome2",
                "clickWallCleanButton -> mCurrentMode : " + mCurrentMode + ", mCurrentWorkStatus : " + mCurrentWorkStatus);
        if (mAutoWallClean == 1) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_wall_auto_clean_tip));
            return;
        }
        if (!mapController.hasMap()) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_no_map));
            return;
        }
        int status = mCurrentWorkStatus;
        if (status == 0) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_wall_auto_clean_tip));
        } else if (status != 1 && status != 25 && status != 36 && status != 30 && status != 7) {
            if (status != 4 && status != 27 && status != 37 && status != 31 && status != 9) {
                ToastUtil2.getInstance(context).showToast(getString(R.string.home_wall_not_other_mode));
            } else {
                mResumeClean = false;
                mPreviousMode = mCurrentMode;
                mCurrentMode = 13;
                selectModeItem(13);
                enterEditMode();
                bindWallListener();
                bindWallPointListener();
                bindStatusListener();
            }
        } else {
            mResumeClean = true;
            pauseFakeClean(context);
            mPreviousMode = mCurrentMode;
            mCurrentMode = 13;
            mapController.setCleanMode(mCurrentMode, false);
            bindWallListener();
            bindWallPointListener();
            bindStatusListener();
        }
    }

    private void onWarnClick() {
        Logger.info("Robot/ActivityHome2", "clickWarnButton -> mCurrentWorkStatus : " + mCurrentWorkStatus);
        // The same button connects or ends a task; its label decides which, because
        // onNetStatusChanged sets the connect text.
        if (TextUtils.equals(warnButton.getText().toString(), getString(R.string.home_warn_connect))) {
            startActivity(new Intent(this, ActivityConnectHelp.class));
            return;
        }
        int status = mCurrentWorkStatus;
        // Status 5 calls the robot back from going to charge; status 11 asks before ending the
        // task; any other status stops cleaning at once.
        if (status != 5) {
            if (status != 11) {
                stopClean(this);
            } else {
                showStopTaskDialog();
            }
        } else {
            NativeCaller.DeviceBackCharge(AppState.cleanMode, false);
        }
    }

    /**
     * Sends the robot to its base (true) or calls it back from going there (false).
     */
    void backCharge(boolean goCharge) {
        NativeCaller.DeviceBackCharge(AppState.cleanMode, goCharge);
    }

    /**
     * These wrappers post their Runnable with runOnUiThread so they can be called from reply
     * handlers.
     */
    private void updateMapEnableUi() {
        runOnUiThread(new MapEnableRunnable(this));
    }

    final void updateCurrentMapUi() {
        runOnUiThread(new CurrentMapUiRunnable(this));
    }

    final void dismissMapManageUi() {
        runOnUiThread(new HomeDismissMapDialogRunnable(this));
    }

    final void dismissPowerModeDialog() {
        if (powerDialog != null && !isFinishing()) {
            powerDialog.dismiss();
        }
        powerModeImage.setImageResource(R.drawable.home_adjust);
    }

    private void clearMapUi() {
        runOnUiThread(new DeviceResponseRunnable(this));
    }

    /**
     * Requests the clean history with no parameters; the 3005 reply is handled in
     * onNetJsonMessage.
     */
    void requestHistoryInfo() {
        Logger.info("Robot/ActivityHome2", "getHistoryInfo");
        NativeCallHelper.getInstance().send(context, 3005, null);
    }

    /**
     * Leaves wall editing by restoring the mode saved in mPreviousMode and its layout; spot mode
     * shows the spot layout only for statuses 9 and 14, and a held clean is restarted when
     * mResumeClean is set.
     */
    final void restoreWallMode() {
        Log.i("Robot/ActivityHome2", "onBackPressedWall: " + mCurrentMode);
        mCurrentMode = mPreviousMode;
        setTitleText(mCurrentMode);
        updateFaultStatus(9, 0);
        int mode = mCurrentMode;
        if (mode == 4) {
            showAreaModeUi();
            mAreaStarted = false;
        } else if (mode == 3) {
            int status = mCurrentWorkStatus;
            if (status != 9 && status != 14) {
                refreshNormalLayout();
            } else {
                showCleanUi();
            }
        } else if (mode != 2 && mode != 1) {
            showNormalMode();
        } else {
            refreshNormalLayout();
        }
        if (mResumeClean) {
            startClean(this);
        }
    }

    /**
     * While status code 2101, 2103, 2105 or 2106 is set the tap does nothing. Recharge and
     * go-charge statuses 10, 11, 26, 28, 38 and 39 ask to pause. Statuses 5, 12, 13, 21 and 32 ask
     * to cancel charging. Any other status asks to go charge.
     */
    private void onChargeClick() {
        int statusCode = mStatusCode;
        if (statusCode != 2103 && statusCode != 2105 && statusCode != 2101 && statusCode != 2106) {
            int status = mCurrentWorkStatus;
            if (status != 10 && status != 11 && status != 26 && status != 28 && status != 38 && status != 39) {
                String message;
                boolean goCharge;
                if (status != 5 && status != 12 && status != 13 && status != 21 && status != 32) {
                    message = getString(R.string.home_dialog_charge_ok);
                    goCharge = true;
                } else {
                    message = getString(R.string.home_dialog_charge_cancel);
                    goCharge = false;
                }
                TextDialog dialog = new TextDialog(this);
                dialog.create();
                dialog.setTitle(getString(R.string.note));
                dialog.setMessage(message);
                dialog.addPositiveButton(getString(R.string.ok), new FlagClickListener(this, goCharge));
                dialog.setNegativeButton(getString(R.string.cancel), null);
                dialog.reshow();
                return;
            }
            String message = getString(R.string.home_dialog_charge_pause);
            TextDialog dialog = new TextDialog(this);
            dialog.create();
            dialog.setTitle(getString(R.string.note));
            dialog.setMessage(message);
            dialog.addPositiveButton(getString(R.string.ok), new DefaultClickListener(this));
            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.reshow();
        }
    }

    /**
     * Confirms the delete; MapChangeClickListener receives the map's head id.
     */
    final void showDeleteMapDialog(int mapId) {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.home_delete_map));
        dialog.addPositiveButton(getString(R.string.ok), new MapChangeClickListener(this, mapId));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Confirms stopping the running task before selecting a map plan.
     */
    private void showStopForMapSelectDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(context.getString(R.string.note));
        dialog.setMessage(context.getString(R.string.clean_plan_set_up_plan_and_stop_tip));
        dialog.addPositiveButton(context.getString(R.string.ok), new SelectMapPlanClickListener(this));
        dialog.setNegativeButton(context.getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Confirms deleting the plan with the given id through DeletePlanOkListener.
     */
    final void showDeletePlanDialog(int planId) {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.home_delete_plan));
        dialog.addPositiveButton(getString(R.string.ok), new DeletePlanOkListener(this, planId));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Confirms stopping the running task before opening the history map page.
     */
    private void showStopForAddMapDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(context.getString(R.string.note));
        dialog.setMessage(context.getString(R.string.clean_plan_set_up_plan_and_stop_tip));
        dialog.addPositiveButton(context.getString(R.string.ok), new OpenHistoryMapClickListener(this));
        dialog.setNegativeButton(context.getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Shows the fault bar with a title and summary for a known fault code and remembers the code.
     * Faults 2003, 507, 511, 512 and 517 cannot be tapped. Unknown codes return before any view
     * changes except clickability and the arrow.
     */
    final void showFault(int faultCode) {
        mFaultCode = faultCode;
        errorLayout.setClickable(true);
        errorNextImage.setImageResource(R.drawable.right_arrow);
        errorNextImage.setVisibility(View.VISIBLE);
        String title = "";
        String summary;
        switch (faultCode) {
            case 100:
                title = getString(R.string.fault_title_100);
                summary = getString(R.string.fault_summery_100);
                break;
            case 2003:
                title = getString(R.string.fault_title_2003);
                errorLayout.setClickable(false);
                errorNextImage.setVisibility(View.GONE);
                summary = "";
                break;
            case 525:
                title = getString(R.string.fault_title_525);
                summary = "";
                break;
            case 526:
                title = getString(R.string.fault_title_526);
                summary = "";
                break;
            case 500:
                title = getString(R.string.fault_title_500);
                summary = getString(R.string.fault_summery_500);
                break;
            case 501:
                title = getString(R.string.fault_title_501);
                summary = getString(R.string.fault_summery_501);
                break;
            case 502:
                title = getString(R.string.fault_title_502_518);
                summary = getString(R.string.fault_summery_502_518);
                break;
            case 503:
                title = getString(R.string.fault_title_503);
                summary = getString(R.string.fault_summery_503);
                break;
            case 504:
                title = getString(R.string.fault_title_504);
                summary = getString(R.string.fault_summery_504);
                break;
            case 505:
                title = getString(R.string.fault_title_505);
                summary = getString(R.string.fault_summery_505);
                break;
            case 506:
                title = getString(R.string.fault_title_506);
                summary = getString(R.string.fault_summery_506);
                break;
            case 507:
                title = getString(R.string.fault_title_507);
                errorLayout.setClickable(false);
                errorNextImage.setVisibility(View.GONE);
                summary = "";
                break;
            case 508:
                title = getString(R.string.fault_title_508);
                summary = getString(R.string.fault_summery_508);
                break;
            case 509:
                title = getString(R.string.fault_title_509);
                summary = getString(R.string.fault_summery_509);
                break;
            case 510:
                title = getString(R.string.fault_title_510);
                summary = getString(R.string.fault_summery_510);
                break;
            case 511:
            case 512:
                title = getString(R.string.fault_title_511_512);
                summary = getString(R.string.fault_summery_511_512);
                errorLayout.setClickable(false);
                errorNextImage.setVisibility(View.GONE);
                break;
            case 513:
                title = getString(R.string.fault_title_513_514);
                summary = getString(R.string.fault_summery_513_514);
                break;
            case 514:
                title = getString(R.string.fault_title_513_514);
                summary = getString(R.string.fault_summery_513_514);
                break;
            case 515:
                title = getString(R.string.fault_title_515);
                summary = getString(R.string.fault_summery_515);
                break;
            case 516:
                // Fault 516 sets no title, so with both texts empty the bar is not shown, although
                // the code was stored and the bar made clickable.
                summary = "";
                break;
            case 517:
                title = getString(R.string.fault_title_517);
                summary = getString(R.string.fault_summery_517);
                errorLayout.setClickable(false);
                errorNextImage.setVisibility(View.GONE);
                break;
            case 518:
                title = getString(R.string.fault_title_502_518);
                summary = getString(R.string.fault_summery_502_518);
                // Fault 518 re-enables the controls with the start button and a disabled charge
                // button.
                enableControls();
                setCleanButton(0);
                setChargeButton(3);
                break;
            case 519:
                title = getString(R.string.fault_title_519);
                summary = getString(R.string.fault_summery_519);
                break;
            case 520:
                title = getString(R.string.fault_title_520);
                summary = getString(R.string.fault_summery_520);
                break;
            case 521:
                // Faults 521 to 523 forget the current status so the next status update is applied
                // in full.
                mCurrentWorkStatus = -1;
                title = getString(R.string.fault_title_521);
                summary = getString(R.string.fault_summery_521);
                break;
            case 522:
                mCurrentWorkStatus = -1;
                title = getString(R.string.fault_title_522);
                summary = getString(R.string.fault_summery_522);
                break;
            case 523:
                mCurrentWorkStatus = -1;
                title = getString(R.string.fault_title_523);
                summary = getString(R.string.fault_summery_523);
                break;
            default:
                return;
        }
        // A fault whose title and summary are both empty shows nothing.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) {
            return;
        }
        errorLayout.setVisibility(View.VISIBLE);
        // The fault bar replaces the warning bar; the summary line is hidden when the summary is
        // empty.
        warnLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(summary)) {
            errorSummaryText.setVisibility(View.GONE);
        } else {
            errorSummaryText.setVisibility(View.VISIBLE);
        }
        errorTitleText.setText(title);
        errorSummaryText.setText(summary);
    }

    /**
     * Shows a tip banner without an icon for type 1 connecting, 2 area editing or 3 wall editing;
     * other types keep the earlier text.
     */
    final void showEditTip(int type) {
        warnLayout.setVisibility(View.VISIBLE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip2));
        warnImage.setVisibility(View.GONE);
        if (type == 1) {
            warnText.setText(getString(R.string.home_status_connecting));
        } else if (type == 2) {
            warnText.setText(getString(R.string.home_area_edit_tip));
        } else if (type == 3) {
            warnText.setText(getString(R.string.home_wall_edit_tip));
        }
    }

    /**
     * Hides the control row and right panel and makes the map editable; area mode 4 and wall mode
     * 13 each show the edit row with their title, and wall mode also hides the map info, locate
     * and settings views.
     */
    private void enterEditMode() {
        controlLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.GONE);
        areaLayout.setVisibility(View.GONE);
        mapController.setCleanMode(mCurrentMode, true);
        int mode = mCurrentMode;
        if (mode == 4) {
            addImage.setImageResource(R.drawable.home_wall_add);
            titleText.setText(getString(R.string.home_title_area_edit));
            editLayout.setVisibility(View.VISIBLE);
            editWallLayout.setVisibility(View.GONE);
            updateFaultStatus(9, 2);
        } else if (mode == 13) {
            addImage.setImageResource(R.drawable.home_wall_add);
            titleText.setText(getString(R.string.home_title_wall_edit));
            editLayout.setVisibility(View.VISIBLE);
            editWallLayout.setVisibility(View.GONE);
            cleanInfoLayout.setVisibility(View.GONE);
            mapLocationImage.setVisibility(View.GONE);
            settingImage.setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
            updateFaultStatus(9, 3);
        }
    }

    /**
     * Shows a status tip with the success icon; 2100 and 2101 add an end-task button and disable
     * controls except more, 2103 re-enables them, and 2107, 2108 and 2110 change the pending flags
     * and reapply the current status.
     */
    final void showStatusTip(int statusCode) {
        warnLayout.setVisibility(View.VISIBLE);
        warnImage.setVisibility(View.VISIBLE);
        warnButton.setVisibility(View.GONE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip2));
        warnImage.setImageResource(R.drawable.icon_success);
        switch (statusCode) {
            case 2100:
                warnText.setText(getString(R.string.fault_broken_go_home));
                warnButton.setVisibility(View.VISIBLE);
                warnButton.setText(getString(R.string.home_warn_end_task));
                warnButton.requestFocus();
                setChargeButton(0);
                disableControls();
                setCleanButton(0);
                moreLayout.setClickable(true);
                moreText.setAlpha(1.0F);
                moreImage.setAlpha(1.0F);
                break;
            case 2101:
                warnText.setText(getString(R.string.fault_broken_charing));
                warnButton.setVisibility(View.VISIBLE);
                warnButton.setText(getString(R.string.home_warn_end_task));
                warnButton.requestFocus();
                setCleanButton(0);
                setChargeButton(3);
                disableControls();
                moreLayout.setClickable(true);
                moreText.setAlpha(1.0F);
                moreImage.setAlpha(1.0F);
                break;
            case 2102:
                warnText.setText(getString(R.string.home_clean_ok_go_home));
                break;
            case 2103:
                warnText.setText(getResources().getString(R.string.home_status_charging));
                chargeDone = false;
                warnButton.setVisibility(View.GONE);
                enableControls();
                setCleanButton(0);
                break;
            case 2104:
                warnText.setText(getResources().getString(R.string.home_status_recharge));
                break;
            case 2105:
                warnText.setText(getResources().getString(R.string.fault_robot_chaging_finish));
                chargeDone = true;
                break;
            case 2106:
                warnText.setText(getString(R.string.fault_broken_charging_wait));
                break;
            case 2107:
                resumePendingState();
                warnText.setText(getString(R.string.fault_global_appoint_clean));
                break;
            case 2108:
                mRelocalizing = true;
                refreshWorkStatus(mCurrentWorkStatus);
                warnText.setText(getString(R.string.fault_robot_relocalition_ing));
                break;
            case 2109:
                mRepeatCleaning = true;
                warnText.setText(getString(R.string.fault_robot_repeat_cleaning));
                break;
            case 2110:
                mSelfChecking = true;
                refreshWorkStatus(mCurrentWorkStatus);
                warnText.setText(getString(R.string.fault_robot_self_checking));
                break;
            default:
                break;
        }
    }

    /**
     * Asks to leave modes 1, 2, 3, 4, 10, 15, 16 or 17; any other mode returns without a dialog.
     * ResetModeClickListener handles OK.
     */
    private void confirmExitMode() {
        String message;
        switch (mCurrentMode) {
            case 1:
                message = getString(R.string.home_dialog_exit_mode_scrubbing);
                break;
            case 2:
                message = getString(R.string.home_dialog_exit_mode_edge);
                break;
            case 3:
                message = getString(R.string.home_dialog_exit_mode_spot);
                break;
            case 4:
                message = getString(R.string.home_dialog_exit_mode_area);
                break;
            case 10:
                message = getString(R.string.home_dialog_exit_mode_room);
                break;
            case 15:
                message = getString(R.string.home_dialog_exit_mode_spiral);
                break;
            case 16:
                message = getString(R.string.home_dialog_exit_mode_scrubbing);
                break;
            case 17:
                message = getString(R.string.home_dialog_exit_mode_edge);
                break;
            default:
                return;
        }
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(message);
        dialog.addPositiveButton(getString(R.string.ok), new ResetModeClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Shows a warning banner for 2000 or 2003; other codes show the banner with its earlier text.
     */
    final void showWarnTip(int warnCode) {
        warnLayout.setVisibility(View.VISIBLE);
        warnImage.setVisibility(View.VISIBLE);
        warnButton.setVisibility(View.GONE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_warn));
        warnImage.setImageResource(R.drawable.icon_warn);
        if (warnCode == 2000) {
            warnText.setText(getString(R.string.fault_handppen_dust_box_full));
        } else if (warnCode == 2003) {
            warnText.setText(getString(R.string.fault_low_power_plan_dis));
        }
    }

    /**
     * Shows the map list in normal mode when maps exist; a null or empty list shows the new plan
     * dialog instead.
     */
    private void showMoreMapDialog() {
        List<CleanPlanInfo.MapInfo> list = mapListAdapter.getList();
        Logger.info("Robot/ActivityHome2", "showMoreMapDialog -> list : " + list);
        if (list != null && list.size() > 0) {
            mapListAdapter.setEditMode(false);
            mapListAdapter.notifyDataSetChanged();
            if (!planListDialog.isShowing()) {
                planListDialog.show();
            }
        } else if (!newPlanDialog.isShowing()) {
            newPlanDialog.show();
        }
    }

    /**
     * Adds an area in mode 4 or a wall of the given type otherwise, with the map made editable
     * first; a returned count of 10 or more shows the limit toast for areas or walls.
     */
    private void addArea(int wallType) {
        Logger.info("Robot/ActivityHome2", "clickAddAreaButton mCurrentMode : " + mCurrentMode);
        if (mapController.getLockState() == 1) {
            return;
        }
        mapController.setCleanMode(mCurrentMode, true);
        if ((mCurrentMode == 4 ? mapController.addArea(false) : mapController.addWall(true, wallType)) >= 10) {
            if (mCurrentMode == 4) {
                ToastUtil2.getInstance(context).showToast(getString(R.string.home_area_num_limited));
            } else {
                ToastUtil2.getInstance(context).showToast(getString(R.string.home_wall_num_limited));
            }
        }
    }

    /**
     * Applies a work status: records it for setChargeButton, then sets mode, selected grid entry,
     * clean and charge buttons and layout per status value. Unlisted statuses change nothing
     * beyond the room-select flag.
     */
    final void refreshWorkStatus(int status) {
        mPreviousWorkStatus = status;
        // mRoomSelecting stays true only when status 0 arrives in room mode while selection was
        // already on and no room clean was interrupted.
        if (status == 0 && mCurrentMode == 10) {
            if (!mRoomCleanInterrupted && mRoomSelecting) {
                mRoomSelecting = true;
            } else {
                mRoomSelecting = false;
            }
        } else {
            mRoomSelecting = false;
        }
        switch (status) {
            case 0:
                Log.i("Robot/ActivityHome2", "refreshWorkMode: " + mCurrentMode);
                if (mCurrentMode == 10) {
                    // An idle status after an interrupted room clean ends room mode: polling
                    // stops, a stop is sent, the rooms are cleared and auto mode 11 is restored.
                    if (mRoomCleanInterrupted) {
                        stopPollTimer();
                        stopClean(this);
                        mCurrentWorkStatus = -1;
                        mCurrentMode = 11;
                        mSelectedRooms.clear();
                        mapController.setRoomDisplay(false);
                        mRoomCleanInterrupted = false;
                    }
                } else if (mCurrentMode == 13) {
                    // In wall mode, idle keeps mode 13 unless auto wall cleaning is on, which
                    // returns to auto mode 11.
                    if (mAutoWallClean == 1) {
                        mCurrentMode = 11;
                    } else {
                        mCurrentMode = 13;
                    }
                    mRoomCleanInterrupted = false;
                } else {
                    mCurrentMode = 11;
                    showNormalMode();
                    showAutoModeUi();
                    mRoomCleanInterrupted = false;
                }
                // selectModeItem receives the mode code, so only codes 0 to 7 select a grid entry;
                // 11 and 13 leave none selected.
                selectModeItem(mCurrentMode);
                setCleanButton(0);
                setChargeButton(4);
                mapController.clearPath();
                mapController.clearEditData();
                break;
            case 1:
                // A running room clean keeps mode 10 but turns off room picking; any other running
                // clean is shown as auto mode.
                if (mCurrentMode == 10) {
                    mapController.setRoomSelectable(false);
                    setTitleText(mCurrentMode);
                    mapController.setCleanMode(mCurrentMode, false);
                } else {
                    mCurrentMode = 11;
                    selectModeItem(11);
                }
                setCleanButton(2);
                setChargeButton(0);
                refreshNormalLayout();
                break;
            case 2:
                mCurrentMode = 11;
                selectModeItem(11);
                setCleanButton(0);
                setChargeButton(4);
                mapController.clearPath();
                commandTimeoutHandler.removeMessages(0);
                dismissLoadingDialog();
                // Manual status opens the manual control screen after clearing the timeout and
                // loading dialog.
                startActivity(new Intent(context, ActivityManualControl.class));
                break;
            case 4:
                setCleanButton(0);
                setChargeButton(0);
                if (mCurrentMode == 13) {
                    selectModeItem(13);
                    enterEditMode();
                    break;
                }
                if (mCurrentMode == 10) {
                    mapController.setRoomSelectable(false);
                    mapController.setCleanMode(mCurrentMode, false);
                    setTitleText(mCurrentMode);
                    break;
                }
                mCurrentMode = 11;
                selectModeItem(11);
                showNormalMode();
                break;
            case 5:
                disableControls();
                setCleanButton(0);
                // Statuses 5 and 10 mark a room clean as interrupted so a later idle status ends
                // room mode.
                setChargeButton(1);
                hideModeLayouts();
                mRoomCleanInterrupted = true;
                break;
            case 6:
            case 7:
                mCurrentMode = 3;
                selectModeItem(3);
                setCleanButton(2);
                setChargeButton(0);
                refreshNormalLayout();
                break;
            case 9:
                if (mCurrentMode == 13) {
                    enterEditMode();
                    break;
                }
                mCurrentMode = 3;
                selectModeItem(3);
                setCleanButton(0);
                setChargeButton(0);
                showCleanUi();
                break;
            case 10:
                disableControls();
                setCleanButton(0);
                setChargeButton(2);
                hideModeLayouts();
                mRoomCleanInterrupted = true;
                break;
            case 11:
                disableControls();
                // updateChargeByState(5) enables the charge button, which the pause action then
                // relabels.
                updateChargeByState(5);
                setChargeButton(2);
                hideModeLayouts();
                break;
            case 12:
                disableControls();
                setCleanButton(0);
                setChargeButton(1);
                hideModeLayouts();
                break;
            case 14:
                // Spot done keeps wall mode 13 if it is active; either way the spot layout is
                // shown and the loading dialog closes.
                if (mCurrentMode == 13) {
                    mCurrentMode = 13;
                } else {
                    mCurrentMode = 3;
                    showCleanUi();
                }
                dismissLoadingDialog();
                selectModeItem(3);
                setCleanButton(0);
                setChargeButton(4);
                showCleanUi();
                break;
            case 20:
                mCurrentMode = 15;
                selectModeItem(15);
                setCleanButton(1);
                setChargeButton(0);
                hideModeLayouts();
                break;
            case 21:
                mCurrentMode = 15;
                disableControls();
                selectModeItem(15);
                setCleanButton(0);
                setChargeButton(1);
                hideModeLayouts();
                break;
            case 25:
                // A running edge clean keeps the room variant 17 if it is active, otherwise
                // becomes mode 2; status 36 treats scrubbing and 16 the same way.
                if (mCurrentMode != 17) {
                    mCurrentMode = 2;
                }
                selectModeItem(2);
                setCleanButton(2);
                setChargeButton(0);
                refreshNormalLayout();
                break;
            case 26:
                mCurrentMode = 2;
                disableControls();
                selectModeItem(mCurrentMode);
                setCleanButton(0);
                setChargeButton(2);
                hideModeLayouts();
                break;
            case 27:
                if (mCurrentMode == 13) {
                    enterEditMode();
                    break;
                }
                if (mCurrentMode == 17) {
                    selectModeItem(2);
                    setCleanButton(0);
                    setChargeButton(0);
                    refreshNormalLayout();
                    break;
                }
                mCurrentMode = 2;
                selectModeItem(2);
                setCleanButton(0);
                setChargeButton(0);
                refreshNormalLayout();
                break;
            case 28:
                mCurrentMode = 2;
                disableControls();
                selectModeItem(2);
                setCleanButton(1);
                setChargeButton(2);
                hideModeLayouts();
                break;
            case 30:
                mCurrentMode = 4;
                selectModeItem(4);
                setCleanButton(2);
                setChargeButton(0);
                showAreaModeUi();
                break;
            case 31:
                // A paused area clean goes to editing in wall mode or when area editing was
                // started from the button, otherwise to the area layout with mAreaStarted cleared.
                if (mCurrentMode == 13) {
                    enterEditMode();
                    mAreaStarted = false;
                } else if (mAreaStarted) {
                    mCurrentMode = 4;
                    enterEditMode();
                } else {
                    mCurrentMode = 4;
                    showAreaModeUi();
                    mAreaStarted = false;
                }
                selectModeItem(4);
                setCleanButton(0);
                setChargeButton(0);
                break;
            case 32:
                mCurrentMode = 4;
                disableControls();
                selectModeItem(4);
                setCleanButton(0);
                setChargeButton(1);
                hideModeLayouts();
                break;
            case 33:
                mCurrentMode = 4;
                disableControls();
                selectModeItem(4);
                setCleanButton(1);
                setChargeButton(1);
                hideModeLayouts();
                break;
            case 35:
                // Area done in wall mode keeps mode 13 and hides the area edit button; otherwise
                // area mode shows editing or its layout depending on mAreaStarted.
                if (mCurrentMode == 13) {
                    mCurrentMode = 13;
                    areaEditLayout.setVisibility(View.GONE);
                } else {
                    mCurrentMode = 4;
                    if (mAreaStarted) {
                        enterEditMode();
                    } else {
                        showAreaModeUi();
                    }
                }
                dismissLoadingDialog();
                selectModeItem(4);
                setCleanButton(0);
                setChargeButton(4);
                break;
            case 36:
                if (mCurrentMode != 16) {
                    mCurrentMode = 1;
                }
                selectModeItem(1);
                setCleanButton(2);
                setChargeButton(0);
                refreshNormalLayout();
                break;
            case 37:
                if (mCurrentMode == 13) {
                    enterEditMode();
                    break;
                }
                if (mCurrentMode == 16) {
                    selectModeItem(1);
                    setCleanButton(0);
                    setChargeButton(0);
                    refreshNormalLayout();
                    break;
                }
                mCurrentMode = 1;
                selectModeItem(1);
                setCleanButton(0);
                setChargeButton(0);
                refreshNormalLayout();
                break;
            case 38:
                mCurrentMode = 1;
                disableControls();
                selectModeItem(1);
                setCleanButton(0);
                setChargeButton(2);
                refreshNormalLayout();
                break;
            case 39:
                mCurrentMode = 1;
                disableControls();
                selectModeItem(1);
                setCleanButton(1);
                setChargeButton(2);
                hideModeLayouts();
                break;
            case 46:
                if (mCurrentMode == 13) {
                    enterEditMode();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts HomeDismissDialogsRunnable to the UI thread.
     */
    protected void updateMapPlanUi() {
        runOnUiThread(new HomeDismissDialogsRunnable(this));
    }

    /**
     * Passes the parsed status fields to StatusRefreshRunnable on the UI thread; cleanSize arrives
     * as an int and is widened to double.
     */
    private void updateDeviceStatus(int cleanTime, int battery, double cleanSize, int chargeStatus, int workMode,
                                    int cleanPreference, int repeatClean, int waterLevel) {
        runOnUiThread(new StatusRefreshRunnable(this, chargeStatus, workMode, battery, cleanPreference, waterLevel,
                repeatClean, cleanTime, cleanSize));
    }

    /**
     * Disables the charge button when chargeState is 1 and enables it otherwise. Battery values of
     * 100 or more show value minus 100, so 137 shows 37; lower values are multiplied by 25, so 3
     * shows 75.
     */
    void updateBattery(int chargeState, int battery, int unused) {
        if (chargeState == 1) {
            setChargeDisabled(true);
        } else {
            setChargeDisabled(false);
        }
        if (battery >= 100) {
            batteryText.setText(String.valueOf(battery - 100));
        } else {
            batteryText.setText(String.valueOf(battery * 100 / 4));
        }
    }

    /**
     * Posts WarnHandlerRunnable with the type and code; callers use type 9 with codes 0 to 3 for
     * their screen states.
     */
    void updateFaultStatus(int type, int faultCode) {
        runOnUiThread(new WarnHandlerRunnable(this, type, faultCode));
    }

    /**
     * Turns the clean history into task ids for the plan maps: tasks with map id 0 are skipped,
     * each map takes the first task with its head id, and a record image is requested for every
     * map.
     */
    private void parseRecordInfo(JsonObject info) {
        Logger.info("Robot/ActivityHome2", "parseRecordInfo : " + info);
        List<HistoryInfo> historyList = new ArrayList<>();
        try {
            JsonArray tasks = info.getAsJsonArray("cleantask");
            if (tasks != null) {
                for (JsonElement element : tasks) {
                    JsonObject task = element.getAsJsonObject();
                    HistoryInfo historyInfo = new Gson().fromJson(task, HistoryInfo.class);
                    if (historyInfo.getMapId() == 0) {
                        continue;
                    }
                    historyList.add(historyInfo);
                }
            }
        } catch (Exception e) {
            Logger.error("Robot/ActivityHome2", "query device clean info Exception : ", e);
        }
        // With no usable task the method returns before touching the map list or posting
        // RecordInfoRunnable.
        if (historyList.isEmpty()) {
            return;
        }
        Logger.debug("Robot/ActivityHome2", "parseRecordInfo list : " + historyList);
        if (mapInfoList != null) {
            for (CleanPlanInfo.MapInfo mapInfo : mapInfoList) {
                int mapHeadId = mapInfo.getMapHeadId();
                Logger.info("Robot/ActivityHome2", "parseRecordInfo mapId : " + mapHeadId);
                for (HistoryInfo historyInfo : historyList) {
                    Logger.debug("Robot/ActivityHome2", "parseRecordInfo historyInfo : " + historyInfo.getMapId());
                    if (mapHeadId == historyInfo.getMapId()) {
                        mapInfo.setTaskId(historyInfo.getTaskId());
                        break;
                    }
                }
            }
        }
        Logger.info("Robot/ActivityHome2", "parseRecordInfo mMapList : " + mapInfoList);
        List<CleanPlanInfo.MapInfo> mapList = mapInfoList;
        if (mapList != null && !mapList.isEmpty()) {
            for (CleanPlanInfo.MapInfo mapInfo : mapInfoList) {
                // A record image is requested for every map, including maps that matched no task
                // and keep their earlier task id.
                int taskId = (int) mapInfo.getTaskId();
                Logger.error("Robot/ActivityHome2", "get History Map -> taskId : " + taskId);
                NativeCaller.GetdeviceCleanRecordImage(taskId);
            }
        }
        runOnUiThread(new RecordInfoRunnable(this));
    }

    /**
     * Applies the same full-screen bottom layout as setFullScreen.
     */
    private void setFullScreenDialog(Dialog dialog) {
        setFullScreen(dialog);
    }

    /**
     * Opens the clean plan screen for the whole map with plan id 1, the all-rooms plan name and
     * the controller's current global data.
     */
    void startCleanPlanActivity(String mapName, int mode) {
        Logger.info("Robot/ActivityHome2", "startCleanPlanActivity");
        Intent intent = new Intent(context, ActivityCleanPlan.class);
        intent.putExtra("mode", mode);
        intent.putExtra("map_name", mapName);
        intent.putExtra("plan_name", getString(R.string.home_clean_plan_all));
        intent.putExtra("map_id", mMapId);
        intent.putExtra("plan_id", 1);
        intent.putExtra("global_data", mapController.getGlobalData());
        startActivity(intent);
    }

    /**
     * Opens the clean plan screen for a room plan; a null plan opens it for a new plan with an
     * empty name and plan id -1.
     */
    void startRoomPlanActivity(String mapName, CleanPlanInfo.RoomCleanPlan plan) {
        Logger.info("Robot/ActivityHome2", "startCleanPlanActivity");
        Intent intent = new Intent(context, ActivityCleanPlan.class);
        intent.putExtra("map_name", mapName);
        intent.putExtra("map_id", mMapId);
        if (plan != null) {
            intent.putExtra("plan_name", plan.getPlanName());
            intent.putExtra("plan_id", plan.getRoomCleanPlanId());
        } else {
            intent.putExtra("plan_name", "");
            intent.putExtra("plan_id", -1);
        }
        intent.putExtra("global_data", mapController.getGlobalData());
        startActivity(intent);
    }

    /**
     * Same as startRoomPlanActivity but passes the given global data instead of the controller's.
     */
    void startRoomPlanActivityWithData(String mapName, CleanPlanInfo.RoomCleanPlan plan, byte[] globalData) {
        Logger.info("Robot/ActivityHome2", "startCleanPlanActivity");
        Intent intent = new Intent(context, ActivityCleanPlan.class);
        intent.putExtra("map_name", mapName);
        intent.putExtra("map_id", mMapId);
        if (plan != null) {
            intent.putExtra("plan_name", plan.getPlanName());
            intent.putExtra("plan_id", plan.getRoomCleanPlanId());
        } else {
            intent.putExtra("plan_name", "");
            intent.putExtra("plan_id", -1);
        }
        intent.putExtra("global_data", globalData);
        startActivity(intent);
    }

    /**
     * Loads area or wall data from the reply into the map controller, only in area mode 4 and for
     * result 0; a count of 0 or an empty list clears the data.
     */
    private void doParseAreaInfo(boolean isWall) {
        Logger.info("Robot/ActivityHome2", "doParseAreaInfo -> mCurrentMode : " + mCurrentMode);
        if (mCurrentMode != 4) {
            return;
        }
        if (response.getResult() != 0) {
            return;
        }
        response.getInfo().get("map_head_id").getAsInt();
        response.getInfo().get("clean_plan_id").getAsInt();
        int areaCount = response.getInfo().get("areacount").getAsInt();
        if (areaCount == 0) {
            mapController.setAreaData(isWall, areaCount, null, null, null);
            return;
        }
        JsonArray areaList = response.getInfo().get("AreaList").getAsJsonArray();
        if (areaList.size() == 0) {
            mapController.setAreaData(isWall, areaCount, null, null, null);
            return;
        }
        Vector<Integer> ids = new Vector<>();
        Vector<Integer> types = new Vector<>();
        Vector<float[]> pointsList = new Vector<>();
        for (JsonElement element : areaList) {
            JsonObject area = element.getAsJsonObject();
            int id = area.get("ID").getAsInt();
            int type = area.get("Type").getAsInt();
            int count = area.get("Count").getAsInt();
            // Entries with a Count of 0 are skipped, so fewer lists than areaCount may be passed,
            // while areaCount is still the reported count.
            if (count == 0) {
                continue;
            }
            JsonArray pointList = area.get("PointList").getAsJsonArray();
            // Points are stored interleaved as x then y; a Count of 2 gives [x0, y0, x1, y1].
            float[] points = new float[count * 2];
            int index = 0;
            for (JsonElement pointElement : pointList) {
                JsonObject point = pointElement.getAsJsonObject();
                points[index] = point.get("PointX").getAsFloat();
                index++;
                points[index] = point.get("PointY").getAsFloat();
                index++;
            }
            ids.add(Integer.valueOf(id));
            types.add(Integer.valueOf(type));
            pointsList.add(points);
        }
        mapController.setAreaData(isWall, areaCount, ids, types, pointsList);
    }
}
