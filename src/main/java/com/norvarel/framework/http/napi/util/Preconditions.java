/*
 * Offers a null check that returns its argument, so a value can be checked and assigned in one
 * expression.
 */
package com.norvarel.framework.http.napi.util;

public class Preconditions {

    /**
     * Throws NullPointerException with the message when the reference is null.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
