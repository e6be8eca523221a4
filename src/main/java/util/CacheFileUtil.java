/*
 * Saves each packet as its own file and lists a directory's files back, sorted. A name joins
 * table, current milliseconds and a process-wide counter, so two packets saved in the same
 * millisecond still get distinct names.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Report packets waiting for upload: one file each, under files/infoc/<dir>/; none are kept while
 * the cache is off (InfocClient.setCacheEnabled).
 */
public class CacheFileUtil {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private static File getDir(Context context, String dir) {
        File folder = new File(new File(context.getFilesDir(), "infoc"), dir);
        if (!folder.exists()) {
            // mkdirs creates both infoc and dir in one call when either is missing.
            folder.mkdirs();
        }
        return folder;
    }

    public static void save(Context context, String dir, String table, byte[] bytes) {
        // A missing context or bytes, or the cache switched off, drops the packet without writing
        // a file.
        if (context == null || bytes == null || !infoc.InfocClient.isCacheEnabled()) {
            return;
        }
        // Example: table "t" saved at time 1000 ms as the third save in this process gives
        // t_1000_3.dat; the counter starts again at 1 in each process.
        File file = new File(getDir(context, dir), table + "_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".dat");
        // try-with-resources closes the stream even when the write fails; the IOException is
        // logged, not thrown.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            Logger.exception(e);
        }
    }

    /**
     * The cached files of dir, oldest first.
     */
    public static List<File> list(Context context, String dir) {
        List<File> result = new ArrayList<>();
        if (context == null) {
            return result;
        }
        // listFiles returns null when the folder can't be read; that, like a null context, yields
        // an empty list.
        File[] files = getDir(context, dir).listFiles();
        if (files != null) {
            // Arrays.sort on File compares path names.
            Arrays.sort(files);
            result.addAll(Arrays.asList(files));
        }
        return result;
    }
}
