/*
 * Loads a web page into a pull-to-refresh web view and uses `BaseWebInterface` to request two ad
 * views with fixed sizes and positions. Both are shown ten seconds later. The activity passes
 * itself as the interface's `WebContainer` and host. Through that role it supplies the feed ad
 * container and the web view's screen location, while the remaining container callbacks do
 * nothing.
 */
package com.obraren.main.debug;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.obraren.business.activity.BaseTitleBarActivity;
import com.obraren.business.activity.TitleBarOptions;
import com.obraren.business.view.CommonPullToRefreshWebView;
import com.obraren.business.view.FeedAdContainerView;
import com.obraren.business.web.BaseWebInterface;
import com.obraren.business.web.WebContainer;
import com.obraren.main.R;

import org.json.JSONException;
import org.json.JSONObject;

import thread.ThreadUtils;
import wendu.dsbridge.DWebView;

/**
 * Debug screen that loads two ad views over a web page through BaseWebInterface. Most
 * WebContainer methods are deliberately left as no-ops or return null.
 */
public class DebugAdShowActivity extends BaseTitleBarActivity implements WebContainer {

    /**
     * Assigned in `initView`. It is handed to the web interface through `getFeedAdContainer`, so
     * it is null if that getter is called earlier.
     */
    private FeedAdContainerView mFlAdContainer;
    /**
     * Null until `initView` runs, which is why the location getter checks it.
     */
    private CommonPullToRefreshWebView pullToRefreshWebView;

    @Override
    public FeedAdContainerView getFeedAdContainer() {
        return mFlAdContainer;
    }

    @Override
    public void close() {

    }

    @Override
    public Activity getActivity() {
        // The activity is both the container and the host activity the interface uses.
        return this;
    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void showLoadingPage() {

    }

    @Override
    public void hideLoadingPage() {

    }

    @Override
    public void reload() {

    }

    @Override
    public void setActionButtons(String buttons) {

    }

    @Override
    public int[] getWebViewLocationOnScreen() {
        // The fallback location is (0, 0), used while the web view has not been looked up yet.
        int[] l = new int[2];
        l[0] = 0;
        l[1] = 0;
        if (pullToRefreshWebView == null) return l;
        return pullToRefreshWebView.getWebViewLocationOnScreen();
    }

    @Override
    public void enableReloadWhenLogin(boolean enable) {

    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {

    }

    @Override
    public void enableOnBackPressed(boolean enable) {

    }

    @Override
    public void enableUploadAdSdkStatistic(boolean enable) {

    }

    @Override
    public void updateTipStatus(int status) {

    }

    @Override
    public void pullToRefresh() {

    }

    /**
     * No path ID, push ID or web view title is provided. These getters return null.
     */
    @Override
    public String getPathId() {
        return null;
    }

    @Override
    public String getPushArriveId() {
        return null;
    }

    @Override
    public void updateCoveredActionBar(JSONObject param) {

    }

    @Override
    public void enablePullToRefresh(boolean enable) {

    }

    @Override
    public String getWebviewTitle() {
        return null;
    }

    @Override
    protected void initView() {
        // The layout must contain the web view ID. Otherwise `pullToRefreshWebView` is null and
        // `getRefreshableView` fails on the next line.
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        pullToRefreshWebView = findViewById(R.id.webView);
        DWebView webView = pullToRefreshWebView.getRefreshableView();
        // The page load is started before the JavaScript interface is created. The ad views are
        // then placed by the values below, not by anything on the page.
        webView.loadUrl("https://www.baidu.com");
        //创建JS接口类
        BaseWebInterface webInterface = new BaseWebInterface(this, webView, this);

        // Every `put` can throw `JSONException`. One catch covers both ad setups, so a failure
        // while building the first skips the second and the delayed show.
        try {
            // The first ad requests position 358, size 400×60, at x = 0 and y = 150.
            JSONObject adJson1 = new JSONObject();
            int adPositionId1 = 358;
            adJson1.put("position", adPositionId1);

            int width1 = 400;
            adJson1.put("width", width1);
            int height1 = 60;
            adJson1.put("height", height1);
            int left = 0;
            adJson1.put("x", left);
            int top = 150;
            adJson1.put("y", top);
            // Only requests the ad view. Showing happens separately in the delayed task.
            webInterface.loadAdView(adJson1);


            // The second ad requests position 359, with the same size, at x = 150 and y = 300. Its
            // vertical range of 300–360 does not overlap the first ad's 150–210.
            JSONObject adJson2 = new JSONObject();
            int adPositionId2 = 359;
            adJson2.put("position", adPositionId2);

            int width2 = 400;
            adJson2.put("width", width2);
            int height2 = 60;
            adJson2.put("height", height2);
            int left2 = 150;
            adJson2.put("x", left2);
            int top2 = 300;
            adJson2.put("y", top2);

            webInterface.loadAdView(adJson2);

            // The 10 × 1000L = 10000 ms delay is fixed. It is not tied to either load finishing.
            ThreadUtils.runInUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // Exceptions from showing are caught and printed, so a failing show does not
                    // escape the delayed UI-thread task.
                    try {
                        webInterface.showAdView(adJson1);
                        webInterface.showAdView(adJson2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 10 * 1000L);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    protected TitleBarOptions titleBarOptions() {
        return null;
    }

    @Override
    protected int layoutResID() {
        return R.layout.debug_ad_show_layout;
    }
}
