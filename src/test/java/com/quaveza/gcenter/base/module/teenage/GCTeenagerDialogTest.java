/*
 * Checks that the teen-mode link in GCTeenagerDialog closes the dialog and starts
 * BasePortWebActivity with a URL that holds the teen-mode page path. It then reads the merged
 * manifest through the PackageManager to check that every web activity declares its fixed screen
 * orientation.
 */
package com.quaveza.gcenter.base.module.teenage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.norvarel.bridge.BridgeKeys;
import com.quaveza.gcenter.base.R;
import com.quaveza.gcenter.base.activity.BaseLandWebActivity;
import com.quaveza.gcenter.base.activity.BaseLandX5WebActivity;
import com.quaveza.gcenter.base.activity.BasePortWebActivity;
import com.quaveza.gcenter.base.activity.BasePortX5WebActivity;
import com.quaveza.gcenter.base.activity.BaseSensorWebActivity;
import com.quaveza.gcenter.base.activity.BaseSensorX5WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCTeenagerDialogTest {

    @Test
    public void teenModeLinkClosesTheTipAndOpensThePortraitWebPage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GCTeenagerDialog dialog = new GCTeenagerDialog(activity);
        dialog.show();

        dialog.findViewById(R.id.tv_to_teenager).performClick();

        assertFalse(dialog.isShowing());
        // Robolectric records the intents started from the activity, and this pops the next one.
        // If the click launched nothing, it is null and the next line throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasePortWebActivity.class.getName(), started.getComponent().getClassName());
        // A substring check is used because the full URL varies. The path must be followed
        // directly by a query string.
        assertTrue(started.getStringExtra(BridgeKeys.KEY_URL).contains("/naidentify/teenMode.html?"));

        // each web page is declared with its orientation
        Class<?>[] pages = {BasePortWebActivity.class, BasePortX5WebActivity.class, BaseLandWebActivity.class,
                BaseLandX5WebActivity.class, BaseSensorWebActivity.class, BaseSensorX5WebActivity.class};
        // The pages come in pairs: a WebView page and its X5 counterpart. So i / 2 picks the
        // orientation: i = 0,1 give portrait, 2,3 give landscape, 4,5 give sensor.
        int[] orientations = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR};
        for (int i = 0; i < pages.length; i++) {
            // Flags 0 asks for no extra metadata. An activity missing from the manifest throws
            // NameNotFoundException, which is why the test declares throws Exception.
            ActivityInfo info = activity.getPackageManager().getActivityInfo(new ComponentName(activity, pages[i]), 0);
            // The simple name is the assertion message, so a failure names the page whose
            // orientation is wrong.
            assertEquals(pages[i].getSimpleName(), orientations[i / 2], info.screenOrientation);
        }
    }
}
