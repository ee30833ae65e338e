/*
 * Holds what the picture listing shows for one file: name, path, modification-time text, whether
 * it is an image, its thumbnail and whether it is selected. ActivityPicture fills it in
 * loadPictures, the adapter shows it, and the click listeners use the image flag and path to open
 * the file.
 */
package com.quadanex.cleanrobot.ui.security.picture;

import android.graphics.Bitmap;

public class PictureInfo {
    private String fileName;
    private String filePath;
    private String createTime;
    /**
     * Decides both which listing keeps the entry and whether a tap opens it as an image or a
     * video.
     */
    private boolean isImageFile;
    private Bitmap thumbnail;
    private boolean checked; //文件是否已经被选择

    public void setChecked(boolean bool) {
        checked = bool;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isImageFile() {
        return isImageFile;
    }

    @Override
    public String toString() {
        // Printed under the label FileInfo; the checked flag is left out, and the thumbnail
        // appears through its own toString.
        return "FileInfo{" +
                "fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isImageFile=" + isImageFile +
                ", thumbnail=" + thumbnail +
                '}';
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setImageFile(boolean imageFile) {
        isImageFile = imageFile;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
