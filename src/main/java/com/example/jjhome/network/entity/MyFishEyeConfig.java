/*
 * Holds a shared fisheye setting of four shorts: type, x, y and radius. setResult writes all four
 * under the instance lock, and getResult copies them under that lock into a new object. A caller
 * therefore always gets four values from the same update; all four are 0 before the first set.
 */
package com.example.jjhome.network.entity;

public class MyFishEyeConfig {
    public static MyFishEyeConfig myFishEyeConfig = new MyFishEyeConfig();
    public static MyFishEyeConfig Instant() {
        return myFishEyeConfig;
    }

    public class MyFishEyeConfigResult{
        public short type;
        public short x;
        public short y;
        public short radius;
    }

    MyFishEyeConfigResult myFishEyeConfigResult = new MyFishEyeConfigResult();

    public MyFishEyeConfigResult getResult() {
        MyFishEyeConfigResult recodeModeResult = new MyFishEyeConfigResult();
        synchronized (this) {
            recodeModeResult.type = myFishEyeConfigResult.type;
            recodeModeResult.x = myFishEyeConfigResult.x;
            recodeModeResult.y = myFishEyeConfigResult.y;
            recodeModeResult.radius = myFishEyeConfigResult.radius;
            return recodeModeResult;
        }
    }

    public void setResult(short type,
                          short x,
                          short y,
                          short radius) {
        synchronized (this) {
            myFishEyeConfigResult.type = type;
            myFishEyeConfigResult.x = x;
            myFishEyeConfigResult.y = y;
            myFishEyeConfigResult.radius = radius;
        }
    }

}
