package infoc;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.cm.base.infoc.base.ActivityLifecycleReporter;
import com.cm.base.infoc.base.DataParseHandler;
import com.cm.base.infoc.base.ReportClient;
import com.cm.base.infoc.bean.CommonInfo;

import java.io.InputStream;

import util.Logger;

/**
 * Entry of the infoc report client: the settings, then init, which starts ReportClient with the
 * table format, the public (common) values and its triggers.
 */
public class InfocClient {
    private static final String SDK_VERSION = "1.0.0";

    private static boolean cacheEnabled = true;
    private static String reportUrl;
    private static InputStream formatStream;
    private static CommonInfo commonInfo;

    /**
     * Whether reports that can't be sent now are kept in cache files for a later upload.
     */
    public static void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public static void setReportUrl(String url) {
        reportUrl = url;
    }

    public static String getReportUrl() {
        return reportUrl;
    }

    public static void setFormatStream(InputStream in) {
        formatStream = in;
    }

    public static void init(Application application, String publicName, ContentValues values, int productId, CommonInfo info) {
        commonInfo = info;

        DataParseHandler parser = DataParseHandler.getInstance();
        parser.publicName = publicName;
        parser.productId = productId;
        parser.commonValues = values == null ? new ContentValues() : values;
        parser.initialized = true;

        ReportClient client = ReportClient.getInstance();
        client.datInputStream = formatStream;
        client.handler = new Handler(Looper.getMainLooper());
        client.context = application;

        application.registerActivityLifecycleCallbacks(new ActivityLifecycleReporter());
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.cm.base.infoc.kinfoc.ActivityTimer");
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        application.registerReceiver(client.networkReceiver, filter);
        try {
            client.scheduleJob();
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static CommonInfo getCommonInfo() {
        return commonInfo;
    }

    /**
     * The common device fields go into every packet when init was given a CommonInfo.
     */
    public static boolean isCommonEnabled() {
        return commonInfo != null;
    }
}
