/*
 * Runs the startup gate before any real screen opens. A rooted device closes the app at once.
 * Otherwise remote config is set up, and a deferred start checks the runtime permissions,
 * requesting any that are missing. When everything is granted, remote config is fetched and its
 * version_code decides between a forced update dialog and moving on to language choice, login or
 * the main screen. onRequestPermissionsResult resumes the same path after the system prompt, and
 * the messaging token is fetched and stored in parallel.
 */
package com.dravevik.enetra.features;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;

import butterknife.ButterKnife;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.features.login.LoginActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import in.nic.eci.cvigil.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.pref.AppUtils;
import app.pref.DeviceCheck;
import app.pref.Prefs;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class SplashActivity extends BaseActivity {

    /**
     * Set by setupRemoteConfig in onCreate before scheduleStart, so it is ready before
     * fetchRemoteConfig and checkAppVersion run.
     */
    FirebaseRemoteConfig remoteConfig;

    /**
     * Collects every permission not yet granted: camera, both location levels, audio, and
     * notifications on API 33 and up. If any are missing, it requests them with code 1 and returns
     * false, and the answer arrives in onRequestPermissionsResult. It returns true only when
     * nothing is missing.
     */
    private boolean checkPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);
        int fineLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int audio = ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (audio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.RECORD_AUDIO);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(android.Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    1);
            return false;
        }
        return true;
    }

    private void checkAppVersion() {
        String strVersion = remoteConfig.getString("version_code");
        // A null or empty version_code skips the dialog and navigates. A value above 71 blocks
        // startup, so "72" shows the update dialog while "71" moves on.
        if (strVersion != null && !strVersion.isEmpty() && (Integer.parseInt(strVersion) > 71)) {
            hideProgressDialog();
            AppUtils.showUpdateDialog(getActivityContext(), String.format(getResources().getString(R.string.play_store_update_message), getResources().getString(R.string.app_name)), getResources().getString(R.string.google_play_store), new AppUtils.UpdateListener() {
                @Override
                public void onConfirm() {
                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
    
                    try {
                        // Tries the store app's market scheme first and falls back to the web page
                        // when no app handles it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    // Closes the splash whichever way the store was opened, so an outdated build
                    // never reaches the next screen.
                    finish();
                }
            });
        } else {
            navigateNext();
        }
    }

    private void fetchRemoteConfig() {
        // Registering with the activity ties the listener to its lifecycle, so it is removed once
        // the activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, (Task<Boolean> task) -> {
            onConfigFetched(task);
        });
    }

    /**
     * An is_first_time preference that is false or absent goes to language choice. When it is
     * true, is_login picks the main screen over login. The target replaces the whole back stack.
     */
    private void navigateNext() {
        hideProgressDialog();
        Class<?> cls;
        if (Prefs.getBoolean(getActivityContext(), "is_first_time")) {
            if (!Prefs.getBoolean(getActivityContext(), "is_login")) {
                cls = LoginActivity.class;
            } else {
                cls = NavigationActivity.class;
            }
        } else {
            cls = ChooseLanguage.class;
        }
        navigateAndClear(cls, null);
    }

    private void onConfigFetched(Task<Boolean> task) {
        // The outcome is ignored: the version check runs on success and failure alike, using
        // whatever config values are currently active.
        task.isSuccessful();
        checkAppVersion();
    }

    private void requestStartupChecks() {
        if (checkPermissions()) {
            fetchRemoteConfig();
        }
    }

    private void onTokenFetched(Task<String> task) {
        // The token is stored only when isSuccessful() returns true.
        if (task.isSuccessful()) {
            String token = task.getResult();
            Log.d("MyFirebaseService", "Refreshed token: " + token);
            Prefs.putString(getActivityContext(), "fcm_token_id", token);
        }
    }

    /**
     * OK checks and re-requests the missing permissions; Cancel closes the splash.
     */
    private void onPermissionDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                checkPermissions();
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                finish();
                break;
        }
    }

    /**
     * One listener serves both buttons and tells them apart by the which argument.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
        Dialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create();

        dialog.show();
    }

    private void scheduleStart() {
        // Posting with zero delay runs the checks on a later turn of the main loop, after onCreate
        // has returned.
        new Handler().postDelayed(() -> requestStartupChecks(), 0);
    }

    public void setupRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetches from the server at most once per 3600 seconds; values cached in between are used
        // instead.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        initViews();
        // On a rooted device none of the startup work is started, though the status-bar setup
        // below still runs.
        if (DeviceCheck.isRooted()) {
            finishAffinity();
        } else {
            setupRemoteConfig();
            scheduleStart();
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener((@NonNull Task<String> task) -> {
                onTokenFetched(task);
            });
        }

        try {
            // Lets the window paint its own status-bar color in place of a translucent bar. Any
            // failure only leaves the default look.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getColor(R.color.status_bar));
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1 is the request code used by checkPermissions.
            case 1: {
                // Starting every core permission as granted means ones granted earlier, and so
                // absent from this request, still pass the check below.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);

                // An empty result, as when the request is interrupted, does nothing, and startup
                // stays on the splash.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    if (perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        // Rechecking re-requests anything still missing; a POST_NOTIFICATIONS
                        // answered here, even refused, is not asked again before remote config is fetched.
                        if (perms.containsKey(android.Manifest.permission.POST_NOTIFICATIONS) || checkPermissions()) {
                            fetchRemoteConfig();
                        }
                    } else {
                        // Rationale is true only for a permission refused without "don't ask
                        // again", so a dialog can ask again. When every refusal is permanent, only
                        // a toast is shown and startup stops here.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                || ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.RECORD_AUDIO)) {
                            hideProgressDialog();
                            showPermissionDialog("Service Permissions are required for this app", (dialog, which) ->
                                    onPermissionDialogClick(dialog, which));
                        } else {
                            hideProgressDialog();
                            Toast.makeText(this, "You need to give some mandatory permissions to continue." + " " + "Do you want to go to app settings?", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }
}
