/*
 * Fetches text from a URL and caches each successful response per URL in memory with its arrival
 * time. getConfig serves a cached copy when it is younger than the caller's cacheMS and not empty;
 * otherwise it queues a Volley request. Success and failure both reach the caller on the UI thread
 * through dispatchSuccess or dispatchFail, which skip a null callback. Failures are not cached, so
 * an older entry stays until a new success overwrites it.
 */
package com.obraren.sceneadsdk.adcore.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetRequestListener;
import com.obraren.sceneadsdk.base.net.RequestQueueManager;
import com.obraren.sceneadsdk.base.net.Utf8StringRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import thread.ThreadUtils;

/**
 * 远程配置加载器，自带缓存能力，在缓存的有效期内会使用缓存的数据
 */
public class RemoteConfigLoader {

    private volatile static RemoteConfigLoader instance;
    private Context appContext;
    /**
     * Keyed by the exact URL string. The map is concurrent because Volley response callbacks and
     * callers may touch it from different threads.
     */
    private Map<String, CacheEntry> cache = new ConcurrentHashMap<>();

    private RemoteConfigLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static RemoteConfigLoader getsIns(Context context) {
        if (instance == null) {
            synchronized (RemoteConfigLoader.class) {
                if (instance == null) {
                    instance = new RemoteConfigLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取配置
     * @param url 请求的url
     * @param cacheMS 缓存有效期，单位毫秒
     * @param callback 回调
     */
    public void getConfig(final String url, long cacheMS, final NetRequestListener<String> callback) {
        if (TextUtils.isEmpty(url)) {
            dispatchFail(callback, "url is null");
            return;
        }
        //优先从缓存中拿数据
        CacheEntry entry = this.cache.get(url);
        if (entry != null) {
            // Example: content cached at 1000 ms and read at 1500 ms with cacheMS 1000 gives age
            // 500, which is under 1000, so the cache is used. A cacheMS of zero or less always
            // goes to the network.
            long age = System.currentTimeMillis() - entry.timestamp;
            if (age < cacheMS && !TextUtils.isEmpty(entry.content)) {//age小于有效期
                //缓存中的数据直接返回
                dispatchSuccess(callback, entry.content);
                return;
            }
        }
        //请求网络
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dispatchSuccess(callback, response);
                //请求连接将返回结果写到缓存中
                cache.put(url, new CacheEntry(System.currentTimeMillis(), response));
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dispatchFail(callback, error.getMessage());
            }
        };
        // Every request is a fresh network call. Two getConfig calls for the same stale URL both
        // go out, and the later response overwrites the cache entry.
        Utf8StringRequest request = new Utf8StringRequest(0, url, listener, errorListener);
        RequestQueueManager.getRequestQueue(appContext).add(request);
    }

    private void dispatchSuccess(final NetRequestListener<String> callback, final String content) {
        if (callback != null) {
            // Posting to the UI thread means even a cache hit reaches the callback asynchronously,
            // after getConfig has returned.
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(content);
                }
            });
        }
    }

    private void dispatchFail(final NetRequestListener<String> callback, final String message) {
        if (callback != null) {
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(message);
                }
            });
        }
    }

    /**
     * Pairs a response body with the System.currentTimeMillis() value at which it was stored.
     */
    private static final class CacheEntry {
        long timestamp;
        String content;

        CacheEntry(long timestamp, String content) {
            this.timestamp = timestamp;
            this.content = content;
        }
    }
}
