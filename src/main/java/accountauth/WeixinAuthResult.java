package accountauth;

/**
 * 微信授权的结果
 */
public class WeixinAuthResult {
    /** 微信返回的授权码 */
    public String code;
}
