/*
 * Adapts download callbacks to a JS bridge completion handler. Start and progress send interim
 * JSON through setProgressData, while success or error finishes the call with complete, so only
 * one of those two should arrive.
 */
package com.obraren.business.cocos.bridge_interface;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import wendu.dsbridge.CompletionHandler;

/**
 * 把下载进度与结果回传给js：进度 {"status":"progress","progress":0-100}，
 * 完成 {"status":"success","path":..}，失败 {"status":"fail","msg":..}
 */
public class HandlerCompletionListener implements mf.DownloadCallback {

    private final CompletionHandler handler;

    public HandlerCompletionListener(CompletionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDownloadStart() {
        handler.setProgressData(json("progress", "progress", 0));
    }

    @Override
    public void onDownloadComplete(File file) {
        handler.complete(json("success", "path", file.getAbsolutePath()));
    }

    @Override
    public void onDownloadProgress(long current, long total) {
        // The percentage uses integer math on longs. For example, 512 of 2048 gives 25, and a
        // total of 0 or less reports 0 instead of dividing.
        handler.setProgressData(json("progress", "progress", total > 0 ? (int) (current * 100 / total) : 0));
    }

    @Override
    public void onDownloadError(Throwable t) {
        // String.valueOf turns a null message into the text null instead of failing.
        handler.complete(json("fail", "msg", String.valueOf(t.getMessage())));
    }

    /**
     * Builds a two-field JSON string. A put failure is logged, and whatever was already added is
     * still returned.
     */
    private static String json(String status, String key, Object value) {
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
