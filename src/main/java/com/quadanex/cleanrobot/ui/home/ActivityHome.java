/*
 * Runs a cleaning robot's home screen. It turns device replies and map frames into mode, button
 * and layout state, and turns taps into native commands. Work status codes go through
 * handleWorkStatus, which sets currentMode, the tile enables through selectMode, the clean and
 * charge button states and one of the layout presets. startClean, pauseClean and stopClean then
 * pick a command from currentMode. JSON replies land in onNetJsonMessage and binary frames in
 * onBinaryMessage, which feeds the RobotMapManager. A Timer poll and a delayed handler message 2
 * bound each request, and both are cleared when the awaited reply or map frame arrives.
 */
package com.quadanex.cleanrobot.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.example.jjhome.network.CameraManager;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.ImageDrawerManager;
import com.example.jjhome.network.OpenGLDrawer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.BridgeService;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.CleanModeAdapter;
import com.quadanex.cleanrobot.bean.Device;
import com.quadanex.cleanrobot.bean.ModeInfo;
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.broadcast.NetChangeBroadcast;
import com.quadanex.cleanrobot.dialog.TextDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home2.history.ActivityHistory;
import com.quadanex.cleanrobot.ui.home.plan.ActivityPlanList;
import com.quadanex.cleanrobot.ui.security.ActivityVideo;
import com.quadanex.cleanrobot.ui.security.SecurityTouchLayout;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.CacheFileUtil;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo.log.Logger;
import com.mivevo.render.RobotMapManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Acts as the click, touch, network-change and map listener for its own views, so onClick and
 * onTouch here receive events from every control wired in initView and from the lazily built
 * dialogs.
 */
public class ActivityHome extends BaseActivity implements
        NetChangeBroadcast.NetStatusListener,
        RobotMapManager.StatusListener,
        RobotMapManager.MapListener,
        View.OnTouchListener {
    static final String TAG = "ActivityHome";

    private LinearLayout powerModeContainer;
    private LinearLayout chargeLayout;
    private LinearLayout cleanLayout;
    private LinearLayout powerModeLayout;
    private LinearLayout moreLayout;

    private ImageView chargeImage;
    private ImageView cleanImage;
    private ImageView powerModeImage;
    private ImageView moreImage;

    private TextView chargeText;
    private TextView cleanText;
    private TextView powerModeText;
    private TextView moreText;

    private ImageView titleBackImage;
    private ImageView settingImage;
    private TextView titleText;
    TextView timeText;
    private TextView batteryText;
    TextView areaNumText;
    private FrameLayout mapContainer;

    RelativeLayout warnLayout;
    private ImageView warnImage;
    TextView warnText;
    private Button warnButton;

    private RelativeLayout rightControlLayout;
    private RelativeLayout areaLayout;
    private RelativeLayout spotLayout;
    private RelativeLayout wallLayout;
    private RelativeLayout areaEditLayout;

    private ImageView areaImage;
    private ImageView spotImage;
    private ImageView wallImage;
    private ImageView areaEditImage;
    private ImageView mapLocationImage;

    private LinearLayout controlLayout;
    LinearLayout editLayout;
    private LinearLayout saveLayout;
    private LinearLayout addLayout;
    private ImageView addImage;

    private RelativeLayout voiceSwitchLayout;
    Switch voiceSwitch;

    RelativeLayout errorLayout;
    private TextView errorTitleText;
    private TextView errorSummaryText;
    private ImageView errorNextImage;

    /**
     * The video views belong to a floating window that onTouch drags inside bodyLayout;
     * togglePowerVideo shows or hides it and starts or stops playback.
     */
    private ImageView videoPullImage;
    private ImageView videoScreenImage;
    private SecurityTouchLayout videoWindow;
    private RelativeLayout bodyLayout;
    private RelativeLayout videoContainer;

    /**
     * The three adapters wrap the mode lists built in the init methods, and the grids in the more
     * and power dialogs show them; powerModeAdapter can be switched to the water list by
     * setPowerLevel.
     */
    private CleanModeAdapter manualAdapter;
    private CleanModeAdapter powerModeAdapter;
    private CleanModeAdapter otherModeAdapter;

    /**
     * Both dialogs are built on first use by showMoreDialog and showPowerModeDialog and kept for
     * later opens, so they stay null until first shown.
     */
    private Dialog moreDialog;
    Dialog powerModeDialog;

    /**
     * The poll timer and its task exist only between startPolling and stopPolling; a non-null
     * pollTask makes startPolling skip scheduling, which is why stopPolling nulls it.
     */
    private Timer mPollTimer;
    private TimerTask pollTask;
    /**
     * The timeout timer is only cancelled and nulled in stopTimeout, which runs when replies 3010,
     * 3011, 3013 or 3041 report success.
     */
    private Timer timeoutTimer;
    private TimerTask timeoutTask;

    RobotMapManager mapManager;
    private NetChangeBroadcast netBroadcast;

    /**
     * Tiles shown in the more dialog. Positions are reached through modeIndexMap, so key 3 is the
     * repeat-clean tile and key 4 the quiet tile wherever the code reads an enable flag.
     */
    List<ModeInfo> manualModes;
    private List<ModeInfo> powerModes;
    private List<ModeInfo> waterModes;
    private List<ModeInfo> otherModes;
    /**
     * Maps a mode key to a position in manualModes. Only keys 0 to 7 exist, so lookups for mode
     * codes 8 to 12 return null.
     */
    Map<Integer, Integer> modeIndexMap;

    /**
     * Set to 1 by setCleanPreference and to 2 by sendTwiceSetting; setCleanPreference sends it as
     * the first argument of command 3044.
     */
    private int mPrefType;

    /**
     * True when a running clean was paused so that an edit mode could open. restoreMode and the
     * area branch of onBackPressed restart cleaning when it is set.
     */
    boolean pendingAutoClean;
    private boolean voiceEnabled;
    private boolean chargeFinished;
    /**
     * Set by clickAreaClean so that the next status 31 or 35 opens the edit bar once instead of
     * the plain area layout; those cases clear it.
     */
    boolean areaEditPending;
    /**
     * Set when warn code 2109 arrives; clickTwiceClean uses it to ask before turning repeat
     * cleaning off.
     */
    boolean repeatCleaning;
    /**
     * relocalizing and selfChecking are set by warn codes 2108 and 2110 and hide the wall button
     * through updateWallLayout; handlePendingStatus clears them when code 2107 arrives.
     */
    private boolean relocalizing;
    private boolean selfChecking;

    /**
     * Offset between the finger and the video window's top-left margin, taken on ACTION_DOWN so
     * that ACTION_MOVE keeps the grab point under the finger.
     */
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Size of the video window captured at ACTION_DOWN, used to clamp its margins inside
     * bodyLayout.
     */
    private int areaWidth;
    private int areaHeight;

    // Work status values reported by the device
    private final int STATUS_NONE = -1;
    public final int STATUS_IDLE = 0;
    private final int STATUS_AUTO_CLEANING = 1;
    private final int STATUS_MANUAL = 2;
    private final int STATUS_AUTO_PAUSED = 4;
    private final int STATUS_BACK_CHARGE = 5;
    private final int STATUS_SPOT_CLEANING = 6;
    private final int STATUS_SPOT_MOVING = 7;
    private final int STATUS_SPOT_PAUSED = 9;
    private final int STATUS_AUTO_BACK_CHARGE = 10;
    private final int STATUS_FAULT_BACK_CHARGE = 11;
    private final int STATUS_CHARGING = 12;
    private final int STATUS_CHARGE_WAITING = 13;
    private final int STATUS_SPOT_IDLE = 14;
    private final int STATUS_SPIRAL_CLEANING = 20;
    private final int STATUS_SPIRAL_BACK_CHARGE = 21;
    private final int STATUS_EDGE_CLEANING = 25;
    private final int STATUS_EDGE_BACK_CHARGE = 26;
    private final int STATUS_EDGE_PAUSED = 27;
    private final int STATUS_EDGE_BACK_CHARGE_PAUSED = 28;
    private final int STATUS_AREA_CLEANING = 30;
    private final int STATUS_AREA_PAUSED = 31;
    private final int STATUS_AREA_BACK_CHARGE = 32;
    private final int STATUS_AREA_BACK_CHARGE_PAUSED = 33;
    private final int STATUS_AREA_IDLE = 35;
    private final int STATUS_SCRUBBING_CLEANING = 36;
    private final int STATUS_SCRUBBING_PAUSED = 37;
    private final int STATUS_SCRUBBING_BACK_CHARGE = 38;
    private final int STATUS_SCRUBBING_BACK_CHARGE_PAUSED = 39;
    /**
     * Charge button states follow from the CHARGE_BUTTON values below, which setChargeButtonUi
     * receives as plain numbers.
     */
    private final int CHARGE_STATE_IDLE = 0;
    private final int CHARGE_STATE_CLEANING = 1;
    private final int CHARGE_STATE_PAUSED = 2;
    private final int CHARGE_STATE_BACK_CHARGE = 3;
    private final int CHARGE_STATE_CHARGING = 4;
    private final int CHARGE_STATE_FAULT = 5;
    // States of the charge button
    private final int CHARGE_BUTTON_RECHARGE = 0;
    private final int CHARGE_BUTTON_CANCEL = 1;
    private final int CHARGE_BUTTON_PAUSE = 2;
    private final int CHARGE_BUTTON_DISABLED = 3;
    private final int CHARGE_BUTTON_AUTO = 4;
    // States of the clean button
    private final int CLEAN_BUTTON_START = 0;
    private final int CLEAN_BUTTON_STOP = 1;
    private final int CLEAN_BUTTON_PAUSE = 2;

    /**
     * -1 means no status is known. onResume, onStop, onDestroy and several command paths reset it,
     * so comparisons against an old status do not carry over.
     */
    int workStatus = -1;
    /**
     * A value of 1 hides the wall button in updateWallLayout, blocks clickWallClean and makes
     * charge button state 4 show the disabled state 3.
     */
    int wallAutoFlag = -1;
    /**
     * Mode codes used across the class: 1, 2, 8, 9, 10, 11 and 12 each have a title in
     * setTitleForMode, and 8 is the starting mode.
     */
    int currentMode = 8;
    /**
     * Holds the mode that was active before virtual-wall mode 10 was entered, so that restoreMode
     * can return to it.
     */
    private int previousMode = 8;
    /**
     * Taken from status reply 3500. Area and spot cleaning refuse to start unless it is 1.
     */
    private int areaCleanFlag = -1;
    /**
     * When it is 2101, 2103, 2105 or 2106, showChargeDialog returns without showing anything.
     */
    private int chargeCode = -1;
    private int pollCount = 0;
    /**
     * Raw level from setPowerLevel; values above 10 tell setCleanPreference to add 10 to the
     * preference it sends.
     */
    private int powerLevel = 1;
    /**
     * Device id at the last create or resume; onResume compares it with AppState.cleanMode to
     * detect a switched device and clear the map.
     */
    private int deviceIdOnResume = -1;
    /**
     * 0 start, 1 stop, 2 pause, matching the CLEAN_BUTTON values. clickCleanButton reads it when
     * the status alone does not decide the action.
     */
    private int cleanButtonState = 0;
    /**
     * The last code given to showErrorInfo, passed to the error page when the error banner is
     * tapped.
     */
    private int mFaultCode = -1;
    private boolean videoOpening = false;
    /**
     * Created on the first startVideo and reused afterwards, so the camera drawers are built once
     * per activity.
     */
    private ImageDrawerManager.IImageDrawer imageDrawer = null;
    /**
     * Message 2 is the 10 s loading timeout posted after each request, and message 3 is also
     * removed when map frame 4015 arrives.
     */
    Handler handler;

    public ActivityHome() {
        // The handler is built in the constructor, before onCreate, so handler messages can be
        // posted as soon as any init step runs.
        handler = new HomeMessageHandler(this);
    }

    /**
     * Acts on the warn banner's button. Its text tells which banner is showing: the connect text
     * set by onNetStatusChanged opens the help page. Otherwise status 5 sends back-charge with
     * false, status 11 asks before stopping, and any other status stops the current mode.
     */
    private void clickWarnButton() {
        Logger.info(TAG, "clickWarnButton -> mCurrentWorkStatus : " + workStatus);
        if (TextUtils.equals(warnButton.getText().toString(), getString(R.string.home_warn_connect))) {
            startActivity(new Intent(this, ActivityConnectHelp.class));
        } else {
            switch (workStatus) {
                case 5:
                    NativeCaller.DeviceBackCharge(AppState.cleanMode, false);
                    break;
                case 11:
                    showStopTaskDialog();
                    break;
                default:
                    stopClean(this);
                    break;
            }
        }
    }

    /**
     * Builds the eight tiles of the more dialog. Their order must match modeIndexMap keys 0 to 7
     * and the cases of handleManualItem, so tile 3 is repeat clean, tile 4 quiet and tile 7
     * update. Each starts disabled.
     */
    private void initManualModes() {
        manualModes = new ArrayList<>();
        int[] disableImageResIds = new int[] {
                R.drawable.home_manual,
                R.drawable.home_scrubbing,
                R.drawable.home_edges,
                R.drawable.home_twice_disabled,
                R.drawable.home_quiet_disabled,
                R.drawable.home_reset_map,
                R.drawable.home_location,
                R.drawable.home_update
        };
        int[] enableImageResIds = new int[] {
                R.drawable.home_manual,
                R.drawable.home_scrubbing_enabled,
                R.drawable.home_edges_enabled,
                R.drawable.home_twice_enabled,
                R.drawable.home_quiet_enabled,
                R.drawable.home_reset_map,
                R.drawable.home_location,
                R.drawable.home_update
        };
        int[] textResIds = new int[] {
                R.string.home_mode_manual,
                R.string.home_mode_scrubbing,
                R.string.home_mode_edge,
                R.string.home_mode_twice,
                R.string.home_mode_quiet,
                R.string.home_mode_map,
                R.string.home_mode_location,
                R.string.home_mode_update
        };
        // The three arrays are walked in step by index, so they must stay the same length and
        // order.
        for (int i = 0; i < disableImageResIds.length; i++) {
            ModeInfo info = new ModeInfo();
            info.setDisableImageResId(disableImageResIds[i]);
            info.setEnableImageResId(enableImageResIds[i]);
            info.setTextResId(textResIds[i]);
            info.setEnable(false);
            manualModes.add(info);
        }
        manualAdapter = new CleanModeAdapter(this, manualModes);
    }

    /**
     * Reads saved settings from the cleanRobot preferences into the tiles and the voice flag, with
     * quiet and voice defaulting to on and the new-version flag to off. It needs manualModes and
     * modeIndexMap to exist, which onCreate builds before onResume calls this.
     */
    final void loadSettings() {
        int quietEnable = SpUtil.getInt2(context, "cleanRobot", "quietEnable", 1);
        int voiceMode = SpUtil.getInt2(context, "cleanRobot", "voiceMode", 1);
        SpUtil.getInt2(context, "cleanRobot", "ecoMode", 2);
        int newVersion = SpUtil.getInt2(context, "cleanRobot", "newVersion", 0);

        manualModes.get(modeIndexMap.get(4)).setEnable(quietEnable == 1);
        manualModes.get(modeIndexMap.get(7)).setNewVersion(newVersion == 1);
        voiceEnabled = (voiceMode == 1);

        // Finds the entry for the selected device id and stops at the first match; if its default
        // id is 0 it asks the device to make it the default.
        for (Device device : BridgeService.sDevices) {
            if (AppState.cleanMode == device.getDevid()) {
                if (device.getDefaultID() == 0) {
                    NativeCaller.UserSetDefaultOptdevice(AppState.cleanMode);
                }
                break;
            }
        }
    }

    /**
     * Identity map from tile key to list position. Keeping it separate lets the tile order change
     * without touching the keys used in handleManualItem, loadSettings and the quiet and repeat
     * lookups.
     */
    private void initModeIndexMap() {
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
     * Attaches the map renderer to mapContainer and routes its status, map and data callbacks to
     * this activity. It needs mapContainer to be bound already.
     */
    private void initMapManager() {
        mapManager = new RobotMapManager();
        mapManager.attachTo(context, mapContainer);
        mapManager.setStatusListener(this);
        mapManager.setMapListener(this);
        mapManager.setMapDataListener(new HomeCallbackAdapter(this));

        // DelayedInitSubscriber runs on an io thread and its result goes to ClearDrawableConsumer
        // on the main thread, so view work in the consumer is allowed.
        Observable.create(new DelayedInitSubscriber(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClearDrawableConsumer(this));
    }

    /**
     * Builds the three suction tiles. The middle one starts enabled, and its idle drawable and
     * text fill the header button, so the power views must be bound before this runs.
     */
    private void initPowerModes() {
        powerModes = new ArrayList<>();
        int[] disableImageResIds = new int[] {
                R.drawable.home_eco,
                R.drawable.home_normal,
                R.drawable.home_turbo
        };
        int[] enableImageResIds = new int[] {
                R.drawable.home_eco_enabled,
                R.drawable.home_normal_enabled,
                R.drawable.home_turbo_enabled
        };
        int[] textResIds = new int[] {
                R.string.home_mode_eco,
                R.string.home_mode_normal,
                R.string.home_mode_turbo
        };
        for (int i = 0; i < disableImageResIds.length; i++) {
            ModeInfo info = new ModeInfo();
            info.setDisableImageResId(disableImageResIds[i]);
            info.setEnableImageResId(enableImageResIds[i]);
            info.setTextResId(textResIds[i]);
            info.setEnable(false);
            powerModes.add(info);
        }
        // Index 1 is the default shown until setPowerLevel reports a level from 1 to 3.
        ModeInfo info = powerModes.get(1);
        info.setEnable(true);
        powerModeImage.setImageResource(info.getDisableImageResId());
        powerModeText.setText(info.getTextResId());
        powerModeAdapter = new CleanModeAdapter(this, powerModes);
    }

    /**
     * Builds the two tiles of the second grid; handlePlanItem opens the plan list for position 0
     * and the history page for position 1.
     */
    private void initOtherModes() {
        otherModes = new ArrayList<>();
        int[] disableImageResIds = new int[] {
                R.drawable.home_schedule,
                R.drawable.home_records
        };
        int[] enableImageResIds = new int[] {
                R.drawable.home_schedule,
                R.drawable.home_records
        };
        int[] textResIds = new int[] {
                R.string.home_mode_schedule,
                R.string.home_mode_records
        };
        for (int i = 0; i < disableImageResIds.length; i++) {
            ModeInfo info = new ModeInfo();
            info.setDisableImageResId(disableImageResIds[i]);
            info.setEnableImageResId(enableImageResIds[i]);
            info.setTextResId(textResIds[i]);
            info.setEnable(false);
            otherModes.add(info);
        }
        otherModeAdapter = new CleanModeAdapter(this, otherModes);
    }

    /**
     * Builds the three water tiles with the middle one enabled. They appear in the power dialog
     * only after setPowerLevel receives a value from 11 to 13 and switches the adapter to this
     * list.
     */
    private void initWaterModes() {
        waterModes = new ArrayList<>();
        int[] disableImageResIds = new int[] {
                R.drawable.home_low_disabled,
                R.drawable.home_medium_disabled,
                R.drawable.home_high_disabled
        };
        int[] enableImageResIds = new int[] {
                R.drawable.home_low_enabled,
                R.drawable.home_medium_enabled,
                R.drawable.home_high_enabled
        };
        int[] textResIds = new int[] {
                R.string.home_mode_water_low,
                R.string.home_mode_water_medium,
                R.string.home_mode_water_high
        };
        for (int i = 0; i < disableImageResIds.length; i++) {
            ModeInfo info = new ModeInfo();
            info.setDisableImageResId(disableImageResIds[i]);
            info.setEnableImageResId(enableImageResIds[i]);
            info.setTextResId(textResIds[i]);
            info.setEnable(false);
            waterModes.add(info);
        }
        ModeInfo info = waterModes.get(1);
        info.setEnable(true);
    }

    // Returns to the mode that was active before virtual wall editing
    final void restoreMode() {
        // The title, layout and restart all use the restored mode, so a paused auto clean restarts
        // as an auto clean once wall editing ends.
        currentMode = previousMode;
        setTitleForMode(currentMode);
        // Spot mode 11 keeps the wall layout only while the robot is idle at the spot (status 9 or
        // 14); during a spot run it uses the standard layout.
        if (currentMode == 9) {
            showAreaLayout();
        } else if (currentMode == 11) {
            if (workStatus != 9 && workStatus != 14) {
                showStandardLayout();
            } else {
                showWallLayout();
            }
        } else if (currentMode != 2 && currentMode != 1) {
            showDefaultLayout();
        } else {
            showStandardLayout();
        }
        if (pendingAutoClean) {
            startClean(this);
        }
    }

    /**
     * Creates the receiver once and keeps it for later calls. unregisterNetReceiver in onDestroy
     * detaches the listener before unregistering it.
     */
    private void registerNetReceiver() {
        if (netBroadcast == null) {
            netBroadcast = new NetChangeBroadcast();
        }
        netBroadcast.setStatusListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netBroadcast, filter);
    }

    /**
     * Flattens the map's edit list and sends it as area-clean info in mode 9 or as virtual walls
     * otherwise. Each entry is a float[] of id, type and point count followed by x and y pairs.
     * The loading dialog stays up until reply 3501 or 3502, or until the 10 s message 2 fires.
     */
    final void saveAreaMap() {
        if (mapManager.getMapInfo() == null)
            return;
        // Edit state 1 blocks saving, the same guard used by back, settings and add.
        if (mapManager.getEditState() == 1)
            return;
        // Area mode needs at least one drawn area; walls may be saved with none, though an empty
        // list sends nothing.
        if (currentMode == 9 && mapManager.getAreaCount(false) == 0) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_area_at_least));
            return;
        }
        Vector wallArray = mapManager.getEditList();
        if (wallArray == null)
            return;
        Logger.debug(TAG, "wallArray.size() : " + wallArray.size());
        if (wallArray.size() > 0) {
            int[] areaId = new int[wallArray.size()];
            int[] areaType = new int[wallArray.size()];
            int[] pointNum = new int[wallArray.size()];
            int pointSum = 0;
            for (int i = 0; i < wallArray.size(); i++) {
                // Sums the point counts to size the coordinate buffer. Example: entries with 4 and
                // 2 points give pointSum 6 and a 12-float areaData.
                pointSum += (int)((float[])wallArray.get(i))[2];
            }
            float[] areaData = new float[pointSum * 2];
            int data_index = 0;
            for (int i = 0; i < wallArray.size(); i++) {
                areaId[i] = (int)((float[])wallArray.get(i))[0];
                areaType[i] = (int)((float[])wallArray.get(i))[1];
                pointNum[i] = (int)((float[])wallArray.get(i))[2];
                // Copies 2 × pointNum floats from offset 3 of each entry. With the example above,
                // floats 0 to 7 come from entry 0 and floats 8 to 11 from entry 1.
                for (int j = 0; j < pointNum[i] * 2; j++) {
                    areaData[data_index] = ((float[])wallArray.get(i))[j + 3];
                    data_index++;
                }
            }
            Logger.info(TAG, "saveAreaMap -> Area type  =" + Arrays.toString(areaType));
            Logger.info(TAG, "saveAreaMap -> Area data  =" + Arrays.toString(areaData));
            showLoadingDialog();
            handler.sendEmptyMessageDelayed(2, 10000L);
            if (currentMode == 9) {
                // The second argument is 1 for areas and 0 for walls, and the last is the entry
                // count, which also sizes the three int arrays.
                NativeCaller.DeviceSetMapIDAreaCleanInfo(mapManager.getMapId(), 1, areaType, areaId,
                        pointNum, areaData, wallArray.size());
            } else {
                NativeCaller.DeviceSetMapIDVirwallListInfo(mapManager.getMapId(), 0, areaType, areaId,
                        pointNum, areaData, wallArray.size());
            }
        } else {
            if (currentMode == 9) {
                ToastUtil2.getInstance(context).showToast(getString(R.string.home_area_at_least));
            }
        }
    }

    /**
     * Sends command 3040 with the selected device id; it is reached from tile 6 in the more
     * dialog.
     */
    private void requestMapInfo() {
        ArrayList args = NativeCallHelper.getInstance().createArgs();
        args.add("" + AppState.cleanMode);
        NativeCallHelper.getInstance().send(this, 3040, args);
    }

    private void postAreaInfoResult() {
        // Reply handlers post UI work through runOnUiThread, so this result runnable does too.
        runOnUiThread(new SetAreaInfoResultRunnable(this));
    }

    /**
     * Makes the four bottom buttons and the right-side buttons untappable, hides the right panel
     * and dims everything to half alpha. It runs at creation and for back-charge and charging
     * statuses.
     */
    private void disableControls() {
        chargeLayout.setClickable(false);
        cleanLayout.setClickable(false);
        powerModeLayout.setClickable(false);
        moreLayout.setClickable(false);
        areaImage.setClickable(false);
        spotImage.setClickable(false);
        wallImage.setClickable(false);
        areaEditImage.setClickable(false);
        rightControlLayout.setVisibility(View.GONE);
        // Re-shows the enabled suction tile in the header; if setPowerLevel last chose a water
        // level, the header is switched back to a suction entry here.
        for (ModeInfo info : powerModes) {
            if (info.isEnable()) {
                powerModeImage.setImageResource(info.getDisableImageResId());
                powerModeText.setText(info.getTextResId());
                break;
            }
        }
        chargeText.setAlpha(0.5f);
        cleanText.setAlpha(0.5f);
        powerModeText.setAlpha(0.5f);
        moreText.setAlpha(0.5f);
        chargeImage.setAlpha(0.5f);
        cleanImage.setAlpha(0.5f);
        powerModeImage.setAlpha(0.5f);
        moreImage.setAlpha(0.5f);
    }

    /**
     * Reverses disableControls. Warn code 2101 and fault 518 call it so the buttons can be used
     * while the robot is charging or in that fault.
     */
    final void enableControls() {
        chargeLayout.setClickable(true);
        cleanLayout.setClickable(true);
        powerModeLayout.setClickable(true);
        moreLayout.setClickable(true);
        areaImage.setClickable(true);
        spotImage.setClickable(true);
        wallImage.setClickable(true);
        areaEditImage.setClickable(true);
        rightControlLayout.setVisibility(View.VISIBLE);
        for (ModeInfo info : powerModes) {
            if (info.isEnable()) {
                powerModeImage.setImageResource(info.getDisableImageResId());
                powerModeText.setText(info.getTextResId());
                break;
            }
        }
        chargeText.setAlpha(1.0f);
        cleanText.setAlpha(1.0f);
        powerModeText.setAlpha(1.0f);
        moreText.setAlpha(1.0f);
        chargeImage.setAlpha(1.0f);
        cleanImage.setAlpha(1.0f);
        powerModeImage.setAlpha(1.0f);
        moreImage.setAlpha(1.0f);
    }

    private void toggleQuiet() {
        // Quiet off asks for confirmation first, through the tip dialog's listener; quiet on is
        // switched off at once. Reply 3035 then flips the tile and saves quietEnable.
        if (!(manualModes.get(modeIndexMap.get(4)).isEnable())) {
            showQuietTipDialog();
        } else {
            sendQuietSetting(false);
        }
    }

    private void bindWallPointCallback() {
        mapManager.setTouchCallback(new WallCoverPointCallback(this));
    }

    private void bindWallSpotCallback() {
        mapManager.setTouchCallback(new WallCoverSpotCallback(this));
    }

    private void toggleVoice() {
        // The switch itself is not clickable; its layout sends command 3027 with "3" and the
        // inverted state. Example: checked gives onVoice 1, so "0" is sent. The switch only
        // changes when the success reply runs ToggleCheckRunnable.
        int onVoice = voiceSwitch.isChecked() ? 1 : 0;
        ArrayList args = NativeCallHelper.getInstance().createArgs();
        args.add("3");
        args.add("" + (onVoice ^ 1));
        NativeCallHelper.getInstance().send(this, 3027, args);
    }

    private void updateWallLayout() {
        // Hides the wall button first so that every early return leaves it hidden. It is shown
        // only when auto-wall is off, the status is not 0, 35 or 14, and the robot is neither
        // self-checking nor relocalizing. Example: status 1 shows it; status 0 hides it.
        wallLayout.setVisibility(View.GONE);
        if (wallAutoFlag == 1)
            return;
        if (workStatus != 0 && workStatus != 35 && workStatus != 14 && !selfChecking && !relocalizing) {
            wallLayout.setVisibility(View.VISIBLE);
        }
    }

    final void handlePendingStatus() {
        // Each flag is cleared before handleWorkStatus runs again, so updateWallLayout sees it as
        // false and can bring the wall button back.
        if (selfChecking) {
            selfChecking = false;
            handleWorkStatus(workStatus);
        }
        if (relocalizing) {
            relocalizing = false;
            handleWorkStatus(workStatus);
        }
    }

    /**
     * Default layout: bottom controls and the area, spot and wall buttons on the right, with the
     * area-edit button hidden. mapManager leaves edit mode and tip code 0 is posted.
     */
    final void showDefaultLayout() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.VISIBLE);
        spotLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);
        mapManager.setFlag(currentMode, false);
        updateWallLayout();
        setTitleForMode(currentMode);
        postStatusUpdate(9, 0);
    }

    /**
     * Area layout: the area-edit button replaces the area and spot buttons, and the map is not in
     * edit mode.
     */
    final void showAreaLayout() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        areaEditLayout.setVisibility(View.VISIBLE);
        mapManager.setFlag(currentMode, false);
        updateWallLayout();
        setTitleForMode(currentMode);
        postStatusUpdate(9, 0);
    }

    /**
     * Builds the confirmation for the charge button. Back-charge statuses 10, 11, 26, 28, 38 and
     * 39 get a pause prompt. Statuses 5, 12, 13, 21 and 32 get the cancel text with cancelCharge
     * false; every other status gets the start text with cancelCharge true.
     */
    private void showChargeDialog() {
        if (chargeCode == 2103 || chargeCode == 2105 || chargeCode == 2101 || chargeCode == 2106) {
            return;
        }
        String msg;
        if (workStatus == 10 || workStatus == 11 || workStatus == 26 || workStatus == 28
                || workStatus == 38 || workStatus == 39) {
            msg = getString(R.string.home_dialog_charge_pause);
            TextDialog dialog = new TextDialog(this);
            dialog.create();
            dialog.setTitle(getString(R.string.note));
            dialog.setMessage(msg);
            dialog.addPositiveButton(getString(R.string.ok), new HomeActionClickListener(this));
            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.reshow();
            return;
        }
        boolean cancelCharge;
        if (workStatus == 5 || workStatus == 12 || workStatus == 13 || workStatus == 21 || workStatus == 32) {
            msg = getString(R.string.home_dialog_charge_cancel);
            cancelCharge = false;
        } else {
            msg = getString(R.string.home_dialog_charge_ok);
            cancelCharge = true;
        }
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(msg);
        dialog.addPositiveButton(getString(R.string.ok), new WorkStatusClickListener(this, cancelCharge));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    private void showMoreDialog() {
        // The dialog and its views are built once. voiceSwitch stays null until then, so code that
        // reads it must run only after this dialog exists, as toggleVoice's click path does.
        if (moreDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_more, null);
            voiceSwitchLayout = (RelativeLayout)view.findViewById(R.id.home_voice_switch_layout);
            voiceSwitchLayout.setOnClickListener(this);

            voiceSwitch = (Switch)view.findViewById(R.id.home_voice_switch);
            voiceSwitch.setClickable(false);
            voiceSwitch.setChecked(voiceEnabled);

            GridView manualGridView = (GridView)view.findViewById(R.id.dialog_clean_mode_grid_view);
            manualGridView.setAdapter(manualAdapter);
            manualGridView.setOnItemClickListener(new HomeItemSelectListener(this));
            GridView otherGridView = (GridView)view.findViewById(R.id.dialog_setting_grid_view);
            otherGridView.setAdapter(otherModeAdapter);
            otherGridView.setOnItemClickListener(new HomeItemPickListener(this));

            moreDialog = new LoggingTouchDialog(this, this, R.style.AlertDialogStyle);
            moreDialog.setContentView(view);
            moreDialog.setCanceledOnTouchOutside(true);
            moreDialog.setCancelable(true);
            fitDialogToScreen(moreDialog);
        }
        // selectMode and the replies change tile enables while the dialog is hidden, so the grid
        // is refreshed before each show.
        manualAdapter.notifyDataSetChanged();
        moreDialog.show();
    }

    private void showResetMapDialog() {
        // The reset text warns that a running task will also stop unless the robot is idle (status
        // 0).
        String msg = (workStatus == 0
                ? getString(R.string.home_reset_map)
                : getString(R.string.home_reset_map_and_stop_task));
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(msg);
        dialog.addPositiveButton(getString(R.string.ok), new ClearHistoryClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    private void showUpgradeDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.setting_firmware_upgrade_notice));
        dialog.addPositiveButton(getString(R.string.ok), new HomeSettingClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Switches to the edit bar for area mode 9 or wall mode 10 and puts the map in edit mode. The
     * tip codes 2 and 3 match showEditTip's area and wall texts. Other modes only change
     * visibility and the map flag.
     */
    private void showEditLayout() {
        controlLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        rightControlLayout.setVisibility(View.GONE);
        mapManager.setFlag(currentMode, true);
        if (currentMode == 9) {
            addImage.setImageResource(R.drawable.home_wall_add);
            titleText.setText(getString(R.string.home_title_area_edit));
            postStatusUpdate(9, 2);
        } else if (currentMode == 10) {
            addImage.setImageResource(R.drawable.home_wall_add);
            titleText.setText(getString(R.string.home_title_wall_edit));
            postStatusUpdate(9, 3);
        }
    }

    private void showExitModeDialog() {
        String msg;
        // Only modes 1, 2, 9, 11 and 12 have an exit prompt; auto mode 8 and wall mode 10 return
        // without one.
        switch (currentMode) {
            case 1:
                msg = getString(R.string.home_dialog_exit_mode_scrubbing);
                break;
            case 2:
                msg = getString(R.string.home_dialog_exit_mode_edge);
                break;
            case 9:
                msg = getString(R.string.home_dialog_exit_mode_area);
                break;
            case 11:
                msg = getString(R.string.home_dialog_exit_mode_spot);
                break;
            case 12:
                msg = getString(R.string.home_dialog_exit_mode_spiral);
                break;
            default:
                return;
        }
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(msg);
        dialog.addPositiveButton(getString(R.string.ok), new ResetClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Layout used while the robot is heading home, charging or spiral cleaning: every right-side
     * button is hidden, including the wall button, and updateWallLayout is not called, so it stays
     * hidden.
     */
    private void showPowerLayout() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.GONE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.GONE);
        areaEditLayout.setVisibility(View.GONE);
        mapManager.setFlag(currentMode, false);
        setTitleForMode(currentMode);
        postStatusUpdate(9, 0);
    }

    private void showPowerModeDialog() {
        // The power dialog is built once; its adapter may be switched between suction and water
        // lists by setPowerLevel, so it is refreshed before each show.
        if (powerModeDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_power_mode, null);
            GridView gridView = (GridView)view.findViewById(R.id.dialog_power_mode_grid_view);
            gridView.setAdapter(powerModeAdapter);
            gridView.setOnItemClickListener(new ModeItemClickListener(this));
            powerModeDialog = new TouchDismissDialog(this, this, R.style.AlertDialogStyle);
            powerModeDialog.setContentView(view);
            powerModeDialog.setCanceledOnTouchOutside(true);
            powerModeDialog.setCancelable(true);
            fitDialogToScreen(powerModeDialog);
        }
        powerModeAdapter.notifyDataSetChanged();
        powerModeDialog.show();
    }

    private void showStopTaskDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.home_warn_sure_stop_task));
        dialog.addPositiveButton(getString(R.string.ok), new HomeDialogClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * The positive button saves the edit and the negative one leaves it without saving, each
     * through its own listener; the text depends on area mode 9 versus wall editing.
     */
    private void showSaveDialog() {
        String msg;
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        if (currentMode == 9) {
            msg = getString(R.string.home_save_area_tip);
        } else {
            msg = getString(R.string.home_save_wall_tip);
        }
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(msg);
        dialog.addPositiveButton(getString(R.string.ok), new SaveEditClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), new ModeSwitchClickListener(this));
        dialog.reshow();
    }

    private void showQuietTipDialog() {
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(getString(R.string.setting_quiet_tip));
        dialog.addPositiveButton(getString(R.string.ok), new HomeRefreshClickListener(this));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    /**
     * Spot layout: only the wall button is on the right panel, the map is in edit mode so a spot
     * can be placed, and the spot touch callback is bound. updateWallLayout may still hide the
     * wall button afterwards.
     */
    private void showWallLayout() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        wallLayout.setVisibility(View.VISIBLE);
        areaEditLayout.setVisibility(View.GONE);
        mapManager.setFlag(currentMode, true);
        updateWallLayout();
        setTitleForMode(currentMode);
        postStatusUpdate(9, 0);
        bindWallSpotCallback();
    }

    private void togglePowerVideo() {
        // Closing empties the window before stopping playback, and opening starts the stream
        // through startVideo; the pull icon shows the direction of the next toggle.
        if (videoWindow.getVisibility() == View.VISIBLE) {
            videoWindow.setVisibility(View.GONE);
            videoScreenImage.setVisibility(View.GONE);
            videoPullImage.setImageResource(R.drawable.ic_video_down);
            videoWindow.removeAllViews();
            DeviceUtils.stopPlay(AppState.deviceIp);
        } else {
            videoWindow.setVisibility(View.VISIBLE);
            videoScreenImage.setVisibility(View.VISIBLE);
            videoPullImage.setImageResource(R.drawable.ic_video_pull);
            startVideo();
        }
    }

    /**
     * Standard layout: the right panel stays visible without the area, spot or edit buttons, and
     * the wall button depends on updateWallLayout.
     */
    final void showStandardLayout() {
        controlLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        rightControlLayout.setVisibility(View.VISIBLE);
        areaLayout.setVisibility(View.GONE);
        spotLayout.setVisibility(View.GONE);
        areaEditLayout.setVisibility(View.GONE);
        mapManager.setFlag(currentMode, false);
        updateWallLayout();
        setTitleForMode(currentMode);
        postStatusUpdate(9, 0);
    }

    private void openErrorActivity() {
        Intent intent = new Intent(context, ActivityError.class);
        intent.putExtra("faultCode", mFaultCode);
        startActivity(intent);
    }

    private void startVideo() {
        // The camera id and drawers are registered once, and the first drawer is reused on later
        // opens.
        if (imageDrawer == null) {
            ImageDrawerManager.Instant().AddCameraID(0, AppState.deviceIp);
            ImageDrawerManager.Instant().CreateAllDrawer(this);
            imageDrawer = ImageDrawerManager.Instant().m_ImageDrawer[0];
        }
        GLSurfaceView view = (OpenGLDrawer)imageDrawer.GetView();
        // Puts the GL surface above the other windows so the video is drawn over the map surface.
        view.setZOrderOnTop(true);
        view.setZOrderMediaOverlay(true);
        imageDrawer.Start(false, false);
        imageDrawer.setUuid(AppState.deviceIp);
        Log.d("DeviceUtils", AppState.deviceIp);
        // The reused drawer view may still sit in this window; a view that already has a parent
        // throws when added again, so the window is emptied first.
        videoWindow.removeAllViews();
        videoWindow.addView(imageDrawer.GetView());
        CameraManager.StartLive(AppState.deviceIp, 0, 0, 0);
        DeviceUtils.startPlay(AppState.deviceIp, videoWindow, false, this);
    }

    /**
     * Handles status reply 3500. The keys must match the device's spelling exactly. A missing key
     * makes get return null and throws, which the catch turns into a log line, so a partial reply
     * posts nothing. The full status is posted before the tip, so they run in that order on the UI
     * thread.
     */
    private void syncDeviceStatus() {
        if (response.getResult() != 0)
            return;

        try {
            areaCleanFlag = response.getInfo().get("areaCleanFlag").getAsInt();
            int cleanTime = response.getInfo().get("cleanTime").getAsInt();
            int battery = response.getInfo().get("battary").getAsInt();
            int cleanSize = response.getInfo().get("cleanSize").getAsInt();
            int chargeStatus = response.getInfo().get("chargeStatus").getAsInt();
            int workMode = response.getInfo().get("workMode").getAsInt();
            int cleanPerformance = response.getInfo().get("cleanPerference").getAsInt();
            int repeatClean = response.getInfo().get("repeatClean").getAsInt();
            // The value is discarded, but the key must still be present or the whole update is
            // skipped.
            response.getInfo().get("map_head_id").getAsInt();
            int type = response.getInfo().get("type").getAsInt();
            int faultCode = response.getInfo().get("faultCode").getAsInt();
            postFullStatus(cleanTime, battery, cleanSize, chargeStatus, workMode, cleanPerformance, repeatClean);
            postStatusUpdate(type, faultCode);
        } catch (Exception e) {
            Logger.error(TAG, "syncDeviceStatus", e);
        }
    }

    private void unregisterNetReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is logged rather than passed on.
        if (netBroadcast != null) {
            netBroadcast.setStatusListener(null);
            try {
                unregisterReceiver(netBroadcast);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "unregisterReceiver Exception", e);
            }
        }
    }

    private void checkUpgrade() {
        // A stored new-version flag of 1 leads to the upgrade prompt; otherwise a toast names the
        // stored firmware version, and nothing is shown if no version is stored.
        if (SpUtil.getInt2(context, "cleanRobot", "newVersion", 0) == 1) {
            showUpgradeDialog();
        } else {
            String version = SpUtil.getString2(context, "cleanRobot", "systemVersion");
            if (!TextUtils.isEmpty(version))
                ToastUtil2.getInstance(context).showToast(getString(R.string.setting_firmware_is_latest_version, version));
        }
    }

    // Clears the cached data when another device was used last, otherwise loads the cached global map
    final void checkCacheDevice() {
        // -1 is the default when no device has been cached. When the ids differ, the settings, the
        // plan cache and the map cache are wiped and the new id is stored. When they match, the
        // cached map bytes are replayed as command 4015, the same code onBinaryMessage receives.
        int cacheDevId = SpUtil.getInt2(context, "appConfigue", "cacheDevId", -1);
        Logger.info(TAG, "AppCache.did : " + AppState.cleanMode + ", cacheDid : " + cacheDevId);
        if (AppState.cleanMode != cacheDevId) {
            SpUtil.clearPreferences(context, "cleanRobot");
            CacheFileUtil.deleteCacheFile(context, "planTimeFile");
            CacheFileUtil.deleteCacheFile(context, "globalMap");
            SpUtil.putInt(context, "appConfigue", "cacheDevId", AppState.cleanMode);
        } else {
            byte[] cacheGlobal = (byte[])CacheFileUtil.deserializeObject(context, "globalMap");
            if (cacheGlobal != null && cacheGlobal.length > 0) {
                Logger.info(TAG, "updateGlobalMap cacheGlobal : " + cacheGlobal.length);
                mapManager.queueCommand(4015, cacheGlobal);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Logger.info(TAG, "onBackPressed -> mCurrentMode : " + currentMode
                + ", mCurrentWorkStatus : " + workStatus);
        // Back does nothing while the map is in edit state 1.
        if (mapManager.getEditState() == 1)
            return;
        switch (currentMode) {
            case 1:
            case 2:
            case 11:
            case 12:
                showExitModeDialog();
                break;
            case 9:
                // In area mode and not idle (35) or paused (31), back asks to exit. Idle or paused
                // with unsaved changes asks to save. With the area-edit button visible it asks to
                // exit. Otherwise the edit bar is closed and a paused area clean restarts.
                if (workStatus != 35 && workStatus != 31) {
                    showExitModeDialog();
                } else if (mapManager.isModified()) {
                    showSaveDialog();
                } else if (rightControlLayout.getVisibility() == View.VISIBLE
                        && areaEditLayout.getVisibility() == View.VISIBLE) {
                    showExitModeDialog();
                } else {
                    showAreaLayout();
                    if (pendingAutoClean) {
                        startClean(this);
                    }
                }
                break;
            case 10:
                // Wall mode 10 asks to save unsaved walls; otherwise it returns straight to the
                // mode saved in previousMode.
                if (mapManager.isModified()) {
                    showSaveDialog();
                } else {
                    restoreMode();
                }
                break;
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Routes every view wired in initView and the voice row of the more dialog; ids not listed
        // here do nothing.
        switch (v.getId()) {
            case R.id.home_add_layout:
                onAddArea();
                break;
            case R.id.home_area_edit_image:
            case R.id.home_area_image:
                clickAreaClean();
                break;
            case R.id.home_charge_layout:
                showChargeDialog();
                break;
            case R.id.home_clean_layout:
                clickCleanButton();
                break;
            case R.id.home_error_layout:
                openErrorActivity();
                break;
            case R.id.home_map_location_image:
                mapManager.centerOnRobot();
                break;
            case R.id.home_more_layout:
                showMoreDialog();
                break;
            case R.id.home_power_mode_layout:
                showPowerModeDialog();
                break;
            case R.id.home_save_layout:
                saveAreaMap();
                break;
            case R.id.home_setting_image:
                // The settings page is blocked while the map is in edit state 1, like back and
                // save.
                if (mapManager.getEditState() == 1) {
                    return;
                }
                startActivity(new Intent(context, ActivityDeviceSetting.class));
                break;
            case R.id.home_spot_image:
                clickSpotClean();
                break;
            case R.id.home_voice_switch_layout:
                toggleVoice();
                break;
            case R.id.home_wall_image:
                clickWallClean();
                break;
            case R.id.home_warn_button:
                clickWarnButton();
                break;
            case R.id.security_iv_screen:
                openVideoActivity();
                break;
            case R.id.security_iv_video_pull:
                togglePowerVideo();
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The order matters: the mode lists must exist before disableControls reads powerModes.
        // initMapManager needs mapContainer. The device is selected last, and its 3015 reply
        // starts status requests and polling.
        super.onCreate(bundle);
        setStatusBarColor(getResources().getColor(R.color.theme_color_light));
        initManualModes();
        initPowerModes();
        initWaterModes();
        initOtherModes();
        initModeIndexMap();
        initMapManager();
        disableControls();
        // Posts tip code 1 under type 9; showEditTip maps code 1 to the connecting text.
        postStatusUpdate(9, 1);
        Logger.info(TAG, "SelectedDeviceId AppCache.did : " + AppState.cleanMode);
        deviceIdOnResume = AppState.cleanMode;
        BridgeService.setMessageCallbackInterface(this);
        NativeCaller.SelectedDeviceId(AppState.cleanMode);
    }

    @Override
    public void onDestroy() {
        // Stops the receiver and polling before the views and map are torn down, so later
        // callbacks or poll ticks cannot reach released objects.
        unregisterNetReceiver();
        stopPolling();
        if (videoWindow.getVisibility() == View.VISIBLE) {
            videoWindow.removeAllViews();
            DeviceUtils.stopPlay(AppState.deviceIp);
        }
        dismissLoadingDialog();
        workStatus = -1;
        // The map views are removed from the container before the manager is released.
        mapContainer.removeAllViews();
        mapManager.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the video-page gate so that the next screen tap can open ActivityVideo again.
        videoOpening = false;
        loadSettings();
        workStatus = -1;
        mapManager.resume();
        Log.i(TAG, "onResume: AppCache.cameraId " + AppState.deviceIp);
        // The device is selected on every resume. If another device was chosen elsewhere, the map
        // is cleared and the tiles reset to auto mode 8.
        NativeCaller.SelectedDeviceId(AppState.cleanMode);
        if (deviceIdOnResume != AppState.cleanMode) {
            deviceIdOnResume = AppState.cleanMode;
            Logger.info(TAG, "reselected DeviceId : " + deviceIdOnResume);
            mapManager.clear();
            selectMode(8);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        workStatus = -1;
        // GlobalMapSubscriber runs on an io thread with no observer.
        Observable.create(new GlobalMapSubscriber(this))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    // Drags the floating video window inside the body layout
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int touchX = (int)event.getRawX();
        final int touchY = (int)event.getRawY();
        // ACTION_DOWN records the grab offset and the window size. ACTION_MOVE sets new margins
        // and clamps them to bodyLayout. Example: body 1080 wide, window 400 wide, finger at a
        // margin of 900 gives 680. Returning true consumes every event on the window.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lpd = (RelativeLayout.LayoutParams)videoWindow.getLayoutParams();
                dragOffsetX = touchX - lpd.leftMargin;
                dragOffsetY = touchY - lpd.topMargin;
                areaWidth = videoWindow.getWidth();
                areaHeight = videoWindow.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)videoWindow.getLayoutParams();
                lp.leftMargin = touchX - dragOffsetX;
                lp.topMargin = touchY - dragOffsetY;
                lp.bottomMargin = 0;
                lp.rightMargin = 0;
                if (lp.leftMargin < 0) {
                    lp.leftMargin = 0;
                }
                if (lp.topMargin < 0) {
                    lp.topMargin = 0;
                }
                if (lp.leftMargin > bodyLayout.getWidth() - areaWidth) {
                    lp.leftMargin = bodyLayout.getWidth() - areaWidth;
                }
                if (lp.topMargin > bodyLayout.getHeight() - areaHeight) {
                    lp.topMargin = bodyLayout.getHeight() - areaHeight;
                }
                videoWindow.setLayoutParams(lp);
                break;
            case MotionEvent.ACTION_UP:
                dragOffsetX = 0;
                dragOffsetY = 0;
                break;
        }
        bodyLayout.invalidate();
        return true;
    }

    private void onAddArea() {
        Logger.info(TAG, "clickAddAreaButton mCurrentMode : " + currentMode);
        // Adding is blocked while the map is in edit state 1.
        if (mapManager.getEditState() == 1)
            return;
        mapManager.setFlag(currentMode, true);
        int num;
        // Area mode adds an area; any other mode adds a wall. Either call returns the new count,
        // and 10 or more shows the matching limit toast.
        if (currentMode == 9) {
            num = mapManager.addArea(false);
        } else {
            num = mapManager.addWall(true, 1);
        }
        if (num >= 10) {
            if (currentMode == 9) {
                ToastUtil2.getInstance(context).showToast(getString(R.string.home_area_num_limited));
            } else {
                ToastUtil2.getInstance(context).showToast(getString(R.string.home_wall_num_limited));
            }
        }
    }

    private void clickAreaClean() {
        // Area cleaning needs the memory-map setting on, a complete-clean flag of 1 and a loaded
        // map, each checked in turn with its own toast or silent return.
        Logger.info(TAG, "clickAreaCleanButton");
        if (SpUtil.getInt2(context, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (areaCleanFlag != 1) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_complete_clean));
            return;
        }
        if (!mapManager.hasMap())
            return;
        areaEditPending = true;
        currentMode = 9;
        // Status 30 is a running area clean; it is paused with the "3" variant, sent as the area
        // command 3009 because currentMode is already 9, and restarted later. Paused or idle area
        // statuses 31 and 35 open the edit bar at once and skip polling.
        if (workStatus == 30) {
            pendingAutoClean = true;
            pauseFakeClean(context);
        } else if (workStatus == 31 || workStatus == 35) {
            showEditLayout();
            pendingAutoClean = false;
            return;
        } else {
            pendingAutoClean = false;
        }
        // Otherwise the tiles change, the status is forgotten, and the area layout waits for
        // polling with code 511 and the 10 s timeout; the next status 31 or 35 opens the edit bar
        // through areaEditPending.
        selectMode(9);
        mapManager.setFlag(9, false);
        workStatus = -1;
        showLoadingDialog();
        handler.sendEmptyMessageDelayed(2, 10000L);
        startPolling(511);
    }

    private void clickCleanButton() {
        // Modes outside 8, 10, 11, 1, 2 and 9 (spiral 12, for example) rely on cleanButtonState
        // alone: 0 starts and 1 or 2 stops.
        if (currentMode != 8 && currentMode != 10 && currentMode != 11
                && currentMode != 1 && currentMode != 2 && currentMode != 9) {
            if (cleanButtonState == 0) {
                startClean(this);
            } else {
                stopClean(this);
            }
        } else {
            // Example in auto mode 8: status 1 pauses, status 4 starts again and status 6 stops.
            // Unlisted statuses fall back to cleanButtonState.
            switch (workStatus) {
                case 0:
                case 14:
                case 35:
                case 4:
                case 9:
                case 27:
                case 31:
                    startClean(this);
                    break;
                case 6:
                    stopClean(this);
                    break;
                case 1:
                case 7:
                case 36:
                case 30:
                case 25:
                    pauseClean(this);
                    break;
                default:
                    if (cleanButtonState == 0) {
                        startClean(this);
                    } else {
                        stopClean(this);
                    }
                    break;
            }
        }
    }

    private void clickSpotClean() {
        // Same preconditions as area cleaning, but the map check comes before the complete-clean
        // check, so a missing map returns without a toast.
        Logger.info(TAG, "clickSpotCleanButton");
        if (SpUtil.getInt2(context, "cleanRobot", "historyMapEnable", 1) == 0) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_enable_memory_map_tip));
            return;
        }
        if (!mapManager.hasMap())
            return;
        if (areaCleanFlag != 1) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_complete_clean));
            return;
        }
        // Stop runs before currentMode switches to 11, so the command matches the mode that was
        // running.
        if (workStatus != 0)
            stopClean(context);
        currentMode = 11;
        workStatus = -1;
        showLoadingDialog();
        handler.sendEmptyMessageDelayed(2, 10000L);
        // Polls with code 767 and binds the spot touch callback so the user can place the spot
        // while the status arrives.
        startPolling(767);
        bindWallSpotCallback();
    }

    private void clickTwiceClean() {
        // Repeat on and running asks before turning it off; repeat on but not running sends the
        // off setting directly; repeat off asks before turning it on.
        if (manualModes.get(modeIndexMap.get(3)).isEnable()) {
            if (repeatCleaning) {
                showTwiceDialog(false);
            } else {
                sendTwiceSetting(false);
            }
        } else {
            showTwiceDialog(true);
        }
    }

    private void clickWallClean() {
        Logger.info(TAG, "clickWallCleanButton -> mCurrentMode : " + currentMode
                + ", mCurrentWorkStatus : " + workStatus);
        // Auto-wall mode and a missing map each block wall editing with a toast.
        if (wallAutoFlag == 1) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_wall_auto_clean_tip));
            return;
        }
        if (!mapManager.hasMap()) {
            ToastUtil2.getInstance(context).showToast(getString(R.string.home_no_map));
            return;
        }
        switch (workStatus) {
            case 0:
                ToastUtil2.getInstance(context).showToast(getString(R.string.home_wall_auto_clean_tip));
                break;
            // Running statuses are paused with the "3" variant while currentMode still holds the
            // running mode, so the pause command matches it. Mode 10 is set afterwards, and the
            // edit bar opens when the paused status arrives, because cases 4, 9, 27, 31 and 37 of
            // handleWorkStatus check for mode 10.
            case 1:
            case 25:
            case 36:
            case 30:
            case 7:
                pendingAutoClean = true;
                pauseFakeClean(context);
                previousMode = currentMode;
                currentMode = 10;
                mapManager.setFlag(currentMode, false);
                bindWallPointCallback();
                bindWallSpotCallback();
                break;
            // Already-paused statuses open the edit bar at once, and nothing restarts on exit.
            case 4:
            case 27:
            case 37:
            case 31:
            case 9:
                pendingAutoClean = false;
                previousMode = currentMode;
                currentMode = 10;
                selectMode(10);
                showEditLayout();
                bindWallPointCallback();
                bindWallSpotCallback();
                break;
            default:
                ToastUtil2.getInstance(context).showToast(getString(R.string.home_wall_not_other_mode));
                break;
        }
    }

    // Updates mode, buttons and layouts for the work status reported by the device
    final void handleWorkStatus(int status) {
        switch (status) {
            // Each case sets the mode, the enabled tile, the clean button (0 start, 1 stop, 2
            // pause), the charge button and a layout. Status 0 also clears the drawn path and
            // areas.
            case 0:
                currentMode = 8;
                selectMode(8);
                setCleanButtonState(0);
                setChargeButtonUi(4);
                showDefaultLayout();
                mapManager.resetPath();
                mapManager.resetArea();
                break;
            case 1:
                currentMode = 8;
                selectMode(8);
                setCleanButtonState(2);
                setChargeButtonUi(0);
                showStandardLayout();
                break;
            // Status 2 ends any loading started by tile 0 in handleManualItem and opens the manual
            // control page.
            case 2:
                currentMode = 8;
                selectMode(8);
                setCleanButtonState(0);
                setChargeButtonUi(4);
                mapManager.resetPath();
                handler.removeMessages(2);
                dismissLoadingDialog();
                startActivity(new Intent(context, ActivityManualControl.class));
                break;
            // Paused statuses 4, 9, 27, 31 and 37 keep the edit bar when wall mode 10 is active,
            // so editing is not interrupted by the pause they caused.
            case 4:
                setCleanButtonState(0);
                setChargeButtonUi(0);
                if (currentMode == 10) {
                    selectMode(10);
                    showEditLayout();
                    break;
                }
                currentMode = 8;
                selectMode(8);
                showDefaultLayout();
                break;
            // Back-charge and charging statuses disable the controls and use the power layout; the
            // charge button shows cancel (1) or pause (2) so it stays usable.
            case 5:
                disableControls();
                setCleanButtonState(0);
                setChargeButtonUi(1);
                showPowerLayout();
                break;
            case 6:
            case 7:
                currentMode = 11;
                selectMode(11);
                setCleanButtonState(2);
                setChargeButtonUi(0);
                showStandardLayout();
                break;
            case 9:
                if (currentMode == 10) {
                    showEditLayout();
                    break;
                }
                currentMode = 11;
                selectMode(11);
                setCleanButtonState(0);
                setChargeButtonUi(0);
                showWallLayout();
                break;
            case 10:
                disableControls();
                setCleanButtonState(0);
                setChargeButtonUi(2);
                showPowerLayout();
                break;
            case 11:
                // setChargeEnabledByStatus(5) makes the charge button clickable before it is set
                // to the pause state.
                disableControls();
                setChargeEnabledByStatus(5);
                setChargeButtonUi(2);
                showPowerLayout();
                break;
            case 12:
                disableControls();
                setCleanButtonState(0);
                setChargeButtonUi(1);
                showPowerLayout();
                break;
            case 14:
                currentMode = 11;
                selectMode(11);
                setCleanButtonState(0);
                setChargeButtonUi(4);
                showWallLayout();
                break;
            case 20:
                currentMode = 12;
                selectMode(12);
                setCleanButtonState(1);
                setChargeButtonUi(0);
                showPowerLayout();
                break;
            case 21:
                currentMode = 12;
                disableControls();
                selectMode(12);
                setCleanButtonState(0);
                setChargeButtonUi(1);
                showPowerLayout();
                break;
            case 25:
                currentMode = 2;
                selectMode(currentMode);
                setCleanButtonState(2);
                setChargeButtonUi(0);
                showStandardLayout();
                break;
            case 26:
                currentMode = 2;
                disableControls();
                selectMode(currentMode);
                setCleanButtonState(0);
                setChargeButtonUi(2);
                showPowerLayout();
                break;
            case 27:
                if (currentMode == 10) {
                    showEditLayout();
                    break;
                }
                currentMode = 2;
                selectMode(2);
                setCleanButtonState(0);
                setChargeButtonUi(0);
                showStandardLayout();
                break;
            case 28:
                currentMode = 2;
                disableControls();
                selectMode(2);
                setCleanButtonState(1);
                setChargeButtonUi(2);
                showPowerLayout();
                break;
            case 30:
                currentMode = 9;
                selectMode(9);
                setCleanButtonState(2);
                setChargeButtonUi(0);
                showAreaLayout();
                break;
            case 31:
                // The clean button, charge button and tile updates below apply in all three
                // branches; only the layout differs.
                if (currentMode == 10) {
                    showEditLayout();
                } else if (areaEditPending) {
                    areaEditPending = false;
                    currentMode = 9;
                    showEditLayout();
                } else {
                    currentMode = 9;
                    showAreaLayout();
                }
                selectMode(9);
                setCleanButtonState(0);
                setChargeButtonUi(0);
                break;
            case 32:
                currentMode = 9;
                disableControls();
                selectMode(9);
                setCleanButtonState(0);
                setChargeButtonUi(1);
                showPowerLayout();
                break;
            case 33:
                currentMode = 9;
                disableControls();
                selectMode(9);
                setCleanButtonState(1);
                setChargeButtonUi(1);
                showPowerLayout();
                break;
            case 35:
                currentMode = 9;
                if (areaEditPending) {
                    areaEditPending = false;
                    showEditLayout();
                } else {
                    showAreaLayout();
                }
                selectMode(9);
                setCleanButtonState(0);
                setChargeButtonUi(4);
                break;
            case 36:
                currentMode = 1;
                selectMode(1);
                setCleanButtonState(2);
                setChargeButtonUi(0);
                showStandardLayout();
                break;
            case 37:
                if (currentMode == 10) {
                    showEditLayout();
                    break;
                }
                currentMode = 1;
                selectMode(1);
                setCleanButtonState(0);
                setChargeButtonUi(0);
                showStandardLayout();
                break;
            case 38:
                currentMode = 1;
                disableControls();
                selectMode(1);
                setCleanButtonState(0);
                setChargeButtonUi(2);
                showPowerLayout();
                break;
            case 39:
                currentMode = 1;
                disableControls();
                selectMode(1);
                setCleanButtonState(1);
                setChargeButtonUi(2);
                showPowerLayout();
                break;
            default:
                break;
        }
    }

    /**
     * State 0 shows recharge, 1 cancel, 2 pause with the stop icon, and 3 a dimmed recharge that
     * cannot be tapped. State 4 resolves to 3 when auto-wall is on and to 0 otherwise by calling
     * itself once. Other values change nothing.
     */
    private void setChargeButtonUi(int state) {
        switch (state) {
            case 0:
                chargeImage.setImageResource(R.drawable.home_charge);
                chargeText.setText(getString(R.string.home_status_recharge));
                chargeLayout.setClickable(true);
                chargeImage.setAlpha(1.0f);
                chargeText.setAlpha(1.0f);
                break;
            case 1:
                chargeImage.setImageResource(R.drawable.home_charge);
                chargeText.setText(getString(R.string.home_status_cancel_charge));
                chargeLayout.setClickable(true);
                chargeImage.setAlpha(1.0f);
                chargeText.setAlpha(1.0f);
                break;
            case 2:
                chargeImage.setImageResource(R.drawable.home_stop);
                chargeText.setText(getString(R.string.home_status_pause));
                chargeLayout.setClickable(true);
                chargeImage.setAlpha(1.0f);
                chargeText.setAlpha(1.0f);
                break;
            case 3:
                chargeImage.setImageResource(R.drawable.home_charge);
                chargeText.setText(getString(R.string.home_status_recharge));
                chargeLayout.setClickable(false);
                chargeImage.setAlpha(0.5f);
                chargeText.setAlpha(0.5f);
                break;
            case 4:
                if (wallAutoFlag == 1) {
                    setChargeButtonUi(3);
                } else {
                    setChargeButtonUi(0);
                }
                break;
        }
    }

    /**
     * Sends command 3044 with "1" and the preference; when powerLevel is above 10 the preference
     * is shifted by 10. Example: powerLevel 12 and preference 3 send "13".
     */
    final void setCleanPreference(int preference) {
        Logger.info(TAG, "setCleanPreference -> type : " + preference);
        mPrefType = 1;
        int value = powerLevel > 10 ? preference + 10 : preference;
        ArrayList args = NativeCallHelper.getInstance().createArgs();
        args.add("" + mPrefType);
        args.add("" + value);
        NativeCallHelper.getInstance().send(this, 3044, args);
    }

    private void setChargeEnabledByStatus(int status) {
        // Statuses 0, 1, 2 and 5 enable the charge button and 3 and 4 disable it; any other value
        // leaves it as it is.
        if (status == 0 || status == 1 || status == 2) {
            setChargeDisabled(false);
        } else if (status == 3 || status == 4) {
            setChargeDisabled(true);
        } else if (status == 5) {
            setChargeDisabled(false);
        }
    }

    private void setTitleForMode(int mode) {
        // Modes without a case leave the previous title in place.
        switch (mode) {
            case 1:
                titleText.setText(getString(R.string.home_mode_scrubbing));
                break;
            case 2:
                titleText.setText(getString(R.string.home_mode_edge));
                break;
            case 8:
                titleText.setText(getString(R.string.home_mode_auto));
                break;
            case 9:
                titleText.setText(getString(R.string.home_mode_area));
                break;
            case 10:
                titleText.setText(getString(R.string.home_mode_virtual_wall));
                break;
            case 11:
                titleText.setText(getString(R.string.home_mode_spot));
                break;
            case 12:
                titleText.setText(getString(R.string.home_mode_spiral));
                break;
            default:
                break;
        }
    }

    /**
     * The code is stored even when it is unknown. The banner is tappable with an arrow by default;
     * codes 2003, 507, 511, 512 and 517 turn both off. 518 also re-enables the controls, sets the
     * clean button to start and makes the charge button the disabled recharge.
     */
    final void showErrorInfo(int errCode) {
        mFaultCode = errCode;

        errorLayout.setClickable(true);
        errorNextImage.setVisibility(View.VISIBLE);

        String title = "";
        String summary;
        switch (errCode) {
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
            // Code 516 sets neither text, so the empty-text check returns before the banner is
            // shown.
            case 516:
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
                enableControls();
                setCleanButtonState(0);
                setChargeButtonUi(3);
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
                title = getString(R.string.fault_title_521);
                summary = getString(R.string.fault_summery_521);
                break;
            case 522:
                title = getString(R.string.fault_title_522);
                summary = getString(R.string.fault_summery_522);
                break;
            case 523:
                title = getString(R.string.fault_title_523);
                summary = getString(R.string.fault_summery_523);
                break;
            case 525:
                title = getString(R.string.fault_title_525);
                summary = getString(R.string.fault_detailed_525);
                break;
            case 526:
                title = getString(R.string.fault_title_526);
                summary = getString(R.string.fault_detailed_526);
                break;
            case 527:
                title = getString(R.string.fault_title_527);
                summary = getString(R.string.fault_detailed_527);
                break;
            default:
                return;
        }
        // Unknown codes return at the default case and empty texts return here, so the error
        // banner appears only for a known code with some text; it replaces the warn banner.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) {
            return;
        }
        errorLayout.setVisibility(View.VISIBLE);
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
     * Shows the success-style banner for status codes 2100 to 2110 and hides the button unless
     * 2100 needs it. Code 2100 shows the end-task button that clickWarnButton handles. Other codes
     * keep the previous text.
     */
    final void showWarnInfo(int errCode) {
        warnLayout.setVisibility(View.VISIBLE);
        warnImage.setVisibility(View.VISIBLE);
        warnButton.setVisibility(View.GONE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip));
        warnImage.setImageResource(R.drawable.icon_success);

        switch (errCode) {
            case 2100:
                warnText.setText(getString(R.string.fault_broken_go_home));
                warnButton.setVisibility(View.VISIBLE);
                warnButton.setText(getString(R.string.home_warn_end_task));
                setChargeButtonUi(0);
                disableControls();
                setCleanButtonState(0);
                break;
            case 2101:
                warnText.setText(getString(R.string.fault_broken_charing));
                enableControls();
                setCleanButtonState(0);
                setChargeButtonUi(3);
                break;
            case 2102:
                warnText.setText(getString(R.string.home_clean_ok_go_home));
                break;
            case 2103:
                warnText.setText(getResources().getString(R.string.home_status_charging));
                chargeFinished = false;
                break;
            case 2104:
                warnText.setText(getResources().getString(R.string.home_status_recharge));
                break;
            case 2105:
                warnText.setText(getResources().getString(R.string.fault_robot_chaging_finish));
                chargeFinished = true;
                break;
            case 2106:
                warnText.setText(getString(R.string.fault_broken_charging_wait));
                break;
            case 2107:
                // Code 2107 clears relocalizing and self-check before the text changes, which
                // brings the wall button back.
                handlePendingStatus();
                warnText.setText(getString(R.string.fault_global_appoint_clean));
                break;
            case 2108:
                // The flag is set before handleWorkStatus runs again, so updateWallLayout hides
                // the wall button during relocalization; 2110 does the same for self-check.
                relocalizing = true;
                handleWorkStatus(workStatus);
                warnText.setText(getString(R.string.fault_robot_relocalition_ing));
                break;
            case 2109:
                repeatCleaning = true;
                warnText.setText(getString(R.string.fault_robot_repeat_cleaning));
                break;
            case 2110:
                selfChecking = true;
                handleWorkStatus(workStatus);
                warnText.setText(getString(R.string.fault_robot_self_checking));
                break;
            default:
                break;
        }
    }

    /**
     * Warn-style banner for 2000 and 2003; other codes show the banner with the previous text.
     */
    final void showWarnTip(int errCode) {
        warnLayout.setVisibility(View.VISIBLE);
        warnImage.setVisibility(View.VISIBLE);
        warnButton.setVisibility(View.GONE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_warn));
        warnImage.setImageResource(R.drawable.icon_warn);
        switch (errCode) {
            case 2000:
                warnText.setText(getString(R.string.fault_handppen_dust_box_full));
                break;
            case 2003:
                warnText.setText(getString(R.string.fault_low_power_plan_dis));
                break;
            default:
                break;
        }
    }

    private void stopTimeout() {
        // Cancelling the timer stops its task; the task field is then dropped.
        if (null != timeoutTimer) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (null != timeoutTask) {
            timeoutTask = null;
        }
    }

    private void openVideoActivity() {
        // The flag gates the launch, and onResume clears it again.
        if (!videoOpening) {
            videoOpening = true;
            startActivity(new Intent(this, ActivityVideo.class));
        } else {
            videoOpening = false;
        }
    }

    // Clears every manual mode except repeat cleaning and quiet mode
    private void resetModeEnables() {
        for (int i = 0; i < manualModes.size(); i++) {
            if (i != modeIndexMap.get(3) && i != modeIndexMap.get(4))
                manualModes.get(i).setEnable(false);
        }
    }

    /**
     * Binds every view field. The view-dependent setup in initView, initPowerModes, initMapManager
     * and the layout methods relies on these fields, so they must be bound first.
     */
    @Override
    protected void initData2() {
        setContentView(R.layout.activity_home);
        titleBackImage = (ImageView) findViewById(R.id.title_back);
        settingImage = (ImageView) findViewById(R.id.home_setting_image);
        titleText = (TextView) findViewById(R.id.home_title_text);
        mapContainer = (FrameLayout) findViewById(R.id.home_map);
        timeText = (TextView) findViewById(R.id.home_tv_time);
        batteryText = (TextView) findViewById(R.id.home_battery_text);
        areaNumText = (TextView) findViewById(R.id.home_area_num_text);
        powerModeContainer = (LinearLayout) findViewById(R.id.home_power_mode);
        chargeLayout = (LinearLayout) findViewById(R.id.home_charge_layout);
        cleanLayout = (LinearLayout) findViewById(R.id.home_clean_layout);
        powerModeLayout = (LinearLayout) findViewById(R.id.home_power_mode_layout);
        moreLayout = (LinearLayout) findViewById(R.id.home_more_layout);
        chargeImage = (ImageView) findViewById(R.id.home_charge_image);
        cleanImage = (ImageView) findViewById(R.id.home_clean_image);
        powerModeImage = (ImageView) findViewById(R.id.home_power_mode_image);
        moreImage = (ImageView) findViewById(R.id.home_more_image);
        chargeText = (TextView) findViewById(R.id.home_charge_text);
        cleanText = (TextView) findViewById(R.id.home_clean_text);
        powerModeText = (TextView) findViewById(R.id.home_power_mode_text);
        moreText = (TextView) findViewById(R.id.home_more_text);
        warnLayout = (RelativeLayout) findViewById(R.id.home_warn_layout);
        warnImage = (ImageView) findViewById(R.id.home_img_warn);
        warnText = (TextView) findViewById(R.id.home_tv_warn_tip);
        warnButton = (Button) findViewById(R.id.home_warn_button);
        rightControlLayout = (RelativeLayout) findViewById(R.id.home_right_control_layout);
        areaLayout = (RelativeLayout) findViewById(R.id.home_area_layout);
        spotLayout = (RelativeLayout) findViewById(R.id.home_spot_layout);
        wallLayout = (RelativeLayout) findViewById(R.id.home_wall_layout);
        areaEditLayout = (RelativeLayout) findViewById(R.id.home_area_edit_layout);
        areaImage = (ImageView) findViewById(R.id.home_area_image);
        spotImage = (ImageView) findViewById(R.id.home_spot_image);
        wallImage = (ImageView) findViewById(R.id.home_wall_image);
        areaEditImage = (ImageView) findViewById(R.id.home_area_edit_image);
        mapLocationImage = (ImageView) findViewById(R.id.home_map_location_image);
        controlLayout = (LinearLayout) findViewById(R.id.home_control_layout);
        editLayout = (LinearLayout) findViewById(R.id.home_edit_layout);
        saveLayout = (LinearLayout) findViewById(R.id.home_save_layout);
        addLayout = (LinearLayout) findViewById(R.id.home_add_layout);
        addImage = (ImageView) findViewById(R.id.home_add_image);
        errorLayout = (RelativeLayout) findViewById(R.id.home_error_layout);
        errorTitleText = (TextView) findViewById(R.id.home_error_title_text);
        errorSummaryText = (TextView) findViewById(R.id.home_error_summery_text);
        errorNextImage = (ImageView) findViewById(R.id.home_error_next_image);
        videoPullImage = (ImageView) findViewById(R.id.security_iv_video_pull);
        videoScreenImage = (ImageView) findViewById(R.id.security_iv_screen);
        videoWindow = (SecurityTouchLayout) findViewById(R.id.security_window_layout);
        bodyLayout = (RelativeLayout) findViewById(R.id.home_body_layout);
        videoContainer = (RelativeLayout) findViewById(R.id.home_video_window);
        // The font loads from the app assets, and createFromAsset throws if the file is missing.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/accidwf.ttf");
        timeText.setTypeface(typeFace);
        batteryText.setTypeface(typeFace);
        areaNumText.setTypeface(typeFace);
        setMarquee(warnText);
        setMarquee(warnButton);
    }

    @Override
    protected void initView() {
        // Each listener is this activity, so taps reach onClick and drags on the video window
        // reach onTouch; the network receiver is registered last.
        titleBackImage.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        powerModeLayout.setOnClickListener(this);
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
        videoPullImage.setOnClickListener(this);
        videoScreenImage.setOnClickListener(this);
        videoWindow.setOnTouchListener(this);
        registerNetReceiver();
    }

    /**
     * The enable flag goes to ToggleClickListener, so one dialog serves both turning repeat
     * cleaning on and off.
     */
    private void showTwiceDialog(boolean enable) {
        String message;
        if (enable) {
            message = getString(R.string.home_dialog_enable_clean_twice);
        } else {
            message = getString(R.string.home_dialog_disable_clean_twice);
        }
        TextDialog dialog = new TextDialog(this);
        dialog.create();
        dialog.setTitle(getString(R.string.note));
        dialog.setMessage(message);
        dialog.addPositiveButton(getString(R.string.ok), new ToggleClickListener(this, enable));
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.reshow();
    }

    final void handleManualItem(int position) {
        // Every tile action needs the network; without it a toast shows and the dialog stays open.
        if (!NativeCaller.NetConnctStatus()) {
            ToastUtil2.getInstance(context).showToast(context.getString(R.string.fault_check_net_available));
            return;
        }
        // Turns a grid position back into its tile key by finding the map entry whose value equals
        // it; with the identity map the position stays the same.
        for (int i : modeIndexMap.keySet()) {
            if (modeIndexMap.get(i) == position) {
                position = i;
                break;
            }
        }
        switch (position) {
            // Manual control stops the current clean, shows loading and sends a manual command;
            // status 2 then opens the manual page and clears the loading.
            case 0:
                stopClean(context);
                selectMode(8);
                showLoadingDialog();
                handler.sendEmptyMessageDelayed(2, 10000L);
                NativeCaller.DeviceManualCtrl(AppState.cleanMode, 10);
                break;
            case 1:
                // currentMode is swapped only for the call, so startClean sends the scrubbing
                // command 3042; the real mode changes when the device reports status 36.
                int mode = currentMode;
                currentMode = 1;
                startClean(this);
                currentMode = mode;
                break;
            case 2:
                mode = currentMode;
                currentMode = 2;
                startClean(this);
                currentMode = mode;
                break;
            case 3:
                clickTwiceClean();
                break;
            case 4:
                toggleQuiet();
                break;
            case 5:
                showResetMapDialog();
                break;
            case 6:
                requestMapInfo();
                break;
            case 7:
                checkUpgrade();
                break;
            default:
                break;
        }
        // The dialog is dismissed after every case except the early network failure.
        dismissMoreDialog();
    }

    final void handlePlanItem(int position) {
        dismissMoreDialog();
        switch (position) {
            case 0:
                startActivity(new Intent(context, ActivityPlanList.class));
                break;
            case 1:
                startActivity(new Intent(context, ActivityHistory.class));
                break;
            default:
                break;
        }
    }

    final void setPowerLevel(int type) {
        // The raw value is stored even when it is rejected below.
        powerLevel = type;
        // Values 1 to 3 pick a suction tile and 11 to 13 pick a water tile, and the dialog adapter
        // is switched to that list. Example: 12 becomes 12 − 10 − 1 = 1, the medium water tile.
        // Values outside those ranges change nothing else.
        if (type < 10) {
            type -= 1;
            if (type < 0 || type > 2)
                return;
            for (ModeInfo info : powerModes) {
                info.setEnable(false);
            }
            ModeInfo info = powerModes.get(type);
            info.setEnable(true);
            powerModeImage.setImageResource(info.getDisableImageResId());
            powerModeText.setText(info.getTextResId());
            powerModeAdapter.setModes(powerModes);
        } else if (type < 20) {
            type -= 10;
            type -= 1;
            if (type < 0 || type > 2)
                return;
            for (ModeInfo info : waterModes) {
                info.setEnable(false);
            }
            ModeInfo info = waterModes.get(type);
            info.setEnable(true);
            powerModeImage.setImageResource(info.getDisableImageResId());
            powerModeText.setText(info.getTextResId());
            powerModeAdapter.setModes(waterModes);
        }
    }

    final void showEditTip(int errcode) {
        // Tip banner for the connecting (1), area edit (2) and wall edit (3) codes, with the icon
        // hidden; other codes keep the current text.
        warnLayout.setVisibility(View.VISIBLE);
        warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_tip));
        warnImage.setVisibility(View.GONE);
        switch (errcode) {
            case 1:
                warnText.setText(getString(R.string.home_status_connecting));
                break;
            case 2:
                warnText.setText(getString(R.string.home_area_edit_tip));
                break;
            case 3:
                warnText.setText(getString(R.string.home_wall_edit_tip));
                break;
            default:
                break;
        }
    }

    // Polls the device every 5 seconds with the given code
    public void startPolling(final int code) {
        // Any running poll is stopped first, so at most one timer runs. The task fires at once,
        // then every 5 s on the timer thread. Codes in use are 255 after control, 511 for area and
        // 767 for spot.
        stopPolling();
        if (mPollTimer == null) {
            mPollTimer = new Timer();
        }
        if (pollTask == null) {
            pollTask = new PollTask(this, code);
            mPollTimer.schedule(pollTask, 0L, 5000L);
        }
    }

    private void setChargeDisabled(boolean disabled) {
        // Only changes clickability and alpha; the icon and text stay as setChargeButtonUi left
        // them.
        if (disabled) {
            chargeLayout.setClickable(false);
            chargeImage.setAlpha(0.5f);
            chargeText.setAlpha(0.5f);
        } else {
            chargeLayout.setClickable(true);
            chargeImage.setAlpha(1.0f);
            chargeText.setAlpha(1.0f);
        }
    }

    void sendTwiceSetting(boolean enable) {
        // Command 3044 with type "2" and "1" or "0"; the same command serves setCleanPreference
        // with type "1".
        mPrefType = 2;
        ArrayList args = NativeCallHelper.getInstance().createArgs();
        args.add("2");
        if (enable) {
            args.add("1");
        } else {
            args.add("0");
        }
        NativeCallHelper.getInstance().send(this, 3044, args);
    }

    @Override
    public void onNetStatusChanged(int netType) {
        Logger.info(TAG, "onNetChange netType : " + netType);
        // Type 0 means no network: the warn banner shows with the connect button. Any other type
        // hides the banner only if it still shows the network text, so other warnings stay, and
        // reselects the device.
        if (netType != 0) {
            if (warnLayout.getVisibility() == View.VISIBLE
                    && TextUtils.equals(getString(R.string.fault_check_net_available), warnText.getText().toString())) {
                warnLayout.setVisibility(View.GONE);
                warnButton.setVisibility(View.GONE);
            }
            NativeCaller.SelectedDeviceId(AppState.cleanMode);
        } else {
            warnLayout.setVisibility(View.VISIBLE);
            warnLayout.setBackgroundColor(getResources().getColor(R.color.home_robot_warn));
            warnImage.setImageResource(R.drawable.icon_warn);
            warnImage.setVisibility(View.VISIBLE);
            warnText.setText(getString(R.string.fault_check_net_available));
            warnButton.setVisibility(View.VISIBLE);
            warnButton.setText(getString(R.string.home_warn_connect));
        }
    }

    @Override
    public void onNetJsonMessage(int cmd, String data) {
        // The base class parses the reply into response first; the field is copied to a local and
        // replies that did not parse are ignored.
        super.onNetJsonMessage(cmd, data);
        Response response = this.response;
        if (response == null)
            return;
        switch (cmd) {
            case 3013:
                if (response.getResult() == 0) {
                    stopTimeout();
                }
                break;
            case 3022:
                runOnUiThread(new HomeInitRunnable(this));
                break;
            case 3027:
                if (response.getResult() == 0) {
                    // Computed before the switch flips: an unchecked switch means voice was just
                    // turned on, so 1 is stored.
                    int voiceMode = !voiceSwitch.isChecked() ? 1 : 0;
                    SpUtil.putInt(context, "cleanRobot", "voiceMode", voiceMode);
                    runOnUiThread(new ToggleCheckRunnable(this));
                }
                break;
            case 3035:
                // Success flips the quiet tile and stores the new value, matching whichever
                // setting toggleQuiet or the tip dialog sent.
                if (response.getResult() == 0) {
                    ModeInfo info = manualModes.get(modeIndexMap.get(4));
                    boolean enable = !info.isEnable();
                    info.setEnable(enable);
                    int value = enable ? 1 : 0;
                    SpUtil.putInt(context, "cleanRobot", "quietEnable", value);
                }
                break;
            case 3041:
                if (response.getResult() == 0) {
                    stopTimeout();
                    workStatus = -1;
                } else {
                    runOnUiThread(new SetFailedToastRunnable(this));
                }
                break;
            case 3044:
                response.getResult();
                break;
            case 3015:
                // Success means control was gained: global info and status are requested and
                // polling starts with code 255. Failure retries device selection.
                if (response.getResult() == 0) {
                    Log.e(TAG, "NetJsonMessage: 已获取控制权");
                    postStatusUpdate(9, 0);
                    NativeCaller.GetdeviceGlobalInfo(AppState.cleanMode);
                    NativeCaller.GetDeviceWorkStatus();
                    startPolling(255);
                    workStatus = -1;
                } else {
                    Logger.info(TAG, "SelectedDeviceId AppCache.did : " + AppState.cleanMode);
                    NativeCaller.SelectedDeviceId(AppState.cleanMode);
                }
                break;
            case 3016:
                // Control was released, so the shared connection flag is cleared.
                Logger.info(TAG, "DEVICE_CONTROL_UNLOCK");
                AppState.isConnected = false;
                break;
            case 3008:
                break;
            case 3009:
                handler.removeMessages(2);
                dismissLoadingDialog();
                break;
            case 3010:
                if (response.getResult() == 0) {
                    stopTimeout();
                }
                break;
            case 3011:
                if (response.getResult() == 0) {
                    stopTimeout();
                }
                break;
            case 3500:
                syncDeviceStatus();
                break;
            case 3501:
                // 3501 passes true and 3502 false to parseAreaInfo, which forwards the flag to
                // setAreaList. Both end loading first, so a parse failure still closes the dialog.
                handler.removeMessages(2);
                dismissLoadingDialog();
                postAreaInfoResult();
                try {
                    parseAreaInfo(true);
                } catch (Exception e) {
                    Logger.error(TAG, "doParseWallData", e);
                }
                break;
            case 3502:
                handler.removeMessages(2);
                dismissLoadingDialog();
                postAreaInfoResult();
                try {
                    parseAreaInfo(false);
                } catch (Exception e) {
                    Logger.error(TAG, "doParseAreaInfo", e);
                }
                break;
            case 3504:
                // Only failures are reported, on the UI thread.
                if (response.getResult() != 0) {
                    runOnUiThread(new SetFailedNotifyRunnable(this));
                }
                break;
            default:
                break;
        }
    }

    private void setMarquee(TextView txtView) {
        // A marquee only scrolls on a selected single-line view; a repeat limit of -1 scrolls
        // without end.
        txtView.setSingleLine(true);
        txtView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtView.setFocusable(true);
        txtView.setMarqueeRepeatLimit(-1);
        txtView.setFocusableInTouchMode(true);
        txtView.setSelected(true);
    }

    protected void dismissMoreDialog() {
        // Dismissing while the activity is finishing is skipped.
        if (moreDialog != null && !isFinishing()) {
            moreDialog.dismiss();
        }
    }

    /**
     * Same commands as pauseClean but with "3" as the action. clickAreaClean and clickWallClean
     * use it before opening an edit mode. Spot mode pauses through a navigate call with action 2
     * and does nothing when no spot is set.
     */
    private void pauseFakeClean(Context context) {
        Logger.info(TAG, "pauseFakeClean -> mCurrentMode : " + currentMode + ", mCurrentWorkStatus : " + workStatus);
        ArrayList args = NativeCallHelper.getInstance().createArgs();
        args.add("" + AppState.cleanMode);
        args.add("3");
        switch (currentMode) {
            case 1:
                NativeCallHelper.getInstance().send(context, 3042, args);
                break;
            case 2:
                NativeCallHelper.getInstance().send(context, 3041, args);
                break;
            case 8:
                NativeCallHelper.getInstance().send(context, 3010, args);
                break;
            case 9:
                NativeCallHelper.getInstance().send(context, 3009, args);
                break;
            case 11:
                float[] position = mapManager.getSpotPoint();
                if (position == null)
                    return;
                NativeCaller.DeviceMapIDNavigateMove(mapManager.getMapId(), 2, position[0], position[1], 0.0f);
                break;
            default:
                NativeCallHelper.getInstance().send(context, 3010, args);
                break;
        }
    }

    @Override
    public void onBinaryMessage(int command, byte[] message, int length) {
        // Every frame goes to the map manager. Frame 4015 also ends polling, the loading dialog
        // and both pending handler messages.
        super.onBinaryMessage(command, message, length);
        Logger.debug(TAG, "NetBinaryMessage -> cmd : " + command + ", length : " + length);
        mapManager.queueCommand(command, message);
        if (command == 4015) {
            stopPolling();
            handler.removeMessages(2);
            dismissLoadingDialog();
            handler.removeMessages(3);
        }
    }

    void sendQuietSetting(boolean enable) {
        // Command 3035 with the quiet flag followed by two fixed values.
        ArrayList args = NativeCallHelper.getInstance().createArgs();
        if (enable) {
            args.add("1");
        } else {
            args.add("0");
        }
        args.add("1320");
        args.add("420");
        NativeCallHelper.getInstance().send(this, 3035, args);
    }

    /**
     * cleanSize arrives as an int and is widened to double for the runnable, which runs on the UI
     * thread.
     */
    private void postFullStatus(int cleanTime, int battery, double cleanSize, int chargeStatus, int workMode, int cleanPerformance, int repeatClean) {
        runOnUiThread(new WorkStatusRunnable(this, chargeStatus, workMode, battery, cleanPerformance, repeatClean, cleanTime, cleanSize));
    }

    void updateBattery(int chargeStatus, int battery, int cleanPerformance) {
        // Charge status 1 dims the charge button; any other value enables it.
        if (chargeStatus == 1) {
            setChargeDisabled(true);
        } else {
            setChargeDisabled(false);
        }
        // Values of 100 or more show the value minus 100, for example 185 shows 85. Smaller values
        // are scaled by 100/4, for example 3 shows 75.
        if (battery >= 100) {
            batteryText.setText(String.valueOf(battery - 100));
        } else {
            batteryText.setText(String.valueOf(battery * 100 / 4));
        }
    }

    private void setCleanButtonState(int state) {
        // Stores the state for clickCleanButton's fallback and sets the icon and text: 0 start, 1
        // stop, 2 pause with the stop icon.
        cleanButtonState = state;
        switch (state) {
            case 0:
                cleanImage.setImageResource(R.drawable.home_start);
                cleanText.setText(getString(R.string.home_status_start));
                break;
            case 1:
                cleanImage.setImageResource(R.drawable.home_stop);
                cleanText.setText(getString(R.string.home_status_stop));
                break;
            case 2:
                cleanImage.setImageResource(R.drawable.home_stop);
                cleanText.setText(getString(R.string.home_status_pause));
                break;
        }
    }

    private void postStatusUpdate(int type, int code) {
        // StatusTipRunnable runs on the UI thread, so the tip can be posted from reply threads.
        runOnUiThread(new StatusTipRunnable(this, type, code));
    }

    /**
     * Sends action "1" through the command for currentMode; wall mode 10 starts as auto with 3010.
     * Area mode needs at least one area and spot mode a placed point. Spot starts through a
     * navigate call with action 1, and unlisted modes send nothing.
     */
    void startClean(Context context) {
        Logger.info(TAG, "startClean -> mCurrentMode = " + currentMode + ", mCurrentWorkStatus = " + workStatus);
        ArrayList args = NativeCallHelper.getInstance().createArgs();
        args.add("" + AppState.cleanMode);
        args.add("1");
        switch (currentMode) {
            case 1:
                NativeCallHelper.getInstance().send(context, 3042, args);
                break;
            case 2:
                NativeCallHelper.getInstance().send(context, 3041, args);
                break;
            case 8:
            case 10:
                NativeCallHelper.getInstance().send(context, 3010, args);
                break;
            case 9:
                if (mapManager.getAreaCount(false) == 0) {
                    ToastUtil2.getInstance(this.context).showToast(getString(R.string.home_area_at_least));
                    return;
                }
                NativeCallHelper.getInstance().send(context, 3009, args);
                break;
            case 11:
                float[] position = mapManager.getSpotPoint();
                if (position == null) {
                    ToastUtil2.getInstance(this.context).showToast(getString(R.string.home_toast_set_point));
                    return;
                }
                NativeCaller.DeviceMapIDNavigateMove(mapManager.getMapId(), 1, position[0], position[1], 0.0f);
                break;
            case 12:
                NativeCallHelper.getInstance().send(context, 3043, args);
                break;
            default:
                break;
        }
    }

    private void fitDialogToScreen(Dialog dialog) {
        // The dialog sits at the bottom with the full display width and height.
        Display display = getWindowManager().getDefaultDisplay();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lptWindow = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lptWindow.width = display.getWidth();
        lptWindow.height = display.getHeight();
        window.setAttributes(lptWindow);
    }

    /**
     * The boolean is sent as the text "true" or "false" in command 3008.
     */
    private void sendFlagCommand(boolean code) {
        ArrayList args = NativeCallHelper.getInstance().createArgs();
        args.add("" + AppState.cleanMode);
        args.add("" + code);
        NativeCallHelper.getInstance().send(this, 3008, args);
    }

    /**
     * Message 2: no reply came within 10 s. The loading dialog closes and polling stops.
     */
    final void onTimeout() {
        dismissLoadingDialog();
        stopPolling();
    }

    /**
     * Pauses the back-charge the robot is on (statuses 10, 11, 26, 28, 38, 39) with the pause
     * command of the current mode.
     */
    final void openControlPage(Context context) {
        Logger.info(TAG, "pauseBackCharge -> mCurrentWorkStatus : " + workStatus);
        pauseClean(context);
    }

    public void stopPolling() {
        // Nulling the timer and task lets the next startPolling build a fresh pair; cancelling an
        // already cancelled timer is not attempted because of the null check.
        if (mPollTimer != null) {
            mPollTimer.cancel();
            mPollTimer = null;
            pollCount = 0;
        }
        if (pollTask != null) {
            pollTask = null;
        }
    }

    /**
     * Sends action "0" through the command for currentMode, with 3010 for any mode not listed.
     * Spot stop uses command 3011 with two extra fixed values rather than a navigate call.
     */
    public void stopClean(Context context) {
        Logger.info(TAG, "stopClean -> mCurrentMode : " + currentMode + ", mCurrentWorkStatus : " + workStatus);
        ArrayList args = NativeCallHelper.getInstance().createArgs();
        args.add("" + AppState.cleanMode);
        args.add("0");
        switch (currentMode) {
            case 1:
                NativeCallHelper.getInstance().send(context, 3042, args);
                break;
            case 2:
                NativeCallHelper.getInstance().send(context, 3041, args);
                break;
            case 8:
                NativeCallHelper.getInstance().send(context, 3010, args);
                break;
            case 9:
                NativeCallHelper.getInstance().send(context, 3009, args);
                break;
            case 11:
                args.add("1100");
                args.add("1100");
                NativeCallHelper.getInstance().send(context, 3011, args);
                break;
            case 12:
                NativeCallHelper.getInstance().send(context, 3043, args);
                break;
            default:
                NativeCallHelper.getInstance().send(context, 3010, args);
                break;
        }
    }

    /**
     * Blocks the calling thread for the given milliseconds; an interrupt ends the sleep early, and
     * the exception is only printed.
     */
    void sleepQuietly(long duration) {
        try {
            Thread.sleep(duration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends action "2" through the command for currentMode; spot pauses through a navigate call
     * with action 2 and returns silently when no spot is set.
     */
    private void pauseClean(Context context) {
        Logger.info(TAG, "pauseClean -> mCurrentMode : " + currentMode + ", mCurrentWorkStatus : " + workStatus);
        ArrayList args = NativeCallHelper.getInstance().createArgs();
        args.add("" + AppState.cleanMode);
        args.add("2");
        switch (currentMode) {
            case 1:
                NativeCallHelper.getInstance().send(context, 3042, args);
                break;
            case 2:
                NativeCallHelper.getInstance().send(context, 3041, args);
                break;
            case 8:
                NativeCallHelper.getInstance().send(context, 3010, args);
                break;
            case 9:
                NativeCallHelper.getInstance().send(context, 3009, args);
                break;
            case 11:
                float[] position = mapManager.getSpotPoint();
                if (position == null) {
                    return;
                }
                NativeCaller.DeviceMapIDNavigateMove(mapManager.getMapId(), 2, position[0], position[1], 0.0f);
                break;
            default:
                NativeCallHelper.getInstance().send(context, 3010, args);
                break;
        }
    }

    private void selectMode(int mode) {
        // All tiles except repeat and quiet are cleared first. Keys 8 to 12 have no entry, so
        // selectMode(8) or (9) only clears, while selectMode(1) lights the scrubbing tile.
        resetModeEnables();
        Integer index = modeIndexMap.get(mode);
        if (index != null && index < manualModes.size()) {
            manualModes.get(index).setEnable(true);
        }
    }

    private void parseAreaInfo(boolean isArea) {
        Logger.info(TAG, "doParseAreaInfo -> mCurrentMode : " + currentMode);
        // Replies are used only in area mode 9 and only when the result is 0.
        if (currentMode != 9)
            return;
        if (response.getResult() != 0)
            return;
        response.getInfo().get("map_head_id").getAsInt();
        response.getInfo().get("clean_plan_id").getAsInt();
        // The device's area count is passed on as given, even when areas with no points are
        // skipped and fewer entries are added.
        int num = response.getInfo().get("areacount").getAsInt();
        if (num == 0) {
            mapManager.setAreaList(isArea, num, null, null, null);
            return;
        }
        JsonArray areaList = response.getInfo().get("AreaList").getAsJsonArray();
        if (areaList.size() == 0) {
            mapManager.setAreaList(isArea, num, null, null, null);
            return;
        }
        Vector<Integer> indexArray = new Vector<>();
        Vector<Integer> typeArray = new Vector<>();
        Vector cordArray = new Vector<>();
        for (JsonElement areaElement : areaList) {
            JsonObject areaInfo = areaElement.getAsJsonObject();
            int id = areaInfo.get("ID").getAsInt();
            int type = areaInfo.get("Type").getAsInt();
            // Count sizes the coordinate buffer. Example: Count 3 gives 6 floats in x, y order.
            // PointList must hold no more than Count points, or the write overruns the array and
            // the caller's catch logs it.
            int count = areaInfo.get("Count").getAsInt();

            if (count == 0)
                continue;

            JsonArray listInfo = areaInfo.get("PointList").getAsJsonArray();

            float[] cord = new float[count * 2];
            int index = 0;
            for (JsonElement pointElement : listInfo) {
                JsonObject point = pointElement.getAsJsonObject();
                cord[index] = point.get("PointX").getAsFloat();
                index++;
                cord[index] = point.get("PointY").getAsFloat();
                index++;
            }
            indexArray.add(id);
            typeArray.add(type);
            cordArray.add(cord);
        }
        mapManager.setAreaList(isArea, num, indexArray, typeArray, cordArray);
    }
}
