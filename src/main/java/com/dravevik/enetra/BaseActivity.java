/*
 * Base activity for the app's screens, implementing BaseView with shared helpers. Its navigation
 * methods pass an optional Bundle as a single extra under Intent.EXTRA_INTENT. A lazily built
 * progress dialog backs showLoading and hideLoading. User and location records are read from Prefs
 * as JSON and parsed with one Gson kept per activity. Each resume reapplies the saved language to
 * the resources. onDestroy releases the worker thread, the handler and the dialog.
 */
package com.dravevik.enetra;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.BaseView;

import com.dravevik.enetra.app.AppController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import in.nic.eci.cvigil.R;

import java.util.Locale;

import app.model2.Location;
import app.model2.PersonDetails;

import app.pref.AppUtils;
import app.pref.Prefs;
import app.pref.ProgressDialogHelper;

/**
 * Subclasses get the BaseView behaviour and a no-op click handler, so they override onClick only
 * when they register the activity as a click listener.
 */
public class BaseActivity extends AppCompatActivity implements BaseView, View.OnClickListener {

    /**
     * Created by the first showProgressDialog call and then reused; until then it is null, which
     * hideProgressDialog allows for.
     */
    private ProgressDialogHelper progressDialog;
    private Gson gson;
    /**
     * Together with uiHandler, interrupted or emptied and then set to null in onDestroy when
     * non-null.
     */
    private Thread workerThread;
    private Handler uiHandler;

    // Loads the 'native-lib' library when this class is initialized.
    static {
        // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError. Class
        // initialization of BaseActivity then fails, and so does that of every subclass.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Hook for a screen to set up its views after binding; none by default.
     */
    protected void initViews() {
    }

    protected final void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void navigateTo(Class<?> x, Bundle b) {
        // The Bundle travels as one extra under Intent.EXTRA_INTENT, so the target must read it
        // with getBundleExtra(Intent.EXTRA_INTENT). A null Bundle adds no extra.
        Intent i = new Intent(getActivityContext(), x);
        if (b != null) {
            i.putExtra(android.content.Intent.EXTRA_INTENT, b);
        }
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        // Shows the shared non-cancelable dialog; hideLoading dismisses it.
        showProgressDialog("Please wait...");
    }

    @Override
    public void navigateAndClear(Class<?> x, Bundle b) {
        Intent i = new Intent(getActivityContext(), x);
        if (b != null) {
            i.putExtra(android.content.Intent.EXTRA_INTENT, b);
        }
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces the flags set on the line before, leaving CLEAR_TASK and NEW_TASK. The
        // target therefore starts as the root of a fresh task, and the old task's activities, this
        // one included, are removed.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public PersonDetails getUserInfo() {
        // Parses the JSON stored under "user_info" with the shared Gson. Gson returns null for a
        // null string, and malformed JSON throws JsonSyntaxException.
        String data = Prefs.getString(getActivityContext(), "user_info");
        return getGson().fromJson(data, PersonDetails.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty or missing language code falls back to "en" and is written back, so later reads
        // see an explicit value.
        String appLanguage = Prefs.getString(AppController.getAppContext(), "locale");

        if (TextUtils.isEmpty(appLanguage)) {
            appLanguage = "en";
        }

        Prefs.putString(AppController.getAppContext(), "locale", appLanguage);

        // Because this runs on every resume, a language saved on another screen takes effect here
        // when the user returns.
        Locale mLocale = new Locale(appLanguage);
        Locale.setDefault(mLocale);
        Configuration mConfiguration = new Configuration();
        mConfiguration.locale = mLocale;
        getResources().updateConfiguration(mConfiguration, getResources().getDisplayMetrics());
    }

    @Override
    public Location getLocationDetail() {
        String data = Prefs.getString(getActivityContext(), "loc_detail");
        return getGson().fromJson(data, Location.class);
    }

    public Context getActivityContext() {
        return this;
    }

    /**
     * Walks the view tree depth first. Every view that is not an EditText, containers included,
     * gets a listener that hides the keyboard and returns false, so the touch still reaches normal
     * handling. setOnTouchListener replaces any earlier listener, so custom touch listeners must
     * be attached after this runs.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    AppUtils.hideKeyboard(BaseActivity.this);
                    return false;
                }
            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    protected final void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {

        // Interrupting the worker and dropping pending handler callbacks keeps work posted by this
        // screen from running after it is gone.
        if (workerThread != null) {
            if (!workerThread.isInterrupted()) {
                workerThread.interrupt();
            }
            workerThread = null;
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        // Dismissing the dialog before super.onDestroy keeps its window from staying attached to a
        // destroyed activity.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow acts like the back key; the item is still passed to super, and super's
            // result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupToolbar(String title, boolean enableBack) {
        // The layout must contain a Toolbar with id toolbar. The "" + title concatenation turns a
        // null title into the text "null".
        Toolbar mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getSupportActionBar().setTitle("" + title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(enableBack);
        getSupportActionBar().setHomeButtonEnabled(enableBack);
    }

    public Gson getGson() {
        // Built once per activity on first use. The check is unsynchronized, so concurrent first
        // calls from several threads could each create an instance.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    public void startActivityWithTransition(Class<?> x, Bundle b, SimpleDraweeView view) {
        Intent intent = new Intent(getActivityContext(), x);
        if (b != null) {
            intent.putExtra(android.content.Intent.EXTRA_INTENT, b);
        }
        if (view != null) {
            // The shared element is named "thumbnailTransition"; the target view needs the same
            // transition name for the scene animation to pair them.
            ActivityOptionsCompat transition =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "thumbnailTransition");
            startActivity(intent, transition.toBundle());
        } else {
            startActivity(intent);
        }
        // Runs on both paths, setting slide-up and slide-down window animations for this launch.
        overridePendingTransition(R.anim.activity_slide_up, R.anim.activity_slide_down);
    }

    public void startActivityAndFinish(Class<?> x, Bundle b) {
        Intent i = new Intent(getActivityContext(), x);
        if (b != null) {
            i.putExtra(android.content.Intent.EXTRA_INTENT, b);
        }
        startActivity(i);
        finish();
    }

    /**
     * Replaces whatever the container holds. With addToBackStack the entry is unnamed, and back
     * restores the previous fragment. commit() throws IllegalStateException if called after the
     * activity has saved its state.
     */
    protected void replaceFragment(int containerViewId, boolean addToBackStack, Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(containerViewId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    protected final void showProgressDialog(String message) {
        // Built once and made non-cancelable so back presses and outside taps cannot dismiss it;
        // every later call reuses the same dialog.
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialogHelper.newInstance(this);
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.show();
    }

    public final void showSnackbar(View mView, String message) {
        Snackbar.make(mView, message, Snackbar.LENGTH_SHORT).show();
    }
}
