/*
 * Holds app-wide flags in two stores. The first is the `values` map on this object, which is in
 * memory only: OAID, channel, splash eCPM and test phone ID mode. The second is the default shared
 * preferences reached through PreferenceUtils: ad closing, ad shield, store hiding, user type,
 * splash timeout and city name. Callers normally go through the lazily built singleton from
 * getInstance. Several preference defaults fall back to isNaturalChannel, which parses the channel
 * as a number. Two helpers split users into groups from the last character of a device ID: eight
 * groups, or two by parity.
 */
package com.obraren.business.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obraren.business.net.ApiHelper;
import com.obraren.sceneadsdk.debug.DebugProperties;

import intercept.LaunchInterceptor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import channel.ChannelUtils;
import constants.GlobalConsts;

public class AppConfigManager {
    private static final Set<String> excludedIds = new HashSet<>();

    static {
        excludedIds.add("899794");
        excludedIds.add("896949");
        excludedIds.add("853248");
        excludedIds.add("882529");
        excludedIds.add("896748");
        excludedIds.add("862650");
    }

    private static Boolean cachedFlag = null;
    private final String keyOpenTestPhoneId = "key_open_test_phoneid";
    private final String keyModeTestPhoneId = "key_mode_test_phoneid";
    private final String keyIsAdChannel = "key_is_ad_channel";
    private final String keyIsCloseGameModule = "key_is_close_game_module";//是否关闭游戏模块
    private final String keySplashEcpm = "key_splash_ecpm";
    private final String keyOadi = "key_oadi";
    private final String keyChannel = "key_channel";
    private final String keyIsCloseAd = "KEY_IS_CLOSE_AD";
    private final String keyAdvertShield = "key_advertShield";
    private final String keyUsertype = "key_usertype";

    // 用于控制商店的隐藏
    private final String keyStoreCheckHide = "key_storeCheckHide";
    /**
     * Lives only in memory and belongs to one instance, so everything stored here is lost when the
     * process ends. Each getter casts to the type its setter puts in, and returns a fixed default
     * when the key is absent.
     */
    private HashMap<String, Object> values = new HashMap<>();
    /**
     * volatile, so the double-checked locking in getInstance never hands out a reference before
     * the constructor has finished.
     */
    private static volatile AppConfigManager instance;
    private LaunchInterceptor adSdkPageLaunchChecker;

    /**
     * The constructor is public, so extra instances can exist. Each has its own `values` map,
     * while `liveing` is static and shared by all of them.
     */
    public AppConfigManager() {
    }

    /**
     * 将数字字符串转换为 0 到 7 的数字
     *
     * @return
     */
    private int charToNumber(char ch) {
        // Digits map to their value mod 8, and letters of either case map to (position + 10) mod
        // 8. Examples: '7' gives 7, '9' gives 1, 'a' gives 10 % 8 = 2, 'Z' gives 35 % 8 = 3. Any
        // other character gives 0.
        int number = 0;

        if (ch >= '0' && ch <= '9') {
            number = (ch - '0') % 8;
        } else if (ch >= 'a' && ch <= 'z') {
            number = (ch - 'a' + 10) % 8;
        } else if (ch >= 'A' && ch <= 'Z') {
            number = (ch - 'A' + 10) % 8;
        }

        return number;
    }

    public static AppConfigManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two racing threads from each building one.
        if (instance == null) {
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 八组用户分群 0-7
     *
     * @return
     */
    public int getEightUserType() {
        try {
            // An empty Android ID is replaced with a fresh random UUID. The group is then random
            // and can differ on each call. Any exception is logged and yields group 0.
            String androidId = PhoneUtils.getAndroidId(AppContextUtils.getApplicationContext());
            if (TextUtils.isEmpty(androidId)) {
                androidId = UUID.randomUUID().toString();
            }
            // 取最后一个字符，映射为 0-7
            char char18 = androidId.charAt(androidId.length() - 1);
            return charToNumber(char18);
        } catch (Exception e) {
            com.blankj.utilcode.util.LogUtils.e("8组用户分群解析错误");
        }

        return 0;
    }

    /**
     * 是否是B用户
     *
     * @param context 根据 phoneId 末位字符编码的奇偶判断，偶数为B用户；
     *                phoneId 为空时返回 false
     * @return
     */
    public static boolean isUserB(Context context) {
        // Uses the UTF-16 code of the last character. For example, '0' (48) is even and gives
        // true, and 'a' (97) is odd and gives false. A null or empty phone ID gives false.
        String phoneId = ApiHelper.getPhoneId(context);
        if (!TextUtils.isEmpty(phoneId)) {
            int i = phoneId.charAt(phoneId.length() - 1);
            return i % 2 == 0;
        }
        return false;
    }

    public boolean isAdChannel() {
        // Defaults to true when the key was never stored.
        if (values.containsKey(keyIsAdChannel)) {
            return ((Boolean) values.get(keyIsAdChannel)).booleanValue();
        } else {
            return true;
        }
    }

    @Deprecated
    public boolean isCloseGameModule() {
        return false;
    }

    public boolean isOpenTestPhoneId() {
        if (values.containsKey(keyOpenTestPhoneId)) {
            return ((Boolean) values.get(keyOpenTestPhoneId)).booleanValue();
        } else {
            return false;
        }
    }

    public boolean getModeTestPhoneId() {
        // Defaults to true when unset, unlike isOpenTestPhoneId, which defaults to false.
        if (values.containsKey(keyModeTestPhoneId)) {
            return ((Boolean) values.get(keyModeTestPhoneId)).booleanValue();
        } else {
            return true;
        }
    }

    public int getDebugPversion() {
        DebugProperties instance = DebugProperties.getInstance();
        // A stored value of "0", or no entry, falls back to GlobalConsts.PVERSON. Any other stored
        // integer overrides it. A non-numeric entry makes parseInt throw NumberFormatException.
        String configParams = instance.getProperties("修改pversion", "0");
        int anInt = Integer.parseInt(configParams);
        return anInt == 0 ? GlobalConsts.PVERSON : anInt;
    }

    public void setModeTestPhoneId(boolean b) {
        values.put(keyModeTestPhoneId, b);
    }

    public void setDebugPversion(int value) {
        DebugProperties instance = DebugProperties.getInstance();
        instance.writeProperties("修改pversion", String.valueOf(value));
    }

    public void setSplashEcpm(double ecpm) {
        // The double is autoboxed to Double, which is the type getSplashEcpm casts back to.
        values.put(keySplashEcpm, ecpm);
    }

    public double getSplashEcpm() {
        if (values.containsKey(keySplashEcpm)) {
            return ((Double) values.get(keySplashEcpm)).doubleValue();
        } else {
            return 0;
        }
    }

    /**
     * 是否有oaid
     */
    public boolean containsOAID() {
        // Tells "never set" apart from "set to an empty string". getOAID returns "" in both cases.
        return values.containsKey(keyOadi);
    }

    public String getOAID() {
        if (values.containsKey(keyOadi)) {
            return (String) values.get(keyOadi);
        } else {
            return "";
        }
    }

    public void setOAID(String oaid) {
        values.put(keyOadi, oaid);
    }

    public String getChannel() {
        if (values.containsKey(keyChannel)) {
            return (String) values.get(keyChannel);
        } else {
            return "";
        }
    }

    public void setChannel(String channel) {
        values.put(keyChannel, channel);
    }

    public LaunchInterceptor getAdSdkPageLaunchChecker() {
        return adSdkPageLaunchChecker;
    }

    public void setAdSdkPageLaunchChecker(LaunchInterceptor adSdkPageLaunchChecker) {
        this.adSdkPageLaunchChecker = adSdkPageLaunchChecker;
    }

    /**
     * 是否关闭广告
     *
     * @return
     */
    public boolean isCloseAD() {
        // canUseCloseAd always returns true here. So the stored preference decides, and when
        // nothing is stored the result is true.
        if (canUseCloseAd()) {
            PreferenceUtils commonPreference = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
            if (commonPreference.contains(keyIsCloseAd)) {
                return commonPreference.getBoolean(keyIsCloseAd, true);
            } else {
                return canUseCloseAd();
            }
        } else {
            return false;
        }
    }

    public void setIsCloseAD(boolean isCloseAd) {
        if (canUseCloseAd()) {
            PreferenceUtils preference = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
            preference.putBoolean(keyIsCloseAd, isCloseAd);
            // commitImmediate is called right after putBoolean, so the value is written at once
            // and not left pending.
            preference.commitImmediate();
        }
    }

    /**
     * 是否是自然量用户，自然量用户适用于广告商店相关隐藏
     *
     * @return false 非自然量 true 是自然量
     */
    public boolean isNaturalChannel() {
        String channel = ChannelUtils.getChannel(AppContextUtils.getApplicationContext());
        // Throws NumberFormatException if the channel string is not an integer. Only channels
        // 1430000 to 1430007 inclusive count as natural.
        int channelInt = Integer.parseInt(channel);
        return channelInt >= 1430000 && channelInt <= 1430007;
    }

    /**
     * 设置非推广用户是否隐藏广告
     */
    public boolean advertShield() {
        PreferenceUtils commonPreference = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        // An explicit stored value wins. Otherwise the default follows isNaturalChannel, so
        // natural-channel users are shielded until something is stored.
        return commonPreference.getBoolean(keyAdvertShield, isNaturalChannel());
    }

    /**
     * 设置非推广用户是否隐藏广告
     */
    public void setAdvertShield(boolean advertShield) {
        PreferenceUtils commonPreference = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        commonPreference.putBoolean(keyAdvertShield, advertShield);
        commonPreference.commitImmediate();
    }

    /**
     * 当前是否在直播
     */
    private static boolean liveing = false;

    public boolean isLiveing() {
        return liveing;
    }

    public void setIsLiveing(boolean isLive) {
        liveing = isLive;
    }

    /**
     * 自然量用户时按广告屏蔽配置判断是否关闭广告
     *
     * @return
     */
    public boolean isCloseADConsiderPromoting() {
        // Non-natural channels always get false, whatever is stored under the advert-shield key.
        if (isNaturalChannel()) {
            return AppConfigManager.getInstance().advertShield();
        }
        return false;
    }

    /**
     * 是否可以使用关闭广告功能
     *
     * @return
     */
    private static boolean canUseCloseAd() {
        return true;
    }

    /**
     * 启动页广告是否隐藏
     */
    public boolean isHideSplashScreenAD() {
        // Once "IS_WHETHER_TO_PROMOTE_USERS" is true, the splash ad is never hidden. Otherwise the
        // result follows isCloseAD.
        boolean isSplashGuideFinish = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext()).getBoolean("IS_WHETHER_TO_PROMOTE_USERS", false);
        if (isSplashGuideFinish) return false;
        return isCloseAD();
    }

    public boolean isMainScreenSwitch() {
        return PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext()).getBoolean("MAIN_SCREEN_SWITCH", true);
    }

    public void setStoreCheckHide(boolean showStore) {
        PreferenceUtils commonPreference = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        commonPreference.putBoolean(keyStoreCheckHide, showStore);
        commonPreference.commitImmediate();
    }

    public boolean storeCheckHide() {
        PreferenceUtils commonPreference = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        // Same default rule as advertShield: natural-channel users hide the store until a value is
        // stored.
        return commonPreference.getBoolean(keyStoreCheckHide, isNaturalChannel());
    }

    /**
     * 判断是读取手机imei权限的逻辑
     *
     * @return boolean
     */
    public boolean canGetImei() {
        // Non-natural channels always get false. Natural channels get true only after
        // "HAS_SHOW_PRIVACY_AGREEMENT_DIALOG" is stored as true.
        if (isNaturalChannel()) {
            PreferenceUtils commonPreference = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
            return commonPreference.getBoolean("HAS_SHOW_PRIVACY_AGREEMENT_DIALOG", false);
        }

        return false;
    }

    public boolean needOutBannerDialog() {
        PreferenceUtils commonPreference = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        return commonPreference.getBoolean("idiom_out_banner_dialog", false);
    }

    public void setOutBannerDialog(boolean isNeed) {
        PreferenceUtils commonPreference = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        commonPreference.putBoolean("idiom_out_banner_dialog", isNeed);
        commonPreference.commitImmediate();
    }

    public boolean needSplashTimeout() {
        // Both conditions must hold. The preference defaults to true, but the user type defaults
        // to 0, so the result is false until setUserType(1) is called.
        return PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext()).getBoolean("need_splash_timeout", true) && getUserType() == 1;
    }

    public void setNeedSplashTimeout(boolean enableSplashTimeout) {
        PreferenceUtils prefManager = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        prefManager.putBoolean("need_splash_timeout", enableSplashTimeout);
        prefManager.commitImmediate();
    }

    public void setUserType(int userType) {
        PreferenceUtils prefManager = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        prefManager.putInt(keyUsertype, userType);
        prefManager.commitImmediate();
    }

    public int getUserType() {
        PreferenceUtils prefManager = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        return prefManager.getInt(keyUsertype, 0);
    }

    public void setCityName(String cityName) {
        PreferenceUtils preference = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        preference.putString("city_name", cityName);
        preference.commit();
    }

    @Nullable
    public String getCityName() {
        PreferenceUtils preference = PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
        // Returns null when no city has been stored.
        return preference.getString("city_name", null);
    }
}
