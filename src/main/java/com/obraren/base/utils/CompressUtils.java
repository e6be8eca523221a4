/*
 * Deflates a byte array at the given level into a new array, draining the compressor in 1 KB
 * chunks until it reports finished.
 */
package com.obraren.base.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * 压缩工具
 */
public class CompressUtils {

    /**
     * 按压缩级别(0-9) deflate 压缩
     */
    public static byte[] compress(byte[] input, int level) {
        Deflater deflater = new Deflater(level);
        deflater.setInput(input);
        deflater.finish();
        // The input length is only the starting capacity; the stream grows if the output is
        // larger.
        ByteArrayOutputStream out = new ByteArrayOutputStream(input.length);
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            out.write(buffer, 0, count);
        }
        // Releases the compressor's native memory.
        deflater.end();
        return out.toByteArray();
    }
}
