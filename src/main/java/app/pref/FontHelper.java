package app.pref;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces a system typeface such as Typeface.DEFAULT with a font bundled in the assets, so views
 * that use that typeface draw the bundled font.
 */
public final class FontHelper {

    private static final String TAG = "FontHelper";

    private FontHelper() {
    }

    /**
     * typefaceFieldName names a static Typeface field ("DEFAULT", "MONOSPACE", "SERIF",
     * "SANS_SERIF"); assetPath is the font file in the assets. A failure is logged and the system
     * typeface stays.
     */
    public static void registerFont(Context context, String typefaceFieldName, String assetPath) {
        try {
            Typeface font = Typeface.createFromAsset(context.getAssets(), assetPath);
            Field field = Typeface.class.getDeclaredField(typefaceFieldName);
            field.setAccessible(true);
            field.set(null, font);
        } catch (Exception e) {
            Log.w(TAG, "Cannot replace " + typefaceFieldName + " with " + assetPath, e);
        }
    }
}
