// Stand-in for the OPPO push SDK: the callback of PushManager.register.
package oppocallback;

import java.util.List;

import oppomodel.OppoSubscribeResult;

public interface OppoPushCallback {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onSetPushTime(int code, String time);

    void onGetNotificationStatus(int code, int status);

    void onGetAliases(int code, List<OppoSubscribeResult> list);

    void onSetAliases(int code, List<OppoSubscribeResult> list);

    void onUnsetAliases(int code, List<OppoSubscribeResult> list);

    void onSetUserAccounts(int code, List<OppoSubscribeResult> list);

    void onGetUserAccounts(int code, List<OppoSubscribeResult> list);

    void onUnsetUserAccounts(int code, List<OppoSubscribeResult> list);

    void onGetTags(int code, List<OppoSubscribeResult> list);

    void onSetTags(int code, List<OppoSubscribeResult> list);

    void onUnsetTags(int code, List<OppoSubscribeResult> list);
}
