package wechat;

/**
 * The account a withdrawal is bound to.
 */
public class WithdrawAccount {
}
