/*
 * Base for parsed results, exposing a success flag together with the code and message behind it.
 */
package com.norvarel.framework.http.model;

/**
 * A parsed answer that says itself whether it succeeded.
 */
public abstract class AbsBaseResult {
    public abstract boolean success();

    public abstract int code();

    public abstract String message();
}
