/*
 * Holds one process-wide share setup and sends a web link, an image or plain text to a chosen
 * social platform through the share SDK. Callers chain setters on the singleton (updateContext,
 * setShareContent or setShareBean, setShareType, setSourceTitle), then call share, sharePic or
 * shareText, and finally releaseContext. Each share method builds a new action and lets
 * applyPlatform pick the platform from mShareType after an install check. It then attaches the
 * media, or returns early when no platform was set. After a share starts, a share_click analytics
 * event records the platform name from getPlatformName and the source title.
 */
package com.obraren.business.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obraren.base.utils.ToastUtils2;
import com.obraren.business.statistics.StatisticsConstants;
import com.obraren.business.utils.AppContextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享功能类
 *
 */

public class ShareManager {

    /**
     * Platform codes read by applyPlatform and getPlatformName. DEFAULT has no case in either, so
     * with it no platform is chosen and nothing is shared.
     */
    public static final int DEFAULT = 0;
    public static final int WECHAT = 1;
    public static final int WECHAT_FRIEND = 2;
    public static final int QQ = 3;
    public static final int QZONE = 4;
    public static final int SINA = 5;

    /**
     * Marker for platform-code parameters; with SOURCE retention it is kept in source only.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {

    }

    /**
     * Lazily created by getInstance and shared by all callers, so settings left by one caller
     * remain for the next until overwritten.
     */
    private static ShareManager sInstance;
    /**
     * Must be an Activity when a share method runs, because each one casts it to Activity; any
     * other Context type fails with ClassCastException.
     */
    private Context mContext;
    /**
     * Starts as WECHAT, so a caller that never sets a type shares to the SHARE_MEDIA.WEIXIN
     * platform.
     */
    private int mShareType = WECHAT;
    private ShareBean mShareBean;
    private String mShareContentStr;
    private String mSourceTitle;

    private ShareManager() {

    }

    /**
     * 更新Context
     */
    public ShareManager updateContext(Context context) {
        this.mContext = context;
        // Each setter returns the singleton so calls can be chained.
        return getInstance();
    }

    /**
     * 释放context
     */
    public void releaseContext() {
        // Call after sharing so the singleton stops referencing the activity. The share methods
        // then return early until updateContext is called again.
        this.mContext = null;
    }

    /**
     * 设置sourceTitle
     */
    public ShareManager setSourceTitle(String sourceTitle) {
        this.mSourceTitle = sourceTitle;
        return getInstance();
    }

    /**
     * 设置需要分享的内容
     */
    public ShareManager setShareContent(String content) {
        // The raw string is stored even when empty, but only a non-empty one replaces mShareBean.
        // So setShareContent("") keeps the previous bean for share, yet makes shareText refuse.
        this.mShareContentStr = content;
        if (!TextUtils.isEmpty(content)) {
            ShareBean bean = com.alibaba.fastjson.JSON.parseObject(mShareContentStr, ShareBean.class);
            mShareBean = bean;
        }
        return getInstance();
    }

    public ShareManager setShareBean(ShareBean shareBean) {
        // Sets the bean directly without touching mShareContentStr, so shareText still needs an
        // earlier non-empty setShareContent.
        this.mShareBean = shareBean;
        return getInstance();
    }

    /**
     * 设置分享的目标平台类型
     */
    public ShareManager setShareType(@ShareType int shareType) {
        this.mShareType = shareType;
        return getInstance();
    }

    public static ShareManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShareManager();
        }

        return sInstance;
    }

    /**
     * 分享内容, 需要先调用setShareContent方法, 才能分享
     *
     * @param umShareListener 分享监听
     */
    public void share(UMShareListener umShareListener) {
        // share needs both a context and a bean. sharePic needs only the context, and shareText
        // also needs mShareContentStr.
        if (mContext == null || mShareBean == null) {
            Log.e("cpt", "mContext为空或者mShareBean为空");
            return;
        }
        ShareAction mShareAction = new ShareAction((Activity) mContext);
        ShareContent shareContent = new ShareContent();
        mShareAction.setShareContent(shareContent);
        ShareBean shareBean = mShareBean;
        // applyPlatform may toast and leave the platform null; the check below then stops before
        // any share or tracking.
        applyPlatform(mShareAction);
        loadContent(shareContent, shareBean);
        if (mShareAction.getPlatform() == null) {
            return;
        }
        UMShareAPI.get(mContext).doShare((Activity) mContext, mShareAction, umShareListener);
        // The event is sent as soon as doShare is called, whether the share later succeeds or not.
        // Success and failure reach only umShareListener.
        JSONObject object = new JSONObject();
        try {
            object.put(StatisticsConstants.SHARE_PLATFORM, getPlatformName());
            object.put("$title", mSourceTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("share_click", object);
    }

    /**
     * 分享图片, 调用本方法不需要setShareContent，直接分享图片， 需传入目标平台setShareType
     */
    public void sharePic(Bitmap bitmap, Bitmap thumbBitmap, UMShareListener umShareListener) {
        if (mContext == null) {
            Log.e("cpt", "mContext为空");
            return;
        }
        // No ShareBean is used here; the bitmap becomes the media, so only the context and share
        // type matter.
        ShareAction mShareAction = new ShareAction((Activity) mContext);
        ShareContent shareContent = new ShareContent();
        mShareAction.setShareContent(shareContent);
        applyPlatform(mShareAction);
        loadPicContent(shareContent, bitmap, thumbBitmap);
        if (mShareAction.getPlatform() == null) {
            return;
        }
        UMShareAPI.get(mContext).doShare((Activity) mContext, mShareAction, umShareListener);
        JSONObject object = new JSONObject();
        try {
            object.put(StatisticsConstants.SHARE_PLATFORM, getPlatformName());
            object.put("$title", mSourceTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("share_click", object);
    }

    public void shareText(UMShareListener umShareListener) {

        if (mContext == null || mShareBean == null || TextUtils.isEmpty(mShareContentStr)) {
            Log.e("cpt", "mContext为空或者mShareBean为空或者mShareContentStr为空");
            return;
        }
        ShareAction mShareAction = new ShareAction((Activity) mContext);
        // Shares the bean's content text alone, with no link or image.
        mShareAction.withText(mShareBean.getContent());
        applyPlatform(mShareAction);
        if (mShareAction.getPlatform() == null) {
            return;
        }
        UMShareAPI.get(mContext).doShare((Activity) mContext, mShareAction, umShareListener);
        JSONObject object = new JSONObject();
        try {
            object.put(StatisticsConstants.SHARE_PLATFORM, getPlatformName());
            object.put("$title", mSourceTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().track("share_click", object);
    }

    /**
     * 根据type选中目标平台，这些需要检测是否安装，未安装会进行toast提示
     */
    private void applyPlatform(ShareAction mShareAction) {
        // A platform is set only for codes 1–5 when the client is installed; otherwise the action
        // keeps none and the share methods return without sharing.
        switch (mShareType) {
            case WECHAT:
                if (AppContextUtils.isWeixinInstall(mContext)) {
                    mShareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtils2.showSingleToast(mContext, "微信客户端没有安装");
                }
                break;
            case WECHAT_FRIEND:
                if (AppContextUtils.isWeixinInstall(mContext)) {
                    mShareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    ToastUtils2.showSingleToast(mContext, "微信客户端没有安装");
                }
                break;
            case QQ:
                if (UMShareAPI.get(mContext).isInstall((Activity) mContext, SHARE_MEDIA.QQ)) {
                    mShareAction.setPlatform(SHARE_MEDIA.QQ);
                } else {
                    ToastUtils2.showSingleToast(mContext, "QQ客户端没有安装");
                }
                break;
            case QZONE:
                if (UMShareAPI.get(mContext).isInstall((Activity) mContext, SHARE_MEDIA.QZONE)) {
                    mShareAction.setPlatform(SHARE_MEDIA.QZONE);
                } else {
                    ToastUtils2.showSingleToast(mContext, "QQ客户端没有安装");
                }
                break;
            case SINA:
                if (UMShareAPI.get(mContext).isInstall((Activity) mContext, SHARE_MEDIA.SINA)) {
                    mShareAction.setPlatform(SHARE_MEDIA.SINA);
                } else {
                    ToastUtils2.showSingleToast(mContext, "微博客户端没有安装");
                }
                break;
        }

    }

    /**
     * 添加链接内容
     */
    public void loadContent(ShareContent shareContent, ShareBean shareBean) {
        String url = null;
        // Decoding turns "%2F" into "/" and '+' into a space. On failure the error is printed and
        // url stays null for the UMWeb below.
        try {
            url = URLDecoder.decode(shareBean.getWebUrl(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle(shareBean.getTitle());
        umWeb.setDescription(shareBean.getContent());
        if (!TextUtils.isEmpty(shareBean.getIconUrl())) {
            // Uses mContext, so updateContext must have been called first. share checks this
            // before calling, but a direct call does not.
            umWeb.setThumb(new UMImage(mContext, shareBean.getIconUrl()));
        }
        shareContent.mMedia = umWeb;
    }

    /**
     * 添加图片内容
     */
    public void loadPicContent(ShareContent shareContent, Bitmap bitmap, Bitmap thumbBitmap) {
        UMImage image = new UMImage(mContext, bitmap);
        // Without a thumbnail, the full image doubles as its own thumbnail.
        if (thumbBitmap != null) {
            image.setThumb(new UMImage(mContext, thumbBitmap));
        } else {
            image.setThumb(new UMImage(mContext, bitmap));
        }
        shareContent.mMedia = image;
    }


    /**
     * Names sent to analytics, which differ from the activity's toast names (for example "朋友圈"
     * here). It is only called after a platform was set, so only codes 1–5 reach it.
     */
    private String getPlatformName() {
        String shareName = "QQ空间";
        switch (mShareType) {
            case WECHAT:
                shareName = "微信";
                break;
            case WECHAT_FRIEND:
                shareName = "朋友圈";
                break;
            case QQ:
                shareName = "QQ";
                break;
            case QZONE:
                shareName = "QQ空间";
                break;
            case SINA:
                shareName = "微博";
                break;
        }

        return shareName;
    }

}
