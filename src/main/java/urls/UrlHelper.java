/*
 * Supplies business page addresses; the withdraw centre one is null.
 */
package urls;

/**
 * 业务页面地址
 */
public class UrlHelper {

    /**
     * 提现中心：本应用没有提现页面，没有地址（跳转时什么也不打开）
     */
    public static String getWithdrawCenterUrl() {
        return null;
    }
}
