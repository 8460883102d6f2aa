/*
 * Reaches the framework's hidden ActivityThread by reflection and asks it for the current
 * Application.
 */
package com.norvarel.framework.core.common;

import android.app.Application;

/**
 * Finds the running Application when none was handed to App.
 */
class ApplicationProvider {

    static Application getApplication() {
        try {
            // The call uses invoke(null) because currentApplication is static.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or a blocked method, gives null, so
            // callers must check the result.
            return null;
        }
    }
}
