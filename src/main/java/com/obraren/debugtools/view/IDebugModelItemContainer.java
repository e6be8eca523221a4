/*
 * Contract for anything that takes DebugModelItem objects of type T, one per call.
 */
package com.obraren.debugtools.view;

import com.obraren.debugtools.model.subitem.DebugModelItem;

/**
 * 添加一条DebugModelItem
 */
public interface IDebugModelItemContainer<T extends DebugModelItem> {

    void addDebugModelItem (T item);
}
