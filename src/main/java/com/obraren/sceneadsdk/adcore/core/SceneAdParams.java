/*
 * Holds the settings an app passes to SceneAdSdk.preInit or init: the product id, debug flag,
 * per-network app ids, main activity class, reward unit text, channel, lock-screen content id, and
 * mini-game id and host. It is a plain mutable bean. Every string field stays null until it is
 * set, and only enableInnerAttribution starts with a non-default value (true). SceneAdSdk keeps
 * the instance it receives, so SceneAdSdk.isDebug and SceneAdSdk.getPrdid read these fields live.
 */
package com.obraren.sceneadsdk.adcore.core;

/**
 * 广告SDK初始化参数
 */
public class SceneAdParams {

    /**
     * 产品ID
     */
    private String prdid;

    /**
     * 是否调试模式
     */
    private boolean isDebug;

    /**
     * 穿山甲应用ID
     */
    private String csjAppId;

    /**
     * 主页面（启动广告跳转后返回）
     */
    private Class<?> mainActivityClass;

    /**
     * 奖励单位，如“金豆”
     */
    private String rewardUnit;

    /**
     * Returned unchanged by getActivityChannel, and null until set.
     */
    private String activityChannel;

    /**
     * 锁屏内容ID
     */
    private String lockScreenContentId;

    public String getLockScreenContentId() {
        return lockScreenContentId;
    }

    public void setLockScreenContentId(String lockScreenContentId) {
        this.lockScreenContentId = lockScreenContentId;
    }

    /**
     * SceneAdSdk.getPrdid returns this value, or null while SceneAdSdk holds no params.
     */
    public String getPrdid() {
        return prdid;
    }

    public void setPrdid(String prdid) {
        this.prdid = prdid;
    }

    /**
     * Read by SceneAdSdk.isDebug, which reports false when no params are stored.
     */
    public boolean isDebug() {
        return isDebug;
    }

    /**
     * The setter is named setDebug, but it writes the isDebug field that the isDebug getter
     * returns.
     */
    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public void setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
    }

    /**
     * 快手应用ID
     */
    private String kuaiShouAppId;

    public String getKuaiShouAppId() {
        return kuaiShouAppId;
    }

    public void setKuaiShouAppId(String kuaiShouAppId) {
        this.kuaiShouAppId = kuaiShouAppId;
    }

    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    /**
     * MainPageLauncher starts this class with FLAG_ACTIVITY_NEW_TASK. If it is left null, that
     * launcher declines launch_main content.
     */
    public void setMainActivityClass(Class<?> mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    public void setRewardUnit(String rewardUnit) {
        this.rewardUnit = rewardUnit;
    }

    public String getActivityChannel() {
        return activityChannel;
    }

    public void setActivityChannel(String activityChannel) {
        this.activityChannel = activityChannel;
    }

    /**
     * 是否开启SDK内部的激活归因，默认开启
     */
    private boolean enableInnerAttribution = true;

    public boolean isEnableInnerAttribution() {
        return enableInnerAttribution;
    }

    public void setEnableInnerAttribution(boolean enableInnerAttribution) {
        this.enableInnerAttribution = enableInnerAttribution;
    }

    /**
     * 豹趣小游戏的 appid 与 host
     */
    private String bQGameAppid;
    private String bQGameAppHost;

    public String getBQGameAppid() {
        return bQGameAppid;
    }

    public void setBQGameAppid(String bQGameAppid) {
        this.bQGameAppid = bQGameAppid;
    }

    public String getBQGameAppHost() {
        return bQGameAppHost;
    }

    public void setBQGameAppHost(String bQGameAppHost) {
        this.bQGameAppHost = bQGameAppHost;
    }

    /**
     * 百度应用ID
     */
    private String baiduAppId;

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public void setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
    }
}
