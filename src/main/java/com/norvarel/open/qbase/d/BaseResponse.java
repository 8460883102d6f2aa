/*
 * Generic Gson envelope pairing a numeric code with a typed data payload.
 */
package com.norvarel.open.qbase.d;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    @SerializedName("code")
    public int code;

    @SerializedName("data")
    public T data;
}
