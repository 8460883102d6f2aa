/*
 * Withdraw authorisation result; success also passes the nickname and a string map of extra
 * values.
 */
package com.quaveza.gcenter.sdk.interfaces;

import java.util.HashMap;

/**
 * 提现授权结果：way 为授权方式
 */
public interface IAuthCallback {

    void success(int way, String nickName, HashMap<String, String> map);

    void failure(int code, String msg);
}
