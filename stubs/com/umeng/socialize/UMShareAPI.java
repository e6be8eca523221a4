// Stand-in for the Umeng share SDK entry point: tells whether a platform's client app is installed, hands a share to that app and reports its result; asks WeChat for the user and reports its answer.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int REQUEST_CODE = 10103;
    /** Outcomes reach the listener on the main thread, after the call that started the share. */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The share waiting for its result from the platform's app (one at a time). */
    private static UMShareListener pendingListener;
    private static SHARE_MEDIA pendingPlatform;
    /** The sign-in waiting for WeChat's answer, which comes to the app's WeChat callback page (one at a time). */
    private static UMAuthListener pendingAuth;
    private static final int ACTION_INFO = 2;

    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = packageOf(platform);
        if (pkg == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sends the content to the platform's app (ACTION_SEND for a result); a missing platform or app is an error.
     */
    public void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        SHARE_MEDIA platform = action.getPlatform();
        listener.onStart(platform);
        if (platform == null || !isInstall(activity, platform)) {
            MAIN.post(() -> listener.onError(platform, new IllegalStateException("no client app for " + platform)));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(packageOf(platform)).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, textOf(action.getShareContent()));
        pendingListener = listener;
        pendingPlatform = platform;
        try {
            activity.startActivityForResult(send, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            pendingListener = null;
            MAIN.post(() -> listener.onError(platform, e));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingListener == null) {
            return;
        }
        UMShareListener listener = pendingListener;
        pendingListener = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult(pendingPlatform);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel(pendingPlatform);
        } else {
            listener.onError(pendingPlatform, new IllegalStateException("share failed: " + resultCode));
        }
    }

    /**
     * Asks WeChat for the user (its SendAuth request); a missing WeChat app is an error. WeChat answers by opening
     * the caller's wxapi.WXEntryActivity, whose callback page hands the answer to {@link #handleWXAnswer}.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (platform != SHARE_MEDIA.WEIXIN || !isInstall(activity, platform)) {
            MAIN.post(() -> listener.onError(platform, ACTION_INFO, new IllegalStateException("no client app for " + platform)));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        pendingAuth = listener;
        try {
            activity.startActivity(new Intent().setClassName(packageOf(platform), "com.tencent.mm.plugin.base.stub.WXEntryActivity")
                    .putExtras(bundle).putExtra("_mmessage_appPackage", activity.getPackageName()));
        } catch (ActivityNotFoundException e) {
            pendingAuth = null;
            MAIN.post(() -> listener.onError(platform, ACTION_INFO, e));
        }
    }

    /** WeChat's answer to a sign-in (its SendAuth response): the code on success, else a cancel or an error. */
    public void handleWXAnswer(Intent answer) {
        UMAuthListener listener = pendingAuth;
        if (listener == null || answer.getIntExtra("_wxapi_command_type", 0) != ConstantsAPI.COMMAND_SENDAUTH) {
            return;
        }
        pendingAuth = null;
        SendAuth.Resp resp = new SendAuth.Resp(answer.getExtras());
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Map<String, String> data = new HashMap<>();
            data.put("code", resp.code);
            listener.onComplete(SHARE_MEDIA.WEIXIN, ACTION_INFO, data);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(SHARE_MEDIA.WEIXIN, ACTION_INFO);
        } else {
            listener.onError(SHARE_MEDIA.WEIXIN, ACTION_INFO, new IllegalStateException("WeChat sign-in failed: " + resp.errCode + " " + resp.errStr));
        }
    }

    public void release() {
        pendingListener = null;
    }

    private static String textOf(ShareContent content) {
        BaseMediaObject media = content.mMedia;
        if (media == null) {
            return content.mText;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{media.getTitle(), media.getDescription(), media instanceof UMWeb ? ((UMWeb) media).toUrl() : null}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        return text.toString();
    }

    private static String packageOf(SHARE_MEDIA platform) {
        String pkg;
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                pkg = "com.tencent.mm";
                break;
            case QQ:
            case QZONE:
                pkg = "com.tencent.mobileqq";
                break;
            case SINA:
                pkg = "com.sina.weibo";
                break;
            default:
                return null;
        }
        return pkg;
    }
}
