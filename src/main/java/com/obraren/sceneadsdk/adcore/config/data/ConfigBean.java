/*
 * SDK config data holding the current city.
 */
package com.obraren.sceneadsdk.adcore.config.data;

/**
 * SDK配置
 */
public class ConfigBean {

    /**
     * 当前城市
     */
    private String curCity;

    public String getCurCity() {
        return curCity;
    }

    public void setCurCity(String curCity) {
        this.curCity = curCity;
    }
}
