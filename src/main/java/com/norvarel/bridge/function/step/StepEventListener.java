/*
 * Turns the sensor's running step total into a count for the current day by keeping a base value
 * and a day-of-month number in preferences. Each event compares the stored day with today: on the
 * same day the count is the total minus the base, and on a new day the current total becomes the
 * new base and the count restarts at zero.
 */
package com.norvarel.bridge.function.step;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.norvarel.framework.core.utils.PreferenceUtil;

import java.util.Calendar;

public class StepEventListener implements SensorEventListener {

    private Context context;

    // 计步器基数
    private int baseCounter = -1;

    // 今日步数
    private int todaySteps;

    // 最近记录的日期
    private long recordDate;

    public StepEventListener(Context context) {
        this.context = context;
        // With no stored date this is 0, which never equals a day of month (1 to 31), so the first
        // event after a fresh install takes the new-day branch.
        this.recordDate = PreferenceUtil.getLong(context, "key_record_step_date", 0L);
        this.baseCounter = PreferenceUtil.getInt(context, "key_record_step_counter", 0);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        int curCounter = (int) event.values[0]; // current steps

        if (baseCounter == -1) {
            baseCounter = PreferenceUtil.getInt(context, "key_record_step_counter", 0);
        }

        long currentDay = getCurrentDay();

        if (recordDate == currentDay) {
            // Example: base 1000 and a sensor total of 1500 give 500 steps today; a total of 200,
            // below that base, is treated as a counter reset, giving 200 steps and a base of 0.
            if (curCounter >= baseCounter) {
                todaySteps = curCounter - baseCounter;
            } else {
                // 步数重置了
                todaySteps = curCounter;
                baseCounter = 0;
                PreferenceUtil.putValue(context, "key_record_step_counter", 0); // 存储到本地
            }
        } else {
            // 新的一天来了
            PreferenceUtil.putValue(context, "key_record_step_date", currentDay);

            // 记录今天第一次走时的时间
            PreferenceUtil.putValue(context, "key_today_first_time", System.currentTimeMillis());

            // 复位今日步数
            PreferenceUtil.putValue(context, "key_record_step_counter", curCounter);

            baseCounter = curCounter;
            recordDate = currentDay;
            todaySteps = 0;
        }
    }

    public int getTodaySteps() {
        return todaySteps;
    }

    /**
     * 获取基数
     */
    public int getBaseCounter() {
        return baseCounter;
    }

    /**
     * 获取当前日期（当月第几天）
     */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
