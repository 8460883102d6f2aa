/*
 * Carries one page event as a key plus the page's parsed JSON payload in public mutable fields.
 */
package com.norvarel.bridge.base;

/**
 * An event a page posts to the app through the bridge (EventBus); payload is the page's JSON.
 */
public class MessageEvent {

    public String eventKey;

    public Object payload;

    public MessageEvent(String eventKey, Object payload) {
        this.eventKey = eventKey;
        this.payload = payload;
    }
}
