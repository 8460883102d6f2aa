/*
 * Holds the request priorities; MIDDLE is the only value defined.
 */
package com.norvarel.framework.http.napi;

/**
 * Priority a request declares.
 */
public enum Priority {
    MIDDLE
}
