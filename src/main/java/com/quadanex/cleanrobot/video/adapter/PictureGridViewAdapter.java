/*
 * GridView adapter over PictureInfo files with a selection mode. Each cell shows the file's
 * thumbnail, a play icon for files that are not images, and a checkbox icon that reflects
 * isChecked. The checkbox is visible only after showPictureSelectImage(true). The checked flag
 * lives on each shared PictureInfo, so checkbox taps, setPictureCheck, setPictureCheckAll and
 * deletePictureFile all act on the same objects. deletePictureFile removes the checked files from
 * disk and from the list.
 */
package com.quadanex.cleanrobot.video.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.security.picture.PictureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureGridViewAdapter extends BaseAdapter {

    private List<PictureInfo> mList = new ArrayList<>();
    private Context mContext;
    /**
     * Controls checkbox visibility for every cell; it changes only through showPictureSelectImage.
     */
    private boolean isShow = false;
    /**
     * Scratch value for the click listener; nothing else reads it.
     */
    private boolean isCheck = false;

    public PictureGridViewAdapter(Context context, List<PictureInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        final PictureInfo fileInfo;
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_picture_gridview, null);
            holder.picture_video_bg_image = (ImageView) view.findViewById(R.id.picture_video_bg_image);
            holder.picture_play_image = (ImageView) view.findViewById(R.id.picture_play_image);
            holder.picture_check_image = (ImageView) view.findViewById(R.id.picture_check_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Every visual state below is set on every bind, so recycled cells never keep another
        // file's icons.
        fileInfo = mList.get(position);

        holder.picture_video_bg_image.setImageBitmap(fileInfo.getThumbnail());
        if (fileInfo.isImageFile()) {
            holder.picture_play_image.setVisibility(View.GONE);
        } else {
            holder.picture_play_image.setVisibility(View.VISIBLE);
        }

        if (fileInfo.isChecked()) {
            holder.picture_check_image.setImageResource(R.drawable.checkbox_on);
        } else {
            holder.picture_check_image.setImageResource(R.drawable.checkbox_off);
        }

        if (isShow) {
            holder.picture_check_image.setVisibility(View.VISIBLE);
        } else {
            holder.picture_check_image.setVisibility(View.GONE);
        }

        // The flag is read at click time, not at bind time, so the icon and the flag stay in step
        // across repeated taps: false becomes checkbox_on with the flag true, and the next tap
        // sets it back. Only this cell's icon is updated; no notifyDataSetChanged is called.
        holder.picture_check_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheck = fileInfo.isChecked();
                if (!isCheck) {
                    holder.picture_check_image.setImageResource(R.drawable.checkbox_on);
                } else {
                    holder.picture_check_image.setImageResource(R.drawable.checkbox_off);
                }
                fileInfo.setChecked(!isCheck);
            }
        });


        return view;
    }

    class ViewHolder {
        ImageView picture_video_bg_image;
        ImageView picture_play_image;
        ImageView picture_check_image;
    }

    public void showPictureSelectImage(boolean isShow) {
        this.isShow = isShow;
        // A rebind is needed so that cells already on screen show or hide their checkbox.
        notifyDataSetChanged();
    }

    /**
     * This returns the live list, so edits by the caller change what the grid shows once it is
     * refreshed.
     */
    public List<PictureInfo> getListData() {
        return mList;
    }

    public void setPictureCheck(PictureInfo pictureInfo) {
        // This toggles the flag and then redraws the whole grid, unlike the in-cell tap, which
        // only swaps one icon.
        pictureInfo.setChecked(!pictureInfo.isChecked());
        notifyDataSetChanged();
    }

    public void setPictureCheckAll(boolean isCheckAll) {
        // All flags are set first and then one notify follows, so the grid is redrawn once rather
        // than once per item.
        for (int i = 0; i < mList.size(); i++) {
            Log.e("mira", "setPictureCheckAll: ----  >  " + i);
            mList.get(i).setChecked(isCheckAll);
        }
        notifyDataSetChanged();
    }

    public void deletePictureFile() {
        try {
            // The loop walks backward so that removing an entry does not shift the indices still
            // to be visited. With three items and indices 1 and 2 checked, i 2 and i 1 are removed
            // and i 0 stays.
            for (int i = mList.size() - 1; i >= 0; i--) {
                PictureInfo fileInfo = mList.get(i);
                if (fileInfo.isChecked()) {
                    File file = new File(fileInfo.getFilePath());
                    // The entry leaves the list whether or not delete reports success.
                    file.delete();
                    mList.remove(fileInfo);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop early, so checked items at lower indices stay in the
            // list. The notify below still runs.
            Log.e("mira", "deletePictureFile: e " + e.getMessage());
        }

        notifyDataSetChanged();
    }
}
