/*
 * Appends text lines to a named file under the app's external "log" files directory, doing the
 * disk work on an IO thread. Each write gets the application from the module service and drops the
 * write if it is null. Once the file has grown past the size cap, it is deleted first, so the log
 * restarts rather than growing without bound.
 */
package com.obraren.sceneadsdk.base.utils.log;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.FileUtils;

import java.io.File;

public class LogFileWriter {
    private static final String DEFAULT_FILE_NAME = "xmscenesdk_other.txt";
    /**
     * 256 MiB (268,435,456 bytes), which fits in an int, so the product does not overflow before
     * it is widened to long.
     */
    private static final long MAX_LOG_SIZE = 256 * 1024 * 1024;
    private final String fileName;

    LogFileWriter(@Nullable String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            this.fileName = DEFAULT_FILE_NAME;
        } else {
            this.fileName = fileName;
        }
    }

    public void writeContent(final String content) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                Context context = ModuleService.getService(IModuleSceneAdService.class).getApplication();
                if (context == null) {
                    return null;
                }
                File dir = context.getExternalFilesDir("log");
                File logFile = new File(dir, fileName);
                long size = FileUtils.getFileSize(logFile);
                // The check runs before the append, so the file can pass the cap by one write: a
                // file just over 256 MiB is removed, and this line starts a fresh file.
                if (logFile.exists() && size > MAX_LOG_SIZE) {
                    FileUtils.deleteFile(logFile.getPath());
                }
                FileIOUtils.writeFileFromString(logFile, content + "\n", true);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }
}
