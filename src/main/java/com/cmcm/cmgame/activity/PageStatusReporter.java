/*
 * Turns WebView page events into WebViewLoadReport calls tagged with a scene, a game id or URL,
 * and whether the page came from the main list. Page start and page end go out through doReport
 * with status 1 and 2. Errors go out through doReportError with status 3 for received errors, 4
 * for SSL errors and 5 for HTTP errors, and only while the network is available. Each error
 * handler swallows any exception, so a failed report doesn't propagate into the WebView callback
 * that called it.
 */
package com.cmcm.cmgame.activity;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.cmcm.cmgame.report.WebViewLoadReport;
import com.cmcm.cmgame.utils.ContextHolder;
import com.cmcm.cmgame.utils.NetworkUtils;

public class PageStatusReporter {
    static void reportPageEnd(String scene, String gameId, boolean isMainList) {
        WebViewLoadReport.doReport(
            2,
            scene,
            gameId,
            isMainList);
    }

    public static void reportPageStart(String scene, String gameId, boolean isMainList) {
        WebViewLoadReport.doReport(
            1,
            scene,
            gameId,
            isMainList);
    }

    private static void reportError(
        int status,
        String scene,
        String gameId,
        String title,
        String errorCode,
        boolean isMainList) {
        // Errors seen while offline are dropped rather than reported.
        if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
            return;
        }

        WebViewLoadReport.doReportError(
            status,
            scene,
            gameId,
            title,
            errorCode,
            isMainList);
    }

    public static void onSslError(WebView view, SslError handler, String scene, boolean isMainList) {
        try {

            // The page URL is passed in the game id position, and the SSL primary error number as
            // the error code.
            reportError(
                4,
                scene,
                view.getUrl(),
                "",
                handler.getPrimaryError() + "",
                isMainList);

        } catch (Exception e) {
        }
    }

    public static void onReceivedError(WebResourceRequest request,
        WebResourceError error,
        String scene,
        boolean isMainList) {
        try {
            String errorCode = "";
            String description = "";
            // getErrorCode and getDescription need API 23, so below that both stay empty strings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                errorCode = error.getErrorCode() + "";
                description = error.getDescription().toString();
            }

            // WebResourceRequest.getUrl needs API 21, so nothing is reported below that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                reportError(
                    3,
                    scene,
                    request.getUrl().toString(),
                    description,
                    errorCode,
                    isMainList);
            }

        } catch (Exception e) {
        }
    }

    public static void onHttpError(WebResourceRequest request,
        WebResourceResponse errorResponse,
        String scene,
        boolean isMainList) {
        try {

            // Below API 21 the URL and the status code are sent as empty strings.
            reportError(
                5,
                scene,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP? request.getUrl().toString() : "",
                "",
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP? errorResponse.getStatusCode() + "" : "",
                isMainList);

        } catch (Exception e) {
        }
    }
}
