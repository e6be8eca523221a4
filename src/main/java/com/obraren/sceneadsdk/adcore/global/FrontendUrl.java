package com.obraren.sceneadsdk.adcore.global;

/**
 * 前端链接
 */
public interface FrontendUrl {

    /**
     * 通用链接
     */
    interface Common {
        /** 签到福利 */
        String SIGN_FULI = "scenead_frontend_service/common?funid=2&appid=1";
    }
}
