/*
 * Builds a debug group with two ad tests. An editable entry takes an ad position ID, loads that
 * ad, shows it once loaded, and toasts each stage. A button loads the fixed position "851" and
 * shows it on load. Both follow the same order: create an `AdWorker`, set the listener, call
 * `load`, and call `show` from `onAdLoaded`.
 */
package com.obraren.main.debug;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.base.utils.ToastUtils2;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemButtonFac;
import com.obraren.debugtools.model.subitem.DebugModelItemEditFac;
import com.obraren.sceneadsdk.adcore.ad.listener.EmptyAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * @description  测试跳转ID
 */
public class DebugCreateJumpAd {

    public DebugModel getDebugModel(Activity activity) {

        DebugModelItem modelFixed = DebugModelItemButtonFac.getDebugModelItemButton(new DebugModelItemButtonFac.MISettingButton("851固定广告展示") {
            @Override
            public void onClick(Context context) {
                // A new worker is created on every click, so repeated taps each start an
                // independent load.
                AdWorker ad = new AdWorker(activity, new SceneAdRequest("851"));
                // The listener is set before `load` so the loaded callback is not missed.
                ad.setAdListener(new EmptyAdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Showing is attempted only after the load callback, never directly after
                        // `load`.
                        ad.show(activity);
                    }
                });
                ad.load();
            }
        });




        DebugModelItem youxihezi = DebugModelItemEditFac.getDebugModelItemEdit(new DebugModelItemEditFac.DebugModelItemEdit.JumpTestISettingEdit("365", "激励视频跳转","编辑广告位ID", "手动输入编辑广告位ID跳转") {
            @Override
            public boolean onChangeValue(Context context, String newValue) {
                // Empty input is rejected with a toast and false, and no ad request is made.
                if (TextUtils.isEmpty(newValue)){
                    ToastUtils2.makeText(AppContextUtils.getApplicationContext(), "输入广告位ID", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The ad is shown in the activity resolved from the context the edit item passes
                // in, not the captured activity.
                Activity targetActivity = ActivityUtils.getActivityByContext(context);
                AdWorker adController = new AdWorker(targetActivity, new SceneAdRequest(newValue));
                ToastUtils2.makeText(targetActivity, "开始加载广告", Toast.LENGTH_SHORT).show();
                adController.setAdListener(new EmptyAdListener() {

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        ToastUtils2.makeText(targetActivity, "广告加载成功", Toast.LENGTH_SHORT).show();
                        adController.show(targetActivity);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        ToastUtils2.makeText(targetActivity, "关闭广告", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        super.onAdFailed(s);
                        // The failure toast uses the application context and shows the message
                        // string from the ad SDK as is.
                        ToastUtils2.makeText(AppContextUtils.getApplicationContext(), s, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdShowed() {
                        super.onAdShowed();
                        ToastUtils2.makeText(targetActivity, "开始展示广告", Toast.LENGTH_SHORT).show();
                    }
                });
                adController.load();
                // Returns true as soon as loading has started, before the outcome is known.
                return true;
            }
            @Override
            public String defaultValue() {
                // Supplies the prompt text used as this entry's default value.
                return "输入广告位置ID";
            }
        });


        // The edit entry is appended before the fixed "851" button, so it comes first in the
        // group.
        return DebugModel.newDebugModel("激励视频测试")
                .appendItem(youxihezi)
                .appendItem(modelFixed);
    }

    

}
