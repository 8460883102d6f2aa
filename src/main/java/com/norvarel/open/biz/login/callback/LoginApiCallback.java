package com.norvarel.open.biz.login.callback;

/**
 * The callback LoginKit's calls take; the same contract as LoginCallback.
 */
public interface LoginApiCallback<T> extends LoginCallback<T> {
}
