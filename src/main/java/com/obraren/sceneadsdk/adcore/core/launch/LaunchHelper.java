/*
 * Dispatches a launch request given as a JSON string. If the page-launch interceptor holds a
 * request back, the request is wrapped in a Runnable and kept in INTERCEPTED, and that Runnable
 * calls launch again when run. The two inject methods copy back-route, type and url values into an
 * Intent.
 */
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obraren.business.utils.AppConfigManager;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import intercept.LaunchInterceptor;

import org.json.JSONObject;

public class LaunchHelper {

    /**
     * Null when the class or its method cannot be found, in which case launch skips that step.
     */
    private static Method handleDoLaunch2Method;
    private static Method handleDoLaunchContentMethod;

    private static final List<Runnable> INTERCEPTED = new ArrayList<>();

    static {
        // 初始化
        try {
            Class<?> clazz = Class.forName("com.obraren.sceneadsdk.adcore.core.launch.HandleDoLaunch2");
            // The method must be public and static with a (Context, String) signature and return a
            // boolean, because it is invoked with a null receiver and its result is cast to
            // boolean.
            handleDoLaunch2Method = clazz.getMethod("launch", Context.class, String.class);
        }catch (Exception ignore){}

        try {
            Class<?> clazz = Class.forName("com.obraren.sceneadsdk.adcore.core.launch.HandleDoLaunchContent");
            handleDoLaunchContentMethod = clazz.getMethod("launch", Context.class, String.class);
        }catch (Exception ignore){}
    }

    public static void injectBackRouteIntoIntent(Intent intent, JSONObject paramJson){
        if(intent != null && paramJson != null){
            // optString supplies a default when back_route is absent, so the extra is written
            // whenever both arguments are non-null.
            intent.putExtra(LaunchKeys.KEY_BACK_ROUTE, paramJson.optString(LaunchKeys.KEY_BACK_ROUTE));
        }
    }

    public static void injectLaunchTypeToIntent(Intent intent, String type, String url){
        // Without a type nothing is written, not even the url.
        if(intent != null && !TextUtils.isEmpty(type)){
            intent.putExtra("type", type);

            if(!TextUtils.isEmpty(url)){
                intent.putExtra("url", url);
            }
        }
    }

    /**
     * Order of work: the registered launch interceptor, then tracking setup from the param object,
     * then HandleDoLaunch2, then HandleDoLaunchContent, then LaunchChain. Each later handler runs
     * only if no earlier one returned true.
     */
    public static void launch(Context context, String content) {
        // 先问注册的拦截器（广告闪屏页期间排队，页面结束后重放）；拦截器只弱引用排队的启动，由这里持有到重放
        LaunchInterceptor<Runnable> interceptor = AppConfigManager.getInstance().getAdSdkPageLaunchChecker();
        if (interceptor != null) {
            Runnable replay = new Runnable() {
                @Override
                public void run() {
                    // Removing itself first keeps the list to launches still waiting, even if the
                    // relaunch is intercepted again.
                    INTERCEPTED.remove(this);
                    launch(context, content);
                }
            };
            if (interceptor.interceptRun(replay)) {
                INTERCEPTED.add(replay);
                return;
            }
        }

        // ------------- 埋点数据收集，初始化数据 start ----------------
        try {
            // Malformed content throws here; the catch skips only this tracking block, and the
            // handlers below still run.
            JSONObject jsonObject = new JSONObject(content);
            JSONObject params = jsonObject.optJSONObject("param");
            if(params != null) {
                // 初始化启动来源
                final String startFrom = params.optString("start_from");
                if(!TextUtils.isEmpty(startFrom)) {
                    // A missing or empty start_from keeps whatever value was set before.
                    SceneAdSdk.setStartFrom(startFrom);
                }

                // 记录页面进入来源
                com.obraren.sceneadsdk.statistics.StatisticsManager.recordPageEnterFrom(params.optString("sa_page_enter"));

                // 启动主页
                if(params.optBoolean("launchMain", false) && SceneAdSdk.getParams() != null
                        && SceneAdSdk.getParams().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, SceneAdSdk.getParams().getMainActivityClass());
                    // Required when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        } catch (Exception ignore) {}
        // ------------- 埋点数据收集，初始化数据 end ----------------

        boolean launchSucceed = false;
        try {
            if (handleDoLaunch2Method != null) {
                // Any exception, including one thrown by the target, leaves launchSucceed false so
                // the next handler gets its turn.
                launchSucceed = (boolean)handleDoLaunch2Method.invoke(null, context, content);
            }
        }catch (Exception ignore){}
        try {
            if(!launchSucceed && handleDoLaunchContentMethod != null){
                launchSucceed = (boolean)handleDoLaunchContentMethod.invoke(null, context, content);
            }
        }catch (Exception ignore){}

        if (!launchSucceed){
            // LaunchChain's result is ignored.
            LaunchChain.launch(context, content);
        }
    }
}
