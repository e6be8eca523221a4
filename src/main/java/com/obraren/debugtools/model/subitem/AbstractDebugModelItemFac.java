/*
 * Template for building debug items: initializeItem asks the subclass's createItem for a
 * DebugModelItem of the matching setting type, then attaches that same setting object to it before
 * returning it.
 */
package com.obraren.debugtools.model.subitem;

import com.obraren.debugtools.model.IDebugModelItemSetting;

/**
 * 子类的抽象工厂类
 */
public abstract class AbstractDebugModelItemFac<T extends IDebugModelItemSetting> {

    /**
     * 进行对象的实例化
     */
    public DebugModelItem initializeItem (T setting) {
        DebugModelItem<T> debugModelItem = createItem(setting);
        debugModelItem.setIDebugModelItemSetting(setting);
        return debugModelItem;
    }

    /**
     * 需要子类重写此方法，并且没有次方法无法正确实例化对应的 | 子类对象
     */
    protected abstract DebugModelItem<T> createItem (T setting);



}
