/*
 * Tracks one fragment's visibility from lifecycle events that the owning fragment must forward to
 * the matching methods here. Each entry point recomputes the flag from the event plus the
 * fragment's current state, and update notifies listeners only on a real change.
 */
package com.quaveza.gcenter.base.module.fragment;

import com.quaveza.gcenter.base.module.fragment.inter.IVisibleFragment;
import com.quaveza.gcenter.base.module.fragment.inter.IVisibleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 由生命周期与可见提示算出 Fragment 是否对用户可见：已 resume、未隐藏且 userVisibleHint 为真；
 * 状态改变时通知监听者
 */
public class GCVisibleHelper {

    private final IVisibleFragment fragment;
    private final List<IVisibleListener> listeners = new ArrayList<>();
    private boolean visible;

    public GCVisibleHelper(IVisibleFragment fragment) {
        this.fragment = fragment;
    }

    public void addVisibleListener(IVisibleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void onResume() {
        // Resumed is implied here, so only the hint and the hidden flag are checked.
        update(fragment.getUserVisibleHint() && !fragment.isHidden());
    }

    public void onPause() {
        update(false);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before onResume the fragment is not resumed, so a true hint that arrives early leaves
        // the flag false until onResume.
        update(isVisibleToUser && fragment.isResumed() && !fragment.isHidden());
    }

    public void onHiddenChanged(boolean hidden) {
        update(!hidden && fragment.isResumed() && fragment.getUserVisibleHint());
    }

    private void update(boolean newVisible) {
        // Repeated equal states are swallowed; for example, onPause after onHiddenChanged(true)
        // sends no second false.
        if (newVisible == visible) {
            return;
        }
        visible = newVisible;
        for (IVisibleListener listener : listeners) {
            listener.onVisibilityChange(visible);
        }
    }
}
