package account;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameAccountCallback;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.utils.AccountStore;
import com.cmcm.cmgame.utils.SdkGlobals;

/**
 * The game account: the one saved in the SDK's preferences, else the one the host put in
 * CmGameAppInfo. The host hears of it through its GameAccountCallback.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private long uid;
    private String token = "";
    private boolean loaded;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initAccount() {
        uid = AccountStore.getUid();
        token = AccountStore.getToken();
        CmGameAppInfo.AccountInfo hostAccount = CmGameSdk.getCmGameAppInfo().getAccountInfo();
        if (uid == 0 && hostAccount != null && hostAccount.getUid() != 0) {
            uid = hostAccount.getUid();
            token = hostAccount.getToken() == null ? "" : hostAccount.getToken();
            AccountStore.save(uid, token);
        }
        loaded = true;
        Log.i("gamesdk_account", "initAccount uid: " + uid);
    }

    public synchronized void prepareAccount() {
        if (!loaded) {
            initAccount();
        }
    }

    /**
     * Tells the host the current account id, when there is one.
     */
    public synchronized void refreshAccount() {
        GameAccountCallback callback = SdkGlobals.getAdConfigProvider();
        if (callback != null && uid != 0) {
            callback.onGameAccount(String.valueOf(uid));
        }
    }

    public synchronized void clearAccount() {
        uid = 0;
        token = "";
        loaded = false;
    }

    /**
     * Takes the account the host saved from an earlier GameAccountCallback.
     */
    public synchronized void restoreAccount(boolean sdkInitialized, String accountId) {
        if (!sdkInitialized) {
            Log.e("gamesdk_account", "please call[restoreCmGameAccount] after initCmGameSdk");
            return;
        }
        if (TextUtils.isEmpty(accountId)) {
            return;
        }
        try {
            uid = Long.parseLong(accountId);
        } catch (NumberFormatException e) {
            Log.e("gamesdk_account", "restoreAccount bad account id: " + accountId);
            return;
        }
        AccountStore.save(uid, token);
        loaded = true;
        refreshAccount();
    }
}
