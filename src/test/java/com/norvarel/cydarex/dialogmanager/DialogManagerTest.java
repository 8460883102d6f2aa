/*
 * Checks DialogManager's queue. A dialog with an unbeatable priority level shows at once and makes
 * later ones wait. Waiting dialogs then show one at a time, by priority and, on ties, in arrival
 * order. A dialog of the same class as the shown one replaces it.
 */
package com.norvarel.cydarex.dialogmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.norvarel.cydarex.dialog.PriorityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    /** A queued dialog of some priority; level 5 yields to a new PriorityDialog. */
    static class Queued extends PriorityDialog {
        final int priority;

        Queued(Context context, int priority) {
            super(context);
            this.priority = priority;
        }

        @Override
        public int getPriority() {
            return priority;
        }
    }

    /** A dialog that no new PriorityDialog may push aside. */
    static class Blocking extends PriorityDialog {
        Blocking(Context context) {
            super(context);
        }

        @Override
        public int getPriorityLevel() {
            // No level can exceed Integer.MAX_VALUE, so every dialog enqueued while this one shows
            // must wait.
            return Integer.MAX_VALUE;
        }
    }

    @Test
    public void queuedDialogsShowByPriorityThenArrivalOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Blocking blocking = new Blocking(activity);
        DialogManager.enqueue(activity, blocking);
        assertTrue(blocking.isShowing());

        List<Queued> queued = new ArrayList<>();
        // Indices 0 to 4 hold priorities 5, 3, 7, 7 and 9.
        for (int p : new int[]{5, 3, 7, 7, 9}) {
            Queued d = new Queued(activity, p);
            queued.add(d);
            DialogManager.enqueue(activity, d);
            assertFalse("a dialog behind an unbeatable one only queues", d.isShowing());
        }
        // Expected order after the blocking dialog: 9, the first 7, the second 7, 5, 3.
        int[] expected = {4, 2, 3, 0, 1};
        // expected lists indices: 4 holds the 9, 2 and 3 the two 7s in arrival order, 0 the 5 and
        // 1 the 3.
        ShadowLooper.idleMainLooper();
        // Only dismissing the blocking dialog lets the queue move on.
        blocking.dismiss();
        ShadowLooper.idleMainLooper();
        for (int index : expected) {
            Queued showing = null;
            // The last showing dialog found is kept; a correct queue has exactly one showing at
            // each step.
            for (Queued d : queued) {
                if (d.isShowing()) {
                    showing = d;
                }
            }
            assertEquals(queued.get(index), showing);
            showing.dismiss();
            // Idle after each dismiss so the manager can show the next dialog before the scan.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void newDialogOfSameClassReplacesTheShownOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Queued first = new Queued(activity, 1);
        Queued second = new Queued(activity, 1);
        DialogManager.enqueue(activity, first);
        // Both are Queued with priority 1, and the second pushes the first out rather than queuing
        // behind it.
        DialogManager.enqueue(activity, second);
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        second.dismiss();
        ShadowLooper.idleMainLooper();
    }
}
