/*
 * Two helpers on millisecond timestamps: a calendar-day comparison and an absolute gap in whole
 * minutes.
 */
package com.quaveza.gcenter.sdk.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    /**
     * 判断两个Long类型的时间戳是否在同一天
     * @param time1
     * @param time2
     * @return
     */
    public static boolean isSameDay(long time1,long time2){
        Calendar calendar=Calendar.getInstance();
        Calendar calendar2=Calendar.getInstance();
        Date time01=new Date(time1);
        Date time02=new Date(time2);
        calendar.setTime(time01);
        calendar2.setTime(time02);
        // Compares year and day-of-year in the default time zone, so the same two timestamps can
        // give different answers under different zones.
        return (calendar.get(Calendar.YEAR)==calendar2.get(Calendar.YEAR)&&
                calendar.get(Calendar.DAY_OF_YEAR)== calendar2.get(Calendar.DAY_OF_YEAR)
        );

    }

    /**
     * 获取时间间隔（分钟）
     * @param beginTime
     * @param endTime
     * @return
     */
    public static long timeInterval(long beginTime,long endTime){
        long timeInterval = Math.abs(endTime-beginTime);
        // Argument order does not matter, and toMinutes truncates; for example, a gap of 119999 ms
        // gives 1.
        return TimeUnit.MILLISECONDS.toMinutes(timeInterval);
    }
}
