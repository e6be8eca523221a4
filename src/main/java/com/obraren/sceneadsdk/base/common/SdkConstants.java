/*
 * Groups SDK-wide string constants in one interface: server base URLs, API request paths and
 * file-system paths under external storage. Interface fields are implicitly public static final,
 * so each value is fixed when its interface is initialised. The StoragePaths values are computed
 * once, at runtime, from the device's external storage directory and the app package name.
 */
package com.obraren.sceneadsdk.base.common;

import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

public interface SdkConstants {

	/**
	 * Reuses the separator from IConstants, so the storage paths below are joined with the same
	 * separator.
	 */
	String SEPARATOR = IConstants.SEPARATOR;
	/**
	 * Directory name under external storage that StoragePaths.APP_PATH uses.
	 */
	String APPNAME = "xmscenesdk";

	String START_FROM = "start_from";
	String KEY_ACTIVITY_ID = "activityId";
	String KEY_ACTIVITY_ENTRANCE = "activityEntrance";

	/**
	 * API接口域名
	 */
	interface Hosts {
		/**
		 * 正式服的域名
		 */
		String HOST = "https://host-one.example/";
		/**
		 * 正式服2
		 */
		String HOST_2 = "https://ad.host-one.example/";
		/**
		 * 商城 新的正式服
		 */
		String HOST_COMMERCE_NEW = "https://commerce.host-two.example/";
		/**
		 * 商城 新的测试服
		 */
		String HOST_COMMERCE_NEW_TEST = "http://commerce-test.host-two.example/";
		/**
		 * 新的广告API
		 */
		String HOST_COMMERCE_NEW_AD = "http://adp.host-two.example/";
		/**
		 * 新的sdk接口域名（神策，API接口，http统计数据等）
		 */
		String HOST_SDK_YINGZHONGSHARE = "https://sdk.host-two.example/";
		/**
		 * 新的神策域名
		 */
		String HOST_XMSENSORS = "https://sensors.host-two.example/";
		/**
		 * 商城射手盒子（生产服）
		 */
		String HOST_HUSAN_RELEASE = "https://game.host-two.example/";
		/**
		 * 商城射手盒子（测试服）
		 */
		String HOST_HUSAN_TEST = "https://testgame.host-three.example/";
		/**
		 * 商城的正式域名
		 */
		String HOST_COMMERCE = "http://commerce.host-one.example/";
		/**
		 * 域名
		 */
		String PRE_HOST = "http://pre.host-one.example/";
		/**
		 * 测试域名
		 */
		String TEST_HOST = "http://test.host-one.example/";
		/**
		 * 极光正式服服务
		 */
		String JPUSH = "https://commerce.host-two.example/";
		/**
		 * 极光测试服服务
		 */
		String JPUSH_TEST = "http://commerce-test.host-two.example/";
	}

	/**
	 * API接口
	 */
	interface ApiPaths {
		/**
		 * Each path in this group starts with a slash, and UPLOAD_SHENCE and UPLOAD_SHENCE_DATA
		 * hold the identical string.
		 */
		String UPLOAD_AD_TIMES = "/api/uploadAdTimes";

		/**
		 * 上报神策
		 */
		String UPLOAD_SHENCE = "/api/common/uploadShenceData";

		/**
		 * 上报神策数据
		 */
		String UPLOAD_SHENCE_DATA = "/api/common/uploadShenceData";

		/**
		 * 上报神策UserProperty数据
		 */
		String UPLOAD_SHENCE_USER_PROPERTY = "/api/common/uploadShenceUserProperty";

		/**
		 * 打开小程序
		 */
		String COIN_OPEN_APP = "/api/coinOpenApp";

		/**
		 * 微信账号恢复
		 */
		String ACCOUNT_RESTORE_ACCOUNT = "/api/account/restoreAccount";

		/**
		 * 账户是否冻结
		 */
		String ACCOUNT_CHECKSTATUS = "/api/account/checkStatus";

		/**
		 * 大转盘点击广告获取金币或视频点击获取金币
		 */
		String WHEEL_AD_CLICK_AWARD = "/api/bigWheelAdClickAward";

		/**
		 * 大转盘
		 */
		String WHEEL_HOME = "/api/turntable/index";

		/**
		 * Base turntable path that WHEEL_HOME and the other turntable paths extend;
		 * WHEEL_GET_REWARD is the only path here ending with a slash.
		 */
		String WHEEL_LOTTERY_DRAW = "/api/turntable";

		/**
		 * 获取额外红包金币的url
		 */
		String WHEEL_GET_REWARD = "/api/turntable/extConfig/";

		/**
		 * 翻倍 领取奖励
		 */
		String WHEEL_POST_COIN_DOUBLE = "/api/turntable/double";

		/**
		 * 大转盘领取红包奖励
		 */
		String WHEEL_RED_PACKET_AWARD = "/api/turntable/awardRepacket";

		/**
		 * 关闭红包配置
		 */
		String WHEEL_RED_PACKET_COUNTDOWN_CONFIG = "/api/turntable/getColseRedpackSecord";

		/**
		 * 上报错误广告数据
		 */
		String ERROR_AD = "/api/error/adError";

		String ERROR_STAT_LOAD_FAIL = "/api/error-monitor";

		/**
		 * 上传日志
		 */
		String LOG_COLLECT = "/api/sdkConfig/sendLog";

		/**
		 * 获取广告位配置
		 */
		String POSITION_CONFIG = "/api/ad/config";

		/**
		 * 获取广告位配置的的请求
		 */
		String POSITION_CONFIG_GLOBAL_CONFIG = "/api/ad/config/globalConfig";

		/**
		 * 获取广告位配置
		 */
		String POSITION_CONFIG_PRE_LOAD_LIST = "/api/ad/config/preLoadList";

		/**
		 * 获取广告位的请求
		 */
		String POSITION_CONFIG_POSLIST = "/api/ad/config/posList";

		/**
		 * 获取广告位的请求
		 */
		String POSITION_CONFIG_RULELIST = "/api/ad/config/ruleList";

		/**
		 * 获取广告位的请求
		 */
		String POSITION_CONFIG_RATE_POOL_CONFIG = "/api/ad/config/ratePoolConfig";

		/**
		 * 上传神策数据
		 */
		String UPLOAD_SHENCE_LIST = "/api/sensor/event";

		/**
		 * 数据包的使用回调
		 */
		String DATA_UPLOAD_PACKAGE = "/api/countCoinCide/insertCoinCidePackage";
		
		/**
		 * 获取数据包名
		 */
		String DATA_GET_PACKAGE = "/api/countCoinCide/getTotalPackage";
	}

	/**
	 * 文件路径
	 */
	interface StoragePaths {
		/**
		 * Evaluated once, when StoragePaths is first initialised; the later fields build on it in
		 * textual order.
		 */
		String SDCARD = Environment.getExternalStorageDirectory().getPath();
		/**
		 * Example: <sdcard> + SEPARATOR + xmscenesdk, with image_cache and app_download one level
		 * below it.
		 */
		String APP_PATH = SDCARD + SEPARATOR + APPNAME;
		String IMAGE_CACHE_PATH = APP_PATH + SEPARATOR + "image_cache";
		/**
		 * The file name starts with the host app's package name, so each app embedding the SDK
		 * gets its own log file in the shared directory.
		 */
		String LOG_TEST_FILE = APP_PATH + SEPARATOR + AppUtils.getAppPackageName() + "_log_test_file.txt";
		String DOWNLOAD_APP_PATH = APP_PATH + SEPARATOR + "app_download";
	}
}
