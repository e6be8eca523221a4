/*
 * Base for one debug row: it keeps a setting that supplies the row text, and subclasses decide
 * what a tap does.
 */
package com.obraren.debugtools.model.subitem;

import android.content.Context;

import com.obraren.debugtools.model.IDebugModelItemSetting;

/**
 * 一条debug数据
 */
public abstract class DebugModelItem<T extends IDebugModelItemSetting> {

    protected T setting;

    public void setIDebugModelItemSetting(T setting) {
        this.setting = setting;
    }

    /**
     * 行上展示的文字
     */
    public String showText() {
        // The setting must be set first; until then this call throws NullPointerException.
        return setting.showTitle();
    }

    /**
     * 点击这一行，onChanged在展示的文字变化后调用
     */
    public abstract void onClick(Context context, Runnable onChanged);
}
