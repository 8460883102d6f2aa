/*
 * Delays listeners until a value is ready. checkReady queues them until callReady, which passes
 * each one the current value a single time. After that, new listeners run at once, until callReset
 * brings back queuing.
 */
package com.quaveza.gcenter.base.entities;

import java.util.ArrayList;
import java.util.List;

public class ReadyUtil<T> {

    private final List<OnReadyListener<T>> mPadding = new ArrayList<>();
    private T mValue = null;
    private boolean mReady = false;

    public T getValue() {
        return mValue;
    }

    public ReadyUtil<T> setValue(T value) {
        mValue = value;
        return this;
    }

    public void callReset() {
        mReady = false;
    }

    public void callReady() {
        // Set first so that a listener calling checkReady from inside onReady runs at once,
        // instead of joining the list that is about to be cleared.
        mReady = true;

        for (int i=0; i<mPadding.size(); i++){
            mPadding.get(i).onReady(mValue);
        }
        mPadding.clear();
    }

    public void checkReady(OnReadyListener<T> listener) {
        if (listener == null) {
            return;
        }

        if (mReady) {
            listener.onReady(mValue);
        } else {
            mPadding.add(listener);
        }
    }

    public interface OnReadyListener<T> {

        void onReady(T value);
    }
}
