/*
 * Cache modes a request can declare; only Disable exists.
 */
package com.norvarel.framework.http.napi;

/**
 * Cache use a request declares.
 */
public enum CacheType {
    Disable
}
