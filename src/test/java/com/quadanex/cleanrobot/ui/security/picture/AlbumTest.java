/*
 * Checks the album screens against real files. It writes one PNG and one small MP4 into the
 * capture folder on external storage, then reaches the album through the selection screen, once
 * for videos and once for pictures. An item click must start a view intent with the matching MIME
 * type and a content URI from the app's file provider. Edit mode then selects the picture and
 * deletes it. That must remove only that file and hide the edit controls once the grid is empty.
 */
package com.quadanex.cleanrobot.ui.security.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.application.RobotApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The album: snapshots and videos in the capture folder, opened through the app's FileProvider, selected and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Opens a fresh selection screen, clicks the given entry and returns the album intent it
     * starts. It fails at once if any other screen is started.
     */
    private static Intent choose(int layoutId) {
        ActivityPictureSelect select = Robolectric.buildActivity(ActivityPictureSelect.class).setup().get();
        select.findViewById(layoutId).performClick();
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(ActivityPicture.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void opensSelectsAndDeletesCaptures() throws Exception {
        RobotApplication.sLastStatus = 0;
        File folder = new File(Environment.getExternalStorageDirectory(), "TaJiaRobot");
        // The result is ignored: mkdirs returns false when the folder already exists, and the
        // folder is there either way.
        folder.mkdirs();
        File snapshot = new File(folder, "snap1.png");
        try (FileOutputStream out = new FileOutputStream(snapshot)) {
            // A real PNG of 640 × 480, so the file is a valid image.
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File video = new File(folder, "record1.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 64 zero bytes; only the file's name and presence are checked.
            out.write(new byte[64]);
        }

        // Videos: the one recording, opened as a video through the provider.
        ActivityPicture videos = Robolectric.buildActivity(ActivityPicture.class,
                choose(R.id.picture_select_video_layout)).setup().get();
        GridView videoGrid = videos.findViewById(R.id.security_picture_gridview);
        assertEquals(1, videoGrid.getAdapter().getCount());
        // A real row view from the adapter is passed, so a listener that reads the clicked view
        // gets one.
        videoGrid.performItemClick(videoGrid.getAdapter().getView(0, null, videoGrid), 0, 0);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The URI exposes the capture folder through the provider path, not the raw file path.
        assertEquals("content://com.galdarix.tajia.patrol.provider/TaJiaRobot/record1.mp4", play.getData().toString());

        // Snapshots: the one picture, opened as an image.
        ActivityPicture pictures = Robolectric.buildActivity(ActivityPicture.class,
                choose(R.id.picture_select_layout)).setup().get();
        // Lets posted work run before the picture count is read.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = pictures.findViewById(R.id.security_picture_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent view = shadowOf(pictures).getNextStartedActivity();
        assertEquals("image/*", view.getType());
        assertEquals("content://com.galdarix.tajia.patrol.provider/TaJiaRobot/snap1.png", view.getData().toString());
        // The receiving app needs read access to the provider URI, so this flag must be set.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Edit, select the picture, delete it.
        pictures.findViewById(R.id.security_picture_tv_edit).performClick();
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.security_picture_edit_bottom_layout).getVisibility());
        // In edit mode the same item click selects the picture instead of opening it.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        pictures.findViewById(R.id.security_picture_tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(snapshot.exists());
        // Only the selected snapshot is deleted; the video in the same folder stays.
        assertTrue(video.exists());
        assertEquals(0, grid.getAdapter().getCount());
        // With the list empty, the edit button and its bottom bar are both hidden.
        assertEquals(View.GONE, pictures.findViewById(R.id.security_picture_tv_edit).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.security_picture_edit_bottom_layout).getVisibility());
    }
}
