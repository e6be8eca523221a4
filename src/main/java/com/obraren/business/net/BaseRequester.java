/*
 * Base for Volley requesters: holds the application context and an asynchronous request queue,
 * exposes the subclass URL through getRequestUrl, and cancels queued work by tag.
 */
package com.obraren.business.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.obraren.sceneadsdk.base.net.RequestQueueManager;

/**
 * 数据请求基类
 */
public abstract class BaseRequester {

    protected RequestQueue requestQueue;

    protected Context context;

    protected BaseRequester(Context context) {
        // The application context is kept instead of the argument, so a requester does not hold on
        // to an activity.
        this.context = context.getApplicationContext();
        requestQueue = RequestQueueManager.getRequeQueueRespondInAsyn(this.context);
    }

    protected abstract String getUrl();

    protected String getRequestUrl() {
        return getUrl();
    }

    public void cancelTaskByTag(Object tag) {
        if (requestQueue != null)
            requestQueue.cancelAll(tag);
    }

    public void destroy() {
        if (requestQueue != null) {
            // After destroy the queue is null, so cancelTaskByTag does nothing.
            requestQueue = null;
        }
        context = null;
    }
}
