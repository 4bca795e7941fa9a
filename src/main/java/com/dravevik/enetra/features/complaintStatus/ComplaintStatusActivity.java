/*
 * Shows the user's complaints in a RecyclerView. The list is filled first from the local
 * ComplaintDao cache, then from the server complaint list fetched with Retrofit when the device is
 * online and person details exist. refreshList drives each load: loadFromCache rebuilds
 * displayList, allList and a fresh adapter, updateCounts fills the four counters, and
 * loadComplaints appends the server rows, sorts them newest first and copies the result into
 * allList. The adapter shows displayList, and the show* handlers refill it in place for the Total,
 * Submitted, Failed and In progress counters. A broadcast with the action UpdateList, received
 * between onResume and onPause, triggers the same refresh, and the refresh menu item spins until a
 * server load ends.
 */
package com.dravevik.enetra.features.complaintStatus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.model.Complaint;
import app.model.ComplaintListResponse;
import app.model2.DeviceProfile;
import app.model2.PersonDetails;
import app.network.ComplaintApi;
import app.network.RetrofitProvider;
import app.pref.AppUtils;
import app.pref.Prefs;
import app.storage.ComplaintDao;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.app.AppController;
import com.dravevik.enetra.features.NavigationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Uses the inherited showLoading, hideLoading, showToast, getUserInfo, setupToolbar and
 * getActivityContext. The fields below hold list state shared by the cache load, the network
 * callback and the counter handlers.
 */
public class ComplaintStatusActivity extends BaseActivity {

    @BindView(in.nic.eci.cvigil.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(in.nic.eci.cvigil.R.id.tv_submitted)
    TextView mSubmitCountTV;
    @BindView(in.nic.eci.cvigil.R.id.tv_failed)
    TextView mFailCountTV;
    @BindView(in.nic.eci.cvigil.R.id.tv_in_progress)
    TextView mProgressCountTV;
    @BindView(in.nic.eci.cvigil.R.id.tv_total)
    TextView mTotalCountTV;
    @BindView(in.nic.eci.cvigil.R.id.iv_count_click)
    ImageView iv_count_click;
    @BindView(in.nic.eci.cvigil.R.id.ll_complaint_count)
    LinearLayout mCountView;
    @BindView(in.nic.eci.cvigil.R.id.ll_main)
    LinearLayout mMainView;
    @BindView(in.nic.eci.cvigil.R.id.empty_view)
    TextView tvEmptyView;
    @BindView(in.nic.eci.cvigil.R.id.editTextSearch)
    EditText etSearch;
    @BindView(in.nic.eci.cvigil.R.id.tv_count)
    TextView tvCount;

    private ComplaintStatusRecyclerViewAdapter adapter;
    /**
     * Tracks whether the counter panel is shown. It starts true because the panel begins
     * untranslated, and OnClick flips it on each tap of iv_count_click.
     */
    private boolean countExpanded = true;
    /**
     * Server complaint list from the last successful response, null until then. loadFromCache
     * empties it at the start of every refresh, so Submitted reads 0 until the server answers.
     */
    private ArrayList<Complaint> complaints;
    /**
     * The list handed to the adapter in setupAdapter. The handlers clear and refill this same
     * object instead of reassigning it, while loadFromCache replaces it together with a new
     * adapter.
     */
    private ArrayList<Object> displayList;
    /**
     * Sorted copy of displayList taken after a server response, or the cached rows before one;
     * showTotal restores the list from it.
     */
    private ArrayList<Object> allList;
    private ComplaintDao complaintDao;
    private ComplaintApi apiService;
    /**
     * Pending server request, kept so the next loadComplaints can cancel it.
     */
    private Call<ComplaintListResponse> currentCall;
    private TextWatcher searchWatcher;
    /**
     * Holds a single group, the server list at index 0, rebuilt on each response.
     */
    private List<List<Complaint>> groupedComplaints;

    MenuItem refreshItem;
    /**
     * Set in onPrepareOptionsMenu; startRefreshAnimation looks up the refresh item from it.
     */
    private Menu menu;
    ImageView refreshView;
    /**
     * With 0, every server complaint is shown. With 1 or 2, only complaints whose
     * getComplaintFeedback equals it are kept, and mMainView is hidden. Read from the launching
     * intent in onCreate.
     */
    int feedbackFilter = 0;

    /**
     * Animates the view's vertical offset to the given value, where negative moves it up, and
     * resets alpha to 1. currentHeight is the target translation in pixels, not a height, and
     * clearing the listener drops any listener left on the view's animator.
     */
    private void slideView(View view, int currentHeight) {
        view.animate()
                .translationY(currentHeight)
                .alpha(1.0f)
                .setListener(null);
    }

    /**
     * Rotates to an absolute angle, so 180 and 0 flip the arrow between its two states whatever
     * its current rotation.
     */
    private void rotateView(final View view, final int degree) {
        view.animate()
                .rotation(degree)
                .alpha(1.0f)
                .setListener(null);
    }

    /**
     * Tapping iv_count_click collapses or restores the counter panel; tapping a counter refills
     * displayList with that category.
     */
    @OnClick({in.nic.eci.cvigil.R.id.tv_submitted, in.nic.eci.cvigil.R.id.tv_failed, in.nic.eci.cvigil.R.id.tv_in_progress, in.nic.eci.cvigil.R.id.tv_total, in.nic.eci.cvigil.R.id.iv_count_click})
    public void OnClick(View view) {
        if (view.getId() == in.nic.eci.cvigil.R.id.iv_count_click) {
            if (countExpanded) {
                rotateView(iv_count_click, 180);
                // Moves mMainView up by its height less the arrow's, leaving only the arrow strip
                // visible; a 400 px panel with a 48 px arrow shifts by -352. The list moves up by
                // the counter row height so it follows the panel.
                slideView(mMainView, -mMainView.getHeight() + iv_count_click.getHeight());
                slideView(recyclerView, -mCountView.getHeight());
                countExpanded = false;
            } else {
                rotateView(iv_count_click, 0);
                slideView(mMainView, 0);
                slideView(recyclerView, 0);
                countExpanded = true;
            }
        } else if (view.getId() == in.nic.eci.cvigil.R.id.tv_submitted) {
            showSubmitted();
        } else if (view.getId() == in.nic.eci.cvigil.R.id.tv_failed) {
            showFailed();
        } else if (view.getId() == in.nic.eci.cvigil.R.id.tv_in_progress) {
            showInProgress();
        } else if (view.getId() == in.nic.eci.cvigil.R.id.tv_total) {
            showTotal();
        }
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null checks skip the refresh when the lists, views or adapter are not set up or
            // have been cleared.
            if (displayList != null && recyclerView != null && adapter != null) {
                refreshList();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, opens NavigationActivity through the base class helper.
        startActivityAndFinish(NavigationActivity.class, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(in.nic.eci.cvigil.R.layout.activity_status);
        // Binding must come before any use of the @BindView fields, including mMainView just
        // below.
        ButterKnife.bind(this);
        setupToolbar("", true);

        // Get the intent that started this activity and extract the feedback filter
        Intent intent = getIntent();
        // The filter arrives inside a Bundle stored under Intent.EXTRA_INTENT. With no bundle or
        // no feedback key, feedbackFilter stays 0.
        Bundle extras = intent.getBundleExtra(Intent.EXTRA_INTENT);
        if (extras != null) {
            feedbackFilter = extras.getInt("feedback");
        }

        // If the feedback filter is set to 1 or 2, hide the main view
        if (feedbackFilter == 1 || feedbackFilter == 2) {
            mMainView.setVisibility(View.GONE);
        }

        // Keeps the keyboard closed on entry even though the screen has a search field. The API
        // service created next must exist before refreshList, which may call loadComplaints.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Initialize API service
        apiService = RetrofitProvider.getCvigilSecureRetrofit(getApplicationContext()).create(ComplaintApi.class);

        // Initialize data
        refreshList();
    }

    /**
     * Fetches the list for the mobile number, sending the stored token as a Bearer header, and
     * merges it in Retrofit's callback. Rows are appended to displayList, which still holds the
     * cached rows loadFromCache put there; the whole list is then sorted and copied into allList.
     */
    private void loadComplaints(String mobile) {
        try {
            showLoading();
            // A request still pending from an earlier refresh would add its rows to this list too.
            if (currentCall != null)
                currentCall.cancel();
            currentCall = apiService.getComplaintList(
                    "Bearer " + Prefs.getString(AppController.getAppContext(), "token"), mobile);
            currentCall.enqueue(new Callback<ComplaintListResponse>() {
                @Override
                public void onResponse(Call<ComplaintListResponse> call, Response<ComplaintListResponse> response) {
                    hideLoading();
                    groupedComplaints = new ArrayList<>();

                    // A null body and isSuccess false both take the else branch, where the cached
                    // rows stay on screen unless the database is empty.
                    if (response.body() != null && response.body().isSuccess()) {
                        // allList is rebuilt below from displayList. If the server list is empty
                        // nothing is added back, so the count shows 0 and Total later shows an
                        // empty list.
                        allList.clear();
                        recyclerView.setVisibility(View.VISIBLE);
                        tvEmptyView.setVisibility(View.GONE);
                        groupedComplaints.add(response.body().getComplaints());
                        complaints = (ArrayList<Complaint>) groupedComplaints.get(0);

                        if (complaints.size() > 0) {
                            for (int i = 0; i < complaints.size(); i++) {
                                // Filter 0 adds every row, 1 or 2 adds only rows whose feedback
                                // value matches, and any other value adds none.
                                if (feedbackFilter == 0) {
                                    displayList.add(complaints.get(i));
                                } else if (feedbackFilter == 1 || feedbackFilter == 2) {
                                    if (complaints.get(i).getComplaintFeedback() == feedbackFilter) {
                                        displayList.add(complaints.get(i));
                                    }
                                }
                            }
                        }
                        if (complaints.size() > 0) {
                            // updateCounts now sees the server list size for Submitted.
                            updateCounts();
                            // Sorts newest first: each branch compares o2's parsed upload time to
                            // o1's, so compare(older, newer) is positive and the older row moves
                            // after the newer one. Complaint rows use getComplaintUploadTime and
                            // DeviceProfile rows use getUploadTime; any other pair returns -1.
                            Collections.sort(displayList, new Comparator<Object>() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    if ((o1 instanceof Complaint) && (o2 instanceof Complaint)) {
                                        return AppUtils.parseDashedDate(((Complaint) o2).getComplaintUploadTime()).compareTo(AppUtils.parseDashedDate(((Complaint) o1).getComplaintUploadTime()));
                                    }
                                    if ((o1 instanceof DeviceProfile) && (o2 instanceof Complaint)) {
                                        return AppUtils.parseDashedDate(((Complaint) o2).getComplaintUploadTime()).compareTo(AppUtils.parseDashedDate(((DeviceProfile) o1).getUploadTime()));
                                    } else if ((o1 instanceof Complaint) && (o2 instanceof DeviceProfile)) {
                                        return AppUtils.parseDashedDate(((DeviceProfile) o2).getUploadTime()).compareTo(AppUtils.parseDashedDate(((Complaint) o1).getComplaintUploadTime()));
                                    } else if ((o1 instanceof DeviceProfile) && (o2 instanceof DeviceProfile)) {
                                        return AppUtils.parseDashedDate(((DeviceProfile) o2).getUploadTime()).compareTo(AppUtils.parseDashedDate(((DeviceProfile) o1).getUploadTime()));

                                    } else {
                                        return -1;
                                    }
                                }
                            });
                            allList.addAll(displayList);
                        }
                        adapter.updateItems();
                        // Counts allList, the sorted copy, rather than the raw server list.
                        tvCount.setText(getResources().getString(in.nic.eci.cvigil.R.string.total_count) + " " + allList.size());
                    } else {
                        showToast("You have submitted no complaints yet.");
                        // Switches to the empty view only when the local cache is also empty;
                        // otherwise the cached rows stay.
                        if (complaintDao.getComplaintCount() <= 0) {
                            recyclerView.setVisibility(View.GONE);
                            tvEmptyView.setVisibility(View.VISIBLE);
                            tvCount.setText(getResources().getString(in.nic.eci.cvigil.R.string.total_count) + " 0");
                        }
                    }
                    // Stops the spinner after every response, successful or not.
                    stopRefreshAnimation();
                }

                // On a failed request the cached list stays on screen unchanged. A request
                // cancelled by a newer refresh leaves the progress and spin to that one.
                @Override
                public void onFailure(Call<ComplaintListResponse> call, Throwable t) {
                    if (call.isCanceled())
                        return;
                    hideLoading();
                    stopRefreshAnimation();
                }
            });
        } catch (Exception e) {
            // Errors thrown while creating or enqueuing the call end the loading state here,
            // because neither callback runs for them.
            e.printStackTrace();
            hideLoading();
            stopRefreshAnimation();
        }
    }

    /**
     * Rebuilds the list state from the local database: new displayList and allList, an emptied
     * server list, a new ComplaintDao, and a new adapter over the new displayList.
     */
    private void loadFromCache() {
        displayList = new ArrayList<>();
        allList = new ArrayList<>();
        // Clearing means a Submitted tap shows an empty list until a server response assigns a new
        // complaints list.
        if (complaints != null) {
            complaints.clear();
        }

        complaintDao = new ComplaintDao(getActivityContext());
        if (complaintDao.getComplaintCount() > 0) {
            displayList.addAll(complaintDao.getAllComplaints());
            allList.addAll(complaintDao.getAllComplaints());
        }
        setupAdapter(displayList);
    }


    /**
     * Submitted comes from the server list, while Failed and In progress are status counts in the
     * local database. Total is their sum, parsed back from the three labels; 3, 1 and 2 give 6.
     * complaintDao must already exist, which loadFromCache ensures before each call here.
     */
    private void updateCounts() {
        if (complaints != null) {
            mSubmitCountTV.setText("" + complaints.size());
        } else {
            mSubmitCountTV.setText("0");
        }
        mFailCountTV.setText("" + complaintDao.getCountByStatus("Failed"));
        mProgressCountTV.setText("" + complaintDao.getCountByStatus("In progress"));
        int total = Integer.parseInt(mSubmitCountTV.getText().toString().trim()) +
                Integer.parseInt(mFailCountTV.getText().toString().trim()) +
                Integer.parseInt(mProgressCountTV.getText().toString().trim());
        mTotalCountTV.setText("" + String.valueOf(total));
    }

    /**
     * Visibility is decided from the displayList field, not the parameter; the one caller shown
     * passes displayList itself. A new LinearLayoutManager and adapter are installed on every
     * refresh.
     */
    private void setupAdapter(ArrayList<Object> complaints) {
        if (displayList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
        }
        adapter = new ComplaintStatusRecyclerViewAdapter(getActivityContext(), complaints, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Restores the copy taken after the last server response, or the cached rows copied by
     * loadFromCache if no response has arrived.
     */
    private void showTotal() {
        displayList.clear();
        if (allList != null) {
            displayList.addAll(allList);
        }

        adapter.updateItems();
        if (displayList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
            tvCount.setText(getResources().getString(in.nic.eci.cvigil.R.string.total_count) + " 0");
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            tvCount.setText(getResources().getString(in.nic.eci.cvigil.R.string.total_count) + " " + displayList.size());
        }
    }

    /**
     * Reads straight from the database by status string, ignoring the server data and
     * feedbackFilter.
     */
    private void showInProgress() {
        displayList.clear();
        if (complaintDao.getComplaintCount() > 0) {
            displayList.addAll(complaintDao.getComplaintsByStatus("In progress"));
        }
        adapter.updateItems();
        if (displayList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
            tvCount.setText(getResources().getString(in.nic.eci.cvigil.R.string.progress_count) + " 0");
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            tvCount.setText(getResources().getString(in.nic.eci.cvigil.R.string.progress_count) + " " + displayList.size());
        }
    }

    /**
     * Uses the same status string as updateCounts, so the list length matches the Failed counter.
     */
    private void showFailed() {
        displayList.clear();
        if (complaintDao.getComplaintCount() > 0) {
            displayList.addAll(complaintDao.getComplaintsByStatus("Failed"));
        }

        adapter.updateItems();
        if (displayList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
            tvCount.setText(getResources().getString(in.nic.eci.cvigil.R.string.failed_count) + " 0");
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            tvCount.setText(getResources().getString(in.nic.eci.cvigil.R.string.failed_count) + " " + displayList.size());
        }
    }

    /**
     * Shows the server list sorted newest first with the same comparator as loadComplaints, but
     * without applying feedbackFilter.
     */
    private void showSubmitted() {
        displayList.clear();
        if (complaints != null) {
            displayList.addAll(complaints);
            Collections.sort(displayList, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    if ((o1 instanceof Complaint) && (o2 instanceof Complaint)) {
                        return AppUtils.parseDashedDate(((Complaint) o2).getComplaintUploadTime()).compareTo(AppUtils.parseDashedDate(((Complaint) o1).getComplaintUploadTime()));
                    }
                    if ((o1 instanceof DeviceProfile) && (o2 instanceof Complaint)) {
                        return AppUtils.parseDashedDate(((Complaint) o2).getComplaintUploadTime()).compareTo(AppUtils.parseDashedDate(((DeviceProfile) o1).getUploadTime()));
                    } else if ((o1 instanceof Complaint) && (o2 instanceof DeviceProfile)) {
                        return AppUtils.parseDashedDate(((DeviceProfile) o2).getUploadTime()).compareTo(AppUtils.parseDashedDate(((Complaint) o1).getComplaintUploadTime()));
                    } else if ((o1 instanceof DeviceProfile) && (o2 instanceof DeviceProfile)) {
                        return AppUtils.parseDashedDate(((DeviceProfile) o2).getUploadTime()).compareTo(AppUtils.parseDashedDate(((DeviceProfile) o1).getUploadTime()));

                    } else {
                        return -1;
                    }
                }
            });
        }

        adapter.updateItems();
        if (displayList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
            tvCount.setText(getResources().getString(in.nic.eci.cvigil.R.string.submitted_count) + " 0");
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
            // complaints is non-null here, because a null list leaves displayList empty and takes
            // the other branch, and its size equals displayList's.
            tvCount.setText(getResources().getString(in.nic.eci.cvigil.R.string.submitted_count) + " " + complaints.size());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(in.nic.eci.cvigil.R.menu.complaint_status_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == in.nic.eci.cvigil.R.id.action_refresh) {
            // Refresh runs only when the network is available. loadComplaints stops the spinner
            // started here when its request completes or fails.
            if (AppUtils.isNetworkAvailable(getActivityContext())) {
                startRefreshAnimation();
                refreshList();
            } else {
                AppUtils.showNetworkErrorDialog(getActivityContext());
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Replaces the refresh item's icon with an inflated ImageView that rotates without end; menu
     * must already be stored by onPrepareOptionsMenu.
     */
    public void startRefreshAnimation() {
        refreshItem = menu.findItem(in.nic.eci.cvigil.R.id.action_refresh);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ImageView refreshIcon = (ImageView) inflater.inflate(in.nic.eci.cvigil.R.layout.iv_refresh, null);
        Animation rotation = AnimationUtils.loadAnimation(getActivityContext(), in.nic.eci.cvigil.R.anim.rotate_refresh);
        rotation.setRepeatCount(Animation.INFINITE);
        refreshIcon.startAnimation(rotation);
        refreshItem.setActionView(refreshIcon);
    }

    public void stopRefreshAnimation() {
        // Removing the action view restores the item's normal icon. The null checks make this a
        // no-op when no spin was started, as after the first load from onCreate.
        if (refreshItem != null && refreshItem.getActionView() != null) {
            refreshItem.getActionView().clearAnimation();
            refreshItem.setActionView(null);
        }
    }

    /**
     * Loads the cache first so the screen fills at once; the server request then adds to the same
     * lists. With no network, only the cached data is shown.
     */
    private void refreshList() {
        // Load from cache first for immediate display
        loadFromCache();
        updateCounts();

        // Then load from server if network available
        PersonDetails personDetails = getUserInfo();
        if (personDetails != null) {
            String mobile = personDetails.getMobileNumber();
            if (AppUtils.isNetworkAvailable(getActivityContext())) {
                loadComplaints(mobile);
            } else if (refreshView != null) {
                refreshView.clearAnimation();
            }
            // Typing filters through whatever adapter is current when the text changes. The
            // watcher is only attached when person details are present, replacing the one an
            // earlier refresh attached.
            etSearch.removeTextChangedListener(searchWatcher);
            etSearch.addTextChangedListener(searchWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    adapter.getFilter().filter(s);
                }
            });
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Stored for startRefreshAnimation, which finds the refresh item through it.
        this.menu = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Paired with the registration in onResume. Unregistering a receiver that is not
            // registered throws IllegalArgumentException, which is logged and ignored; any other
            // IllegalArgumentException is rethrown.
            unregisterReceiver(updateReceiver);
        } catch (IllegalArgumentException e) {
            if (e.getMessage().contains("Receiver not registered")) {
                // The receiver was not registered; nothing to undo
                Log.i("TAG", "Tried to unregister the reciver when it's not registered");
            } else {
                // unexpected, re-throw
                throw e;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for broadcasts with the action UpdateList, which reload the list while the
        // screen is in the foreground.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UpdateList");
        getActivityContext().registerReceiver(updateReceiver, intentFilter);
    }
}
