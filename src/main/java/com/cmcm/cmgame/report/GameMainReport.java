/*
 * Builds rows for the gamemoneysdk_sdk_game_main table describing actions on the main game list,
 * such as game clicks, tab clicks and game state changes. The constructor calls markImmediate to
 * default every field, including the SDK version and the classify config version from
 * GameDataCache. Each public report method overwrites its own subset through the private fluent
 * setters and calls report, and untouched fields keep defaults or values from an earlier call on
 * the same instance.
 */
package com.cmcm.cmgame.report;

import android.util.Log;

import com.cmcm.cmgame.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.CmGameClassifyTabsInfo;

import java.util.List;

public class GameMainReport extends BaseReport {
    public GameMainReport() {
        super("gamemoneysdk_sdk_game_main");
        markImmediate();
    }

    private GameMainReport setGameState(int gameState) {
        set("game_state", gameState);
        return this;
    }

    private GameMainReport setThemeStyle(int themeStyle) {
        set("theme_style", themeStyle);
        return this;
    }

    private GameMainReport setAction(int action) {
        set("action", action);
        return this;
    }

    private GameMainReport setGameName(String gameName) {
        set("gamename", gameName);
        return this;
    }

    private GameMainReport setTab(String tab) {
        set("tab", tab);
        return this;
    }

    // 设置各字段的默认值
    private void markImmediate() {
        // 游戏名称
        setGameName("");
        // 点击的游戏TAB标签
        setTab("");
        // 行为
        setAction(0);
        // 游戏位置（X）
        setX((short) 0);
        // 游戏位置（Y）
        setY((short) 0);
        // 游戏类别
        setGameType("");
        // SDK版本
        setSdkVer(com.cmcm.cmgame.CmGameSdk.getVersion());
        setTypeName("");
        setThemeName("");
        setThemeStyle(0);
        setGameState(0);
        setPage(0);
        setMainStyle(0);
        // banner
        setBanner("");
        // 分类配置的版本号，取不到时为 "0"
        CmGameClassifyTabsInfo classifyTabsInfo = GameDataCache.getClassifyTabsInfo();
        if (classifyTabsInfo != null) {
            setConfigVer(Integer.toString(classifyTabsInfo.getOrderVersion()));
        } else {
            setConfigVer("0");
        }
    }

    private GameMainReport setThemeName(String themeName) {
        set("theme_name", themeName);
        return this;
    }

    private GameMainReport setTypeName(String typeName) {
        set("type_name", typeName);
        return this;
    }

    public GameMainReport setBanner(String banner) {
        set("banner", banner);
        return this;
    }

    public GameMainReport setSdkVer(String sdkVer) {
        set("sdk_ver", sdkVer);
        return this;
    }

    public GameMainReport setConfigVer(String configVer) {
        set("config_ver", configVer);
        return this;
    }

    private GameMainReport setY(short y) {
        set("y", y);
        return this;
    }

    public GameMainReport setMainStyle(int mainStyle) {
        set("main_style", mainStyle);
        return this;
    }

    private GameMainReport setX(short x) {
        set("x", x);
        return this;
    }

    public GameMainReport setGameType(String gameType) {
        set("game_type", gameType);
        return this;
    }

    public GameMainReport setPage(int page) {
        set("page", page);
        return this;
    }

    public void reportGameMain(String gameName, String gameType, int action, short x, short y, int themeStyle) {
        Log.d("gamemoneysdk_game_main", "gameName=" + gameName + ", x=" + x + ", y=" + y);
        // Exceptions thrown inside the setter chain or report are swallowed here.
        try {
            // The constructor's sdk_ver default is replaced with empty text, and the themeStyle
            // argument is stored under main_style.
            setGameName(gameName)
                    .setAction(action)
                    .setX(x)
                    .setY(y)
                    .setSdkVer("")
                    .setGameType(gameType)
                    .setMainStyle(themeStyle)
                    .report();
        } catch (Exception ignored) {
        }
    }

    public void reportTab(String gameTabName, int action0) {
        Log.d("gamemoneysdk_game_main", "tab=" + gameTabName + ", action=" + action0);
        setTab(gameTabName).setAction(action0).report();
    }

    /**
     * Stores arguments by position: page goes to main_style, themeName to gamename, action and
     * gameState to x and y, gameName to theme_name, mainStyle to theme_style and themeStyle to
     * page, with action and game_state fixed at 2.
     */
    public void reportGameStatus(int page, String themeName, int action, int gameState, String gameType, String gameName, int mainStyle, int themeStyle) {
        setAction(2);
        setGameState(2);
        setMainStyle(page);
        // The short casts keep only the low 16 bits, so 70000 is stored as 4464.
        setGameName(themeName).setX((short) action).setY((short) gameState).setGameType(gameType).setThemeName(gameName).setThemeStyle(mainStyle).setPage(themeStyle).report();
    }

    /**
     * Same layout as reportGameStatus for the shared arguments, with game_state 1, leaving the
     * theme fields as they were.
     */
    public void reportGameClick(int page, String themeName, int action, int gameState, String gameType) {
        setAction(2);
        setGameState(1);
        setMainStyle(page);
        setGameName(themeName).setX((short) action).setY((short) gameState).setGameType(gameType).report();
    }

    /**
     * Action is fixed at 6; x0 and y0 are narrowed to short, and typeName is stored under
     * game_type.
     */
    public void reportGameAction(String gameName, int x0, int y0, String typeName, String themeName, int themeStyle, int gameState, int mainStyle, int page) {
        setAction(6);
        setGameName(gameName).setX((short) x0).setY((short) y0).setGameType(typeName).setThemeName(themeName).setThemeStyle(themeStyle).setGameState(gameState).setMainStyle(mainStyle).setPage(page).report();
    }

    /**
     * Joins items with commas, so [a, b] gives "a,b" and a null or empty list gives "". A comma is
     * added only once the builder is non-empty, so ["", "b"] gives "b"; a null item appends
     * "null".
     */
    public static String joinList(List<String> list) {
        if (list == null || list.size() == 0) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String item : list) {
            if (stringBuilder.length() != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(item);
        }
        return stringBuilder.toString();

    }
}
