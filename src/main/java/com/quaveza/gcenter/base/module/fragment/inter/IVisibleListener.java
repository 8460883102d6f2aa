/*
 * Callback invoked with the new value whenever visibility changes.
 */
package com.quaveza.gcenter.base.module.fragment.inter;

public interface IVisibleListener {
    void onVisibilityChange(boolean visible);
}
