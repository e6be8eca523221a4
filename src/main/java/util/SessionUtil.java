/*
 * Makes a new random id: a UUID's 32 hex digits without dashes.
 */
package util;

import java.util.UUID;

public class SessionUtil {
    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
