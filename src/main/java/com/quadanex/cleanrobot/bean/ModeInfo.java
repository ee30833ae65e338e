package com.quadanex.cleanrobot.bean;

/**
 * One mode button of the home screen: its text and its images when on and off, whether it is on,
 * whether it is greyed out, and whether a newer firmware is flagged on it.
 */
public class ModeInfo {
    private int textResId;
    private int enableImageResId;
    private int disableImageResId;
    private boolean enable;
    private boolean disable;
    private boolean newVersion;

    public int getTextResId() {
        return textResId;
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }

    public int getEnableImageResId() {
        return enableImageResId;
    }

    public void setEnableImageResId(int enableImageResId) {
        this.enableImageResId = enableImageResId;
    }

    public int getDisableImageResId() {
        return disableImageResId;
    }

    public void setDisableImageResId(int disableImageResId) {
        this.disableImageResId = disableImageResId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }
}
