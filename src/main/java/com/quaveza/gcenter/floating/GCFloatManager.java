/*
 * Keeps one floating overlay view attached to the content frame of a remembered activity, adding
 * and removing it on request. init must run first to supply the activity. show and close both stop
 * early when configuration disables the float, and they use isShow to avoid adding twice or
 * removing nothing. After attaching the view, show binds the activity and view to GCFcManager,
 * then reports an exposure event and sends one heartbeat. A single shared instance comes from the
 * holder class.
 */
package com.quaveza.gcenter.floating;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.quaveza.gcenter.base.common.BaseCommon;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCHeartBeatManager;
import com.quaveza.gcenter.base.utils.GCViewTools;
import com.quaveza.gcenter.floating.manager.GCFcManager;
import com.quaveza.gcenter.floating.utils.GFEventReporter;
import com.quaveza.gcenter.floating.view.GCFloatView;

import java.lang.ref.WeakReference;

public class GCFloatManager {

    private GCFloatView gcFloatView;
    /**
     * Held weakly so the manager does not keep a destroyed activity alive; once it is collected,
     * getActivity yields null and show and close return early.
     */
    private WeakReference<Activity> activityRef;

    public void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void show() {
        if (!GCConfigManager.needShow(BaseCommon.FLOAT_SHOW)) {
            return;
        }
        if (isShow()) {
            return;
        }

        Activity activity = getActivity();
        if (!GCViewTools.checkActivityExist(activity)) {
            return;
        }
        FrameLayout contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = null;
        // A view left from an earlier show but no longer among the content children is detached
        // here and its layout params reused, yet a fresh view is always built.
        if (gcFloatView != null) {
            layoutParams = gcFloatView.getLayoutParams();
            ViewParent oldParent = gcFloatView.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(gcFloatView);
            }
        }
        gcFloatView = new GCFloatView(activity);
        // Fresh or reused, the params are forced to fill the parent.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        contentView.addView(gcFloatView, layoutParams);
        // init float center manager must in this.
        GCFcManager.get().bindActivityAndFloatView(activity, gcFloatView);
        GFEventReporter.reportEvent("float_ball", "exposure");
        GCHeartBeatManager.get().heartBeatOnce();
    }

    public void close() {
        if (!GCConfigManager.needShow(BaseCommon.FLOAT_SHOW)) {
            return;
        }
        if (!isShow()) {
            return;
        }

        if (gcFloatView != null) {
            ViewParent parent = gcFloatView.getParent();
            if (parent instanceof ViewGroup) {
                gcFloatView.setVisibility(View.GONE);
                ((ViewGroup) parent).removeView(gcFloatView);
                // Cleared only after detaching, so a later isShow returns false and show builds a
                // new view.
                gcFloatView = null;
            }
        }
        GFEventReporter.reportEvent("float_ball", "close");
    }

    private boolean isShow() {
        if (gcFloatView == null) {
            return false;
        }

        Activity activity = getActivity();
        if (!GCViewTools.checkActivityExist(activity)) {
            return false;
        }

        FrameLayout contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return false;
        }

        // Compares identity against direct children only, so a view nested deeper counts as not
        // shown.
        int count = contentView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = contentView.getChildAt(i);
            if (view == gcFloatView) {
                return true;
            }
        }
        return false;
    }

    public void showFloatCenter() {
        GCFcManager.get().showFloatCenter();
    }

    public void hideFloatCenter() {
        GCFcManager.get().hideFloatCenter();
    }

    private Activity getActivity() {
        return activityRef == null ? null :
                activityRef.get();
    }

    /**
     * The holder is initialized on the first get(), creating the one instance at that moment.
     */
    private static class Inner {
        private static GCFloatManager i = new GCFloatManager();
    }

    public static GCFloatManager get() {
        return Inner.i;
    }
}
