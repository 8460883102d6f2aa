/*
 * Adapts a platform android.app.Fragment to IVisibleFragment by passing each query straight
 * through, so GCVisibleHelper can read its live state.
 */
package com.quaveza.gcenter.base.module.fragment.inter;

import android.app.Fragment;

/**
 * 让 Fragment 以 IVisibleFragment 的形式提供可见状态
 */
public class VisibleWrap implements IVisibleFragment {

    private final Fragment fragment;

    public VisibleWrap(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean getUserVisibleHint() {
        return fragment.getUserVisibleHint();
    }

    @Override
    public boolean isHidden() {
        return fragment.isHidden();
    }

    @Override
    public boolean isResumed() {
        return fragment.isResumed();
    }
}
