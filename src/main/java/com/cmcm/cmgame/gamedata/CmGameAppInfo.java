/*
 * Carries the host app's game and ad settings as a Gson data bean: identity strings, behaviour
 * flags, and three nested groups for account credentials, ad slot IDs with template sizes, and
 * rules for ads inside game lists. @SerializedName ties each field to its JSON key, so renaming a
 * Java field leaves parsing unchanged while editing an annotation value changes which key is read.
 * Field initializers give the values a freshly constructed object carries before any JSON or
 * setter touches it. GameAdConfig reads this object through getTtInfo() and getGameListAdInfo() as
 * the fallback source for ad IDs and list-ad switches.
 */
package com.cmcm.cmgame.gamedata;

import com.google.gson.annotations.SerializedName;

public class CmGameAppInfo {

    /**
     * Empty-string defaults rather than null let callers test or compare these values without a
     * null check, as long as no setter stores null.
     */
    @SerializedName("appid")
    private String appId = "";

    @SerializedName("apphost")
    private String appHost = "";

    /**
     * This flag and quitGameConfirmFlag start true, while mute and screenOn further down start
     * false; each keeps its default when the object is built without that key.
     */
    @SerializedName("defaultGameList")
    private boolean defaultGameList = true;

    @SerializedName("quitGameConfirmFlag")
    private boolean quitGameConfirmFlag = true;

    /**
     * Pre-built so getAccountInfo() returns an object with uid 0 and empty tokens instead of null
     * when no account data has been set.
     */
    @SerializedName("account_info")
    private AccountInfo accountInfo = new AccountInfo();

    /**
     * Pre-built because GameAdConfig chains getTtInfo() straight into an ID getter with no null
     * check on the result.
     */
    @SerializedName("tt_info")
    private TtInfo ttInfo = new TtInfo();

    /**
     * Pre-built for the same reason: GameAdConfig chains getGameListAdInfo() into its list-ad
     * getters, so a fresh object yields true for every show flag and an interval of 3.
     */
    @SerializedName("game_list_ad")
    private GameListAd gameListAdInfo = new GameListAd();

    @SerializedName("mute")
    private boolean mute = false;

    @SerializedName("screenOn")
    private boolean screenOn = false;


    public boolean isQuitGameConfirmFlag() {
        return quitGameConfirmFlag;
    }

    public boolean isDefaultGameList() {
        return defaultGameList;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getAppHost() {
        return appHost;
    }

    public String getAppId() {
        return appId;
    }


    public boolean isMute() {
        return mute;
    }


    public boolean isScreenOn() {
        return screenOn;
    }

    /**
     * 获取游戏列表广告的相关配置信息
     *
     * @return
     */
    public GameListAd getGameListAdInfo() {
        return gameListAdInfo;
    }

    public TtInfo getTtInfo() {
        return ttInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDefaultGameList(boolean defaultGameList) {
        this.defaultGameList = defaultGameList;
    }

    /**
     * The reference is stored as given; GameAdConfig dereferences it on every list-ad lookup, so
     * callers must pass a non-null value.
     */
    public void setGameListAdInfo(GameListAd gameListAdInfo) {
        this.gameListAdInfo = gameListAdInfo;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setQuitGameConfirmFlag(boolean quitGameConfirmFlag) {
        this.quitGameConfirmFlag = quitGameConfirmFlag;
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }


    /**
     * Callers must pass a non-null TtInfo, since every ID lookup in GameAdConfig dereferences the
     * result of getTtInfo().
     */
    public void setTtInfo(TtInfo ttInfo) {
        this.ttInfo = ttInfo;
    }

    /**
     * Ad slot IDs per placement; every String ID defaults to an empty string, and GameAdConfig
     * returns these values only after the AdInfo value for the same slot turns out empty.
     */
    public static final class TtInfo {
        @SerializedName("reward_video_id")
        private String rewardVideoId = "";

        @SerializedName("banner_id")
        private String bannerId = "";

        @SerializedName("inter_id")
        private String interId = "";

        @SerializedName("inter_end_id")
        private String interEndId = "";

        @SerializedName("full_video_id")
        private String fullVideoId = "";

        @SerializedName("native_banner_id")
        private String nativeBannerId = "";

        @SerializedName("loading_native_id")
        private String loadingNativeId = "";

        /**
         * No initializer, so this and expressInteractionConfig stay null until JSON or a setter
         * supplies them; callers of their getters must handle null.
         */
        @SerializedName("express_banner_config")
        private ExpressConfig expressBannerConfig;

        @SerializedName("express_interaction_config")
        private ExpressConfig expressInteractionConfig;


        @SerializedName("express_interaction_id")
        private String expressInteractionId = "";

        //gamelist弹窗广告
        @SerializedName("gamelist_express_interaction_id")
        private String gamelistExpressInteractionId = "";

        //游戏列表信息流广告ID
        @SerializedName("gamelist_feed_id")
        private String gameListFeedId = "";

        //banner广告
        @SerializedName("express_banner_id")
        private String expressBannerId = "";
        // 游戏拉起时的开屏广告ID
        @SerializedName("gameload_exadid")
        private String gameLoadExadId = "";

        // 游戏结束页面 Feed 流广告 ID
        @SerializedName("game_end_feed_ad_id")
        private String gameEndFeedAdId = "";

        public String getGameEndFeedAdId() {
            return gameEndFeedAdId;
        }

        /**
         * Returns gameLoadExadId, the field bound to the gameload_exadid key.
         */
        public String getGameLoad_EXADId() {
            return gameLoadExadId;
        }

        public String getExpressBannerId() {
            return expressBannerId;
        }

        public ExpressConfig getExpressBannerConfig() {
            return expressBannerConfig;
        }

        public String getFullVideoId() {
            return fullVideoId;
        }

        public String getBannerId() {
            return bannerId;
        }

        public String getInterId() {
            return interId;
        }

        public String getExpressInteractionId() {
            return expressInteractionId;
        }

        public String getGamelistExpressInteractionId() {
            return gamelistExpressInteractionId;
        }

        public ExpressConfig getExpressInteractionConfig() {
            return expressInteractionConfig;
        }

        public String getGameListFeedId() {
            return gameListFeedId;
        }

        public String getInterEndId() {
            return interEndId;
        }

        public String getRewardVideoId() {
            return rewardVideoId;
        }

        /**
         * Returns nativeBannerId, bound to the native_banner_id key; this getter and its setter
         * follow the key's spelling rather than the field's.
         */
        public String getNative_banner_id() {
            return nativeBannerId;
        }

        public String getLoadingNativeId() {
            return loadingNativeId;
        }


        public void setFullVideoId(String fullVideoId) {
            this.fullVideoId = fullVideoId;
        }


        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public void setExpressBannerConfig(ExpressConfig expressBannerConfig) {
            this.expressBannerConfig = expressBannerConfig;
        }

        public void setExpressBannerId(String expressBannerId) {
            this.expressBannerId = expressBannerId;
        }

        public void setExpressInteractionConfig(ExpressConfig expressInteractionConfig) {
            this.expressInteractionConfig = expressInteractionConfig;
        }

        public void setExpressInteractionId(String expressInteractionId) {
            this.expressInteractionId = expressInteractionId;
        }

        public void setGamelistExpressInteractionId(String gamelistExpressInteractionId) {
            this.gamelistExpressInteractionId = gamelistExpressInteractionId;
        }

        public void setInterEndId(String interEndId) {
            this.interEndId = interEndId;
        }

        public void setInterId(String interId) {
            this.interId = interId;
        }

        public void setLoadingNativeId(String loadingNativeId) {
            this.loadingNativeId = loadingNativeId;
        }

        public void setNative_banner_id(String nativeBannerId) {
            this.nativeBannerId = nativeBannerId;
        }


        public void setRewardVideoId(String rewardVideoId) {
            this.rewardVideoId = rewardVideoId;
        }

        public void setGameListFeedId(String gameListFeedId) {
            this.gameListFeedId = gameListFeedId;
        }

        public void setGameLoad_EXADId(String gameLoadExadId) {
            this.gameLoadExadId = gameLoadExadId;
        }

        public void setGameEndFeedAdId(String gameEndFeedAdId) {
            this.gameEndFeedAdId = gameEndFeedAdId;
        }
    }

    /**
     * Account credentials; uid starts at 0 and both tokens at an empty string until JSON or a
     * setter replaces them.
     */
    public static final class AccountInfo {
        @SerializedName("uid")
        private long uid = 0;

        @SerializedName("token")
        private String token = "";

        @SerializedName("gameToken")
        private String gameToken = "";

        public long getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setGameToken(String gameToken) {
            this.gameToken = gameToken;
        }

        public String getGameToken() {
            return gameToken;
        }

    }

    /**
     * Width and height of a template ad, read from express_width and express_height; as primitives
     * they stay 0 when the JSON omits them.
     */
    public static final class ExpressConfig {
        @SerializedName("express_width")
        private int width;
        @SerializedName("express_height")
        private int height;

        /**
         * Getter and setter names carry the express_ prefix of the JSON keys while the fields are
         * plain width and height.
         */
        public int getExpress_height() {
            return height;
        }

        public int getExpress_width() {
            return width;
        }

        public void setExpress_height(int height) {
            this.height = height;
        }

        public void setExpress_width(int width) {
            this.width = width;
        }
    }

    /**
     * 游戏列表广告的配置：热门、最新、更多列表是否展示广告，以及更多列表中广告的间隔
     */
    public static final class GameListAd {

        /**
         * Every show flag starts true, so a list shows ads unless the config turns that list off.
         */
        @SerializedName("hot_game_list_ad_show")
        private boolean hotGameListAdShow = true;

        @SerializedName("new_game_list_ad_show")
        private boolean newGameListAdShow = true;

        @SerializedName("more_game_list_ad_show")
        private boolean moreGameListAdShow = true;

        /**
         * Defaults to 3 when the config gives no value; GameAdConfig.getMoreGameListAdInternal2()
         * returns it without bounds checks, so 0 or a negative value reaches callers unchanged.
         */
        @SerializedName("more_game_list_ad_internal")
        private int moreGameListAdInternal = 3;

        public boolean getHotGameListAdShow() {
            return hotGameListAdShow;
        }

        public int getMoreGameListAdInternal() {
            return moreGameListAdInternal;
        }

        public boolean getMoreGameListAdShow() {
            return moreGameListAdShow;
        }

        public boolean getNewGameListAdShow() {
            return newGameListAdShow;
        }

        public void setHotGameListAdShow(boolean hotGameListAdShow) {
            this.hotGameListAdShow = hotGameListAdShow;
        }

        public void setMoreGameListAdInternal(int moreGameListAdInternal) {
            this.moreGameListAdInternal = moreGameListAdInternal;
        }

        public void setMoreGameListAdShow(boolean moreGameListAdShow) {
            this.moreGameListAdShow = moreGameListAdShow;
        }

        public void setNewGameListAdShow(boolean newGameListAdShow) {
            this.newGameListAdShow = newGameListAdShow;
        }

    }
}
