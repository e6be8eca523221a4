/*
 * Reports the stages of loading a web view page to gamemoneysdk_load_web_view. The constructor is
 * private, so rows are built only through doReport and doReportError. Each creates a fresh
 * instance, applies defaults, overwrites the passed fields and sends it. The OP_ constants give
 * the op values callers pass in.
 */
package com.cmcm.cmgame.report;

import com.cmcm.cmgame.utils.ContextHolder;

public class WebViewLoadReport extends BaseReport {
    // 开始
    public static final int OP_START = 1;
    // 成功
    public static final int OP_SUCCESS = 2;
    // 本地错误
    public static final int OP_ERROR = 3;
    // 证书错误
    public static final int OP_SSL_ERROR = 4;
    // 网络错误
    public static final int OP_HTTP_ERROR = 5;

    private WebViewLoadReport() {
        super("gamemoneysdk_load_web_view");
        // op starts at 0, outside the OP_ constants, and both static methods overwrite it.
        setOp(0);
        setErrorCode("");
        markImmediate();
        setX5(false);
        setGameName("");
        setUrl("");
        setErrorDetail("");
    }

    private WebViewLoadReport setX5(boolean x5) {
        set("x5", x5);
        return this;
    }

    private void markImmediate() {
        set("network", (byte) com.cmcm.cmgame.utils.NetworkUtils.getNetworkType(ContextHolder.getContext()));
    }

    private WebViewLoadReport setUrl(String url) {
        set("url", url);
        return this;
    }

    private WebViewLoadReport setGameName(String gamename) {
        set("game_name", gamename);
        return this;
    }

    private WebViewLoadReport setErrorDetail(String errorMsg) {
        set("error_detail", errorMsg);
        return this;
    }

    private WebViewLoadReport setOp(int op) {
        set("op", op);
        return this;
    }

    private WebViewLoadReport setErrorCode(String errorCode) {
        set("error_code", errorCode);
        return this;
    }

    /**
     * 普通上报
     */
    public static void doReport(int op, String gameName, String url, boolean x5) {
        // error_code and error_detail stay empty here, and x5 is sent as "1" or "0".
        new WebViewLoadReport().setOp(op).setGameName(gameName).setUrl(url).setX5(x5).report();
    }

    /**
     * 错误上报
     */
    public static void doReportError(int op, String gameName, String url, String errorMsg, String errorCode, boolean x5) {
        new WebViewLoadReport().setOp(op).setGameName(gameName).setUrl(url).setErrorDetail(errorMsg).setErrorCode(errorCode).setX5(x5).report();
    }
}
