/*
 * Checks the app's encryption against a server side written in plain JCA: before each test the
 * handshake stores the RSA-wrapped nonce and AES key under the prefs keys adId and adKey, then one
 * test feeds a GCM-encrypted reply through DecryptingInterceptor and the other opens the app's own
 * encrypted request. Both pass only if the app ends up with the same nonce and key as the server
 * helpers use.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import app.model2.SignedPayload;
import app.network.DecryptingInterceptor;
import app.pref.AppUtils;
import app.pref.Prefs;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The key handshake and both directions of the encrypted API, with the server's half of the
 * contract written in plain JCA.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoContractTest {

    /**
     * Twelve ASCII bytes, used as the GCM nonce; the 32 ASCII bytes of KEY give AES-256.
     */
    private static final String NONCE = "n0nce-12byte";
    private static final String KEY = "k3y-of-exactly-thirty-two-bytes!";

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void handshake() throws Exception {
        // The device side, as the guest login does it: a fresh pair, the public key sent twice
        // Base64-encoded, and the answer stored from the login screen.
        KeyPair pair = new RsaKeyHelper().generateKeyPair();
        // Android's Base64.DEFAULT breaks lines, which is why serverWrap decodes with the MIME
        // decoder that skips line breaks.
        String advKey = Base64.encodeToString(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT)
                .getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        Activity loginScreen = Robolectric.buildActivity(Activity.class).get();
        Prefs.putString(loginScreen, "adId", serverWrap(advKey, NONCE));
        Prefs.putString(loginScreen, "adKey", serverWrap(advKey, KEY));
    }

    @Test
    public void anEncryptedServerAnswerReachesTheAppAsPlainJson() throws Exception {
        String json = "{\"success\":true,\"message\":\"Inside the election area\"}";
        // GCM output is the ciphertext followed by the 16-byte tag (128 bits, as set in
        // serverGcm); the wire form splits them into data and sig.
        byte[] sealed = serverGcm(Cipher.ENCRYPT_MODE, json.getBytes(StandardCharsets.UTF_8));
        JSONObject wire = new JSONObject()
                .put("data", mime(Arrays.copyOf(sealed, sealed.length - 16)))
                .put("sig", mime(Arrays.copyOfRange(sealed, sealed.length - 16, sealed.length)));

        // DecryptingInterceptor is added first, so it wraps the fake server interceptor, which
        // answers without calling proceed, and sees that response on its way back.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DecryptingInterceptor(app))
                .addInterceptor(chain -> new Response.Builder()
                        .request(chain.request())
                        .protocol(Protocol.HTTP_1_1)
                        .code(200)
                        .message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), wire.toString()))
                        .build())
                .build();
        // The URL is never contacted; the last interceptor produces the response.
        String body = client.newCall(new Request.Builder().url("http://localhost/gis").build()).execute().body().string();

        assertEquals(json, body);
    }

    @Test
    public void theAppsEncryptedRequestOpensOnTheServer() throws Exception {
        String json = "{\"lat\":\"28.61\",\"long\":\"77.20\",\"device_id\":\"abc\"}";

        SignedPayload payload = AppUtils.encryptPayload(app, json);

        // The reverse of the reply format: data and signature are joined back into ciphertext plus
        // tag before GCM decryption, which fails if either part does not match.
        byte[] data = java.util.Base64.getMimeDecoder().decode(payload.data);
        byte[] sig = java.util.Base64.getMimeDecoder().decode(payload.signature);
        assertEquals(16, sig.length);
        // copyOf pads with zeros to the joined length, and arraycopy then writes the tag over
        // those zeros.
        byte[] sealed = Arrays.copyOf(data, data.length + sig.length);
        System.arraycopy(sig, 0, sealed, data.length, sig.length);
        assertEquals(json, new String(serverGcm(Cipher.DECRYPT_MODE, sealed), StandardCharsets.UTF_8));
    }

    /** Server: decode advKey twice and RSA-encrypt an ASCII value under it. */
    private static String serverWrap(String advKey, String value) throws Exception {
        java.util.Base64.Decoder decoder = java.util.Base64.getMimeDecoder();
        byte[] der = decoder.decode(new String(decoder.decode(advKey), StandardCharsets.UTF_8));
        // The twice-decoded bytes are the X.509 SubjectPublicKeyInfo DER that getEncoded produced
        // on the device side.
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, publicKey);
        return mime(rsa.doFinal(value.getBytes(StandardCharsets.US_ASCII)));
    }

    /** Server: AES-256-GCM with adKey as key and adId as nonce, tag appended. */
    private static byte[] serverGcm(int mode, byte[] input) throws Exception {
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES"),
                new GCMParameterSpec(128, NONCE.getBytes(StandardCharsets.US_ASCII)));
        return aes.doFinal(input);
    }

    private static String mime(byte[] bytes) {
        return java.util.Base64.getMimeEncoder().encodeToString(bytes);
    }
}
