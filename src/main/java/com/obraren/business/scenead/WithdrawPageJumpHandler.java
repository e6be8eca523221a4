/*
 * Handles the withdraw type by routing to UrlHelper's withdraw center URL through the application
 * context; the passed context and params are both ignored.
 */
package com.obraren.business.scenead;

import android.content.Context;

import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.RouteNavigator;

import urls.UrlHelper;

public class WithdrawPageJumpHandler implements PageJumpHandler{

    @Override
    public void jumpPage(Context context, LaunchParam params) {
        RouteNavigator.navigation(UrlHelper.getWithdrawCenterUrl(),  AppContextUtils.getApplicationContext());
    }
}
