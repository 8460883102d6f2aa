package com.norvarel.qu.open;

import android.content.Context;

import com.norvarel.bridge.IBridgeProvider;

/**
 * The app's H5 bridge, given to {@link QApp#init}: what the app's pages may ask of it
 * ({@link IBridgeProvider}), and the login a native page starts.
 */
public abstract class IH5LocaleBridge implements IBridgeProvider {

    public abstract void login(Context context);
}
