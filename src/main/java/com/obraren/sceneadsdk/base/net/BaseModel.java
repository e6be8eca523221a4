/*
 * Base class for API response models: a success flag and a status code, which are false and 0
 * until set.
 */
package com.obraren.sceneadsdk.base.net;

/**
 * 接口返回数据实体的基类
 */
public class BaseModel {

	private boolean success;

	private int code;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
