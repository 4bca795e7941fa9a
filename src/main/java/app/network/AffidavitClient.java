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

    private static OkHttpClient buildHttpClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.e(HttpLoggingInterceptor.Level.BODY);
        CookieManager cookieManager = new CookieManager();

        return new OkHttpClient.Builder()
                .b(httpLoggingInterceptor)
                .cookieJar(new JavaNetCookieJar(cookieManager))
                .e(10, TimeUnit.SECONDS)
                .h(30, TimeUnit.SECONDS)
                .g(30, TimeUnit.SECONDS)
                .a(getLoggingInterceptor())
                .build();
    }

    private static HttpLoggingInterceptor getLoggingInterceptor() {
        if (loggingClient == null) {
            loggingClient = new HttpLoggingInterceptor(AffidavitClient::log);
            loggingClient.e(HttpLoggingInterceptor.Level.BODY);
        }
        return loggingClient;
    }

    public static Retrofit createAffidavitRetrofit() {
        Gson datastore = new GsonBuilder().c().create();

        // The result of this check is not used; the base URL below is fixed
        Prefs.get(AppController.getAppContext(), "candidate_affidavite_api_base_url_pref_key").equalsIgnoreCase("AC");

        affidavitRetrofit = new Retrofit.Builder()
                .baseUrl("https://filings.example/api/new/")
                .client(buildHttpClient())
                .addConverterFactory(GsonConverterFactory.create(datastore))
                .addCallAdapterFactory(kd.h_2.d())
                .build();
        return affidavitRetrofit;
    }

    private static void log(String message) {
        Log.d("OkHttp", "" + message);
    }
}
