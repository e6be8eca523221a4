/*
 * Extends the bridge web view for two purposes: in debug builds every script evaluation can also
 * inject an in-page debug console, and content scrolling is reported to one optional listener.
 * setOnScrollChangedCallback stores that listener, and onScrollChanged calls it after the base
 * class has handled the scroll.
 */
package com.obraren.business.view;

import android.content.Context;
import android.util.AttributeSet;

import debugconfig.DebugConfig;
import wendu.dsbridge.DWebView;

public class BaseWebView extends DWebView {

    private OnScrollChangedListener scrollChangedListener;

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public BaseWebView(Context context) {
        super(context);
    }

    @Override
    public void evaluateJavascript(String script) {
        // The caller's script always runs first; the debug injection below is an extra evaluation,
        // not a replacement.
        super.evaluateJavascript(script);
        if (DebugConfig.isDebug()) {
            // The element id check means the console script is appended to the page only once,
            // however many scripts are evaluated, and the console is only created in the load
            // handler after the script has been fetched.
            super.evaluateJavascript("if(!document.getElementById('vconsole')){var script = document.createElement('script');script.id='vconsole';script.type = \"text/javascript\";script.src = 'http://cdn.example/idiom-cocos/vconsole.min.bac6b.js';script.addEventListener('load', function (){new VConsole();}, false);document.body.appendChild(script);}");
        }
    }

    /**
     * @return the scroll change callback
     */
    public OnScrollChangedListener getOnScrollChangedCallback() {
        return scrollChangedListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        // Scrolls are ignored until a listener is set, and again after it is set to null.
        if (null != scrollChangedListener) {
            scrollChangedListener.onScroll(x, y, oldX, oldY);
        }
    }

    /**
     * Set the scroll change callback
     *
     * @param scrollChangedCallback callback notified when the contents scroll
     */
    public void setOnScrollChangedCallback(
            final OnScrollChangedListener scrollChangedCallback) {
        this.scrollChangedListener = scrollChangedCallback;
    }

    /**
     * Listen for the contents of the WebView to scroll
     */
    public interface OnScrollChangedListener {
        void onScroll(int x, int y, int oldx, int oldy);
    }

}
