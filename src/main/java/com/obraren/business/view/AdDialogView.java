/*
 * A full-screen overlay that shows a reward-style ad dialog. addToActivity attaches it to an
 * Activity's content view. show then copies an AdDialogBean into the title, logo, gold amounts,
 * buttons, a tag badge and an optional banner ad, and makes the overlay visible. Button and close
 * clicks report a label through an ActionAdCallback. Closing can be held back by a one-second
 * countdown in countdownHandler, which sets canClose at zero; onBackPressed honours that flag.
 * Banner AdWorkers are cached per ad position id and guarded by the adShowing, currentAdId and
 * loading flags, and animations and the countdown stop on detach or hide and resume on re-attach.
 */
package com.obraren.business.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.business.R;
import com.obraren.business.bean.AdDialogBean;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.business.utils.ImageLoadUtils;
import com.obraren.business.utils.LogUtils;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.HashMap;

/**
 * @Description 广告动画弹窗框架布局
 */
public class AdDialogView extends FrameLayout {

    private final Context context;
    private final int viewType = 1;
    private AdDialogBean adData;
    /**
     * This flag is set by updateCloseButton and by the countdown reaching zero, and onBackPressed
     * hides the dialog only while it is true.
     */
    private boolean canClose = false;

    private FrameLayout bannerContainer, bgShadow;
    private RelativeLayout dialogLayout, contentLayout;
    private ImageView bgImage, titleLogo;
    private TextView titleText, subtitleText, beanAndCashText, buttonText, tagText, subButtonText, countdownText, addBeanText;
    private LinearLayout beanAndCashLayout, addBeanLayout;
    private View closeView;

    private boolean adShowing = false;//广告是否已显示
    private String currentAdId = "";//当前广告位id
    private boolean loading = false;//是否正在加载广告
    /**
     * Workers are keyed by ad position id, so preloadAd and a later show for the same id share one
     * worker instead of creating a second.
     */
    private HashMap<String, AdWorker> adCache = new HashMap<>();//广告缓存

    private ActionAdCallback actionCallback;

    private RotateAnimation rotateAnim;
    private ObjectAnimator scaleAnim;

    //倒计时时长
    private int countdownSeconds = 0;
    /**
     * Message 1 is one countdown tick: each tick decrements countdownSeconds and posts itself
     * again a second later while time remains. With 3 seconds the text reads 3s, 2s, 1s, and on
     * the third tick the value hits 0. At that point the countdown text is hidden, the close view
     * is shown and canClose is set, with no further message. The no-argument Handler binds to the
     * looper of the thread that builds the view.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countdownSeconds--;
                if (countdownSeconds <= 0) {
                    countdownHandler.removeMessages(1);
                    countdownText.setVisibility(GONE);
                    closeView.setVisibility(VISIBLE);
                    canClose = true;
                }
                // This line also runs at zero, but by then the countdown text is already hidden.
                countdownText.setText(countdownSeconds + "s");
                if (countdownSeconds > 0) {
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            super.handleMessage(msg);
        }
    };

    public AdDialogView(@NonNull Context context) {
        this(context, null);
    }

    public AdDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame, wires the listeners and starts hidden; only show makes
     * the dialog visible.
     */
    public AdDialogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_ad_dialog, this);

        initViews();

        setListeners();

        setVisibility(GONE);
    }

    /**
     * Re-attachment restarts what onDetachedFromWindow stopped. That means the rotation and tag
     * animations if their views are visible, and the countdown if it had not finished.
     */
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            if (rotateAnim != null && bgImage.getVisibility() == VISIBLE) {
                startRotateAnimation(bgImage);
            }
            if (tagText.getVisibility() == VISIBLE) {
                startScaleAnimation(tagText);
            }
            if (!canClose && countdownSeconds > 0 && countdownText.getVisibility() == VISIBLE) {
                // Pending ticks are removed first so re-attaching never leaves two ticks queued,
                // which would count down twice per second.
                countdownHandler.removeMessages(1);
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    @Override public void onDetachedFromWindow() {
        // Stops the animations and the pending tick while detached; countdownSeconds is kept so
        // that re-attachment can resume from it.
        super.onDetachedFromWindow();
        cancelAnimations();
        countdownHandler.removeMessages(1);
    }

    private void initViews() {
        bannerContainer = findViewById(R.id.fl_banner_container);
        bgShadow = findViewById(R.id.bg_shadow);
        dialogLayout = findViewById(R.id.layout_dialog);
        bgImage = findViewById(R.id.iv_img_bg);

        contentLayout = findViewById(R.id.rl_content);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_subtitle);
        beanAndCashLayout = findViewById(R.id.ll_bean_and_cash);
        beanAndCashText = findViewById(R.id.tv_bean_and_cash);
        buttonText = findViewById(R.id.tv_btn);
        tagText = findViewById(R.id.tv_tag);
        subButtonText = findViewById(R.id.tv_subbtn);
        titleLogo = findViewById(R.id.iv_title_logo);
        countdownText = findViewById(R.id.tv_countdown);
        closeView = findViewById(R.id.view_close);
        addBeanLayout = findViewById(R.id.ll_add_bean);
        addBeanText = findViewById(R.id.tv_add_bean);
    }

    private void setListeners() {
        setOnClickListener(new OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                //拦截点击，避免穿透到下层界面
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Close hides the dialog before notifying and passes the fixed close label. The two
        // buttons instead pass whatever text they currently show, so the callback tells actions
        // apart by label.
        closeView.setOnClickListener(new OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                hideAdView();
                if (actionCallback != null) {
                    actionCallback.callback("关闭");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        buttonText.setOnClickListener(new OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                if (actionCallback != null) {
                    actionCallback.callback(buttonText.getText().toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        subButtonText.setOnClickListener(new OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                if (actionCallback != null) {
                    actionCallback.callback(subButtonText.getText().toString());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //显示增加的金豆数
    private void showAddBean(int addGold) {
        // A zero or negative amount hides the row; for example, 50 shows "+50".
        if (addGold > 0) {
            addBeanText.setText("+" + addGold);
            addBeanLayout.setVisibility(VISIBLE);
        } else {
            addBeanLayout.setVisibility(GONE);
        }
    }

    //显示金豆和金额
    private void showBeanAndCash(int gold, String goldToMoney) {
        // Builds "gold≈money元" and colours only the money part. For gold 1000 and goldToMoney
        // "0.1" the text is "1000≈0.1元" (9 chars), so the span runs from index 5 to 9 and covers
        // "0.1元".
        if (gold > 0) {
            String moneyStr = goldToMoney + "元";
            String content = gold + "\u2248" + moneyStr;
            SpannableString ss = new SpannableString(content);
            ss.setSpan(new ForegroundColorSpan(0xFFFFEF00), content.length() - moneyStr.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            beanAndCashText.setText(ss);
            beanAndCashLayout.setVisibility(VISIBLE);
        } else {
            beanAndCashLayout.setVisibility(GONE);
        }
    }

    //设置顶部按钮文案
    private void setButtonText(String btnTopText) {
        // Like the other text setters below, null or empty text hides the view rather than showing
        // it blank.
        if (!TextUtils.isEmpty(btnTopText)) {
            buttonText.setText(btnTopText);
            buttonText.setVisibility(VISIBLE);
        } else {
            buttonText.setVisibility(GONE);
        }
    }

    private void setTagText(String btnTopTagText) {
        if (!TextUtils.isEmpty(btnTopTagText)) {
            tagText.setText(btnTopTagText);
            tagText.setVisibility(VISIBLE);
            // The animation is started here because updateBgImage, which runs earlier in show, may
            // have cancelled it through cancelAnimations.
            startScaleAnimation(tagText);
        } else {
            tagText.setVisibility(GONE);
        }
    }

    //设置顶部按钮背景色
    private void setBtnBackground(String color) {
        // A null or empty value keeps whatever background the button already had. Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        if (TextUtils.isEmpty(color)) return;

        // A dash-separated list such as "a-b" becomes a left-to-right gradient, one stop per
        // colour, with 21 dp rounded corners. A single colour becomes a flat fill with no
        // rounding.
        if (color.contains("-")) {
            String[] colors = color.split("-");
            int[] colorList = new int[colors.length];
            for (int i = 0; i < colors.length; i++) {
                colorList[i] = Color.parseColor(colors[i]);
            }
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colorList);
            drawable.setCornerRadius(SizeUtils.dp2px(21));
            buttonText.setBackground(drawable);
        } else {
            int solidColor = Color.parseColor(color);
            buttonText.setBackgroundColor(solidColor);
        }
    }

    //设置底部按钮文案
    private void setSubButton(String subbtnBottomText) {
        if (!TextUtils.isEmpty(subbtnBottomText)) {
            subButtonText.setText(subbtnBottomText);
            subButtonText.setVisibility(VISIBLE);
        } else {
            subButtonText.setVisibility(GONE);
        }
    }

    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(VISIBLE);
        } else {
            titleText.setVisibility(GONE);
        }
    }

    private void setSubtitle(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            subtitleText.setText(subTitle);
            subtitleText.setVisibility(VISIBLE);
        } else {
            subtitleText.setVisibility(GONE);
        }
    }

    private void loadTitleLogo(String titleLogoUrl) {
        if (!TextUtils.isEmpty(titleLogoUrl)) {
            ImageLoadUtils.loadImageOrGif(context, titleLogo, titleLogoUrl);
            titleLogo.setVisibility(VISIBLE);
        } else {
            titleLogo.setVisibility(GONE);
        }
    }

    /**
     * Only the value 1 shows the rotating background. Any other value cancels both animations,
     * detaches the rotation from the image and drops it, so a later value of 1 builds a new one.
     */
    private void updateBgImage(int titleLogoAnim) {
        if (titleLogoAnim != 1) {
            cancelAnimations();
            if (rotateAnim != null) {
                bgImage.clearAnimation();
                rotateAnim = null;
            }
            bgImage.setVisibility(GONE);
        } else {
            bgImage.setVisibility(VISIBLE);
            startRotateAnimation(bgImage);
        }
    }

    /**
     * The animation is created once and bound to the first view passed in. Later calls restart it
     * only when it has not started or has already ended.
     */
    private void startRotateAnimation(View view) {
        if (rotateAnim == null) {
            rotateAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lir = new LinearInterpolator();
            rotateAnim.setInterpolator(lir);
            rotateAnim.setDuration(2000);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.setFillAfter(true);
            rotateAnim.setStartOffset(10);
            view.setAnimation(rotateAnim);
        }
        if (rotateAnim.hasStarted() && !rotateAnim.hasEnded())
            return;
        rotateAnim.start();
    }

    /**
     * The animator is created lazily and repeats forever (count -1) after a 100 ms delay. A new
     * start is skipped only while it is already started and running.
     */
    private void startScaleAnimation(View view) {
        if (scaleAnim == null) {
            scaleAnim = createScaleAnimator(view);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(100);
        }
        if (scaleAnim.isStarted() && scaleAnim.isRunning())
            return;
        scaleAnim.start();
    }

    /**
     * One 1000 ms cycle holds the scale at 1 for the first 30%, grows linearly to 1.15 at 70% and
     * returns to 1 at the end, while rotation stays at 0. The pivot sits at the left edge, 20 dp
     * down, so the badge swells away from that point.
     */
    private ObjectAnimator createScaleAnimator(View view) {
        Keyframe kf0 = Keyframe.ofFloat(0f, 1f);
        Keyframe kf1 = Keyframe.ofFloat(.3f, 1f);
        kf1.setInterpolator(new LinearInterpolator());
        Keyframe kf2 = Keyframe.ofFloat(.7f, 1.15f);
        kf2.setInterpolator(new LinearInterpolator());
        Keyframe kf3 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder pvhx = PropertyValuesHolder.ofKeyframe(View.SCALE_X, kf0, kf1, kf2, kf3);
        PropertyValuesHolder pvhy = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, kf0, kf1, kf2, kf3);

        Keyframe kfr0 = Keyframe.ofFloat(0f, 0f);
        Keyframe kfr1 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder pvhr = PropertyValuesHolder.ofKeyframe(View.ROTATION, kfr0, kfr1);

        view.setPivotX(0f);
        view.setPivotY(SizeUtils.dp2px(20));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhx, pvhy, pvhr).setDuration(1000);
        return animator;
    }

    /**
     * canClose 1 with a positive delay starts the countdown and keeps the dialog unclosable until
     * it ends. canClose 1 with no delay shows the close view at once, and any other value hides it
     * with no countdown.
     */
    private void updateCloseButton(int canClose, int delayCloseSecond) {
        this.canClose = (canClose == 1);

        if (this.canClose && delayCloseSecond > 0) {
            this.canClose = false;
            startCountdown(delayCloseSecond);
        }

        if (this.canClose) {
            closeView.setVisibility(VISIBLE);
        } else {
            closeView.setVisibility(GONE);
        }
    }

    private void startCountdown(int delayCloseSecond) {
        countdownSeconds = delayCloseSecond;
        closeView.setVisibility(GONE);
        countdownText.setVisibility(VISIBLE);
        // Queued ticks are cleared before the first one is posted, so a repeated show restarts
        // from the new value instead of running two timers.
        countdownHandler.removeMessages(1);
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
        countdownText.setText((countdownSeconds) + "s");
    }

    //加载广告条
    private void loadBanner(String adPositionId) {
        // When the app config turns the game module off, no banner is loaded and the container's
        // visibility is left as it was.
        if (AppConfigManager.getInstance().isCloseGameModule()) {
            return;
        }
        if (!TextUtils.isEmpty(adPositionId)) {
            bannerContainer.setVisibility(VISIBLE);
        }

        // Skips the request when this position's ad is already on screen, and skips any request
        // while another load is pending, whichever position that load is for.
        if ((adShowing && currentAdId.equals(adPositionId)) || loading)
            return;

        if (TextUtils.isEmpty(adPositionId)) {//无数据时不显示banner
            bannerContainer.setVisibility(GONE);
            return;
        }

        // Clears the old banner and collapses the container to height 0 until onAdLoaded restores
        // wrap-content.
        bannerContainer.removeAllViewsInLayout();
        ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
        layoutParams.height = 0;

        // Reuses the cached worker for this position. A new worker is cached before it loads so
        // that onAdLoaded can find it by id.
        AdWorker bannerAd = adCache.get(adPositionId);
        if (bannerAd == null) {
            AdWorkerParams params = new AdWorkerParams();
            params.setBannerContainer(bannerContainer);
            SceneAdRequest request = new SceneAdRequest(adPositionId);
            bannerAd = new AdWorker(context, request, params, new IAdListener() {
                @Override public void onAdClicked() {
                    LogUtils.cptLog("onAdClicked");
                }

                @Override public void onAdClosed() {
                    LogUtils.cptLog("onAdClosed");
                }

                // Each failure callback clears loading so a later loadBanner call can try again.
                @Override public void onAdFailed(String reason) {
                    loading = false;
                    LogUtils.cptLog("onAdFailed " + reason);
                }

                @Override public void onAdLoaded() {
                    // The ad is shown only if its worker is still cached. The cast requires the
                    // view to have been built with an Activity context.
                    if (adCache != null && adCache.get(adPositionId) != null) {
                        adCache.get(adPositionId).show((Activity) context);
                        adShowing = true;
                        currentAdId = adPositionId;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        loading = false;
                    }
                    LogUtils.cptLog("onAdLoaded");
                }

                @Override public void onAdShowFailed() {
                    loading = false;
                    LogUtils.cptLog("onAdShowFailed");
                }

                @Override public void onAdShowed() {
                    loading = false;
                    LogUtils.cptLog("onAdShowed");
                }

                @Override public void onRewardFinish() {
                    LogUtils.cptLog("onRewardFinish");
                }

                @Override public void onSkippedVideo() {
                    LogUtils.cptLog("onSkippedVideo");
                }

                @Override public void onStimulateSuccess() {
                    LogUtils.cptLog("onStimulateSuccess");
                }

                @Override public void onVideoFinish() {
                    LogUtils.cptLog("onVideoFinish");
                }
            });
            if (adCache != null) {
                adCache.put(adPositionId, bannerAd);
            }
        }
        bannerAd.load();
        // loading stays true until one of the listener callbacks clears it, and meanwhile it
        // blocks every other loadBanner request.
        loading = true;
    }

    /**
     * Cancels the rotation only if it has started and the scale animator only if it is running.
     * Neither object is released, so each start method can reuse it.
     */
    private void cancelAnimations() {
        if (rotateAnim != null && rotateAnim.hasStarted()) {
            rotateAnim.cancel();
        }
        if (scaleAnim != null && scaleAnim.isRunning()) {
            scaleAnim.cancel();
        }
    }

    //将弹窗添加到当前界面
    public void addToActivity(final Activity activity) {
        // The work is posted to the content view and runs later on its thread. If this view
        // already carries the class-name tag, nothing changes. Otherwise an earlier view with the
        // tag is removed, this view is detached from any former parent, and it is added
        // full-screen and raised above its siblings.
        View root = activity.findViewById(android.R.id.content);
        String tag = AdDialogView.class.getName();
        if (root instanceof ViewGroup) {
            root.post(new Runnable() {
                @Override public void run() {
                    final AdDialogView popupWall = root.findViewWithTag(tag);
                    if (popupWall != null) {
                        if (popupWall == AdDialogView.this) {
                            return;
                        }
                        ((ViewGroup) root).removeView(popupWall);
                    }
                    if (AdDialogView.this.getParent() instanceof ViewGroup) {
                        ((ViewGroup) AdDialogView.this.getParent()).removeView(AdDialogView.this);
                    }
                    AdDialogView.this.setTag(tag);
                    ((ViewGroup) root).addView(AdDialogView.this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    AdDialogView.this.bringToFront();
                }
            });
        }
    }

    //显示弹窗
    private void showDialog() {
        setVisibility(VISIBLE);
    }

    //隐藏广告弹窗
    public void hideAdView() {
        // Clearing adShowing and currentAdId makes the next loadBanner for the same position load
        // again rather than return early.
        adShowing = false;
        currentAdId = "";
        setVisibility(GONE);
        cancelAnimations();
        countdownHandler.removeMessages(1);
    }

    /**
     * The calls run in a set order: updateBgImage may cancel the tag animation, which setTagText
     * then restarts, and the banner load and close setup happen before the dialog becomes visible.
     * data must not be null.
     */
    public void show(AdDialogBean data, ActionAdCallback actionCallback) {
        adData = data;
        this.actionCallback = actionCallback;

        loadTitleLogo(data.getTitleLogo());
        updateBgImage(data.getTitleLogoAnim());
        setTitle(data.getTitle());
        setSubtitle(data.getSubTitle());
        showAddBean(data.getAddGold());
        showBeanAndCash(data.getCurrentGold(), data.getCurrentGoldToMoney());
        setButtonText(data.getBtnTopText());
        setBtnBackground(data.getBtnTopColor());
        setTagText(data.getBtnTopTagText());
        setSubButton(data.getBtnBottomText());
        loadBanner(data.getAdPosition());
        updateCloseButton(data.getCanClose(), data.getDelayCloseSecond());
        showDialog();
    }

    /**
     * 预加载广告
     */
    public void preloadAd(String adPositionId) {
        // Starts a banner load ahead of show. A later show with the same id reuses the cached
        // worker, and it returns early if that load is still pending or its ad is already on
        // screen.
        loadBanner(adPositionId);
    }

    /**
     * While visible, back is consumed and returns true even when closing is not yet allowed, so
     * the press cannot pass through during the countdown. When hidden, it returns false.
     */
    public boolean onBackPressed() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        if (canClose) {
            hideAdView();
        }
        return true;
    }

    @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public interface ActionAdCallback {
        void callback(String actionText);
    }

}
