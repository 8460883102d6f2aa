/*
 * Wraps the hardware step-counter sensor behind a process-wide instance: getInstance builds it
 * once and runs init, which checks the device feature, fetches the sensor on KitKat and later, and
 * creates a StepEventListener. start registers that listener with the sensor and stop unregisters
 * it, while getSteps and getBaseCounter read the totals the listener keeps. When the feature is
 * missing, the manager, listener and sensor stay null, so start and stop only log and both getters
 * return 0.
 */
package com.norvarel.bridge.function.step;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.norvarel.bridge.util.LogUtil;

/**
 * Step counter based on Sensor.TYPE_STEP_COUNTER; the listener records the base count.
 */
public class StepCounter {

    private Context context;
    private SensorManager sensorManager;
    private Sensor stepSensor;
    private StepEventListener listener;

    /**
     * Set only after setup gets past the feature check; when that check fails it stays false, so a
     * later init call tries again.
     */
    private volatile boolean initialized;

    // singleton
    private static StepCounter instance;

    private  StepCounter(Context context) {
        init(context);
    }

    /**
     * Synchronized so two threads cannot build two instances; the context argument is used only on
     * the first call.
     */
    public synchronized static StepCounter getInstance(Context context) {
        if (instance == null) {
            instance = new StepCounter(context);
        }
        return instance;
    }

    public void init(Context context){
        if (initialized) return;
        // The context must be stored before the feature check, since isStepCounterAvailable reads
        // this field and returns false while it is null.
        this.context = context;

        // 是否支持计步器
        if (!isStepCounterAvailable()) {
            LogUtil.log("计步器初始化过程，发现硬件不支持计步器，isInit 值为" + initialized + "系统 api 版本是" + Build.VERSION.SDK_INT);
            return;
        }

        // 获取传感器管理器的实例
        sensorManager = (SensorManager) context.getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);

        listener = new StepEventListener(context);
        // 获取计步传感器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Below KitKat stepSensor stays null while initialized still becomes true, so start
            // then takes its failure branch and only logs.
            stepSensor  = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            LogUtil.log("计步器初始化成功，isInit 值为" + initialized + "系统 api 版本是" + Build.VERSION.SDK_INT);
        }

        initialized = true;
    }

    public void start(){
        // 注入传感器，开始计步
        if (sensorManager != null && listener != null && stepSensor != null) {

            sensorManager.registerListener(
                    listener,
                    stepSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            LogUtil.log("计步器监听器注入成功，isInit 值为" + initialized + "系统 api 版本是" + Build.VERSION.SDK_INT);
        } else {
            LogUtil.log("计步器监听器注入失败，正常初始化，isInit 值为" + initialized + "系统 api 版本是" + Build.VERSION.SDK_INT);
        }
    }

    /**
     * 获取今天走的步数
     */
    public int getSteps() {
        if (listener == null) return 0;
        return listener.getTodaySteps();
    }

    /**
     * 获取计步器基数
     */
    public int getBaseCounter() {
        if (listener == null) return 0;
        return listener.getBaseCounter();
    }

    /**
     * Release of the sensor and listener
     */
    public void stop() {
        if (sensorManager != null && listener != null && stepSensor != null) {
            sensorManager.unregisterListener(listener, stepSensor); //取消监听
            LogUtil.log("step counter has been released");
        } else {
            LogUtil.log("step counter release failed because mSensorManager || mTodayStepCounter || mCountSensor is null");
        }
    }

    /**
     * check the device isStepCounter Supported or not
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean isStepCounterAvailable() {
        if (context == null) return false;
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    /**
     * Returns "0" when the step-counter feature is present and "1" when it is absent or no context
     * has been stored yet.
     */
    public String getSupportStatus() {
        return isStepCounterAvailable() ? "0" : "1";
    }

}
