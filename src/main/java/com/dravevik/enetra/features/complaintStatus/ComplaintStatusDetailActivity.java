/*
 * Shows the current status of one complaint whose id arrives in the launching intent. onCreate
 * binds the views, builds the Retrofit API and, when the network is up, calls
 * fetchComplaintStatus. That method sends the stored token as a bearer header and passes the first
 * complaint in a successful reply to showComplaint. showComplaint colours the card by status and
 * fills in the id, type, date, location, media preview, description and reply text. Pressing back
 * always leads to NavigationActivity, and the more-details link leads to ComplaintStatusActivity.
 */
package com.dravevik.enetra.features.complaintStatus;

import app.model.Complaint;
import app.model.ComplaintListResponse;
import app.network.ComplaintApi;
import app.network.RetrofitProvider;
import app.pref.AppUtils;
import app.pref.Prefs;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.app.AppController;
import com.dravevik.enetra.fcm.MyFirebaseMessagingService;
import com.dravevik.enetra.features.NavigationActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cvigil.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * You can view the status of a registered complaint.
 */
public class ComplaintStatusDetailActivity extends BaseActivity {

    /**
     * The view fields are filled by ButterKnife.bind in onCreate, so they stay null until that
     * call has run.
     */
    @BindView(R.id.tv_enetra_id)
    TextView mENetraId;
    @BindView(R.id.tv_type)
    TextView mType;
    @BindView(R.id.tv_location)
    TextView mLocation;
    @BindView(R.id.tv_date)
    TextView mDate;
    @BindView(R.id.tv_time)
    TextView mTime;
    @BindView(R.id.tv_status)
    TextView mStatus;
    @BindView(R.id.tv_reply)
    TextView mReply;
    @BindView(R.id.iv_complaint)
    SimpleDraweeView mComplaintImage;
    @BindView(R.id.iv_play_icon)
    ImageView mPlayIcon;
    @BindView(R.id.tv_description)
    TextView mDescription;
    @BindView(R.id.tv_note)
    TextView mNote;
    @BindView(R.id.cardView)
    CardView mMainLayout;
    @BindView(R.id.ll_reply)
    LinearLayout mReplyLayout;
    @BindView(R.id.ll_note)
    LinearLayout mNoteLayout;
    @BindView(R.id.ll_description)
    LinearLayout mDescriptionLayout;
    @BindView(R.id.cardViewDetails)
    CardView mDetailsExpandLayout;
    @BindView(R.id.tv_more_details)
    TextView mMmoreDetails;


    /**
     * This is created in onCreate before fetchComplaintStatus runs, which needs it to be non-null.
     */
    private ComplaintApi complaintApi;
    /**
     * Holds the most recently enqueued status request.
     */
    private Call<ComplaintListResponse> complaintCall;

    /**
     * Fetches the status of the given complaint
     */
    private void fetchComplaintStatus(final String complaintId) {
        // Loading is shown first and hidden on every exit: a response, a network failure, or an
        // exception thrown while building or enqueuing the call.
        try {
            showLoading();
            complaintCall = complaintApi.getComplaintStatus("Bearer " + Prefs.getString(AppController.getAppContext(), "token"), complaintId);
            complaintCall.enqueue(new Callback<ComplaintListResponse>() {
                @Override
                public void onResponse(Call<ComplaintListResponse> call, Response<ComplaintListResponse> response) {
                    hideLoading();
                    // Retrofit gives a null body for non-2xx responses, so such a reply only hides
                    // the loading indicator and leaves the views empty.
                    if (null != response.body()) {
                        // Only the first complaint is displayed; a false success flag or an empty
                        // list leaves the screen unfilled.
                        if (response.body().isSuccess() && (response.body().getComplaints().size() > 0)) {
                            Complaint complaint = response.body().getComplaints().get(0);
                            showComplaint(complaint);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ComplaintListResponse> call, Throwable error) {
                    hideLoading();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_status_detail);
        // Binding must come before setupToolbar and before any fetch, because showComplaint writes
        // to the bound fields.
        ButterKnife.bind(this);
        setupToolbar("", true);
        // The API is built from the application context so that it does not keep a reference to
        // this activity.
        complaintApi = RetrofitProvider.getCvigilSecureRetrofit(this.getApplicationContext()).create(ComplaintApi.class);

        if (getIntent() != null) {
            // The key is shared with the messaging service; if the extra is missing, null is
            // passed on as the id.
            String complaintId = getIntent().getStringExtra(MyFirebaseMessagingService.complaintIdKey);
            // When offline, no request is made and only the error dialog appears, so the detail
            // views stay blank.
            if (AppUtils.isNetworkAvailable(getActivityContext())) {
                fetchComplaintStatus(complaintId);
            } else {
                AppUtils.showNetworkErrorDialog(getActivityContext());
            }
        }
    }


    /**
     * Show complaint details
     */
    private void showComplaint(Complaint complaint) {
        if (complaint != null) {
            // Stores false under "is_notifications_read" each time a complaint is displayed.
            Prefs.putBoolean(AppController.getAppContext(), "is_notifications_read", false);
            // The status is compared ignoring case, so "OPEN" or "open" gives a green card and any
            // other value, such as "Closed", gives red.
            if (complaint.getComplaintStatus().equalsIgnoreCase("Open")){
                mMainLayout.setCardBackgroundColor(getResources().getColor(R.color.status_background_green));
                mStatus.setText(""+complaint.getComplaintStatus());
            }else {
                mMainLayout.setCardBackgroundColor(getResources().getColor(R.color.status_background_red));
                mStatus.setText(""+complaint.getComplaintStatus());
            }

            mENetraId.setText("" + complaint.getComplaintId());
            mType.setText("" + complaint.getComplaintOffenceType());
            // The date and time both come from the upload time; the two leading spaces set the
            // time apart from the date.
            mDate.setText("" + AppUtils.formatShortDate(complaint.getComplaintUploadTime()));
            mTime.setText("  " + AppUtils.formatTime(complaint.getComplaintUploadTime()));
            // A GPS location that is blank after trimming, such as "  ", falls back to "District,
            // State" built from the two name fields.
            if (complaint.getGpsLocation() != null && !TextUtils.isEmpty(complaint.getGpsLocation().trim())) {
                mLocation.setText("" + complaint.getGpsLocation());
            } else {
                mLocation.setText("" + complaint.getComplaintDistrictName() + ", " + complaint.getComplaintStateName());
            }
            final String thumbnail = complaint.getComplaintFileThumbnail();
            // file type 1 is an image, 0 is a video
            if (complaint.getFileType() != null && (complaint.getFileType().intValue()==1 || complaint.getFileType().intValue()==0)) {
                // The extension after the last dot is matched ignoring case, so "x/a.JPG" passes;
                // a name without a dot has no extension and does not.
                if (thumbnail != null && thumbnail.contains(".") && (thumbnail.substring(thumbnail.lastIndexOf(".")).equalsIgnoreCase(".jpg")
                        || thumbnail.substring(thumbnail.lastIndexOf(".")).equalsIgnoreCase(".jpeg")
                        || thumbnail.substring(thumbnail.lastIndexOf(".")).equalsIgnoreCase(".png"))) {
                    // The preview is shown only when the file type is 0 or 1 and the thumbnail has
                    // a jpg, jpeg or png extension.
                    mComplaintImage.setVisibility(View.VISIBLE);
                    mComplaintImage.getHierarchy().setPlaceholderImage(R.drawable.placeholder);
                    // The full address is the "media.url" system property, or its built-in default
                    // prefix, followed by the thumbnail path as stored.
                    mComplaintImage.setImageURI(Uri.parse(System.getProperty("media.url", "https://media.example/") + thumbnail));

                    // Type 0 is a video, so the play icon is laid over its thumbnail.
                    if (complaint.getFileType().intValue()==0){
                        mPlayIcon.setVisibility(View.VISIBLE);
                    }else {
                        mPlayIcon.setVisibility(View.GONE);
                    }

                    // For an image, a tap opens the thumbnail itself; for a video, it opens the
                    // uploaded file under the same prefix.
                    mComplaintImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            if (complaint.getFileType().intValue()==1){
                                bundle.putString(ZoomableFullImageViewActivity.PARAM_IMAGE, System.getProperty("media.url", "https://media.example/") + thumbnail);
                            }else if (complaint.getFileType().intValue()==0){
                                bundle.putString(ZoomableFullImageViewActivity.PARAM_VIDEO, System.getProperty("media.url", "https://media.example/") + complaint.getComplaintUploadFile());
                            }
                            navigateTo(ZoomableFullImageViewActivity.class, bundle);
                        }
                    });
                }
            }else {
                mComplaintImage.setVisibility(View.GONE);
            }


            // A missing or blank description shows "NA", while the description layout is made
            // visible in both cases.
            if (complaint.getComplaintText() != null && !TextUtils.isEmpty("" + complaint.getComplaintText().toString().trim())) {
                mDescriptionLayout.setVisibility(View.VISIBLE);
                mDescription.setText("" + complaint.getComplaintText());
            } else {
                mDescriptionLayout.setVisibility(View.VISIBLE);
                mDescription.setText("NA");
            }


            // A "Replied" status, matched ignoring case, shows the last reply; any other status
            // shows the RoReply field. Either one falls back to "N/A" when null or blank.
            mReplyLayout.setVisibility(View.VISIBLE);
            if (complaint.getComplaintStatus().equalsIgnoreCase("Replied")) {
                if (complaint.getComplaintLastReply() != null && !TextUtils.isEmpty("" + complaint.getComplaintLastReply().toString().trim())) {
                    mReply.setText("" + complaint.getComplaintLastReply());
                } else {
                    mReply.setText("N/A");
                }

            } else {
                if (complaint.getComplaintRoReply() != null && !TextUtils.isEmpty("" + complaint.getComplaintRoReply().toString().trim())) {
                    mReply.setText("" + complaint.getComplaintRoReply());
                } else {
                    mReply.setText("N/A");
                }
            }
            // The string resource is parsed as HTML so that its markup is shown as styled text.
            Spanned text = Html.fromHtml(getResources().getString(R.string.more_details));
            mMmoreDetails.setText(text);
            mMmoreDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens ComplaintStatusActivity with no extras.
                    navigateTo(ComplaintStatusActivity.class, null);
                }
            });
        }
    }


    /**
     * Overridden back navigation
     */
    @Override
    public void onBackPressed() {
        // After the default back handling, NavigationActivity is started and this screen is
        // finished, whatever screen launched it.
        super.onBackPressed();
        startActivityAndFinish(NavigationActivity.class, null);
    }
}
