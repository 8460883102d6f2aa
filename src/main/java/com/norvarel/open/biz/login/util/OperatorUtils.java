/*
 * Parses the result codes of operator SDKs.
 */
package com.norvarel.open.biz.login.util;

/**
 * Helpers for the operator SDKs' answers.
 */
public class OperatorUtils {

    /**
     * The operator's code as a number; -1 when it is empty or not a number.
     */
    public static int parseCode(String code) {
        // A null code throws inside trim and is caught, so it also gives -1; " 12" gives 12.
        try {
            return Integer.parseInt(code.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
