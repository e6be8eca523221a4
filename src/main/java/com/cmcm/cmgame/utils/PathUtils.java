/*
 * Appends the platform separator only when it is missing, so "a/b" and "a/b/" both give "a/b/". A
 * null path throws NullPointerException.
 */
package com.cmcm.cmgame.utils;

import java.io.File;

public class PathUtils {
    public static String withSeparator(String path) {
        if (path.endsWith(File.separator)) {
            return path;
        }
        return path + File.separator;
    }
}
