/*
 * Builds each row in code as a vertical layout with a bold question above its answer, and reuses a
 * recycled row by reading its two children by index. Each bind checks whether the answer contains
 * the phone-number string resource. If it does, a tap on the answer calls the listener; if not,
 * any click handling left on a reused row is removed.
 */
package com.quadanex.cleanrobot.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.bean.HelpInfo;

import java.util.List;

/**
 * Questions and answers of one help topic. An answer that gives the service phone number can be
 * tapped: the listener then places the call (after the phone permission).
 */
public class HelpDetailAdapter extends BaseAdapter {
    public interface PermissionListener {
        void onPermissionGranted();
    }

    private final Context context;
    private final List<HelpInfo> infos;
    private PermissionListener listener;

    public HelpDetailAdapter(Context context, List<HelpInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes convertView was built by this method, with the question as child 0 and
        // the answer as child 1.
        LinearLayout row = (LinearLayout) convertView;
        TextView question;
        TextView answer;
        if (row == null) {
            // 12 dp converted to pixels; for example, a density of 2.0 gives 24 px of padding on
            // each side.
            int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            question = new TextView(context);
            question.setTypeface(Typeface.DEFAULT_BOLD);
            answer = new TextView(context);
            row.addView(question);
            row.addView(answer);
        } else {
            question = (TextView) row.getChildAt(0);
            answer = (TextView) row.getChildAt(1);
        }
        HelpInfo info = infos.get(position);
        question.setText(info.getQuestion());
        answer.setText(info.getAnswer());
        // The isEmpty check keeps an empty resource from matching every answer, since contains("")
        // is always true.
        String phone = context.getString(R.string.help_phone_number);
        if (info.getAnswer() != null && !phone.isEmpty() && info.getAnswer().contains(phone)) {
            answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at tap time, so a setListener call made after
                    // binding still takes effect, and a null listener makes the tap do nothing.
                    if (listener != null) listener.onPermissionGranted();
                }
            });
        } else {
            // A reused row can still hold an earlier listener, so it is cleared here.
            // setClickable(false) has to come after this call, because setOnClickListener makes
            // the view clickable even when passed null.
            answer.setOnClickListener(null);
            answer.setClickable(false);
        }
        return row;
    }
}
