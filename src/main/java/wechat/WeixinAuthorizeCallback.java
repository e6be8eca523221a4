package wechat;

import accountauth.WeixinAuthResult;

/**
 * Told the end of a WeChat authorization started through the account service.
 */
public class WeixinAuthorizeCallback {

    public void onCancel() {
    }

    public void onComplete(WeixinAuthResult data) {
    }

    public void onError(String error) {
    }
}
