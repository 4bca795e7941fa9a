/*
 * Holds three shared Retrofit instances, each built on its first request and then reused. Two
 * instances use the "reports.url" base URL and the certificate pin for that host. One adds
 * DecryptingInterceptor and long transfer timeouts. The third targets the "portal.url" service
 * without a pin. Each base URL can be overridden through a system property.
 */
package app.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    // Lazily created instances
    private static Retrofit cvigilRetrofit;
    /**
     * Stays null until getEncoreRetrofit first runs.
     */
    private static Retrofit encoreRetrofit;
    /**
     * Stays null until getCvigilSecureRetrofit first runs; from then on, the Context given on that
     * first call is kept.
     */
    private static Retrofit cvigilSecureRetrofit;

    /**
     * A handshake with reports.example fails unless the server's chain contains a certificate
     * whose public key hash matches this pin. Other hosts are not checked.
     */
    static final CertificatePinner certificatePinner = new CertificatePinner.Builder()
            .add("reports.example", "sha256/jVQp+SFyE7psZN51nOGDMC/eHDWsDoeq8atvfWaHJaE=")
            .build();


    /**
     * Standard Retrofit instance for CVigil API
     */
    public static Retrofit getCvigilRetrofit() {
        // Building only when null means later calls return the same instance and never re-read the
        // system property.
        if (cvigilRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .certificatePinner(certificatePinner)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();

            cvigilRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("reports.url", "https://reports.example/api/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return cvigilRetrofit;
    }

    /**
     * Standard Retrofit instance for Encore API
     */
    public static Retrofit getEncoreRetrofit() {
        // This client has no certificate pinner, unlike both reports clients.
        if (encoreRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build();

            encoreRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("portal.url", "https://portal.example/service/public/api/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return encoreRetrofit;
    }

    /**
     * Secure Retrofit instance for CVigil API with decryption interceptor
     */
    public static Retrofit getCvigilSecureRetrofit(Context context) {
        // The context argument is used only when the instance is first built; later calls return
        // the existing instance and ignore it.
        if (cvigilSecureRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(20, TimeUnit.MINUTES)
                    .addInterceptor(new DecryptingInterceptor(context))   // decrypt interceptor
                    .certificatePinner(certificatePinner)  // SSL pinning
                    .writeTimeout(20, TimeUnit.MINUTES)
                    .build();

            cvigilSecureRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("reports.url", "https://reports.example/api/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return cvigilSecureRetrofit;
    }
}
