package agreement;

import constants.GlobalConsts;

/**
 * 用户协议与隐私政策页面地址
 */
public class AgreementUrls {

    public static String getUserAgreementUrl() {
        return GlobalConsts.NORMAL_DATA_SERVER_ADDRESS_VIPGIFT + "agreement/user.html";
    }

    public static String getPrivacyPolicyUrl() {
        return GlobalConsts.NORMAL_DATA_SERVER_ADDRESS_VIPGIFT + "agreement/privacy.html";
    }
}
