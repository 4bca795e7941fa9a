/*
 * Login screen with two paths: an OTP request for a mobile number, or an anonymous session. The
 * OTP path validates the field, checks connectivity, and posts the number, device id and push
 * token. On success it hands the number and a registration flag to the OTP screen. The anonymous
 * path generates an RSA key pair and sends the encoded public key with a per-install id kept in
 * preferences. It then saves the returned credentials and guest flags before opening the main
 * screen. onCreate also sets a default locale once, fetches a push token when none is stored, and
 * starts a device check on a background thread that can close the app's activities.
 */
package com.dravevik.enetra.features.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.features.NavigationActivity;
import com.dravevik.enetra.features.otp.OTPActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import in.nic.eci.cvigil.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model2.AdCredentials;
import app.model2.SignedPayload;
import app.network.ComplaintApi;
import app.network.RetrofitProvider;
import app.pref.AppUtils;
import app.pref.Prefs;

import app.crypto.RsaKeyHelper;

import security.SecurityChecker;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_mobile)
    EditText mMobile;
    @BindView(R.id.tv_anonymous)
    TextView tvAnonymous;
    @BindView(R.id.tv_send_otp)
    TextView tvSendOtp;

    /**
     * The value stays empty until a stored or freshly fetched token exists; requestOtp sends it as
     * it is, so a request made before the fetch completes sends an empty fcm_id.
     */
    private String fcmToken = "";

    /**
     * Only emptiness after trimming is checked, so any non-blank text passes; on failure the error
     * and the focus land on the field.
     */
    private boolean isMobileValid() {
        if (TextUtils.isEmpty(mMobile.getText().toString().trim())) {
            mMobile.setError(getString(R.string.error_mobile));
            mMobile.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Callback used to handle positive button from alertdiolog
     */
    private void goToHome(DialogInterface dialog, int which) {
        // Launches the home screen in a new task and then finishes this activity, which sends the
        // app to the background.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        finish();
    }

    /**
     * A failed task leaves both fcmToken and the stored value unchanged. The token is stored first
     * and then read back, so fcmToken holds the same value later screens read from preferences.
     */
    private void onFcmTokenFetched(Task<String> task) {
        if (!task.isSuccessful()) return;
        Prefs.putString(getActivityContext(), "fcm_token_id", task.getResult());
        fcmToken = Prefs.getString(getActivityContext(), "fcm_token_id");
        Log.d("MyFirebaseService", "Refreshed token received");
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Validation and the request run only for the Done action. Returning false leaves the default
        // editor action handling in place.
        if (actionId == EditorInfo.IME_ACTION_DONE && isMobileValid()) {
            if (AppUtils.isNetworkAvailable(getActivityContext()))
                requestOtp();
            else
                AppUtils.showNetworkErrorDialog(getActivityContext());
        }
        return false;
    }

    /**
     * Runs on the background thread started in onCreate; finishAffinity closes this activity and
     * the ones below it in the same task.
     */
    private void exitIfCompromised() {
        if (new SecurityChecker(getApplicationContext()).isCompromised()) finishAffinity();
    }

    /**
     * The loader shown here is hidden in both callbacks; hideLoading is the first statement of the
     * try, so a JSON or read error also hides it before the toast.
     */
    private void requestOtp() {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile_number", mMobile.getText().toString().trim());
        // Concatenating with an empty string makes both values non-null strings; a null value
        // becomes the text "null" instead of a missing field.
        params.put("device_id", "" + AppUtils.getAndroidId(this));
        params.put("fcm_id", "" + fcmToken);

        Call<ResponseBody> request = RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class).requestOtp(params);
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> apiResponse) {
                try {
                    hideLoading();
                    EditText view;
                    String msg;

                    if (apiResponse.body() != null) {
                        // The body can be read only once. A missing "success" or "is_registered"
                        // key throws JSONException, which the catch below turns into a toast.
                        String jsonData = apiResponse.body().string();
                        JSONObject jsonObject = new JSONObject(jsonData);
                        if (jsonObject.getBoolean("success")) {
                            int isRegister = jsonObject.getInt("is_registered");
                            Bundle bundle = new Bundle();

                            bundle.putInt("is_register", isRegister);
                            bundle.putString("Mobile", mMobile.getText().toString().trim());
                            // The return skips the snackbar. The OTP screen receives is_register
                            // and the trimmed number under the key "Mobile".
                            startActivityAndFinish(OTPActivity.class, bundle);
                            return;
                        } else {
                            String errorMessage = jsonObject.getString("error");
                            view = mMobile;
                            msg = "" + errorMessage;
                        }
                    } else {
                        // For an unsuccessful HTTP response the message comes from the
                        // "errorMessage" key of the error body; optString gives an empty string
                        // when that key is absent.
                        String errormessage = new JSONObject(apiResponse.errorBody().string()).optString("errorMessage");
                        view = mMobile;
                        msg = "" + errormessage;
                    }
                    // Both failure branches set view and msg, so the snackbar always appears on
                    // the mobile field.
                    showSnackbar(view, msg);
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    showToast("Something went wrong!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoading();
                showToast("Something went wrong!");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing the screen; Yes calls goToHome and No only
        // dismisses the dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getResources().getString(R.string.close_app))
                .setMessage(getResources().getString(R.string.close_app_message))
                .setPositiveButton(getResources().getString(R.string.yes), this::goToHome)
                .setNegativeButton(getResources().getString(R.string.no), null)
                .show();
    }

    /**
     * One handler serves three views; a tap on the mobile field matches neither branch and does
     * nothing.
     */
    @OnClick({R.id.tv_anonymous, R.id.tv_send_otp, R.id.et_mobile})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_anonymous) {
            showLoading();
            // API call for anonymous login
            ComplaintApi requests = RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class);
            RsaKeyHelper cryptoHelper = new RsaKeyHelper();
            // A new key pair is created on each tap, and only its public half is sent in the
            // handshake.
            KeyPair keyPair = cryptoHelper.generateKeyPair();
            // The encoded public key is Base64-encoded, and that text is Base64-encoded again from
            // its UTF-8 bytes, so the server receives two layers.
            String advkey = Base64.encodeToString(Base64.encodeToString(keyPair.getPublic()
                    .getEncoded(), Base64.DEFAULT)
                    .getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

            // The unique id is created once per install and reused for every later anonymous
            // login.
            String uniqueId = Prefs.getString(getApplicationContext(), "UQID");
            if (TextUtils.isEmpty(uniqueId)) {
                //store unique id for anonymous user
                uniqueId = AppUtils.generateRandomString();
                Prefs.putString(getApplicationContext(), "UQID", uniqueId);
            }
            SignedPayload anomData = new SignedPayload();
            anomData.unique_id = uniqueId;
            anomData.advKey = advkey;
            Call<AdCredentials> request = requests.handshake(anomData);
            request.enqueue(new Callback<AdCredentials>() {
                @Override
                public void onResponse(Call<AdCredentials> call, Response<AdCredentials> apiResponse) {
                    // On success the returned id and key are stored and the session is marked as a
                    // guest and not logged in before the main screen opens.
                    if (apiResponse.isSuccessful()) {
                        Prefs.putString(getActivityContext(),
                                "adId", apiResponse.body().adId);
                        Prefs.putString(getActivityContext(),
                                "adKey", apiResponse.body().adKey);
                        Prefs.putBoolean(getActivityContext(),
                                "is_login", false);
                        Prefs.putBoolean(getActivityContext(),
                                "is_guest", true);

                        startActivityAndFinish(NavigationActivity.class, null);
                    } else {
                        // A refused handshake keeps this screen open, so the user can try again.
                        showToast("Something went wrong!");
                    }
                    // This runs on both branches, so the loader closes whether the handshake
                    // succeeded or not.
                    hideLoading();
                }

                @Override
                public void onFailure(Call<AdCredentials> call, Throwable t) {
                    hideLoading();
                    showToast("Something went wrong!");
                }
            });
        } else if (id == R.id.tv_send_otp && isMobileValid()) {
            // The && short-circuits, so only a send tap validates the number; an anonymous tap
            // never shows the mobile error.
            if (AppUtils.isNetworkAvailable(getActivityContext()))
                requestOtp();
            else
                AppUtils.showNetworkErrorDialog(getActivityContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Runs only when no locale is saved. It stores "en", applies it to the resources and
        // restarts this activity so the views are inflated under it.
        if (TextUtils.isEmpty(Prefs.getString(this, "locale"))) {
            Prefs.putString(this, "locale", "en");
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            startActivityAndFinish(LoginActivity.class, null);
        }
        //region Initialize firebase messaging service
        fcmToken = Prefs.getString(getActivityContext(), "fcm_token_id");
        // A token is fetched only when none is stored; the listener runs later, so fcmToken can
        // stay empty for a while.
        if (TextUtils.isEmpty(fcmToken.trim())) FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this::onFcmTokenFetched);
        //endregion

        mMobile.setOnEditorActionListener(this::onEditorAction);

        // The security check runs on its own thread to keep it off the main thread.
        new Thread(this::exitIfCompromised).start();
    }
}
