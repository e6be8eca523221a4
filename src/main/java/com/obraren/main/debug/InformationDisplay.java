/*
 * Gathers read-only values and wraps each one in a copy item for the panel's display section. The
 * values are the channel, activity channel, pversion, cversion, token, user id, device id, OAID
 * and IP. Each value is read once when getInformationDisplay runs, so the section shows a snapshot
 * and does not refresh. Placeholder text stands in for the token and user id when no user is
 * logged in.
 */
package com.obraren.main.debug;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.base.utils.PackageUtils;
import com.obraren.business.net.ApiHelper;
import com.obraren.business.router.account.IAccountService;
import com.obraren.business.utils.AppContextUtils;
import com.obraren.business.utils.AppConfigManager;
import com.obraren.business.utils.PhoneUtils;
import com.obraren.business.utils.NetworkUtils;
import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;
import com.obraren.debugtools.model.subitem.DebugModelItemCopyFac;

import login.UserInfo;

import channel.ChannelUtils;

public class InformationDisplay {


    public static DebugModel getInformationDisplay(Activity activity) {
        DebugModelItem itemCopyFactory = createCopyItem(ChannelUtils.getChannel(AppContextUtils.getApplicationContext()), "当前channel");

        String tokenName = "当前用户的token";

        // A null or empty token is replaced by the not-logged-in label, so the item never shows a
        // blank.
        String token = TextUtils.isEmpty(ApiHelper.getAccessToken()) ? "没有登录" : ApiHelper.getAccessToken();

        DebugModelItem firstItem = createCopyItem(token, tokenName);

        String idName = "当前用户ID";

        // The account service is looked up by its router path and cast, so the provider registered
        // there must implement IAccountService.
        IAccountService accountService = (IAccountService) ARouter.getInstance().build("/account/provider/AccountServiceImp").navigation();
        String userId = "没有登录";
        UserInfo userInfo = accountService.getUserInfo();
        // The id is shown only when both the info object and its id are non-null; otherwise the
        // placeholder set above stays.
        if (userInfo != null && userInfo.userId != null) {
            userId = String.valueOf(userInfo.userId);
        }
        DebugModelItem twoItem = createCopyItem(userId, idName);

        String deviceTittle = "当前设备ID";
        String deviceid = "";
        // The value shown is the ApiHelper phone id in both branches. The comparison only decides
        // the title: the phone id "a1" with Android id "a1" gives the plain title, while "a1x"
        // against "a1" adds the modified suffix.
        if (PhoneUtils.getAndroidId(AppContextUtils.getApplicationContext()).equals(ApiHelper.getPhoneId(AppContextUtils.getApplicationContext()))) {
            deviceid = ApiHelper.getPhoneId(AppContextUtils.getApplicationContext());
        } else {
            deviceid = ApiHelper.getPhoneId(AppContextUtils.getApplicationContext());
            deviceTittle = deviceTittle + "(被修改过了)";
        }
        DebugModelItem threeItem = createCopyItem(deviceid, deviceTittle);

        // This is the debug pversion that InformationEdit's pversion item writes through
        // setDebugPversion.
        DebugModelItem pversionItem = createCopyItem(String.valueOf(AppConfigManager.getInstance().getDebugPversion()), "当前pversion");
        // cversion is the installed version code, looked up by this app's own package name.
        DebugModelItem cversionItem = createCopyItem(String.valueOf(PackageUtils.getAppVersionCode(AppContextUtils.getApplicationContext(), AppContextUtils.getApplicationContext().getPackageName())), "当前cversion");

        DebugModelItem ipItem = createCopyItem(NetworkUtils.getIPAddress(), "当前IP");

        DebugModelItem fiveItem = createCopyItem(AppConfigManager.getInstance().getOAID(), "当前设备OAID");

        DebugModelItem activityChannel = createCopyItem(services.ServiceManager.getInstance().getAccountProvider().getActivityChannelLocal(), "当前ActivityChannel");

        // The display order differs from the order of creation: channel and activity channel come
        // first, and IP comes last.
        return DebugModel.newDebugModel("信息展示")
                .appendItem(itemCopyFactory)
                .appendItem(activityChannel)
                .appendItem(pversionItem)
                .appendItem(cversionItem)
                .appendItem(firstItem)
                .appendItem(twoItem)
                .appendItem(threeItem)
                .appendItem(fiveItem)
                .appendItem(ipItem);


    }

    /**
     * Both strings are captured as final values, so the item returns the same pair on every call,
     * even if the source changes later.
     */
    private static DebugModelItem createCopyItem(final String defaultValue, final String showTitle) {
        return new DebugModelItemCopyFac().initializeItem(new DebugModelItemCopyFac.DebugModelItemCopy.ISettingCopy() {
            @Override
            public String defaultValue() {
                return defaultValue;
            }

            @Override
            public String showTitle() {
                return showTitle;
            }
        });
    }
}
