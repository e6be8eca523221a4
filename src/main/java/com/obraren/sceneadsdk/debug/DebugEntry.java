/*
 * Opens the debug tool home page after storage permission is granted, or shows a toast when it is
 * denied. The home page gets four entries: an info display, an info editor, an ad show test and an
 * integration check. The last two build their pages only when tapped, each from the stored
 * activity.
 */
package com.obraren.sceneadsdk.debug;

import android.app.Activity;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import com.obraren.base.utils.ToastUtils2;
import com.obraren.main.debug.InformationDisplay;
import com.obraren.main.debug.InformationEdit;

import java.util.List;

public class DebugEntry {

    private Activity activity;

    public DebugEntry(Activity ac) {
        this.activity = ac;
    }

    public void show() {
        // The rationale callback always requests again. The theme callback makes the permission
        // helper activity full screen; its lambda parameter shadows the activity field, so the
        // stored activity is not changed.
        PermissionUtils.permission(PermissionConstants.STORAGE)
                .rationale((utilsTransActivity, shouldRequest) -> shouldRequest.again(true))
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> list) {
                        DebugModel baseInformation = InformationDisplay.getInformationDisplay(activity);
                        DebugModel infoEdit = InformationEdit.getInformationEdit(activity);
                        // The tool is bound to the SDK application, while each entry keeps this
                        // entry's activity to open its page from.
                        com.obraren.debugtools.DebugTool.with(SceneAdSdk.getApplication())
                                .appendHomeDebugModel(baseInformation)
                                .appendHomeDebugModel(infoEdit)
                                .appendHomeDebugModel(DebugModel.newDebugModel(
                                        activity
                                        , "广告展示测试"
                                        , () -> {
                                            AdShowDebug adShowDebug = new AdShowDebug(activity);
                                            adShowDebug.showDebugPage();
                                        }))
                                .appendHomeDebugModel(DebugModel.newDebugModel(
                                        activity
                                        , "检查接入"
                                        , () -> {
                                            CheckShowDebug adShowDebug = new CheckShowDebug(activity);
                                            adShowDebug.showDebugPage();
                                        }))
                                .show();
                    }

                    // Any denial ends here with a toast, and no debug page is built.
                    @Override
                    public void onDenied(List<String> list, List<String> list1) {
                        ToastUtils2.showSingleToast(activity, "使用此页面需要存储权限");
                    }
                })
                .theme(activity -> ScreenUtils.setFullScreen(activity))
                .request();
    }

}
