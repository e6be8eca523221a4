package com.obraren.sceneadsdk.deviceActivate;

/**
 * 自然量预判结果：code 200 成功，-1 无网络，-2 已退出登录，500 重试后仍失败
 */
public class PrejudgeNatureBean {

	public int code;

	public String activityChannel;

	public boolean isNatureChannel;

	/**
	 * 是否可以直接走同意隐私协议之后的流程
	 */
	public boolean doAfterAgreed;
}
