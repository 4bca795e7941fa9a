/*
 * Builds the Retrofit instance for the affidavit and election service, with lenient Gson parsing,
 * RxJava2 call adapters and an OkHttp client that keeps cookies in memory and logs full bodies.
 * createAffidavitRetrofit is the only entry point: it calls buildHttpClient, which pulls in the
 * cached Logcat interceptor from getLoggingInterceptor. Every call produces a new Retrofit, HTTP
 * client and cookie store. Only the logging interceptor is reused across calls.
 */
package app.network;

import app.pref.Prefs;

import android.util.Log;

import com.dravevik.enetra.app.AppController;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.converter.gson.GsonConverterFactory;

public class AffidavitClient {
    private static Retrofit affidavitRetrofit;
    private static HttpLoggingInterceptor loggingClient;

    /**
     * Each call creates a fresh CookieManager, so cookies set in one client's session are not seen
     * by a client from a later call. The network interceptor logs each network exchange, including
     * redirects, through OkHttp's default logger. The application interceptor logs once per call
     * to Logcat.
     */
    private static OkHttpClient buildHttpClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        CookieManager cookieManager = new CookieManager();

        return new OkHttpClient.Builder()
                .addNetworkInterceptor(httpLoggingInterceptor)
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(getLoggingInterceptor())
                .build();
    }

    /**
     * Created on first use and then shared by every client this class builds; it sends its lines
     * to log.
     */
    private static HttpLoggingInterceptor getLoggingInterceptor() {
        if (loggingClient == null) {
            loggingClient = new HttpLoggingInterceptor(AffidavitClient::log);
            loggingClient.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        return loggingClient;
    }

    /**
     * The stored field is overwritten on every call, so callers should keep the returned instance
     * rather than rely on the field.
     */
    public static Retrofit createAffidavitRetrofit() {
        Gson gson = new GsonBuilder().setLenient().create();

        // The result of this check is not used; the base URL below is fixed
        Prefs.getString(AppController.getAppContext(), "candidate_affidavite_api_base_url_pref_key").equalsIgnoreCase("AC");

        // The base URL comes from the "filings.url" system property, falling back to the built-in
        // default; it must end in "/" for Retrofit to accept it.
        affidavitRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("filings.url", "https://filings.example/api/new/"))
                .client(buildHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build();
        return affidavitRetrofit;
    }

    /**
     * Concatenating with "" turns a null message into the text "null", so Log.d always gets a
     * non-null string.
     */
    private static void log(String message) {
        Log.d("OkHttp", "" + message);
    }
}
