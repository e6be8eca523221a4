/*
 * Decides whether the current account has been deregistered and, when called with an Activity,
 * opens the logout hint screen if it has. A flag stored locally in the "scene_adk_account"
 * preferences ends the check early. Otherwise AccountNetController asks the server, and the answer
 * is written back to those preferences before the callback runs. The controller is a process-wide
 * singleton, and restoreAccount only forwards to the same network controller.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.app.Activity;
import android.content.Context;

import prefs.PreferenceStore;

import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.logout.LogoutHintActivity;
import com.obraren.sceneadsdk.deviceActivate.operation.OperationManager;

import org.json.JSONObject;

public class AccountController {
    private static final String TAG = AccountController.class.getSimpleName();
    /**
     * 获取账号注销状态的callback
     */
    public interface AccountStatusCallback {
        void accountCheckStatus(boolean accountStatus);
    }
    private final AccountNetController netController;

    /**
     * Keeps the application context, so the singleton, which lives as long as the process, does
     * not hold on to the caller's Activity.
     */
    private AccountController(Context context) {
        this.netController = new AccountNetController(context.getApplicationContext());
    }

    private static volatile AccountController instance;

    /**
     * Double-checked locking on the volatile instance. The context is used only by the first call;
     * later callers get the existing instance whatever context they pass.
     */
    public static AccountController getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountController.class) {
                if (instance == null) {
                    instance = new AccountController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 检查并跳转账号状态
     * @param activity
     */
    public void accountCheckStatus(final Activity activity){
        // The account check runs only when this status is false; a true status ends the flow
        // before any account lookup.
        OperationManager.getInstance().appOperationStatus(status -> {
            if(status){
                //应用状态异常，不处理
                return;
            }
            accountCheckStatus(new AccountStatusCallback() {
                @Override
                public void accountCheckStatus(boolean accountStatus) {
                    // A true result, whether from the local flag or from the server, opens
                    // LogoutHintActivity from the given activity; false does nothing.
                    if(accountStatus){
                        //账号不可用,跳转到页面
                        LogoutHintActivity.start(activity);
                    }
                }
            });
        });
    }

    /**
     * 获取sp中本地注销的状态
     * @return status
     */
    public boolean checkAccountIsLogout() {
        // Uses the same store name and key that saveAccountLogout writes, so the flag lasts across
        // launches; a key never written reads as false.
        PreferenceStore sp = new PreferenceStore(SceneAdSdk.getApplication(), "scene_adk_account");
        boolean status = sp.getBoolean("ACCOUNT_IS_LOGOUT", false);
        return status;
    }

    public void restoreAccount(Response.Listener<JSONObject> success, Response.ErrorListener error) {
        this.netController.restoreAccount(success, error);
    }

    /**
     * 保存注销状态到sp
     * @param accountStatus
     * @param isCanCancel
     * @param applyCancelTime
     */
    public void saveAccountLogout(boolean accountStatus, boolean isCanCancel, long applyCancelTime) {
        // Writes all three keys on every call; accountCheckStatus passes an applyCancelTime of 0
        // whenever accountStatus is false.
        PreferenceStore sp = new PreferenceStore(SceneAdSdk.getApplication(), "scene_adk_account");
        sp.putBoolean("ACCOUNT_IS_LOGOUT",accountStatus);
        sp.putBoolean("ACCOUNT_IS_CAN_CANCEL_LOGOUT",isCanCancel);
        sp.putLong("ACCOUNT_CANCEL_TIME",applyCancelTime);
    }

    /**
     * 检查账号状态业务接口
     * @param accountStatusCallback 回调
     */
    public void accountCheckStatus(final AccountStatusCallback accountStatusCallback) {
        // A stored logout answers true at once with no request. Only the network branch below
        // writes the flag, so once it is true this method keeps answering true without asking the
        // server.
        if(checkAccountIsLogout()){
            accountStatusCallback.accountCheckStatus(true);
            return;
        }
        netController.checkStatus(response -> {
            //注销账号接口返回注销状态true,return 回调
            boolean accountStatus = response.optBoolean("status",false);
            boolean isCanCancel = response.optBoolean("isCanCancel",false);
            long applyCancelTime =0;
            // The cancel time is read only for a deregistered account; for example
            // {"status":false,"applyCancelTime":123} is saved with 0. Missing fields default to
            // false and 0.
            if(accountStatus)applyCancelTime =  response.optLong("applyCancelTime",0);
            // Saved before the callback, so a callback that calls checkAccountIsLogout already
            // sees the new value.
            saveAccountLogout(accountStatus,isCanCancel,applyCancelTime);
            accountStatusCallback.accountCheckStatus(accountStatus);
        }, null);
    }
}
