/*
 * Builds a debug group with one editable row; the route address typed into it is opened through
 * RouteNavigator.
 */
package com.obraren.main.debug;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.business.utils.RouteNavigator;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemEditFac;

/**
 * @description: 路由测试：输入路由地址后跳转
 */
public class DebugCreateRoute {

    public DebugModel getDebugModel(Activity activity) {

        // The default value is empty; the button text, dialog title and row title follow it in the
        // constructor.
        DebugModelItem routeItem = DebugModelItemEditFac.getDebugModelItemEdit(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit("", "跳转", "输入路由地址", "路由跳转测试") {
            @Override
            public boolean onChangeValue(Context context, String url) {
                // An empty route is refused and keeps the row as it was.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                RouteNavigator.navigation(url, context);
                // Returning true keeps the entered address as the row's value, so the next tap
                // prefills it.
                return true;
            }
        });

        return DebugModel.newDebugModel("路由测试")
                .appendItem(routeItem);
    }
}
