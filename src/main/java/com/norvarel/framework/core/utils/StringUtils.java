/*
 * Joins the items' string forms, with the separator only between neighbours: a, b, c with ","
 * gives "a,b,c"; an empty array gives an empty string.
 */
package com.norvarel.framework.core.utils;

public class StringUtils {

    public static String join(String separator, Object[] items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }
}
