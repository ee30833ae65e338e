/*
 * Builds its own layout in code (a title, the record list and a hidden empty text) and fills the
 * list first from the cached record JSON, then from the robot's 3005 reply, which is also cached
 * again. Both sources pass through parseHistoryInfo, which replaces historyList and hands the kept
 * records to UpdateHistoryMapRunnable on the UI thread. Picture messages for records are stored by
 * ImageLoader under their task id and trigger a list refresh. The 3521 reply ends the loading
 * state that selecting a map started and posts SetHistoryMapDoneRunnable.
 */
package com.quadanex.cleanrobot.ui.home2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.HistoryMapAdapter;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.bean.Response;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.utils.CacheFileUtil;
import com.quadanex.cleanrobot.utils.ImageLoader;
import com.quadanex.cleanrobot.utils.ToastUtil2;
import com.mivevo.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the past cleans that left a map (clean records, 3005). Picking one keeps its map as a new
 * memory map (DeviceSetHistoryMap); on success the cached memory-map list is dropped so the home
 * screen asks the robot for the new list, and this screen closes.
 */
public class ActivityHistoryMap extends BaseActivity {
    /** Reply to DeviceSetHistoryMap. */
    private static final int CMD_SET_HISTORY_MAP = 3521;

    /**
     * Replaced by a new list on each parse rather than changed in place, so a reference taken
     * earlier keeps the old records.
     */
    List<HistoryInfo> historyList = new ArrayList<>();
    /**
     * The adapter is built with this list object, and showMapList and showEmptyView only notify
     * it, so they redraw whatever this list holds at that moment.
     */
    List<HistoryInfo> historyMapList = new ArrayList<>();
    HistoryMapAdapter historyAdapter;
    private ListView listView;
    private TextView emptyText;
    private ImageLoader imageLoader;

    @Override
    protected void initData2() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleText = new TextView(this);
        titleText.setText(R.string.home_new_map);
        root.addView(titleText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(this);
        // Height 0 with weight 1 lets the list take all the height left over by the title and the
        // empty text.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        emptyText = new TextView(this);
        emptyText.setText(R.string.home_no_map);
        // Starts hidden; only showEmptyView makes it visible and hides the list.
        emptyText.setVisibility(View.GONE);
        root.addView(emptyText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        imageLoader = new ImageLoader(this);
        historyAdapter = new HistoryMapAdapter(this, historyMapList, imageLoader);
        historyAdapter.setHistoryMapSelectCallback(new HistoryMapItemListener(this));
        listView.setAdapter(historyAdapter);

        // The cache is read before the request goes out, so earlier records show at once; the 3005
        // reply then replaces them.
        loadHistoryFromCache();
        NativeCallHelper.getInstance().sendCommand(this, 3005, null);
    }

    final void showMapList() {
        emptyText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        historyAdapter.notifyDataSetChanged();
    }

    final void showEmptyView() {
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
        historyAdapter.notifyDataSetChanged();
    }

    private void loadHistoryFromCache() {
        try {
            // Reads the same "historyMap" key that the 3005 handler writes. A missing entry gives
            // null and is skipped; a bad cast or bad JSON is caught below, leaving the list empty.
            String infoString = (String) CacheFileUtil.deserializeObject(context, "historyMap");
            if (infoString != null) {
                parseHistoryInfo(new JsonParser().parse(infoString).getAsJsonObject());
            }
        } catch (Exception e) {
            Logger.error("ActivityHistoryMap", "loadHistoryFromCache Exception : ", e);
        }
    }

    /**
     * Keeps the records that belong to a map (mapId not 0), in the order the robot sent them.
     */
    private void parseHistoryInfo(JsonObject info) {
        // Built apart and assigned whole, so historyList never holds a half-filled list.
        List<HistoryInfo> list = new ArrayList<>();
        JsonArray tasks = info.getAsJsonArray("cleantask");
        // With no "cleantask" array the empty list is still assigned and posted, so the screen is
        // updated with no records.
        if (tasks != null) {
            for (JsonElement element : tasks) {
                HistoryInfo historyInfo = new Gson().fromJson(element, HistoryInfo.class);
                // Example: records whose mapId is 0, 7, 0 and 12 leave a list of two, 7 then 12.
                if (historyInfo.getMapId() != 0) {
                    list.add(historyInfo);
                }
            }
        }
        historyList = list;
        // Posted with runOnUiThread because the network callbacks that call this may run off the
        // UI thread.
        runOnUiThread(new UpdateHistoryMapRunnable(this, list));
    }

    @Override
    public void onNetJsonMessage(int cmdId, String json) {
        super.onNetJsonMessage(cmdId, json);
        // Nothing is handled when the base class left no parsed response for this message.
        if (response == null) {
            return;
        }
        switch (cmdId) {
            case 3005:
                if (response.getResult() == 0) {
                    try {
                        JsonObject info = response.getInfo();
                        parseHistoryInfo(info);
                        // The cache is written only after the parse succeeds; if parsing throws,
                        // the old cached JSON stays.
                        CacheFileUtil.serializeToCache(info.toString(), context, "historyMap");
                    } catch (Exception e) {
                        Logger.error("ActivityHistoryMap", "clean info Exception : ", e);
                    }
                }
                break;
            case CMD_SET_HISTORY_MAP:
                // Runs for success and failure alike, so the loading dialog never outlives the
                // reply.
                dismissLoadingAndCancelTimeout();
                if (response.getResult() == 0) {
                    CacheFileUtil.deleteCacheFile(context, "memoryMap");
                    runOnUiThread(new SetHistoryMapDoneRunnable(this, true));
                } else {
                    runOnUiThread(new SetHistoryMapDoneRunnable(this, false));
                }
                break;
            default:
                break;
        }
    }

    /**
     * A record's map picture arrived: it is cached under its task id and the list redrawn.
     */
    @Override
    public void onDataMessage(int cmdId, String json, byte[] data, int size) {
        super.onDataMessage(cmdId, json, data, size);
        try {
            // A missing "taskid" throws and is logged, and then the list is not refreshed.
            long taskId = new Gson().fromJson(json, Response.class).getInfo().get("taskid").getAsLong();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, size);
            // Undecodable bytes give a null bitmap; nothing is stored, but the list is still
            // refreshed.
            if (bitmap != null) {
                imageLoader.saveImage(AppState.cleanMode, taskId, bitmap);
            }
            runOnUiThread(new HistoryMapRefreshRunnable(this));
        } catch (Exception e) {
            Logger.error("ActivityHistoryMap", "record image Exception", e);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Carries the result onto the UI thread: success toasts and closes the screen, failure toasts
     * and stays so another record can be picked.
     */
    static class SetHistoryMapDoneRunnable implements Runnable {
        final ActivityHistoryMap activity;
        final boolean success;

        SetHistoryMapDoneRunnable(ActivityHistoryMap activity, boolean success) {
            this.activity = activity;
            this.success = success;
        }

        @Override
        public void run() {
            if (success) {
                ToastUtil2.getInstance(activity.context).showToast(activity.getString(R.string.set_success));
                activity.finish();
            } else {
                ToastUtil2.getInstance(activity.context).showToast(activity.getString(R.string.set_failed));
            }
        }
    }
}
