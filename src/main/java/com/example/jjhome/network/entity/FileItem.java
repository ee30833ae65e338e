/*
 * Describes one stored file: name, type, size, handler array, and begin and end DateTime values.
 * Date accessors and a duration are both derived from those two times.
 */
package com.example.jjhome.network.entity;

public class FileItem implements Cloneable {

    private int year;
    private int month;
    private int day;
    private int hour;
	private int minute;
	private int second;

	public int nFileType;
	public String strFileName;				// 文件名称
	public DateTime fileBeginTime;			// 开始时间
	public DateTime fileEndTime;				// 结束时间
	public int nFileSize;					// 文件大小
	public int fileHandler[];

	/**
	 * The date and time getters all read fileBeginTime, so it must be set before any of them is
	 * called.
	 */
	public int getDay() {
		return fileBeginTime.day;
	}

	/**
	 * Difference of the two toMillis() values; for example, a begin of 1000 and an end of 91000
	 * give 90000.
	 */
	public long getDuration() {
		return fileEndTime.toMillis() - fileBeginTime.toMillis();
	}

	public int getHour() {
		return fileBeginTime.hour;
	}

	public int getMinute() {
		return fileBeginTime.minute;
	}

	public int getMonth() {
		return fileBeginTime.month;
	}

	public int getSecond() {
		return fileBeginTime.second;
	}

	public int getYear() {
		return fileBeginTime.year;
	}

	/**
	 * Object.clone is shallow, so a copy shares fileBeginTime, fileEndTime and fileHandler with
	 * the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public String toString() {
		// Both times must be non-null because format() is called on each.
		return "FileItem{" +
				"strFileName='" + strFileName + '\'' +
				", fileBeginTime=" + fileBeginTime.format() +
				", fileEndTime=" + fileEndTime.format() +
				", nFileSize=" + nFileSize +
				", nFileType=" + nFileType +
				'}';
	}
}
