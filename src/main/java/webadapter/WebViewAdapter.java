/*
 * Sets a WebView's layer type from its URL: one containing the game path gets a hardware layer,
 * any other URL or null gets none.
 */
package webadapter;

import android.view.View;
import android.webkit.WebView;

/**
 * 按页面链接适配WebView：游戏页(idiom-cocos)用硬件层绘制，其他页面用默认绘制
 */
public class WebViewAdapter {

    private static final String GAME_PATH = "idiom-cocos/";

    private static final WebViewAdapter INSTANCE = new WebViewAdapter();

    public static WebViewAdapter getInstance() {
        return INSTANCE;
    }

    public void autoAdaptationWebView(WebView webView, String url) {
        if (webView == null) {
            return;
        }
        // contains matches anywhere in the URL, e.g. "a/idiom-cocos/index.html" matches, while
        // "a/idiom-cocos" without the slash doesn't.
        if (url != null && url.contains(GAME_PATH)) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
