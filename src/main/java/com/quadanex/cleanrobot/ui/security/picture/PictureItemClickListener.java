/*
 * Handles a tap on a grid item. In edit mode it toggles the item's selection through the adapter;
 * otherwise it opens the file as an image or a video according to its image flag.
 */
package com.quadanex.cleanrobot.ui.security.picture;

import android.view.View;
import android.widget.AdapterView;

class PictureItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityPicture picture;

    PictureItemClickListener(ActivityPicture picture) {
        this.picture = picture;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (picture.isEditMode) {
            // The grid position indexes pictureList directly, which works because the adapter was
            // built on that same list.
            picture.pictureAdapter.setPictureCheck(picture.pictureList.get(position));
        } else {
            //预览图片或者播放视频
            PictureInfo fileInfo = picture.pictureList.get(position);
            if (fileInfo.isImageFile()) {
                picture.openImage(fileInfo.getFilePath());
            } else {
                picture.openVideo(fileInfo.getFilePath());
            }
        }
    }
}
