/*
 * Shows a panel of five share targets and shares one web link, built from a JSON payload, to
 * whichever target is tapped. onCreate inflates the layout, and initView parses the payload into
 * mShareBean and wires the target views to onClick; tapping the background closes the screen.
 * onClick picks a platform only when its client app is installed, and loadContent turns mShareBean
 * into a link card. The share SDK then reports back through umAuthListener, which toasts the
 * outcome. onActivityResult forwards results to the SDK, and onDestroy releases it.
 */
package com.obraren.business.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obraren.base.utils.ToastUtils2;
import com.obraren.business.R;
import com.obraren.business.activity.BaseActivity;
import com.obraren.business.utils.AppContextUtils;

import java.net.URLDecoder;

@Route(path = "/business/share/ShareActivity")
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Router-injected JSON payload with iconUrl, title, content and webUrl keys. The initializer
     * is a built-in sample payload that stays in place when nothing overwrites it.
     */
    @Autowired
    String sharecontent = "{\n" +
            "        \"iconUrl\": \"https://mobile.umeng.com/images/pic/home/social/img-1.png\", \n" +
            "        \"title\": \"默认分享标题\", \n" +
            "        \"content\": \"默认分享内容\", \n" +
            "        \"webUrl\": \"http://www.baidu.com\"\n" +
            "}";

    private View bgLayout;

    private View shareLayout;

    /**
     * Parsed form of sharecontent. It stays null when parsing fails, and onClick then does nothing
     * but track the click.
     */
    private ShareBean mShareBean;

    /**
     * Receives the SDK's outcome for each share started by onClick and shows a toast naming the
     * platform via getShareName. onStart shows nothing.
     */
    private UMShareListener umAuthListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //开始分享
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            //分享结果
            ToastUtils2.makeText(ShareActivity.this, getShareName(platform) + " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败回调
            ToastUtils2.makeText(ShareActivity.this, getShareName(platform) + " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消回调
            ToastUtils2.makeText(ShareActivity.this, getShareName(platform) + " 分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Maps the five platforms offered on this screen to display names. Any other platform falls
     * back to its enum toString().
     */
    private String getShareName(SHARE_MEDIA platform) {
        String shareName = "";
        if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareName = "微信朋友圈";
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            shareName = "微信";
        } else if (platform == SHARE_MEDIA.SINA) {
            shareName = "新浪微博";
        } else if (platform == SHARE_MEDIA.QZONE) {
            shareName = "QQ空间";
        } else if (platform == SHARE_MEDIA.QQ) {
            shareName = "QQ";
        } else {
            shareName = platform.toString();
        }
        return shareName;
    }

    private void initView() {
        bgLayout = findViewById(R.id.shareBgLayout);
        // Tapping the dimmed background dismisses the screen without sharing.
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareLayout = findViewById(R.id.shareLayout);
        // finish() only schedules closing, so the listeners below are still attached after a
        // failed parse or a null payload. onClick guards against the resulting null mShareBean.
        try {
            if (sharecontent != null) {
                mShareBean = com.alibaba.fastjson.JSON.parseObject(sharecontent, ShareBean.class);
            }else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }

        findViewById(R.id.wechatLayout).setOnClickListener(this);

        findViewById(R.id.wechatcircleLayout).setOnClickListener(this);

        findViewById(R.id.qqLayout).setOnClickListener(this);

        findViewById(R.id.qqzoneLayout).setOnClickListener(this);

        findViewById(R.id.sinaLayout).setOnClickListener(this);

    }


    /**
     * Fills shareContent.mMedia with a link card built from mShareBean. The web URL is
     * percent-decoded first: "a%20b%2Fc" becomes "a b/c", and a '+' also becomes a space. If
     * decoding throws, including for a null URL, the method returns with mMedia left null, which
     * makes onClick skip the share.
     */
    private void loadContent(ShareContent shareContent) {
        ShareBean shareBean = mShareBean;
        String url = null;
        try {
            url = URLDecoder.decode(shareBean.getWebUrl(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        UMWeb umWeb = new UMWeb(url);
        umWeb.setDescription(shareBean.getContent());
        umWeb.setTitle(shareBean.getTitle());
        // The thumbnail is optional; without an iconUrl the card is sent with no image.
        if (!TextUtils.isEmpty(shareBean.getIconUrl())) {
            umWeb.setThumb(new UMImage(getApplicationContext(), shareBean.getIconUrl()));
        }
        shareContent.mMedia = umWeb;


    }

    //通过回调处理回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to the share SDK so it can match it to a share in progress
        // and report through umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fresh action and content object are built for each tap, so nothing carries over
        // between attempts.
        int id = v.getId();
        ShareAction mShareAction = new ShareAction(this);
        ShareContent shareContent = new ShareContent();
        // Without parsed content nothing can be shared, but the click is still tracked before
        // returning.
        if (mShareBean == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Each branch sets a platform only if its client app is installed; a missing app gets a
        // toast and leaves the platform unset. A view id outside these five also leaves it unset.
        if (id == R.id.wechatLayout) {
            if (AppContextUtils.isWeixinInstall(this)) {
                mShareAction.setPlatform(SHARE_MEDIA.WEIXIN);
            } else {
                ToastUtils2.showSingleToast(this, "微信客户端没有安装");
            }

        } else if (id == R.id.wechatcircleLayout) {
            if (AppContextUtils.isWeixinInstall(this)) {
                mShareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else {
                ToastUtils2.showSingleToast(this, "微信客户端没有安装");
            }
        } else if (id == R.id.qqLayout) {
            boolean installed = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ);
            if (installed) {
                mShareAction.setPlatform(SHARE_MEDIA.QQ);
            } else {
                ToastUtils2.showSingleToast(this, "QQ客户端没有安装");
            }
        } else if (id == R.id.qqzoneLayout) {
            boolean installed = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QZONE);
            if (installed) {
                mShareAction.setPlatform(SHARE_MEDIA.QZONE);
            } else {
                ToastUtils2.showSingleToast(this, "QQ客户端没有安装");
            }
        } else if (id == R.id.sinaLayout) {
            boolean installed = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA);
            if (installed) {
                mShareAction.setPlatform(SHARE_MEDIA.SINA);
            } else {
                ToastUtils2.showSingleToast(this, "微博客户端没有安装");
            }
        }


        // loadContent may leave mMedia null, and the check below then skips the share.
        mShareAction.setShareContent(shareContent);
        loadContent(shareContent);


        try {
            // Errors from the SDK are only printed, so the click is still tracked below. No platform
            // is set when its client app is missing: the toast has told the user, nothing is shared.
            if (mShareAction.getPlatform() != null && shareContent.mMedia != null) {
                UMShareAPI.get(this).doShare(this, mShareAction, umAuthListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    protected boolean isNeedTranslateBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_share);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources tied to this activity when the screen goes away.
        UMShareAPI.get(this).release();
    }
}
