/*
 * Receives each share's outcome from QShareApi; on every path one of the two methods is called,
 * and res holds the message target.
 */
package com.norvarel.qu.open.share;

import org.json.JSONObject;

/**
 * The outcome of a share; wayType is QShareApi.WAY_SYS or WAY_SDK, status 0 is sent.
 */
public interface QShareCallback {

    void shareResult(int wayType, int status, JSONObject res);

    void shareError(int wayType, Exception ex);
}
