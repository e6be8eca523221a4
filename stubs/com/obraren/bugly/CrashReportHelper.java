// Stand-in for the Bugly crash-report SDK helper: the JS crash monitor it would attach to a WebView has no service to report to here.
package com.obraren.bugly;

import android.webkit.WebView;

public class CrashReportHelper {

    public static void jsCrashReport(WebView webView) {
    }
}
