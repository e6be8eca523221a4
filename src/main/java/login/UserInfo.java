package login;

/**
 * The logged-in user as the account service holds it.
 */
public class UserInfo {

    public String userId;
}
