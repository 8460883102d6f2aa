/*
 * Base class for HttpClient's answer handlers: subclasses must implement onFailed and onCancel,
 * and override the String onSuccess to see a body.
 */
package com.norvarel.framework.http.napi.handler;

import com.norvarel.framework.http.napi.HttpRequest;

/**
 * Outcome of one HttpClient request, delivered on the main thread: exactly one of onSuccess
 * (a 2xx answer; the body as a String), onFailed (another status, or no answer) and onCancel.
 */
public abstract class ResponseCallback {

    /**
     * Receives the body as an Object; by default hands it on as the String it is.
     */
    public void onSuccess(HttpRequest request, int statusCode, Object data) {
        // The cast throws ClassCastException when data is not a String; a subclass that receives
        // other objects overrides this overload instead.
        onSuccess(request, statusCode, (String) data);
    }

    /**
     * Empty by default, so a subclass that ignores success need not override it.
     */
    public void onSuccess(HttpRequest request, int statusCode, String response) {
    }

    /**
     * @param response  the error body, or the exception's message when no answer came
     * @param throwable what failed
     */
    public abstract void onFailed(HttpRequest request, String response, Throwable throwable);

    public abstract void onCancel(HttpRequest request);
}
