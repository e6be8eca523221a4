package com.obraren.sceneadsdk.base.net;

/**
 * 所有服务名字
 */
public interface ServiceNames {

	/** 货币服务 */
	public static final String CURRENCY_SERVICE = "currency-service-api";

	/** SDK主接口 */
	public static final String MAIN_SERVICE = "scenead_core_service";

	/** SDK开放接口 */
	public static final String OPEN_SERVICE = "scenead_open_service";

	/** 活动接口 */
	public static final String ACTIVITY = "scenead_activity_service";

	/** 配置中心接口 */
	public static final String CONFIG_SERVICE = "scenead_config_service";

	/** 资讯接口 */
	public static final String NEWS_SERVICE = "scenead_news_service";

	/** 神策接口 */
	public static final String SHENCE_SERVICE = "scenead_shence_service";

	/** adp服务 */
	public static final String ADP_SERVICE = "commerce_adp_service";

	/** 通用服务 */
	public static final String COMMERCE_COMMON_SERVICE = "commerce_common_service";

	/** 内容服务 */
	public static final String COMMERCE_CONTENT_SERVICE = "commerce_content_service";

	/** 神策服务 */
	public static final String COMMERCE_SHENCE_SERVICE = "commerce_shence_service";

	/** SDK服务 */
	public static final String COMMERCE_SDK_SERVICE = "commerce_sdk_service";

	/** 账户服务 */
	public static final String ACCOUNT_SERVICE = "commerce_account_service";

	/** 数据接口 */
	public static final String COMMERCE_DATA_SERVICE = "commerce_data_service";

	/** 分布式服务 */
	public static final String COMMERCE_DISTRIBUTED_SERVICE = "commerce_distributed_service";

	/** 支付服务 */
	public static final String COMMERCE_PAY_SERVICE = "commerce_pay_service";

	/** 开放服务 */
	public static final String COMMERCE_OPEN_SERVICE = "commerce_open_service";

	/** 金币服务 */
	public static final String COMMERCE_COIN_SERVICE = "commerce_coin_service";

	/** 归因服务 */
	public static final String COMMERCE_ATTRIBUTION_SERVICE = "commerce_attribution_service";
}
