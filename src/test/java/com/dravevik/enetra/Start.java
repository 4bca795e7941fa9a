package com.dravevik.enetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dravevik.enetra.features.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app on Robolectric, its host, as a phone starts it, against the server
 * stand-in. The launcher screen comes up through the real Application class, the user grants what it
 * asks for, and the app is followed to the screen it routes to; each screen's texts are printed and
 * its window drawn to target/start/NN-Screen.png. Not a test: `mvn -B test -Dtest=Start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        JobRun.newAppProcess();
        System.out.println("Server stand-in on 127.0.0.1:" + JobRun.server());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        JobRun.idleUntil(() -> shadowOf(screen).getLastRequestedPermission() != null);
        show(1, screen);
        if (shadowOf(screen).getLastRequestedPermission() != null) {
            String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
            System.out.println("The user grants " + Arrays.toString(asked));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            int[] granted = new int[asked.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            screen.onRequestPermissionsResult(1, asked, granted);
        }
        show(2, JobRun.next(screen));
    }

    private static void show(int n, Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        File png = new File("target/start/" + (n < 10 ? "0" : "") + n + "-" + screen.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screen " + screen.getClass().getSimpleName() + " (" + png + ")\n" + JobRun.texts(decor));
    }
}
