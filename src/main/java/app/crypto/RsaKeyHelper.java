package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dravevik.enetra.app.AppController;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The device's RSA key pair for the key handshake. Contract shared with the server:
 * <ul>
 * <li>RSA 2048-bit key pair, cipher "RSA/ECB/PKCS1Padding". The device sends advKey =
 * Base64.DEFAULT(UTF-8(Base64.DEFAULT(publicKey.getEncoded()))), X.509 DER; the server decodes it
 * twice, ignoring whitespace.</li>
 * <li>The server answers adId and adKey, each Base64.DEFAULT(RSA-encrypt(ASCII string)). adId is a
 * 12-character string, the AES-GCM nonce; adKey is a 32-character string, the AES-256 key (see
 * {@link AesCipher}).</li>
 * </ul>
 * The pair is kept in the app's private preference file "rsa_keys" (X.509 public and PKCS#8
 * private key, Base64), so a later instance, also after a restart, returns the pair that the last
 * generateKeyPair made. Logging out does not clear that file.
 */
public class RsaKeyHelper {

    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int KEY_SIZE = 2048;
    private static final String STORE = "rsa_keys";
    private static final String PUBLIC = "public";
    private static final String PRIVATE = "private";

    public RsaKeyHelper() {
    }

    /**
     * Makes a fresh pair and stores it in place of the previous one.
     */
    public KeyPair generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITHM);
            generator.initialize(KEY_SIZE);
            KeyPair pair = generator.generateKeyPair();
            store().edit()
                    .putString(PUBLIC, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP))
                    .putString(PRIVATE, Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP))
                    .commit();
            return pair;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the stored pair, or null when none has been generated yet.
     */
    public KeyPair getKeyPair() {
        SharedPreferences store = store();
        String publicKey = store.getString(PUBLIC, null);
        String privateKey = store.getString(PRIVATE, null);
        if (publicKey == null || privateKey == null) {
            return null;
        }
        try {
            KeyFactory factory = KeyFactory.getInstance(ALGORITHM);
            return new KeyPair(
                    factory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes the Base64 text and decrypts it with the private key, giving UTF-8 text.
     */
    public String decrypt(String base64CipherText, PrivateKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] plain = cipher.doFinal(Base64.decode(base64CipherText, Base64.DEFAULT));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static SharedPreferences store() {
        return AppController.getAppContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }
}
