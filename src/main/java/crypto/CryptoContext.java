package crypto;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * What encrypted reports need: a fresh AES key per packet, wrapped with RSA. The report server's
 * RSA key is not part of this app, so the key pair of this process stands for it.
 */
public final class CryptoContext {
    /** Set when the keys could not be made; encrypted reports are then dropped. */
    public Exception initError;
    public KeyProvider keyProvider;
    public SecureRandom random = new SecureRandom();

    public static final class KeyProvider {
        private final PublicKey rsaKey;
        private final SecureRandom random;

        KeyProvider(PublicKey rsaKey, SecureRandom random) {
            this.rsaKey = rsaKey;
            this.random = random;
        }

        public SessionKey newKey() throws Exception {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128, random);
            SessionKey key = new SessionKey();
            key.secretKey = generator.generateKey();
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, rsaKey);
            key.encryptedKey = cipher.doFinal(key.secretKey.getEncoded());
            return key;
        }
    }

    public static final class Holder {
        private static CryptoContext instance;

        public static synchronized CryptoContext get() {
            if (instance == null) {
                CryptoContext context = new CryptoContext();
                try {
                    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                    generator.initialize(2048, context.random);
                    KeyPair pair = generator.generateKeyPair();
                    context.keyProvider = new KeyProvider(pair.getPublic(), context.random);
                } catch (Exception e) {
                    context.initError = e;
                }
                instance = context;
            }
            return instance;
        }
    }
}
