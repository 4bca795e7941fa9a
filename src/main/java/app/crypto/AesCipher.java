package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM for the secure API. Contract shared with the server:
 * <ul>
 * <li>RSA 2048-bit key pair, cipher "RSA/ECB/PKCS1Padding" (see {@link RsaKeyHelper}). The device
 * sends advKey = Base64.DEFAULT(UTF-8(Base64.DEFAULT(publicKey.getEncoded()))), X.509 DER; the
 * server decodes it twice, ignoring whitespace.</li>
 * <li>The server answers adId and adKey, each Base64.DEFAULT(RSA-encrypt(ASCII string)). adId is a
 * 12-character string, the GCM nonce; adKey is a 32-character string, the AES-256 key.</li>
 * <li>"AES/GCM/NoPadding" with a 128-bit tag appended to the ciphertext; the AAD is applied only
 * when one is given. Callers pass (adId bytes, adKey bytes, ...), nonce first.</li>
 * <li>Encrypted JSON travels as {"data": Base64(ciphertext), "sig": Base64(16-byte tag)}.</li>
 * </ul>
 */
public class AesCipher {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int TAG_BITS = 128;

    public AesCipher() {
    }

    /**
     * Returns Base64.DEFAULT of ciphertext followed by the 16-byte tag.
     */
    public String encrypt(byte[] nonce, byte[] key, byte[] plain, byte[] aad) throws GeneralSecurityException {
        byte[] sealed = init(Cipher.ENCRYPT_MODE, nonce, key, aad).doFinal(plain);
        return Base64.encodeToString(sealed, Base64.DEFAULT);
    }

    /**
     * Takes ciphertext followed by the 16-byte tag and returns the plaintext as UTF-8 text. A
     * wrong key, nonce or tag throws.
     */
    public String decrypt(byte[] nonce, byte[] key, byte[] ciphertextAndTag, byte[] aad) throws GeneralSecurityException {
        byte[] plain = init(Cipher.DECRYPT_MODE, nonce, key, aad).doFinal(ciphertextAndTag);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static Cipher init(int mode, byte[] nonce, byte[] key, byte[] aad) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, nonce));
        if (aad != null) {
            cipher.updateAAD(aad);
        }
        return cipher;
    }
}
