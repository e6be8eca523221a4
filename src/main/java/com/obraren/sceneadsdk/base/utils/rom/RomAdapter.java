package com.obraren.sceneadsdk.base.utils.rom;

import android.content.Context;
import android.content.Intent;

/**
 * 手机厂商适配器
 */
public interface RomAdapter {
    /**
     * 是否匹配当前机型
     */
    boolean matchRom();

    /**
     * 启动Activity
     */
    void startActivity(Context context, Intent intent);
}
