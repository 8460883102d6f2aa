/*
 * Receives connectivity updates: either the new type while connected, or a notice that the
 * connection is gone.
 */
package com.norvarel.framework.core.network;

public interface NetworkChangeListener {
    void onNetworkChanged(NetworkType type);

    void onNetworkDisconnected();
}
