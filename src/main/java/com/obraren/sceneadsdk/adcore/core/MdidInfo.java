package com.obraren.sceneadsdk.adcore.core;

/**
 * 设备标识查询结果；数盟查询 id（cdid）在没有数盟 SDK 的构建里为空串
 */
public class MdidInfo {

    private String cdid = "";

    public String getCdid() {
        return cdid;
    }
}
