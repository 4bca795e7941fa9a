/*
 * Shows a paged list of candidates for one election and opens a candidate's profile screen when a
 * row is tapped. On create it asks an ElectionRepository for election types. onNext sorts them,
 * takes the first type and asks for that type's elections, then takes the first election id and
 * loads candidate page 1 through Retrofit. Later pages are appended as the list scrolls. The
 * adapter holds the same candidates list, so each change is followed by an adapter notify call,
 * and the list, empty text and no-election layout are switched between as results arrive.
 */
package com.dravevik.enetra.features.electoral_search;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dravevik.enetra.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import in.nic.eci.cvigil.R;
import app.model.CountingListingResponse;
import app.model.ElectionInfo;
import app.model.ElectionListResponse;
import app.network.AffidavitClient;
import app.network.ComplaintApi;
import app.network.ElectionRepository;
import app.pref.AppUtils;
import app.pref.EndlessScrollListener;
import app.pref.ItemClickListener;

/**
 * Implements the raw Observer, so onNext receives plain Objects and branches on their runtime
 * type.
 */
public class CandidateAffidavitActivity extends BaseActivity implements Observer {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.layout_no_election)
    FrameLayout layout_no_election;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    private Unbinder unbinder;
    private ComplaintApi apiService;
    /**
     * Holds the most recent page request so a refresh can cancel it.
     */
    private Call<CountingListingResponse> candidatesCall;
    /**
     * Handed to the adapter by reference and never copied, so rows added here are the rows the
     * adapter shows.
     */
    private List<CountingListingResponse.CountingCandidate> candidates;
    private CandidateAffidavitRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener = null;
    private ElectionRepository dataManager;
    private ArrayList<ElectionInfo> elections;
    private ArrayList<ElectionListResponse.ElectionSummary> electionSummaries;
    /**
     * stateCode and acCode come from the launching bundle, while electionType and electionId are
     * filled in by the election lookups before the first candidate request.
     */
    private String electionType = "", stateCode = "", acCode = "", accessToken = "", partyFilter = "999", searchQuery = "",
            electionId = "";
    private Bundle intentBundle;
    /**
     * With the value 1 the LinearLayoutManager is used, and that is the manager the scroll
     * listener watches.
     */
    private int spanCount = 1;

    private ArrayList<Object> filterItems = new ArrayList<>();
    private boolean isLoading = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_affidavit);
        unbinder = ButterKnife.bind(this);
        setupToolbar("", true);
        candidates = new ArrayList<>();
        // The caller's values sit in a nested bundle under Intent.EXTRA_INTENT, not in the
        // top-level extras.
        intentBundle = getIntent().getBundleExtra(Intent.EXTRA_INTENT);
        if (intentBundle != null) {
            stateCode = intentBundle.getString("State_code");
            acCode = intentBundle.getString("Ac_code");
            // With a bundle present, the adapter gets "0" instead of the default "999", and the
            // no-election layout is hidden from the start.
            partyFilter = "0";
            layout_no_election.setVisibility(View.GONE);
        }
        dataManager = new ElectionRepository(this);
        // Prepare the shared element transition.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                for (View item : sharedElements) {
                    if (item instanceof SimpleDraweeView) {
                        item.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

                /* setup list */
        // Set the adapter
        layoutManager = new LinearLayoutManager(getActivityContext());

        if (spanCount <= 1)
            recyclerView.setLayoutManager(layoutManager);
        else
            recyclerView.setLayoutManager(new GridLayoutManager(getActivityContext(), spanCount));
        adapter = new CandidateAffidavitRecyclerViewAdapter(getActivityContext(), candidates, partyFilter);
        recyclerView.setAdapter(adapter);
        // The tapped position indexes straight into candidates inside openCandidateProfile.
        recyclerView.addOnItemTouchListener(new ItemClickListener(getActivityContext(), (v, position)
                -> openCandidateProfile(v, position)));

        // Starts the election lookup, and candidates load only after both lookups succeed in
        // onNext.
        setupData();

        /*load more pages*/
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                CandidateAffidavitActivity.this.onLoadMore(page);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // Setup SwipeRefreshLayout
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setRefreshing(false);

        mSwipeRefreshLayout.setOnRefreshListener(() -> onRefreshCandidates());


    }

    private void showRecyclerView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (layout_no_election != null) {
            layout_no_election.setVisibility(View.GONE);
        }
    }

    /**
     * Skipped while isRefreshing() is true. Otherwise the page number is passed through unchanged.
     */
    public void onLoadMore(final int page) {
        if (mSwipeRefreshLayout.isRefreshing())
            return;
        loadCandidates(page);

    }

    /**
     * Cancelling the in-flight request first stops a late response from appending an old page onto
     * the list that reloadCandidates is about to clear.
     */
    private void onRefreshCandidates() {
        if (candidatesCall != null)
            candidatesCall.cancel();
        reloadCandidates();
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Clears the rows and notifies the adapter before restarting at page 1, so no adapter position
     * refers to a removed row. Without a network only a toast appears and the list stays empty.
     */
    private void reloadCandidates() {
        candidates.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        scrollListener.reset();
        if (AppUtils.isNetworkAvailable(getActivityContext()))
            loadCandidates(1);
        else
            showShortToast(getString(R.string.no_network));
    }


    /**
     * Loads one page of candidates for the current election.
     *
     * @param page page number to request
     */
    private void loadCandidates(int page) {
        // Needs elections to hold at least one entry, which onNext provides, because electionType
        // is re-read from its first element on every page. A new Retrofit service is built for
        // each call, and page is sent as its decimal string, so 3 becomes "3".
        showLoading();
        apiService = AffidavitClient.createAffidavitRetrofit().create(ComplaintApi.class);
        electionType = "" + elections.get(0).getElectionType();
        candidatesCall = apiService.getCandidateList(accessToken, electionType,
                stateCode, acCode, "0", page + "", searchQuery + "", electionId);
        candidatesCall.enqueue(new Callback<CountingListingResponse>() {
            @Override
            public void onResponse(Call<CountingListingResponse> call, Response<CountingListingResponse> response) {
                // The loader clears before the body is checked, so it also clears when the body is
                // null.
                hideLoading();
                if (response.body() != null) {
                    List<CountingListingResponse.CountingCandidate> data = response.body()
                            .getCountingListings();
                    // New rows are appended after earlier pages. For example, 20 existing rows
                    // plus 10 new ones gives 30, so the adapter is told start 20 and count 10.
                    candidates.addAll(data);
                    // The empty view appears only when the whole list is still empty after
                    // appending, not just when this one page was empty.
                    if (candidates.size() <= 0) {
                        showEmptyView();
                    } else {
                        showRecyclerView();
                    }
                    // refresh list
                    int sizeOfList = data.size();
                    int currentSize = candidates.size() - sizeOfList;
                    adapter.notifyItemRangeInserted(currentSize, sizeOfList);
                    try {
                        // An exception here is caught and printed, so it cannot undo the rows
                        // already added and notified.
                        response.body().getCountingStatus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With a null body, rows already loaded stay visible, and the empty view shows
                    // only if none have loaded.
                    if (candidates == null || candidates.size() > 0)
                        showRecyclerView();
                    else
                        showEmptyView();
                }
            }

            @Override
            public void onFailure(Call<CountingListingResponse> call, Throwable t) {
                // A failed request keeps the existing rows, and the empty view appears only when
                // nothing has loaded yet.
                hideRefreshing();
                if (candidates != null && candidates.size() <= 0)
                    showEmptyView();
                else
                    showRecyclerView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbinding, the bound view fields read null, and the null checks in the show
        // methods cover calls made after this point.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Passes the tapped candidate to the profile screen. bgColor is the colour resource id that
     * the adapter stored through setStatusColor while binding that row.
     */
    private void openCandidateProfile(View v, int position) {
        // The row's image view drives the shared-element transition. When it is null, no
        // transition name is put into the bundle.
        SimpleDraweeView ivProfileImage = v.findViewById(R.id.ivProfileImage);
        Bundle intentBundle = new Bundle();
        intentBundle.putInt("bgColor", candidates.get(position).getStatusColor());
        intentBundle.putSerializable("param model", candidates.get(position));
        intentBundle.putString("election_type", "" + electionType);
        intentBundle.putString("election_id", "" + electionId);

        // For a bookmarked-candidate launch, the election type and id are overwritten with the
        // tapped candidate's own values in place of the ones from the activity's lookups.
        if (this.intentBundle != null && this.intentBundle.containsKey("type")
                && this.intentBundle.getString("type").equalsIgnoreCase("param_bookmarked_candidate")) {
            intentBundle.putString("type", "param_bookmarked_candidate");
            intentBundle.putString("election_type", candidates.get(position).getElectionType() + "");
            intentBundle.putString("election_id", candidates.get(position).getElectionId() + "");
        }
        if (ivProfileImage != null)
            intentBundle.putString("PARAM_IMAGE_TRANSITION_NAME", "thumbnailTransition");
        startActivityWithTransition(CandidateProfileActivity.class, intentBundle, ivProfileImage);
    }


    private void setupData() {
        setupUI(coordinatorLayout);
        // Without a network only an error dialog shows and no lookup starts, so the screen keeps
        // its initial state.
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            showLoading();
            dataManager.fetchElectionTypes();
        } else
            AppUtils.showNetworkErrorDialog(getActivityContext());

    }

    @Override
    public void onSubscribe(Disposable handle) {

    }

    @Override
    public void onNext(Object response) {
        hideLoading();
        try {
            // Handles two kinds of result: an ElectionInfo list, which leads to
            // fetchElectionsByDate, and an ElectionListResponse, which leads to the first
            // candidate page. An empty list throws at get(0), which the catch below absorbs, and
            // nothing further loads.
            if (response instanceof ArrayList) {
                elections = new ArrayList<>();
                if (((ArrayList) response).get(0) instanceof ElectionInfo) {
                    elections.clear();
                    elections.addAll((ArrayList<ElectionInfo>) response);
                    // Sorting uses ElectionInfo's natural order, and whichever election sorts
                    // first supplies electionType.
                    Collections.sort(elections);
                    if (AppUtils.isNetworkAvailable(getActivityContext())) {
                        dataManager = new ElectionRepository(getActivityContext());
                        showLoading();
                        electionType = String.valueOf(elections.get(0).getElectionType());
                        dataManager.fetchElectionsByDate(electionType);
                    } else
                        AppUtils.showNetworkErrorDialog(getActivityContext());
                }
            } else {
                if (response instanceof ElectionListResponse) {
                    electionSummaries = new ArrayList<>();
                    if (((ElectionListResponse) response).getSuccess()) {
                        electionSummaries.addAll(((ElectionListResponse) response).getElectionData());
                        if (electionSummaries.size() > 0) {
                            // Only the first summary's id is used.
                            electionId = "" + electionSummaries.get(0).getElectionId();
                        }
                    } else {
                        electionId = "";
                    }

                    // A failed response clears electionId, while a successful but empty one keeps
                    // its earlier value. Either way a blank id stops here and no candidate request
                    // is made.
                    if (electionId.trim().isEmpty())
                        return;
                    if (AppUtils.isNetworkAvailable(getActivityContext())) {
                        loadCandidates(1);
                    } else
                        AppUtils.showNetworkErrorDialog(getActivityContext());
                }
            }
        } catch (Exception e) {
            // A wrong cast or an empty list ends up here, is printed and swallowed, and the loader
            // was already hidden at the top of onNext.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable error) {
        // Lookup errors only hide the loader and do not switch to the empty view.
        hideLoading();
    }

    @Override
    public void onComplete() {
        hideLoading();
    }


    /**
     * Used by the failure path of loadCandidates. It hides the loader and also stops any
     * pull-to-refresh spinner.
     */
    public void hideRefreshing() {
        hideLoading();
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Shows both the empty text and the no-election layout and hides the list, the exact inverse
     * of showRecyclerView.
     */
    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (layout_no_election != null) {
            layout_no_election.setVisibility(View.VISIBLE);
        }
    }
}
