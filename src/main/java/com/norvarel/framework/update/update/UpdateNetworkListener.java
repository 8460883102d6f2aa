/*
 * Holds a reference to an UpdateManager and implements both network callbacks with empty bodies,
 * so network type changes and disconnections received while registered cause no action.
 */
package com.norvarel.framework.update.update;

import com.norvarel.framework.core.network.NetworkChangeListener;
import com.norvarel.framework.core.network.NetworkType;

/**
 * 升级网络监听器
 */
public class UpdateNetworkListener implements NetworkChangeListener {
    private UpdateManager updateManager;

    public UpdateNetworkListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onNetworkChanged(NetworkType type) {

    }

    @Override
    public void onNetworkDisconnected() {

    }
}
