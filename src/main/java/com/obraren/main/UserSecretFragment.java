/*
 * Shows a consent screen whose title text reads as an agree prefix followed by two tappable links,
 * one to the privacy policy URL and one to the user agreement URL. Tapping the checkbox image
 * flips the `userChecked` flag and swaps its icon. The enter button reads that flag. If the flag
 * is set, the button saves an agreement flag in shared preferences, hides this fragment and its
 * parent view, and then queues the permission check. If the flag is not set, the button only shows
 * a toast.
 */
package com.obraren.main;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.business.fragment.LayoutBaseFragment;
import com.obraren.business.permission.MustCheckPermissionActivity;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.RouteNavigator;
import com.obraren.business.utils.PreferenceUtils;

import agreement.AgreementUrls;

@Route(path = "/main/main/UserSecretFragment")
public class UserSecretFragment extends LayoutBaseFragment {
    /**
     * Starts false on every new view, because nothing restores it. Only the checkbox image
     * listener changes it, and only the enter button reads it.
     */
    private boolean userChecked;

    @Override
    protected int layoutResID() {
        return R.layout.user_secret_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvTitle = view.findViewById(R.id.tv_title);

        //实现不同部分不同样式
        SpannableStringBuilder spannableStringBuilderPrivacyProtocol = SpanUtils.with(tvTitle)
                .append("《隐私政策》").setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        // Opens the privacy policy URL through the app's route navigator. The
                        // analytics click tracking runs after navigation has started.
                        RouteNavigator.navigation(AgreementUrls.getPrivacyPolicyUrl(), getContext());
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Overriding without calling super replaces the default link styling. The
                        // link is drawn in this fixed color, and because nothing here turns
                        // underline on, it is not underlined.
                        ds.setColor(Color.parseColor("#FFFFF100"));
                    }
                }).create();

        // Built the same way as the privacy link, but it navigates to the user agreement URL.
        SpannableStringBuilder spannableStringBuilderUserAgreement = SpanUtils.with(tvTitle)
                .append("《用户协议》").setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        RouteNavigator.navigation(AgreementUrls.getUserAgreementUrl(), getContext());
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#FFFFF100"));
                    }
                }).create();

        // Joins the plain prefix, the privacy link, a single space and the agreement link into one
        // text for the title view.
        tvTitle.setText(SpanUtils.with(null)
                .append("同意")
                .create()
                .append(spannableStringBuilderPrivacyProtocol)
                .append(" ")
                .append(spannableStringBuilderUserAgreement));

        view.findViewById(R.id.enter_now).setOnClickListener(v -> {
            if (userChecked) {

                // The flag is written and committed before any view is hidden. This means it is
                // stored even if the activity is already gone below.
                PreferenceUtils preferenceHelper = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
                preferenceHelper.putBoolean("IS_AGREE_PROMOTE_USERS", true);
                preferenceHelper.commitImmediate();

                // When the fragment is detached, `getActivity()` returns null and nothing is
                // hidden or checked. The preference has still been saved.
                if (getActivity() != null) {
                    // `commitAllowingStateLoss` lets the hide go through even after the activity
                    // has saved its state. The cost is that the hide may be lost when that state
                    // is restored.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .hide(UserSecretFragment.this)
                            .commitAllowingStateLoss();
                    ((ViewGroup) view.getParent()).setVisibility(View.GONE);
                    // Posting runs the permission check as a later main-thread message, after this
                    // click handler and the pending transaction have been queued.
                    new Handler().post(MustCheckPermissionActivity::checkPermission);
                }
            } else {
                // Nothing is saved or hidden in this branch.
                Toast.makeText(getContext(), "您还没有勾选同意", Toast.LENGTH_SHORT).show();
            }
        });

        ImageView ivPrivacyAgreement = view.findViewById(R.id.iv_privacy_agreement);
        ivPrivacyAgreement.setOnClickListener(v -> {
            // The icon is reset on every toggle, so the image always matches the flag.
            userChecked = !userChecked;
            if (userChecked) {
                ivPrivacyAgreement.setImageResource(R.drawable.user_secret_checked_icon);
            } else {
                ivPrivacyAgreement.setImageResource(R.drawable.user_secret_unchecked_icon);
            }
        });
    }
}
