/*
 * Base fragment that routes the platform's visibility signals (resume, pause, the user-visible
 * hint and hidden changes) into a GCVisibleHelper. The helper's change events reach the subclass
 * through onVisibleChange. The helper's visible state is saved in the instance state bundle and
 * fed back through setUserVisibleHint once the view state is restored, so a recreated fragment
 * starts from the saved value.
 */
package com.quaveza.gcenter.base.module.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quaveza.gcenter.base.module.fragment.inter.IVisibleListener;
import com.quaveza.gcenter.base.module.fragment.inter.VisibleWrap;

import java.util.UUID;

/**
 * fragment基类
 */
public abstract class GCBaseFragment extends Fragment {

    private final static String KEY_VISIBLE = "visible";

    //uuid 用于区分每个fragment
    String uuid = null;
    protected GCVisibleHelper visibleHelper = new GCVisibleHelper(new VisibleWrap(this));

    {
        // Field initializers run before this instance block, so the helper already exists when the
        // listener is attached.
        visibleHelper.addVisibleListener(new IVisibleListener() {
            @Override
            public void onVisibilityChange(boolean visible) {
                onVisibleChange(visible);
            }
        });
    }

    protected abstract void onVisibleChange(boolean visible);

    private synchronized String getUuid() {
        if (uuid != null) {
            return uuid;
        }
        // Lazily creates a random UUID with its hyphens removed, a 32-character hex string, and
        // returns the same value on later calls. The method is synchronized so that concurrent
        // first calls cannot produce two different ids.
        uuid = UUID.randomUUID().toString().replace("-", "");
        return uuid;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.visibleHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.visibleHelper.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleHelper.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.visibleHelper.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under KEY_VISIBLE so that onViewStateRestored can replay it.
        outState.putBoolean(KEY_VISIBLE, this.visibleHelper.isVisible());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on a first creation, when there is nothing to restore.
        if (savedInstanceState != null) {
            setUserVisibleHint(savedInstanceState.getBoolean(KEY_VISIBLE));
        }
    }
}
