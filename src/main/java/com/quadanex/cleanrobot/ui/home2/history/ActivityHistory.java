/*
 * Shows the robot's cleaning history as a list grouped by month and day, with overall totals for
 * cleaning time and area. Data comes from two sources that share one path: a cached JSON string
 * read at start-up, and the reply to command 3005. Both are passed to parseHistoryInfo, which
 * builds month title rows and per-day data rows and posts them to the UI thread through
 * UpdateHistoryRunnable. A reused delete dialog sends command 3006 with a time range through
 * requestCleanRecords. A successful 3006 reply, or a detail screen that returns RESULT_OK,
 * triggers a fresh 3005 request.
 */
package com.quadanex.cleanrobot.ui.home2.history;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.adapter.HistoryListAdapter;
import com.quadanex.cleanrobot.bean.HistoryInfo;
import com.quadanex.cleanrobot.nativecaller.NativeCallHelper;
import com.quadanex.cleanrobot.utils.AppState;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.utils.CacheFileUtil;
import com.mivevo.log.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityHistory extends BaseActivity {
    private ImageView titleBackgroundImage;
    private RelativeLayout historyLayout;
    private RelativeLayout historyNoneLayout;
    private TextView areaText;
    private TextView timeText;
    private ListView listView;
    private ImageView deleteImage;
    /**
     * Sum of cleanRate over every record in the last parse; it is reset to zero at the start of
     * each parse and shown in timeText.
     */
    private int totalCleanRate;
    /**
     * Sum of record areas in hundredths of the display unit; showHasHistory divides it by 100
     * before showing it.
     */
    private float totalArea;
    /**
     * The adapter was built with this list instance, so refreshes clear and refill it in place
     * rather than replacing the field; only UpdateHistoryRunnable changes its contents, and it
     * does so on the UI thread.
     */
    List<HistoryInfo> historyList;
    private HistoryListAdapter adapter;
    private DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    /**
     * Created on the first delete tap and reused after that; CancelDeleteClickListener and
     * DeleteRangeClickListener dismiss it, and onDestroy dismisses and drops it.
     */
    Dialog deleteDialog;
    /**
     * Holds the dialog's day, month and all buttons at indexes 0, 1 and 2, the order that
     * DeleteRangeClickListener maps to time ranges.
     */
    ArrayList<RadioButton> radioButtons;

    @Override
    protected void initData2() {
        setContentView(R.layout.activity_history2);
        setTitleById(R.string.history_title);
        titleBackgroundImage = (ImageView) findViewById(R.id.history_title_background_image);
        historyLayout = (RelativeLayout) findViewById(R.id.history_layout);
        historyNoneLayout = (RelativeLayout) findViewById(R.id.history_none_layout);
        deleteImage = (ImageView) findViewById(R.id.history_delete_image);
        areaText = (TextView) findViewById(R.id.history_area_text);
        timeText = (TextView) findViewById(R.id.history_time_text);
        listView = (ListView) findViewById(R.id.history_list_view);
        historyList = new ArrayList<>();
        radioButtons = new ArrayList<>();
        // The adapter must be created before the cache load, because a successful parse posts an
        // update that calls adapter.notifyDataSetChanged.
        adapter = new HistoryListAdapter(context, historyList);
        listView.setAdapter(adapter);
        // Cached history fills the screen at once, then the 3005 request replaces it when the
        // reply arrives in onMessage.
        loadHistoryFromCache();
        requestHistoryData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the code HistoryItemClickListener uses to open the detail screen, so
        // returning from a detail screen with RESULT_OK reloads the list.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            requestHistoryData();
        }
    }

    /**
     * 请求历史数据
     */
    private void requestHistoryData() {
        // Command 3005 takes no parameters, and its reply is handled in onMessage under case 3005.
        NativeCallHelper.getInstance().sendCommand(this, 3005, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_delete_image:
                showDeleteDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction stops a showing dialog from outliving its activity window.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        super.onDestroy();
    }

    private void showDeleteDialog() {
        // The dialog and its radio buttons are built only once; because the buttons are added to
        // radioButtons only inside this block, the list keeps exactly three entries however often
        // the dialog opens.
        if (deleteDialog == null) {
            deleteDialog = new Dialog(this);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            deleteDialog.setContentView(R.layout.dialog_history_delete);
            deleteDialog.setCanceledOnTouchOutside(false);
            Button positiveButton = (Button) deleteDialog.findViewById(R.id.dialog_positive_button);
            Button negativeButton = (Button) deleteDialog.findViewById(R.id.dialog_negative_button);
            RadioButton checkboxDeleteDay = (RadioButton) deleteDialog.findViewById(R.id.dialog_checkbox_del_days);
            RadioButton checkboxDeleteMonth = (RadioButton) deleteDialog.findViewById(R.id.dialog_checkbox_del_month);
            RadioButton checkboxDeleteAll = (RadioButton) deleteDialog.findViewById(R.id.dialog_checkbox_del_all);
            getResources().getDimensionPixelOffset(R.dimen.dialog_width);
            radioButtons.add(checkboxDeleteDay);
            radioButtons.add(checkboxDeleteMonth);
            radioButtons.add(checkboxDeleteAll);
            // Both listeners hold this activity so they can reach radioButtons, deleteDialog and
            // requestCleanRecords.
            positiveButton.setOnClickListener(new DeleteRangeClickListener(this));
            negativeButton.setOnClickListener(new CancelDeleteClickListener(this));
        }
        deleteDialog.show();
    }

    @Override
    protected void initView() {
        deleteImage.setOnClickListener(this);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    /**
     * Empty state: hides the header image, the totals layout and the delete icon, so a delete
     * cannot be started with nothing to delete.
     */
    final void showNoneHistory() {
        Logger.i("ActivityHistory", "setNoneHistory");
        titleBackgroundImage.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        historyNoneLayout.setVisibility(View.VISIBLE);
        deleteImage.setVisibility(View.GONE);
    }

    /**
     * Shows the totals and refreshes the list; for example, a totalArea of 1234 is shown as 12.34.
     */
    final void showHasHistory() {
        Logger.i("ActivityHistory", "setHasHistory");
        titleBackgroundImage.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.VISIBLE);
        historyNoneLayout.setVisibility(View.GONE);
        deleteImage.setVisibility(View.VISIBLE);
        timeText.setText(String.valueOf(totalCleanRate));
        areaText.setText(String.valueOf(totalArea / 100));
        adapter.notifyDataSetChanged();
    }

    /**
     * 从缓存加载历史信息
     */
    private void loadHistoryFromCache() {
        Logger.i("ActivityHistory", "initDataFromCache");
        try {
            // The cache key "historyMap" is the one written after a successful 3005 reply, and the
            // stored value is the reply's JSON text. A missing cache, a null value or bad JSON
            // ends up in the catch below, and the screen waits for the network reply.
            String infoString = (String) CacheFileUtil.deserializeObject(context, "historyMap");
            parseHistoryInfo(new JsonParser().parse(infoString).getAsJsonObject());
        } catch (Exception e) {
            Logger.e("ActivityHistory", "initDataFromCache Exception : ", e);
        }
    }

    /**
     * 消息响应回调
     */
    @Override
    public void onMessage(int msgType, int msgCmd, String sn, byte[] jsonInfo, int dataLen) {
        // The super call comes first because the inherited response field read below is expected
        // to hold the parsed reply to this message.
        super.onMessage(msgType, msgCmd, sn, jsonInfo, dataLen);
        switch (msgCmd) {
            case 3005://历史消息
                if (response.getResult() == 0) {
                    try {
                        JsonObject info = response.getInfo();
                        parseHistoryInfo(info);
                        // The cache is written only after a successful result and after parsing,
                        // so the next start-up shows the last history that was received.
                        CacheFileUtil.serializeToCache(info.toString(), context, "historyMap");
                    } catch (Exception e) {
                        Logger.e("ActivityHistory", "clean info Exception : ", e);
                    }
                }
                break;

            case 3006:
                if (response.getResult() == 0) {
                    // After a successful delete the whole list is fetched again instead of
                    // removing rows locally.
                    requestHistoryData();
                } else {
                    // A toast needs the UI thread, and replies can arrive on another thread.
                    runOnUiThread(new DeleteFailedRunnable(this));
                }
                break;
        }
    }

    /**
     * Turns the reply's "cleantask" array into display rows and updates both totals; a null info
     * logs a warning and leaves the current list and totals untouched.
     */
    private void parseHistoryInfo(JsonObject info) {
        if (info == null) {
            Logger.w("ActivityHistory", "parseInfo info is null !");
            return;
        }
        List<HistoryInfo> tempList = new ArrayList<>();
        HistoryInfo historyInfo;
        // Totals are reset before parsing, so a failed parse shows only the records read before
        // the failure.
        totalCleanRate = 0;
        totalArea = 0;
        // A missing array or a malformed element stops the loop here, but the records already
        // collected still go through grouping and are shown.
        try {
            JsonArray array = info.getAsJsonArray("cleantask");
            SimpleDateFormat titleFormatter = new SimpleDateFormat("yyyy-MM");
            SimpleDateFormat dataFormat = new SimpleDateFormat("MM-dd");
            Date date = new Date();
            for (JsonElement json : array) {
                info = json.getAsJsonObject();
                historyInfo = new Gson().fromJson(info, HistoryInfo.class);

                // beginTime is in seconds, and Date needs milliseconds, so it is multiplied by
                // 1000L to avoid int overflow.
                date.setTime(historyInfo.getBeginTime() * 1000L);
                String title = titleFormatter.format(date);
                String data = dataFormat.format(date);
                historyInfo.setTitleTime(title);
                historyInfo.setDataTime(data);
                tempList.add(historyInfo);
                totalArea += historyInfo.getTotalArea();
                totalCleanRate += historyInfo.getCleanRate();
            }
        } catch (Exception e) {
            Logger.e("ActivityHistory", "query device clean info Exception : ", e);
        }

        // Grouping pass: when the month string changes, a title row with flag 1 is inserted; when
        // the day string changes, a new data row with flag 0 starts; otherwise the record joins
        // the last data row. For example, two records on the same day with areas 300 and 200 give
        // one title row and one data row whose infoList holds both and whose area is 500. Only
        // adjacent records are merged, so the order of the input array decides the rows.
        List<HistoryInfo> targetList = new ArrayList<>();
        HistoryInfo temp;
        HistoryInfo target;
        String lastTitle = "";
        String lastDate = "";
        for (int i = 0, size = tempList.size(); i < size; i++) {
            temp = tempList.get(i);
            Logger.i("ActivityHistory", "parseInfo -> historyInfo : " + temp);
            if (!TextUtils.equals(lastTitle, temp.getTitleTime())) {
                lastTitle = temp.getTitleTime();
                target = new HistoryInfo();
                target.setTitleTime(lastTitle);
                target.setFlag(1); // 表示标题
                targetList.add(target);
            }

            if (!TextUtils.equals(lastDate, temp.getDataTime())) {
                lastDate = temp.getDataTime();
                target = new HistoryInfo();
                ArrayList<HistoryInfo> tempArray = new ArrayList<>();
                tempArray.add(temp);
                target.setInfoList(tempArray);
                target.setTotalArea(target.getTotalArea() + temp.getTotalArea());
                target.setCleanRate(target.getCleanRate()+temp.getCleanRate());
                target.setDataTime(lastDate);
                target.setFlag(0);// 表示数据
                targetList.add(target);
            } else {
                // The last row is the current day's data row, because a day row is always added
                // right after its month title.
                target = targetList.get(targetList.size() - 1);
                target.getInfoList().add(temp);
                target.setTotalArea(target.getTotalArea() + temp.getTotalArea());
                target.setCleanRate(target.getCleanRate()+temp.getCleanRate());
            }
        }
        // Parsing can run on a message thread, so the list is handed off rather than applied here.
        updateHistoryList(targetList);
    }

    /**
     * 更新历史列表
     */
    private void updateHistoryList(List<HistoryInfo> list) {
        runOnUiThread(new UpdateHistoryRunnable(this, list));
    }

    /**
     * Sends command 3006 with the cleanMode value, then the begin and end times converted from
     * milliseconds to whole seconds; for example, an end of 5000 ms is sent as "5".
     */
    public void requestCleanRecords(long beginTime, long endTime) {
        String deviceId = AppState.cleanMode + "";
        ArrayList<String> params = NativeCallHelper.getInstance().getParamList();
        params.add(deviceId);
        params.add("" + (int) (beginTime / 1000));
        params.add("" + (int) (endTime / 1000));
        NativeCallHelper.getInstance().sendCommand(this, 3006, params);
    }
}
