package com.norvarel.platform.datatracker;

import android.content.Context;

/**
 * The data tracker's provider and context, set by DataTracker.init; null before it.
 */
public class TrackerConfig {

    private static final TrackerConfig INSTANCE = new TrackerConfig();

    private volatile IDataTrackerProvider provider;
    private volatile Context context;

    public static TrackerConfig get() {
        return INSTANCE;
    }

    public IDataTrackerProvider getProvider() {
        return provider;
    }

    public Context getContext() {
        return context;
    }

    void set(Context context, IDataTrackerProvider provider) {
        this.context = context;
        this.provider = provider;
    }
}
