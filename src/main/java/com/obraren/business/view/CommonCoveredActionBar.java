/*
 * Draws a title bar that overlays page content and fades in as the page scrolls, configured from a
 * page's JSON settings. updateCoveredActionBarInfo sets visibility, the title, and a background
 * color or image, and applyStatusBarStyle decides whether the background is light and the status
 * bar translucent. changeAlpha turns scroll distance into view alpha and, through
 * updateStatusBarByAlpha, asks the ActionBarCallback for a dark or light status bar. The callback
 * is used without a null check, so setCoveredActionBarCallBack must run before configuration or
 * scroll updates.
 */
package com.obraren.business.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.obraren.base.utils.DisplayUtils;
import com.obraren.business.R;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.StatusBarUtils;

import org.json.JSONObject;

/**
 * Covered ActionBar
 *
 */
public class CommonCoveredActionBar extends FrameLayout {

    private boolean translucentStatusBar;//Transparent status bar?
    private ImageView bgImage;//Background picture
    private View statusBarView;//Status bar placeholder
    private TextView titleView;
    private ActionBarCallback callback;
    private RelativeLayout contentLayout;

    private ImageView backButton;
    private LinearLayout menuContainer;
    private float alpha;//Transparency changes when scrolling
    private int alphaDistance;//Scroll distance when modifying transparency
    /**
     * Is the background image bright?
     */
    private boolean lightBackground;
    /**
     * Action bar height
     */
    private int actionBarHeight;

    /**
     * Updates the transparency according to the scroll distance
     *
     * @param scrollY accumulated scroll distance of the page
     */
    public void changeAlpha(int scrollY) {
        // Example: with the default alphaDistance of 200, scrollY 150 gives alpha 0.75, past the
        // 0.6 status bar threshold, while scrollY 100 gives 0.5, below it. The ratio is not
        // clamped here, so scrolling beyond alphaDistance yields values above 1.
        alpha = (float) scrollY / alphaDistance;
        setAlpha(alpha);
        updateStatusBarByAlpha(alpha);
    }

    public CommonCoveredActionBar(@NonNull Context context) {
        this(context, null);
    }

    public LinearLayout getMenuContainer() {
        return menuContainer;
    }

    public CommonCoveredActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void hideBackButton() {
        ViewUtils.hideView(backButton);
    }

    private void initViews() {
        contentLayout = findViewById(R.id.rl_content);
        bgImage = findViewById(R.id.iv_bg);
        statusBarView = findViewById(R.id.view_status_bar);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        menuContainer = findViewById(R.id.ll_menu_container);

        StatusBarUtils.setFadeStatusBarHeight(AppContextUtils.getApplicationContext(), statusBarView);
        // The bar starts fully transparent, and 200 is the fade distance until a page config
        // supplies a larger alphaHeight.
        setAlpha(0);
        alphaDistance = 200;

        //Calculate and save action bar height
        actionBarHeight = StatusBarUtils.getStatusBarHeight(getContext())
            + getResources().getDimensionPixelSize(R.dimen.business_common_actionbar_height);
    }

    private void setContentBackgroundColor(int color) {
        contentLayout.setBackgroundColor(color);
    }

    public CommonCoveredActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.business_common_covered_actionbar_layout, this);
        initViews();
    }

    /**
     * Updates the action bar from the page's JSON configuration
     *
     * @param obj configuration with showType, title, titleColor, bgColor, bgUrl, bgColorStyle and alphaHeight
     */
    public void updateCoveredActionBarInfo(JSONObject obj) {
        // Missing keys fall back to defaults: showType 0 hides the bar, titleColor 0 keeps the
        // current color, bgColor is opaque white and bgColorStyle is 1.
        int type = obj.optInt("showType");
        String title = obj.optString("title");
        int color = obj.optInt("titleColor", 0);
        //Background color
        int bgColor = obj.optInt("bgColor", 0xffffffff);
        String bgUrl = obj.optString("bgUrl");
        int colorStyle = obj.optInt("bgColorStyle", 1);
        // alphaHeight is given in dp, and the fade covers only what lies below the bar. Example:
        // 300 px against an actionBarHeight of 180 px gives an alphaDistance of 120; 180 px or
        // less keeps the previous distance.
        int alphaHeight = DisplayUtils.dip2px(obj.optInt("alphaHeight", 0));
        if (alphaHeight - actionBarHeight > 0) {
            alphaDistance = alphaHeight - actionBarHeight;
        }
        // Type 1 shows this bar, passes GONE to visible and applies the color style; type 2 hides
        // it and passes VISIBLE to gone; only type 1 applies the style.
        switch (type) {
            case 1:
                callback.visible(View.GONE);
                setVisibility(VISIBLE);
                applyStatusBarStyle(colorStyle);
                break;
            case 2:
                callback.gone(View.VISIBLE);
                setVisibility(GONE);
                break;
            default:
                setVisibility(GONE);
                break;
        }
        setTitleText(title);
        if (color != 0) {
            setTitleColor(color);
        }
        // A background URL takes precedence, and the content color is set only when no URL is
        // given.
        if (TextUtils.isEmpty(bgUrl)) {
            setContentBackgroundColor(bgColor);
        } else {
            loadBackground(bgUrl);
        }
    }

    /**
     * Applies the status bar, title color and back icon for the given style
     *
     * @param colorStyle style value from the page configuration (1 to 4)
     */
    private void applyStatusBarStyle(int colorStyle) {
        // Style 1 and unknown values give a dark background, translucent status bar and dark
        // title. Style 2 is dark, opaque and white; style 3 is light, translucent and white; style
        // 4 is light, opaque and dark.
        boolean light = false;
        boolean translucent = true;
        // White title and back icon
        boolean whiteStyle = false;
        switch (colorStyle) {
            case 2:
                translucent = false;
                light = false;
                whiteStyle = true;
                break;
            case 4:
                light = true;
                translucent = false;
                break;
            case 3:
                light = true;
                whiteStyle = true;
                break;
            case 1:
            default:
                light = false;
                break;
        }

        this.lightBackground = light;
        this.translucentStatusBar = translucent;
        // Update status bar transparency
        boolean isDark = !lightBackground;
        // This is the initial request; scroll updates change it later only while the status bar is
        // translucent.
        callback.updateStatusBarTranslate(isDark);

        //Title color
        int colorOnWhite = Color.WHITE;
        int colorOnDark = getResources().getColor(R.color.color_222222);
        int color = whiteStyle ? colorOnWhite : colorOnDark;
        setTitleColor(color);

        // The icon is swapped only while the button is visible, so calling showBackBtn afterwards
        // keeps the earlier icon.
        if (backButton.getVisibility() == VISIBLE) {
            int drawableId = whiteStyle ? R.drawable.business_common_action_bar_back : R.drawable.business_common_back_icon;
            backButton.setImageResource(drawableId);
        }
    }

    public void updateStatusBarTranslate() {
        updateStatusBarByAlpha(alpha);
    }

    private void loadBackground(String bgUrl) {
        ViewGroup.LayoutParams params = bgImage.getLayoutParams();
        // The image height is set to cover the status bar plus the bar before Glide loads into it.
        params.height = actionBarHeight;
        Glide.with(getContext()).load(bgUrl).into(bgImage);
        bgImage.setVisibility(VISIBLE);
    }

    private void updateStatusBarByAlpha(float alpha) {
        if (!translucentStatusBar) {
            return;
        }

        // Above 0.6 alpha the bar counts as mostly opaque and the request flips: a light
        // background sends true past 0.6 and false below it, and a dark background does the
        // reverse.
        if (lightBackground) {
            if (alpha > 0.6f) {
                callback.updateStatusBarTranslate(true);
            } else {
                callback.updateStatusBarTranslate(false);
            }
        } else {
            if (alpha > 0.6f) {
                callback.updateStatusBarTranslate(false);
            } else {
                callback.updateStatusBarTranslate(true);
            }
        }
    }


    private void setTitleText(String titleText) {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    private void setTitleColor(int color) {
        titleView.setTextColor(color);
    }


    /**
     * Close button click monitoring
     */
    public void setCloseClickListener(OnClickListener onClickListener) {
        if (backButton != null) {
            backButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Configure the overwrite title bar callback
     *
     * @param title Action bar title
     * @param callBack controls the visibility callback of the top-level menu
     */
    public void setCoveredActionBarCallBack(String title, CommonCoveredActionBar.ActionBarCallback callBack) {
        // Only one callback is kept, and a later call replaces it; a non-empty title also
        // overwrites the current text.
        setTitleText(title);
        callback = callBack;
    }


    public void showBackBtn() {
        ViewUtils.showView(backButton);
    }

    public interface ActionBarCallback {
        void visible(int menuStatus);

        void gone(int menuStatus);

        void updateStatusBarTranslate(boolean useDarkBackground);
    }
}
