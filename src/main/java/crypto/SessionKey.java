package crypto;

import javax.crypto.SecretKey;

/**
 * An AES key for one packet, and the same key wrapped with the RSA key for the packet header.
 */
public final class SessionKey {
    public SecretKey secretKey;
    public byte[] encryptedKey;
}
