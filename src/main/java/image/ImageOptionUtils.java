/*
 * Builds one DisplayImageOptions on the first call, with memory and disk caching on, and returns
 * that same instance on later calls.
 */
package image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的默认选项（内存与磁盘缓存）
 */
public class ImageOptionUtils {

    private static DisplayImageOptions defaultOption;

    public static DisplayImageOptions getDefaultOption() {
        if (defaultOption == null) {
            defaultOption = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return defaultOption;
    }
}
