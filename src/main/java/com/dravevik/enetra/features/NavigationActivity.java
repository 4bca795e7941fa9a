/*
 * Routes the main logged-in screen: a side drawer chooses what appears, and a central frame holds
 * the attachment, complaint-submission or permission fragment, picked by number in showFragment
 * and swapped again when a fragment reports a result through onFragmentResult. Drawer taps either
 * swap that fragment, open another activity, or show a snackbar when a feature needs a login the
 * user lacks. Logging out asks for confirmation, calls the server with the stored token, then
 * wipes preferences except complaint_time and returns to login. Startup also decides whether to
 * prompt for a store rating, and starts a device-integrity check on a background thread. A badge
 * receiver is registered only between onResume and onPause.
 */
package com.dravevik.enetra.features;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.features.achievements.AchievementsActivity;
import com.dravevik.enetra.features.complaintStatus.ComplaintStatusActivity;
import com.dravevik.enetra.features.cornerstone.CornerStoneActivity;
import com.dravevik.enetra.features.help_feedback.FaqActivity;
import com.dravevik.enetra.features.login.LoginActivity;
import com.dravevik.enetra.features.notification.NotificationListActivity;
import com.dravevik.enetra.features.permission.PermissionFragment;
import com.dravevik.enetra.features.profile.EditProfileActivity;
import com.dravevik.enetra.features.statistics.AnalyticalStatisticsActivity;
import com.dravevik.enetra.features.submitComplaint.AttachmentFragment;
import com.dravevik.enetra.features.submitComplaint.SubmitComplaintFragment;
import com.dravevik.enetra.features.webView.WebViewActivity;
import com.google.android.material.navigation.NavigationView;

import listener.FragmentListener;

import in.nic.eci.cvigil.R;

import java.io.IOException;
import java.util.Locale;

import retrofit2.Response;

import app.pref.Prefs;

import security.SecurityChecker;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import app.network.ComplaintApi;
import app.network.RetrofitProvider;

import app.model2.PersonDetails;

public class NavigationActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, FragmentListener
{

    /**
     * Assigned in onCreate; it anchors the snackbars shown from the logout callback.
     */
    NavigationView navigationView;
    /**
     * Filled from the package info in onCreate and shown in the drawer's version item.
     */
    String versionName;
    /**
     * Assigned in onCreate; it anchors the snackbars shown from drawer selections.
     */
    DrawerLayout drawerLayout;
    /**
     * Live only while the screen is resumed: onResume registers it and onPause unregisters it.
     * Each matching broadcast re-reads the is_notifications_read preference to show or hide the
     * badge view.
     */
    private BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action so that only the badge-update broadcast changes the view.
            if (getActivityContext() != null && "in.nic.eci.cvigil.NOTIFICATION_BADGE_UPDATE_FILTER".equals(intent.getAction())) {
                findViewById(R.id.badge).setVisibility(Prefs.getBoolean(getActivityContext(), "is_notifications_read")?View.VISIBLE:View.GONE);
            }
        }
    };
    /**
     * Maps a screen code to a fragment in the central frame: 1 is attachment, 2 is complaint
     * submission, 5 is permissions. Any other code changes nothing. Code 1 passes false to
     * replaceFragment where the other two pass true.
     */
    private void showFragment(int what, Object data){
        Fragment fragment;
        String tag;
        switch (what){
            case 1:
                fragment = AttachmentFragment.newInstance(1);
                tag = "AttachmentFragment";
                replaceFragment(R.id.frame_layout, false, fragment, tag);
                break;
            case 2:
                fragment = SubmitComplaintFragment.newInstance(1);
                // The data must be a Bundle or null. onFragmentResult calls this case only with a
                // Bundle.
                fragment.setArguments((Bundle) data);
                tag = "SubmitComplaintFragment";
                replaceFragment(R.id.frame_layout, true, fragment, tag);

                break;

            case 5:
                fragment = PermissionFragment.newInstance(1);
                tag = "PermissionFragment";
                replaceFragment(R.id.frame_layout, true, fragment, tag);
                break;

        }
    }

    /**
     * Takes a View so it can be used as a click-listener method reference from onCreate; the view
     * itself is unused.
     */
    private void openEditProfile(View view) {
        navigateTo(EditProfileActivity.class, null);
    }
    /**
     * Same signature reason as openEditProfile; bound to the toolbar's notification icon.
     */
    private void openNotifications(View view) {
        navigateTo(NotificationListActivity.class, null);
    }
    /**
     * Runs on the thread started at the end of onCreate, so the integrity check stays off the main
     * thread. When it reports compromise, finishAffinity closes every activity in this task.
     */
    private void exitIfNeeded() {
        final SecurityChecker detector = new SecurityChecker(getApplicationContext());
        if (detector.isCompromised()) {
            finishAffinity();
        }
    }
    /**
     * Called only after the user confirms in showLogoutDialog. The stored token goes in a Bearer
     * authorization header, and the answer arrives asynchronously on the callback below.
     */
    private void logout(){
        ComplaintApi api= RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class);
        retrofit2.Call<ResponseBody> bodyCall= api.logout("Bearer "+ Prefs.getString(getActivityContext(), "token"));

        bodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Hidden first so the progress dialog goes away on every path, including JSON
                    // parse failures, which are printed and toasted.
                    hideProgressDialog();
                    // A non-null body() is parsed for success with message or error; otherwise errorBody() is
                    // parsed and its errorMessage is shown.
                    if (response.body()!=null) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // getBoolean throws JSONException when success is missing; the catch below
                        // turns that into the generic toast.
                        if(jsonObject.getBoolean("success")){
                            String message=jsonObject.getString("message");
                            showSnackbar(navigationView,""+message);
                            // the last complaint time survives the logout
                            String complaintTime = Prefs.getString(NavigationActivity.this, "complaint_time");
                            // Clearing removes the token and is_login along with everything else.
                            // The saved time is written back right after, so only that key
                            // survives.
                            Prefs.clear(NavigationActivity.this);
                            Prefs.putString(NavigationActivity.this, "complaint_time", complaintTime);
                            ((BaseActivity)getActivityContext()).navigateAndClear(LoginActivity.class,null);
                        }else {
                            String error=jsonObject.getString("error");
                            showSnackbar(navigationView,""+error);
                        }
                    }else {
                        // Used for non-success HTTP codes. optString yields an empty message
                        // rather than throwing when errorMessage is absent.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        String message=jsonObject.optString("errorMessage");
                        showSnackbar(navigationView,""+message);
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    showToast("Something went wrong!");
                }

            }
            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                hideProgressDialog();
                showToast("Something went wrong!");
            }
        });
    }

    /**
     * The Yes button starts the server logout. No and tapping outside the dialog both just close
     * it, because it is cancelable.
     */
    private void showLogoutDialog(Context activityContext) {
        new AlertDialog
                .Builder(activityContext)
                .setMessage(R.string.logout_message)
                .setTitle(R.string.logout_header)
                .setCancelable(true)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {logout();                            }
                        })
                .setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.dismiss();
                            }
                        }).show();
    }
    /**
     * The RATED preference holds either a timestamp or the marker 1001, which onCreate reads. Rate
     * opens this package's store page and, only when an activity handled it, stores 1001 so the
     * prompt never returns. Later stores the current time, which restarts the five-day wait. Close
     * leaves RATED unchanged, so the old timestamp stays past due and the dialog shows again on
     * the next onCreate. Any exception while building the dialog is logged and no dialog appears.
     */
    private void showRatingDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_rating);
            Window window = dialog.getWindow();
            window.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // set the custom dialog components - text, image and button
            dialog.setTitle(null);
            View tv_rate = dialog.findViewById(R.id.tv_rate);
            View tv_later = dialog.findViewById(R.id.tv_later);
            View btnClose = dialog.findViewById(R.id.ivClose);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                        Prefs.putString(NavigationActivity.this, "RATED", "1001");
                    } catch (ActivityNotFoundException e) {
                    }

                }
            });
            tv_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Prefs.putString(NavigationActivity.this, "RATED", String.valueOf(System.currentTimeMillis()));
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A tap from an open drawer closes it, and otherwise opens it. onNavigationItemSelected relies
     * on this to close the drawer after every selection.
     */
    public void toggleDrawer() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Re-applies the stored language before the switch so that the getString messages below
        // come out in that language.
        String lang=Prefs.getString(this,"locale");
        Locale mylocale= new Locale(lang);
        Locale.setDefault(mylocale);
        Configuration config = new Configuration();
        config.locale = mylocale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
        // Handle navigation view item clicks here.
        item.setChecked(true);
        // At most one of targetActivity and message is set; message is checked first at the end.
        Class targetActivity = null;
        String message = null;
        switch (item.getItemId()) {
            case R.id.nav_home:
                showFragment(1, null);
                break;
            case R.id.nav_permission:
                showFragment(5, null);
                break;
            // Requires is_login; anonymous users get a snackbar instead of the screen. The same
            // pattern follows for achievements, stats and cornerstone.
            case R.id.nav_list:
                if(Prefs.getBoolean(getActivityContext(), "is_login"))
                    targetActivity = ComplaintStatusActivity.class;
                else
                    message = getString(R.string.status_anonymous);
                break;
            case R.id.nav_achievement:
                if(Prefs.getBoolean(getActivityContext(), "is_login"))
                    targetActivity = AchievementsActivity.class;
                else
                    message = getString(R.string.status_anonymous);
                break;
            case R.id.nav_stats:
                if(Prefs.getBoolean(getActivityContext(), "is_login"))
                    targetActivity = AnalyticalStatisticsActivity.class;
                else
                    message = getString(R.string.stats_anonymous);
                break;
            case R.id.nav_cornerstone:
                if(Prefs.getBoolean(getActivityContext(), "is_login"))
                    targetActivity = CornerStoneActivity.class;
                else
                    message = getString(R.string.leaderboard_anonymous);
                break;
            case R.id.nav_faq:
                targetActivity = FaqActivity.class;
                break;
            // The page address is handed to WebViewActivity under the URL key.
            case R.id.nav_contact:
                String url="https://www.elections.example/contact-us/";
                Bundle bundle = new Bundle();
                bundle.putString("URL",url);
                navigateTo(WebViewActivity.class, bundle);
                break;

            case R.id.nav_policy:
                // Chooses a bundled privacy page by the stored language. A language other than en,
                // hi or bn leaves strUrl empty, and that empty string is still passed on.
                String strUrl="";
                String strLang = Prefs.getString(getActivityContext(),"locale");
                if(strLang.equalsIgnoreCase("en")){
                    strUrl="file:///android_asset/policy/privacy.html";
                }  else if(strLang.equalsIgnoreCase("hi")) {
                    strUrl="file:///android_asset/policy/privacy_hi.html";
                } else if(strLang.equalsIgnoreCase("bn")) {
                    strUrl="file:///android_asset/policy/privacy_bn.html";
                }

                Bundle bundle1 = new Bundle();
                bundle1.putString("URL",strUrl);
                navigateTo(WebViewActivity.class, bundle1);
                break;
            // A logged-in user gets the confirmation dialog and the server call. An anonymous user
            // is sent straight to login after a full clear, which does not keep complaint_time.
            case R.id.nav_logout:
                if(Prefs.getBoolean(getActivityContext(), "is_login")) {
                    showLogoutDialog(getActivityContext());
                }else {
                    Prefs.clear(this);
                    navigateAndClear(LoginActivity.class, null);
                }
                break;
            default:
                break;
        }
        // The snackbar goes in place of navigation, so a gated item never opens its activity for
        // an anonymous user.
        if(message != null)
            showSnackbar(drawerLayout,message);
        else if(targetActivity != null)
            navigateTo(targetActivity, null);
        // The drawer was open for the tap, so this closes it, including after the logout dialog is
        // shown.
        toggleDrawer();
        return true;
    }

    @Override
    public void onFragmentResult(Object result) {
        if(result instanceof Bundle)
            showFragment(2, result);
        else
            showFragment(1, null);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        DrawerLayout drawer;
        Log.i("Locale",Prefs.getString(this,"locale"));
        // May be null; the header fills name and mobile only when it is non-null and is_login is
        // set.
        PersonDetails personDetails = getUserInfo();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView notification_image = (ImageView) findViewById(R.id.iv_notification);
        

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout = drawer;
        // Ties the drawer to the toolbar's hamburger icon. Open and close both invalidate the
        // options menu so it is rebuilt for the new drawer state.
        androidx.appcompat.app.ActionBarDrawerToggle toggle = new androidx.appcompat.app.ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };

        drawer.setDrawerListener(toggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        this.navigationView = navigationView;
        navigationView.setNavigationItemSelectedListener(this);

        MenuItem item = navigationView.getMenu().findItem(R.id.nav_logout);
        // The version menu item carries a TextView as its action view, and the version name is
        // written into it.
        TextView theTextView = (TextView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.nav_app_version));
        theTextView.setGravity(Gravity.CENTER_VERTICAL);
        theTextView.setTextColor(getResources().getColor(R.color.colorAccent));
        // The same menu item serves as log out or log in, depending on is_login.
        item.setTitle(Prefs.getBoolean(getActivityContext(), "is_login")?getResources().getString(R.string.nav_log_out):getResources().getString(R.string.nav_log_in));

        try {
            // On NameNotFoundException the version text stays unset and the screen continues.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            theTextView.setText(""+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_main);
        TextView title = headerView.findViewById(R.id.nav_title);
        TextView desc = headerView.findViewById(R.id.nav_subtitle);
        ImageView edit = headerView.findViewById(R.id.iv_edit);
        if(Prefs.getBoolean(getActivityContext(), "is_login") && personDetails != null) {
            title.setText(personDetails.getName()+"");
            desc.setText(personDetails.getMobileNumber()+"");
        }
        edit.setOnClickListener(this::openEditProfile);
        notification_image.setOnClickListener(this::openNotifications);
        // A screen brought back (its process killed, or the phone turned) keeps its restored
        // fragments, such as the one awaiting the camera's result.
        if (savedInstanceState == null)
            showFragment(1, null);
        // First launch has no RATED value, so the current time is stored; that starts the wait,
        // and no prompt is shown yet.
        if(TextUtils.isEmpty(Prefs.getString(this,"RATED"))){
            Prefs.putString(this, "RATED", String.valueOf(System.currentTimeMillis()));
        }else{
            // 432000000 ms is 5 days (432,000,000 / 86,400,000). For example, a stored time t and
            // a launch at t plus 6 days gives 518,400,000 > 432,000,000, so the dialog shows. A
            // stored 1001 never shows it.
            long promptInterval = 432000000L;
            long rated = Long.parseLong(Prefs.getString(this, "RATED"));
            long currentTime = System.currentTimeMillis();
            if(rated != 1001L && (currentTime - rated) > promptInterval)
                showRatingDialog();
        }

        // Keeps the integrity check off the main thread. exitIfNeeded may finish the activities
        // later, after the screen is already visible.
        new Thread(
                this::exitIfNeeded
        ).start();
    }
    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException.
            // Only that specific message is swallowed, and any other IllegalArgumentException is
            // rethrown.
            unregisterReceiver(badgeReceiver);
        } catch (IllegalArgumentException e) {
            if (!e.getMessage().contains("Receiver not registered")) {
                throw e;
            }
        }
    }
    @Override
    protected void onResume() {
        // Registers the receiver again and refreshes the badge at once, since broadcasts sent
        // while paused were not received.
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("in.nic.eci.cvigil.NOTIFICATION_BADGE_UPDATE_FILTER");
        getActivityContext().registerReceiver(badgeReceiver, intentFilter);
        findViewById(R.id.badge).setVisibility(Prefs.getBoolean(getActivityContext(), "is_notifications_read")?View.VISIBLE:View.GONE);
    }
}
