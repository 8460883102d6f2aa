/*
 * The argument order differs from LoginCallback: here operator comes first and code second.
 */
package com.norvarel.open.biz.login.auth.callback;

/**
 * Result of a one-click number prefetch: code 0 with the masked number on success.
 */
public interface PrefetchCallback {

    void onResult(String operator, int code, String desc, String mobile);
}
