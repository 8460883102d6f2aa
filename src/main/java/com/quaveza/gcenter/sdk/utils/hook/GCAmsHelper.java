/*
 * hookAMS reads the activity manager singleton from ActivityManager's static
 * IActivityManagerSingleton field and wraps the instance in a dynamic proxy of IActivityManager.
 * It then writes the proxy back into the singleton's mInstance, so later calls in this process
 * pass through it. Calling it again is harmless, because an instance that is already a proxy is
 * left alone. Any reflection failure is logged as a warning and leaves the manager unchanged.
 */
package com.quaveza.gcenter.sdk.utils.hook;

import android.app.ActivityManager;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Puts a proxy in front of the system's activity manager (AMS) by reflection, so each activity
 * start the app asks for passes through the SDK, which logs it. Every other call goes on
 * unchanged. Where the system hides the fields, nothing is hooked.
 */
public class GCAmsHelper {

    private static final String TAG = "GCAmsHelper";

    public static void hookAMS() {
        try {
            Field singletonField = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
            singletonField.setAccessible(true);
            // The field is static, so get takes null as its receiver.
            Object singleton = singletonField.get(null);
            Class<?> singletonClass = Class.forName("android.util.Singleton");
            Method get = singletonClass.getDeclaredMethod("get");
            get.setAccessible(true);
            // Going through get() instead of reading mInstance returns the instance even if the
            // singleton had not created it yet.
            final Object ams = get.invoke(singleton);
            // Any proxy counts, including one installed by other code, so the instance is never
            // wrapped twice.
            if (ams == null || Proxy.isProxyClass(ams.getClass())) {
                return;
            }
            Class<?> amsInterface = Class.forName("android.app.IActivityManager");
            // Using the interface's own class loader lets the proxy class see IActivityManager.
            Object proxy = Proxy.newProxyInstance(amsInterface.getClassLoader(), new Class[]{amsInterface}, new InvocationHandler() {
                @Override
                public Object invoke(Object o, Method method, Object[] args) throws Throwable {
                    // Logs only the first Intent argument; the arguments are not changed.
                    if ("startActivity".equals(method.getName()) && args != null) {
                        for (Object arg : args) {
                            if (arg instanceof Intent) {
                                Log.i(TAG, "startActivity " + arg);
                                break;
                            }
                        }
                    }
                    try {
                        // Every method, startActivity included, is forwarded to the saved original
                        // with the same arguments.
                        return method.invoke(ams, args);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflection wrapper so callers see the manager's own
                        // exception instead of InvocationTargetException.
                        throw e.getCause();
                    }
                }
            });
            Field instanceField = singletonClass.getDeclaredField("mInstance");
            instanceField.setAccessible(true);
            instanceField.set(singleton, proxy);
        } catch (Throwable e) {
            Log.w(TAG, "hookAMS not supported: " + e);
        }
    }
}
