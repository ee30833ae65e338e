/*
 * Holds a local date and time as seven int fields (year, 1-based month, day, 24-hour hour, minute,
 * second, millisecond) and converts it to and from epoch milliseconds and a display string. Both
 * conversions use the JVM's default time zone, so toMillis and the long constructor undo each
 * other, except that toMillis drops milliseconds.
 */
package com.example.jjhome.network.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime 
{
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int millisecond;
	
	/**
	 * Takes the current local time and leaves millisecond at 0. Calendar.MONTH counts from 0,
	 * hence the +1.
	 */
	public static DateTime now()
	{
		Calendar cal = Calendar.getInstance();
		int year  = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day   = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
	    int minute = cal.get(Calendar.MINUTE); 
	    int second = cal.get(Calendar.SECOND); 
	    
	    DateTime now = new DateTime();
	    now.setYear(year);
	    now.setDay(day);
	    now.setMonth(month);
	    now.setHour(hour);
	    now.setMinute(minute);
	    now.setSecond(second);
	    
	    return now;
	    
    }
	
	public DateTime()
	{
	}
	
	/**
	 * Only the time part is zero-padded: month 3, day 5, hour 7, minute 8, second 9 gives "...-3-5
	 * 07:08:09". ReplayFileList compares these strings to find duplicate files, so changing the
	 * layout changes that matching.
	 */
	public String format()
	{
		return year + "-" + month + "-" + day + String.format(" %02d:%02d:%02d", hour, minute, second);
	}
	
	/**
	 * The pattern has no millisecond field and parse stops after the seconds, so the trailing
	 * ":ms" is ignored and the result is whole seconds. Lenient parsing accepts the unpadded
	 * numbers. If parsing fails, the error is printed and the current time is returned.
	 */
	public long toMillis()
	{
		StringBuilder datetime = new StringBuilder();
		datetime.append(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second + ":" + millisecond);
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date ttt = new Date();
		try
		{
			ttt = fmt.parse(datetime.toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ttt.getTime();
	}
	
	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}
	
	public int getMillisecond(){
		return millisecond;
	}

	/**
	 * Expects at least seven entries in field order, year first and millisecond last; a shorter
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	public DateTime(int[] time)
	{
		this.year = time[0];
		this.month = time[1];
		this.day = time[2];
		this.hour = time[3];
		this.minute = time[4];
		this.second = time[5];
		this.millisecond = time[6];
	}
	
	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSecond(int second) {
		this.second = second;
	}
	
	public void setMillisecond(int millisecond){
		this.millisecond = millisecond;
	}
	
	public void copyFrom(DateTime l)
	{
		this.year = l.year;
		this.month = l.month;
		this.day = l.day;
		this.hour = l.hour;
		this.minute = l.minute;
		this.second = l.second;
		millisecond = l.millisecond;
	}

	public DateTime(long millis)
	{
		Calendar cl = Calendar.getInstance();
		cl.setTimeInMillis(millis);
		this.year = cl.get(Calendar.YEAR);
		this.month = cl.get(Calendar.MONTH) + 1;
		this.day = cl.get(Calendar.DATE);
		this.hour = cl.get(Calendar.HOUR_OF_DAY);
		this.minute = cl.get(Calendar.MINUTE);
		this.second = cl.get(Calendar.SECOND);
		this.millisecond = cl.get(Calendar.MILLISECOND);
	}
}
