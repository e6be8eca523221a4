/*
 * Sends the same JSON request as HeaderJsonRequest, with the same header string, listeners and
 * success code, but gzip-compresses the body and marks it as compressed in the headers.
 */
package com.obraren.sceneadsdk.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.utils.GzipUtils;

import java.util.Map;

import org.json.JSONObject;

public class GzipRequest extends HeaderJsonRequest{

    public GzipRequest(int method, String url, JSONObject jsonRequest,
                       String hearderStr, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, hearderStr, listener, errorListener);
    }

    public GzipRequest(int method, String url, JSONObject jsonRequest,
                       String hearderStr, Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener, int successCode) {
        super(method, url, jsonRequest, hearderStr, listener, errorListener, successCode);
    }

    @Override
    public byte[] getBody() {
        // Compresses exactly the bytes the parent would have sent, so the JSON is serialized first
        // and compressed second.
        return GzipUtils.getGZIPBytes(super.getBody());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Added to the parent's header map rather than replacing it, so any headers the parent
        // sets still go out along with the gzip marker.
        headers.put("Content-Encoding", "gzip");
        return headers;
    }

}
