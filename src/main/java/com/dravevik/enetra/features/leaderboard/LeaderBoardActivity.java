/*
 * Shows a ranked list of user statistics from the server, with a spinner to choose the range.
 * onCreate binds the views, builds the API client, requests range "0", and then requests again
 * each time the spinner selection changes, sending the selected position as the range string. Each
 * response with a non-empty list replaces the entries and gets a fresh adapter. An empty list, a
 * failed call or an exception hides the list and shows the empty-state view instead. The api field
 * must be set in onCreate before any load, because every request goes through it.
 */
package com.dravevik.enetra.features.leaderboard;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.features.NavigationActivity;

import in.nic.eci.cvigil.R;

import java.util.ArrayList;

import app.model2.StatsResponse;
import app.network.ComplaintApi;
import app.network.RetrofitProvider;
import app.pref.AppUtils;
import app.pref.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardActivity extends BaseActivity {
    private ComplaintApi api;

    private ArrayList<StatsResponse.UserStat> entries;
    private LeaderBoardRecyclerViewAdapter adapter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    TextView tvEmptyView;
    @BindView(R.id.sp_range)
    Spinner spRange;

    /**
     * Connectivity is checked first; when offline no request is made and only the network error
     * dialog shows. "0" is the same string the spinner listener sends for position 0.
     */
    private void loadDefaultLeaderboard() {
        // now load star performers
        if (AppUtils.isNetworkAvailable(getActivityContext()))
            loadLeaderboard("0");
        else
            AppUtils.showNetworkErrorDialog(getActivityContext());
    }

    /**
     * when is sent unchanged as the range argument; the spinner passes its zero-based position, so
     * position 2 sends "2". The token is read from preferences on every call and prefixed with
     * "Bearer ".
     */
    private void loadLeaderboard(String when) {
        try {
            // api request is initiated with progressbar
            showLoading();
            Call<StatsResponse> request = api.getStarPerformers("Bearer " +
                    Prefs.getString(getActivityContext(), "token"), when);
            // queue the api request
            request.enqueue(new Callback<StatsResponse>() {
                // called for json request response
                @Override
                public void onResponse(Call<StatsResponse> call, Response<StatsResponse> apiResponse) {
                    // hide loader
                    hideLoading();
                    // A null body, as with an unsuccessful HTTP status, leaves the current list
                    // and visibility as they were; only the loader is hidden.
                    if (apiResponse.body() != null) {
                        // The list is rebuilt rather than appended to, so switching range shows
                        // only the rows of the new response.
                        entries = new ArrayList<>();
                        entries.addAll(apiResponse.body().getMessages());
                        if (entries.size() > 0) {
                            showLeaderboard();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            tvEmptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // A network or conversion failure gets the same empty state as an empty list.
                @Override
                public void onFailure(Call<StatsResponse> call, Throwable t) {
                    // hide loader
                    hideLoading();
                    recyclerView.setVisibility(View.GONE);
                    tvEmptyView.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // Covers errors thrown while building or queueing the request, such as api not yet
            // set; the screen falls back to the empty state.
            e.printStackTrace();
            hideLoading();
            recyclerView.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each load creates a new adapter and layout manager instead of updating the old adapter, then
     * swaps the empty view for the list.
     */
    private void showLeaderboard() {
        adapter = new LeaderBoardRecyclerViewAdapter(getActivityContext(), entries);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        tvEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivityAndFinish(NavigationActivity.class, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        ButterKnife.bind(this);
        setupToolbar("", true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // This must run before loadDefaultLeaderboard, since loadLeaderboard dereferences api.
        api = RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class);

        loadDefaultLeaderboard();
        // Unlike the default load, this path does not check connectivity first, so when offline it
        // ends in onFailure and shows the empty view.
        spRange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadLeaderboard(String.valueOf(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
