/*
 * Treats null and the empty string alike; whitespace counts as content.
 */
package com.elvero.communityfirst.base.utils;

public class StringUtils {

    public static boolean IsNullOrEmpty(String value) {
        return (value == null || value.isEmpty());
    }
}
