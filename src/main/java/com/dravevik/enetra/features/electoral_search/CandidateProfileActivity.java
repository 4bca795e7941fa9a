/*
 * Shows one candidate's nomination profile and lets the user open affidavits or share an image of
 * the profile card. onCreate reads the candidate from the intent bundle and sets up the collapsing
 * title, the shared-element image and the photo, then after 800 ms asks ElectionRepository for
 * details, passing the activity as its Observer. onNext fills the views and the two affidavit
 * lists from the response, while onError and onComplete only hide the progress dialog. Each share
 * button captures the detail and disclaimer cards into a watermarked JPEG under external storage
 * and hands its Uri to a share helper. When storage permission is missing, the chosen target is
 * kept in pendingShareType and resumed in onRequestPermissionsResult.
 */
package com.dravevik.enetra.features.electoral_search;

import app.model.CountingListingResponse;
import app.model.NominationResponse;
import app.network.ElectionRepository;
import app.pref.AppUtils;
import app.pref.PermissionUtils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.app.AppController;
import com.dravevik.enetra.features.complaintStatus.ZoomableFullImageViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import in.nic.eci.cvigil.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen for one candidate passed in from the counting list. It loads nomination details
 * as an Observer of ElectionRepository and shares a captured image of the profile card.
 */
public class CandidateProfileActivity extends BaseActivity implements Observer {

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbar_layout;
    @BindView(R.id.ivProfileImage)
    SimpleDraweeView ivProfileImage;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvFatherName)
    TextView tvFatherName;
    @BindView(R.id.cardViewDetail)
    CardView cardViewDetail;
    @BindView(R.id.tvPartyName)
    TextView tvPartyName;
    @BindView(R.id.menuShare)
    FloatingActionMenu menuShare;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvGender)
    TextView tvGender;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.tvConstituencyName)
    TextView tvConstituencyName;

    /**
     * Made visible by bindCandidateData only when the latest successful response carries at least
     * one counter affidavit; otherwise set to GONE.
     */
    @BindView(R.id.cardViewCounterAffidavit)
    CardView cardViewCounterAffidavit;

    /**
     * Captured into the share image at its current laid-out height, under the detail card.
     */
    @BindView(R.id.cardViewDisclaimer)
    CardView cardViewDisclaimer;
    @BindView(R.id.fabWhatsApp)
    FloatingActionButton fabWhatsApp;

    @BindView(R.id.fabTwitter)
    FloatingActionButton fabTwitter;
    @BindView(R.id.fabFacebook)
    FloatingActionButton fabFacebook;
    @BindView(R.id.fabMail)
    FloatingActionButton fabMail;
    @BindView(R.id.fabMore)
    FloatingActionButton fabMore;

    /**
     * Bound as a button despite its name; onClick opens the first affidavit link for it.
     */
    @BindView(R.id.cardViewAffidavit)
    AppCompatButton cardViewAffidavit;
    @BindView(R.id.btnCounterAffidavit)
    AppCompatButton btnCounterAffidavit;
    private Unbinder unbinder;
    private ElectionRepository electionRepository;
    /**
     * Deserialized from the intent bundle in onCreate; stays null when no bundle arrives, and
     * openProfileImage and requestCandidateDetails dereference it without a check.
     */
    private CountingListingResponse.CountingCandidate candidate;
    private boolean contesting = false;
    /**
     * Share target to resume after a storage permission grant. The starting value matches none of
     * the five names tested in onRequestPermissionsResult, so a grant before any share button is
     * pressed shares nothing.
     */
    private String pendingShareType = "voterSlip";
    /**
     * Starting capture size; onCreate replaces both with the screen width and height before any
     * share can run.
     */
    private int shareWidth = 480;
    private int shareHeight = 820;
    private FirebaseAnalytics analytics;
    private MediaPlayer mediaPlayer = null;
    /**
     * Last response whose success flag was true; kept even when its details list is empty.
     */
    private NominationResponse candidateDetails;
    private String electionType = "";
    /**
     * Both come from the bundle and may be null. Because the request prefixes "" to electionId, a
     * missing "election_id" key is sent as the four-letter string "null".
     */
    private String electionId = "";
    /**
     * Reassigned by saveShareImage, first to the app folder and then to its hidden subfolder.
     */
    private File shareDirectory = null;
    /**
     * Null until the first successful response, then rebuilt on each one; onClick checks for null
     * before use.
     */
    private ArrayList<NominationResponse.AffidavitFile> affidavits;
    private ArrayList<NominationResponse.CounterAffidavitFile> counterAffidavits;

    /**
     * The most recently shown download popup; row clicks and the close icon dismiss this instance.
     */
    private PopupWindow popupWindow;

    private void openProfileImage(
            View view) {
        Bundle bundle = new Bundle();
        // Spaces in the image URL are encoded, so "a b.jpg" becomes "a%20b.jpg"; this listener is
        // only attached when the image string is non-empty.
        bundle.putString(ZoomableFullImageViewActivity.PARAM_IMAGE, "" + candidate.getCandImage().replaceAll(" ", "%20"));
        navigateTo(ZoomableFullImageViewActivity.class, bundle);
    }

    private void requestCandidateDetails() {
        // Without a network the error dialog is shown and no loading indicator is started, so
        // nothing needs hiding later.
        if (!AppUtils.isNetworkAvailable(getActivityContext())) {
            AppUtils.showNetworkErrorDialog(getActivityContext());
            return;
        }
        // The loading indicator started here is hidden by onNext, onError or onComplete; all ids
        // are turned into strings by the "" prefix.
        showLoading();
        electionRepository.fetchCandidateDetails("" + candidate.getCandId(), "" + candidate.getNomId(), "" + electionId);
    }

    private void openAffidavitFile(Object list, int position, View view) {
        // The list is cast back to its element type; position is the row index captured when
        // showDownloadPopup built the row. The popup closes after the link opens.
        AppUtils.openUrlInCustomTab(getActivityContext(),
                "" + ((ArrayList<NominationResponse.AffidavitFile>) list).get(position).getAffidavitLink());
        popupWindow.dismiss();
    }

    private void openCounterAffidavitFile(Object list, int position, View view) {
        // Same as openAffidavitFile, but for rows built from counter affidavits.
        AppUtils.openUrlInCustomTab(getActivityContext(),
                "" + ((ArrayList<NominationResponse.CounterAffidavitFile>) list).get(position).getAffidavitLink());
        popupWindow.dismiss();
    }

    private void dismissPopup(View v) {
        popupWindow.dismiss();
    }

    /**
     * Anything that is not a NominationResponse, or whose success flag is false, returns early and
     * leaves the screen and both lists as they were.
     */
    private void bindCandidateData(Object data) {
        if (!(data instanceof NominationResponse)) {
            return;
        }
        if (data == null) return;
        NominationResponse nominationResponse = (NominationResponse) data;
        if (!nominationResponse.getSuccess()) {
            return;
        }

        candidateDetails = nominationResponse;
        List<NominationResponse.Candidate> details = nominationResponse.getDetails();

        // Both lists are rebuilt on every call before the details check. The affidavit buttons
        // therefore reflect this response even when details are empty. A list the response leaves
        // out stays empty.
        affidavits = new ArrayList<>();
        counterAffidavits = new ArrayList<>();
        if (nominationResponse.getAffidavits() != null)
            affidavits.addAll(nominationResponse.getAffidavits());
        if (nominationResponse.getCounterAffidavits() != null)
            counterAffidavits.addAll(nominationResponse.getCounterAffidavits());

        // Only the first details entry is shown. Fields with two languages are joined by a
        // newline, so the name reads as English above Hindi.
        if (details != null && details.size() > 0 && details.get(0) != null) {
            tvName.setText(details.get(0).getCandName() + "\n" + details.get(0).getCandHindiName());
            tvFatherName.setText(details.get(0).getFatherName() + "\n" + details.get(0).getFatherNameHindi());
            tvPartyName.setText(details.get(0).getParty() + "\n" + details.get(0).getPartyHindi());
            tvAge.setText("" + details.get(0).getAge());
            tvGender.setText("" + details.get(0).getGender());
            // Address2 is printed above address1.
            tvAddress.setText(details.get(0).getAddress2() + "\n" + details.get(0).getAddress1());
            tvState.setText("" + details.get(0).getStateName());
            tvConstituencyName.setText("" + details.get(0).getConstituencyName());

            // The share menu appears only once details have been bound, so no share can run before
            // the cards hold data.
            menuShare.setVisibility(View.VISIBLE);
            // One "candidate_views" event is logged per bound response, keyed by nomination id and
            // name.
            if (analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "" + details.get(0).getNomId());
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "" + details.get(0).getCandName());
                analytics.logEvent("candidate_views", bundle);
            }
        }

        // counterAffidavits is never null here because it was rebuilt above; only its size decides
        // visibility.
        if (counterAffidavits != null && counterAffidavits.size() > 0) {
            cardViewCounterAffidavit.setVisibility(View.VISIBLE);
        } else {
            cardViewCounterAffidavit.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when either card is unbound. The detail card is captured at screen size and the
     * disclaimer at its own height, then AppUtils merges both with the watermark drawable.
     */
    private Uri createShareImageUri() {
        Uri uri = null;
        if (cardViewDetail != null && cardViewDisclaimer != null) {
            Bitmap bmDetail = AppUtils.captureView(cardViewDetail, shareWidth, shareHeight);
            Bitmap bmDisclaimer = AppUtils.captureView(cardViewDisclaimer, shareWidth, cardViewDisclaimer.getHeight());
            Bitmap bmWaterMark = BitmapFactory.decodeResource(AppController.getAppContext().getResources(),
                    R.drawable.full_watermark_logo_eci_2);
            Bitmap bitmap = AppUtils.watermarkBitmap(bmDetail, bmDisclaimer, bmWaterMark, shareWidth, shareHeight);

            uri = saveShareImage(getActivityContext(), bitmap);

            // The three source bitmaps are recycled only after saveShareImage has finished
            // compressing the merged bitmap to disk.
            if (bmDetail != null) {
                bmDetail.recycle();
            }
            if (bmDisclaimer != null) {
                bmDisclaimer.recycle();
            }
            if (bmWaterMark != null) {
                bmWaterMark.recycle();
            }
        }
        return uri;
    }

    /**
     * Builds a full-screen, focusable popup that lists files. The row type is chosen from the
     * class of the first element, so the list must be non-empty; onClick checks size > 0 before
     * calling, since get(0) on an empty list would throw.
     */
    private void showDownloadPopup(Object list, String heading) {
        final LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_dialog_download_multiple_files, null);

        popupWindow = new PopupWindow(getActivityContext());
        popupWindow.setContentView(layout);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_white)));
        popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

        LinearLayout llContentMain = layout.findViewById(R.id.llContentMain);
        ImageView ivClose = layout.findViewById(R.id.ivClose);
        TextView tvTitle = layout.findViewById(R.id.tvTitle);

        tvTitle.setText(heading);

        // A list whose first element is neither file type shows the popup with its title and no
        // rows.
        if (list instanceof ArrayList) {
            if (((ArrayList) list).get(0) instanceof NominationResponse.AffidavitFile) {

                ArrayList<NominationResponse.AffidavitFile> lists = (ArrayList<NominationResponse.AffidavitFile>) list;
                for (int i = 0; i < lists.size(); i++) {
                    View view = inflater.inflate(R.layout.download_multiple_files_item, null, false);
                    TextView tvFileName = view.findViewById(R.id.tvFileName);
                    ImageView ivDownload = view.findViewById(R.id.ivDownload);
                    // INVISIBLE rather than GONE keeps the icon's space, so the row layout keeps
                    // its width.
                    ivDownload.setVisibility(View.INVISIBLE);

                    tvFileName.setText("" + lists.get(i).getAffidavitName());
                    // The lambda needs an effectively final copy of the loop index; each row keeps
                    // its own position.
                    int position = i;
                    view.setOnClickListener(v -> openAffidavitFile(list, position, v));

                    llContentMain.addView(view);
                }


            } else if (((ArrayList) list).get(0) instanceof NominationResponse.CounterAffidavitFile) {
                ArrayList<NominationResponse.CounterAffidavitFile> lists = (ArrayList<NominationResponse.CounterAffidavitFile>) list;
                for (int i = 0; i < lists.size(); i++) {
                    View view = inflater.inflate(R.layout.download_multiple_files_item, null, false);
                    TextView tvFileName = view.findViewById(R.id.tvFileName);
                    ImageView ivDownload = view.findViewById(R.id.ivDownload);
                    ivDownload.setVisibility(View.INVISIBLE);

                    tvFileName.setText("" + lists.get(i).getAffidavitName());
                    int position = i;
                    view.setOnClickListener(v -> openCounterAffidavitFile(list, position, v));

                    llContentMain.addView(view);
                }

            }
        }


        // Tapping the close icon dismisses the popup; because it is focusable, it takes focus and
        // input while shown.
        ivClose.setOnClickListener(v -> dismissPopup(v));
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Object data) {
        // The dialog is hidden before binding. Any exception thrown while binding is printed and
        // swallowed, which can leave the screen partly filled.
        hideProgressDialog();
        try {
            bindCandidateData(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates <external storage>/<app_name>/.CandidateProfiles one level at a time, since mkdir
     * makes only the last directory. The dot name hides the subfolder from normal listings.
     */
    public Uri saveShareImage(Context context, Bitmap bitmap) {
        shareDirectory = new File(Environment.getExternalStorageDirectory() + "/"
                + context.getResources().getString(R.string.app_name));
        if (!shareDirectory.exists() || !shareDirectory.isDirectory()) {
            shareDirectory.mkdir();
        }
        shareDirectory = new File(shareDirectory.getAbsolutePath() + "/" + ".CandidateProfiles");
        if (!shareDirectory.exists() || !shareDirectory.isDirectory()) {
            shareDirectory.mkdir();
        }

        File file;
        try {
            // The file name is fixed, so each share overwrites the previous image.
            file = new File(shareDirectory.getPath(), "candidate-slip-share" + ".jpg");
            // try-with-resources closes the stream even when compress or flush throws; JPEG
            // quality is 80 out of 100.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
            }
            Uri photoURI = Uri.fromFile(file);
            return photoURI;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onError(Throwable t) {
        // No message is shown on failure; the screen keeps whatever it showed before.
        hideProgressDialog();
    }

    @Override
    public void onComplete() {
        hideProgressDialog();
    }

    /**
     * The two affidavit buttons are handled first and return early. Each share button closes the
     * menu and either shares at once or saves its target and asks for storage permission. The
     * share image is rebuilt on every share.
     */
    @Override
    @OnClick({R.id.cardViewAffidavit, R.id.btnCounterAffidavit, R.id.fabWhatsApp, R.id.fabFacebook, R.id.fabTwitter, R.id.fabMail, R.id.fabMore})
    public void onClick(View v) {
        if (v.getId() == R.id.cardViewAffidavit) {
            // Only the first affidavit is opened, even when the response lists several.
            if (affidavits != null && affidavits.size() > 0) {
                AppUtils.openUrlInCustomTab(getActivityContext(), "" + affidavits.get(0).getAffidavitLink());
            } else {
                showShortToast(getString(R.string.affidavit_not_found));
            }
            return;
        }

        if (v.getId() == R.id.btnCounterAffidavit) {
            if (counterAffidavits != null && counterAffidavits.size() > 0) {
                // Counter affidavits always go through the popup, even when there is just one.
                showDownloadPopup(counterAffidavits, getString(R.string.counter_affidavit));
            } else {
                showShortToast(getString(R.string.counter_affidavit_not_found));
            }
            return;
        }


        switch (v.getId()) {
            case R.id.fabWhatsApp:
                menuShare.close(true);
                if (!PermissionUtils.hasStoragePermission(getActivityContext())) {
                    pendingShareType = "WHATSAPP";
                    PermissionUtils.requestStoragePermission(this);
                } else {
                    AppUtils.shareToWhatsapp(getActivityContext(), getString(R.string.share_candidate_profile_with_others_msg), createShareImageUri());
                }
                break;
            case R.id.fabFacebook:
                menuShare.close(true);
                if (!PermissionUtils.hasStoragePermission(getActivityContext())) {
                    pendingShareType = "FACEBOOK";
                    PermissionUtils.requestStoragePermission(this);
                } else {
                    AppUtils.shareToFacebook(getActivityContext(), getString(R.string.share_candidate_profile_with_others_msg), createShareImageUri());
                }
                break;
            case R.id.fabTwitter:
                menuShare.close(true);
                if (!PermissionUtils.hasStoragePermission(getActivityContext())) {
                    pendingShareType = "TWITTER";
                    PermissionUtils.requestStoragePermission(this);
                } else {
                    AppUtils.shareToTwitter(getActivityContext(), getString(R.string.share_candidate_profile_with_others_msg), createShareImageUri());
                }
                break;
            case R.id.fabMail:
                menuShare.close(true);
                if (!PermissionUtils.hasStoragePermission(getActivityContext())) {
                    pendingShareType = "MAIL";
                    PermissionUtils.requestStoragePermission(this);
                } else {
                    AppUtils.shareToGmail(getActivityContext(), getString(R.string.share_candidate_profile_with_others_msg), createShareImageUri());
                }
                break;
            case R.id.fabMore:
                menuShare.close(true);
                if (!PermissionUtils.hasStoragePermission(getActivityContext())) {
                    pendingShareType = "MORE";
                    PermissionUtils.requestStoragePermission(this);
                } else {
                    AppUtils.shareViaChooser(getActivityContext(), getString(R.string.share_candidate_profile_with_others_msg), createShareImageUri());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, or the bound fields would stay null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_profile);
        unbinder = ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        analytics = FirebaseAnalytics.getInstance(this);

        // getSupportActionBar is non-null here because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The repository receives the activity, which implements Observer, for delivering results.
        electionRepository = new ElectionRepository(this);
        // The capture size becomes the screen size; on a 1080x2160 screen, the detail card is
        // captured at 1080x2160 pixels.
        shareWidth = AppUtils.getScreenWidth(getActivityContext());
        shareHeight = AppUtils.getScreenHeight(getActivityContext());
        Log.e("Candidate Profile", "width : " + shareWidth + "height : " + shareHeight);

        try {
            // Reset the VM policy to the defaults
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All screen input comes in a Bundle nested under EXTRA_INTENT; without it, there is no
        // title, image or request, and the screen stays empty.
        Bundle bundle = getIntent().getBundleExtra(Intent.EXTRA_INTENT);
        if (bundle != null) {
            candidate = (CountingListingResponse.CountingCandidate) bundle.getSerializable(
                    "param model");
            // Assumes the bundle carries a candidate under "param model"; a null here throws
            // before the rest of the setup runs.
            contesting = candidate.isContesting();

            getSupportActionBar().setTitle("" + candidate.getCandName());
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
            // Shows the name in the collapsing toolbar only when fully collapsed. With a range of
            // 400, offset -400 sums to 0 and shows the name; offset -399 sets a single space once,
            // on leaving the collapsed state. collapsed starts true, so the first expanded call
            // clears the title. The range is read on the first callback only.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean collapsed = true;
                int totalScrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout,
                              int verticalOffset) {
                    if (totalScrollRange == -1) {
                        totalScrollRange = appBarLayout
                                .getTotalScrollRange();
                    }
                    if ((totalScrollRange + verticalOffset) == 0) {
                        toolbar_layout.setTitle(""
                                + candidate.getCandName());
                        collapsed = true;
                    } else {
                        if (collapsed) {
                            toolbar_layout.setTitle(" ");
                        }
                        collapsed = false;
                    }
                }
            });

            // The transition name from the bundle lets the image from the previous screen animate
            // into ivProfileImage.
            Transition transition = TransitionInflater.from(
                    getActivityContext()).inflateTransition(
                    R.transition.shared_element_transation);
            getWindow().setSharedElementEnterTransition(transition);

            String transitionName = bundle.getString("PARAM_IMAGE_TRANSITION_NAME");
            ivProfileImage.setTransitionName(transitionName);

            // The placeholder is set before loading so it shows while the image downloads; the
            // else branch sets the same placeholder when no image URL exists.
            ivProfileImage.getHierarchy().setPlaceholderImage(
                    getResources().getDrawable(
                            R.drawable.profile_placeholder));
            if (candidate != null && !TextUtils.isEmpty(candidate.getCandImage())) {
                ivProfileImage.setVisibility(View.VISIBLE);
                Uri imageUri = Uri.parse("" + candidate.getCandImage().replaceAll(" ", "%20"));
                ivProfileImage.setImageURI(imageUri);

                ivProfileImage.setOnClickListener(v -> openProfileImage(v));
            } else {
                ivProfileImage.getHierarchy().setPlaceholderImage(
                        getResources().getDrawable(
                                R.drawable.profile_placeholder));
            }

            electionType = bundle.getString("election_type");
            electionId = bundle.getString("election_id");

            // The no-argument Handler posts to the main thread's looper, so the request starts 800
            // ms after onCreate on the UI thread.
            new Handler().postDelayed(() -> {
                requestCandidateDetails();
            }, 800);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The bound views are released after super.onDestroy; later callbacks that touch them are
        // caught only inside onNext's try block.
        if (unbinder != null)
            unbinder.unbind();

        // The player is stopped and released only if it is playing at destroy time.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A storage grant resumes the saved target through the same helper and image path as
        // onClick.
        if (requestCode == PermissionUtils.STORAGE_REQUEST_CODE) {

            // An empty grantResults array, as when the request is cancelled, is handled like a
            // denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission Granted
                if (pendingShareType.equalsIgnoreCase("WHATSAPP")) {
                    AppUtils.shareToWhatsapp(getActivityContext(), getString(R.string.share_candidate_profile_with_others_msg), createShareImageUri());
                } else if (pendingShareType.equalsIgnoreCase("FACEBOOK")) {
                    AppUtils.shareToFacebook(getActivityContext(), getString(R.string.share_candidate_profile_with_others_msg), createShareImageUri());
                } else if (pendingShareType.equalsIgnoreCase("TWITTER")) {
                    AppUtils.shareToTwitter(getActivityContext(), getString(R.string.share_candidate_profile_with_others_msg), createShareImageUri());
                } else if (pendingShareType.equalsIgnoreCase("MAIL")) {
                    AppUtils.shareToGmail(getActivityContext(), getString(R.string.share_candidate_profile_with_others_msg), createShareImageUri());
                } else if (pendingShareType.equalsIgnoreCase("MORE")) {
                    AppUtils.shareViaChooser(getActivityContext(), getString(R.string.share_candidate_profile_with_others_msg), createShareImageUri());
                }
            } else {
                showShortToast(getString(R.string.gallery_permission_cancel));
            }
        }

        // A grant for request code 103 places a call to the help-desk number from resources; a
        // denial shows a toast.
        if (requestCode == 103) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Permission Granted
                AppUtils.callNumber(getActivityContext(),
                        getString(R.string.help_desk_phone_number));
            } else {
                showToast(getString(R.string.call_permission_cancel));
            }
        }
    }
}
