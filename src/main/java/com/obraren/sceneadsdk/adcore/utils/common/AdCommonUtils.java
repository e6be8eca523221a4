/*
 * Maps numeric product IDs onto a main product ID by range, picks a reward unit label, and
 * replaces the placeholder keys APP_NAME and REWARD_UNIT in strings and TextView text.
 * getRewardUnit and replaceAppName keep their first non-empty result in static fields, so later
 * changes to SDK params or the app name are not seen. Both replaceRewardUnit overloads get their
 * text from getRewardUnit, and isQzx checks the same 14000–14499 range as getMainPrdid.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.DeviceUtils;

/**
 * 广告common类工具
 */

public class AdCommonUtils {
    public static String CZWY_PRD_ID = "1";
    public static String SDH_PRD_ID = "17400";
    public static String QZX_PRD_ID = "14000";
    public static String JDD_PRD_ID = "15001";
    public static String FINEVIDEO_PRD_ID = "15100";

    /**
     * 将产品ID映射为所属产品段的主产品ID，无法解析或不在任何段内时原样返回
     */
    public static String getMainPrdid(String prdid) {

        // Blank or whitespace-only input skips parsing and is returned as given, and a non-numeric
        // ID throws inside the try and also comes back unchanged.
        if (!StringUtils.isTrimEmpty(prdid)) {
            try {
                int iPrdid = Integer.parseInt(prdid);
                // Ranges are checked in this order and the first match wins: "14230" becomes
                // "14000", "-1" and "1499" become "1", "15050" becomes "15001", and "16000"
                // matches none and stays "16000".
                if (14000 <= iPrdid && iPrdid <= 14499) {
                    prdid = QZX_PRD_ID;
                } else if (15100 <= iPrdid && iPrdid <= 15999) {
                    prdid = FINEVIDEO_PRD_ID;
                } else if (-1 <= iPrdid && iPrdid <= 1499) {
                    prdid = CZWY_PRD_ID;
                } else if (15000 <= iPrdid && iPrdid <= 15099) {
                    prdid = JDD_PRD_ID;
                } else if (17400 <= iPrdid && iPrdid <= 17499) {
                    prdid = SDH_PRD_ID;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prdid;
    }

    public static final String KEY_APP_NAME = "APP_NAME";
    public static final String KEY_REWARD_UNIT = "REWARD_UNIT";
    private static String appName;
    public static String sRewardUnit;

    /**
     * 根据产品ID去获取现金币/积分
     */
    public static String getRewardUnit() {

        // Once a non-empty unit has been cached, SDK params and the product ID are no longer read.
        if (!TextUtils.isEmpty(sRewardUnit)) {
            return sRewardUnit;
        }
        String rewardUnit = "";
        String prdid = SceneAdSdk.getPrdid();
        if (SceneAdSdk.getParams() != null) {
            rewardUnit = SceneAdSdk.getParams().getRewardUnit();
        }
        //精品视频特殊处理
        if (TextUtils.isEmpty(rewardUnit)) {
            // Only the exact string "15100" gets "积分". Other IDs in the 15100–15999 range, such as
            // "15200", fall through to "现金豆".
            if ("15100".equals(prdid)
            ) {
                rewardUnit = "积分";
            } else {
                rewardUnit = "现金豆";
            }
        }

        sRewardUnit = rewardUnit;
        return sRewardUnit;
    }


    public static boolean isQzx() {
        boolean isQzx = false;
        try {
            // A null or non-numeric product ID throws NumberFormatException here, which is
            // swallowed so the result stays false.
            int prdid = Integer.valueOf(SceneAdSdk.getPrdid());
            if (14000 <= prdid && prdid <= 14499) {
                isQzx = true;
            }
        } catch (NumberFormatException e) {
        }
        return isQzx;
    }

    /**
     * 将字符串中的appname进行替换
     */
    public static String replaceAppName(Context context, String src) {
        if (context == null || TextUtils.isEmpty(src)) {
            return src;
        }
        if (TextUtils.isEmpty(appName)) {
            // The app name is looked up once from the package manager data and kept for every
            // later call.
            appName = DeviceUtils.getAppName(context, context.getPackageName());
        }
        // KEY_APP_NAME is passed to replaceAll as a regex pattern and appName as replacement text,
        // so every occurrence in src is replaced.
        return src.replaceAll(KEY_APP_NAME, appName);
    }

    public static void replaceRewardUnit(TextView tv) {
        if (tv == null) {
            return;
        }
        CharSequence text = tv.getText();
        // Only plain String text is rewritten. Spanned or other CharSequence text is left as it
        // is, so styling is never lost by this call.
        if (text instanceof String) {
            String replaceText = ((String) text).replaceAll(KEY_REWARD_UNIT, AdCommonUtils.getRewardUnit());
            tv.setText(replaceText);
        }
    }

    /**
     * 替换奖励单位
     *
     * @return 返回替换后的字符串
     */
    public static String replaceRewardUnit(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        } else {
            return text.replaceAll(KEY_REWARD_UNIT, AdCommonUtils.getRewardUnit());
        }
    }
}
