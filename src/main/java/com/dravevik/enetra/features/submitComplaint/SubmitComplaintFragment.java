/*
 * Collects a complaint and uploads it as a multipart request. The complaint is a media file passed
 * in the arguments, an incident type chosen from a server-loaded list, a description and an
 * optional manual location. onCreateView binds the views, fills the spinner and posts a countdown
 * on the field handler. A submit click then runs validateInput, showConfirmation, onConfirmSubmit,
 * a location request, startUpload, UploadTask and uploadComplaint in that order. For logged-in
 * users a DeviceProfile record is kept in ComplaintDao and its status follows the upload outcome.
 * clearHandlerCallbacks stops the countdown, and onTimerFinished shows a timeout dialog and
 * cancels any upload still in flight.
 */
package com.dravevik.enetra.features.submitComplaint;

import app.model.IncidenceType;

import app.network.ComplaintApi;
import app.network.RetrofitProvider;

import app.pref.AppUtils;
import util.BaseCallback;
import app.pref.LocationHelper;
import app.pref.Prefs;

import app.storage.ComplaintDao;

import app.model2.ComplaintRequest;
import app.model2.DeviceProfile;
import app.model2.Location;
import app.model2.PersonDetails;
import app.model2.SignedPayload;

import notification.NotificationHelper;

import timer.CountDownRunnable;

import listener.FragmentListener;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevik.enetra.app.AppController;
import com.dravevik.enetra.features.complaintStatus.ComplaintStatusActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;

import in.nic.eci.cvigil.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callback.ComplaintSubmitView;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import base.BaseFragment;

public class SubmitComplaintFragment extends BaseFragment implements ComplaintSubmitView {

    /**
     * Holds either the decoded image or the video thumbnail; it stays null for audio, so the
     * confirmation dialog then shows no picture. onDetach recycles it.
     */
    private Bitmap photoBitmap;
    int screenWidth;
    String imagePath;
    int screenHeight;
    /**
     * Read from the "filetype" argument. 0 is decoded as an image, 1 gets a video thumbnail and 2
     * shows the audio icon and opens the audio player; any other value leaves the preview empty.
     */
    int fileType;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.et_description)
    EditText etDescription;
    @BindView(R.id.sp_type)
    Spinner spType;
    @BindView(R.id.iv_edit_address)
    ImageView ivEditAddress;
    @BindView(R.id.et_manual_loc)
    EditText etManualLoc;
    @BindView(R.id.ll_manual_loc)
    LinearLayout llManualLoc;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_district)
    TextView tvDistrict;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    Dialog confirmDialog;
    /**
     * Kept in a field so onTimerFinished can cancel a request that is still running.
     */
    Call<ResponseBody> uploadCall;
    ComplaintApi apiService;
    String dateTime, selectedIncidentType;
    PersonDetails user;
    /**
     * Start empty and are overwritten in setupViews from getLocationDetail; they go into both the
     * local record and the request.
     */
    String state = "", district = "", city = "", assemblyName = "";
    /**
     * Stay empty unless a fix with nonzero coordinates arrives. While empty, the distance step in
     * uploadComplaint throws on parsing and the distance is left unset.
     */
    String gpsLatitude = "", gpsLongitude = "";
    /**
     * Read from the "lat" and "lng" preferences, not from the fix taken at submit time.
     */
    String latitude, longitude;
    Dialog loadingDialog;
    private FragmentListener mListener;
    private int mColumnCount = 1;
    private ComplaintDao complaintDatabase;
    /**
     * One instance per fragment. UploadTask fills it, and the upload callbacks reuse the same
     * object to delete the stored record or mark it failed.
     */
    final DeviceProfile complaint = new DeviceProfile();
    private CountDownRunnable countDownTimer;
    private Handler handler = new Handler(); // Handler used for countdownTimer
    /**
     * Index 0 always holds the placeholder and server entries are appended after it. Spinner
     * positions therefore map directly onto list indexes in uploadComplaint.
     */
    private List<IncidenceType> incidentTypes;
    private ArrayAdapter<IncidenceType> incidentAdapter;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * A single id, so the start, each progress step and the completion all replace one
     * notification instead of stacking.
     */
    int notificationId = 1;
    private NotificationHelper notifier;
    String address = "";
    /*
     * Mandatory constructor for instantiating the fragment.
     */
    public SubmitComplaintFragment() {

    }

    /**
     * Reads the media path, type and address from the arguments, shows the preview, fills the
     * location fields and seeds the spinner. The outer try means an exception at any step, for
     * example a null from getLocationDetail, skips every later step, including the spinner setup
     * and loadIncidentTypes.
     */
    private void setupViews() {
        try {
            Bundle args = getArguments();
            if (args != null) {
                try {
                    imagePath = args.getString("ImagePath");
                    fileType = args.getInt("filetype");
                    address = args.getString("Address");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This branch runs only when arguments exist, so without them fileType keeps its
                // default of 0 but nothing is decoded.
                if (fileType == 0) {
                    photoBitmap = BitmapFactory.decodeFile(imagePath);
                    ivPhoto.setImageBitmap(photoBitmap);
                } else if (fileType == 1) {
                    photoBitmap = ThumbnailUtils.createVideoThumbnail(imagePath, MediaStore.Video.Thumbnails.MINI_KIND);
                    ivPhoto.setImageBitmap(photoBitmap);
                } else if (fileType == 2) {
                    ivPhoto.setImageDrawable(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.audio_icon, null));
                }
                // The preview click forwards the same path and type that were read above.
                ivPhoto.setOnClickListener(view -> openPreview(view));
            }
            // Needs incidentTypes, which onCreateView creates before calling this method.
            latitude = Prefs.getString(requireContext(), "lat");
            longitude = Prefs.getString(requireContext(), "lng");

            Location location = getLocationDetail();
            assemblyName = location.getAssemblyName();
            district = location.getDistrict();
            city = location.getCity();
            state = location.getState();


            tvState.setText(state);
            tvDistrict.setText(district);
            // The address is treated as HTML, so markup in the argument is rendered rather than
            // shown literally.
            tvLocation.setText(Html.fromHtml(address));
            // Placeholder with id 0. validateInput rejects position 0, so this entry can never be
            // submitted.
            IncidenceType incident = new IncidenceType();
            incident.setIncidenceTypeId(0);
            incident.setIncidenceTypeEn("Select Incident Type");
            incident.setIncidenceTypeHi("घटना के प्रकार का चयन करें");
            incidentTypes.add(0, incident);
            // The adapter is backed by incidentTypes itself, so items added later in
            // loadIncidentTypes appear once notifyDataSetChanged is called.
            incidentAdapter = new ArrayAdapter<IncidenceType>(getActivity(), R.layout.spinner_item, incidentTypes);
            incidentAdapter.setDropDownViewResource(R.layout.spinner_item);
            spType.setAdapter(incidentAdapter);
            loadIncidentTypes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Image and video (fileType 0 or 1) open the full-screen viewer with both the path and the
     * type; audio (2) opens the audio player with the path only.
     */
    private void openPreview(View view) {
        if (fileType != 2) {
            Bundle imageViewBundle = new Bundle();
            imageViewBundle.putString("ImagePath", imagePath);
            imageViewBundle.putInt("filetype", fileType);
            navigateTo(FullImageViewActivity.class, imageViewBundle);
        } else {
            try {
                Bundle audioPlayBundle = new Bundle();
                audioPlayBundle.putString("ImagePath", imagePath);
                navigateTo(PlayAudioActivity.class, audioPlayBundle);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Cancel button of the confirmation dialog. The countdown is left running, so the timeout can
     * still fire after the user goes back to the form.
     */
    private void dismissConfirmation(View view) {
        confirmDialog.dismiss();
        hideLoading();
    }

    /**
     * AsyncTask requires execute to be called from the main thread; onLocationResult reaches this
     * method through a handler created on the main thread.
     */
    private void startUpload() {
        new UploadTask().execute();
    }

    /**
     * A coordinate of exactly 0.0 counts as no fix. The upload goes ahead in every case, with or
     * without GPS values.
     */
    private void onLocationResult(Handler handler, LocationHelper.GpsFix fix) {
        if (fix != null && fix.latitude != 0.0 && fix.longitude != 0.0) {
            gpsLatitude = String.valueOf(fix.latitude);
            gpsLongitude = String.valueOf(fix.longitude);
        }
        handler.post(() -> startUpload());
    }

    /**
     * Passes the application context, and the callback receives the handler that will start the
     * upload.
     */
    private void requestLocation(Handler handler) {
        LocationHelper.getLocation(AppController.getAppContext(), fix -> onLocationResult(handler, fix));
    }


    /**
     * Shows the success dialog before the upload has even started, so later failures reach the
     * user only through notifications. The manager and builder must be set here, before
     * UploadTask's onPreExecute, onProgressUpdate and onPostExecute use them.
     */
    private void onConfirmSubmit(View view) {
        // This clears every callback on the field handler, including the countdown posted in
        // onCreateView. After confirming, onTimerFinished can no longer fire and cancel the upload.
        clearHandlerCallbacks();
        confirmDialog.dismiss();
        String message = getString(R.string.sent_message);
        if (isAdded())
            showResultDialog(true, getResources().getDrawable(R.drawable.success_icon), getResources().getString(R.string.success_message), message, getResources().getString(R.string.ok));

        notificationManager = (NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(getActivity());
        notificationBuilder.setContentTitle("Uploading cVigil Report").setContentText("Upload in progress").setSmallIcon(R.mipmap.ic_launcher);
        // A local handler rather than the field one, so clearHandlerCallbacks, which
        // showResultDialog calls just above, cannot remove the posted startUpload.
        Handler handler = new Handler();
        try {
            requireActivity().runOnUiThread(() -> requestLocation(handler));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK button of the result dialog. It stores "complaint_time" three minutes ahead in 12-hour
     * form: a tap at 23:58:30 stores the date with "12:01:30 AM", and the date rolls over with it.
     */
    private void finishSubmission(Dialog dialog, View view) {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, 3);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        String formattedDate = df.format(c.getTime());
        Prefs.putString(AppController.getAppContext(), "complaint_time", formattedDate);
        if (loadingDialog != null)
            loadingDialog.dismiss();
        dialog.dismiss();
        // mListener becomes null when onDetach runs, so the dialog button may outlive it.
        if (mListener != null)
            mListener.onFragmentResult(null);
    }

    /**
     * column-count is read back into mColumnCount in onCreate.
     */
    public static SubmitComplaintFragment newInstance(int columnCount) {
        SubmitComplaintFragment fragment = new SubmitComplaintFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a summary of the pending complaint. Its Confirm button leads on to onConfirmSubmit
     * and its Cancel button to dismissConfirmation. An exception while building it is only
     * printed, and no dialog appears.
     */
    private void showConfirmation() {
        try {
            confirmDialog = new Dialog(getActivity());
            confirmDialog.setContentView(R.layout.dialog_confirmation);
            Window window = confirmDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            confirmDialog.setTitle(null);

            final TextView tvSelectedAssembly = confirmDialog.findViewById(R.id.tv_selectedAssembly);
            final TextView tvManualLoc = confirmDialog.findViewById(R.id.tv_manual_loc);

            final TextView tvIncidenceType = confirmDialog.findViewById(R.id.tv_incidenceType);
            final TextView tvDescription = confirmDialog.findViewById(R.id.tv_selectedDescription);

            final ImageView ivSelectedImages = confirmDialog.findViewById(R.id.ll_imageslist);

            final TextView btnConfirm = confirmDialog.findViewById(R.id.tv_confirm);
            final TextView btnCancel = confirmDialog.findViewById(R.id.tv_cancel);

            tvSelectedAssembly.setText(address);
            final String manualLoc = etManualLoc.getText().toString().trim();
            // A blank manual location is shown as the "not suggested" text, not as an empty line.
            tvManualLoc.setText(TextUtils.isEmpty(manualLoc) ? getActivity().getResources().getString(R.string.not_suggested) : manualLoc);
            // selectedIncidentType was set by validateInput, which always runs before this dialog
            // opens.
            tvIncidenceType.setText(selectedIncidentType);
            tvDescription.setText(etDescription.getText().toString().trim());
            ivSelectedImages.setImageBitmap(photoBitmap);

            btnCancel.setOnClickListener(view -> dismissConfirmation(view));
            btnConfirm.setOnClickListener(view -> onConfirmSubmit(view));
            confirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for both the success and the timeout outcome. It clears the field handler first, so the
     * countdown stops whenever this dialog appears.
     */
    private void showResultDialog(boolean status, Drawable icon, String header, String message, String buttonText) {
        clearHandlerCallbacks();
        final Dialog resultDialog = new Dialog(requireContext(), R.style.customDialog);
        resultDialog.setContentView(R.layout.dialog_complaint_result);
        Window window = resultDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // Not cancelable, so it can be closed only through its own buttons.
        resultDialog.setCancelable(false);
        resultDialog.setTitle(null);
        final LinearLayout llHeader = resultDialog.findViewById(R.id.ll_header);
        final ImageView ivFace = resultDialog.findViewById(R.id.iv_face);
        final TextView tvHeader = resultDialog.findViewById(R.id.tv_header);
        final TextView tvMessage = resultDialog.findViewById(R.id.tv_message);
        final TextView tvButton = resultDialog.findViewById(R.id.tv_button);
        final TextView tvstatus = resultDialog.findViewById(R.id.tv_status);

        if (status) {
            llHeader.setBackgroundColor(getResources().getColor(R.color.dialog_green));
            tvButton.setBackgroundResource(R.drawable.round_green);
            // The status link appears only for logged-in users. Anonymous senders have no local
            // records to view.
            if (Prefs.getBoolean(requireContext(), "is_login"))
                tvstatus.setVisibility(View.VISIBLE);
            // Sets the same three-minute "complaint_time" as finishSubmission before opening the
            // status screen.
            tvstatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Calendar c = Calendar.getInstance();
                    c.add(Calendar.MINUTE, 3);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                    String formattedDate = df.format(c.getTime());
                    Prefs.putString(AppController.getAppContext(), "complaint_time", formattedDate);
                    navigateTo(ComplaintStatusActivity.class, null);
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    resultDialog.dismiss();
                }
            });
        } else {
            llHeader.setBackgroundColor(getResources().getColor(R.color.dialog_red));
            tvButton.setBackgroundResource(R.drawable.round_red);
        }

        ivFace.setImageDrawable(icon);
        tvHeader.setText(header);
        tvMessage.setText(message);
        tvButton.setText(buttonText);
        // The main button always finishes the submission, whether the outcome was success or
        // timeout.
        tvButton.setOnClickListener(view -> finishSubmission(resultDialog, view));
        resultDialog.show();
    }

    /**
     * Runs from UploadTask.doInBackground, so the form values are read off the main thread. The
     * media file is sent as the "complaint_upload_file" part in either branch.
     */
    private void uploadComplaint() {
        try {
            File imgFile = new File(imagePath);
            RequestBody imageFileBody = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
            String userName = "Anonymous";
            if (user != null) {
                userName = user.getName();
            } else if (Prefs.getBoolean(AppController.getAppContext(), "is_guest")) {
                userName = "Anonymous";
            }
            MultipartBody.Part uploadFile = MultipartBody.Part.createFormData("complaint_upload_file", imgFile.getName(), imageFileBody);
            final String manualLoc = etManualLoc.getText().toString().trim();
            final String description = etDescription.getText().toString().trim();
            String token = Prefs.getString(AppController.getAppContext(), "token");
            final String status = "1";
            final String tokenId = Prefs.getString(requireContext(), "fcm_token_id");
            // A separate secure client from apiService, which loadIncidentTypes uses only for the
            // type list.
            ComplaintApi secureApiService = RetrofitProvider.getCvigilSecureRetrofit(getContext().getApplicationContext()).create(ComplaintApi.class);

            // Logged-in users send a bearer token to storeComplaint. Everyone else sends a request
            // built with the FCM token id as its first argument, and the "UQID" preference as an
            // extra part to submitAnonymousComplaint.
            if (Prefs.getBoolean(AppController.getAppContext(), "is_login")) {
                ComplaintRequest request = new ComplaintRequest(
                        userName,
                        city,
                        state,
                        assemblyName,
                        district,
                        String.valueOf(incidentTypes.get(spType.getSelectedItemPosition()).getIncidenceTypeId()),
                        spType.getSelectedItem().toString().trim(),
                        latitude,
                        longitude,
                        manualLoc, description
                        , tvLocation.getText().toString().trim(),
                        gpsLatitude,
                        gpsLongitude,
                        AppUtils.getAndroidId(AppController.getAppContext()).trim(),
                        status);
                // Distance between the stored location and the GPS fix. If either pair is null or
                // empty, parseDouble throws and the request simply goes out without a distance.
                try {
                    request.setDistance(AppUtils.formatDistance(
                            new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)),
                            new LatLng(Double.parseDouble(gpsLatitude), Double.parseDouble(gpsLongitude))));
                } catch (Exception ignored) {
                }

                // The request is sent as JSON. The data and signature returned by
                // AppUtils.encryptPayload travel as two separate text/plain parts next to the
                // file.
                String requestJson = new GsonBuilder().create().toJson(request);

                SignedPayload signedPayload = AppUtils.encryptPayload(
                        getContext(),
                        requestJson);

                uploadCall = secureApiService.storeComplaint(
                        "Bearer " + token,
                        RequestBody.create(MediaType.parse("text/plain"), signedPayload.data), RequestBody.create(MediaType.parse("text/plain"),
                                signedPayload.signature),
                        uploadFile

                );
            } else {
                ComplaintRequest request = new ComplaintRequest(
                        tokenId,
                        userName,
                        city,
                        state,
                        assemblyName,
                        district,
                        String.valueOf(incidentTypes.get(spType.getSelectedItemPosition()).getIncidenceTypeId()),
                        spType.getSelectedItem().toString().trim(),
                        latitude,
                        longitude,
                        manualLoc, description
                        , tvLocation.getText().toString().trim(),
                        gpsLatitude,
                        gpsLongitude,
                        AppUtils.getAndroidId(AppController.getAppContext()).trim(),
                        status);


                // Same distance step as the logged-in branch, with the same silent skip when
                // coordinates are missing.
                try {
                    request.setDistance(AppUtils.formatDistance(
                            new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)),
                            new LatLng(Double.parseDouble(gpsLatitude), Double.parseDouble(gpsLongitude))));
                } catch (Exception ignored) {
                }

                String requestJson = new GsonBuilder().create().toJson(request);
                SignedPayload signedPayload = AppUtils.encryptPayload(
                        getContext(),
                        requestJson);
                // This preference value is sent as its own text part in place of the Authorization
                // header.
                String uqId = Prefs.getString(getContext(), "UQID");
                uploadCall = secureApiService.submitAnonymousComplaint(
                        RequestBody.create(MediaType.parse("text/plain"), uqId),
                        RequestBody.create(MediaType.parse("text/plain"), signedPayload.data), RequestBody.create(MediaType.parse("text/plain"),
                                signedPayload.signature),
                        uploadFile

                );
            }

            // Callbacks run on the main thread after the server replies, which may be long after
            // the fragment is gone.
            uploadCall.enqueue(new BaseCallback<ResponseBody>(uploadCall) {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Retrofit gives a null body for non-2xx replies, so the else branch below
                    // handles HTTP errors and this branch handles only successful replies.
                    if (response.body() != null) {
                        try {
                            // The reply must be a JSON object with a boolean "status". A missing
                            // key or non-JSON text throws and is only printed, and the local
                            // record then keeps its "In progress" status.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            boolean status = jsonObject.getBoolean("status");

                            // When the server reports failure with HTTP 2xx, nothing is updated
                            // and no notification is shown.
                            if (status && Prefs.getBoolean(AppController.getAppContext(), "is_login")) {
                                if (complaint != null && complaintDatabase != null) {
                                    complaint.setStatus("Open");
                                    complaintDatabase.deleteComplaint(complaint);
                                    Intent intent = new Intent("UpdateList");
                                    AppController.getAppContext().sendBroadcast(intent);
                                }
                            }

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // HTTP error: the local record is marked "Failed", "complaint_time" is
                        // reset to "0" and listeners of "UpdateList" refresh.
                        clearHandlerCallbacks();
                        if (Prefs.getBoolean(AppController.getAppContext(), "is_login")) {
                            if (complaint != null && complaintDatabase != null) {
                                complaint.setStatus("Failed");
                                complaintDatabase.updateComplaintStatus(complaint);
                                Prefs.putString(AppController.getAppContext(), "complaint_time", "0");
                                Intent intent = new Intent("UpdateList");
                                AppController.getAppContext().sendBroadcast(intent);
                            }
                        }
                        // This notification is shown only while the fragment is still attached;
                        // onFailure below has no such check.
                        if (isAdded())
                            notifier.showNotification("FAILED: " + complaint.getSubject(), getString(R.string.notification_failed_message), "Failed");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Only this path deletes the local media file; a non-2xx reply leaves it in
                    // place. onTimerFinished's cancel also ends here, since a cancelled Retrofit call
                    // reports through onFailure.
                    if (imgFile.exists())
                        imgFile.delete();
                    // Same local bookkeeping as the HTTP-error branch.
                    clearHandlerCallbacks();
                    if (Prefs.getBoolean(AppController.getAppContext(), "is_login")) {
                        if (complaint != null && complaintDatabase != null) {
                            complaint.setStatus("Failed");
                            complaintDatabase.updateComplaintStatus(complaint);
                            Prefs.putString(AppController.getAppContext(), "complaint_time", "0");
                            Intent intent = new Intent("UpdateList");
                            AppController.getAppContext().sendBroadcast(intent);
                        }
                    }

                    // The user may have closed the success dialog, and the fragment is gone.
                    notifier.showNotification("FAILED: " + complaint.getSubject(), AppController.getAppContext().getString(R.string.notification_failed_message), "Failed");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false and shows a snackbar on the offending view; the loading indicator is hidden on
     * every failure. It also stores the spinner text for the confirmation dialog.
     */
    private boolean validateInput() {
        selectedIncidentType = spType.getSelectedItem().toString().trim();

        // A description is required only for the "Others" type, matched by its displayed text in
        // either English or Hindi without regard to case. Other types may be sent with an empty
        // description.
        if (spType.getSelectedItemPosition() == 0) {
            hideLoading();
            showSnackbar(spType, getString(R.string.error_incidence));
            return false;
        }
        else if (TextUtils.isEmpty(etDescription.getText().toString().trim()) && (selectedIncidentType.equalsIgnoreCase("Others") || selectedIncidentType.equalsIgnoreCase("अन्य"))) {
            hideLoading();
            showSnackbar(etDescription, getString(R.string.error_description));
            return false;

        }
        return true;
    }


    /**
     * The order matters. Views are bound before setupViews touches them, and incidentTypes and
     * apiService exist before setupViews adds the placeholder and starts loadIncidentTypes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_complaint, container, false);
        ButterKnife.bind(this, view);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        user = getUserInfo();
        incidentTypes = new ArrayList<>();
        apiService = RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class);
        setupViews();
        // Registers this fragment as the listener, so updateTimerText and onTimerFinished below
        // receive the countdown's updates.
        countDownTimer = new CountDownRunnable(handler, tvSubmit,
                1000 * 100, requireContext());
        countDownTimer.setListener(this);
        handler.removeCallbacks(countDownTimer); // First, stop and reset timer
        countDownTimer.textView = tvSubmit;
        countDownTimer.remainingMillis = 1000 * 300; // Milliseconds until timeout
        // Posted on the field handler with a 100 ms delay; that is why clearHandlerCallbacks is
        // enough to stop it.
        handler.postDelayed(countDownTimer, 100);

        return view;
    }


    /**
     * Stops the countdown once the view is gone, so it no longer updates the submit button.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearHandlerCallbacks();
    }

    /**
     * finishSubmission checks mListener for null because it is cleared here. The bitmap is
     * recycled, so it must not be shown after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        clearHandlerCallbacks();
        // Recycle bitmap to free memory
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }
    }

    // Shows the remaining countdown time on the submit button
    @Override
    public void updateTimerText(String value) {
        // Guarded because the countdown may still tick after the view is torn down. With value
        // "4:59" the button reads the submit string followed by " ( 4:59 )".
        if (tvSubmit != null)
            tvSubmit.setText(getResources().getString(R.string.submit) + " ( " + value + " )");
    }

    /**
     * The dialog appears only while attached, but the confirmation is dismissed and the upload
     * cancelled either way. The cancel reaches the upload's onFailure.
     */
    @Override
    public void onTimerFinished() {
        if (isAdded())
            showResultDialog(false,
                    getResources().getDrawable(R.drawable.error_icon),
                    getString(R.string.timeout),
                    getString(R.string.timeout_message),
                    getResources().getString(R.string.cancel));
        if (confirmDialog != null)
            confirmDialog.dismiss();
        // showResultDialog has already cleared the handler when attached. This call covers the
        // detached case.
        clearHandlerCallbacks();
        if (uploadCall != null)
            uploadCall.cancel();
    }

    /**
     * Affects only the field handler. Removing every callback and message with a null token also
     * stops the countdown.
     */
    public void clearHandlerCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Called once per view creation. Each call appends to the list, so a second call would
     * duplicate the entries. If the request fails, only the placeholder remains and validateInput
     * blocks submission.
     */
    public void loadIncidentTypes() {
        showLoading();
        apiService.getIncidentTypes().enqueue(new Callback<List<IncidenceType>>() {
            @Override
            public void onResponse(Call<List<IncidenceType>> call, Response<List<IncidenceType>> response) {
                try {
                    if (response.body() != null) {
                        // Appended after the placeholder, keeping it at index 0.
                        incidentTypes.addAll(response.body());
                        incidentAdapter.notifyDataSetChanged();
                    }
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<List<IncidenceType>> call, Throwable t) {
                hideLoading();
                showSnackbar(etDescription, "Something went wrong! ");
            }
        });
    }

    @Override
    @OnClick({R.id.iv_edit_address, R.id.tv_submit, R.id.tv_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit_address:
                // The icon's tag records the state. A null tag becomes the string "null", which is
                // not "add", so the first tap then takes the remove branch and clears the manual
                // location.
                boolean isAdd = String.valueOf(ivEditAddress.getTag()).equalsIgnoreCase("add");
                if (isAdd) {
                    ivEditAddress.setTag("delete");
                    llManualLoc.setVisibility(View.VISIBLE);
                    ivEditAddress.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_circle_outline_black_24dp));
                } else {
                    ivEditAddress.setTag("add");
                    llManualLoc.setVisibility(View.GONE);
                    etManualLoc.setText("");
                    ivEditAddress.setImageDrawable(getResources().getDrawable(R.drawable.ic_add));
                }
                break;
            case R.id.tv_submit:
                // The network check runs only after validation passes, so an offline user still
                // sees validation errors first.
                if (validateInput()) {
                    if (AppUtils.isNetworkAvailable(requireContext()))
                        showConfirmation();
                    else
                        AppUtils.showNetworkErrorDialog(requireContext());
                }
                break;
            case R.id.tv_reset:
                // Reset leaves the form the same way the result dialog's button does, by reporting
                // a null result to the host.
                mListener.onFragmentResult(null);
                break;
        }
    }

    /**
     * The host activity must implement FragmentListener; any other host fails at attach time with
     * a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            mListener = (FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt("column-count");
        }
        // Captured once per fragment in 24-hour form, for example "14:05:09" for 2:05:09 PM. It
        // becomes both the upload and the created time, however long the user takes to submit.
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateTime = df.format(c.getTime());
        // Created here so both exist before any upload callback uses them, and they outlive the
        // view.
        complaintDatabase = new ComplaintDao(requireContext());
        notifier = new NotificationHelper(requireContext());
    }

    /**
     * Fills the local record, stores it for logged-in users and hands off to uploadComplaint.
     * "success" means only that the request was queued, not that the server accepted it.
     */
    private class UploadTask extends AsyncTask<Void, Integer, String> {
        @Override
        protected String doInBackground(Void... params) {


            // Checked again because the network may have dropped since the submit click; without
            // it the task returns "false" and nothing is stored or sent.
            if (AppUtils.isNetworkAvailable(AppController.getAppContext())) {
                // Publishes 21 values, 0 to 100 in steps of 5, before the request is even queued.
                // The notification therefore does not track the actual transfer.
                for (int i = 0; i <= 100; i += 5) {
                    publishProgress(Math.min(i, 100));
                }
                String userName = "Anonymous";
                if (user != null) {
                    userName = user.getName();
                } else if (Prefs.getBoolean(AppController.getAppContext(), "is_guest")) {
                    userName = "Anonymous";
                }

                // Concatenating with "" turns a null field into the text "null"; a missing
                // latitude, for instance, is stored as "null".
                complaint.setFileUpload("");
                complaint.setFileUploadResponse("");
                complaint.setMobileNo("" + userName);
                complaint.setStateName("" + state);
                complaint.setDistrict("" + district);
                complaint.setSubject("" + selectedIncidentType);
                complaint.setDescription("" + etDescription.getText().toString().trim());
                complaint.setEmailId("");
                complaint.setLandmark("" + etManualLoc.getText().toString().trim());
                complaint.setLatitude("" + latitude);
                complaint.setLongitude("" + longitude);
                complaint.setUploadTime("" + dateTime);
                complaint.setCreatedDate("" + dateTime);
                complaint.setGpsLocation("" + tvLocation.getText().toString().trim());

                if (imagePath != null)
                    complaint.setFilePath("" + imagePath.toString());

                // Only logged-in users get a local record, which is why the upload callbacks check
                // "is_login" before touching it.
                if (Prefs.getBoolean(AppController.getAppContext(), "is_login")) {
                    complaint.setStatus("In progress");
                    complaintDatabase.insertComplaint(complaint);
                }
                // Enqueues asynchronously, so this returns before any server reply arrives.
                uploadComplaint();
                return "success";
            }
            return "false";
        }

        /**
         * Runs on the main thread. Its "Upload complete" text marks the end of queuing; the reply
         * comes later through the upload callbacks.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equalsIgnoreCase("success")) {
                notificationBuilder.setContentText("Upload complete");
                notificationBuilder.setProgress(0, 0, false);
                notificationManager.notify(notificationId, notificationBuilder.build());
            } else {
                AppUtils.showNetworkErrorDialog(AppController.getAppContext());
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Each step rebuilds and reposts the notification under the same id, replacing the
            // previous one.
            notificationBuilder.setProgress(100, values[0], false);
            notificationManager.notify(notificationId, notificationBuilder.build());
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Depends on the manager and builder that onConfirmSubmit set before this task was
            // created.
            notificationBuilder.setProgress(100, 0, false);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }
}
