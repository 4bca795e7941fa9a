/*
 * Walks each sign-in job on Robolectric activities built one after another, each from
 * SplashActivity or from the Intent the previous screen started, against the stub server that
 * JobRun starts. The @Before step clears the app's Retrofit singletons, database and FileProvider
 * paths, so each test's app starts anew while Prefs written by earlier steps in the same test
 * carry state from screen to screen. Private helpers rebuild the user's path from launch to
 * language, login, OTP and home, type the four OTP digits, wait for spinners and dialogs, and read
 * texts from windows. tap idles the main looper after each click, and the field answered keeps the
 * last permission request so answer can wait for a new one.
 */
package com.dravevik.enetra;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.pref.Prefs;

import com.dravevik.enetra.features.ChooseLanguage;
import com.dravevik.enetra.features.NavigationActivity;
import com.dravevik.enetra.features.SplashActivity;
import com.dravevik.enetra.features.login.LoginActivity;
import com.dravevik.enetra.features.otp.OTPActivity;
import com.dravevik.enetra.features.profile.EditProfileActivity;
import com.google.android.material.navigation.NavigationView;

import in.nic.eci.cvigil.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Launch, language, OTP sign-in, guest, profile and log out, each from its start through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * The permissions the splash must request, in this order; answer's result is compared with it
     * as a list, and launch grants all of them up front.
     */
    private static final String[] ASKED = {CAMERA, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, RECORD_AUDIO, POST_NOTIFICATIONS};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The request answer handled last; a newer request is told apart from it by identity, so each
     * answer call handles exactly one new request.
     */
    private ShadowActivity.PermissionsRequest answered;

    /** A fresh install each test: the app's Retrofit singletons (holding the last test's context) start empty. */
    @Before
    public void newAppProcess() throws Exception {
        JobRun.newAppProcess();
    }

    @Test
    public void launchAsksForPermissionsOffersAnUpdateAndRoutesOn() throws Exception {
        try {
            // The remote-config version code comes from this property; 80 counts as newer (71
            // below does not), so the splash offers the update once permissions are answered.
            System.setProperty("remoteconfig.version_code", "80");
            SplashActivity splash = splash();
            // All five permissions must be asked in one request; with nothing refused, all are
            // granted.
            assertEquals(Arrays.asList(ASKED), Arrays.asList(answer(splash)));
            // button1 is the dialog's positive button; it must send the user to the store and
            // finish the splash.
            tap(dialog("A new version of"), android.R.id.button1);
            Intent[] store = new Intent[1];
            assertTrue(JobRun.idleUntil(() -> (store[0] = shadowOf(splash).getNextStartedActivity()) != null));
            assertEquals("market://details?id=" + app.getPackageName(), store[0].getDataString());
            assertTrue(splash.isFinishing());

            // 71 is not newer: the first run goes on to the language choice.
            System.setProperty("remoteconfig.version_code", "71");
            assertTrue(JobRun.next(splash()) instanceof ChooseLanguage);
        } finally {
            // Cleared in finally so a failed assertion cannot leave the property set for later
            // tests.
            System.clearProperty("remoteconfig.version_code");
        }
    }

    @Test
    public void aRefusalShowsTheCodesAnswerAndARefusedNotificationDoesNotHoldTheStart() throws Exception {
        // Refusing without the rationale flag ends in the toast offering app settings.
        answer(splash(), CAMERA, POST_NOTIFICATIONS);
        assertEquals("You need to give some mandatory permissions to continue. Do you want to go to app settings?",
                ShadowToast.getTextOfLatestToast());

        // With the rationale flag on for the camera, the same refusal shows an explanation dialog
        // instead of the toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        SplashActivity splash = splash();
        answer(splash, CAMERA, POST_NOTIFICATIONS);
        tap(dialog("Service Permissions are required for this app"), android.R.id.button1);
        // Asked again, the user allows the camera but keeps notifications off, as often as asked.
        assertEquals(Arrays.asList(CAMERA, POST_NOTIFICATIONS), Arrays.asList(answer(splash, POST_NOTIFICATIONS)));
        assertTrue(JobRun.next(splash) instanceof ChooseLanguage);
    }

    @Test
    public void eachLanguageIsStoredAndAppliedAndUpdateGoesToLogin() throws Exception {
        ChooseLanguage screen = launch();
        // buttons and codes run in parallel: tapping buttons[i] must store and apply codes[i].
        int[] buttons = {R.id.rb_hindi, R.id.rb_bengali, R.id.rb_tamil, R.id.rb_malayalam, R.id.rb_assamese, R.id.rb_punjabi,
                R.id.rb_kannada, R.id.rb_english};
        String[] codes = {"hi", "bn", "ta", "ml", "as", "pa", "kn", "en"};
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < buttons.length; i++) {
            tap(screen, buttons[i]);
            // Picking a language restarts the screen, so next returns the same screen rebuilt in
            // the new language.
            screen = JobRun.next(screen);
            assertEquals(codes[i], Prefs.getString(app, "locale"));
            assertEquals(codes[i], screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertTrue(codes[i], ((CompoundButton) screen.findViewById(buttons[i])).isChecked());
            // Each Update label is kept, separated by |, so a few can be compared after the loop.
            shown.append(text(screen, R.id.tv_update)).append('|');
        }
        // The screen's own buttons follow the language picked (Tamil, Kannada, English among them).
        String[] update = shown.toString().split("\\|");
        // Indexes 2, 6 and 7 are the Tamil, Kannada and English entries of the arrays above.
        assertEquals("புதுப்பி ಅಪ್\u200cಡೇಟ್ ಮಾಡಿ Update", update[2] + " " + update[6] + " " + update[7]);
        tap(screen, R.id.rb_hindi);
        screen = JobRun.next(screen);
        tap(screen, R.id.tv_cancel);
        // Cancel finishes the screen without going on to Login.
        assertTrue(screen.isFinishing());

        // Cancel left the first run open: the next launch asks again, with Hindi kept; Update ends it.
        screen = JobRun.next(splash());
        // The relaunched choice still has Hindi checked, the locale kept from before Cancel.
        assertTrue(((CompoundButton) screen.findViewById(R.id.rb_hindi)).isChecked());
        tap(screen, R.id.tv_update);
        LoginActivity login = JobRun.next(screen);
        login = login.isFinishing() ? JobRun.next(login) : login; // applying the language reopens Login
        assertEquals("OTP भेजें|अतिथि के रूप में रिपोर्ट करें", text(login, R.id.tv_send_otp) + "|" + text(login, R.id.tv_anonymous));
        // Once Update has ended the first run, a new launch skips the language choice.
        assertTrue(JobRun.next(splash()) instanceof LoginActivity);
    }

    @Test
    public void requestingAnOtpChecksTheNumberAndOpensTheCodeScreen() throws Exception {
        LoginActivity login = toLogin();
        tap(login, R.id.tv_send_otp);
        // An empty number sets an error on the field rather than opening any screen.
        assertEquals(login.getString(R.string.error_mobile), ((EditText) login.findViewById(R.id.et_mobile)).getError().toString());

        ((EditText) login.findViewById(R.id.et_mobile)).setText("12345");
        tap(login, R.id.tv_send_otp);
        // A five-digit number shows this message among the screen's texts.
        shows(login, "Please enter a valid 10 digit mobile number");

        OTPActivity otp = requestOtp(login, "9000000003");
        // The OTP screen gets its arguments in a Bundle under EXTRA_INTENT: is_register 0 and the
        // number, shown with the +91- prefix.
        assertEquals(0, otp.getIntent().getBundleExtra(Intent.EXTRA_INTENT).getInt("is_register"));
        assertEquals("9000000003", otp.getIntent().getBundleExtra(Intent.EXTRA_INTENT).getString("Mobile"));
        assertEquals("+91-9000000003", text(otp, R.id.tvMobileNumberOTP));
    }

    @Test
    public void aNewUserRegistersWithTheCodeAfterAWrongOneAndAResend() throws Exception {
        String mobile = "9000000004";
        OTPActivity otp = requestOtp(toLogin(), mobile);
        // Cancelling the code screen starts Login again, which next returns; the number is then
        // requested once more.
        tap(otp, R.id.tv_otpcancel);
        otp = requestOtp(JobRun.next(otp), mobile);
        fillNewUser(otp, "Asha Rao");
        String first = otp(mobile);
        // If the sent code happens to be 0000, 1111 is typed instead, so the typed code is always
        // wrong.
        typeCode(otp, first.equals("0000") ? "1111" : "0000");
        shows(otp, "Invalid OTP, please try again");
        tap(otp, R.id.tv_resend);
        // Resend must make the server issue a different code; polling until otp changes proves it
        // before the new code is typed.
        assertTrue(JobRun.idleUntil(() -> !first.equals(otp(mobile))));
        typeCode(otp, otp(mobile));

        NavigationActivity home = JobRun.next(otp);
        // token, adId and adKey must each be stored non-empty; the key names the failing one.
        for (String key : new String[]{"token", "adId", "adKey"}) assertNotEquals(key, "", Prefs.getString(app, key));
        // user_info is stored JSON; the regex checks the name and the place codes stored for the
        // picked state, district and assembly, in this key order.
        assertTrue(Prefs.getString(app, "user_info"), Prefs.getString(app, "user_info")
                .matches(".*\"name\":\"Asha Rao\".*\"ac\":\"3\",\"state\":\"S01\",\"district\":\"2\".*"));
        assertEquals("Asha Rao", text(header(home), R.id.nav_title));
        assertEquals(mobile, text(header(home), R.id.nav_subtitle));
        // A later launch goes straight to the home screen, so the session was kept.
        assertTrue(JobRun.next(splash()) instanceof NavigationActivity);
    }

    @Test
    public void aGuestGetsASessionThatTheLocationCheckUsesAndLogInWipesIt() throws Exception {
        LoginActivity login = toLogin();
        tap(login, R.id.tv_anonymous);
        NavigationActivity home = JobRun.next(login);
        assertTrue(Prefs.getBoolean(app, "is_guest") && !Prefs.getBoolean(app, "is_login"));
        assertNotEquals("", Prefs.getString(app, "adId") + Prefs.getString(app, "UQID"));
        shows(home, "Welcome Guest");

        // The encrypted location check: the stand-in opens the request and seals its answer with the guest's session.
        LocationManager gps = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.61);
        fix.setLongitude(77.21);
        fix.setTime(System.currentTimeMillis());
        // A GPS fix is planted as the last known location and a second of looper time passes
        // before the photo tap, so the fix is there when the check runs.
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        run(Duration.ofSeconds(1));
        tap(home, R.id.iv_photo);
        // The answer names district, then state, for these coordinates.
        shows(home, "You are in Ashford , Northmere");

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The drawer handler is called directly; for a guest no confirmation is tapped before
        // Login must start.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_logout));
        loginOnAClearedStack(home);
        // Joined into one string so a single assertion proves all three values empty and prints
        // any leftover.
        assertEquals("", Prefs.getString(app, "UQID") + Prefs.getString(app, "adId") + Prefs.getString(app, "complaint_time"));
    }

    @Test
    public void aGuestLoginThatCannotReachTheServerSaysSoAndLoginStaysOpen() throws Exception {
        LoginActivity login = toLogin();
        // Saved so finally can restore it; only the port-1 address below makes the guest request
        // fail.
        String url = System.getProperty("reports.url");
        try {
            System.setProperty("reports.url", "http://127.0.0.1:1/"); // no network: nothing answers there
            tap(login, R.id.tv_anonymous);
            assertTrue(JobRun.idleUntil(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(login.isFinishing());
        } finally {
            // Restored even when an assertion fails, so later steps reach the stub server again.
            System.setProperty("reports.url", url);
        }
    }

    @Test
    public void anotherStateEmptiesTheAssemblyPickAndAProfileWithoutAPlaceStillEdits() throws Exception {
        String mobile = "9000000010";
        OTPActivity otp = requestOtp(toLogin(), mobile);
        fillNewUser(otp, "Kiran Shah");
        pick(otp.findViewById(R.id.sp_district), "Ashford");
        pick(otp.findViewById(R.id.sp_ac), "Ashford South");
        // District and assembly are picked in Northmere first; changing the state must drop the
        // assembly spinner back to its prompt.
        pick(otp.findViewById(R.id.sp_state), "Southvale"); // its district 1 takes Ashford's place; no assembly is picked there
        assertEquals("Select Assembly", String.valueOf(((Spinner) otp.findViewById(R.id.sp_ac)).getSelectedItem()));
        typeCode(otp, otp(mobile));
        NavigationActivity home = JobRun.next(otp);
        // ac is stored empty, with state S02 and its district 1.
        assertTrue(Prefs.getString(app, "user_info"), Prefs.getString(app, "user_info").contains("\"ac\":\"\",\"state\":\"S02\",\"district\":\"1\""));

        // The same on the profile screen, then a saved profile that has no place yet.
        tap(header(home), R.id.iv_edit);
        EditProfileActivity edit = JobRun.next(home);
        pick(edit.findViewById(R.id.sp_profileac), "Cedarton East");
        pick(edit.findViewById(R.id.sp_profilestate), "Northmere");
        // On the profile screen a state change must reset the assembly pick too.
        assertEquals("Select Assembly", String.valueOf(((Spinner) edit.findViewById(R.id.sp_profileac)).getSelectedItem()));
        org.json.JSONObject saved = new org.json.JSONObject(Prefs.getString(app, "user_info"));
        for (String key : new String[]{"state", "district", "ac"}) saved.remove(key);
        // Removing state, district and ac leaves a stored profile with no place, which the
        // reopened editor must still load and save.
        Prefs.putString(app, "user_info", saved.toString());
        tap(edit, R.id.tv_cancel);
        home = JobRun.next(edit);
        tap(header(home), R.id.iv_edit);
        edit = JobRun.next(home);
        pick(edit.findViewById(R.id.sp_profilestate), "Northmere");
        pick(edit.findViewById(R.id.sp_profiledistrict), "Ashford");
        pick(edit.findViewById(R.id.sp_profileac), "Ashford North");
        tap(edit, R.id.tv_update);
        JobRun.next(edit);
        // The saved place must come back in the same key order as at sign-up.
        assertTrue(Prefs.getString(app, "user_info"), Prefs.getString(app, "user_info")
                .matches(".*\"ac\":\"1\",\"state\":\"S01\",\"district\":\"1\".*"));
    }

    @Test
    public void editingTheProfileShowsTheSavedValuesAndSendsTheChange() throws Exception {
        NavigationActivity home = signUp("9000000006", "Ravi Kumar");
        tap(header(home), R.id.iv_edit);
        EditProfileActivity edit = JobRun.next(home);
        assertEquals("Ravi Kumar", text(edit, R.id.et_name));
        assertEquals("12 Lake Road", text(edit, R.id.et_address));
        assertEquals("9000000006", text(edit, R.id.tv_mobile));
        Spinner state = edit.findViewById(R.id.sp_profilestate), district = edit.findViewById(R.id.sp_profiledistrict);
        Spinner ac = edit.findViewById(R.id.sp_profileac);
        // Saved values arrive asynchronously, so all three spinners are polled; the failure
        // message prints their current picks.
        assertTrue(state.getSelectedItem() + "/" + district.getSelectedItem() + "/" + ac.getSelectedItem(), JobRun.idleUntil(() -> "Northmere".equals(String.valueOf(state.getSelectedItem()))
                && "Brookfield".equals(String.valueOf(district.getSelectedItem()))
                && "Brookfield Central".equals(String.valueOf(ac.getSelectedItem()))));

        ((EditText) edit.findViewById(R.id.et_address)).setText(" ");
        tap(edit, R.id.tv_update);
        // An address of one space counts as empty: the error goes on the field and the screen
        // stays.
        assertEquals(edit.getString(R.string.error_address), ((EditText) edit.findViewById(R.id.et_address)).getError().toString());

        ((EditText) edit.findViewById(R.id.et_address)).setText("4 Hill Street");
        pick(district, "Ashford");
        pick(ac, "Ashford South");
        tap(edit, R.id.tv_update);
        NavigationActivity after = JobRun.next(edit);
        assertTrue(Prefs.getString(app, "user_info"), Prefs.getString(app, "user_info")
                .matches(".*\"address\":\"4 Hill Street\".*\"ac\":\"2\",\"state\":\"S01\",\"district\":\"1\".*"));
        assertEquals("Ravi Kumar", text(header(after), R.id.nav_title));
    }

    @Test
    public void aGuestChangesTheLanguageOnTheProfileScreen() throws Exception {
        LoginActivity login = toLogin();
        tap(login, R.id.tv_anonymous);
        NavigationActivity home = JobRun.next(login);
        tap(header(home), R.id.iv_edit);
        EditProfileActivity edit = JobRun.next(home);
        // A guest's profile screen hides the user-info block.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_userInfo).getVisibility());
        tap(edit, R.id.rb_bangla);
        // Picking Bangla restarts the profile screen in that language.
        EditProfileActivity again = JobRun.next(edit);
        assertEquals("bn", Prefs.getString(app, "locale"));
        assertEquals("bn", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(((CompoundButton) again.findViewById(R.id.rb_bangla)).isChecked());
        assertEquals("আপডেট করুন", text(again, R.id.tv_update));
    }

    @Test
    public void loggingOutEndsTheSessionKeepsTheCooldownAndOpensLogin() throws Exception {
        String mobile = "9000000008";
        NavigationActivity home = signUp(mobile, "Meera Das");
        run(Duration.ofSeconds(1));
        // A cooldown three minutes ahead (180000 ms) in the 12-hour format with AM/PM; logging out
        // must keep it.
        String cooldown = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(new Date(System.currentTimeMillis() + 180000));
        Prefs.putString(app, "complaint_time", cooldown);
        NavigationView drawer = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_logout));
        tap(dialog(home.getString(R.string.logout_message)), android.R.id.button1);
        LoginActivity login = loginOnAClearedStack(home);
        // "" + cooldown: token and user_info must be empty and complaint_time must equal the
        // cooldown, all checked as one string.
        assertEquals("" + cooldown, Prefs.getString(app, "token") + Prefs.getString(app, "user_info") + Prefs.getString(app, "complaint_time"));

        // Back as a registered user: no sign-up form; then out through the home screen's link.
        OTPActivity otp = requestOtp(login, mobile);
        // A registered number skips the sign-up form.
        assertEquals(View.GONE, otp.findViewById(R.id.ll_userInfo).getVisibility());
        typeCode(otp, otp(mobile));
        home = JobRun.next(otp);
        assertEquals("Meera Das", text(header(home), R.id.nav_title));
        tap(home, R.id.tv_logout);
        tap(dialog(home.getString(R.string.logout_message)), android.R.id.button1);
        assertTrue(JobRun.next(home) instanceof LoginActivity); // this link opens Login over the home screen
        assertFalse(home.isFinishing());
        // The home screen's own logout link starts Login without finishing home, yet the token is
        // still cleared.
        assertEquals("", Prefs.getString(app, "token"));
    }

    // --- the user's steps shared by the jobs ---

    private SplashActivity splash() {
        // Each call builds a new SplashActivity, as a new launch would; setup runs it through
        // create, start and resume.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Answers the splash's permission request as the user does, refusing one permission (or none); returns what was asked. */
    private String[] answer(SplashActivity splash, String... refused) {
        // Waits for a request that is not the one already answered; the comparison is by identity.
        assertTrue(JobRun.idleUntil(() -> shadowOf(splash).getLastRequestedPermission() != null
                && shadowOf(splash).getLastRequestedPermission() != answered));
        answered = shadowOf(splash).getLastRequestedPermission();
        // Requesting permissions starts the system's permission screen as an activity; draining
        // the queue keeps JobRun.next from returning it instead of the screen the splash opens
        // next.
        while (shadowOf(splash).getNextStartedActivity() != null) {
            // the system's permission screen, answered below
        }
        String[] asked = answered.requestedPermissions;
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            boolean granted = !Arrays.asList(refused).contains(asked[i]);
            if (granted) shadowOf(app).grantPermissions(asked[i]);
            // Every asked permission not in refused is granted in the shadow app and reported
            // granted; the rest are denied, so with no refusals all are granted.
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // The results go straight to the splash's handler, as the system would deliver them after
        // its screen.
        splash.onRequestPermissionsResult(1, asked, results);
        return asked;
    }

    /** A fresh install launched with the permissions granted: the language choice. */
    private ChooseLanguage launch() throws Exception {
        // With every permission already granted the splash goes on to the language choice.
        shadowOf(app).grantPermissions(ASKED);
        return JobRun.next(splash());
    }

    private LoginActivity toLogin() throws Exception {
        ChooseLanguage language = launch();
        tap(language, R.id.tv_update);
        return JobRun.next(language);
    }

    private OTPActivity requestOtp(LoginActivity login, String mobile) throws Exception {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        tap(login, R.id.tv_send_otp);
        return JobRun.next(login);
    }

    private NavigationActivity signUp(String mobile, String name) throws Exception {
        OTPActivity otp = requestOtp(toLogin(), mobile);
        fillNewUser(otp, name);
        typeCode(otp, otp(mobile));
        return JobRun.next(otp);
    }

    private static void fillNewUser(OTPActivity otp, String name) {
        ((EditText) otp.findViewById(R.id.et_name)).setText(name);
        ((EditText) otp.findViewById(R.id.et_address)).setText("12 Lake Road");
        // State, district, then assembly: each pick waits for its spinner to be filled, and the
        // next list follows from the one before.
        pick(otp.findViewById(R.id.sp_state), "Northmere");
        pick(otp.findViewById(R.id.sp_district), "Brookfield");
        pick(otp.findViewById(R.id.sp_ac), "Brookfield Central");
        ((EditText) otp.findViewById(R.id.et_pincode)).setText("110001");
        ((CheckBox) otp.findViewById(R.id.cb_acknowledgement)).setChecked(true);
    }

    private static void typeCode(OTPActivity otp, String code) {
        int[] boxes = {R.id.pin_first_edittext, R.id.pin_second_edittext, R.id.pin_third_edittext, R.id.pin_forth_edittext};
        // One character per box; a code shorter than four characters would throw here.
        for (int i = 0; i < 4; i++) ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        tap(otp, R.id.tv_verify);
    }

    /** Waits until the spinner lists the item (loaded from the stand-in), then picks it. */
    private static void pick(Spinner spinner, String item) {
        // Fails naming the item if the pick never holds; 100 ms more looper time then lets the
        // screen react to it.
        assertTrue(item, JobRun.pick(spinner, item));
        run(Duration.ofMillis(100));
    }

    /** The code the stand-in "sent" by SMS. */
    private static String otp(String mobile) {
        try {
            return JobRun.otpFor(mobile);
        } catch (Exception e) {
            // Checked exceptions become AssertionError so otp can be called inside the lambdas
            // given to idleUntil.
            throw new AssertionError(e);
        }
    }

    private static View header(NavigationActivity home) {
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Takes the last header view; with one header this is index 0.
        return drawer.getHeaderView(drawer.getHeaderCount() - 1);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static void shows(Activity screen, String text) {
        View decor = screen.getWindow().getDecorView();
        // Polls until the text appears; on failure the message lists every text currently on the
        // screen.
        assertTrue(text + " is not in:\n" + JobRun.texts(decor), JobRun.idleUntil(() -> JobRun.texts(decor).contains(text)));
    }

    /** A tap, and the frame that follows it. */
    private static void tap(Object on, int id) {
        (on instanceof Activity ? ((Activity) on).findViewById(id) : on instanceof Dialog ? ((Dialog) on).findViewById(id)
                : ((View) on).findViewById(id)).performClick();
        // idle runs only the main-looper tasks already due, not delayed ones.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog, once it shows the text. */
    private static Dialog dialog(String text) {
        assertTrue(text, JobRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && JobRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text)));
        // The same latest dialog that held the text when polling stopped.
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper's clock forward, as time passes on the phone. */
    private static void run(Duration time) {
        // idleFor moves the looper's clock forward and runs each task that falls due meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Login, started with the task cleared so that Back cannot return to the signed-in screens. */
    private static LoginActivity loginOnAClearedStack(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        assertTrue(JobRun.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        // The flags are printed in the message when CLEAR_TASK is missing.
        assertTrue(started[0].getFlags() + "", (started[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(from.isFinishing());
        // Built from the started Intent so Login sees the flags the app set.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started[0]).setup().get();
        // With the stored language gone, Login reopens itself in English.
        return login.isFinishing() ? JobRun.next(login) : login;
    }
}
