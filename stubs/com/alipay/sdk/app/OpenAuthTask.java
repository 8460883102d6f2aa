/*
 * STAND-IN for Alipay's authorisation task (com.alipay.sdk.app.OpenAuthTask of the Alipay SDK,
 * which is not served). There is no Alipay app here: every authorisation answers NOT_INSTALLED
 * (not authorised), unless a test's own call set the next answer with setNextResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class OpenAuthTask {

    public static final int OK = 9000;
    public static final int NOT_INSTALLED = 4001;

    /** What the authorisation is for. */
    public enum BizType {
        AccountAuth
    }

    /** Answers an authorisation: a result code, a memo and the result (auth_code on OK). */
    public interface Callback {
        void onResult(int resultCode, String memo, Bundle result);
    }

    private static int nextCode = NOT_INSTALLED;
    private static Bundle nextResult;

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    /** Sets the answer of the next authorisation only (tests). */
    public static synchronized void setNextResult(int resultCode, Bundle result) {
        nextCode = resultCode;
        nextResult = result;
    }

    /**
     * Starts the authorisation of the given url (params "url") and answers on the main thread, as
     * Alipay answers when the user comes back.
     */
    public void execute(String scheme, BizType bizType, Map<String, String> params, final Callback callback, boolean isShowLoading) {
        final int code;
        final Bundle result;
        synchronized (OpenAuthTask.class) {
            code = nextCode;
            result = nextResult;
            nextCode = NOT_INSTALLED;
            nextResult = null;
        }
        // scheme, params and isShowLoading are ignored and no app is opened, so the answer comes
        // only from the stored result; the real task sends the user to Alipay to authorise.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(code, code == OK ? "" : "Alipay is not installed", code == OK ? result : new Bundle());
                }
            }
        });
    }
}
