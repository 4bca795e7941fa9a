/*
 * Decrypts response bodies inside an OkHttp chain before Retrofit's converter sees them. A
 * successful response must be JSON with Base64 "data" and "sig" fields. The two fields are joined
 * and decrypted with AesCipher. The two key values come from the stored "adId" and "adKey"
 * preferences, each first unwrapped with the RSA private key from RsaKeyHelper. Failed responses
 * pass through untouched, and any decode or decrypt error becomes an IOException. The stored keys
 * must therefore exist before any successful call through this interceptor.
 */
package app.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import app.crypto.AesCipher;
import app.crypto.RsaKeyHelper;
import app.pref.Prefs;
import app.util.ByteArrayWiper;

import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DecryptingInterceptor implements Interceptor {
    private Context context;

    public DecryptingInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Response originalResponse = chain.proceed(originalRequest);

        // Non-2xx responses skip decryption and are returned as they arrived.
        if (originalResponse.isSuccessful()) {
            Response.Builder newResponse = originalResponse.newBuilder();

            // Preserve Content-Type
            String contentType = originalResponse.header("Content-Type");
            // The original Content-Type is reused for the plaintext; if the header is missing or
            // empty, it defaults to "application/json".
            if (TextUtils.isEmpty(contentType)) {
                contentType = "application/json";
            }

            // string() reads and closes the original body, so the response must be rebuilt with a
            // new body below.
            String body = originalResponse.body().string();
            byte[] dataArr = null, sigArr = null, cipherTextAndTag = null;

            // On failure the call fails: a body that was not decrypted and verified is never passed on
            try {
                JSONObject response = new JSONObject(body);

                RsaKeyHelper rsaKeyHelper = new RsaKeyHelper();
                dataArr = Base64.decode(response.getString("data"), Base64.DEFAULT);
                sigArr = Base64.decode(response.getString("sig"), Base64.DEFAULT);

                // The ciphertext comes first and sig is appended as its tail. For example, 100
                // data bytes and 16 sig bytes give a 116-byte buffer.
                cipherTextAndTag = ByteBuffer.allocate(dataArr.length + sigArr.length).put(dataArr).put(sigArr).array();

                // Both stored values are RSA-encrypted and are unwrapped with the private key first
                AesCipher aesCipher = new AesCipher();
                body = aesCipher.decrypt(rsaKeyHelper.decrypt(Prefs.getString(context, "adId"), rsaKeyHelper.getKeyPair().getPrivate()).getBytes(StandardCharsets.UTF_8),
                        rsaKeyHelper.decrypt(Prefs.getString(context, "adKey"), rsaKeyHelper.getKeyPair().getPrivate()).getBytes(StandardCharsets.UTF_8),
                        cipherTextAndTag, null);
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException("Response could not be decrypted and verified", e);
            } finally {
                // Runs on success and on failure, so the decoded copies are cleared even when
                // decryption throws.
                ByteArrayWiper.of(dataArr).clear().wipe();
                ByteArrayWiper.of(sigArr).clear().wipe();
                ByteArrayWiper.of(cipherTextAndTag).clear().wipe();
            }

            newResponse.body(ResponseBody.create(MediaType.parse(contentType), body));
            return newResponse.build();
        }
        // Reached only for unsuccessful responses.
        return originalResponse;
    }

}
