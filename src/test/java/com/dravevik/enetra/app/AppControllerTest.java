package com.dravevik.enetra.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts on Robolectric: the manifest's application runs its start-up, and screens get an AppCompat theme. */
@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void appStartsWithItsManifestAndTheme() {
        assertSame(RuntimeEnvironment.getApplication(), AppController.getAppContext());
        // AppCompatActivity's onCreate throws unless the theme is an AppCompat one.
        assertNotNull(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
    }
}
