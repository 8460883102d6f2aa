/*
 * Generic one-method callback that passes a value of type T to whoever asked for it.
 */
package com.norvarel.framework.core.callback;

/**
 * Hands one result back to the caller.
 */
public interface ActionCallback<T> {
    void action(T t);
}
