/*
 * Supplies DataTracker with its environment: the debug flag and member id from the app's config
 * and account classes, the local clock as the global timestamp, fixed report endpoints, a batching
 * strategy and an HTTP transport. The class is abstract, so subclasses supply whatever
 * IDataTrackerProvider members it leaves open. postString adapts the framework HttpClient's
 * ResponseCallback to the tracker's HttpRequestCallback, so tracker uploads travel over the shared
 * client.
 */
package com.norvarel.open.qbase.e;

import android.support.annotation.NonNull;

import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.framework.http.napi.HttpRequest;
import com.norvarel.framework.http.napi.handler.ResponseCallback;
import com.norvarel.open.qbase.account.UserManager;
import com.norvarel.open.qbase.f.AppConfig;
import com.norvarel.platform.datatracker.HttpRequestCallback;
import com.norvarel.platform.datatracker.IDataTrackerProvider;
import com.norvarel.platform.datatracker.IStrategy;

import java.util.Map;

public abstract class TrackerProvider implements IDataTrackerProvider {

    @Override
    public boolean isDebugMode() {
        return AppConfig.isDebugMode();
    }

    @Override
    public String getMemberId() {
        return UserManager.getMemberId();
    }

    /**
     * Uses the device clock, so timestamps follow any change made to the system time.
     */
    @Override
    public long getGlobalTimestamp() {
        return System.currentTimeMillis();
    }

    @Override
    public String getServerAddress() {
        return "http://public.datatracker.example";
    }

    @Override
    public String getCmdServerAddress() {
        return "http://cmd.datatracker.example/report";
    }

    @Override
    public String getInnoServerAddress() {
        return "http://inno.datatracker.example/report";
    }

    @Override
    public String getVestName() {
        return null;
    }

    /**
     * Returns a new strategy object on each call: batches of 20 events, at most 20 events per
     * post, and a posting period of 60 seconds.
     */
    @Override
    public IStrategy getTrackerStrategy() {
        return new IStrategy() {
            @Override
            public int getBatchEventCount() {
                return 20;
            }

            @Override
            public int getPostMaxEventCount() {
                return 20;
            }

            @Override
            public long getPostPeriodSeconds() {
                return 60;
            }
        };
    }

    /**
     * Every callback path checks for a null callback first, so a caller may pass null to send the
     * post without hearing back.
     */
    @Override
    public void postString(String url, Map<String, String> headers, String body, final HttpRequestCallback callback) {
        HttpClient.getInstance().post(url, headers, body, new ResponseCallback() {
            @Override
            public void onSuccess(@NonNull HttpRequest request, int statusCode, Object data) {
                // The cast assumes the client delivers a String body; any other type throws
                // ClassCastException here.
                handleSuccess(request, statusCode, (String) data);
            }

            public void handleSuccess(@NonNull HttpRequest request, int statusCode, String response) {
                if (callback == null) {
                    return;
                }
                callback.onSuccess(statusCode, response);
            }

            @Override
            public void onFailed(@NonNull HttpRequest request, String error, Throwable e) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(error, e);
            }

            @Override
            public void onCancel(@NonNull HttpRequest request) {
                if (callback == null) {
                    return;
                }
                callback.onCancel();
            }
        });
    }
}
