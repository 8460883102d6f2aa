/*
 * Keeps the A/B config as one static JSON string shared by all instances, and reparses it on every
 * key lookup. initSupportABImpl_Inner stores the string and registers the class with
 * ServiceManager. Instances made by createNewService all read the same string, and
 * flushAbObjectJson replaces it for every instance.
 */
package com.cydarex.media.player.download;

import com.norvarel.framework.core.service.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's A/B config: a JSON object of keyed settings, registered in ServiceManager as
 * ISupportABServiceInner.
 */
public class SupportABImplInner implements ISupportABServiceInner {
    /**
     * volatile, so a flush on one thread is seen by lookups on other threads.
     */
    private static volatile String abObjectJson;

    /**
     * Keeps the config and registers this service.
     */
    public static void initSupportABImpl_Inner(String abObjectJson) {
        SupportABImplInner.abObjectJson = abObjectJson;
        ServiceManager.register(ISupportABServiceInner.class.getName(), SupportABImplInner.class, true);
    }

    @Override
    public ISupportABServiceInner createNewService() {
        return new SupportABImplInner();
    }

    @Override
    public void flushAbObjectJson(String abObjectJson) {
        SupportABImplInner.abObjectJson = abObjectJson;
    }

    /**
     * The value under key when it is of the type asked (e.g. JSONObject), else null.
     */
    @Override
    public <T> T getObject(String key, Class<T> type) {
        if (abObjectJson == null) {
            return null;
        }
        try {
            // Parsed anew on each call, so a flush takes effect on the next lookup. A missing key
            // or a value of another type gives null, and malformed JSON also gives null through
            // the catch. Example: asking for a String under a number value returns null.
            Object value = new JSONObject(abObjectJson).opt(key);
            return type.isInstance(value) ? type.cast(value) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
