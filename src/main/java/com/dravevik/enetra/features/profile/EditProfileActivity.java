/*
 * Shows a logged-in user's saved profile so it can be edited, and lets the user pick the app
 * language. The saved profile fills the text fields, and three spinners load states, then
 * districts, then assemblies through chained Retrofit calls. Each call is started by the selection
 * listener on the spinner above it, and its result selects the matching saved value. Every spinner
 * list starts with a placeholder entry at index 0, so list index and spinner position always
 * match. Update checks the form and posts the chosen values with the stored bearer token, saving
 * the returned user details in Prefs on success.
 */
package com.dravevik.enetra.features.profile;

import app.model.AssemblyConstituency;
import app.model.District;
import app.model.State;
import app.model2.PersonDetails;
import app.network.ComplaintApi;
import app.network.RetrofitProvider;
import app.pref.AppUtils;
import app.pref.Prefs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.features.NavigationActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import in.nic.eci.cvigil.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with three phases: onCreate binds the views and, only for a logged-in user, starts the
 * state request. The spinner listener then walks the state, district and assembly chain, and
 * onClick handles language switches, cancel and update.
 */
public class EditProfileActivity extends BaseActivity {
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_pincode)
    EditText etPincode;
    @BindView(R.id.sp_profilestate)
    Spinner spState;
    @BindView(R.id.sp_profiledistrict)
    Spinner spDistrict;
    @BindView(R.id.sp_profileac)
    Spinner spAC;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.ll_userInfo)
    LinearLayout userInfo;
    @BindView(R.id.rb_english)
    RadioButton rbEnglish;
    @BindView(R.id.rb_hindi)
    RadioButton rbHindi;
    @BindView(R.id.rb_bangla)
    RadioButton rbBangla;
    @BindView(R.id.rb_tamil)
    RadioButton rbTamil;
    @BindView(R.id.rb_malayalam)
    RadioButton rbMalayalam;
    @BindView(R.id.rb_assameese)
    RadioButton rbAssameese;
    @BindView(R.id.rb_punjabi)
    RadioButton rbPunjabi;
    @BindView(R.id.rb_kannada)
    RadioButton rbKannada;
    /**
     * State code of the last non-placeholder state chosen in the state spinner; loadAssemblies
     * gets it together with the district number. It stays "" until a state is picked.
     */
    String selectedStateCode = "";
    /**
     * District number of the last non-placeholder district chosen; it is only passed to
     * loadAssemblies, and the value sent on update is read from the spinner position instead.
     */
    int selectedDistrictCode;
    /**
     * Saved profile read by getUserInfo in onCreate; the three load callbacks check it for null
     * before using its state, district and assembly values.
     */
    PersonDetails userProfile;
    int stateSpinnerIndex = 0, districtSpinnerIndex = 0, assemblySpinnerIndex = 0;
    /*
     * Prepare the list that are to be shown it drop-down
     * of spinner
     * */
    private List<State> stateList;
    private List<District> districtList;
    private List<AssemblyConstituency> assemblyList;
    private ArrayAdapter<State> stateAdapter;
    private ArrayAdapter<District> districtAdapter;
    private ArrayAdapter<AssemblyConstituency> assemblyAdapter;
    /**
     * Created only in the logged-in branch of onCreate; loadStates, loadDistricts and
     * loadAssemblies all use it for their requests.
     */
    ComplaintApi apiService;
    /**
     * Shared listener for the state and district spinners, told apart by view id. Each spinner
     * gets it only after its list has loaded, so a selection here always reads a filled list.
     * position indexes the list directly because each adapter is built on that same list.
     */
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            AdapterView adapterView = null;
            // The assembly spinner never gets this listener, so picking an assembly starts no
            // request.
            switch (((Spinner) parent).getId()) {
                case (R.id.sp_profilestate):
                    // If State spinner's current selected value is not "Select State" than invoke webservice
                    // and get the districts and set it to District spinner
                    if (spState.getSelectedItemPosition() != 0) {
                        // Assign state value to local member variable
                        selectedStateCode = stateList.get(position).getStCode();
                        // Load all the districts of state
                        loadDistricts(selectedStateCode);
                    } else {
                        // Choosing the state placeholder moves the district spinner back to its
                        // placeholder; the district list itself is left as it was.
                        adapterView = spDistrict;
                        adapterView.setSelection(0);
                    }
                    break;
                // Picking a real district uses the selectedStateCode saved by the state branch, so
                // districts can only load after a state has been chosen.
                case (R.id.sp_profiledistrict):
                    // If District spinner's current selected value is not "Select District" than invoke webservice
                    // and get the assemblies and set it to assembly spinner
                    if (spDistrict.getSelectedItemPosition() != 0) {
                        //Assign district value to local member variable
                        selectedDistrictCode = districtList.get(position).getDistNo();
                        // Load all the Assemblies of District and State
                        loadAssemblies(selectedStateCode, selectedDistrictCode);
                    } else {
                        // Choosing the district placeholder only moves the assembly spinner to
                        // index 0 and starts no request.
                        adapterView = spAC;
                        adapterView.setSelection(0);
                    }
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView, because the @BindView fields are looked
        // up in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Bind View using Butterknife
        ButterKnife.bind(this);
        // The visibility of the form and all network loading depend on the "is_login" flag. A user
        // who is not logged in sees only the language buttons, and the lists, adapters and
        // apiService stay unset.
        setupToolbar("", true);

        // Check if user is logged in or not
        if (Prefs.getBoolean(getActivityContext(), "is_login")) {
            // if user is logged in then show the user information
            userInfo.setVisibility(View.VISIBLE);
            //Get the saved user profile
            userProfile = getUserInfo();
            // The pincode is set only when it is non-empty, while name and address are always set
            // from the saved profile.
            if (userProfile != null) {
                // Show the saved user details in the TextView and EditTexts
                tvMobile.setText("" + userProfile.getMobileNumber());
                etName.setText("" + userProfile.getName());
                etAddress.setText("" + userProfile.getAddress());
                if (!TextUtils.isEmpty(userProfile.getPincode())) {
                    etPincode.setText("" + userProfile.getPincode());
                }
            }

            //Initialization of Lists which is used by Spinner
            stateList = new ArrayList<State>();
            // The lists must exist before the setup methods run, because each setup puts its
            // placeholder into its list and wraps it in an adapter. The adapters then share these
            // list objects with the load callbacks.
            districtList = new ArrayList<District>();
            assemblyList = new ArrayList<AssemblyConstituency>();

            // Set Label to State, District and Assembly spinner
            setupStateSpinner();
            // Only states are requested here; districts and assemblies load later when the
            // listener reacts to a selection.
            setupDistrictSpinner();
            setupAssemblySpinner();
            // The network check comes before loadStates; with no network an error dialog is shown
            // and the state spinner keeps only its placeholder.
            apiService = RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class);
            // Check Internet connection is available or not
            try {
                // Any exception from the check or from starting the request is printed and the
                // screen stays open.
                if (AppUtils.isNetworkAvailable(getActivityContext())) {
                    loadStates();
                } else {
                    AppUtils.showNetworkErrorDialog(getActivityContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // if user is not logged in then hide the LinearLayout that contains all fields for entering user information
            userInfo.setVisibility(View.GONE);
        }
        // The stored "locale" code picks which radio button starts checked. A code outside these
        // eight checks none of them, and the Tamil, Malayalam and Assamese codes are matched here
        // even though onClick switches resources to "en" for them.
        String appLanguage = Prefs.getString(EditProfileActivity.this, "locale");
        if (appLanguage.equalsIgnoreCase("en")) {
            rbEnglish.setChecked(true);
        } else if (appLanguage.equalsIgnoreCase("hi")) {
            rbHindi.setChecked(true);
        } else if (appLanguage.equalsIgnoreCase("bn")) {
            rbBangla.setChecked(true);

        } else if (appLanguage.equalsIgnoreCase("ta")) {
            rbTamil.setChecked(true);
        } else if (appLanguage.equalsIgnoreCase("ml")) {
            rbMalayalam.setChecked(true);
        } else if (appLanguage.equalsIgnoreCase("as")) {
            rbAssameese.setChecked(true);
        } else if (appLanguage.equalsIgnoreCase("pa")) {
            rbPunjabi.setChecked(true);
        } else if (appLanguage.equalsIgnoreCase("kn")) {
            rbKannada.setChecked(true);
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, navigateTo opens NavigationActivity.
        super.onBackPressed();
        navigateTo(NavigationActivity.class, null);
    }

    /**
     * One handler for all eight language buttons and the cancel and update buttons. Every language
     * branch repeats one pattern: mark only its own button, store the code under "locale", set the
     * default Locale and base resources, then reopen this activity so the views load strings in
     * the new language.
     */
    @Override
    @OnClick({R.id.rb_english, R.id.rb_hindi, R.id.rb_bangla, R.id.rb_tamil, R.id.rb_malayalam, R.id.rb_assameese, R.id.rb_punjabi, R.id.rb_kannada, R.id.tv_cancel, R.id.tv_update})
    public void onClick(View view) {
        Configuration config = null;
        Locale locale = null;
        switch (view.getId()) {
            case R.id.rb_english:
                // The branch runs only if the clicked button is now checked; each branch clears
                // the other seven buttons itself so only one stays ticked.
                if (rbEnglish.isChecked()) {
                    rbEnglish.setChecked(true);
                    rbHindi.setChecked(false);
                    rbBangla.setChecked(false);
                    rbTamil.setChecked(false);
                    rbMalayalam.setChecked(false);
                    rbAssameese.setChecked(false);
                    rbPunjabi.setChecked(false);
                    rbKannada.setChecked(false);

                    // The preference is written before the activity is reopened, so the new
                    // screen's onCreate reads the new code and ticks this button again.
                    Prefs.putString(EditProfileActivity.this, "locale", "en");
                    locale = new Locale("en");
                    Locale.setDefault(locale);
                    config = new Configuration();
                    config.locale = locale;
                    // updateConfiguration changes the base context resources in place; the views
                    // built so far keep their old text until the activity is reopened by
                    // navigateTo.
                    getBaseContext().getResources().updateConfiguration(
                            config, getBaseContext().getResources().getDisplayMetrics());
                    // Call this Activity again to change
                    navigateTo(EditProfileActivity.class, null);
                }

                break;
            case R.id.rb_hindi:
                if (rbHindi.isChecked()) {
                    rbEnglish.setChecked(false);
                    rbHindi.setChecked(true);
                    rbBangla.setChecked(false);
                    rbTamil.setChecked(false);
                    rbMalayalam.setChecked(false);
                    rbAssameese.setChecked(false);
                    rbPunjabi.setChecked(false);
                    rbKannada.setChecked(false);

                    Prefs.putString(EditProfileActivity.this, "locale", "hi");
                    locale = new Locale("hi");
                    Locale.setDefault(locale);
                    config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(
                            config, getBaseContext().getResources().getDisplayMetrics());
                    navigateTo(EditProfileActivity.class, null);
                }
                break;
            case R.id.rb_bangla:
                if (rbBangla.isChecked()) {
                    rbEnglish.setChecked(false);
                    rbHindi.setChecked(false);
                    rbBangla.setChecked(true);
                    rbTamil.setChecked(false);
                    rbMalayalam.setChecked(false);
                    rbAssameese.setChecked(false);
                    rbPunjabi.setChecked(false);
                    rbKannada.setChecked(false);

                    Prefs.putString(EditProfileActivity.this, "locale", "bn");
                    locale = new Locale("bn");
                    Locale.setDefault(locale);
                    config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(
                            config, getBaseContext().getResources().getDisplayMetrics());
                    navigateTo(EditProfileActivity.class, null);
                }
                break;
            case R.id.rb_tamil:
                if (rbTamil.isChecked()) {
                    rbEnglish.setChecked(false);
                    rbHindi.setChecked(false);
                    rbBangla.setChecked(false);
                    rbTamil.setChecked(true);
                    rbMalayalam.setChecked(false);
                    rbAssameese.setChecked(false);
                    rbPunjabi.setChecked(false);
                    rbKannada.setChecked(false);

                    // The preference holds "ta" while the resources use the locale set on the next
                    // line; only the preference decides which radio button onCreate ticks.
                    Prefs.putString(EditProfileActivity.this, "locale", "ta");
                    locale = new Locale("en");//here Locale is english for tamil language
                    Locale.setDefault(locale);
                    config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(
                            config, getBaseContext().getResources().getDisplayMetrics());
                    navigateTo(EditProfileActivity.class, null);
                }
                break;
            case R.id.rb_malayalam:
                if (rbMalayalam.isChecked()) {
                    rbEnglish.setChecked(false);
                    rbHindi.setChecked(false);
                    rbBangla.setChecked(false);
                    rbTamil.setChecked(false);
                    rbMalayalam.setChecked(true);
                    rbAssameese.setChecked(false);
                    rbPunjabi.setChecked(false);
                    rbKannada.setChecked(false);

                    Prefs.putString(EditProfileActivity.this, "locale", "ml");
                    locale = new Locale("en");//here Locale is english for malayalam language
                    Locale.setDefault(locale);
                    config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(
                            config, getBaseContext().getResources().getDisplayMetrics());
                    navigateTo(EditProfileActivity.class, null);
                }
                break;

            case R.id.rb_assameese:
                if (rbAssameese.isChecked()) {
                    rbEnglish.setChecked(false);
                    rbHindi.setChecked(false);
                    rbBangla.setChecked(false);
                    rbTamil.setChecked(false);
                    rbMalayalam.setChecked(false);
                    rbAssameese.setChecked(true);
                    rbPunjabi.setChecked(false);
                    rbKannada.setChecked(false);

                    Prefs.putString(EditProfileActivity.this, "locale", "as");
                    locale = new Locale("en");//here Locale is english for assameese language
                    Locale.setDefault(locale);
                    config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(
                            config, getBaseContext().getResources().getDisplayMetrics());
                    navigateTo(EditProfileActivity.class, null);
                }
                break;
            case R.id.rb_punjabi:
                if (rbPunjabi.isChecked()) {
                    rbEnglish.setChecked(false);
                    rbHindi.setChecked(false);
                    rbBangla.setChecked(false);
                    rbTamil.setChecked(false);
                    rbMalayalam.setChecked(false);
                    rbAssameese.setChecked(false);
                    rbPunjabi.setChecked(true);
                    rbKannada.setChecked(false);

                    Prefs.putString(EditProfileActivity.this, "locale", "pa");
                    locale = new Locale("pa");
                    Locale.setDefault(locale);
                    config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(
                            config, getBaseContext().getResources().getDisplayMetrics());
                    navigateTo(EditProfileActivity.class, null);
                }
                break;
            case R.id.rb_kannada:
                if (rbKannada.isChecked()) {
                    rbEnglish.setChecked(false);
                    rbHindi.setChecked(false);
                    rbBangla.setChecked(false);
                    rbTamil.setChecked(false);
                    rbMalayalam.setChecked(false);
                    rbAssameese.setChecked(false);
                    rbPunjabi.setChecked(false);
                    rbKannada.setChecked(true);

                    Prefs.putString(EditProfileActivity.this, "locale", "kn");
                    locale = new Locale("kn");
                    Locale.setDefault(locale);
                    config = new Configuration();
                    config.locale = locale;
                    getBaseContext().getResources().updateConfiguration(
                            config, getBaseContext().getResources().getDisplayMetrics());
                    navigateTo(EditProfileActivity.class, null);
                }
                break;
            // The network is checked only after the form passes validateForm, so field errors show
            // even when offline.
            case R.id.tv_update:
                if (validateForm()) {
                    // Check Internet connection is available or not
                    if (AppUtils.isNetworkAvailable(getActivityContext())) {
                        updateProfile();
                    } else {
                        AppUtils.showNetworkErrorDialog(getActivityContext());
                    }
                }
                break;
            // Cancel opens NavigationActivity and finishes this screen without sending anything.
            case R.id.tv_cancel:
                startActivityAndFinish(NavigationActivity.class, null);
                break;
        }

    }

    /**
     * This method is used to load list of assemblies of district
     * from server and set to Assembly Spinner
     */
    private void loadAssemblies(String stateCode, int districtCode) {
        // Sends ST_CODE and DIST_NO_HDQTR for the chosen state and district. When the response
        // arrives, the assembly list is reset to its placeholder and the returned assemblies are
        // added after it. The saved assembly is then selected only if the profile has one that is
        // not blank.
        showLoading();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ST_CODE", stateCode);
        map.put("DIST_NO_HDQTR", districtCode);
        // Retrofit's enqueue runs the request off the main thread and calls back on it, so the
        // adapter and spinner can be changed directly in the callback.
        apiService.getAcList(map).enqueue(new Callback<List<AssemblyConstituency>>() {
            @Override
            public void onResponse(Call<List<AssemblyConstituency>> call, Response<List<AssemblyConstituency>> response) {
                // A null body (for example an error status) leaves the list unchanged, but the
                // progress dialog is still hidden below.
                if (response.body() != null) {
                    //Remove all the assemblies and add dummy assembly objects with Select Assembly label
                    if (assemblyList.size() > 0) {
                        // The list always holds at least the placeholder from
                        // setupAssemblySpinner, so this branch always runs. It puts a fresh
                        // placeholder back at index 0 so the new assemblies start at position 1.
                        assemblyList.clear();
                        AssemblyConstituency acDummy = new AssemblyConstituency();
                        acDummy.setAcNo(-1);
                        acDummy.setAcNameEn("Select Assembly");
                        acDummy.setAcNameHi("\u0935\u093f\u0927\u093e\u0928\u0938\u092d\u093e \u0915\u093e \u091a\u092f\u0928 \u0915\u0930\u0947\u0902");
                        assemblyList.add(0, acDummy);
                    }

                    // notifyDataSetChanged must follow this change, since the adapter reads this
                    // same list.
                    assemblyList.addAll(response.body());
                    // Notify ArrayAdapter of Assembly Spinner's data are changed
                    assemblyAdapter.notifyDataSetChanged();

                    // The codes are collected in spinner order so findSpinnerPosition returns a
                    // usable position. For example, with ["-1", "101", "102"] and a saved assembly
                    // "102", the result is position 2.
                    ArrayList<String> acListArray = new ArrayList<>();
                    for (int i = 0; i < assemblyList.size(); i++) {
                        acListArray.add(String.valueOf(assemblyList.get(i).getAcNo()));
                    }
                    if (userProfile != null && userProfile.getAc() != null && !TextUtils.isEmpty(userProfile.getAc().trim()))
                        spAC.setSelection(findSpinnerPosition(acListArray, userProfile.getAc()));

                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<List<AssemblyConstituency>> call, Throwable throwable) {
                // On a failed request the spinner goes back to position 0 and keeps whatever list
                // it already had.
                hideProgressDialog();
                spAC.setSelection(0);
            }
        });
    }

    /*
    * This methed used webservice call get al retrieve
    * list of districts from server and set to district
    * Spinner
    * */
    private void loadDistricts(String statecode) {
        // Sends only ST_CODE. On success it resets both the district and the assembly lists to
        // their placeholders, because assemblies of the old district no longer apply. It then adds
        // the new districts, selects the saved district if present, and attaches the listener.
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("ST_CODE", statecode);
        apiService.getDistricts(params).enqueue(new Callback<List<District>>() {
            @Override
            public void onResponse(Call<List<District>> call, Response<List<District>> response) {
                try {
                    List<District> districts = response.body();
                    if (districts != null) {
                        // The placeholder always exists from setupDistrictSpinner, so this branch
                        // always runs; clear() removes the old state's districts and a fresh
                        // placeholder is put back at index 0.
                        if (districtList.size() > 0) {
                            districtList.clear();
                            District districtDummy = new District();
                            districtDummy.setDistNo(-1);
                            districtDummy.setDistNameEn("Select District");
                            districtDummy.setDistNameHi("\u091c\u093f\u0932\u093e \u0915\u093e \u091a\u092f\u0928 \u0915\u0930\u0947\u0902");
                            districtList.add(0, districtDummy);
                        }
                        // Only the placeholder is put back in the assembly list here; assemblies
                        // for the new state load once a district is picked.
                        if (assemblyList.size() > 0) {
                            assemblyList.clear();
                            AssemblyConstituency acDummy = new AssemblyConstituency();
                            acDummy.setAcNo(-1);
                            acDummy.setAcNameEn("Select Assembly");
                            acDummy.setAcNameHi("\u0935\u093f\u0927\u093e\u0928\u0938\u092d\u093e \u0915\u093e \u091a\u092f\u0928 \u0915\u0930\u0947\u0902");
                            assemblyList.add(0, acDummy);
                        }

                        // Both adapters are notified because both of their backing lists changed
                        // above.
                        districtList.addAll(districts);
                        districtAdapter.notifyDataSetChanged();
                        assemblyAdapter.notifyDataSetChanged();

                        // District numbers are ints, so String.valueOf turns them into the strings
                        // findSpinnerPosition compares. A null profile searches for null and
                        // selects the placeholder at 0.
                        ArrayList<String> distListArray = new ArrayList<>();
                        for (int i = 0; i < districtList.size(); i++) {
                            distListArray.add(String.valueOf(districtList.get(i).getDistNo()));
                        }
                        // Set the District which is saved by user by searching District
                        spDistrict.setSelection(findSpinnerPosition(distListArray, userProfile != null ? userProfile.getDistrict() : null));


                        // The listener is attached after the list is filled and the saved district
                        // is selected; after that, the district selection triggers loadAssemblies
                        // with selectedStateCode.
                        spDistrict.setOnItemSelectedListener(itemSelectedListener);

                    }
                    hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<District>> call, Throwable throwable) {
                // If the request fails, only the district selection is reset; both lists keep
                // their earlier contents.
                hideProgressDialog();
                spDistrict.setSelection(0);
            }
        });
    }

    /*
     * This methed used webservice call get al retrieve
     * list of states from server and set to State
     * Spinner
     * */
    private void loadStates() {
        // Called only once from onCreate, so the returned states are added after the placeholder
        // without clearing the list first.
        showLoading();
        apiService.getStates().enqueue(new Callback<List<State>>() {
            @Override
            public void onResponse(Call<List<State>> call, Response<List<State>> response) {
                if (response.body() != null) {
                    // State codes are Strings, so unlike districts and assemblies they go into the
                    // search list without conversion.
                    stateList.addAll(response.body());
                    stateAdapter.notifyDataSetChanged();

                    // The codes follow stateList order, so the match found is the spinner
                    // position; with no saved profile or no match, position 0 (the placeholder)
                    // stays selected.
                    ArrayList<String> stateListArray = new ArrayList<>();
                    for (int i = 0; i < stateList.size(); i++) {
                        stateListArray.add(stateList.get(i).getStCode());
                    }
                    // Set the State which is saved in the user profile
                    // by searching State code
                    spState.setSelection(findSpinnerPosition(stateListArray,userProfile != null ? userProfile.getState() : null));

                    // Until this line runs, state selections start no district request; after it,
                    // choosing a real state calls loadDistricts.
                    spState.setOnItemSelectedListener(itemSelectedListener);
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<List<State>> call, Throwable throwable) {
                // On failure the state spinner keeps only its placeholder, so districts and
                // assemblies never load on this screen.
                hideProgressDialog();
                spState.setSelection(0);
            }
        });
    }
    /**
     * Linear search that maps a saved code to a spinner position. It is used by all three load
     * callbacks, and each one passes codes listed in the same order as its adapter.
     */
    private int findSpinnerPosition(ArrayList<String> spinnerListArray, String valueOfSearch) {
        /**
         * Here valueOfSearch parameter is compared with each
         * ArrayList<String> list valu. If search value
         * is equals to List value then the index of list will
         * return to perform setSelection() of Spinner
         * */
        int spinnerPosition = 0;
        // Every entry is logged under the "spinner_value" tag as the search goes on.
        for (int index = 0; index < spinnerListArray.size(); index++) {
            Log.i("spinner_value", "" + spinnerListArray.get(index));
            // The comparison is trimmed and case-insensitive: for ["-1", "a", "b"], a search for "
            // B " returns 2. When nothing matches, 0 is returned, which is the placeholder; a null
            // valueOfSearch (no saved value) matches nothing.
            if (valueOfSearch != null && spinnerListArray.get(index).toString().trim().equalsIgnoreCase(valueOfSearch.trim())) {
                spinnerPosition = index;
                break;
            }
        }
        return spinnerPosition;
    }

    /**
     * This method will validate the name and address fields
     * and the State and District selection of the form
     */
    private boolean validateForm() {
        // The checks run in order and stop at the first failure: name, then address, then state,
        // then district. A failing text field gets an inline error and focus. The assembly and
        // pincode are never checked here.
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            etName.setError(getString(R.string.error_name));
            etName.requestFocus();
            return false;
        }
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            etAddress.setError(getString(R.string.error_address));
            etAddress.requestFocus();
            return false;
        }
        // The placeholder is found by comparing the selected item's toString() with the two
        // placeholder label strings given to the State in setupStateSpinner. If that text does not
        // match, a placeholder selection passes this check.
        if (spState.getSelectedItem().toString().trim().equals("Select State")
                || spState.getSelectedItem().toString().trim().equals("\u0930\u093e\u091c\u094d\u092f \u091a\u0941\u0928\u0947\u0902")) {
            showSnackbar(spState, getString(R.string.error_state));
            return false;
        }
        // The district check works the same way with the District placeholder labels, and its
        // snackbar is also anchored on spState.
        if (spDistrict.getSelectedItem().toString().trim().equals("Select District")
                || spDistrict.getSelectedItem().toString().trim().equals("\u091c\u093f\u0932\u093e \u0915\u093e \u091a\u092f\u0928 \u0915\u0930\u0947\u0902")) {
            showSnackbar(spState, getString(R.string.error_district));
            return false;
        }
        return true;
    }

    /**
     * Puts the assembly placeholder (number -1) at index 0 before the adapter exists, so the
     * spinner opens on it. It uses spinner_item for both the closed view and the drop-down rows.
     */
    private void setupAssemblySpinner() {
        //Add "Select Assembly" Label to spinner
        AssemblyConstituency acDummy = new AssemblyConstituency();
        acDummy.setAcNo(-1);
        acDummy.setAcNameEn("Select Assembly");
        acDummy.setAcNameHi("\u0935\u093f\u0927\u093e\u0928\u0938\u092d\u093e \u0915\u093e \u091a\u092f\u0928 \u0915\u0930\u0947\u0902");
        assemblyList.add(0, acDummy);

        // Create ArrayAdapter using assemblyList spinner_item Layout
        assemblyAdapter = new ArrayAdapter<AssemblyConstituency>(EditProfileActivity.this, R.layout.spinner_item, assemblyList);
        // Specify the layout to use when the list of choices appears
        assemblyAdapter.setDropDownViewResource(R.layout.spinner_item);
        //Set Assembly spinner to Assembly Adapter
        spAC.setAdapter(assemblyAdapter);
    }

    /**
     * Puts the district placeholder (number -1) at index 0 so the first real district has position
     * 1. The listener checks position 0 to tell the placeholder from a real district.
     */
    private void setupDistrictSpinner() {
        //Add "Select District" Label to spinner
        District districtDummy = new District();
        districtDummy.setDistNo(-1);
        districtDummy.setDistNameEn("Select District");
        districtDummy.setDistNameHi("\u091c\u093f\u0932\u093e \u0915\u093e \u091a\u092f\u0928 \u0915\u0930\u0947\u0902");
        districtList.add(0, districtDummy);

        // Create ArrayAdapter for District Spinner using districtList and spinner_item Layout
        districtAdapter = new ArrayAdapter<District>(EditProfileActivity.this, R.layout.spinner_item, districtList);
        // Specify the layout to use when the list of choices appears
        districtAdapter.setDropDownViewResource(R.layout.spinner_item);
        //Set District spinner to District Adapter
        spDistrict.setAdapter(districtAdapter);
    }

    /**
     * Puts the state placeholder (code "-1") at index 0; the listener tests position 0, and
     * validateForm tests the labels, to detect it.
     */
    private void setupStateSpinner() {
        //Add "Select State" Label to stateList
        State stateDummy = new State();
        stateDummy.setStCode("-1");
        stateDummy.setStName("Select State");
        stateDummy.setStNameHi("\u0930\u093e\u091c\u094d\u092f \u091a\u0941\u0928\u0947\u0902");
        stateList.add(0, stateDummy);
        // Create ArrayAdapter using stateList spinner_item Layout
        stateAdapter = new ArrayAdapter<State>(EditProfileActivity.this, R.layout.spinner_item, stateList);
        // Specify the layout to use when the list of choices appears
        stateAdapter.setDropDownViewResource(R.layout.spinner_item);
        //Set State spinner to State Adapter
        spState.setAdapter(stateAdapter);
    }

    /**
     * Builds the request from the current field text and the codes at each spinner's selected
     * position, then posts it with the stored bearer token. Only a body with success true updates
     * "user_info" in Prefs and leaves the screen.
     */
    private void updateProfile() {
        showLoading();
        HashMap<String, Object> updateMap = new HashMap<>();
        updateMap.put("name", "" + etName.getText().toString().trim());
        updateMap.put("address", "" + etAddress.getText().toString().trim());
        // Spinner position is used directly as the list index, which works because each adapter is
        // built on the list it reads here.
        updateMap.put("state", "" + stateList.get(spState.getSelectedItemPosition()).getStCode());
        updateMap.put("district", "" + districtList.get(spDistrict.getSelectedItemPosition()).getDistNo());
        // The assembly is not validated, so if none is picked the placeholder's number -1 is sent.
        updateMap.put("assembly", "" + assemblyList.get(spAC.getSelectedItemPosition()).getAcNo());
        updateMap.put("pincode", "" + etPincode.getText().toString().trim());
        // A new API instance is made here instead of reusing apiService, using the same Retrofit
        // provider.
        ComplaintApi profileApi = RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class);
        // Execute the call asynchronously with a callback object.
        String token = "Bearer " + Prefs.getString(getActivityContext(), "token");
        // The Authorization value is "Bearer " plus the "token" string saved in Prefs.
        profileApi.updateProfile(token, updateMap).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog is hidden first, so it closes on every parse path, including the
                    // catch below.
                    hideProgressDialog();
                    // response.body() is the response body
                    if (response.body() != null) {
                        // The raw body is read once as a string and parsed as JSON; the "success"
                        // flag picks between saving "user_details" and showing the server's
                        // "error" text.
                        JSONObject jSuccess = new JSONObject(response.body().string());
                        if (jSuccess.getBoolean("success")) {
                            //If success then save the user details from the response and open the NavigationActivity
                            JSONObject joUserDetails = jSuccess.getJSONObject("user_details");
                            // Storing the User details using JSON string representation of User Object
                            Prefs.putString(getActivityContext(), "user_info", joUserDetails.toString());
                            showSnackbar(tvMobile, getString(R.string.update_profile_message));
                            //After successful update of Profile redirect to the NavigationActivity
                            startActivityAndFinish(NavigationActivity.class,null);
                        } else {
                            //Else showing error message what are received from server
                            String message = jSuccess.getString("error");
                            showSnackbar(tvMobile, "" + message);
                        }
                    } else {
                        // response.errorBody() is the error body of an unsuccessful response
                        JSONObject jError = new JSONObject(response.errorBody().string());
                        // A null body means Retrofit got a non-success status, so the error body
                        // is parsed and its "errorMessage" shown; optString gives "" when the key
                        // is missing.
                        String errorString = jError.optString("errorMessage");
                        showSnackbar(tvMobile, "" + errorString);
                    }
                } catch (JSONException | IOException e) {
                    // Unreadable or malformed JSON, or a missing required key, ends here with the
                    // generic message.
                    e.printStackTrace();
                    showSnackbar(tvMobile, "Something went wrong! Please try again later.");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Network failures only hide the dialog and show the generic message; the form
                // stays as it was so the user can try again.
                hideProgressDialog();
                showSnackbar(tvMobile, "Something went wrong! Please try again later.");
            }
        });
    }

}
