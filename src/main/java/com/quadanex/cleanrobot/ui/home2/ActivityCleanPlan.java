/*
 * Builds the plan screen in code around a MapController, feeds it the frame from the intent and
 * every later binary frame, and rebuilds the room list after each 4015 or 4016 frame. Room taps
 * reach setSelect through RoomSelectListener, and what a tap does depends on mMode, which
 * applyCleanOption sets from the option dialog. Every command goes out through
 * NativeCallHelper.send after startLoadingTimeout, and onNetJsonMessage ends the loading, shows
 * the result and, for split and merge, resets the selection. selectedRooms and roomCleanTypes are
 * changed together, and savePlan falls back to clean type 0 for a selected room with no entry.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.dialog.CustomRoomDialog;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.nativecaller.NativeCaller;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.ui.home2.guide2.MergeGuideActivity;
import com.quadanex.cleanrobot.ui.home2.guide2.SpiltGuideActivity;
import com.quadanex.cleanrobot.utils.SpUtil;
import com.mivevo.log.Logger;
import com.mivevo2.bean.CleanPlanInfo;
import com.mivevo2.bean.MapHeadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.robot.map.MapController;
import lib.robot.room.RoomMapView;

/**
 * Room plans of one memory map, opened from ActivityHome2 with the extras mode, map_name,
 * plan_name, map_id, plan_id and global_data (the map as a 4015 frame).
 * <p>
 * Tapping rooms selects them for the plan; save sends the plan (3523). The option dialog of a
 * room offers split (mode 23: draw a line across the room, sent as 3524), merge (mode 22: tap the
 * second room, sent as 3525) and rename (3526). Each reply carries {result}; on success the map
 * is asked for again (DeviceMapIDGetGlobalMapData 30975).
 */
public class ActivityCleanPlan extends BaseActivity {
    /**
     * These are also the cmdId values matched in onNetJsonMessage to route each reply.
     */
    static final int CMD_SAVE_PLAN = 3523;
    static final int CMD_SPLIT_ROOM = 3524;
    static final int CMD_MERGE_ROOM = 3525;
    static final int CMD_RENAME_ROOM = 3526;

    /**
     * The merge and split values serve as mMode and as the mode passed to mapDrawer.setMode;
     * rename is never stored in mMode.
     */
    static final byte OPTION_MERGE = 22;
    static final byte OPTION_SPLIT = 23;
    static final byte OPTION_RENAME = 24;

    /**
     * Owns the map view; it is resumed, paused and destroyed along with the activity.
     */
    MapController mapDrawer;
    /**
     * Created on first use in showOptionDialog and reused for every later room.
     */
    Dialog optionDialog;
    Button saveButton;
    /**
     * mapImageView is a transparent overlay above the map that receives the split line touches; it
     * is visible only between startSplit and clearSelection.
     */
    ImageView completeImage, backImage, mapImageView;
    private TextView titleText;
    private FrameLayout mapContainer;

    /** 0 selects rooms for the plan; 22 merge and 23 split pick the room(s) to change. */
    int mMode = 0;
    /** The change whose reply is awaited: 22 merge or 23 split. */
    int planMode = 0;
    /**
     * mSplitMode is set in startSplit and mMergeMode in applyCleanOption; while either is set, the
     * back icon leaves the mode instead of closing the screen.
     */
    boolean mSplitMode, mMergeMode, upgradeFlag, resetFlag;

    /**
     * planId keeps -1 from the intent default when no plan is passed, and savePlan sends it as is
     * for a new plan.
     */
    int mapId, planId, openMode;
    String mapName, planName;
    /**
     * Replaced with the controller's copy after every 4015 or 4016 frame.
     */
    byte[] globalData;

    /**
     * Read and changed only on the main thread: in taps, in selectPlan and in the runnable posted
     * by updateRoomList.
     */
    final Set<Byte> selectedRooms = new HashSet<>();
    final Map<Byte, Byte> roomCleanTypes = new HashMap<>();
    /**
     * Written from a background thread in updateRoomList and from map callbacks in
     * handleRoomUpdate, so each write holds its lock.
     */
    final List<Integer> roomIds = new ArrayList<>();
    /**
     * A value of -1 means no room is chosen; room ids are bytes as the map reports them.
     */
    byte splitRoomId = -1;
    byte mergeRoomId = -1;
    /**
     * The room whose option dialog is open; applyCleanOption reads it once an option is picked.
     */
    byte optionRoomId = -1;

    // split line overlay, drawn by PlanTouchListener
    Canvas canvas;
    /**
     * Red, 6 px wide and anti-aliased, as set in initData2.
     */
    Paint paint;
    Bitmap bitmap;
    /**
     * One byte per map grid cell, allocated in startSplit; it stays null if the map header was not
     * available then.
     */
    byte[] mask;
    float touchDownX, touchDownY, touchUpX, touchUpY;
    /**
     * The line sent by sendSplit; all four at 0 means no line has been drawn.
     */
    float startX, startY, endX, endY;
    /**
     * Grid cells of the line's ends, kept only when fillMaskRegion accepts the line.
     */
    int startCellX, startCellY, endCellX, endCellY;

    @Override
    protected void initData2() {
        // Missing extras fall back to mode 0, map id 0 and plan id -1.
        openMode = getIntent().getIntExtra("mode", 0);
        mapName = getIntent().getStringExtra("map_name");
        planName = getIntent().getStringExtra("plan_name");
        mapId = getIntent().getIntExtra("map_id", 0);
        planId = getIntent().getIntExtra("plan_id", -1);
        globalData = getIntent().getByteArrayExtra("global_data");

        // The layout is built without XML: a title row, a map area and a save button, top to
        // bottom.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleLayout = new LinearLayout(this);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        backImage = new ImageView(this);
        backImage.setImageResource(R.drawable.ic_split_back);
        titleText = new TextView(this);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(mapName);
        completeImage = new ImageView(this);
        completeImage.setImageResource(R.drawable.ic_split_complete);
        completeImage.setVisibility(View.GONE);
        titleLayout.addView(backImage);
        // Zero width with weight 1 lets the title take all the space between the two icons.
        titleLayout.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleLayout.addView(completeImage);
        root.addView(titleLayout);

        mapContainer = new FrameLayout(this);
        mapImageView = new ImageView(this);
        mapImageView.setVisibility(View.GONE);
        // Zero height with weight 1 gives the map area whatever height the title row and the
        // button leave.
        root.addView(mapContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        saveButton = new Button(this);
        saveButton.setText(R.string.plan_save);
        root.addView(saveButton);
        setContentView(root);

        mapDrawer = new MapController();
        mapDrawer.init(this, mapContainer);
        // The anonymous adapter below only forwards the RoomMapView callbacks to the matching
        // RoomSelectListener methods.
        final RoomSelectListener roomSelectListener = new RoomSelectListener(this);
        mapDrawer.setRoomSelectListener(new RoomMapView.RoomSelectListener() {
            @Override
            public void onSpotAreaUpdate(int[] points, byte center, int size) {
                roomSelectListener.onRoomUpdate(points, center, size);
            }

            @Override
            public void onRoomSelected(byte roomId, boolean isSelect) {
                roomSelectListener.onRoomSelect(roomId, isSelect);
            }
        });
        // The overlay is added to mapContainer after init, so it draws above any view init placed
        // there.
        mapContainer.addView(mapImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mapImageView.setOnTouchListener(new PlanTouchListener(this));

        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(6F);
        paint.setAntiAlias(true);

        // Without a frame in the intent nothing is parsed here, and the room list stays empty
        // until a frame arrives in onBinaryMessage.
        if (globalData != null && globalData.length > 0) {
            mapDrawer.handleMapData(4015, globalData, false);
        }
        // clearSelection later returns the map to this same mode 10.
        mapDrawer.setCleanMode(10, false);
        mapDrawer.setRoomSelectable(true);
        mapDrawer.setRoomDisplay(true);
        readRooms();
    }

    /** Reads the rooms once the map frames handed on before are parsed (on the map's GL thread). */
    private void readRooms() {
        mapDrawer.getView().queueEvent(new Runnable() {
            @Override
            public void run() {
                // CleanPlanSubscriber runs on an io thread, and its result is handled on the main
                // thread by ClearDrawableConsumer.
                Observable.create(new CleanPlanSubscriber(ActivityCleanPlan.this))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ClearDrawableConsumer(ActivityCleanPlan.this));
            }
        });
    }

    @Override
    protected void initView() {
        backImage.setOnClickListener(this);
        completeImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            // While splitting or merging, back only cancels the mode through
            // CleanPlanResetRunnable; otherwise it closes the screen.
            if (mSplitMode || mMergeMode) {
                runOnUiThread(new CleanPlanResetRunnable(this));
            } else {
                finish();
            }
        } else if (v == completeImage) {
            // The complete icon acts only in split mode, because a merge is sent by the second
            // room tap instead.
            if (mSplitMode) {
                sendSplit();
            }
        } else if (v == saveButton) {
            savePlan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapDrawer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapDrawer.pause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so its window does not outlive the
        // activity.
        if (optionDialog != null) {
            optionDialog.dismiss();
        }
        // The views are detached from the container before the map controller is torn down.
        mapContainer.removeAllViews();
        mapDrawer.destroy();
        super.onDestroy();
    }

    @Override
    public void onBinaryMessage(int cmdId, byte[] data, int size) {
        // Every binary frame goes to the map, but only full map frames (4015, 4016) refresh
        // globalData and the room list.
        super.onBinaryMessage(cmdId, data, size);
        mapDrawer.handleMapData(cmdId, data, false);
        if (cmdId == 4015 || cmdId == 4016) {
            globalData = mapDrawer.getGlobalData();
            readRooms();
        }
    }

    @Override
    public void onNetJsonMessage(int cmdId, String json) {
        super.onNetJsonMessage(cmdId, json);
        // Without a parsed reply in the inherited response field, the message is ignored.
        if (response == null) {
            return;
        }
        switch (cmdId) {
            case CMD_SAVE_PLAN:
                dismissLoadingAndCancelTimeout();
                if (response.getResult() == 0) {
                    runOnUiThread(new SetSuccessToastRunnable(this));
                    // The toast is posted to the UI thread, so it still appears after finish is
                    // called.
                    finish();
                } else {
                    runOnUiThread(new SetFailedPlanToastRunnable(this));
                }
                break;
            case CMD_SPLIT_ROOM:
            case CMD_MERGE_ROOM:
                dismissLoadingAndCancelTimeout();
                if (response.getResult() == 0) {
                    // On success the map is requested again so the changed rooms are read back; on
                    // failure the toast depends on which command failed.
                    runOnUiThread(new CleanPlanStatusRunnable(this));
                    loadPlanData();
                } else if (cmdId == CMD_SPLIT_ROOM) {
                    runOnUiThread(new CleanPlanSplitFailedRunnable(this));
                } else {
                    runOnUiThread(new CleanPlanSetFailedRunnable(this));
                }
                // The reset runs whatever the result, so a failed split or merge also leaves its
                // mode.
                runOnUiThread(new CleanPlanResetRunnable(this));
                break;
            case CMD_RENAME_ROOM:
                dismissLoadingAndCancelTimeout();
                if (response.getResult() == 0) {
                    runOnUiThread(new SetSuccessToastRunnable(this));
                    loadPlanData();
                } else {
                    runOnUiThread(new CleanPlanSetFailedRunnable(this));
                }
                break;
            default:
                break;
        }
    }

    /** Asks the robot for the map again, with its rooms and plans. */
    final void loadPlanData() {
        // Nothing here waits for the reply; the new map arrives as later frames.
        NativeCaller.DeviceMapIDGetGlobalMapData(30975);
    }

    /**
     * Reads the rooms of the map and, for an existing plan, selects the plan's rooms. Runs off the
     * main thread (CleanPlanSubscriber), after the map is parsed (readRooms); the selection is
     * changed on the main thread.
     */
    final void updateRoomList() {
        CleanPlanInfo planInfo = mapDrawer.getCleanPlanInfo();
        // With no plan info, roomIds and the selection stay as they were.
        if (planInfo == null) {
            return;
        }
        synchronized (roomIds) {
            roomIds.clear();
            if (planInfo.getRoomList() != null) {
                for (CleanPlanInfo.CleanRoom room : planInfo.getRoomList()) {
                    roomIds.add((int) room.getRoomId());
                }
            }
        }
        final CleanPlanInfo.RoomCleanPlan plan = planInfo.getPlan(planId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The plan's rooms are copied in only while nothing is selected, so a later frame
                // does not overwrite the user's taps.
                if (plan != null && plan.getCleanRoomList() != null && selectedRooms.isEmpty()) {
                    for (CleanPlanInfo.RoomCleanPlan.CleanRoomInfo roomInfo : plan.getCleanRoomList()) {
                        selectedRooms.add(roomInfo.getRoomId());
                        roomCleanTypes.put(roomInfo.getRoomId(), roomInfo.getCleanType());
                    }
                }
                // The renderer is handed the selection set itself, then asked to redraw.
                mapDrawer.getRenderer().setMapSelectRoom(selectedRooms);
                mapDrawer.redraw();
            }
        });
    }

    final void delay(long millis) {
        try {
            // Blocks the calling thread; an interrupt ends the wait early and is only logged.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Logger.error("Robot/ActCleanPlan", "delay", e);
        }
    }

    /** Selects the rooms of the index-th plan of the map. */
    final void selectPlan(int index) {
        CleanPlanInfo planInfo = mapDrawer.getCleanPlanInfo();
        // An index past the end of the plan list, or a missing list, leaves the plan and the
        // selection unchanged.
        if (planInfo == null || planInfo.getPlanList() == null || index >= planInfo.getPlanList().size()) {
            return;
        }
        CleanPlanInfo.RoomCleanPlan plan = planInfo.getPlanList().get(index);
        planId = plan.getRoomCleanPlanId();
        planName = plan.getPlanName();
        // clearSelection also resets mMode to 0 and the map's selection before the plan's rooms
        // are copied in.
        clearSelection();
        if (plan.getCleanRoomList() != null) {
            for (CleanPlanInfo.RoomCleanPlan.CleanRoomInfo roomInfo : plan.getCleanRoomList()) {
                selectedRooms.add(roomInfo.getRoomId());
                roomCleanTypes.put(roomInfo.getRoomId(), roomInfo.getCleanType());
            }
        }
        mapDrawer.redraw();
    }

    /**
     * A room tap: split mode keeps the room for the line, merge mode takes the second room (drawn
     * selected or not) and sends the merge, and plan mode adds or removes the room and offers its
     * options.
     */
    final void setSelect(byte roomId, boolean isSelect) {
        // In split mode taps are ignored, because the line is drawn on the overlay instead.
        if (mMode == OPTION_SPLIT) {
            return;
        }
        if (mMode == OPTION_MERGE) {
            // Tapping the room the merge started from does nothing, and merge mode stays on; for
            // example, starting at room 3 and tapping room 5 sends the merge 3 and 5.
            if (roomId != mergeRoomId) {
                sendMerge(mergeRoomId, roomId);
            }
            return;
        }
        // Selecting a room opens its option dialog; unselecting it also drops its clean type.
        if (isSelect) {
            selectedRooms.add(roomId);
            optionRoomId = roomId;
            showOptionDialog();
        } else {
            selectedRooms.remove(roomId);
            roomCleanTypes.remove(roomId);
        }
        // The save button is enabled only while at least one room is selected.
        saveButton.setEnabled(!selectedRooms.isEmpty());
    }

    /**
     * Replaces roomIds with the ids the map view reports, or clears it when ids is null; index and
     * type are only logged.
     */
    final void handleRoomUpdate(int[] ids, byte index, int type) {
        Logger.info("Robot/ActCleanPlan", "onRoomUpdate index : " + index + ", type : " + type);
        synchronized (roomIds) {
            roomIds.clear();
            if (ids != null) {
                for (int id : ids) {
                    roomIds.add(id);
                }
            }
        }
    }

    /** Split mode for the room: the line is drawn on the overlay and sent with the complete icon. */
    final void startSplit(byte roomId) {
        splitRoomId = roomId;
        mSplitMode = true;
        completeImage.setVisibility(View.VISIBLE);
        // Bitmap.createBitmap throws for a width or height of 0, which a container not yet laid
        // out would give, so both are raised to at least 1.
        int width = Math.max(mapContainer.getWidth(), 1);
        int height = Math.max(mapContainer.getHeight(), 1);
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        MapHeadInfo info = mapDrawer.getMapHeadInfo();
        if (info != null) {
            // One cell per byte, so a 200 by 150 grid gives a 30000-byte mask; without a header
            // the previous mask, possibly null, stays.
            mask = new byte[info.getSizeX() * info.getSizeY()];
        }
        mapImageView.setImageBitmap(bitmap);
        mapImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the drawn line against the map grid: both end cells must lie on the map and the line
     * must cross the cells it passes (grid value above 0), which are marked in mask. The end
     * cells are kept for the split.
     */
    final boolean fillMaskRegion(byte[] map, int sizeX, int sizeY, byte[] mask, int x0, int y0, int x1, int y1) {
        // A missing grid or mask, or an empty size, rejects the line.
        if (map == null || mask == null || sizeX <= 0 || sizeY <= 0) {
            return false;
        }
        // Either end outside the grid rejects the line, before anything is marked.
        if (x0 < 0 || y0 < 0 || x1 < 0 || y1 < 0 || x0 >= sizeX || x1 >= sizeX || y0 >= sizeY || y1 >= sizeY) {
            return false;
        }
        // The mask is cleared first, so it only ever holds the current line.
        java.util.Arrays.fill(mask, (byte) 0);
        // The walk takes one step per cell along the longer axis and rounds the other down: (2,3)
        // to (6,5) gives 4 steps, visiting (2,3), (3,3), (4,4), (5,4) and (6,5).
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        int crossed = 0;
        for (int i = 0; i <= steps; i++) {
            int x = steps == 0 ? x0 : x0 + (x1 - x0) * i / steps;
            int y = steps == 0 ? y0 : y0 + (y1 - y0) * i / steps;
            // The grid is read row by row, so cell (x, y) lies at y times sizeX plus x.
            int index = y * sizeX + x;
            // The length check guards against a grid array shorter than sizeX times sizeY.
            if (index < map.length && map[index] > 0) {
                mask[index] = 1;
                crossed++;
            }
        }
        // A line over no cell with a value above 0 is rejected, and the end cells from an earlier
        // line are kept.
        if (crossed == 0) {
            return false;
        }
        startCellX = x0;
        startCellY = y0;
        endCellX = x1;
        endCellY = y1;
        return true;
    }

    /** Drops the drawn line; split mode stays on for another try. */
    final void resetSelection() {
        if (canvas != null) {
            // CLEAR mode wipes every pixel to transparent, whatever the colour passed.
            canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
            mapImageView.setImageBitmap(bitmap);
        }
        // Zeroing the ends makes sendSplit treat the line as not drawn.
        startX = startY = endX = endY = 0;
    }

    /** Leaves split and merge: overlay gone, rooms unselected on the map. */
    final void clearSelection() {
        resetSelection();
        mapImageView.setVisibility(View.GONE);
        completeImage.setVisibility(View.GONE);
        splitRoomId = -1;
        mergeRoomId = -1;
        mMode = 0;
        selectedRooms.clear();
        roomCleanTypes.clear();
        mapDrawer.clearRoomSelection();
        // Back to the plain selection mode set in initData2.
        mapDrawer.setMode(10, false);
    }

    private void showOptionDialog() {
        if (optionDialog == null) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            // The labels and option bytes are matched by index: split, merge, rename.
            int[] textIds = {R.string.clean_plan_split, R.string.clean_plan_merge, R.string.clean_plan_rename};
            byte[] options = {OPTION_SPLIT, OPTION_MERGE, OPTION_RENAME};
            for (int i = 0; i < textIds.length; i++) {
                TextView item = new TextView(this);
                item.setText(textIds[i]);
                item.setGravity(Gravity.CENTER);
                item.setPadding(0, 32, 0, 32);
                item.setOnClickListener(new CleanPlanOptionClickListener(this, options[i]));
                layout.addView(item);
            }
            optionDialog = new Dialog(this, R.style.AlertDialogStyle);
            optionDialog.setContentView(layout);
            optionDialog.setCanceledOnTouchOutside(true);
        }
        // The dialog is not shown on a finishing activity, where adding a window can fail.
        if (!isFinishing()) {
            optionDialog.show();
        }
    }

    /** Applies the option picked for the tapped room. */
    static void applyCleanOption(ActivityCleanPlan plan, byte option) {
        // Called with the option byte carried by the dialog item that was picked.
        switch (option) {
            case OPTION_SPLIT:
                showGuideOnce(plan, "clickSplit", SpiltGuideActivity.class);
                plan.mMode = OPTION_SPLIT;
                // mMode is set before startSplit, so taps are already ignored when the overlay
                // appears.
                plan.mapDrawer.setMode(OPTION_SPLIT, false);
                plan.startSplit(plan.optionRoomId);
                break;
            case OPTION_MERGE:
                showGuideOnce(plan, "clickMerge", MergeGuideActivity.class);
                plan.mMode = OPTION_MERGE;
                plan.mMergeMode = true;
                // The room whose dialog was opened becomes the first room of the merge; setSelect
                // sends the merge on the next tap of another room.
                plan.mergeRoomId = plan.optionRoomId;
                plan.mapDrawer.setMode(OPTION_MERGE, false);
                break;
            case OPTION_RENAME:
                CustomRoomDialog dialog = new CustomRoomDialog(plan).create();
                // The room id is captured now, because optionRoomId changes with the next selected
                // room.
                dialog.setPositiveListener(new RenameClickListener(plan, dialog, plan.optionRoomId));
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * The first split or merge shows its guide over the screen, as the first wall edit does on
     * the home screen.
     */
    private static void showGuideOnce(ActivityCleanPlan plan, String key, Class<?> guide) {
        // The flag defaults to true and is written false before the guide starts, so each guide
        // shows only on the first split or merge.
        if (SpUtil.getBoolean2(plan, "clickGuide", key, true)) {
            SpUtil.putBoolean(plan, "clickGuide", key, false);
            plan.startActivity(new Intent(plan, guide));
        }
    }

    /** Sends the new name of the room (option is the room id). */
    static void applyPlanName(ActivityCleanPlan plan, String name, byte option) {
        // Parameters are the map id, the room id and the new name, in that order; the name is sent
        // without checks here.
        List<String> params = NativeCallHelper.getInstance().newParams();
        params.add("" + plan.mapId);
        params.add("" + option);
        params.add(name);
        plan.startLoadingTimeout();
        NativeCallHelper.getInstance().send(plan, CMD_RENAME_ROOM, params);
    }

    private void sendSplit() {
        // Without a room, or with all four line ends at 0, the split fails at once and nothing is
        // sent.
        if (splitRoomId < 0 || (startX == 0 && startY == 0 && endX == 0 && endY == 0)) {
            runOnUiThread(new CleanPlanSplitFailedRunnable(this));
            return;
        }
        // planMode records which change is awaited before the command goes out.
        planMode = OPTION_SPLIT;
        List<String> params = NativeCallHelper.getInstance().newParams();
        params.add("" + mapId);
        params.add("" + splitRoomId);
        // The ends go as float text, so 120 is sent as "120.0".
        params.add("" + startX);
        params.add("" + startY);
        params.add("" + endX);
        params.add("" + endY);
        startLoadingTimeout();
        NativeCallHelper.getInstance().send(this, CMD_SPLIT_ROOM, params);
    }

    private void sendMerge(byte first, byte second) {
        planMode = OPTION_MERGE;
        List<String> params = NativeCallHelper.getInstance().newParams();
        params.add("" + mapId);
        params.add("" + first);
        params.add("" + second);
        startLoadingTimeout();
        NativeCallHelper.getInstance().send(this, CMD_MERGE_ROOM, params);
    }

    /**
     * Sends the plan: map id, plan id (-1 for a new plan), plan name, then one "room:cleanType"
     * per selected room.
     */
    private void savePlan() {
        // Nothing is sent with no room selected, which the disabled save button also prevents.
        if (selectedRooms.isEmpty()) {
            return;
        }
        List<String> params = NativeCallHelper.getInstance().newParams();
        params.add("" + mapId);
        params.add("" + planId);
        // A null or empty plan name is replaced by the localised home_clean_plan_all string.
        params.add(planName == null || planName.length() == 0 ? getString(R.string.home_clean_plan_all) : planName);
        // HashSet order, so the room order in the parameters is not fixed; room 3 with clean type
        // 2 gives "3:2", and a room with no type gives "3:0".
        for (Iterator<Byte> iterator = selectedRooms.iterator(); iterator.hasNext(); ) {
            Byte roomId = iterator.next();
            Byte cleanType = roomCleanTypes.get(roomId);
            params.add(roomId + ":" + (cleanType == null ? 0 : cleanType));
        }
        startLoadingTimeout();
        NativeCallHelper.getInstance().send(this, CMD_SAVE_PLAN, params);
    }
}
