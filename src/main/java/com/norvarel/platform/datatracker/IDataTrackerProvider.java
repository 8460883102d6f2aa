package com.norvarel.platform.datatracker;

import java.util.Map;

/**
 * What the app tells the data tracker: where and under which topics events go, who the user is,
 * when to post, and how to post.
 */
public interface IDataTrackerProvider {

    boolean isDebugMode();

    String getAppName();

    String getMemberId();

    long getGlobalTimestamp();

    String getVestName();

    /** The base address of plain events (newEvent); they are posted to its "/report". */
    String getServerAddress();

    String getDefaultTopic();

    /** Where command events (newCmdEvent) are posted. */
    String getCmdServerAddress();

    String getCmdTopic();

    /** Where inno events (newInnoEvent) are posted. */
    String getInnoServerAddress();

    String getInnoTopic();

    IStrategy getTrackerStrategy();

    void postString(String url, Map<String, String> headers, String body, HttpRequestCallback callback);
}
