package com.norvarel.platform.datatracker;

/**
 * The outcome of a post of tracked events.
 */
public interface HttpRequestCallback {

    void onSuccess(int statusCode, String response);

    void onFailed(String error, Throwable e);

    void onCancel();
}
