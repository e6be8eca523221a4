package accountauth;

/**
 * 微信授权的结果
 */
public class WeixinAuthResult {
}
