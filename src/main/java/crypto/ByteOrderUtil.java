/*
 * Compares the platform's native byte order with BIG_ENDIAN.
 */
package crypto;

import java.nio.ByteOrder;

public class ByteOrderUtil {
    public static boolean isBigEndian() {
        return ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }
}
