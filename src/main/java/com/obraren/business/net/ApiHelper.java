/*
 * Builds the common header ("phead") JSON, request envelopes and request URLs for the app's server
 * calls. Hosts come from getHost, getHostVipGift, getPushHost or getCallshowUrl, with
 * isUserHandler choosing the ServerAddressManager test address over production constants and also
 * setting the shandle value. The getUrl variants append handle, shandle and an rd timestamp. The
 * header mixes device, app version, channel and account data with debug overrides from getPversion
 * and getPhoneId, and ends with a deviceno digest tied to its own timestamp.
 */
package com.obraren.business.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.base.orderjson.OrderJsonObject;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.device.MD5Utils;
import com.obraren.business.router.account.IAccountService;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.PhoneUtils;
import com.obraren.sceneadsdk.debug.DebugProperties;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.encode.AESUtils;

import org.json.JSONException;
import org.json.JSONObject;

import channel.ChannelUtils;
import constants.GlobalConsts;
import debugconfig.DebugConfig;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;
import font.FontScaleManager;
import services.ServiceManager;

public class ApiHelper {


    /**
     * 获取登录类型
     */
    public static int getLoginType(Context context) {
        return -1;
    }

    /**
     * 获取token
     */
    public static String getAccessToken() {
        // Looks up the account service by router path; when no provider is returned, the result is
        // null.
        IAccountService accountService = (IAccountService) ARouter.getInstance().build("/account/provider/AccountServiceImp").navigation();
        if (accountService != null) {
            return accountService.getAccessToken();
        }
        return null;
    }

    /**
     * 获取手机号
     */
    public static String getPhoneNum(Context context) {
        IAccountService accountService = (IAccountService) ARouter.getInstance().build("/account/provider/AccountServiceImp").navigation();
        return null;
    }

    /**
     * 获取用户创建时间
     */
    public static String getCreateTime(Context context) {
        IAccountService accountService = (IAccountService) ARouter.getInstance().build("/account/provider/AccountServiceImp").navigation();
        return null;
    }

    /**
     * 更新封装的url,自动在末尾添加 &rd=timestamp参数
     *
     * @param url 没有做rd的url
     * @return 最终的url
     */
    public static String getUrlWithTimeStamp(String url) {
        // A null url is returned as is, and a url already containing "&rd=" is left unchanged, so
        // repeated calls do not stack timestamps. The separator is always "&", so the url must
        // already carry a query: "h/p?a=1" becomes "h/p?a=1&rd=" plus the current milliseconds.
        if (url == null || url.contains("&rd=")) {
            return url;
        }
        return url + "&rd=" + System.currentTimeMillis();
    }

    /**
     * 获取调用者用户信息
     *
     * @return 用户信息
     */
    public static JSONObject getPostDataWithPhead(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phead", getPheadJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject getParamJsonObject(JSONObject data, boolean regularSend) {
        JSONObject result = new JSONObject();
        try {
            // Produces {"handle":0,"shandle":0 or 1,"data":data}; shandle is 0 when regularSend is
            // true and 1 otherwise.
            result.put("handle", 0);
            result.put("shandle", regularSend ? 0 : 1);
            result.put("data", data);
            // data is replaced only after all three puts succeed, so on an exception the caller
            // gets the original, unwrapped object back.
            data = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static OrderJsonObject getParamOrderlyJsonObject(OrderJsonObject data, boolean regularSend) {
        OrderJsonObject result = new OrderJsonObject();
        try {
            result.put("handle", 0);
            result.put("shandle", regularSend ? 0 : 1);
            // Same envelope and fallback as getParamJsonObject, built on OrderJsonObject.
            result.put("data", data);
            data = result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 用户信息
     */
    public static JSONObject getPheadJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        // A null context yields an empty object. An exception from any lookup stops the filling,
        // but fields already put stay, so a partial header is returned instead of an error.
        if (context != null) {
            try {
                jsonObject.put("pversion", getPversion());
                jsonObject.put("phoneid", "");
                jsonObject.put("phone", Build.MODEL);
                jsonObject.put("imei", "");
                jsonObject.put("cversion", AppUtils.getAppVersionCode(context, context.getPackageName()));
                jsonObject.put("cversionname", AppUtils.getAppVersionName(context, context.getPackageName()));
                jsonObject.put("channel", ChannelUtils.getChannel(context));
                jsonObject.put("activityChannel", ServiceManager.getInstance().getAccountProvider().getActivityChannelLocal());
                jsonObject.put("lang", PhoneUtils.getLanguage(context));
                jsonObject.put("sdk", Build.VERSION.SDK_INT);
                jsonObject.put("imsi", PhoneUtils.getSimOperator(context));
                jsonObject.put("sys", Build.VERSION.RELEASE);
                jsonObject.put("lng", -1);
                jsonObject.put("lat", -1);
                jsonObject.put("cityid", -1);
                jsonObject.put("gcityid", -1);
                jsonObject.put("platform", "android");
                jsonObject.put("prdid", GlobalConsts.PRODUCT_ID);
                jsonObject.put("time_zone", PhoneUtils.getCurrentTimeZone());
                jsonObject.put("timezoneid", PhoneUtils.getCurrentTimeZoneID());
                jsonObject.put("dpi", DeviceUtils.getDisplay(context));
                // signatureD is the AES-encrypted id from getPhoneId, the same id that feeds the
                // deviceno digest below.
                jsonObject.put("signatureD", AESUtils.encrypt(getPhoneId(context)));
                jsonObject.put("shumeng_query_id", SceneAdSdk.getMdidInfo().getCdid());
                jsonObject.put("eight_user_type", AppConfigManager.getInstance().getEightUserType());
                if (getCreateTime(context) != null) { //获取用户创建时间，如果有值传递
                    jsonObject.put("user_create_time", getCreateTime(context));
                }
                if (getPhoneNum(context) != null) { //获取手机号，如果有值传递
                    jsonObject.put("phone_number", getPhoneNum(context));
                }
                // Android's JSONObject.put removes the key for a null value, so access_token is
                // left out when no account service or token is available.
                jsonObject.put("access_token", getAccessToken());
                jsonObject.put("net", DeviceUtils.buildNetworkState(context));
                jsonObject.put("vendor", Build.MANUFACTURER);
                jsonObject.put("ua", DeviceUtils.getUserAgent(context));
                jsonObject.put("oaid", AppConfigManager.getInstance().getOAID());
                // The font scale is read from the application context's resources, not from the
                // passed context.
                jsonObject.put("font_scale", FontScaleManager.getInstance().getTargetFontAdaptation(AppContextUtils.getApplicationContext().getResources()));
                long timestamp = System.currentTimeMillis();
                jsonObject.put("timestamp", timestamp);
                // This must use the same timestamp as the "timestamp" field. With prdid 12,
                // phoneid "ab" and timestamp 1000, the MD5 input is
                // "prdid=12&phoneid=ab&timestamp=1000&key=" followed by the key, and the digest is
                // sent in lowercase.
                String str = "prdid=" + GlobalConsts.PRODUCT_ID + "&phoneid=" + getPhoneId(context)
                        + "&timestamp=" + timestamp + "&key=YOUR_DEVICE_NO_KEY";
                String deviceNo = MD5Utils.MD5Encode(str).toLowerCase();
                jsonObject.put("deviceno", deviceNo);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * 来电秀数据，带phead和timestamp
     */
    public static JSONObject getCallshowDataWithPhead(Context context){
        // Wraps getCallshowPheadJson as "phead" and adds a top-level timestamp; if a put fails,
        // one or both keys may be missing.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phead", getCallshowPheadJson(context));
            jsonObject.put("timestamp",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject getCallshowPheadJson(Context context){
        // A smaller header for call-show requests. It adds brand and an AES-encrypted IMEI as
        // signatureI, shares signatureD, oaid and product fields with getPheadJson, and carries no
        // token, network or location fields. Null context and failures behave as in getPheadJson.
        JSONObject jsonObject = new JSONObject();
        if (context != null) {
            try {
                jsonObject.put("phone", Build.MODEL);
                jsonObject.put("brand",Build.BRAND);
                jsonObject.put("channel", ChannelUtils.getChannel(context));
                jsonObject.put("phoneid", "");
                jsonObject.put("prdid", GlobalConsts.PRODUCT_ID);
                jsonObject.put("platform", "android");
                jsonObject.put("sys", Build.VERSION.RELEASE);
                jsonObject.put("cversion", AppUtils.getAppVersionCode(context, context.getPackageName()));
                jsonObject.put("cversionname", AppUtils.getAppVersionName(context, context.getPackageName()));
                jsonObject.put("oaid",AppConfigManager.getInstance().getOAID());
                jsonObject.put("imei", "");
                jsonObject.put("signatureI",AESUtils.encrypt(PhoneUtils.getIMEI(context)));
                jsonObject.put("signatureD", AESUtils.encrypt(getPhoneId(context)));
                jsonObject.put("shumeng_query_id", SceneAdSdk.getMdidInfo().getCdid());
                jsonObject.put("eight_user_type", AppConfigManager.getInstance().getEightUserType());

            }catch (JSONException e){
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return  jsonObject;
    }

    public static int getPversion() {
        // Debug builds take the protocol version stored in AppConfigManager; release builds always
        // send GlobalConsts.PVERSON.
        if (DebugConfig.isDebug()) {
            return AppConfigManager.getInstance().getDebugPversion();
        } else {
            return GlobalConsts.PVERSON;
        }
    }

    /**
     * 获取设备id
     *
     * @return 开发者模式下有限使用自设备号
     */
    public static String getPhoneId(Context context) {
        // In debug builds a non-empty EDIT_DEVICE_NUMBER debug property replaces the device id. An
        // empty or missing one falls back to the Android id, the only source in release builds.
        if (DebugConfig.isDebug()) {
            String deviceNumber = DebugProperties.getInstance().getProperties("EDIT_DEVICE_NUMBER", null);
            if (!TextUtils.isEmpty(deviceNumber)) {
                return deviceNumber;
            }
        }
        return PhoneUtils.getAndroidId(context);
    }


    public static String getUrlVipGift(int funId, String actionMethodUrl, boolean isUserHandler) {
        String url = getUrl(funId, actionMethodUrl, getHostVipGift(isUserHandler), isUserHandler);

        return url;
    }

    public static String getUrl(int funId, String actionMethodUrl, boolean isUserHandler) {
        String url = getUrl(funId, actionMethodUrl, getHost(isUserHandler), isUserHandler);

        return url;
    }

    public static String getUrl(int funId, String actionMethodUrl, String host, boolean isUserHandler) {
        return host + actionMethodUrl + "/common?funid=" + funId + "&shandle=" + (isUserHandler ? 0 : 1) + "&handle=0" + "&rd=" + System.currentTimeMillis();
    }

    /**
     * 将Url编码为携带handle和shandle的Url的方法
     *
     * @param middle      中间路径
     * @param methodPath  方法名
     * @param isUserHandler 手动请求
     * 中间表示开发者模式更改时所需的路径  非全路径
     * @return 新的路径
     */
    public static String getUrl(String middle, String methodPath, boolean isUserHandler) {
        return getUrl(getHost(isUserHandler), middle, methodPath, isUserHandler);
    }

    /**
     * 拼接带handle和shandle参数的路径
     */
    public static String getUrl(String host, String middle, String methodPath, boolean isUserHandler) {
        // methodPath is placed before middle, whatever the parameter order: host "H/", middle
        // "/list" and methodPath "svc" give "H/svc/list?shandle=...". Unlike the funId form, there
        // is no "/common" segment.
        return host + methodPath + middle + "?shandle=" + (isUserHandler ? 0 : 1) + "&handle=" + 0 + "&rd=" + System.currentTimeMillis();
    }

    public static String getJspUrl(int funId, String middle) {
        // The host is chosen by the debug flag rather than a caller argument, and the query
        // carries ispage=2 instead of shandle and handle.
        String url = getHost(DebugConfig.isDebug()) + middle + "/common?funid=" + funId + "&ispage=" + 2 + "&rd=" + System.currentTimeMillis();
        return url;
    }

    /**
     * 获取host
     */
    public static String getHost(boolean isUserHandler) {
        // true selects the test address set in ServerAddressManager, falling back to the debug
        // constant when it is empty; false always returns the production address.
        if (isUserHandler) {
            String url = ServerAddressManager.getInstance().getTestNetAddress();
            if (!url.isEmpty()) {
                return url;
            }
            return GlobalConsts.NORMAL_DATA_SERVER_ADDRESS_DEBUG;
        } else {
            return GlobalConsts.NORMAL_DATA_SERVER_ADDRESS;
        }
    }

    /**
     * 获取host 忽略Dev
     */
    public static String getHostIgnoreDev(boolean isUserHandler) {
        if (isUserHandler) {
            String url = ServerAddressManager.getInstance().getTestNetAddress();
            // Only this exact dev gift address is swapped for the test game address. An empty test
            // address, or false, gives the production address.
            if ("http://dev.gift.example/".equals(url)) {
                url = "https://testgame.play.example/";
            }
            if (!url.isEmpty()) {
                return url;
            }
        }
        return GlobalConsts.NORMAL_DATA_SERVER_ADDRESS;
    }

    public static String getHostVipGift(boolean isUserHandler) {
        if (isUserHandler) {
            String property = ServerAddressManager.getInstance().getTestNetAddress();
            if (!property.isEmpty()) {
                // Substrings are tested in the order dev, test, pre, so an address containing both
                // "dev" and "test" maps to the dev gift host. Any other address, an empty one, or
                // false gives the VIP gift production constant.
                if (property.contains("dev")) {
                    return "http://dev.gift.example/";
                } else if (property.contains("test")) {
                    return "http://test.gift.example/";
                }else if (property.contains("pre")) {
                    return "https://pre.gift.example/";
                }
                return GlobalConsts.NORMAL_DATA_SERVER_ADDRESS_VIPGIFT;
            }
            return GlobalConsts.NORMAL_DATA_SERVER_ADDRESS_VIPGIFT;
        } else {
            return GlobalConsts.NORMAL_DATA_SERVER_ADDRESS_VIPGIFT;
        }
    }

    public static boolean isTestServerAddress(){
        String host = getHost(DebugConfig.isDebug());
        // The host chosen by the debug flag is compared as a whole string, including scheme and
        // trailing slash; the two checks below work the same way.
        if (host.equals("https://testgame.play.example/")){
            return true;
        }
        return false;
    }

    public static boolean isDevServerAddress(){
        String host = getHost(DebugConfig.isDebug());
        if (host.equals("http://dev.gift.example/")){
            return true;
        }
        return false;
    }

    public static boolean isPreServerAddress(){
        String host = getHost(DebugConfig.isDebug());
        if (host.equals("http://pregame.play.example/")){
            return true;
        }
        return false;
    }

    public static String getPushHost(boolean isUserHandler) {
        // The argument is ignored; push requests always use this fixed host.
        return "https://push.app.example/";
    }

    public static String getPushUrl(int funId, String middle, boolean isUserHandler) {
        String url = getUrl(funId, middle, getPushHost(isUserHandler), isUserHandler);

        return url;
    }

    public static String getCallshowUrl(String middle, boolean isUserHandler) {
        String domain = "https://www.callshow.example";
        if (isUserHandler) {
            // The flag swaps the production domain for the http media domain; middle is appended
            // directly, so it should start with "/".
            domain = "http://media.callshow.example";
        }
        return domain + middle ;
    }

    /**
     * 在路径前加上host
     *
     * @param url 不带host的路径
     */
    public static String composeFullUrl(String url, boolean isUserHandler) {
        // Uses getHost, so the flag picks test or production; url is appended with no separator.
        return getHost(isUserHandler) + url;
    }

}
