/*
 * Plain result object for bridge calls; the empty constructor leaves errcode 0 and errmsg null.
 */
package com.norvarel.bridge.base.apimodel;

/**
 * The common answer to a page: errcode 0 is success.
 */
public class ResponseItem {

    public int errcode;

    public String errmsg;

    public ResponseItem() {
    }

    public ResponseItem(int errcode, String errmsg) {
        this.errcode = errcode;
        this.errmsg = errmsg;
    }
}
