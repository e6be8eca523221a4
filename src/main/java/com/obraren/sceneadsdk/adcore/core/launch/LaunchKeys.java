/*
 * Holds string constants for launch requests. LaunchHelper uses KEY_BACK_ROUTE both as the JSON
 * field it reads and as the Intent extra it writes, so the two names are identical. LaunchType
 * lists type values and LaunchMode lists mode values.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

public interface LaunchKeys {

    /**
     * 打开来源
     */
    String KEY_OPEN_FROM = "open_from";

    /**
     * 返回的路由
     */
    String KEY_BACK_ROUTE = "back_route";

    /**
     * 跳转类型
     */
    interface LaunchType {
        //外界跳转链接
        String EXTERNAL_AD = "external";
        /**
         * Values mix camel case, snake case and single words, so each must be copied exactly
         * rather than derived from the constant name.
         */
        String OWNER_JUMP_PROTOCOL = "ownerJumpProtocol";

        //WEBVIEW 跳转链接
        String WEBVIEW = "webview";
        //文章跳转
        String NEWS = "news";
        String LUCK_REVERSAL = "luckReversal";
        //小视频跳转
        String VIDEO = "video";
        //小说跳转
        String NOVEL = "novel";
        //签到跳转
        String SIGN = "scenesdk_sign";
        //福利跳转
        String SIGN_FULI = "sign_fuli";
        //微信小程序链接
        String MINI_PROGRAM = "miniprogram";
        //微信小程序分享
        String SHARE_MINIPROGRAM = "share_miniprogram";
        String COMMONAD_DOWNLOAD = "commonad_download";
        //幸运大转盘
        String WHEEL = "wheel";
        //赚钱任务
        String WALL = "wall";
        //兑换记录
        String EXCHANGE = "exchange";
        //提现页面
        String WITHDRAW = "withdraw";
        //Tuia信息流
        String TUIA = "tuia";
        //通用广告dialog弹框
        String GENERAL_DIALOG = "generalDialog";
        //JDD首次弹框
        String JDD_FIRST_DIALOG = "jddFirstDialog";
        //新用户弹框
        String ZJTX_NEW_USER_DIALOG = "zjtxNewUserDialog";
        //签到弹框
        String SINGIN_DIALOG = "signInDialog";
        //签到弹框
        String QZX_SIGN_IN_DIALOG = "qzxSignInDialog";
        //锁屏设置
        String LOCKER_SETTING = "lockerSetting";
        /**
         * The three game types use different separators: none here, and underscores in the next
         * two.
         */
        String BQ_GAME = "bqgame";
        String CSJ_GAME = "csj_game";
        String PIPI_GAME = "pipi_game";
        //成语答题
        String IDIOM_ANSWER = "idiom_answer";
        //启动主页
        String LAUNCH_MAIN = "launch_main";
    }

    /**
     * 打开方式
     */
    interface LaunchMode {
        /**
         * The only mode value declared.
         */
        String PUSH = "push";
    }

}
