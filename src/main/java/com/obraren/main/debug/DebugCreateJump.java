/*
 * Builds a debug group of three buttons. "Share" routes to the share activity with a JSON string
 * extra. "WeChat login" asks the account provider to authorize and toasts which callback fired.
 * "Ad show" starts `DebugAdShowActivity`. Items appear in the order they are appended.
 */
package com.obraren.main.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemButtonFac;

import accountauth.WeixinAuthResult;
import services.ServiceManager;
import wechat.WeixinAuthorizeCallback;

/**
 * @description: 跳转测试页面
 */
public class DebugCreateJump {

    /**
     * The given activity is captured by the button callbacks and used for authorization, toasts
     * and starting activities, in place of the click context.
     */
    public DebugModel getDebugModel(Activity activity) {

        DebugModelItem modelShare = DebugModelItemButtonFac.getDebugModelItemButton(new DebugModelItemButtonFac.MISettingButton("分享") {
            @Override
            public void onClick(Context context) {
                // Passed unparsed as the "sharecontent" string extra. Interpreting it is left to
                // the share route.
                String data="{\n" +
                        "\t\"iconUrl\": \"https://mobile.umeng.com/images/pic/home/social/img-1.png\",\n" +
                        "\t\"title\": \"标题\",\n" +
                        "\t\"content\": \"内容\",\n" +
                        "\t\"webUrl\": \"http://www.baidu.com\",\n" +
                        "}";
                // The route path must match the path registered for the share screen, or ARouter
                // has nothing to open.
                ARouter.getInstance().build("/business/share/ShareActivity")
                        .withString("sharecontent",data)
                        .navigation();
            }
        });


        DebugModelItem modelWeixin=DebugModelItemButtonFac.getDebugModelItemButton(new DebugModelItemButtonFac.MISettingButton("微信登陆") {
            @Override
            public void onClick(Context context) {
                // Each callback calls super first and then toasts only its own name. The result
                // data and error text are not shown.
                ServiceManager.getInstance().getAccountProvider().weixinAuthorize(activity, new WeixinAuthorizeCallback(){
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        Toast.makeText(activity,"onCancel",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(WeixinAuthResult data) {
                        super.onComplete(data);
                        Toast.makeText(activity,"onComplete",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        Toast.makeText(activity,"onError",Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });



        DebugModelItem adShow = DebugModelItemButtonFac.getDebugModelItemButton(new DebugModelItemButtonFac.MISettingButton("广告展示") {
            @Override
            public void onClick(Context context) {
                // An explicit intent is used here, not a route, because `DebugAdShowActivity` has
                // no route annotation.
                activity.startActivity(new Intent(activity, DebugAdShowActivity.class));
            }
        });




        // Append order sets the item order: share, WeChat login, then ad show.
        return DebugModel.newDebugModel("跳转测试")
                .appendItem(modelShare)
                .appendItem(modelWeixin)
                .appendItem(adShow)
               ;
    }

    
    
}
