/*
 * Fans out connectivity broadcasts to a static list of listeners. register adds a listener once
 * and, on the first call, creates the single receiver and registers it on the application. Each
 * broadcast reads the current network type and calls every listener with either a disconnect
 * notice or the new type.
 */
package com.norvarel.framework.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NetworkUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners of each connectivity change. The receiver is registered on the
 * application with the first listener.
 */
public class NetStatusChangeReceiver extends BroadcastReceiver {

    /**
     * Copy-on-write, so onReceive loops over a snapshot while register may add listeners from
     * another thread.
     */
    private static final List<NetworkChangeListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static NetStatusChangeReceiver receiver;

    @SuppressWarnings("deprecation")
    public static synchronized void register(NetworkChangeListener listener) {
        // Membership uses equals, so a listener registered twice is still called once per change.
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
        // Only the first register creates and registers the receiver; later calls just add
        // listeners.
        if (receiver == null) {
            receiver = new NetStatusChangeReceiver();
            // App.getInstance() must already be set before the first registration.
            App.getInstance().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The type is read once per broadcast and shared by all listeners. Code 0 means no
        // connection; any other code goes through NetworkType.of, so 6 becomes OTHER.
        int code = NetworkUtil.getNetworkType(context);
        for (NetworkChangeListener listener : LISTENERS) {
            if (code == NetworkUtil.NONE) {
                listener.onNetworkDisconnected();
            } else {
                listener.onNetworkChanged(NetworkType.of(code));
            }
        }
    }
}
