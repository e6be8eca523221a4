/*
 * Gives a file's size, with 0 for null, missing or directory paths, and deletes a path, returning
 * false for null or when the delete fails.
 */
package com.obraren.sceneadsdk.base.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
