/*
 * Registers with the OPPO push SDK on devices that support it and records whether registration
 * worked. On success the returned string is passed to PushManager.updateClientID; on failure
 * getRegister is called and the flag is set false. isIsOpenOPPOPush reads that flag, and of all
 * the callbacks only onRegister does anything.
 */
package com.obraren.vipgift.push;

import android.content.Context;

import java.util.List;

import oppocallback.OppoPushCallback;
import oppomodel.OppoSubscribeResult;
import pushconfig.PushKeys;

public class OppoPushHelper {

    /**
     * Created lazily by the synchronized getInstance, so only one instance is ever built.
     */
    private static OppoPushHelper instance;

    /**
     * Written only from onRegister, so it reads false until the SDK reports a result.
     */
    private boolean openOPPOPush;

    public static synchronized OppoPushHelper getInstance() {
        if (instance == null) {
            instance = new OppoPushHelper();
        }
        return instance;
    }

    public boolean isIsOpenOPPOPush() {
        return openOPPOPush;
    }

    public void register(Context context) {
        //Oppo相关判断和注册
        if (com.coloros.mcssdk.PushManager.isSupportPush(context)) {
            try {
                // App key and secret come from PushKeys; an exception thrown while registering is
                // caught and printed.
                com.coloros.mcssdk.PushManager.getInstance().register(context, PushKeys.OPPO_APP_KEY, PushKeys.OPPO_APP_SECRET, new OppoPushCallback() {
                    @Override
                    public void onRegister(int i, String s) {
                        com.obraren.business.utils.LogUtils.cptLog("code=" + i + ",msg=" + s);
                        // Code 0 is the success case; the string s is forwarded as the client id
                        // together with the value 5.
                        if (i == 0) {
                            openOPPOPush = true;
                            PushManager.getInstance(context).updateClientID(5, s);
                        } else {
                            // Any other code asks the SDK for the registration again and marks
                            // OPPO push as off.
                            com.coloros.mcssdk.PushManager.getInstance().getRegister();
                            openOPPOPush = false;
                        }
                    }

                    @Override
                    public void onUnRegister(int i) {

                    }

                    @Override
                    public void onGetPushStatus(int i, int i1) {

                    }

                    @Override
                    public void onSetPushTime(int i, String s) {

                    }

                    @Override
                    public void onGetNotificationStatus(int i, int i1) {

                    }

                    @Override
                    public void onGetAliases(int i, List<OppoSubscribeResult> list) {

                    }

                    @Override
                    public void onSetAliases(int i, List<OppoSubscribeResult> list) {

                    }

                    @Override
                    public void onUnsetAliases(int i, List<OppoSubscribeResult> list) {

                    }

                    @Override
                    public void onSetUserAccounts(int i, List<OppoSubscribeResult> list) {

                    }

                    @Override
                    public void onGetUserAccounts(int i, List<OppoSubscribeResult> list) {

                    }

                    @Override
                    public void onUnsetUserAccounts(int i, List<OppoSubscribeResult> list) {

                    }

                    @Override
                    public void onGetTags(int i, List<OppoSubscribeResult> list) {

                    }

                    @Override
                    public void onSetTags(int i, List<OppoSubscribeResult> list) {

                    }

                    @Override
                    public void onUnsetTags(int i, List<OppoSubscribeResult> list) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
