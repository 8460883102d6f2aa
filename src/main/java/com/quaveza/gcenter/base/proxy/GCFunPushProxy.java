/*
 * A single instance is created on the first get(); if the helper class cannot be loaded or
 * instantiated, pushHelper stays null and every call becomes a no-op.
 */
package com.quaveza.gcenter.base.proxy;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Push is an optional module: its helper is looked up by class name and called by reflection, and
 * each call does nothing when the module is absent.
 */
public class GCFunPushProxy {

    private Object pushHelper;

    private GCFunPushProxy() {
        try {
            // newInstance needs a public no-argument constructor on the helper.
            pushHelper = Class.forName("com.quaveza.gcenter.push.PushHelper").newInstance();
        } catch (Throwable e) {
            System.out.println("push not support");
        }
    }

    public static GCFunPushProxy get() {
        return Inner.instance;
    }

    /**
     * 注册推送消息接收
     */
    public void setReceiver() {
        invoke("setReceiver", new Class[]{});
    }

    public void initQkPush(Context context, int iconResId) {
        // Uses int.class, not Integer.class, so the helper's method must take a primitive int.
        invoke("initQkPush", new Class[]{Context.class, int.class}, context, iconResId);
    }

    /**
     * 以登录用户的 member id 作为推送别名
     */
    public void setAlias(Context context, String alias) {
        invoke("setAlias", new Class[]{Context.class, String.class}, context, alias);
    }

    private void invoke(String name, Class[] types, Object... args) {
        if (pushHelper == null) {
            return;
        }
        try {
            // getMethod finds only public methods whose parameter types match exactly; lookup or
            // invocation failures are printed and swallowed.
            Method method = pushHelper.getClass().getMethod(name, types);
            method.invoke(pushHelper, args);
        } catch (Exception e) {
            System.out.println("push " + name + " failed");
        }
    }

    private static class Inner {
        private static GCFunPushProxy instance = new GCFunPushProxy();
    }
}
