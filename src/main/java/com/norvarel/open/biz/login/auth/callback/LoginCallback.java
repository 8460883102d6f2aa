/*
 * Single callback FastLoginManager calls once the operator answers; LoginApi.fastLogin accepts
 * code 103000 or 0, and only with a non-empty token.
 */
package com.norvarel.open.biz.login.auth.callback;

/**
 * Result of a one-click login: the operator's result code, its token ("" on failure), the operator
 * short code (cmcc, cucc, ctcc) and its message.
 */
public interface LoginCallback {

    void onResult(int code, String token, String operator, String msg);
}
