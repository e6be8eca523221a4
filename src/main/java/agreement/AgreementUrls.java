/*
 * Builds app routes that open the common web page on the user agreement or the privacy policy,
 * both served from the same data server address.
 */
package agreement;

import android.net.Uri;

import constants.GlobalConsts;

/**
 * 用户协议与隐私政策：打开协议页面的通用网页路由
 */
public class AgreementUrls {

    public static String getUserAgreementUrl() {
        // Uri.encode escapes the page address, including its colon and slashes, so the whole
        // address travels as one htmlUrl query value.
        return "/web/CommonWebViewActivity?htmlUrl=" + Uri.encode(GlobalConsts.NORMAL_DATA_SERVER_ADDRESS_VIPGIFT + "agreement/user.html");
    }

    public static String getPrivacyPolicyUrl() {
        return "/web/CommonWebViewActivity?htmlUrl=" + Uri.encode(GlobalConsts.NORMAL_DATA_SERVER_ADDRESS_VIPGIFT + "agreement/privacy.html");
    }
}
