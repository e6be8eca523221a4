/*
 * Reads SDK game info, quit-recommend items and classify tabs as JSON, each from a copy saved in
 * the app's external directory when it is usable, else from a default file bundled in assets. Four
 * private helpers do the reading: two take a Class and two take a reflective Type, one pair for
 * saved files and one for assets, and each returns null rather than throwing when the text is
 * empty or Gson fails. The public getters call the saved-file helper first and check that the list
 * they need is non-empty. Only then do they fall back to the asset helper, whose result is
 * returned unchecked.
 */
package com.cmcm.cmgame.gamedata;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;
import com.cmcm.cmgame.gamedata.bean.CmGameSdkInfo;
import com.cmcm.cmgame.gamedata.bean.CmQuitRecommendInfo;
import com.cmcm.cmgame.utils.AssetUtils;
import com.cmcm.cmgame.utils.ContextHolder;
import com.cmcm.cmgame.utils.FileUtils;
import com.cmcm.cmgame.utils.PathUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class GameDataLoader {
    /**
     * Reads the named asset through AssetUtils and parses it with Gson into dataBeanClass; an
     * empty read returns null before any parsing.
     */
    private static <DataBean> DataBean loadAssetData(String assetFileName, Class<DataBean> dataBeanClass) {
        String dataJson = AssetUtils.readAsset(ContextHolder.getContext(), assetFileName);
        if (TextUtils.isEmpty(dataJson)) {
            Log.d("gamesdk_GameData", "DataFromAssets Assets file data not found fileName: " + assetFileName);
            return null;
        }
        try {
            Gson gson = new Gson();
            DataBean data = gson.fromJson(dataJson, dataBeanClass);
            Log.d("gamesdk_GameData", "DataFromAssets assets data " + data);
            // Gson can yield null even for non-empty text, for example when the JSON is the
            // literal null, so this case is logged and null is still returned.
            if (data == null) {
                Log.e("gamesdk_GameData", "DataFromAssets data is null fileName: " + assetFileName + " dataJson: " + dataJson);
            }
            return data;
        } catch (Exception e) {
            Log.e("gamesdk_GameData", "DataFromAssets parse assets CmGameClassifyInfo data error dataJson: " + dataJson);
            Log.e("gamesdk_GameData", "DataFromAssets parse assets CmGameClassifyInfo data error", e);
        }
        return null;
    }

    /**
     * Same steps as loadAssetData, but takes a Type so generic targets such as a List of beans
     * keep their element type through Gson.
     */
    private static <DataBean> DataBean loadAssetDataType(String assetFileName, Type typeOfSrc) {
        String dataJson = AssetUtils.readAsset(ContextHolder.getContext(), assetFileName);
        if (TextUtils.isEmpty(dataJson)) {
            Log.d("gamesdk_GameData", "DataFromAssets2 Assets file data not found fileName: " + assetFileName);
            return null;
        }
        try {
            Gson gson = new Gson();
            DataBean data = gson.fromJson(dataJson, typeOfSrc);
            Log.d("gamesdk_GameData", "DataFromAssets2 assets data " + data);
            if (data == null) {
                Log.e("gamesdk_GameData", "DataFromAssets2 data is null fileName: " + assetFileName + " dataJson: " + dataJson);
            }
            return data;
        } catch (Exception e) {
            Log.e("gamesdk_GameData", "DataFromAssets2 parse assets CmGameClassifyInfo data error dataJson: " + dataJson);
            Log.e("gamesdk_GameData", "DataFromAssets2 parse assets CmGameClassifyInfo data error", e);
        }
        return null;
    }

    /**
     * Resolves externalFileName inside the external directory, so cmgamenetinfo.json becomes that
     * directory's path plus the name, then parses it like loadAssetData; no external directory
     * means null.
     */
    private static <DataBean> DataBean loadSavedData(String externalFileName, Class<DataBean> dataBeanClass) {
        File externalDir = FileUtils.getExternalDir(ContextHolder.getContext());
        if (externalDir == null) {
            return null;
        }
        externalFileName = PathUtils.withSeparator(externalDir.getPath()) + externalFileName;
        String dataJson = FileUtils.readFile(externalFileName);
        if (TextUtils.isEmpty(dataJson)) {
            Log.d("gamesdk_GameData", "GameInfoFromSavedFile external data empty fileName: " + externalFileName);
            return null;
        }
        try {
            Gson gson = new Gson();
            DataBean data = gson.fromJson(dataJson, dataBeanClass);
            Log.d("gamesdk_GameData", "GameInfoFromSavedFile assets data " + data);
            if (data == null) {
                Log.e("gamesdk_GameData", "GameInfoFromSavedFile data is null fileName: " + externalFileName + " dataJson: " + dataJson);
            }
            return data;
        } catch (Exception e) {
            Log.e("gamesdk_GameData", "GameInfoFromSavedFile parse external data error dataJson: " + dataJson);
            Log.e("gamesdk_GameData", "GameInfoFromSavedFile parse external data error", e);
        }
        return null;
    }

    /**
     * Type-based twin of loadSavedData, used where the target is a generic List.
     */
    private static <DataBean> DataBean loadSavedDataType(String externalFileName, Type type) {
        File externalDir = FileUtils.getExternalDir(ContextHolder.getContext());
        if (externalDir == null) {
            return null;
        }
        externalFileName = PathUtils.withSeparator(externalDir.getPath()) + externalFileName;
        String dataJson = FileUtils.readFile(externalFileName);
        if (TextUtils.isEmpty(dataJson)) {
            Log.d("gamesdk_GameData", "GameInfoFromSavedFile2 external data empty fileName: " + externalFileName);
            return null;
        }
        try {
            Gson gson = new Gson();
            DataBean data = gson.fromJson(dataJson, type);
            Log.d("gamesdk_GameData", "GameInfoFromSavedFile2 assets data " + data);
            if (data == null) {
                Log.e("gamesdk_GameData", "GameInfoFromSavedFile2 data is null fileName: " + externalFileName + " dataJson: " + dataJson);
            }
            return data;
        } catch (Exception e) {
            Log.e("gamesdk_GameData", "GameInfoFromSavedFile2 parse external data error dataJson: " + dataJson);
            Log.e("gamesdk_GameData", "GameInfoFromSavedFile2 parse external data error", e);
        }
        return null;
    }

    public static CmGameSdkInfo getSdkInfo() {
        return loadSdkInfo();
    }

    // 优先使用已保存的网络数据，否则读取 assets 中的默认数据
    private static CmGameSdkInfo loadSdkInfo() {
        CmGameSdkInfo data = loadSavedData("cmgamenetinfo.json", CmGameSdkInfo.class);
        if (data != null) {
            // A saved file whose game list is null or empty is logged and ignored, and the asset
            // default is parsed instead.
            if (data.getGameList() != null && data.getGameList().size() > 0) {
                Log.d("gamesdk_GameData", "GameInfo from net file " + data);
                return data;
            } else {
                Log.d("gamesdk_GameData", "GameInfo from net file gameList is null");
            }
        }

        data = loadAssetData("cmgamesdkinfo.json", CmGameSdkInfo.class);
        return data;
    }

    public static List<CmQuitRecommendInfo.QuitRecommendItemBean> getQuitRecommendList() {
        // The anonymous TypeToken subclass keeps the full List of QuitRecommendItemBean type at
        // runtime, which a plain Class cannot express after erasure, so Gson builds item beans
        // rather than generic maps.
        List<CmQuitRecommendInfo.QuitRecommendItemBean> updatedDataBean = loadSavedDataType("cmgamenet_quit_recommend_info.json", new TypeToken<List<CmQuitRecommendInfo.QuitRecommendItemBean>>() {
        }.getType());
        // An empty saved list counts as missing, so the asset list is used; that fallback may
        // itself be null or empty.
        if (updatedDataBean != null && updatedDataBean.size() > 0) {
            Log.d("gamesdk_GameData", "QuitRecommendInfo from net file " + updatedDataBean);
            return updatedDataBean;
        }
        List<CmQuitRecommendInfo.QuitRecommendItemBean> defaultDataBean = loadAssetDataType("cmgamesdk_quit_recommend_info.json", new TypeToken<List<CmQuitRecommendInfo.QuitRecommendItemBean>>() {
        }.getType());
        return defaultDataBean;
    }

    public static CmGameClassifyTabsInfo getClassifyTabsInfo() {
        // Same preference as loadSdkInfo, except the saved data must have at least one tab rather
        // than one game.
        CmGameClassifyTabsInfo data = loadSavedData("cmgamenet_classify_info.json", CmGameClassifyTabsInfo.class);
        if (data != null) {
            if (data.getTabs() != null && data.getTabs().size() > 0) {
                Log.d("gamesdk_GameData", "GameClassifyInfo from net file " + data);
                return data;
            } else {
                Log.d("gamesdk_GameData", "GameClassifyInfo from net file gameList is null");
            }
        }

        data = loadAssetData("cmgamesdk_classify_tabs.json", CmGameClassifyTabsInfo.class);
        return data;
    }
}
