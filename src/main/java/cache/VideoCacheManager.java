/*
 * Downloads videos into a scenesdk_video folder under the app cache directory, naming each file by
 * the MD5 of its URL. A download writes to a .tmp file and renames it only after the stream has
 * ended, so isVideoCached sees a file only once it is complete. getCachedVideo builds the path
 * whether or not the file exists, so callers check isVideoCached first.
 */
package cache;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.obraren.sceneadsdk.encode.EncodeUtils;

import thread.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频的缓存：视频文件存到应用缓存目录；已准备好的播放器按地址取用一次
 */
public class VideoCacheManager {

    private static volatile VideoCacheManager instance;

    private final File cacheDir;
    private final Map<String, MediaPlayer> cachedPlayers = new HashMap<>();

    private VideoCacheManager(Context context) {
        // Only the cache directory path is kept, read from the application context, so the
        // singleton holds no reference to the caller's context.
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "scenesdk_video");
    }

    /**
     * The context is used only by the call that creates the instance; later calls return that
     * instance whatever context they pass.
     */
    public static VideoCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager(context);
                }
            }
        }
        return instance;
    }

    private File cacheFile(String url) {
        // The same URL always maps to the same file name, so repeated requests for one video share
        // one file.
        return new File(cacheDir, EncodeUtils.getMD5(url));
    }

    /**
     * 在后台把视频下载到缓存，先写临时文件，完整后再改名
     */
    public void cacheVideo(final String url) {
        // Empty URLs and videos whose final file already exists are skipped before any work is
        // handed to the worker thread.
        if (TextUtils.isEmpty(url) || isVideoCached(url)) {
            return;
        }
        ThreadUtils.runInGlobalWorkThread(() -> {
            File target = cacheFile(url);
            File temp = new File(cacheDir, target.getName() + ".tmp");
            HttpURLConnection connection = null;
            try {
                // mkdirs does nothing when the folder already exists, so it can run before every
                // download.
                cacheDir.mkdirs();
                connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                // Only after this rename can isVideoCached see the file, so readers never pick up
                // a partial download.
                temp.renameTo(target);
            } catch (Exception e) {
                // Any failure deletes the temp file, so no partial download stays behind.
                temp.delete();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    public boolean isVideoCached(String url) {
        return !TextUtils.isEmpty(url) && cacheFile(url).isFile();
    }

    public String getCachedVideo(String url) {
        return cacheFile(url).getAbsolutePath();
    }

    public synchronized boolean isMediaPlayerCached(String url) {
        return cachedPlayers.containsKey(url);
    }

    /**
     * 取出后缓存里不再有它
     */
    public synchronized MediaPlayer peekCachedMediaPlayer(String url) {
        // remove returns the player or null, so each cached player is handed out at most once.
        return cachedPlayers.remove(url);
    }
}
