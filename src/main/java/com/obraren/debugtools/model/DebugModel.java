/*
 * A titled group of debug items built by chaining appendItem, with an optional action for its
 * title row.
 */
package com.obraren.debugtools.model;

import android.app.Activity;

import com.obraren.debugtools.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组debug条目
 */
public class DebugModel {

    private final String title;

    /**
     * Returned as is by getItems, so callers see and share this same list.
     */
    private final List<DebugModelItem> items = new ArrayList<>();

    /**
     * 首页条目点击后执行的动作，普通分组为null
     */
    private Runnable action;

    private DebugModel(String title) {
        this.title = title;
    }

    public static DebugModel newDebugModel(String title) {
        return new DebugModel(title);
    }

    /**
     * 首页条目：点击标题执行action
     */
    public static DebugModel newDebugModel(Activity activity, String title, Runnable action) {
        DebugModel debugModel = new DebugModel(title);
        debugModel.action = action;
        return debugModel;
    }

    /**
     * Returns this, so items can be chained, as in
     * newDebugModel(title).appendItem(a).appendItem(b).
     */
    public DebugModel appendItem(DebugModelItem item) {
        items.add(item);
        return this;
    }

    public String getTitle() {
        return title;
    }

    public List<DebugModelItem> getItems() {
        return items;
    }

    public Runnable getAction() {
        return action;
    }
}
