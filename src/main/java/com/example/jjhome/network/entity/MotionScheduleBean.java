/*
 * Maps one 16-byte schedule record to named fields and back. Byte 0 is switchByte, bytes 1–4 are
 * start hour, start minute, end hour and end minute, and bytes 5–11 are seven days values. Setters
 * change only the fields; getmData writes them back into the buffer before returning it, so the
 * buffer lags behind the fields until then. Bytes 12–15 are not part of the field mapping.
 */
package com.example.jjhome.network.entity;

public class MotionScheduleBean {

    public byte switchByte;
    public byte startHour;
    public byte startMinute;
    public byte endHour;
    public byte endMinute;
    public byte[] days;
    /**
     * Backing buffer, held by reference rather than copied, so writes made through getmData reach
     * the caller's array.
     */
    public byte[] mSingleData;

    /**
     * The array needs at least 12 bytes, or System.arraycopy throws.
     */
    public MotionScheduleBean(byte[] getSingleData){
        mSingleData = getSingleData;
        setValueFromData();
    }

    /**
     * days must hold at least seven bytes for the copy into positions 5–11.
     */
    private void setDataFromValue(){
        mSingleData[0] = switchByte;
        mSingleData[1] = startHour;
        mSingleData[2] = startMinute;
        mSingleData[3] = endHour;
        mSingleData[4] = endMinute;

        System.arraycopy(days,0,mSingleData,5,7);
    }
    private void setValueFromData(){
        switchByte = mSingleData[0] ;
        startHour = mSingleData[1];
        startMinute = mSingleData[2];
        endHour = mSingleData[3];
        endMinute = mSingleData[4];
        // A fresh array, so later edits to days do not reach mSingleData until setDataFromValue
        // runs.
        days = new byte[7];

        System.arraycopy(mSingleData,5,days,0,7);
    }

    public byte[] getDays() {
        return days;
    }

    public byte getEndHour() {
        return endHour;
    }

    public byte getEndMinute() {
        return endMinute;
    }

    public byte getStartHour() {
        return startHour;
    }

    public byte getStartMinute() {
        return startMinute;
    }

    public byte getSwitchByte() {
        return switchByte;
    }

    public void setDays(byte[] days) {
        this.days = days;
    }

    public void setEndHour(byte endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(byte endMinute) {
        this.endMinute = endMinute;
    }

    public void setStartHour(byte startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(byte startMinute) {
        this.startMinute = startMinute;
    }

    public void setSwitchByte(byte switchByte) {
        this.switchByte = switchByte;
    }

    /**
     * Returns the same array on every call, refreshed from the current fields.
     */
    public byte[] getmData() {
        setDataFromValue();
        return mSingleData;
    }

    /**
     * A null argument is ignored, leaving the current buffer and fields unchanged.
     */
    public void setmData(byte[] mData) {
        if (mData!=null){
            this.mSingleData = mData;
            setValueFromData();
        }
    }

    public MotionScheduleBean(byte switchByte, byte startHour, byte startMinute, byte endHour, byte endMinute, byte[] days) {
        // Inside a constructor mSingleData has no value yet, so a new zero-filled 16-byte buffer
        // is created and bytes 12–15 stay 0.
        if (mSingleData == null){
            mSingleData = new byte[16];
        }
        this.mSingleData[0] = switchByte;
        this.switchByte = switchByte;
        this.mSingleData[1] = startHour;
        this.startHour = startHour;
        this.mSingleData[2] = startMinute;
        this.startMinute = startMinute;
        this.mSingleData[3] = endHour;
        this.endHour = endHour;
        this.mSingleData[4] = endMinute;
        this.endMinute = endMinute;
        // days is kept by reference, while its first seven bytes are also copied into the buffer.
        this.days = days;
        System.arraycopy(days,0,mSingleData,5,7);

    }
}
