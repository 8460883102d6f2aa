/*
 * Drag callbacks for the floating ball: positions while moving, then release.
 */
package com.quaveza.gcenter.floating.interfaces;

/**
 * 悬浮球拖动回调
 */
public interface IFloatDragListener {

    /**
     * @param left 悬浮球中心的 x
     * @param top  悬浮球中心的 y
     */
    void onDragging(int left, int top);

    void onDragRelease();
}
