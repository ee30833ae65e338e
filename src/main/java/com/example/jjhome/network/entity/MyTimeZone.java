/*
 * Process-wide holder, reached through the static instance, for a time zone result made of a GMT
 * offset and a time zone string. Both fields are written together and read back as a copy under
 * the instance lock, so readers never see a half-updated pair.
 */
package com.example.jjhome.network.entity;

public class MyTimeZone
{
    public class TimeZoneResult
    {
    	public int nGMTDiff;
    	public String szTimeZoneString;
    }
    
	public static MyTimeZone mTimeZone = new MyTimeZone();
	
	TimeZoneResult mTimeZoneResult;
	
	public static MyTimeZone Instant()
	{
		return mTimeZone;
	}
	
	public MyTimeZone()
	{
		mTimeZoneResult = new TimeZoneResult();
	}
	
	public TimeZoneResult getResult()
	{		
		TimeZoneResult localResult = new TimeZoneResult();
		
		synchronized (this)
		{
			localResult.nGMTDiff = mTimeZoneResult.nGMTDiff;
			localResult.szTimeZoneString = mTimeZoneResult.szTimeZoneString;
		}
		return localResult;
	}
	
	public void setResult(int nGMTDiff,String szTimeZoneString)
	{
		synchronized (this)
		{
			mTimeZoneResult.nGMTDiff = nGMTDiff;
			mTimeZoneResult.szTimeZoneString = szTimeZoneString;
		}
	}	
}
