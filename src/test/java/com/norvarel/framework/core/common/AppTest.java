/*
 * Checks that App.getProcessName returns the package name for Robolectric's application, whose
 * main process is named after its package.
 */
package com.norvarel.framework.core.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void processNameFallsBackToActivityManager() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName(), App.getProcessName(app));
    }
}
