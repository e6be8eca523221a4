/*
 * Reads a whole asset into a String.
 */
package com.cmcm.cmgame.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
    /**
     * The asset's text as UTF-8, or null when there is no context or no such asset.
     */
    public static String readAsset(Context context, String fileName) {
        if (context == null) {
            return null;
        }
        // try-with-resources closes the stream even on error. A missing asset throws IOException,
        // which the catch turns into null.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens once at the end, so a multibyte UTF-8 character split across two
            // 4096-byte reads is still rebuilt correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.d("gamesdk_AssetUtils", "readAsset " + fileName + " error: " + e.getMessage());
            return null;
        }
    }
}
