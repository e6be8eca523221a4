/*
 * Maps ad placement names to id strings. Each id is a distinct digit string, but the ids are not
 * in numeric order, so a new one has to be checked against the whole list. Being Strings, ids
 * compare with equals rather than as numbers. Constant fields are inlined, so a changed value
 * reaches callers only when they are recompiled.
 */
package com.obraren.sceneadsdk.adcore.global;

/**
 * 广告位id
 */
public interface AdPosition {
    
    /** 锁屏1 */
    String LOCKER_1 = "46";
    /** 锁屏2 */
    String LOCKER_2 = "47";
    /**
     * 转盘-翻倍
     */
    String WHEEL_DOUBLE = "13";

    /**
     * 前后台切换
     */
    String BACKSTAGE = "127";
    /**
     * 关闭弹窗
     */
    String  CLOSE_DIALOG_POSITION = "14";
    /**
     * 通用弹框双倍配置位id
     */
    String GENERAL_DIALOG_DOUBLE_VIDEO = "15";
    /**
     * debug广告id
     */
    String AD_DEBUG = "17";
    /**
     * 加金币全屏样式
     */
    String AD_ADD_COIN_FULL_STYLE = "20";


    /**
     * 加金币弹窗
     */
    String AD_ADD_COIN_DIALOG = "50";

    /**
     * 通用弹框浮层
     */
    String GENERAL_DIALOG_FLOAT = "37";

    /**
     * 资讯详情页广告
     */
    String NEWS_DETAIL_BANNER = "41";

    /**
     * 资讯引导点击翻倍广告
     */
    String NEWS_GUIDE_CLICK_DOUBLE_AD = "51";

    /**
     * 豹趣游戏激励广告位
     */
    String BQ_GAME_REWARD = "203";

    /**
     * 豹趣游戏视频激励广告位
     */
    String BQ_GAME_VIDEO_REWARD = "253";

    /**
     * 豹趣游戏普通广告位
     */
    String BQ_GAME_AD = "59";

    /**
     * 金豆浮层广告
     */
    String JINDOU_FLOAT = "220";


    /**
     * These two video-news ids carry no Javadoc, so the names are their only description: draw at
     * 101 and the play page at 100.
     */
    String VIDEO_NEWS_DRAW = "101";
    String VIDEO_NEWS_PLAY_PAGE = "100";

    /** 幸运转盘-翻倍 */
    String WHEEL_AFTER_DOUBLE = "234";
    /** 幸运转盘-额外红包 */
    String WHEEL_EXTRA_REWARD = "69";
    /** 幸运转盘-红包奖励 */
    String WHEEL_RED_PACKET_REWARD = "641";
    /** 幸运转盘-PlayN */
    String WHEEL_PLAY_N = "199";
    /** 幸运转盘-PlayN广告 */
    String WHEEL_PLAY_N_AD = "153";

    /** 成语-PlayN广告 */
    String IDIOM_PLAY_N_AD = "154";

    /**资讯伪装loading广告*/
    String NEWS_FAKE_LOADING_AD = "57";

    /**
     * 成语答题-额外红包奖励广告
     */
    String IDIOM_ANSWER_EXTRA_REWARD_VIDEO = "90";

    /**
     * 成语答题页
     */
    String IDIOM_ANSWER_PAGE = "91";

    /**
     * 成语答题页-结果页-信息流
     */
    String IDIOM_ANSWER_RESULT_FEED = "87";

    /**
     * 成语答题页-结果页-插屏
     */
    String IDIOM_ANSWER_RESULT_INTERACTION = "88";

    /**
     * 成语答题页-结果页-激励视频
     */
    String IDIOM_ANSWER_RESULT_VIDEO = "89";
}
