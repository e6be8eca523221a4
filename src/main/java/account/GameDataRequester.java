/*
 * Fetches the game list and the classification tabs over HTTP and keeps the server's copy only
 * when it parses to a non-empty list. loadLocal fills GameDataCache from GameDataLoader first.
 * Each request later writes the raw JSON to the external files directory and replaces that cache
 * entry with the parsed object, flagged as remote. Any failure leaves both the cache and the saved
 * files as they were: no host, a non-200 status, an exception, or unparsable or empty data. The
 * executor is created lazily by start, which both request methods call before submitting work.
 */
package account;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.GameDataCache;
import com.cmcm.cmgame.gamedata.GameDataLoader;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.utils.ContextHolder;
import com.cmcm.cmgame.utils.FileUtils;
import com.cmcm.cmgame.utils.SdkGlobals;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the game list and the classification tabs from the app host, saves them where
 * GameDataLoader looks first, and puts them in GameDataCache as remote data.
 */
public class GameDataRequester {
    private static final String TAG = "gamesdk_DataRequester";
    /**
     * Created once by start and never shut down; having a single thread means requests run one at
     * a time, in the order they were submitted.
     */
    private static ExecutorService executor;

    /**
     * Synchronized so that two first callers on different threads cannot each create their own
     * executor.
     */
    public static synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Puts the saved (or bundled) data in the cache until the server's arrives.
     */
    public static void loadLocal() {
        GameDataCache.setSdkInfo(GameDataLoader.getSdkInfo());
        GameDataCache.setClassifyTabsInfo(GameDataLoader.getClassifyTabsInfo());
    }

    public static void requestGameList(final String appId, final boolean defaultGameList) {
        start();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String json = get("/xyx_sdk/gamelist", appId, defaultGameList);
                CmGameSdkInfo info = parse(json, CmGameSdkInfo.class);
                // A null, missing or empty list counts as a failed fetch, so a bad response never
                // replaces the data already in the cache.
                if (info == null || info.getGameList() == null || info.getGameList().isEmpty()) {
                    return;
                }
                // The file is written before the cache is updated, and only for JSON that has
                // already parsed to a non-empty list.
                save("cmgamenetinfo.json", json);
                info.setFromRemote(true);
                GameDataCache.setSdkInfo(info);
            }
        });
    }

    /**
     * Same flow as requestGameList, with the tabs endpoint, its own file name and a check on the
     * tab list instead of the game list.
     */
    public static void requestClassifyTabs(final String appId, final boolean defaultGameList) {
        start();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String json = get("/xyx_sdk/classify_tabs", appId, defaultGameList);
                CmGameClassifyTabsInfo info = parse(json, CmGameClassifyTabsInfo.class);
                if (info == null || info.getTabs() == null || info.getTabs().isEmpty()) {
                    return;
                }
                save("cmgamenet_classify_info.json", json);
                info.setFromRemote(true);
                GameDataCache.setClassifyTabsInfo(info);
            }
        });
    }

    /**
     * Returns null for null or empty text and for any Gson failure, logging the text that failed,
     * so callers need only a null check.
     */
    private static <T> T parse(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "parse error: " + json, e);
            return null;
        }
    }

    /**
     * Skips the write without error when there is no external directory, so the caller still goes
     * on to update the cache.
     */
    private static void save(String fileName, String json) {
        File dir = FileUtils.getExternalDir(ContextHolder.getContext());
        if (dir != null) {
            FileUtils.writeFile(new File(dir, fileName), json);
        }
    }

    /**
     * Returns the whole body as UTF-8 text, or null on any failure, so callers never see an
     * exception from here.
     */
    private static String get(String path, String appId, boolean defaultGameList) {
        String host = SdkGlobals.getAppHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(host.replaceAll("/+$", "") + path + "?appid=" + appId + "&default=" + (defaultGameList ? 1 : 0));
            connection = (HttpURLConnection) url.openConnection();
            // The two 10-second limits apply separately, one to connecting and one to each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 yields null, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, url + " http " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // All bytes are collected before decoding, so a multi-byte character split across
                // two reads still decodes correctly.
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.w(TAG, "request " + path + " failed: " + e.getMessage());
            return null;
        } finally {
            // Runs on every exit path, including the non-200 return and the exception branch.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
