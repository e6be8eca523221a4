/*
 * Dispatches calls from the Cocos game script to a bound Java object by reflection. bindBridge
 * stores the target object and the GL surface view, and recycle clears both. call looks up a
 * method by name that takes a JSONObject, optionally with a CompletionHandler, and invokes it.
 * Results come back as the returned string or, for callback methods, as a script run on the GL
 * thread.
 */
package com.obraren.business.cocos.bridge;

import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * Keep stops shrinking tools from renaming or removing the class, since it is reached by name.
 */
@Keep
public class CocosBridgeHandle {

    private static final String TAG = "CocosBridgeHandle";

    private static Object sCocosBridgeObj;
    private static GLSurfaceView sCocos2dxGLSurfaceView;

    /**
     * 绑定桥接接口
     */
    public static void bindBridge(Object obj, GLSurfaceView cocos2dxGLSurfaceView) {
        sCocosBridgeObj = obj;
        sCocos2dxGLSurfaceView = cocos2dxGLSurfaceView;
    }

    /**
     * 调用方法
     *
     * @param methodName 方法名字
     * @param argsJson   参数
     * @param strResId   回调的js函数名字
     * @return 返回结果
     */
    public static String call(String methodName, String argsJson, String strResId) {
        // Returns an empty string before bindBridge or after recycle.
        if (sCocosBridgeObj == null || TextUtils.isEmpty(methodName)) {
            return "";
        }
        Class cls = sCocosBridgeObj.getClass();
        try {
            boolean hasCallback = !TextUtils.isEmpty(strResId);
            // Invalid or null argsJson throws here, and the outer catch then returns an empty
            // string.
            JSONObject jsonObject = new JSONObject(argsJson);
            String returnValue = null;
            {

                Method method = null;
                boolean isHasCallBackFlag = hasCallback;
                if (hasCallback) {
                    try {
                        // getDeclaredMethod only sees methods declared on the bound object's own
                        // class, not inherited ones, and the parameter types must match exactly.
                        method = cls.getDeclaredMethod(methodName, new Class[]{JSONObject.class, CompletionHandler.class});
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When no two-argument form exists, the one-argument method is used and no
                        // callback is sent. If that lookup also fails, the outer catch returns an
                        // empty string.
                        method = cls.getDeclaredMethod(methodName, new Class[]{JSONObject.class});
                        isHasCallBackFlag = false;
                    }
                } else {
                    method = cls.getDeclaredMethod(methodName, new Class[]{JSONObject.class});
                }
                method.setAccessible(true);

                Object result = null;
                if (isHasCallBackFlag) {
                    result = method.invoke(sCocosBridgeObj, new Object[]{jsonObject, new CompletionHandler() {
                        private void sendToJs(String value, boolean isComplete) {
                            try {
                                // URLEncoder turns spaces into "+", so they are swapped for "%20";
                                // e.g. strResId "onDone" with value "a b" yields onDone('a%20b').
                                // Quote characters are percent-escaped too, so the value stays
                                // inside the single-quoted argument.
                                value = URLEncoder.encode(value == null ? "" : value, "UTF-8")
                                        .replaceAll("\\+", "%20");
                                String script=String.format("%s('%s')", strResId, value);
                                if (sCocos2dxGLSurfaceView!=null){
                                    // The script is queued onto the GL thread of the bound surface
                                    // view; with no surface view bound, it is dropped.
                                    sCocos2dxGLSurfaceView.queueEvent(() -> {
                                        services.ServiceManager.getInstance().getCocosService().cocos2dxJavascriptJavaBridgeEvalString(script);
                                        SensorsDataAutoTrackHelper.trackTabHost(script);
                                    });

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void complete(String value) {
                            sendToJs(value,true);
                        }

                        @Override
                        public void setProgressData(String value) {
                            sendToJs(value, false);
                        }

                        @Override
                        public void complete() {
                            sendToJs("",true);
                        }
                    }});
                } else {
                    result = method.invoke(sCocosBridgeObj, new Object[]{jsonObject});
                }
                // Void methods and null returns both come back as an empty string.
                if (result == null) {
                    result = "";
                }
                returnValue = result.toString();
            }

            return returnValue;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void recycle() {
        sCocosBridgeObj = null;
        sCocos2dxGLSurfaceView = null;
    }

}
