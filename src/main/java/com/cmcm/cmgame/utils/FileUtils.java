/*
 * Picks a writable SDK folder, preferring app-specific external storage and falling back to
 * internal storage, and reads or writes whole files as UTF-8 text. Reading and writing report
 * failure as null or false instead of throwing.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {
    /**
     * The SDK's folder for data saved from the server, or null without a context.
     */
    public static File getExternalDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir("cmgame");
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "cmgame");
        }
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so a failure only shows up when a file inside
            // the folder is written.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file's text, or null when it can't be read.
     */
    public static String readFile(String path) {
        File file = new File(path);
        // Directories and missing paths both return null here, before any read is attempted.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(File file, String text) {
        // FileOutputStream truncates an existing file. A null text throws NullPointerException,
        // which is not an IOException and so escapes this catch.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
