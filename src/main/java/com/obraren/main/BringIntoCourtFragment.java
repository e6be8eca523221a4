/*
 * Tabbed page with a bottom navigation bar tied to a ViewPager of four web pages. onViewCreated
 * configures the bar, builds the WebViewContainerFragment tabs through ARouter, and hands them to
 * a CommonFragmentAdapter on the child fragment manager. onBackPressed passes back presses to the
 * tab currently shown.
 */
package com.obraren.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.obraren.business.adapter.CommonFragmentAdapter;
import com.obraren.business.fragment.BaseFragment;
import com.obraren.business.fragment.LayoutBaseFragment;
import com.obraren.business.net.ApiHelper;
import com.obraren.business.web.WebViewContainerFragment;

import java.util.ArrayList;
import java.util.List;

import debugconfig.DebugConfig;

@Route(path = "/main/main/BringIntoCourtFragment")
public class BringIntoCourtFragment extends LayoutBaseFragment {

	private BottomNavigationViewEx bottomNavigationViewEx;

	private ViewPager viewPager;
	/**
	 * Each tab's index in this list equals its pager position, and onBackPressed relies on that.
	 */
	private List<BringIntoCourtTab> bringIntoCourtTabs = new ArrayList<>();

	@Override
	protected int layoutResID() {
		return R.layout.bring_into_court_fragment;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		bottomNavigationViewEx = view.findViewById(R.id.bottomnavigationviewex);
		viewPager = view.findViewById(R.id.view_pager);

		// A limit of 3 keeps up to three pages alive on each side of the current one, so with four
		// tabs no web page is torn down when switching.
		viewPager.setOffscreenPageLimit(3);

		bottomNavigationViewEx.inflateMenu(R.menu.bring_into_court_navigation);
		bottomNavigationViewEx.enableItemShiftingMode(false);
		bottomNavigationViewEx.enableShiftingMode(false);
		// The second argument makes the pager scroll smoothly when a bar item is tapped.
		bottomNavigationViewEx.setupWithViewPager(viewPager, true);
		// Large, small and regular text sizes are all 10, so a label does not change size between
		// its selected and unselected states.
		bottomNavigationViewEx.setLargeTextSize(10);
		bottomNavigationViewEx.setSmallTextSize(10);
		bottomNavigationViewEx.setTextSize(10);
		bottomNavigationViewEx.setIconSize(31);

		// The child fragment manager keeps the pages when only this view is rebuilt, and the pager
		// finds them again by tag, so the tabs are built once and the list keeps those pages.
		if (bringIntoCourtTabs.isEmpty()) {
			// Each URL is the host chosen by the debug flag plus a fixed path; the first two tabs
			// set gameMode true, the last two set it false.
			String textIdiom = ApiHelper.getHost(DebugConfig.isDebug()) + "idiom-cocos/review_huawei/";
			WebViewContainerFragment fragment1 = (WebViewContainerFragment) ARouter.getInstance().build("/web/CommonWebViewFragment").withString("htmlUrl", textIdiom).withBoolean("gameMode", true).navigation();
			bringIntoCourtTabs.add(new BringIntoCourtTab(fragment1, "成语闯关"));

			String url = ApiHelper.getHost(DebugConfig.isDebug()) + "idiom-cocos/review_huawei_answer/";
			WebViewContainerFragment fragment = (WebViewContainerFragment) ARouter.getInstance().build("/web/CommonWebViewFragment").withString("htmlUrl", url).withBoolean("gameMode", true).navigation();
			bringIntoCourtTabs.add(new BringIntoCourtTab(fragment, "百万英雄"));

			String bookUrl = ApiHelper.getHost(DebugConfig.isDebug()) + "idiom-frontend/review/tabIdiom";
			WebViewContainerFragment fragment2 = (WebViewContainerFragment) ARouter.getInstance().build("/web/CommonWebViewFragment").withString("htmlUrl", bookUrl).withBoolean("gameMode", false).navigation();
			bringIntoCourtTabs.add(new BringIntoCourtTab(fragment2, "生词本"));

			// The fourth tab takes its host from getHostVipGift instead of getHost and adds a
			// funid query value.
			String mineUrl = ApiHelper.getHostVipGift(DebugConfig.isDebug()) + "qn/common?funid=152";
			WebViewContainerFragment webViewContainerFragment3 = (WebViewContainerFragment) ARouter.getInstance().build("/web/CommonWebViewFragment").withString("htmlUrl", mineUrl).withBoolean("gameMode", false).navigation();
			bringIntoCourtTabs.add(new BringIntoCourtTab(webViewContainerFragment3, "我的"));
		}

		CommonFragmentAdapter adapter = new CommonFragmentAdapter(getChildFragmentManager(), bringIntoCourtTabs);
		viewPager.setAdapter(adapter);
	}

	/**
	 * 返回键交给当前标签页
	 */
	@Override
	public boolean onBackPressed() {
		// Returns false before the view exists; otherwise the current pager index picks the tab,
		// whose fragment must be a BaseFragment, and that fragment's result is returned.
		return viewPager != null && ((BaseFragment) bringIntoCourtTabs.get(viewPager.getCurrentItem()).getFragment()).onBackPressed();
	}
}
