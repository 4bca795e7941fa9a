package com.dravevik.enetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** What the job tests and the start share: the server stand-in, waiting for the app, following its screens. */
public final class JobRun {

    private JobRun() {
    }

    /** Starts the server stand-in once per JVM and points the app's URL settings at it; returns its port. */
    public static synchronized int server() throws Exception {
        String port = System.getProperty("stubserver.port");
        if (port == null) {
            // Retrofit hands its Call callbacks to the main looper only on Android's VM, as on a phone.
            System.setProperty("java.vm.name", "Dalvik");
            port = String.valueOf(StubServer.start(0));
            System.getProperties().putAll(StubServer.settings(Integer.parseInt(port)));
            System.setProperty("stubserver.port", port);
        }
        return Integer.parseInt(port);
    }

    /** Runs the main looper (where the app's network callbacks land) until the condition holds, 15 s at most. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The screen that the activity started last, waited for and built from the started Intent as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (started[0] == null) {
            return null;
        }
        Class<T> cls = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** The texts on the screen, one per line, as a person reads them. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The OTP that the stand-in "sent" to this mobile number, read from its officer's desk. */
    public static String otpFor(String mobile) throws Exception {
        java.net.URL url = new java.net.URL("http://127.0.0.1:" + server() + "/admin/otp?mobile_number=" + mobile);
        try (java.util.Scanner in = new java.util.Scanner(url.openStream(), "UTF-8")) {
            return com.google.gson.JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject().get("otp").getAsString();
        }
    }
}
