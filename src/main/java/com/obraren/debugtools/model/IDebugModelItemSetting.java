package com.obraren.debugtools.model;

/**
 * 每一条数据的设置
 */
public interface IDebugModelItemSetting {

    /**
     * 条目展示的标题
     */
    String showTitle();
}
