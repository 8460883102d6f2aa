/*
 * Callback for DWebView.callHandler, which passes the JSON text as a String.
 */
package com.norvarel.qu.open.web.bridge.basic;

/**
 * Receives what a page's handler returned, as JSON text.
 */
public interface OnReturnValue<T> {

    void onValue(T retValue);
}
