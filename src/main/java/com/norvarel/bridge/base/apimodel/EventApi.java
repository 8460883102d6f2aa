/*
 * Forwards events from page scripts to native subscribers: the call's JSON object becomes a
 * MessageEvent on the shared EventBus, and the call is then acknowledged.
 */
package com.norvarel.bridge.base.apimodel;

import com.norvarel.bridge.base.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The bridge's own API: postEvent hands the page's {"eventKey": key, "payload": {...}} to the app
 * as a {@link MessageEvent} on the default EventBus.
 */
public class EventApi extends AbstractApiHandler {

    @JavascriptApi
    public void postEvent(Object arg, CompletionHandler<ResponseItem> handler) {
        // Null, arrays and plain strings all fail this test and get error -1 without anything
        // being posted.
        if (!(arg instanceof JSONObject)) {
            handler.complete(getResp(-1, "no event"));
            return;
        }
        JSONObject event = (JSONObject) arg;
        // A missing eventKey becomes an empty string and a missing payload becomes null.
        EventBus.getDefault().post(new MessageEvent(event.optString("eventKey"), event.opt("payload")));
        handler.complete(getResp());
    }
}
