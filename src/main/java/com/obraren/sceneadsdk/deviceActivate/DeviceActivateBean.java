package com.obraren.sceneadsdk.deviceActivate;

/**
 * 设备激活归因结果：code 200 成功，-1 无网络，-2 已退出登录，500 重试后仍失败
 */
public class DeviceActivateBean {

	public int code;

	/**
	 * 媒体激活渠道
	 */
	public String activityChannel;

	/**
	 * 是否自然量
	 */
	public boolean isNatureChannel;

	/**
	 * 审核状态
	 */
	public int status;
}
