// Stand-in for DSBridge's DWebView: a real WebView whose page calls methods of one Java object through window._dsbridge.
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class DWebView extends WebView {

    public static final String BRIDGE_NAME = "_dsbridge";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Object jsInterface;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void setJavascriptInterface(Object object) {
        jsInterface = object;
    }

    /**
     * Runs the script on the UI thread; a "javascript:" prefix is accepted.
     */
    public void evaluateJavascript(String script) {
        final String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        Runnable run = () -> super.evaluateJavascript(js, null);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    /**
     * The page calls window._dsbridge.call(method, argsJson). A method taking (JSONObject, CompletionHandler)
     * answers later through the callback named by "_dscbstub" in the args; a method taking (JSONObject)
     * answers with its return value.
     */
    private String callJava(String methodName, String argsJson) {
        Object target = jsInterface;
        if (target == null || methodName == null) {
            return "";
        }
        try {
            JSONObject args = argsJson == null || argsJson.isEmpty() ? new JSONObject() : new JSONObject(argsJson);
            final String callback = args.optString("_dscbstub", null);
            args.remove("_dscbstub");
            Class<?> cls = target.getClass();
            Method async = findMethod(cls, methodName, JSONObject.class, CompletionHandler.class);
            Object result;
            if (async != null) {
                result = async.invoke(target, args, new CompletionHandler() {
                    @Override
                    public void complete(String retValue) {
                        reply(callback, retValue, true);
                    }

                    @Override
                    public void complete() {
                        reply(callback, "", true);
                    }

                    @Override
                    public void setProgressData(String value) {
                        reply(callback, value, false);
                    }
                });
            } else {
                Method sync = findMethod(cls, methodName, JSONObject.class);
                if (sync == null) {
                    return "";
                }
                result = sync.invoke(target, args);
            }
            return result == null ? "" : result.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private void reply(String callback, String value, boolean done) {
        if (callback == null) {
            return;
        }
        String quoted = JSONObject.quote(value == null ? "" : value);
        String script = "try{" + callback + "(" + quoted + ");" + (done ? "delete window." + callback + ";" : "") + "}catch(e){}";
        evaluateJavascript(script);
    }

    private static Method findMethod(Class<?> cls, String name, Class<?>... types) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, types);
                if (m.isAnnotationPresent(JavascriptInterface.class)) {
                    m.setAccessible(true);
                    return m;
                }
                return null;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argsJson) {
            return callJava(methodName, argsJson);
        }
    }
}
