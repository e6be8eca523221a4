/*
 * Handles the ownerJumpProtocol launch type by reading jumpProtocolStr from the param object and
 * passing it to RouteNavigator with the given context; a missing param or an empty string does
 * nothing.
 */
package com.obraren.business.scenead;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.business.utils.RouteNavigator;

public class OwnerJumpProtocolHandler implements PageJumpHandler{
    @Override
    public void jumpPage(Context context, LaunchParam params) {
        if (params.param != null) {
            String jumpProtocol = params.param.getString("jumpProtocolStr");
            if (!TextUtils.isEmpty(jumpProtocol)) {
                RouteNavigator.navigation(jumpProtocol, context);
            }
        }
    }
}
