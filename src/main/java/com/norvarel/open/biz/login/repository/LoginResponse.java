/*
 * Generic Gson envelope for login server answers; the subclass or caller chooses the type of data.
 */
package com.norvarel.open.biz.login.repository;

import com.google.gson.annotations.SerializedName;

/**
 * The login server's answer: code 0 and data on success, else a code and a message.
 */
public class LoginResponse<T> {

    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public T data;
}
