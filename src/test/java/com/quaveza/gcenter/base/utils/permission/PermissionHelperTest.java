/*
 * PermissionHelper keeps a static queue of PermissionBeen entries, keyed so that a later entry for
 * the same permission replaces an earlier one. request answers entries whose permission is already
 * held at once, asks the system once for the rest, and empties the queue. handleResult then calls
 * each pending entry's success or reject, and afterwards the overall callback. The callbacks write
 * name:outcome strings to one list, so the assertions check both the outcomes and their order.
 */
package com.quaveza.gcenter.base.utils.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * A single list for all callbacks, including the overall one, records the order in which they
     * fire across the helper.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void queuedRequestsAreAnsweredGrantedAtOnceAndTheRestFromTheResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting on the application makes the permission count as held when checked from the
        // activity.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        PermissionHelper.add(new PermissionBeen(Manifest.permission.ACCESS_FINE_LOCATION, callback("location-old")));
        PermissionHelper.add(new PermissionBeen(Manifest.permission.READ_PHONE_STATE, callback("phone")));
        PermissionHelper.add(new PermissionBeen(Manifest.permission.CAMERA, callback("camera")));
        // a second entry for the same permission replaces the first
        PermissionHelper.add(new PermissionBeen(Manifest.permission.ACCESS_FINE_LOCATION, callback("location")));
        PermissionHelper.request(activity, granted -> events.add("all:" + granted));

        // the permission already held is answered at once; only the others are asked for
        assertEquals(1, events.size());
        assertEquals("phone:success", events.get(0));
        // Robolectric records the last permission request with its permissions and request code.
        // These are fed back to handleResult as the system would.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        String[] permissions = asked.requestedPermissions;
        // Sorting keeps the test independent of the order the helper lists permissions in. It must
        // happen before the results are built, because they are matched by position to this sorted
        // array.
        java.util.Arrays.sort(permissions);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA}, permissions);

        // The results follow the sorted array position by position: CAMERA is denied and every
        // other permission granted.
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = Manifest.permission.CAMERA.equals(permissions[i])
                    ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        // The request code is passed back unchanged, as the system returns it with the result.
        PermissionHelper.handleResult(activity, asked.requestCode, permissions, results);
        assertEquals(4, events.size());
        assertEquals("camera:reject", events.get(1));
        // The rejection of camera is reported before the success of location, and the overall
        // callback comes last, with true.
        assertEquals("location:success", events.get(2));
        assertEquals("all:true", events.get(3));

        // the queue was emptied by the request: a new request asks for nothing
        PermissionHelper.request(activity, granted -> events.add("again:" + granted));
        // With nothing queued, no system request is made, and the overall callback fires inside
        // request with true.
        assertEquals("again:true", events.get(4));
    }

    @Test
    public void anInterruptedPromptCountsAsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.add(new PermissionBeen(Manifest.permission.CAMERA, callback("camera")));
        // A null overall callback is accepted, and the result below still reaches the entry's own
        // callback.
        PermissionHelper.request(activity, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();

        // Empty permission and result arrays are what Android delivers when the prompt is
        // interrupted. The helper then reports every pending entry as refused.
        PermissionHelper.handleResult(activity, asked.requestCode, new String[0], new int[0]);
        assertEquals("[camera:reject]", events.toString());
    }

    /**
     * Each callback tags its events with the given name, so one shared list tells the entries
     * apart.
     */
    private PermissionCallback callback(final String name) {
        return new PermissionCallback() {
            @Override
            public void success() {
                events.add(name + ":success");
            }

            @Override
            public void reject() {
                events.add(name + ":reject");
            }
        };
    }
}
