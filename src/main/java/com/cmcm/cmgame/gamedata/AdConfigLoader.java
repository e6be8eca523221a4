/*
 * Loads the ad configuration, preferring a JSON file saved in the app's external directory and
 * falling back to the JSON bundled in assets. getAdConfig calls loadSavedConfig first and accepts
 * its result only when the parsed ad config list has at least one entry; otherwise it parses the
 * asset file. Both paths parse with Gson and return null when the text is empty or parsing throws.
 */
package com.cmcm.cmgame.gamedata;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.gamedata.bean.CmGameAdConfig;
import com.cmcm.cmgame.utils.AssetUtils;
import com.cmcm.cmgame.utils.ContextHolder;
import com.cmcm.cmgame.utils.FileUtils;
import com.cmcm.cmgame.utils.PathUtils;
import com.google.gson.Gson;

import java.io.File;

public class AdConfigLoader {
    public static CmGameAdConfig getAdConfig() {
        CmGameAdConfig newConfig = loadSavedConfig();
        // A saved file that parses but has a null or empty ad config list counts as unusable, so
        // the asset copy is tried instead.
        if (newConfig != null && newConfig.getAdConfig() != null && newConfig.getAdConfig().size() > 0) {
            Log.d("gamesdk_AdPool", "getAdConfig from saved data");
            return newConfig;
        }

        String dataJson = AssetUtils.readAsset(ContextHolder.getContext(), "cmgamesdk_ad_config.json");
        if (TextUtils.isEmpty(dataJson)) {
            Log.d("gamesdk_AdPool", "getAdConfig asset file data not found");
            return null;
        }
        try {
            Gson gson = new Gson();
            CmGameAdConfig adConfig = gson.fromJson(dataJson, CmGameAdConfig.class);
            Log.d("gamesdk_AdPool", "getAdConfig assets data " + adConfig);
            // The asset result is returned without the non-empty check applied to the saved data.
            return adConfig;
        } catch (Exception e) {
            Log.e("gamesdk_AdPool", "getAdConfig parse assets data error", e);
        }
        return null;
    }

    /**
     * Returns null when no external directory is available, when the file reads as empty text, or
     * when Gson throws while parsing.
     */
    private static CmGameAdConfig loadSavedConfig() {
        File externalDir = FileUtils.getExternalDir(ContextHolder.getContext());
        if (null == externalDir) {
            return null;
        }
        String externalFileName = PathUtils.withSeparator(externalDir.getPath()) + "cmgamenet_ad_config.json";
        String dataJson = FileUtils.readFile(externalFileName);
        if (TextUtils.isEmpty(dataJson)) {
            Log.d("gamesdk_AdPool", "external data empty");
            return null;
        }
        try {
            Gson gson = new Gson();
            CmGameAdConfig adConfig = gson.fromJson(dataJson, CmGameAdConfig.class);
            return adConfig;
        } catch (Exception e) {
            Log.e("gamesdk_AdPool", "parse external data error", e);
        }
        return null;
    }
}
