/*
 * Sets App's application context only when App has no instance yet, so a context the app already
 * set is kept.
 */
package com.norvarel.framework.update.basic;

import android.app.Application;
import android.content.Context;

import com.norvarel.framework.core.common.App;

/**
 * Gives the update framework (and the HTTP client it downloads with) the application context
 * when the app has not set one.
 */
public class UpdateInitializer {

    public static void init(Context context) {
        if (App.getInstance() == null && context != null) {
            // The application context is cast to Application, which throws ClassCastException if
            // it is not one.
            App.setApplicationContext((Application) context.getApplicationContext());
        }
    }
}
