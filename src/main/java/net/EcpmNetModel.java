/*
 * Reports the eCPM of a shown splash ad to the vipgift account service. A single instance is
 * created lazily under a lock and built on the application context. Each upload takes the common
 * request data, adds the ecpm value and queues a POST.
 */
package net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.business.net.ApiHelper;
import com.obraren.business.net.BaseRequester;
import com.obraren.business.utils.AppContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import debugconfig.DebugConfig;

/**
 * 广告ecpm上报：开屏广告展示时的ecpm
 */
public class EcpmNetModel extends BaseRequester {

    private static EcpmNetModel instance;

    private EcpmNetModel() {
        // The application context is used, so the long-lived instance holds no activity.
        super(AppContextUtils.getApplicationContext());
    }

    public static synchronized EcpmNetModel getInstance() {
        if (instance == null) {
            instance = new EcpmNetModel();
        }
        return instance;
    }

    @Override
    protected String getUrl() {
        return ApiHelper.getUrl("/api/ecpm/splashScreen", "vipgift-account", DebugConfig.isDebug());
    }

    /**
     * 上报开屏广告的ecpm，监听可为null
     */
    public void uploadSplashScreenEcpm(double ecpm, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws JSONException {
        JSONObject data = ApiHelper.getPostDataWithPhead(context);
        // org.json rejects NaN and infinite doubles, so such an ecpm throws JSONException and
        // nothing is queued.
        data.put("ecpm", ecpm);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getRequestUrl(), data, listener, errorListener);
        requestQueue.add(request);
    }
}
