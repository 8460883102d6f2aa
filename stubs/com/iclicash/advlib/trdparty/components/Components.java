/*
 * STAND-IN for the ad SDK's component registry
 * (com.iclicash.advlib.trdparty.components.Components; the ad SDK is not served): the app puts a
 * factory under a name (its player view's TAG) for the SDK to make its video players with. The
 * placeholder ads play no video, so nothing here makes one.
 */
package com.iclicash.advlib.trdparty.components;

import java.util.HashMap;
import java.util.Map;

public class Components {

    public interface ComponentCallback {
        <T> T newInstance(Object... args);
    }

    private static final Components INSTANCE = new Components();

    private final Map<String, ComponentCallback> callbacks = new HashMap<>();

    public static Components getInstance() {
        return INSTANCE;
    }

    public synchronized void putComponents(String name, ComponentCallback callback) {
        callbacks.put(name, callback);
    }
}
