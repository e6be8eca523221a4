/*
 * Sends the account deletion request as a Volley POST. The single instance, built lazily with the
 * application context, names the delete-user path in getUrl and passes DebugConfig.isDebug() to
 * ApiHelper. The body is ApiHelper's post data built from the context, and the reply goes to the
 * caller's listeners.
 */
package usernet;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obraren.business.net.ApiHelper;
import com.obraren.business.net.BaseRequester;
import com.obraren.business.utils.AppContextUtils;

import org.json.JSONObject;

import debugconfig.DebugConfig;

/**
 * 用户账号请求：注销（删除）当前设备的账号
 */
public class UserNetController extends BaseRequester {

    private static UserNetController instance;

    private UserNetController() {
        super(AppContextUtils.getApplicationContext());
    }

    /**
     * synchronized on the class, so two threads can't each build an instance.
     */
    public static synchronized UserNetController getInstance() {
        if (instance == null) {
            instance = new UserNetController();
        }
        return instance;
    }

    @Override
    protected String getUrl() {
        return ApiHelper.getUrl("/api/user/delete", "vipgift-account", DebugConfig.isDebug());
    }

    /**
     * 删除服务器上当前设备的账号数据
     */
    public void delUser(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject data = ApiHelper.getPostDataWithPhead(context);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getRequestUrl(), data, listener, errorListener);
        // The queue runs the request asynchronously; this returns at once and the listener or
        // errorListener receives the outcome later.
        requestQueue.add(request);
    }
}
