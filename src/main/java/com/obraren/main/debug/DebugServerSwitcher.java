/*
 * Offers a debug panel for picking the backend server, and maps the host the network helper
 * currently uses to a short label. getCurrentHost compares ApiHelper.getHost(true) against four
 * known hosts in turn and returns an empty string for any other host. show first asks for storage
 * permission. Only when it is granted does it build a DebugTool panel with one model, whose item
 * comes from InformationEdit.getSwitchServer for the stored activity. On denial it shows a toast,
 * and also offers the app settings dialog when a permission was denied forever.
 */
package com.obraren.main.debug;

import android.app.Activity;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.base.utils.ToastUtils2;
import com.obraren.business.net.ApiHelper;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.debugtools.DebugTool;
import com.obraren.debugtools.model.DebugModel;

import java.util.List;

import constants.GlobalConsts;

public class DebugServerSwitcher {
    /**
     * Activity handed to the switch-server item, the settings dialog and the toast; the switcher
     * keeps it for its whole lifetime.
     */
    private Activity activity;
    public DebugServerSwitcher(Activity activity){
        this.activity = activity;
    }

    /**
     * Uses exact string equality, so a host that differs only by scheme or trailing slash gets the
     * empty label.
     */
    public static String getCurrentHost(){
        String url = ApiHelper.getHost(true);
        if ("http://dev.gift.example/".equals(url)){
            return "开发";
        }else if (GlobalConsts.NORMAL_DATA_SERVER_ADDRESS.equals(url)){
            return "正式";
        }else if ("https://testgame.play.example/".equals(url)){
            return "测试";
        }else if ("http://pregame.play.example/".equals(url)){
            return "预部署";
        }
        return "";
    }

    public void show(){
        // Every rationale is answered by continuing the request, and the permission screen is
        // shown full screen through the theme hook.
        PermissionUtils.permission(PermissionConstants.STORAGE)
                .rationale((utilsTransActivity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        DebugTool.with(AppContextUtils.getApplicationContext())
                                .appendDebugModel(DebugModel.newDebugModel("切换服务器")
                                .appendItem(InformationEdit.getSwitchServer(activity)))
                                .show();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // Permissions denied forever can no longer be requested from inside the
                        // app, so the user is offered the system settings; the toast below is
                        // shown in every denial case.
                        if (!permissionsDeniedForever.isEmpty()){
                            AppContextUtils.startAppPermissionSettingsByDialog(activity,"来个权限",false);
                        }
                        ToastUtils2.showSingleToast(activity,"来个权限");
                    }
                }).theme(ScreenUtils::setFullScreen).request();
    }

}
