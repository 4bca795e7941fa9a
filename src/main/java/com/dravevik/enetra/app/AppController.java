/*
 * Application class that initializes libraries once per process and keeps the application context
 * in a static field for code without an activity, such as BaseActivity and the messaging service.
 * attachBaseContext installs MultiDex before onCreate runs. onCreate then sets up Firebase, stores
 * the context, initializes Fresco and registers four font mappings.
 */
package com.dravevik.enetra.app;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.pref.FontHelper;

public class AppController extends MultiDexApplication {

    // Allows vector drawables to be used from resources.
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static final String TAG = AppController.class
            .getSimpleName();

    public static Context getAppContext() {
        // Null until onCreate has run.
        return AppController.sAppContext;
    }

    private static AppController sInstance;
    private static Context sAppContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);

        sInstance = this;
        sAppContext = getApplicationContext();

        // Fresco must be initialized before any SimpleDraweeView is inflated.
        Fresco.initialize(this);
        FontHelper.registerFont(this, "DEFAULT", "fonts/Poppins-Regular.ttf");
        FontHelper.registerFont(this, "MONOSPACE", "fonts/Poppins-Light.ttf");
        FontHelper.registerFont(this, "SERIF", "fonts/Poppins-Bold.ttf");
        FontHelper.registerFont(this, "SANS_SERIF", "fonts/Poppins-Medium.ttf");
    }
}
