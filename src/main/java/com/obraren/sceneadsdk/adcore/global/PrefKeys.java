/*
 * Gathers preference names and key strings as constants, with no logic. Each nested group from
 * Account to News pairs a NAME_COMMON name with a Keys interface. The top-level constants and
 * AppLaunch hold keys without their own name constant. The values are literals in an interface, so
 * the compiler inlines them into callers, and a changed value takes effect only after callers are
 * rebuilt. Data already stored under an old string is not found under a new one.
 */
package com.obraren.sceneadsdk.adcore.global;

/**
 * SP相关key
 */
public interface PrefKeys {

    /** 公共SPName */
    String SCENE_SDK = "scene_sdk";
    /** 记录app安装的时间 */
    String RECORD_APP_INSTALL = "scene_sdk_record_app_install_time";
    /** 记录app启动广告数据列表 */
    String APP_LAUNCH_AD_LIST = "scene_sdk_app_launch_ad_list";

    /**
     * 账户做注销和解注销相关Key
     */
    interface Account {
        /** SP名 */
        String NAME_COMMON = "scene_adk_account";

        /** key集合 */
        interface Keys {

            /** 账号是否已经注销 */
            String ACCOUNT_IS_LOGOUT = "ACCOUNT_IS_LOGOUT";
            /** 账户是否可以取消注销 */
            String ACCOUNT_IS_CAN_CANCEL_LOGOUT = "ACCOUNT_IS_CAN_CANCEL_LOGOUT";
            /** 账号注销时间 */
            String ACCOUNT_CANCEL_TIME = "ACCOUNT_CANCEL_TIME";
        }
    }

    /**
     * 神策相关数据
     */
    interface SensorsData {
        /** SP名 */
        String NAME_COMMON = "SENSORS_DATA_CONST";

        /** key集合 */
        interface Keys {

            /** APP是否首次启动 */
            String KEY_FIRST_START = "KEY_FIRST_START";
            /** 是否首次启动当天 */
            String KEY_FIRST_DAY = "KEY_FIRST_DAY";
            /** 记录activity创建的日期 */
            String KEY_RECORD_ACTIVITY_CREATE_DATE = "record_activity_create_date";
            /** 记录activity创建次数 */
            String KEY_RECORD_ACTIVITY_CREATE_TIMES = "record_activity_create_times";
            /** app_start_time */
            String KEY_APP_START_TIME = "app_start_time";
            /** 保存app切到后台的时间 */
            String KEY_APP_PAUSED_TIME = "app_paused_time";
            /** 是否已首次上传活跃次数 */
            String KEY_HAS_UPLOAD_ALIVE_TIMES_FIRST_TIME = "has_upload_alive_times_first_time";
            /** 神策上传通用属性 */
            String SUPER_PROPERTIES = "SUPER_PROPERTIES";
        }
    }

    /**
     * app权限通用
     */
    interface Permissions {
        /** SP名 */
        String NAME_COMMON = "STANDARD_PERMISSIONS";

        /** key集合 */
        interface Keys {

            /** IMEI标题 */
            String IMEI_TITLE = "IMEI_TITLE";
        }
    }

    /**
     * app运营状态
     */
    interface OperationStatus {
        /** SP名 */
        String NAME_COMMON = "APP_OPERATION_STATUS";

        /** key集合 */
        interface Keys {
            /**
             * Each value in this group repeats its constant name exactly. Renaming the constant in
             * code leaves the stored key unchanged, while editing the string moves the data to a
             * new key.
             */
            String APP_IS_OPERATION = "APP_IS_OPERATION";
            /**
             * Kept beside the content key below under the APP_OPERATION_STATUS name, and follows
             * the same name-equals-value pattern.
             */
            String APP_STOP_OPERATION_TITLE = "APP_STOP_OPERATION_TITLE";
            /**
             * Third and last key of OperationStatus; any new key here needs a string distinct from
             * these three.
             */
            String APP_STOP_OPERATION_CONTENT = "APP_STOP_OPERATION_CONTENT";
        }
    }

    /**
     * 广告记录数据
     */
    interface AdRecord {
        /** SP名 */
        String NAME_COMMON = "adrecord";

        /** key集合 */
        interface Keys {

            /** 广告展示记录 */
            String KEY_AD_SHOW = "key_ad_show";
        }
    }

    /**
     * 其他
     */
    interface ScenesdkOther {
        /** SP名 */
        String NAME_COMMON = "scenesdkother";

        /** key集合 */
        interface Keys {

            /** 锁屏样式及数据*/
            /** 是否可以显示锁屏*/
            String KEY_CAN_SHOW_LOCK_SCREEN = "adSdkCanShowLockScreen";
            /** 是否由本地设置需要显示锁屏 */
            String KEY_CAN_SHOW_LOCK_SCREEN_SET_BY_LOCAL = "key_can_show_lock_screen_set_by_local";
            /** 是否显示锁屏福利入口 */
            String KEY_CAN_SHOW_LOCK_WELFARE_ENTRANCE = "adSdkShowLockWelfareEntrance";
            /** 是否显示服务通知栏 */
            String KEY_CAN_SHOW_SERVICE_NOTIFICATION = "adSdkServiceCanShowNft";
            /** 服务通知栏内容 */
            String KEY_SERVICE_NOTIFICATION_CONTENT = "adSdkServiceNftContent";
            /** 锁屏是否展示资讯 */
            String KEY_LOCK_AD_SCREEN_SHOW_NEWS = "adSdkLockAdShowNews";
            /** 锁屏广告间隔 */
            String KEY_LOCK_AD_SCREEN_INTERVAL = "adSdkLockAdInterval";
            /** 锁屏样式 */
            String KEY_LOCK_AD_SCREEN_STYLE = "adSdkLockAdStyle";
            /**锁屏广告位类型*/
            String KEY_LOCK_AD_STYLE = "adSdkLockAdStyle";
            /**锁屏额外展示点击时间*/
            String KEY_LOCK_EXTRA_DISPLAY_CLICK_TIME = "lock_extra_display_click_time";

            /** 注册渠道信息 */
            /** 是否自然注册渠道*/
            String KEY_SOURCE_IS_NATURE_CHANNEL = "key_source_is_nature_channel";
            /** 注册激活渠道信息*/
            String KEY_SOURCE_ACTIVITY_CHANNEL = "key_source_activity_channel";

            /** 上次打开bggame的时间 */
            String KEY_LAST_OPEN_BGGAME_TIME = "last_open_bggame_time";

            /** 退出app时间提示框使用 */
            /** 上次展示退出提示框的时间*/
            String KEY_LAST_SHOW_EXIT_TIP_TIME = "last_show_exit_tip_time";

            /** 退出app下载弹框使用*/
            String KEY_QUIT_APP_DOWNLOAD_IS_DIALOG = "key_quit_app_download_is_dialog";
            /**
             * This key and the next seven, like KEY_QUIT_APP_DOWNLOAD_IS_DIALOG above, carry the
             * key_quit_app_download_ prefix and equal their lower-cased constant names, which
             * keeps each string distinct.
             */
            String KEY_QUIT_APP_DOWNLOAD_IS_OPEN = "key_quit_app_download_is_open";
            /**
             * All ScenesdkOther keys sit under the single scenesdkother name, so two constants
             * with the same string in this group address one entry.
             */
            String KEY_QUIT_APP_DOWNLOAD_COUNTER_TIME = "key_quit_app_download_counter_time";
            String KEY_QUIT_APP_DOWNLOAD_IMAGE = "key_quit_app_download_image";
            String KEY_QUIT_APP_DOWNLOAD_CURR_APP_FILENAME = "key_quit_app_download_curr_app_filename";
            /**
             * This install-time string is unique in the group and distinct from
             * KEY_APP_FIRST_LAUNCH_TIME at the end of it.
             */
            String KEY_QUIT_APP_DOWNLOAD_CURR_INSTALL_TIME = "key_quit_app_download_curr_install_time";
            String KEY_QUIT_APP_DOWNLOAD_INTERVAL_TIME = "key_quit_app_download_interval_time";
            String KEY_QUIT_APP_DOWNLOAD_TOTAL_EACH_DAY = "key_quit_app_download_total_each_day";
            /**
             * Last of the quit-download set; the Javadoc above KEY_QUIT_APP_DOWNLOAD_IS_DIALOG is
             * the only description for the set, since the lines in between have none.
             */
            String KEY_QUIT_APP_DOWNLOAD_COST_NUM = "key_quit_app_download_cost_num";

            /** 上次自动弹出每日福利金额的时间 */
            String KEY_LAST_AUTO_SHOW_DAY_REWARD_DIALOG_TIME = "last_auto_show_day_reward_dialog_time";

            /** 上次执行开屏后台广告时间 */
            String KEY_LAST_LAUNCH_BACKSTAGE_AD_TIME = "last_launch_backstage_ad_time";

            /** 上次执行开屏后台广告时间 */
            String KEY_LAST_LAUNCH_BACKSTAGE_AD_TIME2 = "last_launch_backstage_ad_time";

            /** 开屏后台广告间隔时间 */
            String KEY_LAUNCH_BACKSTAGE_AD_INTERVAL = "KEY_LAUNCH_BACKSTAGE_AD_INTERVAL";

            /** 开屏后台广告间隔时间 */
            String KEY_LAUNCH_BACKSTAGE_AD_INTERVAL2 = "KEY_LAUNCH_BACKSTAGE_AD_INTERVAL2";

            /** 开屏后台广告弹框显示的最小奖励金额  */
            String KEY_LAUNCH_BACKSTAGE_AD_MIN_TOTAL_ADD_COIN_LIMIT = "launch_backstage_ad_min_total_add_coin_limit";

            /** 今日金日报是否自动弹出 */
            String KEY_AD_GUIDE_IS_AUTO_SHOW_DIALOG = "key_ad_guide_is_auto_show_dialog";
            /** 今日金日报自动弹出时间 */
            String KEY_AD_GUIDE_AUTO_SHOW_DIALOG_TIME = "key_ad_guide_auto_show_dialog_time";
            /** 今日金日报保护时间 */
            String KEY_AD_GUIDE_PROTECT_TIME = "key_ad_guide_protect_time";
            /** 今日金日报每天限制次数 */
            String KEY_AD_GUIDE_LIMIT_NUM_BY_DAY = "key_ad_guide_limit_num_by_day";
            /** 今日金日报每天共限制弹窗次数 */
            String KEY_AD_GUIDE_LIMIT_TOTAL_NUM_BY_DAY = "key_ad_guide_limit_total_num_by_day";
            /** 今日金日报当前时间 */
            String KEY_AD_GUIDE_CURRENT_TIME = "key_ad_guide_current_time";
            /** 点击广告时间 */
            String KEY_AD_GUIDE_CLICK_AD_TIME = "key_ad_guide_click_ad_time";
            /** 首次打开应用时间 */
            String KEY_AD_GUIDE_FIRST_OPEN_APP_TIME = "key_ad_guide_first_open_app_time";

            /** 动态广告id*/
            String KEY_DYNAMIC_AD_ID = "key_dynamic_ad_id";
            /** 是否同意隐私协议 */
            String KEY_HAS_AGREE_PRIVACY = "key_has_agree_privacy";

            /** 桌面相关sp*/
            String KEY_WIDGET_INVISIBLE_SWITCH = "key_widget_invisible_switch";
            /** 桌面相关sp*/
            String KEY_WIDGET_NOT_SHOW_AGAIN = "key_widget_not_show_again";
            /**
             * Third of six widget keys whose values all equal their lower-cased constant names;
             * each preceding Javadoc covers only the field directly below it.
             */
            String KEY_WIDGET_HAS_ADD_SUCCESS = "key_widget_has_add_success";

            /** 桌面的请求配置相关sp*/
            String KEY_WIDGET_CONFIG_REQUEST_DATA  = "key_widget_config_request_data";

            /** 桌面的弹窗相关sp*/
            String KEY_WIDGET_DIALOG_SHOW_DATA = "key_widget_dialog_show_data";

            /** 桌面的引导弹窗开关sp*/
            String KEY_WIDGET_GUIDE_DIALOG_SWITCH = "key_widget_guide_dialog_switch";
            /** 动态id json*/
            String KEY_DYNAMIC_ID_JSON = "key_dynamic_id_json";
            /** cdid记录*/
            String KEY_CDID_RECORD = "key_cdid_record";
            /** 是否已展示豹趣额外奖励引导 */
            String KEY_HAD_SHOW_BQ_EXTRA_REWARD_GUIDE = "had_show_bq_extra_reward_guide";

            /** 上次豹趣游戏id */
            String KEY_LAST_BQ_PLAY_ID = "last_bq_play_id";

            /**
             * 自动弹出广告记录
             */
            String KEY_AUTO_POP_AD_TIMES = "key_auto_pop_ad_times";


            /** 外部小工具桌面按钮配置 */
            /** 桌面小工具操作次数缓存 */
            String KEY_AD_OUTSIDE_TABLE_PLAQUE_OPERATE_NUM = "key_ad_outside_table_plaque_operate_num";
            /** 桌面小工具操作时间缓存 */
            String KEY_AD_OUTSIDE_TABLE_PLAQUE_OPERATE_TIME = "key_ad_outside_table_plaque_operate_time";
            /** 桌面小工具保护时间缓存 */
            String KEY_AD_OUTSIDE_TABLE_PLAQUE_PROTECT_TIME = "key_ad_outside_table_plaque_protect_time";
            /** 桌面小工具开关缓存 */
            String KEY_AD_OUTSIDE_TABLE_PLAQUE_SWITCH = "key_ad_outside_table_plaque_switch";
            /**
             * 桌面小工具时间间隔缓存
             */
            String KEY_AD_OUTSIDE_TABLE_PLAQUE_TIME_INTERVAL = "key_ad_outside_table_plaque_time_interval";
            /** 桌面小工具限制次数 */
            String KEY_AD_OUTSIDE_TABLE_PLAQUE_LIMIT_NUM = "key_ad_outside_table_plaque_limit_num";
            /** 应用首次启动时间缓存 */
            String KEY_AD_OUTSIDE_TABLE_PLAQUE_FIRST_OPEN_APP_TIME = "key_ad_outside_table_plaque_first_open_time";
            /** 应用首次启动时间 */
            String KEY_APP_FIRST_LAUNCH_TIME = "key_app_first_launch_time";
        }
    }

    /**
     * 资讯设置
     */
    interface News {
        /** SP名 */
        String NAME_COMMON = "scene_adk_news";

        /** key集合 */
        interface Keys {

            /** 奖励进度视图偏移位置 */
            String KEY_REWARD_PROGRESS_VIEW_OFFSET_X = "key_news_reward_progress_view_offset_x";
            /**
             * Y half of the offset pair whose comment sits on the X key. Both are stored under
             * scene_adk_news with the key_news_ prefix, which the other two News keys lack.
             */
            String KEY_REWARD_PROGRESS_VIEW_OFFSET_Y = "key_news_reward_progress_view_offset_y";

            /** 上次展示小视频tab的时间 **/
            String KEY_LAST_SHOW_VIDEO_TAB_TIME = "key_last_show_video_tab_time";

            /** 是否已展示小视频触摸引导 **/
            String KEY_HAD_SHOW_VIDEO_TOUCH_GUIDE = "key_had_show_video_touch_guide";
        }
    }

    /**
     * app 启动相关
     */
    interface AppLaunch {
        /** 广告列表配置 */
        String KEY_APP_LAUNCH_AD_CONFIG = "key_app_launch_ad_config";
        /** 启动广告列表 */
        String KEY_APP_LAUNCH_AD_LIST = "key_app_launch_ad_list";
        /** 上次上传安装信息时间 */
        String KEY_LAST_UPLOAD_INSTALL_TIME = "key_last_upload_install_time";
    }
}
