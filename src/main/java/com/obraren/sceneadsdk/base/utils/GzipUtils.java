/*
 * Compresses a byte array in memory with gzip; null gives null, and an I/O error gives back the
 * input uncompressed.
 */
package com.obraren.sceneadsdk.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩
 */
public class GzipUtils {

    public static byte[] getGZIPBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return data;
        }
        // Read only after try-with-resources has closed the gzip stream, because closing writes
        // the gzip trailer; an earlier read would give truncated output.
        return out.toByteArray();
    }
}
