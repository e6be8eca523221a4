/*
 * Process-wide singleton that holds the groups of debug entries to display. Callers empty it,
 * append DebugModel groups in order through the chained methods, then call show to open
 * DebugToolPageActivity, which can read the same list back through getDebugModels.
 */
package com.obraren.debugtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obraren.debugtools.model.DebugModel;

import java.util.ArrayList;
import java.util.List;

/**
 * DebugTool配置参数
 */
public class DebugToolManager {

    /**
     * 实例对象
     */
    private volatile static DebugToolManager instance;

    /**
     * 应用的上下文，会在当前类输入应用单例Context，从而避免外部传入的context已经在应用中被销毁，仍旧保存，导致内存泄露问题
     */
    private Context appContext;

    /**
     * debug功能展示列表
     */
    private List<DebugModel> debugModels;

    private DebugToolManager(Context context) {
        this.appContext = context.getApplicationContext();
        debugModels = new ArrayList<>();
    }

    public static DebugToolManager getInstance(Context context) {
        // Double-checked locking on the volatile field creates exactly one instance; only the
        // first caller's context is used, and later contexts are ignored.
        if (instance == null) {
            synchronized (DebugToolManager.class) {
                if (instance == null) {
                    instance = new DebugToolManager(context);
                }
            }
        }
        return instance;
    }

    public DebugToolManager appendDebugModel(DebugModel debugModel) {
        debugModels.add(debugModel);
        return this;
    }

    /**
     * 首页条目，与普通分组一起展示
     */
    public DebugToolManager appendHomeDebugModel(DebugModel debugModel) {
        return appendDebugModel(debugModel);
    }

    public DebugToolManager clear () {
        this.debugModels.clear();
        return this;
    }

    /**
     * 获取要展示的集合对象
     */
    public List<DebugModel> getDebugModels() {
        // Returns the live list, not a copy, so appends made after this call are seen by the
        // holder.
        return debugModels;
    }

    /**
     * 显示到界面
     */
    public void show () {
        Intent intent = new Intent(appContext, DebugToolPageActivity.class);
        // 非Activity的Context需要以new task的方式启动activity
        if (!(appContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        appContext.startActivity(intent);
    }
}
