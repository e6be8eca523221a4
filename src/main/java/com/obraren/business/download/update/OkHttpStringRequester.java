/*
 * Sends the request described by a CheckEntity through a shared OkHttp client and returns the
 * response body as a string, blocking until it arrives.
 */
package com.obraren.business.download.update;

import java.util.HashMap;
import java.util.Map;

import of.CheckEntity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * okhttp 版本的请求接口
 */
public class OkHttpStringRequester extends mf.CheckWorker {
    private static OkHttpClient client = new OkHttpClient();

    @Override
    protected String request(CheckEntity request) throws Exception {

        Request.Builder builder = new Request.Builder()
                .url(request.getUrl());
        // Any method other than GET, in any letter case, is sent as a form-encoded POST.
        if ("GET".equalsIgnoreCase(request.getMethod())) {
            builder.method("GET", null);
        }else {
            FormBody.Builder body = new FormBody.Builder();
            Map<String, String> params = request.getParams();
            // A null parameter map becomes empty, which posts an empty form instead of failing.
            if (params == null) {
                params = new HashMap<>();
            }
            for (String key : params.keySet()) {
                body.add(key, params.get(key));
            }
            builder.method("POST", body.build());
        }
        okhttp3.Request req = builder.build();
        okhttp3.Response response = client.newCall(req).execute();
        return response.body().string();
    }
}
