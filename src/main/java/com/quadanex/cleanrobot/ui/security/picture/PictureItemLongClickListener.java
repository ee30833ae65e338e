/*
 * Handles a long press on a grid item. It selects the item only while the edit button shows the
 * cancel label, and otherwise it clears isEditMode.
 */
package com.quadanex.cleanrobot.ui.security.picture;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quadanex.cleanrobot.R;

class PictureItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ActivityPicture picture;

    PictureItemLongClickListener(ActivityPicture picture) {
        this.picture = picture;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only selects the item while the edit button shows "cancel", i.e. in edit mode
        if (TextUtils.equals(picture.editTextView.getText(), picture.getString(R.string.cancel))) {
            picture.isEditMode = true;
            picture.pictureAdapter.setPictureCheck(picture.pictureList.get(position));
        } else {
            // Keeps isEditMode in line with the button label, which is not in edit mode here.
            picture.isEditMode = false;
        }
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
