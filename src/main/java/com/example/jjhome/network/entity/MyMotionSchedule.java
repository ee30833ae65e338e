/*
 * Keeps the device's motion schedules as a list of MotionScheduleBean objects built from raw
 * bytes. setResult(byte[]) takes three successive 16-byte reads and appends one bean for each.
 * setResult() empties the list, and it must run before each new load. Otherwise the list grows to
 * six entries and getSingleSchedule1–3 keep returning the older first three.
 */
package com.example.jjhome.network.entity;

import com.example.jjhome.network.ByteCipher;

import java.util.ArrayList;

public class MyMotionSchedule {

    public static MyMotionSchedule Instant() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Nested holder class, so the instance is created on the first Instant() call. JVM class
     * initialization guarantees that only one instance is made.
     */
    static class InstanceHolder {
        static MyMotionSchedule INSTANCE = new MyMotionSchedule();
    }

    ArrayList<MotionScheduleBean> beans = new ArrayList<>();

    int result ;

    /**
     * The returned list is new, but the beans inside it are the same objects as in the stored
     * list.
     */
    public ArrayList<MotionScheduleBean> getResult() {
        ArrayList<MotionScheduleBean> beans1 = new ArrayList<>();
        synchronized (this) {
            beans1.addAll(beans);
            return beans1;
        }
    }

    public synchronized MotionScheduleBean getSingleSchedule1() {
        if (beans.size()!=0){
            return beans.get(0);
        }
        return null;
    }

    public synchronized MotionScheduleBean getSingleSchedule2() {
        if (beans.size()!=0){
            return beans.get(1);
        }
        return null;
    }

    public synchronized MotionScheduleBean getSingleSchedule3() {
        if (beans.size()!=0){
            return beans.get(2);
        }
        return null;
    }

    public void setResult(byte[] getData) {
        synchronized (this) {
            ByteCipher byteCipher = new ByteCipher(48);
            byteCipher.data = getData;

            // three 16-byte schedule entries
            MotionScheduleBean bean1 = new MotionScheduleBean(byteCipher.read(16));
            MotionScheduleBean bean2 = new MotionScheduleBean(byteCipher.read(16));
            MotionScheduleBean bean3 = new MotionScheduleBean(byteCipher.read(16));

            beans.add(bean1);
            beans.add(bean2);
            beans.add(bean3);

        }
    }

    public void setResult() {
        synchronized (this) {
            beans.clear();
        }
    }
}
