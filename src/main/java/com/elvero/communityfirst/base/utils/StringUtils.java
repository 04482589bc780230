package com.elvero.communityfirst.base.utils;

public class StringUtils {

    /**
     * A whitespace-only string returns false.
     */
    public static boolean IsNullOrEmpty(String dep) {
        return (dep == null || dep.isEmpty());
    }
}
