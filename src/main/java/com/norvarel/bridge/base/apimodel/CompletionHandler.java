/*
 * Callback through which a bridge method sends its one result back to the page script.
 */
package com.norvarel.bridge.base.apimodel;

/**
 * Answers one call of a page's script; the value goes back to the page as JSON.
 */
public interface CompletionHandler<T> {

    void complete(T value);
}
