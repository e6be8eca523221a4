package com.obraren.business.router.account;

/**
 * 验证结果回调
 */
public interface VerifyResultCallback {

    /**
     * 描述验证结果
     *
     * @param code 结果码
     * @param msg  描述
     */
    void describeVerifyResult(int code, String msg);
}
