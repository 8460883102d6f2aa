/*
 * STAND-IN for the ad bridge's component registry (cn.privenex.bridge.view.ComponentsDelegate;
 * the ad SDK is not served): it hands each registration on to the ad SDK's Components.
 */
package cn.privenex.bridge.view;

import com.iclicash.advlib.trdparty.components.Components;

public class ComponentsDelegate {

    public interface ComponentCallback extends Components.ComponentCallback {
    }

    private static final ComponentsDelegate INSTANCE = new ComponentsDelegate();

    public static ComponentsDelegate getInstance() {
        return INSTANCE;
    }

    public void putComponents(String name, ComponentCallback callback) {
        Components.getInstance().putComponents(name, callback);
    }
}
