/*
 * Lists the two HTTP methods a request may use; LoginApi always sends Post.
 */
package com.norvarel.framework.http.napi;

/**
 * HTTP method of a request: Get sends the parameters in the query, Post in a form body.
 */
public enum Method {
    Get,
    Post
}
