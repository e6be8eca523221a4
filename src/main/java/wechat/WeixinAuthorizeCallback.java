package wechat;

/**
 * Told the end of a WeChat authorization started through the account service.
 */
public interface WeixinAuthorizeCallback {
}
