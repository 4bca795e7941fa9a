/*
 * Lets a user pick photo, video or audio evidence, allowing a capture only after a complaint
 * cooldown has run out, GPS is on, a location fix arrives and a server lookup accepts that
 * location. A capture click runs pollGps. pollGps reverse-geocodes the fix and passes it to
 * checkElection, whose proceed button calls handleLocation to launch the camera, video recorder or
 * audio recorder with request code 1, 2 or 3. onActivityResult then checks that a photo or video
 * was made within the last minute and hands the file path, a file type of 0, 1 or 2 and the
 * geocoded address to the host's FragmentListener. The screen also shows complaint and vote
 * counts, a countdown for the cooldown stored under "complaint_time", an image slider and a login
 * or logout link.
 */
package com.dravevik.enetra.features.submitComplaint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.LocaleSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.model.DeviceLocation;
import app.model.LocationResponse;
import app.model2.Location;
import app.model2.PersonDetails;
import app.model2.SignedPayload;
import app.network.ComplaintApi;
import app.network.RetrofitProvider;
import app.pref.AppUtils;
import app.pref.LocationHelper;
import app.pref.Prefs;
import app.storage.ImageSliderAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.app.AppController;
import com.dravevik.enetra.features.achievements.AchievementsActivity;
import com.dravevik.enetra.features.login.LoginActivity;
import com.dravevik.enetra.utility.GifImageView;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import in.nic.eci.cvigil.R;

import listener.FragmentListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callback.ComplaintSubmitView;

import timer.CountDownRunnable;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import base.BaseFragment;

/**
 * Activities containing this fragment MUST implement the {@link FragmentListener}
 * interface.
 */
public class AttachmentFragment extends BaseFragment implements ComplaintSubmitView {

    /**
     * These views are injected by ButterKnife.bind in onCreateView, so none of them may be touched
     * before the view has been created.
     */
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.iv_audio)
    ImageView ivAudio;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.tv_complaint_count)
    TextView tvComplaintCount;
    @BindView(R.id.fl_ribbonCount)
    FrameLayout flRibbonCount;
    @BindView(R.id.rl_parent)
    RelativeLayout rl_parent;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_restart)
    TextView tvRestart;
    @BindView(R.id.tv_user_name2)
    TextView tv_user_name;
    @BindView(R.id.tv_anonymous)
    TextView tvAnonymousStatement;
    @BindView(R.id.iv_ss1)
    ImageView ivSplash1;
    @BindView(R.id.iv_ss2)
    ImageView ivSplash2;
    @BindView(R.id.iv_ss3)
    ImageView ivSplash3;
    @BindView(R.id.iv_slider_decoy)
    ImageView ivSliderDecoy;
    @BindView(R.id.framelayout)
    FrameLayout framelayout;
    @BindView(R.id.tv_auto_location)
    TextView tv_auto_location;
    @BindView(R.id.tv_percentage)
    TextView tv_percentage;
    /**
     * Set to the R.drawable.right animation once the server accepts the location.
     */
    @BindView(R.id.gif_loading)
    GifImageView gifImageView;
    @BindView(R.id.tv_proceed)
    TextView tv_proceed;
    /**
     * The panels ll_accuracy, ll_no_accuracy and ll_no_gps sit inside framelayout. The GPS and
     * server callbacks show one of them and hide the others, depending on whether a fix was
     * accepted or is still missing.
     */
    @BindView(R.id.ll_accuracy)
    LinearLayout ll_accuracy;
    @BindView(R.id.ll_no_accuracy)
    LinearLayout ll_no_accuracy;
    @BindView(R.id.ll_no_gps)
    LinearLayout ll_no_gps;
    @BindView(R.id.sl_image)
    SliderView sliderView;
    @BindView(R.id.fl_like)
    FrameLayout flLike;
    @BindView(R.id.fl_dislike)
    FrameLayout flDislike;
    @BindView(R.id.tv_count)
    TextView tvLikeCount;
    @BindView(R.id.tv_count2)
    TextView tvDislikeCount;

    private int columnCount = 1;
    /**
     * Set in onAttach and cleared in onDetach; it receives the bundle that describes each finished
     * capture.
     */
    private FragmentListener listener;
    /**
     * Content URI handed to the camera app as its output target, built from photoFile through the
     * FileProvider.
     */
    Uri photoUri;
    /**
     * The capture files are created just before each launch and read back in onActivityResult.
     * They are saved in onSaveInstanceState so a recreated fragment still knows where the camera
     * or recorder wrote.
     */
    File photoFile = null;
    File videoFile = null;
    File audioFile = null;
    /**
     * Recreated empty in each onCreateView. The capture clicks refuse to start when it holds
     * exactly one entry.
     */
    private ArrayList<String> attachments;
    int screenHeight;
    int screenWidth;
    /**
     * Countdown for the complaint cooldown, run on timerHandler. It reports back through
     * updateTimerText and onTimerFinished.
     */
    private CountDownRunnable countDownTimer;
    private Handler timerHandler = new Handler();
    /**
     * First geocoded address line, or a fallback text, set by handleLocation and sent with every
     * capture result.
     */
    String address;
    /**
     * Built on the plain Retrofit instance in onCreateView and used only by logout. checkElection
     * and loadComplaintCounts build their own service on the secure instance.
     */
    ComplaintApi apiService;
    /**
     * Shared by the polling runnable and its fix callback. Once true, no further tick asks for a
     * location and no later callback is acted on.
     */
    boolean gpsDone = false;
    String latitude, longitude;
    /**
     * Percentage shown while no fix has arrived; pollGps resets it to 0 and each missing fix adds
     * one.
     */
    int loadingPercent = 1;

    /**
     * Remaining cooldown in milliseconds, computed from the stored "complaint_time" and handed to
     * the countdown.
     */
    long complaintTime = 0L;

    /**
     * Opens the system video recorder with request code 2. It does nothing when no app can handle
     * the intent or the output file cannot be created.
     */
    private void launchVideoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Per the MediaStore extras, the size limit is in bytes, a quality of 0 asks for low
        // quality and the duration limit of 120 is in seconds, so a recording stops after two
        // minutes.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 87864320L);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);
        if (intent.resolveActivity(AppController.getAppContext().getPackageManager()) != null) {
            try {
                // A failure here is only logged; the launch below then depends on videoFile being
                // non-null.
                videoFile = AppUtils.createVideoFile(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (videoFile != null) {
                // The recorder writes straight into videoFile through this FileProvider URI, and
                // onActivityResult reads the same file by its path.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(AppController.getAppContext(), "in.nic.eci.cvigil.android.fileprovider", videoFile));
                startActivityForResult(intent, 2);
            }
        }
    }

    /**
     * Starts the app's own AudioRecordingActivity with request code 3, telling it where to record.
     */
    private void launchAudioRecorder() {
        Intent intent = new Intent(getActivity(), AudioRecordingActivity.class);

        try {
            audioFile = AppUtils.createAudioFile(getActivity());
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (audioFile != null) {
            FileProvider.getUriForFile(AppController.getAppContext(), "in.nic.eci.cvigil.android.fileprovider", audioFile);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            Bundle b = new Bundle();
            // The recorder gets the absolute path under the key "audiopath", wrapped in a Bundle
            // stored as the EXTRA_INTENT extra.
            b.putString("audiopath", audioFile.getAbsolutePath());
            intent.putExtra(Intent.EXTRA_INTENT, b);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Opens the system camera with request code 1, writing into a freshly created image file.
     * Nothing happens if no camera app resolves or the file cannot be made.
     */
    private void launchCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(AppController.getAppContext().getPackageManager()) != null) {
            try {
                photoFile = AppUtils.createImageFile(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (photoFile != null) {
                photoUri = FileProvider.getUriForFile(AppController.getAppContext(), "in.nic.eci.cvigil.android.fileprovider", photoFile);
                intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 1);
            }
        }

    }

    // Polls for a GPS fix once a second until one arrives, then checks the election area
    private void pollGps(final int mediaType) {
        // Each new attempt starts the shown percentage from 0 and re-enables polling even if an
        // earlier attempt had finished.
        loadingPercent = 0;
        gpsDone = false;
        // The handler binds to the calling thread's looper; the capture clicks call this on the
        // main thread, so ticks and view updates run there.
        final Handler handler = new Handler();
        // The first tick runs at once; later ticks are posted one second apart from inside run.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // No location request goes out while the fragment is detached, because getActivity
                // would then be null.
                if (isAdded()) {
                    if (!gpsDone) {
                        LocationHelper.getCurrentLocation(getActivity(),
                                gpsFix -> onGpsFix(mediaType, gpsFix));
                    }
                }

                // The next tick is scheduled before any answer to this one arrives, so several
                // requests can be pending at once; onGpsFix ignores those that answer after a fix
                // was taken.
                if (!gpsDone) {
                    handler.postDelayed(this, 1000);
                }
            }

            // Handler for the restart button. It stops polling, hides the waiting panel and brings
            // up the launcher's home screen; the app's own activities are left in place.
            private void hideAndGoHome(View view) {
                gpsDone = true;
                framelayout.setVisibility(View.GONE);
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);
            }

            private void onGpsFix(int mediaType, LocationHelper.GpsFix gpsFix) {
                // A fix that answers a request still pending from an earlier tick comes too late.
                if (gpsDone) return;
                if (gpsFix != null) {
                    // Set before the slow geocoding step, so a tick that fires meanwhile sends no
                    // new request.
                    gpsDone = true;

                    float lat = gpsFix.latitude;

                    // A fix with a latitude or longitude of exactly 0 is dropped. gpsDone is
                    // already true at this point, so polling stops, no request reaches the
                    // server, and the loader and the waiting panel give way to a message so the
                    // user can tap again.
                    if (lat != 0 && gpsFix.longitude != 0) {
                        latitude = String.valueOf(lat);
                        longitude = String.valueOf(gpsFix.longitude);

                        Geocoder geocoder;
                        List<Address> addresses;
                        try {
                            geocoder = new Geocoder(getActivity(), Locale.getDefault());
                            if (Geocoder.isPresent()) {
                                // getFromLocation blocks until the geocoder answers and returns at
                                // most one address here, the one later read with get(0). The list
                                // can be empty.
                                addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
                                // The server request and all further screen changes happen inside
                                // checkElection, which also hides the loader.
                                checkElection(addresses, latitude, longitude, mediaType);

                            } else {
                                // Without a geocoder no server request is made; the user has to
                                // tap a capture icon again.
                                showSnackbar(rl_parent, "No Geocoder available");
                                hideLoading();
                            }
                            gpsDone = true;
                        } catch (Exception e) {
                            // Reached when geocoding throws, for example on a geocoder I/O error
                            // or a failing checkElection call. Polling stays stopped.
                            hideLoading();
                            gpsDone = true;
                            showSnackbar(rl_parent, "Something went wrong, while capturing the gps location! ");
                        }
                    } else {
                        hideLoading();
                        framelayout.setVisibility(View.GONE);
                        showSnackbar(rl_parent, "Something went wrong, while capturing the gps location! ");
                    }
                } else {
                    // A missing fix keeps polling going. The no-accuracy panel appears and the
                    // percentage moves up by one per missing fix, e.g. 0 %, 1 %, 2 %. Once
                    // loadingPercent reaches 100, the text stops at 99 % while polling continues.
                    hideLoading();
                    framelayout.setVisibility(View.VISIBLE);
                    ll_accuracy.setVisibility(View.GONE);
                    ll_no_accuracy.setVisibility(View.VISIBLE);
                    ll_no_gps.setVisibility(View.GONE);
                    if (loadingPercent < 100) {
                        tv_percentage.setText(String.valueOf(loadingPercent) + " %");
                        loadingPercent++;
                        tvRestart.setOnClickListener(view -> hideAndGoHome(view));
                    }
                }
            }
        }, 0L);

    }

    /**
     * column-count is read back from the arguments in onCreate.
     */
    public static AttachmentFragment newInstance(int columnCount) {
        AttachmentFragment fragment = new AttachmentFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the greeting, the guest statement and the login or logout link from the "is_login"
     * flag.
     */
    private void updateLoginUi() {
        resetLoginViews();
        // The saved locale tag feeds a LocaleSpan, so the link text is marked with the user's
        // chosen language.
        String locale = Prefs.getString(AppController.getAppContext(), "locale");
        SpannableString content;
        LocaleSpan localeSpan;
        if (Prefs.getBoolean(AppController.getAppContext(), "is_login")) {
            PersonDetails person = getUserInfo();
            // With no stored user the greeting keeps whatever text it had.
            if (person != null) {
                tv_user_name.setText(getResources().getString(R.string.welcome) + " " + person.getName());
                tvAnonymousStatement.setVisibility(View.GONE);
            }
            content = new SpannableString(getResources().getString(R.string.click_logout));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            Locale loc = Locale.forLanguageTag(locale);
            localeSpan = new LocaleSpan(loc);

        } else {
            tv_user_name.setText(getResources().getString(R.string.welcome) + " " + getResources().getString(R.string.anonymous));
            String text = getString(R.string.anonymous_statement);
            tvAnonymousStatement.setText(text);
            tvAnonymousStatement.setVisibility(View.VISIBLE);
            content = new SpannableString(getResources().getString(R.string.click_login));
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            Locale loc = Locale.forLanguageTag(locale);
            localeSpan = new LocaleSpan(loc);
        }
        // Both the underline and the locale span cover the whole link text.
        content.setSpan(localeSpan, 0, content.length(), 0);
        tvLogout.setText(content);
    }

    /**
     * Hides the guest statement; updateLoginUi shows it again for a guest.
     */
    private void resetLoginViews() {
        tvAnonymousStatement.setVisibility(View.GONE);
    }

    /**
     * Marks the current slider page: the dot for that index gets the bordered circle and the other
     * two are solid. Page indexes other than 0, 1 and 2 leave the dots unchanged.
     */
    private void updateSplashDots(int state) {
        switch (state) {
            case 0:
                ivSplash1.setImageResource(R.drawable.draw_circle_border);
                ivSplash2.setImageResource(R.drawable.draw_circle_blue);
                ivSplash3.setImageResource(R.drawable.draw_circle_blue);
                break;

            case 1:
                ivSplash1.setImageResource(R.drawable.draw_circle_blue);
                ivSplash2.setImageResource(R.drawable.draw_circle_border);
                ivSplash3.setImageResource(R.drawable.draw_circle_blue);
                break;

            case 2:
                ivSplash1.setImageResource(R.drawable.draw_circle_blue);
                ivSplash2.setImageResource(R.drawable.draw_circle_blue);
                ivSplash3.setImageResource(R.drawable.draw_circle_border);
                break;
        }
    }

    /**
     * Fills the slider from ImageSliderAdapter, cycles its pages on its own and moves the page
     * dots along with each page change.
     */
    private void setupSlider() {
        final ImageSliderAdapter adapter = new ImageSliderAdapter(getContext());
        sliderView.setSliderAdapter(adapter);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.startAutoCycle();
        sliderView.setCurrentPageListener(integer -> updateSplashDots(integer));
    }

    /**
     * Sends the stored bearer token to the logout endpoint. On success it clears local preferences
     * and opens LoginActivity.
     */
    private void logout() {
        Call<ResponseBody> call = apiService.logout("Bearer " + Prefs.getString(getActivity(), "token"));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The loader is hidden first, so it clears even when parsing the body below
                    // throws.
                    hideLoading();

                    if (response.body() != null) {
                        JSONObject json = new JSONObject(response.body().string());
                        boolean success = json.getBoolean("success");

                        if (success) {
                            String message = json.getString("message");
                            showSnackbar(rl_parent, "" + message);
                            // Keep the complaint cooldown across the logout
                            String complaintTime = Prefs.getString(getActivity(), "complaint_time");
                            // Wipes every stored preference, including "is_login" and "token", so
                            // the next screen treats the user as logged out.
                            Prefs.clear(getActivity());
                            Prefs.putString(getActivity(), "complaint_time", complaintTime);
                            // Assumes the host activity is a BaseActivity; navigateTo opens the
                            // login screen.
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.navigateTo(LoginActivity.class, null);
                        } else {
                            String errorMessage = json.getString("error");
                            showSnackbar(rl_parent, "" + errorMessage);
                        }
                    } else {
                        // A missing body means an error response. Its body is read for the
                        // "errorMessage" key, which yields an empty text when absent.
                        org.json.JSONObject jObjError = new org.json.JSONObject(response.errorBody().string());
                        String errorMessage = jObjError.optString("errorMessage");
                        showSnackbar(rl_parent, "" + errorMessage);
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                hideLoading();
                showToast("Something went wrong!");
            }
        });
    }

    /**
     * Shows the server's verdict in a centred, full-width dialog. A non-empty loc adds a line with
     * the place name after the no_election_loc label.
     */
    private void showElectionDialog(String text, String loc) {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_election_status);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setTitle(null);
            TextView tvAddress = (TextView) dialog.findViewById(R.id.tv_loc);
            TextView tvText = (TextView) dialog.findViewById(R.id.tv_message);
            TextView tvOk = (TextView) dialog.findViewById(R.id.tv_button);

            if (TextUtils.isEmpty(loc)) {
                tvAddress.setVisibility(View.GONE);
            } else {
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(getResources().getString(R.string.no_election_loc) + " " + loc);
            }

            tvText.setText(text);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing is the only way the dialog clears the loader, so the loader stays
                    // until the user taps OK.
                    dialog.dismiss();
                    hideLoading();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the fix to the server and shows the outcome. On success a proceed button leads to the
     * capture; otherwise a dialog explains the refusal. Logged-in users are identified by their
     * bearer token and guests by the stored "UQID".
     */
    public void checkElection(List<Address> addresses, String lat, String lng, int mediaType) {
        // This local service shadows the apiService field and uses the secure Retrofit instance
        // instead.
        ComplaintApi apiService = RetrofitProvider.getCvigilSecureRetrofit(getContext().getApplicationContext()).create(ComplaintApi.class);
        String adminArea = "";

        try {
            // An empty address list or a null admin area throws here, leaving adminArea as an
            // empty string.
            adminArea = addresses.get(0).getAdminArea().trim();
        } catch (Exception e) {

        }

        // The request carries the coordinates as strings, the device's Android ID and the admin
        // area name.
        DeviceLocation deviceLocation = new DeviceLocation(lat, lng, AppUtils.getAndroidId(getActivity()), adminArea);
        final String jsonData = new com.google.gson.GsonBuilder().create().toJson(deviceLocation);
        // The DeviceLocation is serialised to JSON with Gson and passed through
        // AppUtils.encryptPayload before it is sent.
        final SignedPayload signedPayload = AppUtils.encryptPayload(getContext(), jsonData);

        Call<LocationResponse> call;

        if (Prefs.getBoolean(AppController.getAppContext(), "is_login")) {
            call = apiService.getGisDataAuthorized("Bearer " + Prefs.getString(AppController.getAppContext(), "token"), signedPayload);
        } else {
            // Guests have no token, so the stored "UQID" is placed in the payload to identify the
            // device.
            signedPayload.unique_id = Prefs.getString(getContext().getApplicationContext(), "UQID");

            call = apiService.getGisData(signedPayload);
        }

        call.enqueue(new Callback<LocationResponse>() {
            @Override
            public void onResponse(Call<LocationResponse> call, Response<LocationResponse> response) {
                try {
                    // The loader is hidden for every response, whatever its outcome.
                    hideLoading();
                    if (response.body() != null) {
                        if (response.body().getSuccess()) {

                            // The accepted location details and coordinates are saved in
                            // preferences before the panel is filled from getLocationDetail.
                            Prefs.putString(AppController.getAppContext(), "loc_detail", response.body().getLocationDetails().toString());
                            Prefs.putString(AppController.getAppContext(), "lat", lat);
                            Prefs.putString(AppController.getAppContext(), "lng", lng);

                            Location location = getLocationDetail();
                            String state = location.getState();
                            String district = location.getDistrict();
                            framelayout.setVisibility(View.VISIBLE);
                            ll_accuracy.setVisibility(View.VISIBLE);
                            tv_auto_location.setText(AppController.getAppContext().getResources().getString(R.string.text_election2) + " " + district + " , " + state);
                            ll_no_accuracy.setVisibility(View.GONE);
                            ll_no_gps.setVisibility(View.GONE);
                            gifImageView.setGifImageResource(R.drawable.right);
                            // The proceed button keeps this call's addresses and mediaType, so the
                            // capture launched later matches the icon that was tapped.
                            tv_proceed.setOnClickListener(view -> handleLocation(addresses, mediaType, view));
                        } else {
                            String errorCode = response.body().getErrorCode();

                            // An error code of "0" shows the no_election text with the geocoded
                            // sub-locality, locality and admin area. Any other code shows the
                            // server's own message without a place line.
                            if (errorCode.equals("0")) {
                                String text = getActivity().getResources().getString(R.string.no_election);

                                String loc = " " + Html.fromHtml(addresses.get(0).getSubLocality() + " , "
                                        + addresses.get(0).getLocality() + " , "
                                        + addresses.get(0).getAdminArea());
                                showElectionDialog(text, loc);

                            } else {
                                String text = response.body().getMessage();
                                showElectionDialog(text, "");
                            }
                        }
                    } else {
                        // A missing body means an error status; the message is shown only while
                        // the fragment is still attached.
                        if (isAdded()) {
                            showSnackbar(rl_parent, "Problem in capturing your location. Please restart the app and try again!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<LocationResponse> call, Throwable throwable) {
                // On a network failure the on_gps string is shown, again only while attached.
                hideLoading();
                if (isAdded()) {
                    showSnackbar(rl_parent, getActivity().getResources().getString(R.string.on_gps));
                }
            }
        });
    }

    /**
     * Hides the location panel, records the address that travels with the capture, and launches
     * the recorder chosen by mediaType.
     */
    private void handleLocation(List addresses, int mediaType, View view) {
        framelayout.setVisibility(View.GONE);
        try {
            address = ((Address) addresses.get(0)).getAddressLine(0);
        } catch (Exception e) {
            // An empty list or missing address line falls back to this text, which is then sent as
            // the capture's address.
            address = "Reverse Geocoding Failed! No address found.";
        }
        if (isAdded()) {
            // 0 opens the camera, 1 the video recorder and 2 the audio recorder; any other value
            // launches nothing.
            switch (mediaType) {
                case 0:
                    launchCamera();
                    break;
                case 1:
                    launchVideoCapture();
                    break;
                case 2:
                    launchAudioRecorder();
                    break;
            }
        }
    }

    @Override
    public void updateTimerText(String finalTime) {
        if (tvTimer != null) {
            if (isAdded()) {
                tvTimer.setText(getResources().getString(R.string.text_timer) + "  " + finalTime + " mins.");
            }
        }
    }

    /**
     * Fetches the user's complaint, like and dislike counts with the bearer token and the stored
     * mobile number. An empty number is sent when no user is stored.
     */
    public void loadComplaintCounts() {
        showLoading();
        PersonDetails person = getUserInfo();
        String mobile = (person != null) ? person.getMobileNumber() : "";
        ComplaintApi apiService = RetrofitProvider.getCvigilSecureRetrofit(getContext().getApplicationContext()).create(ComplaintApi.class);
        Call<ResponseBody> call = apiService.getComplaintCount("Bearer " + Prefs.getString(getActivity(), "token"), mobile);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    if (response.body() != null) {
                        org.json.JSONObject json = new org.json.JSONObject(response.body().string());
                        boolean success = json.getBoolean("success");
                        // The counts come from the "message", "like" and "dislike" keys; a false
                        // success flag leaves the shown counts unchanged.
                        if (success) {
                            int message = json.getInt("message");
                            tvComplaintCount.setText("" + message);
                            int upvote = json.getInt("like");
                            tvLikeCount.setText("" + upvote);
                            int downvote = json.getInt("dislike");
                            tvDislikeCount.setText("" + downvote);
                        }
                    }
                    hideLoading();

                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                hideLoading();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attachment, container, false);
        ButterKnife.bind(this, view);

        // The like and dislike counters are shown only to a logged-in user.
        boolean showLogoutOption = Prefs.getBoolean(getActivity(), "is_login");

        if (showLogoutOption) {
            flLike.setVisibility(View.VISIBLE);
            flDislike.setVisibility(View.VISIBLE);
        } else {
            flLike.setVisibility(View.GONE);
            flDislike.setVisibility(View.GONE);
        }

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Only logout uses this service; the other requests build one on the secure instance.
        apiService = RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class);

        loadComplaintCounts();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        attachments = new ArrayList<>();

        String complaintTime = Prefs.getString(getActivity(), "complaint_time");

        // The stored value "0" means no cooldown is pending; any other value is a time passed to
        // AppUtils.timeDifferenceMillis.
        if (!complaintTime.equalsIgnoreCase("0")) {
            try {
                // If the stored time cannot be parsed, complaintTime keeps its previous value,
                // which is 0 on first creation or after onDetach.
                this.complaintTime = AppUtils.timeDifferenceMillis(complaintTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTimer.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownRunnable(timerHandler, tvTimer, 1000 * 100, getActivity());
            countDownTimer.setListener(this);
            // Removing any queued run of this runnable before posting it again keeps a single
            // countdown on the handler.
            timerHandler.removeCallbacks(countDownTimer);
            countDownTimer.textView = tvTimer;
            // The remaining time is set after construction, so the countdown starts from the
            // computed cooldown. The first tick comes 100 ms later.
            countDownTimer.remainingMillis = this.complaintTime;
            timerHandler.postDelayed(countDownTimer, 100L);
        } else {
            tvTimer.setVisibility(View.GONE);
        }

        updateLoginUi();

        return view;
    }

    @Override
    public void onDetach() {
        // Dropping the listener stops capture results from reaching a host that has gone.
        // complaintTime is recomputed the next time the view is created.
        super.onDetach();
        listener = null;
        complaintTime = 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // If the slider cannot be set up, a static placeholder image is shown in its place.
            setupSlider();
        } catch (Exception e) {
            ivSliderDecoy.setVisibility(View.VISIBLE);
            sliderView.setVisibility(View.GONE);
        }
    }

    @OnClick(value = {R.id.iv_photo, R.id.iv_video, R.id.tv_logout, R.id.fl_ribbonCount, R.id.iv_audio})
    public void click(View v) {
        switch (v.getId()) {

            case R.id.iv_photo:
                String complaintTime = Prefs.getString(getActivity(), "complaint_time");
                if (!complaintTime.equalsIgnoreCase("0")) {
                    String message = tvTimer.getText().toString().trim();
                    // For the photo icon a logged-in user also sees the text_timer2 string after
                    // the countdown text.
                    message = Prefs.getBoolean(getActivity(), "is_login") ? message + " " + getResources().getString(R.string.text_timer2) : message;
                    showSnackbar(rl_parent, message);
                } else {
                    tvTimer.setVisibility(View.GONE);
                    // With one attachment already held, the click ends with a toast and no
                    // location request.
                    if (attachments.size() == 1) {
                        Toast.makeText(getActivity(), R.string.images_validation_msg, Toast.LENGTH_LONG).show();
                    } else {
                        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                        // With the GPS provider off, the location settings screen opens and the
                        // user has to tap the icon again afterwards.
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);
                        } else {
                            showLoading();
                            pollGps(0);
                        }
                    }
                }
                break;

            case R.id.iv_video:
                // This is the String local declared in the photo case, since all cases share the
                // switch's scope; it hides the long field of the same name.
                complaintTime = Prefs.getString(getActivity(), "complaint_time");
                if (!complaintTime.equalsIgnoreCase("0")) {
                    String message = tvTimer.getText().toString().trim();
                    showSnackbar(rl_parent, message);
                } else {
                    tvTimer.setVisibility(View.GONE);
                    if (attachments.size() == 1) {
                        Toast.makeText(getActivity(), R.string.video_validation_msg, Toast.LENGTH_LONG).show();
                    } else {
                        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);
                        } else {
                            showLoading();
                            pollGps(1);
                        }
                    }
                }
                break;

            case R.id.iv_audio:
                complaintTime = Prefs.getString(getActivity(), "complaint_time");
                if (!complaintTime.equalsIgnoreCase("0")) {
                    String message = tvTimer.getText().toString().trim();
                    showSnackbar(rl_parent, message);
                } else {
                    tvTimer.setVisibility(View.GONE);
                    if (attachments.size() == 1) {
                        Toast.makeText(getActivity(), R.string.audio_validation_msg, Toast.LENGTH_LONG).show();
                    } else {
                        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(myIntent);
                        } else {
                            showLoading();
                            pollGps(2);
                        }
                    }
                }
                break;

            case R.id.tv_logout:
                boolean isLoggedIn = Prefs.getBoolean(getActivity(), "is_login");

                // A logged-in user must confirm before logout runs; a guest goes straight to the
                // login screen.
                if (isLoggedIn) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                    alertDialogBuilder.setMessage(R.string.logout_message)
                            .setTitle(R.string.logout_header)
                            .setCancelable(true)
                            .setPositiveButton(R.string.yes,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            logout();
                                        }
                                    })
                            .setNegativeButton(R.string.no,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                    alertDialogBuilder.show();
                } else {
                    navigateTo(LoginActivity.class, null);
                }
                break;

            case R.id.fl_ribbonCount:
                boolean isLoggedIn2 = Prefs.getBoolean(getActivity(), "is_login");
                if (isLoggedIn2) {
                    navigateTo(AchievementsActivity.class, null);
                } else {
                    // Achievements are only reachable when logged in; guests get the
                    // status_anonymous message.
                    showSnackbar(ivPhoto, getString(R.string.status_anonymous));
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host must implement FragmentListener, because capture results go only through it;
        // otherwise attaching fails with a RuntimeException.
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }
        // The capture's file and place come back after the process was killed while the camera or
        // recorder was open.
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
            videoFile = (File) savedInstanceState.getSerializable("videoFile");
            audioFile = (File) savedInstanceState.getSerializable("audioFile");
            address = savedInstanceState.getString("address");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onActivityResult needs these files and the address even when the fragment was recreated
        // while the capture app was open.
        super.onSaveInstanceState(outState);
        outState.putSerializable("photoFile", photoFile);
        outState.putSerializable("videoFile", videoFile);
        outState.putSerializable("audioFile", audioFile);
        outState.putString("address", address);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String path = photoFile.getAbsolutePath();
            String dateTimeOrigin = "";
            try {
                File file = new File(path);
                if (file.exists()) {
                    ExifInterface exif = new ExifInterface(path);
                    // The camera's EXIF timestamp is read; an empty or missing tag leads to the
                    // refusal toast below.
                    dateTimeOrigin = exif.getAttribute(ExifInterface.TAG_DATETIME);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only accept a photo whose capture time shows it was just taken by the camera app
            if (!TextUtils.isEmpty(dateTimeOrigin) && AppUtils.isWithinOneMinute(AppUtils.parseExifDate(dateTimeOrigin))) {
                File file = new File(photoFile.getAbsolutePath());
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bmp = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);

                if (bmp != null) {
                    // The bitmap is scaled and then rotated using the original file's EXIF data.
                    // Bitmap.compress writes no EXIF, so the rotation has to be applied before the
                    // file is rewritten.
                    bmp = AppUtils.scaleBitmap(bmp, 700);
                    bmp = AppUtils.fixOrientation(path, bmp);
                }

                if (file.exists()) {
                    // The original is deleted and rewritten at the same path, so "ImagePath"
                    // points to the re-encoded JPEG.
                    file.delete();
                }

                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    // Saved as JPEG at quality 90.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    fileOutputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("ImagePath", path);
                    bundle.putInt("filetype", 0);
                    bundle.putString("Address", address);
                    listener.onFragmentResult(bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showToast("You can only use Native Camera to take the picture.");
            }

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String path = videoFile.getAbsolutePath();
            String videoDate = "";

            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                // The container's date tag is read and parsed as a UTC time; a file without it is
                // refused like one that is older than a minute.
                videoDate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(videoDate) || !AppUtils.isWithinOneMinute(AppUtils.parseUtcDate(videoDate))) {
                showToast("You can only use Native Camera to capture the video.");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("ImagePath", path);
                bundle.putInt("filetype", 1);
                bundle.putString("Address", address);
                listener.onFragmentResult(bundle);
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            String path = audioFile.getAbsolutePath();
            // The recorder's output is accepted without any time check.
            if (TextUtils.isEmpty(path)) return;
            Bundle bundle = new Bundle();
            bundle.putString("ImagePath", path);
            bundle.putInt("filetype", 2);
            bundle.putString("Address", address);
            listener.onFragmentResult(bundle);
        }
    }

    @Override
    public void onTimerFinished() {
        if (isAdded()) {
            tvTimer.setVisibility(View.GONE);
        }

        this.complaintTime = 0;
        Prefs.putString(AppController.getAppContext(), "complaint_time", "0");
    }
}
