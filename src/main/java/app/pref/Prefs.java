package app.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store. Every screen reads and writes the same private file, so a key
 * written on one screen is read on another. A missing string reads as "" and a missing boolean as
 * false.
 */
public final class Prefs {

    private static final String FILE = "app_prefs";

    private Prefs() {
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return store(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key) {
        return store(context).getBoolean(key, false);
    }

    public static void putString(Context context, String key, String value) {
        store(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        store(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Removes every key.
     */
    public static void clear(Context context) {
        store(context).edit().clear().apply();
    }
}
