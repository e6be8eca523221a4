/*
 * Shows one promotional banner picked by the integer "type" extra, in an activity whose layout
 * holds a ViewStub that is inflated into the banner view. Both onCreate and onNewIntent run
 * showBanner. showBanner records the showing in BannerDialogConfig (per-type count and global
 * last-show time), fills the logo and text for the type, and reports an OutDialogShown event.
 * Clicks on the banner or its close icon go to onBannerClick, which finishes the activity and
 * reports an OutDialogClick event; only the banner branch also updates BannerDialogConfig and
 * navigates to the main screen.
 */
package com.obraren.business.bannerdialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.obraren.business.R;
import com.obraren.business.utils.LogUtils;
import com.obraren.business.utils.RouteNavigator;
import com.obraren.business.utils.StatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerDialogActivity extends Activity {

    private ViewStub viewStub;
    private View bannerView;
    private TextView contentText;
    private ImageView logoImage;

    /**
     * Type of the current showing, read from the intent in showBanner and reused by onBannerClick
     * for the config update and event names; 0 when the extra is absent.
     */
    private int type ;

    /**
     * Must run after setContentView, because the stub is looked up in the inflated layout; a
     * ViewStub can be inflated only once, so this cannot be called a second time on the same
     * layout.
     */
    private void initViews(){
        viewStub = findViewById(R.id.view_notify);
        bannerView = viewStub.inflate();
        logoImage  = bannerView.findViewById(R.id.iv_type_logo);
        contentText = bannerView.findViewById(R.id.tv_content);
        View closeImage = bannerView.findViewById(R.id.iv_close);
        bannerView.setOnClickListener(v -> onBannerClick(v));
        closeImage.setOnClickListener(v -> onBannerClick(v));
    }

    private void showBanner(){
        // Read again on every call, so a repeat showing via onNewIntent picks up the new type
        // instead of keeping the first one.
        type = getIntent().getIntExtra("type",0);
        String name = BannerDialogConfig.getTypeName(type);
        LogUtils.e("BannerDialog","展示："+name);
        long now = System.currentTimeMillis();
        // The showing is counted before the views are filled, so the per-type count and the global
        // last-show time advance for any type value, including one with no case below.
        int showCount = BannerDialogConfig.getShowCount(type);
        showCount++;
        BannerDialogConfig.updateConfig(type,showCount,now);
        BannerDialogConfig.setLastShowTime(now);
        // Types 5 and 6 share one image and text; a value outside 0–6 matches no case and leaves
        // the views as the layout defines them.
        switch (type){
            case 0:
                logoImage.setImageResource(R.drawable.ic_banner_dialog_enery_full);
                contentText.setText(HtmlCompat.fromHtml("状元，你的<font color=\"#FE8222\">体力值已满<font/>，快去闯关 >>",HtmlCompat.FROM_HTML_MODE_LEGACY));

                break;
            case 1:
                logoImage.setImageResource(R.drawable.ic_banner_dialog_old_user_return);
                contentText.setText(HtmlCompat.fromHtml("恭喜获得回归<font color=\"#FE8222\">大礼包<font/>，再不领就过期了哦 >>",HtmlCompat.FROM_HTML_MODE_LEGACY));

                break;
            case 2:
                logoImage.setImageResource(R.drawable.ic_banner_dialog_go_red_envelope);
                contentText.setText(HtmlCompat.fromHtml("闯关领红包，百元现金<font color=\"#FE8222\">立即提现<font/> >>",HtmlCompat.FROM_HTML_MODE_LEGACY));

                break;
            case 3:
                logoImage.setImageResource(R.drawable.ic_banner_dialog_go_coin);
                contentText.setText(HtmlCompat.fromHtml("闯关领金币，百元现金<font color=\"#FE8222\">立即提现<font/> >>",HtmlCompat.FROM_HTML_MODE_LEGACY));

                break;
            case 4:
                logoImage.setImageResource(R.drawable.ic_banner_dialog_pass_task);
                contentText.setText("考考你的智力，能闯10关算我输！！");
                break;
            case 5:
            case 6:
                logoImage.setImageResource(R.drawable.ic_banner_dialog_after_meal);
                contentText.setText("饭后答成语，有助于消食哟 >>");
                break;
        }
        // Same event name as the notification path in BannerDialogManager; only the dialog_type
        // label tells the two kinds of showing apart.
        JSONObject properties = new JSONObject();

        try {
            properties.put("dialog_name",name);
            properties.put("dialog_type","应用外弹窗");
        }catch (JSONException e){
            e.printStackTrace();
        }

        StatisticsUtils.statiscisData("OutDialogShown",properties);
        LogUtils.e("ccbtest","switchDialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_banner_dialog);
        initViews();
        showBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent has to come before showBanner, otherwise getIntent there would still return
        // the intent the activity was created with.
        setIntent(intent);
        showBanner();
    }

    private void onBannerClick(View view){
        // Only views whose id matches one of the two branches act; a click on any other id does
        // nothing.
        if(view.getId()==R.id.view_notify){
            //更新跳转次数
            BannerDialogConfig.updateFromConfig(type,true);
            //进入app
            RouteNavigator.navigation("/main/main/MainActivity",this);
            // finish only schedules the activity's destruction, so the event below is still built
            // and sent.
            finish();

            String typeName = BannerDialogConfig.getTypeName(type);

            JSONObject properties = new JSONObject();

            try {
                properties.put("dialog_name",typeName);
                properties.put("dialog_type","应用外弹窗");
                properties.put("dialog_button_element","弹窗");
            }catch (JSONException e){
                e.printStackTrace();
            }

            StatisticsUtils.statiscisData("OutDialogClick",properties);
        }else if(view.getId()==R.id.iv_close){
            finish();
            String typeName = BannerDialogConfig.getTypeName(type);

            JSONObject properties = new JSONObject();

            try {
                properties.put("dialog_name",typeName);
                properties.put("dialog_type","应用外弹窗");
                properties.put("dialog_button_element","关闭");
            }catch (JSONException e){
                e.printStackTrace();
            }

            StatisticsUtils.statiscisData("OutDialogClick",properties);
        }

    }
}
