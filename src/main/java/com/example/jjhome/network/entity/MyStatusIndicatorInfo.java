/*
 * Holds one shared status integer, which stays -1 until setResult stores a value. getResult
 * returns it in a new object, and neither method takes a lock.
 */
package com.example.jjhome.network.entity;

public class MyStatusIndicatorInfo {
    private static MyStatusIndicatorInfo mIndicatorInfo = new MyStatusIndicatorInfo();

    public static MyStatusIndicatorInfo Instance(){
        return mIndicatorInfo;
    }

    public class IndicatorResult{
        public int status = -1;

    }

    private IndicatorResult mIndicatorResult = new IndicatorResult();

    public IndicatorResult getResult(){
        IndicatorResult result = new IndicatorResult();
        result.status = mIndicatorResult.status;
        return result;
    }

    public void setResult(int status){
        mIndicatorResult.status = status;
    }
}
