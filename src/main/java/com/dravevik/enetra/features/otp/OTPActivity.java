/*
 * Runs the OTP screen that completes sign-in or registration for a mobile number passed in the
 * launching intent's bundle. When the bundle marks a returning user, the profile section is
 * hidden. Otherwise three spinners are chained: a chosen state loads its districts, and a chosen
 * district loads its assemblies, each list keeping a placeholder at index 0. The four single-digit
 * boxes move focus forward and back as digits are typed or deleted. Verify validates the form,
 * joins the digits and posts them with profile, device and token fields; on success it stores
 * session data in Prefs and opens the navigation screen.
 */
package com.dravevik.enetra.features.otp;

import app.model.AssemblyConstituency;
import app.model.District;
import app.model.State;

import app.network.ComplaintApi;
import app.network.RetrofitProvider;

import app.pref.AppUtils;
import app.pref.Prefs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.features.NavigationActivity;
import com.dravevik.enetra.features.login.LoginActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.crypto.RsaKeyHelper;

import in.nic.eci.cvigil.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * ButterKnife binding in onCreate must happen before any BindView field below is touched; the
 * binding class also routes the three clickable views to onClick.
 */
public class OTPActivity extends BaseActivity
{
    @BindView(R.id.tv_otpcancel) TextView tv_cancel;
    @BindView(R.id.ll_userInfo) LinearLayout llUserInfo;
    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.et_address) EditText etAddress;
    @BindView(R.id.sp_state) Spinner spState;
    @BindView(R.id.sp_district) Spinner spDistrict;
    @BindView(R.id.sp_ac) Spinner spAC;
    @BindView(R.id.et_pincode) EditText etPincode;

    @BindView(R.id.pin_first_edittext) EditText etPin1;
    @BindView(R.id.pin_second_edittext) EditText etPin2;
    @BindView(R.id.pin_third_edittext) EditText etPin3;
    @BindView(R.id.pin_forth_edittext) EditText etPin4;
    @BindView(R.id.tv_resend) TextView tvResendOtp;
    @BindView(R.id.tv_verify) TextView tvVerifyOtp;
    @BindView(R.id.cb_acknowledgement) CheckBox cbAcknowledgement;
    @BindView(R.id.tvMobileNumberOTP) TextView tvMobileNumberOTP;
    /**
     * Code of the last real state picked; loadAssemblies reads it together with districtNo when a
     * district is chosen.
     */
    String  stateCode="";
    /**
     * 1 means only the OTP is asked for; any other value shows and requires the profile fields,
     * and that includes the default 0 when no bundle arrives.
     */
    int registerMode;
    /**
     * Empty until it is read from Prefs or filled by storeFcmToken. The fetch is asynchronous, so
     * a request sent before it completes carries whatever value is here at that moment.
     */
    private String fcmToken = "";
    ComplaintApi apiService;
    /**
     * These three lists back their spinner adapters directly, so position i in a spinner is index
     * i here, and index 0 holds the placeholder added by the setup methods.
     */
    private List<State> states;
    String mobileNumber;
    private List<District> districts;
    private List<AssemblyConstituency> assemblies;
    private ArrayAdapter<State> stateAdapter;
    private ArrayAdapter<District> districtAdapter;
    private ArrayAdapter<AssemblyConstituency> assemblyAdapter;
    int districtNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        ButterKnife.bind(this);
        states = new ArrayList<>();
        districts = new ArrayList<>();
        assemblies = new ArrayList<>();
        apiService = RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class);
        // A cached token skips the Firebase call; only an empty or blank value triggers a fresh
        // fetch.
        fcmToken = Prefs.getString(getActivityContext(),"fcm_token_id");
        if (TextUtils.isEmpty(fcmToken.trim())) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> storeFcmToken(task));
        }

        // The extras arrive as a nested bundle under EXTRA_INTENT. Without it, registerMode stays
        // 0 but no spinner adapters are built and no number is shown.
        Bundle data = getIntent().getBundleExtra(Intent.EXTRA_INTENT);

        if(data!=null) {
            registerMode = data.getInt("is_register");

            // Returning users skip the profile section, so no spinner adapters are created for
            // them. validateInput and verifyOtp check registerMode before touching the spinners.
            if(registerMode==1)
            {
                llUserInfo.setVisibility(View.GONE);
            }else
            {
                // The adapters must exist before the loadStates callback runs, because that
                // callback notifies stateAdapter.
                setupStateSpinner();
                setupDistrictSpinner();
                setupAssemblySpinner();
                if (AppUtils.isNetworkAvailable(getActivityContext()))
                    loadStates();
                else
                    AppUtils.showNetworkErrorDialog(getActivityContext());
            }
            mobileNumber = data.getString("Mobile");
            if (!TextUtils.isEmpty(mobileNumber)) {
                // The number is shown with a country prefix, so "9876543210 " displays as
                // "+91-9876543210".
                tvMobileNumberOTP.setText("+91-"+mobileNumber.trim());
            }
        }
        // Each box holds one digit. Reaching length 1 moves focus to the next box, and emptying
        // boxes two to four moves focus back one, so typing and backspacing walk across the four
        // fields.
        etPin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etPin1.getText().toString().length() == 1)     //size as per your requirement
                {
                    etPin2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (etPin2.getText().toString().length() == 1)     //size as per your requirement
                {
                    etPin3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() == 0) {
                    etPin1.requestFocus();
                }
            }
        });
        etPin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etPin3.getText().toString().length() == 1)     //size as per your requirement
                {
                    etPin4.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() == 0) {
                    etPin2.requestFocus();
                }
            }
        });
        etPin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last box has no forward step; it only steps back to the third when cleared.
                if(s.length() == 0) {
                    etPin3.requestFocus();
                }
            }
        });
    }

    /**
     * Fetches assemblies for the chosen state code and district number and refills the shared list
     * in place. A null body leaves the old list and only hides the loader.
     */
    private void loadAssemblies(String stateCode, int districtNo) {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("ST_CODE", stateCode);
        params.put("DIST_NO_HDQTR", districtNo);
        apiService.getAcList(params).enqueue(new Callback<List<AssemblyConstituency>>()
        {
            @Override
            public void onResponse(Call<List<AssemblyConstituency>> call, Response<List<AssemblyConstituency>> response)
            {
                if(response.body()!=null) {
                    // Once setupAssemblySpinner has run, the list holds at least the placeholder,
                    // so this resets it to just that placeholder before the new items are
                    // appended.
                    if (assemblies.size() > 0) {
                        assemblies.clear();

                        AssemblyConstituency ass = new AssemblyConstituency();
                        ass.setAcNo(-1);
                        ass.setAcNameEn("Select Assembly");
                        ass.setAcNameHi("विधानसभा का चयन करें");
                        assemblies.add(0, ass);
                    }
                    assemblies.addAll(response.body());
                    assemblyAdapter.notifyDataSetChanged();
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<List<AssemblyConstituency>> call, Throwable throwable) {
                hideLoading();
            }
        });
    }
    /**
     * Fetches districts for a state and resets both the district and the assembly lists to their
     * placeholders, so a new state shows no assemblies from an earlier district.
     */
    private void loadDistricts(String stateCode) {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("ST_CODE", stateCode);
        apiService.getDistricts(params).enqueue(new Callback<List<District>>() {
            @Override
            public void onResponse(Call<List<District>> call, Response<List<District>> response) {
                try {
                    if(response.body()!=null) {
                        if(districts.size()>0) {
                         districts.clear();

                            District ass = new District();
                            ass.setDistNo(-1);
                            ass.setDistNameEn("Select District");
                            ass.setDistNameHi("जिला का चयन करें");
                            districts.add(0, ass);
                        }
                        if(assemblies.size()>0) {
                            assemblies.clear();

                            AssemblyConstituency ass = new AssemblyConstituency();
                            ass.setAcNo(-1);
                            ass.setAcNameEn("Select Assembly");
                            ass.setAcNameHi("विधानसभा का चयन करें");
                            assemblies.add(0, ass);
                        }
                        districts.addAll(response.body());
                        districtAdapter.notifyDataSetChanged();
                        assemblyAdapter.notifyDataSetChanged();
                        // The district listener is attached only after the list is filled, so a
                        // selection indexes loaded data.
                        spDistrict.setOnItemSelectedListener(itemSelectedListener);
                    }
                    hideLoading();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<District>> call, Throwable throwable) {
                hideLoading();
            }
        });
    }


    /**
     * Called once from onCreate. It appends after the placeholder without clearing, and only then
     * attaches the state listener.
     */
    private void loadStates() {
        showLoading();
        apiService.getStates().enqueue(new Callback<List<State>>() {
            @Override
            public void onResponse(Call<List<State>> call, Response<List<State>> response) {
                if(response.body()!=null) {
                    states.addAll(response.body());
                    stateAdapter.notifyDataSetChanged();
                    spState.setOnItemSelectedListener(itemSelectedListener);
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<List<State>> call, Throwable throwable) {
                hideLoading();
            }
        });
    }
    /**
     * Shared by the state and district spinners, which are told apart by view id. Choosing
     * position 0, the placeholder, moves the child spinner back to position 0 without clearing its
     * list. A real pick, such as position 3, reads states.get(3) or districts.get(3) and loads the
     * next level.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            switch (((Spinner) adapterView).getId()) {
                case R.id.sp_state:
                    if (spState.getSelectedItemPosition()!=0) {
                        stateCode = states.get(i).getStCode();
                        loadDistricts(stateCode);
                    }else {
                        spDistrict.setSelection(0);
                    }
                    break;
                case R.id.sp_district:
                    if (spDistrict.getSelectedItemPosition()!=0) {
                        districtNo = districts.get(i).getDistNo();
                        loadAssemblies(stateCode, districtNo);
                    }else {
                        spAC.setSelection(0);
                    }
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };




    /**
     * Reached through the binding class's click listeners. Verify runs validation before the
     * network check, so form errors show even offline. Cancel hands off to LoginActivity through
     * startActivityAndFinish.
     */
    @Override
    @OnClick({R.id.tv_verify,R.id.tv_resend,R.id.tv_otpcancel})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_verify:
                if(!validateInput())
                {
                    return;
                }
                if (AppUtils.isNetworkAvailable(getActivityContext())) {
                    verifyOtp();
                } else {
                    AppUtils.showNetworkErrorDialog(getActivityContext());
                }

                break;
            case R.id.tv_resend:
                if (AppUtils.isNetworkAvailable(getActivityContext())) {
                    resendOtp();
                } else {
                    AppUtils.showNetworkErrorDialog(getActivityContext());
                }
                break;
            case R.id.tv_otpcancel:
                startActivityAndFinish(LoginActivity.class,null);
                break;
        }
    }

    /**
     * Returns false at the first failing check, after marking the field or showing a snackbar.
     * Profile fields are checked only for registerMode 0; the four OTP boxes are checked in every
     * mode.
     */
    private boolean validateInput()
    {
        if (registerMode==0) {
            if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                etName.setError(getString(R.string.error_name));
                etName.requestFocus();
                return false;
            } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
                etAddress.setError(getString(R.string.error_address));
                etAddress.requestFocus();
                return false;
            } else if (spState.getSelectedItem().toString().trim().equals("Select State") || spState.getSelectedItem().toString().trim().equals("राज्य चुनें")) {
                showSnackbar(spState, getString(R.string.error_state));
                return false;
            } else if (spDistrict.getSelectedItem().toString().trim().equals("Select District") || spDistrict.getSelectedItem().toString().trim().equals("जिला का चयन करें")) {
                showSnackbar(spState, getString(R.string.error_district));
                return false;
            } else if (!TextUtils.isEmpty(etPincode.getText().toString().trim()) && etPincode.getText().toString().trim().length() != 6) {
                showSnackbar(etPincode, getString(R.string.error_pincode));
                return false;
            } else if (!cbAcknowledgement.isChecked()) {
                showSnackbar(etPincode, getString(R.string.error_acknowledgement));
                return false;
            }
        }
        // Each box must hold a non-blank character; the anchor for this snackbar is the pincode
        // field even in returning-user mode.
        if (TextUtils.isEmpty(etPin1.getText().toString().trim()) || TextUtils.isEmpty(etPin2.getText().toString().trim()) || TextUtils.isEmpty(etPin3.getText().toString().trim()) || TextUtils.isEmpty(etPin4.getText().toString().trim())) {
            showSnackbar(etPincode, getString(R.string.error_otp));
            return false;
        }


        return true;

    }


    /**
     * Completion handler for the Firebase token request; on failure the field keeps its previous
     * value.
     */
    private void storeFcmToken(Task<String> task) {
        if (task.isSuccessful()) {
            // Get new FCM registration token
            Prefs.putString(getActivityContext(), "fcm_token_id", task.getResult());
            // The field is re-read from Prefs so it matches exactly what was stored.
            fcmToken = Prefs.getString(getActivityContext(), "fcm_token_id");
            Log.d("MyFirebaseService", "Refreshed token: " + task.getResult());
        }
    }


    /**
     * Asks the server to send a new OTP to the same number with the current device id and token. A
     * true success flag needs no further action. A false flag shows its error text. A reply
     * without a body shows errorMessage from the error body, or an empty snackbar if that key is
     * absent.
     */
    private void resendOtp() {
        showLoading();

        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile_number", mobileNumber);
        params.put("device_id", "" + AppUtils.getAndroidId(this));
        params.put("fcm_id", "" + fcmToken);

        RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class).requestOtp(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    hideLoading();
                    if (response.body() != null) {
                        // The body stream is read once here; parse errors and read failures both
                        // fall to the catch and show a generic toast.
                        JSONObject reader = new JSONObject(response.body().string());
                        if (reader.getBoolean("success")) {

                        } else {
                            String error = reader.getString("error");
                            showSnackbar(etName, "" + error);

                        }
                    } else {
                        JSONObject reader = new JSONObject(response.errorBody().string());
                        String error = reader.optString("errorMessage");
                        showSnackbar(etName, "" + error);
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    showToast("Something went wrong!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                hideLoading();
                showToast("Something went wrong! " + throwable.getMessage());

            }
        });
    }


    /**
     * Puts the placeholder at index 0 before creating the adapter on this same list. Later
     * in-place updates plus notifyDataSetChanged then appear in the spinner, and position 0 keeps
     * meaning nothing is chosen.
     */
    private void setupAssemblySpinner() {
        AssemblyConstituency ass = new AssemblyConstituency();
        ass.setAcNo(-1);
        ass.setAcNameEn("Select Assembly");
        ass.setAcNameHi("विधानसभा का चयन करें");
        assemblies.add(0, ass);
        assemblyAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, assemblies);
        assemblyAdapter.setDropDownViewResource(R.layout.spinner_item);
        spAC.setAdapter(assemblyAdapter);
    }
    /**
     * Same pattern for districts; the number -1 marks the placeholder.
     */
    private void setupDistrictSpinner() {
        District ass = new District();
        ass.setDistNo(-1);
        ass.setDistNameEn("Select District");
        ass.setDistNameHi("जिला का चयन करें");
        districts.add(0, ass);
        districtAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, districts);
        districtAdapter.setDropDownViewResource(R.layout.spinner_item);
        spDistrict.setAdapter(districtAdapter);
    }

    /**
     * Same pattern for states, with code "-1" and an English and Hindi label.
     */
    private void setupStateSpinner() {
        State ass = new State();
        ass.setStCode("-1");
        ass.setStName("Select State");
        ass.setStNameHi("राज्य चुनें");
        states.add(0, ass);
        stateAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, states);
        stateAdapter.setDropDownViewResource(R.layout.spinner_item);
        spState.setAdapter(stateAdapter);
    }


    /**
     * Collects the OTP and profile data, attaches a freshly generated public key and posts them;
     * the reply decides whether the session is saved and the screen moves on.
     */
    private void verifyOtp() {
        showLoading();

        String otpPin1 = etPin1.getText().toString().trim();
        String otpPin2 = etPin2.getText().toString().trim();
        String otpPin3 = etPin3.getText().toString().trim();
        String otpPin4 = etPin4.getText().toString().trim();
        // Digits are joined in box order, so 4, 0, 7, 1 gives "4071".
        String otp = otpPin1+otpPin2+otpPin3+otpPin4;
        // register is the inverse of registerMode: mode 1 sends 0, and any other mode sends 1.
        int isNewUser=0;
        if(registerMode==1)
        {
            isNewUser=0;
        }else
        {
            isNewUser=1;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile_number", mobileNumber);
        params.put("device_id", "" + AppUtils.getAndroidId(this));
        params.put("fcm_id", "" + fcmToken);
        params.put("OTP", "" + otp);
        params.put("register", isNewUser);
        params.put("name", "" + etName.getText().toString().trim());
        params.put("address", "" + etAddress.getText().toString().trim());
        // Spinner positions index the backing lists directly; validateInput has already rejected
        // the state and district placeholders.
        if(registerMode==0) {
            params.put("state", "" + states.get(spState.getSelectedItemPosition()).getStCode());
            params.put("district", "" + districts.get(spDistrict.getSelectedItemPosition()).getDistNo());
            // ac is filled only when a real assembly is chosen; a size above 1 means the list
            // holds more than the placeholder.
            if (assemblies.size() > 1 && spAC.getSelectedItemPosition() != 0) {
                params.put("ac", "" + assemblies.get(spAC.getSelectedItemPosition()).getAcNo());
            } else {
                params.put("ac", "");
            }
        }else
        {
            params.put("state", "");
            params.put("district","");
            params.put("ac","");
        }
        params.put("pincode", "" + etPincode.getText().toString().trim());

        // A new RSA key pair is made for each verify call. Its encoded public key is
        // Base64-encoded, and that text is then Base64-encoded again from its UTF-8 bytes.
        // Base64.DEFAULT wraps long output with line breaks, so both layers can contain them.
        RsaKeyHelper rsaKeyHelper = new RsaKeyHelper();
        KeyPair kp = rsaKeyHelper.generateKeyPair();
        PublicKey publicKey = kp.getPublic();
        String publicKeyBase64 = Base64.encodeToString(publicKey.getEncoded(), Base64.DEFAULT);
        String advKey= Base64.encodeToString(publicKeyBase64.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        params.put("advKey",advKey);

        RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class).verifyOtp(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    hideLoading();
                    if (response.body() != null) {
                        JSONObject reader = new JSONObject(response.body().string());
                        // Every key read with getString below must be present. A missing one
                        // throws JSONException; the catch below takes back the login flag, says
                        // so, and the screen stays open.
                        if (reader.getBoolean("success")) {
                            Prefs.putBoolean(getActivityContext(), "is_login", true);
                            Prefs.putBoolean(getActivityContext(), "is_guest", false);
                            Prefs.putString(getActivityContext(), "token", reader.getString("token"));
                            JSONObject userDetails = reader.getJSONObject("user_details");
                            // user_details is stored as its raw JSON text under user_info, while
                            // token, adId and adKey go in as plain strings.
                            Prefs.putString(getActivityContext(),"user_info",userDetails.toString());
                            Prefs.putString(getActivityContext(),"adId",reader.getString("adId"));
                            Prefs.putString(getActivityContext(),"adKey",reader.getString("adKey"));

                            // Reached only when every read above has succeeded.
                            startActivityAndFinish(NavigationActivity.class, null);
                        } else {
                            String error = reader.getString("error");
                            showSnackbar(tvVerifyOtp, "" + error);
                        }
                    } else {
                        // A non-2xx reply carries no body, so the error body is read instead.
                        // optString gives an empty message rather than throwing when errorMessage
                        // is missing.
                        JSONObject reader = new JSONObject(response.errorBody().string());
                        String error = reader.optString("errorMessage");
                        showSnackbar(tvVerifyOtp, "" + error);
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    Prefs.putBoolean(getActivityContext(), "is_login", false);
                    showToast("Something went wrong!");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                hideLoading();
                showToast("Something went wrong! " + throwable.getMessage());

            }
        });
    }
}
