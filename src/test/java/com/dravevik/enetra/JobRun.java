package com.dravevik.enetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.network.RetrofitProvider;
import app.storage.DatabaseHelper;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import com.dravevik.enetra.features.login.LoginActivity;

import in.nic.eci.cvigil.R;

import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** What the job tests and the start share: the server stand-in, waiting for the app, following its screens. */
public final class JobRun {

    private JobRun() {
    }

    /** Starts the server stand-in once per JVM and points the app's URL settings at it; returns its port. */
    public static synchronized int server() throws Exception {
        String port = System.getProperty("stubserver.port");
        if (port == null) {
            port = String.valueOf(StubServer.start(0));
            System.getProperties().putAll(StubServer.settings(Integer.parseInt(port)));
            System.setProperty("stubserver.port", port);
        }
        // Retrofit hands its callbacks to the main looper only when it sees Android's VM, as on a phone.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, JobRun.class.getClassLoader());
        System.setProperty("java.vm.name", vm);
        return Integer.parseInt(port);
    }

    /**
     * A newly launched app process: the stand-in runs, the app's Retrofit singletons (holding the last run's context)
     * and database start empty, FileProvider forgets its paths, and ButterKnife takes taps again (a test that ends right after a tap leaves its static switch off).
     * Fresco gets Java memory and transcoding, as its native memory library can't load on the JVM host.
     */
    public static void newAppProcess() throws Exception {
        server();
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true);
        for (Field f : RetrofitProvider.class.getDeclaredFields()) {
            if (f.getType() == retrofit2.Retrofit.class) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
        for (String name : new String[] {"database", "dbHelper"}) {
            Field f = DatabaseHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }

    /** Signs in through LoginActivity and OTPActivity with the code the stand-in "sent", filling the sign-up form for a new number; returns the main screen. */
    public static <T extends Activity> T signIn(String mobile, String state, String district) throws Exception {
        newAppProcess();
        return signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, state, district);
    }

    /** The same from a login screen already open. */
    public static <T extends Activity> T signIn(Activity login, String mobile, String state, String district) throws Exception {
        if (login.isFinishing()) {
            login = next(login); // the first start applies the language and opens Login again
        }
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.tv_send_otp).performClick();
        Activity otp = next(login);
        if (otp.findViewById(R.id.ll_userInfo).isShown()) {
            ((EditText) otp.findViewById(R.id.et_name)).setText("Asha Rao");
            ((EditText) otp.findViewById(R.id.et_address)).setText("12 Market Road");
            pick(otp.findViewById(R.id.sp_state), state);
            pick(otp.findViewById(R.id.sp_district), district);
            ((CheckBox) otp.findViewById(R.id.cb_acknowledgement)).setChecked(true);
        }
        String code = otpFor(mobile);
        int[] boxes = {R.id.pin_first_edittext, R.id.pin_second_edittext, R.id.pin_third_edittext, R.id.pin_forth_edittext};
        for (int i = 0; i < 4; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.tv_verify).performClick();
        return next(otp);
    }

    /** Picks the spinner item with this label once the screen has loaded it, until the pick holds; false when it never does. */
    public static boolean pick(Spinner spinner, String label) {
        int[] held = {0};
        return idleUntil(() -> {
            if (label.equals(String.valueOf(spinner.getSelectedItem()))) {
                return ++held[0] > 10; // ten frames: the screen has taken the pick (and loaded what follows from it)
            }
            held[0] = 0;
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    spinner.setSelection(i);
                }
            }
            return false;
        });
    }

    /** Runs the main looper (where the app's network callbacks land) frame by frame until the condition holds, 15 s at most. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); // a frame passes, as on a screen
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
