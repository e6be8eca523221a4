/*
 * Builds the debug section with two buttons. The first asks the server, through UserNetController,
 * to delete the current user, and on success restarts the process. The second clears the WebView
 * preference store. Both only act when clicked. Exceptions thrown while a button runs are printed,
 * and no failure toast is shown for them.
 */
package com.obraren.main.debug;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.base.utils.ToastUtils2;
import com.obraren.business.utils.AppContextUtils;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.obraren.business.utils.PreferenceUtils;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemButtonFac;

import org.json.JSONObject;

import thread.ThreadUtils;
import usernet.UserNetController;

public class FunctionSwitch {

    /**
     * Returns a new model on each call, with account clearing placed before H5 clearing.
     */
    public static DebugModel newDebugModel() {
        DebugModelItem settingButton = DebugModelItemButtonFac.getDebugModelItemButton(new DebugModelItemButtonFac.MISettingButton("清理账户") {
            @Override
            public void onClick(Context context) {
                // The try only covers starting the request; network failures arrive later through
                // the error listener, not through this catch.
                try {
                    ToastUtils2.showSingleToast(context, "开始清理账户信息");
                    // The restart happens only inside the success listener, so the new process
                    // starts without the deleted account. On a network error only a toast is
                    // shown, and the app keeps running with its current state. The listeners run
                    // on a network thread, so the toasts and the restart are posted to the UI thread.
                    UserNetController.getInstance().delUser(new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject object) {
                                    ThreadUtils.runInUIThread(() -> {
                                        ToastUtils2.showSingleToast(context, "清理成功");
                                        ProcessPhoenix.triggerRebirth(context);
                                    });
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError e) {
                                    ThreadUtils.runInUIThread(() -> ToastUtils2.showSingleToast(context, "清理失败"));
                                }
                            }
                    );
                } catch (Exception e) {
                    // When the request cannot even be started, the user sees only the start toast
                    // and neither result toast.
                    e.printStackTrace();
                }
            }
        });

        DebugModelItem buttonH5 = DebugModelItemButtonFac.getDebugModelItemButton(new DebugModelItemButtonFac.MISettingButton("清理H5存储数据") {
            @Override
            public void onClick(Context context) {
                try {
                    ToastUtils2.showSingleToast(context, "开始清理H5存储据");
                    // The store is taken from the application context rather than the clicking
                    // context, so the same store is cleared whichever screen the panel runs on.
                    PreferenceUtils.getDefaultWebViewPreference(AppContextUtils.getApplicationContext()).clear();
                    // This success toast follows the clear directly; if the clear throws, the
                    // catch skips it.
                    ToastUtils2.showSingleToast(context, "清理成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return DebugModel.newDebugModel("特殊功能")
                .appendItem(settingButton)
                .appendItem(buttonH5);

    }
}
