/*
 * Lists either the images or the videos found in one fixed folder on external storage, as
 * thumbnails in a grid with an edit mode for multi-select delete. onCreate reads every file once
 * through loadPictures, keeps only the kind chosen by the "Picture" extra, and hands that list to
 * PictureGridViewAdapter together with the item click and long-click listeners. The edit button's
 * label doubles as the mode flag that onClick and PictureItemLongClickListener compare against.
 * isEditMode decides whether PictureItemClickListener selects or opens a tapped item.
 */
package com.quadanex.cleanrobot.ui.security.picture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadanex.cleanrobot.R;
import com.quadanex.cleanrobot.ui.BaseActivity;
import com.quadanex.cleanrobot.video.adapter.PictureGridViewAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityPicture extends BaseActivity {

    private static final Uri videoUri = Uri.parse("content://media/external/video/media");
    private GridView pictureGridView;
    /**
     * Holds only the kind of file chosen in onCreate; the same instance goes to the adapter, and
     * the click listeners index it by grid position, so the two stay aligned.
     */
    List<PictureInfo> pictureList;
    PictureGridViewAdapter pictureAdapter;
    TextView editTextView;
    private TextView selectAllTextView;
    private TextView deleteTextView;
    private RelativeLayout editBottomLayout;

    /**
     * Read by PictureItemClickListener to choose between selecting and opening an item; set by
     * onClick and by the long-click listener.
     */
    boolean isEditMode = false; //是否是编辑状态
    private boolean isAllSelected = false; //是否已选择全部

    /**
     * Deletes whatever the adapter has marked, then leaves the edit UI: the button returns to the
     * edit label and the selection marks and bottom bar are hidden. The edit button itself is
     * hidden once the adapter's list is empty.
     */
    private void deletePictures() {
        pictureAdapter.deletePictureFile();
        editTextView.setText(getString(R.string.security_picture_edit));
        pictureAdapter.showPictureSelectImage(false);
        editBottomLayout.setVisibility(View.GONE);
        if (pictureAdapter.getListData().size() < 1) {
            editTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 读取图片文件信息
     */
    private List<PictureInfo> loadPictures() {
        List<PictureInfo> list = new ArrayList<>();
        String sensorPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TaJiaRobot";
        Log.i("Robot/ActivityPicture", "getImagePathFromSD: " + sensorPath);
        File file = new File(sensorPath);
        // listFiles gives null when the folder is missing or unreadable, which is handled the same
        // as an empty folder.
        File[] files = file.listFiles();
        Log.i("Robot/ActivityPicture", "getImagePathFromSD: files length   " + (files == null ? 0 : files.length));
        if (files == null || files.length < 1) {
            // Returns null rather than an empty list, so the caller must check for null.
            return null;
        }
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            String filePath = f.getPath();
            long fileLastModified = f.lastModified();
            // The stored creation time is really the file's last-modified time, formatted as
            // year-month-day hour:minute:second text.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateLastModified = sdf.format(new Date(fileLastModified));
            PictureInfo info = new PictureInfo();
            info.setFileName(f.getName());
            info.setCreateTime(dateLastModified);
            info.setFilePath(f.getPath());
            // Classification is by extension only; anything that is not an image is treated as a
            // video, including files of other types.
            boolean isImage = isImageFile(filePath);
            info.setImageFile(isImage);
            if (isImage) {
                Bitmap thumbnail = loadImageThumbnail(filePath, 300, 300);
                info.setThumbnail(thumbnail);
            } else {
                // Videos get a micro thumbnail cropped to 300 by 300. When none can be made, a
                // bundled drawable is used, so every entry ends up with a thumbnail.
                Bitmap kind = getVideoThumbnail(filePath, 300, 300, MediaStore.Images.Thumbnails.MICRO_KIND);
                if (kind != null) {
                    info.setThumbnail(kind);
                } else {
                    info.setThumbnail(BitmapFactory.decodeResource(getResources(), R.drawable.video_list_bg));
                }
            }
            // Each entry is inserted at the front, so the result is in the reverse of the order
            // listFiles returned.
            list.add(0, info);
        }
        return list;
    }

    @Override
    protected void initData2() {
        super.initData2();
        // The views are looked up here, and onCreate and initView use them, so this must run
        // before either touches them.
        setContentView(R.layout.activity_picture);
        pictureGridView = findViewById(R.id.security_picture_gridview);
        editTextView = findViewById(R.id.security_picture_tv_edit);
        selectAllTextView = findViewById(R.id.security_picture_tv_select_all);
        deleteTextView = findViewById(R.id.security_picture_tv_delete);
        editBottomLayout = findViewById(R.id.security_picture_edit_bottom_layout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.security_picture_tv_delete:
                deletePictures();
                break;
            case R.id.security_picture_tv_edit:
                // The button's current label is the mode flag. Showing the edit label means edit
                // mode is off, so the tap enters it; otherwise the tap leaves edit mode and clears
                // every selection.
                if (TextUtils.equals(editTextView.getText(), getString(R.string.security_picture_edit))) {
                    editTextView.setText(getString(R.string.cancel));
                    pictureAdapter.showPictureSelectImage(true);
                    editBottomLayout.setVisibility(View.VISIBLE);
                    isEditMode = true;
                } else {
                    editTextView.setText(getString(R.string.security_picture_edit));
                    pictureAdapter.showPictureSelectImage(false);
                    editBottomLayout.setVisibility(View.GONE);
                    pictureAdapter.setPictureCheckAll(false);
                    isAllSelected = false;
                    isEditMode = false;
                }
                break;
            case R.id.security_picture_tv_select_all:
                // Select all also forces edit mode and alternates between checking and unchecking
                // every item.
                isEditMode = true;
                if (isAllSelected) {
                    pictureAdapter.setPictureCheckAll(false);
                } else {
                    pictureAdapter.setPictureCheckAll(true);
                }
                isAllSelected = !isAllSelected;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.security_picture));

        List<PictureInfo> pList = loadPictures();
        pictureList = new ArrayList<>();
        // The extra selects the kind: 1, also the default when absent, keeps images, and any other
        // value keeps videos; ActivityPictureSelect sends 1 or 2.
        int data = getIntent().getExtras().getInt("Picture", 1);
        // If the folder has files but none of the chosen kind, the grid still gets an adapter,
        // over an empty list.
        if (pList != null && pList.size() > 0) {
            Log.e("Robot/ActivityPicture", "onCreate:ActivityPicture  " + pList.size() + "  , ++ " + pList.toString());
            //将图片放到指定的list
            if (data == 1) {
                for (int i = 0; i < pList.size(); i++) {
                    if (pList.get(i).isImageFile()) {
                        pictureList.add(pList.get(i));
                    }
                }
                setTitleText(getString(R.string.security_picture_p));
            } else {//将视频放到指定的list
                for (int i = 0; i < pList.size(); i++) {
                    if (!pList.get(i).isImageFile()) {
                        pictureList.add(pList.get(i));
                    }
                }
                setTitleText(getString(R.string.security_picture_video));
            }
            pictureAdapter = new PictureGridViewAdapter(this, pictureList);
            pictureGridView.setAdapter(pictureAdapter);
            pictureGridView.setOnItemClickListener(new PictureItemClickListener(this));
            pictureGridView.setOnItemLongClickListener(new PictureItemLongClickListener(this));
        } else {
            // Without any files no adapter is created and the edit button is hidden.
            editTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        editTextView.setOnClickListener(this);
        selectAllTextView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
    }


    void openImage(String path) {
        Intent imageIntent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".provider", and getUriForFile needs it to match
        // a FileProvider declared for the app that covers this path.
        String provider = getApplicationContext().getPackageName() + ".provider";
        File file = new File(path);
        Uri imageUri = FileProvider.getUriForFile(this, provider, file);
        imageIntent.setDataAndType(imageUri, "image/*");
        // The read grant lets the app that handles the view intent open the content URI.
        imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(imageIntent);
    }

    /**
     * Works like openImage but declares a video MIME type.
     */
    final void openVideo(String path) {
        Intent videoIntent = new Intent(Intent.ACTION_VIEW);
        String provider = getApplicationContext().getPackageName() + ".provider";
        File file = new File(path);
        Uri videoUri = FileProvider.getUriForFile(this, provider, file);
        videoIntent.setDataAndType(videoUri, "video/*");
        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(videoIntent);
    }

    @SuppressLint("DefaultLocale")
    private boolean isImageFile(String path) {
        // Compares the lowercased text after the last dot with five image extensions; for example
        // "a/B.JPG" yields "jpg" and true. A path with no dot compares the whole lowercased path.
        int index = path.lastIndexOf(".");
        String substring = path.substring(index + 1, path.length());
        substring = substring.toLowerCase();
        if (substring.equals("jpg") || substring.equals("png") || substring.equals("gif")
                || substring.equals("jpeg") || substring.equals("bmp")) {
            return true;
        }
        return false;
    }

    private Bitmap loadImageThumbnail(String path, int width, int height) {
        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight in options; it does not keep pixel
        // data.
        options.inJustDecodeBounds = true;
        bmp = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int widthScale = w / width;
        int heightScale = h / height;
        int scale = 1;
        // The sample size is the smaller of the two axis ratios. For example, a 4000 by 3000 image
        // for a 300 by 300 target gives 13 and 10, so 10.
        if (widthScale < heightScale) {
            scale = widthScale;
        } else {
            scale = heightScale;
        }
        // An image smaller than the target on either axis gives 0, which is raised to 1 so the
        // file decodes at full size.
        if (scale <= 0) {
            scale = 1;
        }
        options.inSampleSize = scale;
        // The sampled bitmap is then center-cropped to exactly width by height, and
        // extractThumbnail recycles the sampled one.
        bmp = BitmapFactory.decodeFile(path, options);
        //比例压缩
        Bitmap pThumbnail = ThumbnailUtils.extractThumbnail(bmp, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return pThumbnail;
    }


    /**
     * 获取视频的缩略图
     * 先通过ThumbnailUtils来创建出缩略图
     * 然后通过ThumbnailUtils创建出指定大小的缩略图
     */
    public static Bitmap getVideoThumbnail(String fileUrl, int width, int height,
                                           int kind) {
        Bitmap bitmap = null;

        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(fileUrl, kind);
        // createVideoThumbnail returns null when no frame can be taken. That null is passed
        // through, so loadPictures can use its fallback image.
        if(null != bitmap){
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        Log.e("Robot/ActivityPicture", "getImageThumbnail: " + bitmap);

        return bitmap;
    }

}
