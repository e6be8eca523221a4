/*
 * Asks for the storage permission through PermissionUtils and, once it is granted, builds the
 * debug panel's sections and shows them with DebugTool. If the user asks for the reason, the
 * request is simply made again. On denial a toast is shown, and on permanent denial the app's
 * permission settings are offered through a dialog. The theme callback makes the permission
 * request's own screen full screen.
 */
package com.obraren.main.debug;

import android.app.Activity;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.PermissionUtils.OnRationaleListener.ShouldRequest;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.obraren.base.utils.ToastUtils2;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.debugtools.DebugTool;
import com.obraren.debugtools.model.DebugModel;

import java.util.List;

public class DebugPanelLauncher {


    /**
     * Nothing is shown when this method returns; the panel only appears later, from onGranted, and
     * every callback below holds on to the given activity.
     */
    public static void newInstance(Activity activity) {
        PermissionUtils.permission(PermissionConstants.STORAGE)
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(UtilsTransActivity utilsTransActivity, final ShouldRequest shouldRequest) {
                        // again(true) goes on with the request each time a rationale is due, so
                        // the user is asked again instead of the flow stopping there.
                        shouldRequest.again(true);

                    }
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // Each section is built only at grant time, so values such as the token or
                        // host reflect the state at that moment.
                        DebugModel info = InformationDisplay.getInformationDisplay(activity);
                        DebugModel route = new DebugCreateRoute().getDebugModel(activity);
                        DebugModel jump = new DebugCreateJump().getDebugModel(activity);
                        DebugModel ad = new DebugCreateJumpAd().getDebugModel(activity);
                        DebugModel information = InformationEdit.getInformationEdit(activity);
                        // The server switch item is wrapped here as its own section, and
                        // getInformationEdit builds a second copy of it in the edit section.
                        DebugModel switchModel = DebugModel.newDebugModel("切换服务器").appendItem(InformationEdit.getSwitchServer(activity));
                        DebugTool.with(AppContextUtils.getApplicationContext())
                                .appendDebugModel(switchModel)
                                .appendDebugModel(ad)
                                .appendDebugModel(info)
                                .appendDebugModel(route)
                                .appendDebugModel(jump)
                                .appendDebugModel(information)
                                .appendDebugModel(FunctionSwitch.newDebugModel())
                                .show();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        //申请权限被拒绝
                        if (!permissionsDeniedForever.isEmpty()) {// 权限永久拒绝
                            //跳入权限申请页面(应用权限设置)
                            AppContextUtils.startAppPermissionSettingsByDialog(activity, "来个权限", false);
                        }
                        // This toast runs on every denial, so after a permanent denial the user
                        // gets both the settings dialog and the toast.
                        ToastUtils2.showSingleToast(activity, "来个权限");
                    }
                })
                .theme(new PermissionUtils.ThemeCallback() {
                    @Override
                    public void onActivityCreate(Activity activity) {
                        // This activity parameter shadows the outer one; it is the screen
                        // PermissionUtils passes in for the request.
                        ScreenUtils.setFullScreen(activity);
                    }
                })
                .request();
    }
}
