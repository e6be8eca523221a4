package login;

/**
 * Told the end of an automatic login started through the account service.
 */
public interface AutoLoginListener {
}
