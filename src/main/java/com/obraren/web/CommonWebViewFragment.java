/*
 * Hosts a web page in a routed fragment and bridges it to the app: the back key, pause and resume,
 * login events and file-upload requests. onCreate injects the route extras and registers for
 * EventBus events, and onViewCreated finds the web view. firstInit then wires this fragment in as
 * the view's callbacks, rewrites the URL host in debug builds, loads the page and tracks the page
 * view. The page calls the enable* methods to set flags that decide whether back, pause and resume
 * go to its scripts and whether a login reloads it. For a file upload, the web view hands over a
 * callback, a dialog offers camera or album, and onActivityResult scales the image off the UI
 * thread and answers the callback on the UI thread.
 */
package com.obraren.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.base.utils.ImageUtils;
import com.obraren.base.utils.StatusBarUtils;
import com.obraren.base.utils.ToastUtils2;
import com.obraren.business.dialog.InfoUpdateDialog;
import com.obraren.business.net.ApiHelper;
import com.obraren.business.router.account.LoginEvent;
import com.obraren.business.utils.LogUtils;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.ImageFileUtils;
import com.obraren.business.view.BaseWebView;
import com.obraren.business.view.FeedAdContainerView;
import com.obraren.business.view.QuanWebView;
import com.obraren.business.web.WebCallbacks;
import com.obraren.business.web.WebViewContainerFragment;
import com.obraren.business.web.WebViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import constants.GlobalConsts;

import debugconfig.DebugConfig;

import event.WebBackPressedEvent;

import statusbar.StatusBarHelper;

import thread.ThreadUtils;

import webadapter.WebViewAdapter;

/**
 * 公共WebView页面
 */
@Route(path = "/web/CommonWebViewFragment")
public class CommonWebViewFragment extends WebViewContainerFragment implements WebCallbacks.Callback, QuanWebView
        .LoadListener {

    /**
     * Set in onViewCreated; firstInit, onPause, onResume and getWebView use it without a null
     * check, so they must run after the view exists.
     */
    private QuanWebView mQuanWebView;

    /**
     * Set by the page through enableReloadWhenLogin; when true, a login event with code 3 reloads
     * the page.
     */
    protected boolean whenLoginReloadPage;

    /**
     * Set by the page; when true, onBackPressed runs the page's onBackPressed() script and
     * consumes the key instead of walking the history.
     */
    protected boolean takeOverBackPressed;

    /**
     * Set by the page; when true, fragment pause, resume and visibility changes are forwarded to
     * the page's onPause() and onResume() scripts.
     */
    protected boolean callbackWhenResumAndPause;

    /**
     * 相册选择照片的请求码
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 10000;

    /**
     * 调用相机拍照的请求码
     */
    public static final int REQUEST_CODE_CAPTURE_CAMERA = 10001;

    /**
     * Single-URI upload callback from openFileChooserCallBack; it is cleared after receiving a
     * picked image so it is answered only once.
     */
    private ValueCallback<Uri> mUploadMsg;

    /**
     * Multi-URI upload callback from showFileChooserCallBack; a picked image is delivered as a
     * one-element array.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;

    /**
     * Camera output file, created in getImageFromCamera and read back in onActivityResult when the
     * request code is REQUEST_CODE_CAPTURE_CAMERA.
     */
    private File outPutImageFile;

    /**
     * Injected from the "htmlUrl" route extra in onCreate; checkUrlHost may rewrite it before it
     * is loaded.
     */
    @Autowired(name = "htmlUrl")
    protected String mRedirecturl;

    /**
     * Injected tab name, sent as the page title in analytics events and returned by
     * getWebviewTitle.
     */
    @Autowired(name = "tabName")
    protected String mTabName;

    /**
     * When true, onViewCreated leaves hasSelect false, so lazy loading on resume waits until the
     * fragment is selected.
     */
    @Autowired(name = "isLazyInit")
    protected boolean mIsLazyInit = false;

    /**
     * Passed to the web view's setGameMode in onViewCreated.
     */
    @Autowired(name = "gameMode")
    protected boolean gameMode = false;

    /**
     * 跳转到拍照上传或本地相册
     */
    private boolean mIsGotoChasePic;
    /**
     * refreshStatusBar picks the light status bar only when the URL contains this marker and
     * KEY_HIDE_TITLE together.
     */
    private static final String KEY_ENABLE_LIGHT = "enableLight=true";
    private static final String KEY_HIDE_TITLE = "hideTitle=true";

    /**
     * 选择照片弹窗
     */
    private InfoUpdateDialog mPhotoDialog;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments arrive through route injection instead.
     */
    public CommonWebViewFragment() {
    }


    /**
     * 检查是否使用测试域名
     */
    private void checkUrlHost() {
        // 检查是否使用到h5测试域名，如果使用上报到神策
        if (!DebugConfig.isDebug()) {
            // In release builds, a URL that points at the test H5 host is reported as an
            // "error_collect" event with its title and URL, so wrongly configured links show up in
            // analytics.
            if (mRedirecturl != null && mRedirecturl.contains("https://test-h5.example/")) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("$title", mTabName);
                    jsonObject.put("$url", mRedirecturl);
                    jsonObject.put("error_type", "配置h5测试域名");
                    SensorsDataAPI.sharedInstance().track("error_collect", jsonObject);  // track事件
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Debug builds move the page to the chosen server environment: the pre-release server
        // replaces the normal data address, and the dev server replaces the test host.
        if (DebugConfig.isDebug()) {
            if (ApiHelper.isPreServerAddress()) {
                // 替换为预发布域名
                mRedirecturl = mRedirecturl.replace(GlobalConsts.NORMAL_DATA_SERVER_ADDRESS,
                        "http://pre-h5.example/");
            } else if (ApiHelper.isDevServerAddress()) {
                mRedirecturl = mRedirecturl.replace("https://test-h5.example/",
                        "http://dev-h5.example/");
            }

            String testH5HostName = ApiHelper.getHost(DebugConfig.isDebug());
            mRedirecturl.contains(testH5HostName);
        }

    }

    /**
     * 加载页面
     */
    private void loadHomeData() {
        // Both guards let login events and reload call this before the view or URL exist, in which
        // case nothing is loaded.
        if (mQuanWebView != null && mRedirecturl != null) {
            mQuanWebView.loadWebUrl(mRedirecturl, true);
        }
    }

    @Override
    public void firstInit() {
        // The web view adapter is given the URL before checkUrlHost runs, so it sees the URL as
        // injected, not as rewritten.
        refreshStatusBar();
        WebViewAdapter.getInstance().autoAdaptationWebView(mQuanWebView.getWebView(), mRedirecturl);
        mQuanWebView.setFileChooserCallBack(this);
        mQuanWebView.setLoadListener(this);

        mQuanWebView.enablePullToRefresh(false);
        mQuanWebView.initWebViewInterface(this);
        // The refresh proxy has an empty body, so a pull adds no action of its own from this
        // fragment.
        mQuanWebView.setOnRefreshProxyListener(new QuanWebView.RefreshProxyListener() {
            @Override
            public void onRefresh() {
            }
        });

        // Must run before loadHomeData so that the environment-specific host is the one that gets
        // loaded.
        checkUrlHost();

        // 加载页面
        loadHomeData();

        // The "pageview_start" event carries the tab name and the URL after any rewrite; a JSON
        // failure only skips the event.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$title", mTabName);
            jsonObject.put("$url", mRedirecturl);
            SensorsDataAPI.sharedInstance().track("pageview_start", jsonObject);  // track事件
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置是否接管返回键，接管后，返回将执行JavaScript方法onBackPressed()
     *
     * @param takeOverBackPressed 是否接管返回键
     */
    @Override
    public void enableOnBackPressed(boolean takeOverBackPressed) {
        this.takeOverBackPressed = takeOverBackPressed;
    }

    @Override
    public void enableOnResumeOnPause(boolean callbackWhenResumAndPause) {
        this.callbackWhenResumAndPause = callbackWhenResumAndPause;
    }

    @Override
    public void enablePullToRefresh(boolean isEnablePullRefresh) {
        // Updates the base class state and the web view together, so both agree on whether
        // pull-to-refresh is enabled.
        super.enablePullToRefresh(isEnablePullRefresh);
        mQuanWebView.enablePullToRefresh(isEnablePullRefresh);
    }

    @Override
    public FeedAdContainerView getFeedAdContainer() {
        // Returns null before onViewCreated has found the web view.
        if (mQuanWebView != null) {
            return mQuanWebView.getFeedAdContainer();
        }
        return null;
    }

    @Override
    public void updateCoveredActionBar(JSONObject coveredItem) {

    }

    @Override
    public String getPushArriveId() {
        return "";
    }

    @Override
    public void enableReloadWhenLogin(boolean whenLoginReloadPage) {
        this.whenLoginReloadPage = whenLoginReloadPage;
    }

    /**
     * 处理登录相关事件
     *
     * @param loginEvent 登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(LoginEvent loginEvent) {
        // Login events that arrive before initialization finishes are ignored, so nothing loads
        // before firstInit has wired the view.
        if (!hasInit()) {
            return;
        }

        if (loginEvent == null || isDetached()){
            return;
        }

        int eventWhat = loginEvent.getWhat();

        // Codes 4 and 6 always reload; code 3 reloads only if the page opted in through
        // enableReloadWhenLogin; every other code is ignored.
        switch (eventWhat) {
            case 4:
            case 6:
                loadHomeData();
                break;
            case 3:
                if (whenLoginReloadPage) {
                    if (!isDetached() && mQuanWebView != null && mRedirecturl != null) {
                        loadHomeData();
                    }
                }
                break;
        }
    }


    @Override
    public void reload() {
        loadHomeData();
    }

    @Override
    protected int layoutResID() {
        return R.layout.web_fragment_common_webview;
    }

    @Override
    protected void lazyFetchData() {
        // Makes the status bar translucent, then calls the base class tryInit.
        super.lazyFetchData();
        StatusBarUtils.setTranslate(getActivity(), true);
        tryInit();
    }


    @Override
    protected void lazyLoadProxyFragmentOnResume() {
        // Skips the base resume logic while hasSelect is false, for example a lazily initialized
        // tab that has not been selected yet.
        if (!hasSelect) {
            return;
        }
        super.lazyLoadProxyFragmentOnResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results for the two photo request codes are processed, and RESULT_CANCELED
        // answers null. Any other result leaves the callbacks pending.
        if ((requestCode == REQUEST_CODE_PICK_IMAGE
                || requestCode == REQUEST_CODE_CAPTURE_CAMERA) && resultCode == Activity.RESULT_OK) {
            // Decoding and scaling the bitmap runs on a worker thread; the callbacks are answered
            // afterwards on the UI thread.
            ThreadUtils.runInGlobalWorkThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String imagePath = null;
                        // Album results arrive as a content URI that is resolved to a file path;
                        // camera results are read from outPutImageFile, which must already exist
                        // as a file.
                        if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                            if (data.getData() != null) {
                                imagePath = ImageUtils.getImagePath(getContext().getApplicationContext(),
                                        data.getData());
                            }
                        } else {
                            if (outPutImageFile.exists() && outPutImageFile.isFile()) {
                                imagePath = outPutImageFile.getPath();
                            }
                        }

                        Uri uri = null;
                        if (imagePath != null) {
                            // The picture is decoded within 1280 by 1280 bounds before it is
                            // stored.
                            Bitmap bitmap = ImageUtils.resizeBitmapFile0(imagePath, 1280, 1280);
                            if (bitmap != null) {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                                // The scaled bitmap is inserted into the media store, and the page
                                // receives that new content URI, not the original path. If the
                                // insert returns null, Uri.parse throws and the outer catch
                                // answers null.
                                String imgPath = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, null, null);

                                uri = Uri.parse(imgPath);
                            }
                        }

                        final Uri result = uri;
                        // A null result means no usable image, so the page is told none was
                        // chosen. Otherwise the single-URI callback takes precedence over the
                        // array callback.
                        ThreadUtils.runInUIThread(() -> {
                            if (result == null) {
                                answerFileChooserWithNull();
                                return;
                            }
                            try {
                                if (mUploadMsg != null) {
                                    mUploadMsg.onReceiveValue(result);
                                    mUploadMsg = null;
                                } else if (mUploadMsg5Plus != null) {
                                    mUploadMsg5Plus.onReceiveValue(new Uri[]{result});
                                    mUploadMsg5Plus = null;
                                }
                            } catch (Exception e) {
                            }
                        });

                    } catch (Exception e) {
                        // Any failure, such as missing intent data or a missing camera file,
                        // answers null so the page's file input is not left waiting.
                        ThreadUtils.runInUIThread(CommonWebViewFragment.this::answerFileChooserWithNull);
                    }
                }
            });
        } else if (resultCode == Activity.RESULT_CANCELED) {
            answerFileChooserWithNull();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Order: return false before initialization, then the page's script if it took over the
        // key, then the web history; returning false lets the host activity handle the key.
        if (!hasInit()) {
            return false;
        }
        if (takeOverBackPressed && mQuanWebView != null) {
            WebViewUtils.evaluateJavascript((BaseWebView) mQuanWebView.getWebView(), "javascript:onBackPressed()");
            return true;
        }
        if (mQuanWebView != null && mQuanWebView.canGoBack()) {
            mQuanWebView.goBack();
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before any other step reads the route fields; the EventBus
        // registration enables the @Subscribe handlers and is undone in onDestroy.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Releases the web view after this fragment has stopped receiving events.
        if (mQuanWebView != null) {
            mQuanWebView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the page opted in, it receives onPause() before the web view itself is paused.
        if (callbackWhenResumAndPause) {
            WebViewUtils.evaluateJavascript(((BaseWebView) mQuanWebView.getWebView()), "javascript:onPause()");
        }

        mQuanWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar is reapplied on resume because another screen may have changed it while
        // this one was hidden.
        if (callbackWhenResumAndPause) {
            WebViewUtils.evaluateJavascript(((BaseWebView) mQuanWebView.getWebView()), "javascript:onResume()");
        }
        mQuanWebView.onResume();
        refreshStatusBar();
    }

    @Override
    public void onSelected() {
        super.onSelected();
        refreshStatusBar();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mQuanWebView = view.findViewById(R.id.finance_webview);
        mQuanWebView.setGameMode(gameMode);

        // hasSelect is set from mIsLazyInit only when route arguments exist; a non-lazy page
        // counts as selected right away.
        if (getArguments() != null) {
            hasSelect = !mIsLazyInit;
        }
    }

    /**
     * 刷新状态栏
     */
    private void refreshStatusBar() {
        // For example, "...?hideTitle=true&enableLight=true" gives a light status bar, while a URL
        // with only one marker clears it. A null URL leaves the status bar unchanged.
        if (mRedirecturl != null) {
            if (mRedirecturl.contains(KEY_HIDE_TITLE) && mRedirecturl.contains(KEY_ENABLE_LIGHT)) {
                StatusBarHelper.enableLightStatusBar(getActivity());
            } else {
                StatusBarHelper.clearLightStatusBar(getActivity());
            }
        }
    }

    /**
     * 收到网页返回事件后，延迟回调H5的onWebBackPressed方法
     *
     * @param backPressedEvent 网页返回事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebBackPressed(WebBackPressedEvent backPressedEvent) {
        // After a 500 ms delay, the event title is placed between single quotes in the script
        // call, so the page receives it as a string argument to onWebBackPressed.
        if (backPressedEvent != null) {
            ThreadUtils.runInUIThreadDelay(() -> {
                String url = "javascript:onWebBackPressed('" + backPressedEvent.title + "')";
                LogUtils.i("ccbtest", url);
                WebViewUtils.evaluateJavascript(((BaseWebView) mQuanWebView.getWebView()), url);
            }, 500);
        }
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // The callback is answered later, either by onActivityResult or with null if the dialog
        // closes without a choice.
        mUploadMsg = uploadMsg;
        showPhotoDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are ignored before initialization; afterwards, becoming visible maps
        // to onResume() and becoming hidden maps to onPause(), but only when the page opted in.
        if (!hasInit()) {
            return;
        }
        if (isVisibleToUser) {
            if (callbackWhenResumAndPause) {
                WebViewUtils.evaluateJavascript(((BaseWebView) mQuanWebView.getWebView()), "javascript:onResume()");
            }
        } else if (callbackWhenResumAndPause) {
            WebViewUtils.evaluateJavascript(((BaseWebView) mQuanWebView.getWebView()), "javascript:onPause()");
        }
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
        // Stores the array callback from the web view and shows the same camera or album dialog as
        // the single-URI path.
        mUploadMsg5Plus = filePathCallback;
        showPhotoDialog();
    }

    @Override
    public WebView getWebView() {
        return mQuanWebView.getWebView();
    }

    @Override
    protected QuanWebView getQuanWebView() {
        return mQuanWebView;
    }

    @Override
    public String getWebviewTitle() {
        return mTabName;
    }

    @Override
    public int[] getWebViewLocationOnScreen() {
        // Falls back to {0, 0} before the web view exists.
        if (mQuanWebView != null) {
            return mQuanWebView.getWebViewLocationOnScreen();
        }

        return new int[]{0, 0};
    }

    @Override
    public String getPathId() {
        return null;
    }

    @Override
    public void enableUploadAdSdkStatistic(boolean enableUploadAdSdkStatistic) {

    }

    /**
     * 显示拍照或相册选择弹窗
     */
    private void showPhotoDialog() {
        // The dialog and its listeners are built once, then reused on every later upload request.
        if (mPhotoDialog == null) {
            mPhotoDialog = new InfoUpdateDialog(getActivity());
            mPhotoDialog.setCancelable(true);
            mPhotoDialog.setItemText(getString(R.string.info_update_take_photo),
                    getString(R.string.info_update_from_gallery));
            mPhotoDialog.setListener(new InfoUpdateDialog.Listener() {
                @Override
                public void onBottomClick(String label) {
                    // The flag is set before cancel, so the dismiss listener does not answer null;
                    // onActivityResult answers instead, after the album pick.
                    mIsGotoChasePic = true;
                    getImageFromAlbum();
                    mPhotoDialog.cancel();
                }

                @Override
                public void onCancelClick() {
                    // Clearing the flag makes the dismiss that follows answer the page with null.
                    mIsGotoChasePic = false;
                    mPhotoDialog.cancel();

                }

                @Override
                public void onTopClick(String label) {
                    // The top item starts the camera, and the bottom item the album; both keep the
                    // page's callback pending for onActivityResult.
                    mIsGotoChasePic = true;
                    getImageFromCamera();
                    mPhotoDialog.cancel();
                }
            });

            mPhotoDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    // The flag is reset on every show, so any dismissal without a choice, such as
                    // back or an outside tap, counts as a cancel.
                    mIsGotoChasePic = false;
                }
            });

            mPhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Only a dismissal without a camera or album choice tells the page that no
                    // file was chosen.
                    if (!mIsGotoChasePic) {
                        answerFileChooserWithNull();
                    }
                }
            });
        }
        mPhotoDialog.show();
    }

    /**
     * Answers whichever upload callbacks are pending with null, which tells the page no file was
     * chosen; exceptions thrown by the callbacks are ignored.
     */
    private void answerFileChooserWithNull() {
        try {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
            }
            if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus.onReceiveValue(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 打开系统相册选择图片
     */
    protected void getImageFromAlbum() {
        Intent intent = new Intent();
        // Opens a picker over external images; the chosen item comes back through onActivityResult
        // with REQUEST_CODE_PICK_IMAGE.
        intent.setAction(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        this.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    /**
     * 拍照上传
     */
    protected void getImageFromCamera() {
        // Requests the camera permission; the rationale handler always asks again, and the request
        // runs with a full-screen theme.
        PermissionUtils.permission(PermissionConstants.CAMERA)
                .rationale((activity, shouldRequest) -> shouldRequest.again(true)).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                // Capture needs mounted external storage. The file name is built from the current
                // time, for example "phone_1700000000000.jpg", and the camera is told to write to
                // that file's URI.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {// 检查sd卡是否挂载
                    String fileName = "phone" + "_" + System.currentTimeMillis() + ".jpg";
                    outPutImageFile = ImageFileUtils.getOutPutImageFile(Environment.getExternalStorageDirectory()
                            .getPath(), fileName);
                    Uri cameraUri = ImageFileUtils.getUriForFile(getContext(), outPutImageFile);
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ImageFileUtils.setIntentUriPermission(intentCamera, true);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    startActivityForResult(intentCamera, REQUEST_CODE_CAPTURE_CAMERA);
                } else {
                    answerFileChooserWithNull();
                }
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // A permanent denial also opens a dialog leading to the app's permission settings;
                // any denial shows a toast and answers the page with null.
                if (!permissionsDeniedForever.isEmpty()) {
                    AppContextUtils.startAppPermissionSettingsByDialog(getContext(),
                            "摄像头权限授权失败", false);
                }
                ToastUtils2.showSingleToast(getContext(), "摄像头权限授权失败");
                answerFileChooserWithNull();
            }
        }).theme(ScreenUtils::setFullScreen).request();
    }
}
