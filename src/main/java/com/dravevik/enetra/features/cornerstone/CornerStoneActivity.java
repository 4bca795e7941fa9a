/*
 * Shows the signed-in user's cornerstone complaints in a list, newest first. onCreate binds the
 * views, builds the ComplaintApi service and calls loadIfAllowed, which starts loadComplaints only
 * when user info exists and a network is available. The asynchronous response fills items, hands
 * that same list to a new CornerStoneRecyclerViewAdapter through setupRecyclerView, sorts it in
 * place and then notifies the adapter. This works because the adapter keeps a reference to this
 * list rather than a copy. A missing or unsuccessful body shows the empty-view text in place of
 * the list.
 */
package com.dravevik.enetra.features.cornerstone;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.app.AppController;
import com.dravevik.enetra.features.NavigationActivity;

import app.model2.DeviceProfile;

import in.nic.eci.cvigil.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.Complaint;
import app.model.ComplaintListResponse;

import app.network.ComplaintApi;
import app.network.RetrofitProvider;

import app.pref.AppUtils;
import app.pref.Prefs;

public class CornerStoneActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    TextView tvEmptyView;

    @BindView(R.id.tv_achievement_count)
    TextView tvAchievementCount;

    /**
     * The complaints from the latest successful response, cast from the single group stored in
     * groupedComplaints.
     */
    private ArrayList<Complaint> complaints;
    /**
     * List handed to the adapter, typed Object so the comparator in loadComplaints can order
     * Complaint and DeviceProfile entries together; it is replaced on every response, and the
     * adapter built afterwards is bound to the new one.
     */
    private ArrayList<Object> items;

    private CornerStoneRecyclerViewAdapter adapter;

    /**
     * The empty check reads this.items, which is the same list the caller passes in. An empty list
     * shows tvEmptyView instead of the RecyclerView, and each call sets a new adapter and layout
     * manager.
     */
    private void setupRecyclerView(ArrayList<Object> items) {
        if (this.items.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
        }
        adapter = new CornerStoneRecyclerViewAdapter(getActivityContext(), items, recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(adapter);
    }

    private ComplaintApi apiService;

    private Call<ComplaintListResponse> complaintsCall;

    /**
     * Holds the response's complaint list as its one group, and index 0 is read back right after
     * it is added.
     */
    private List<List<Complaint>> groupedComplaints;

    private void loadComplaints() {
        try {
            showLoading();
            // Sends the stored token preference prefixed with "Bearer ". The call runs in the
            // background and a callback runs later, so the loader stays up until onResponse or
            // onFailure hides it.
            complaintsCall = apiService.getCornerstone("Bearer " + Prefs.getString(AppController.getAppContext(), "token"));
            complaintsCall.enqueue(new Callback<ComplaintListResponse>() {
                @Override
                public void onResponse(Call<ComplaintListResponse> call, Response<ComplaintListResponse> responseObject) {
                    hideLoading();
                    // Both lists are rebuilt on each response, so a repeated load never appends to
                    // old results.
                    groupedComplaints = new ArrayList<>();
                    items = new ArrayList<Object>();
                    // Retrofit gives a null body for an error status, and that case, a null
                    // payload or isSuccess() false all end here without an adapter being created.
                    if (responseObject.body() == null || !responseObject.body().isSuccess()) {
                        showToast("You have submitted no complaints yet.");
                        recyclerView.setVisibility(View.GONE);
                        tvEmptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    tvEmptyView.setVisibility(View.GONE);
                    groupedComplaints.add(responseObject.body().getComplaints());
                    complaints = (ArrayList<Complaint>) groupedComplaints.get(0);
                    items.addAll(complaints);

                    // The adapter is built before sorting, and notifyDataSetChanged below makes it
                    // redraw once the shared list has been reordered.
                    setupRecyclerView(items);
                    if (complaints.size() > 0) {
                        // newest first
                        Collections.sort(items, new Comparator<Object>() {
                            @Override
                            public int compare(Object obj, Object otherObj) {
                                // Dates come from AppUtils.parseDashedDate: upload time for a
                                // Complaint, getUploadTime() for a DeviceProfile. d2.compareTo(d1)
                                // puts later dates first.
                                if (obj instanceof DeviceProfile && otherObj instanceof DeviceProfile) {
                                    String key2 = ((DeviceProfile) otherObj).getUploadTime();
                                    Date d2 = AppUtils.parseDashedDate(key2);
                                    String key1 = ((DeviceProfile) obj).getUploadTime();
                                    Date d1 = AppUtils.parseDashedDate(key1);
                                    return d2.compareTo(d1);
                                } else if (obj instanceof DeviceProfile && otherObj instanceof Complaint) {
                                    String key1 = ((Complaint) otherObj).getComplaintUploadTime();
                                    Date d1 = AppUtils.parseDashedDate(key1);
                                    String key2 = ((DeviceProfile) obj).getUploadTime();
                                    Date d2 = AppUtils.parseDashedDate(key2);
                                    return d1.compareTo(d2);
                                } else if (obj instanceof Complaint && otherObj instanceof Complaint) {
                                    String key2 = ((Complaint) otherObj).getComplaintUploadTime();
                                    Date d2 = AppUtils.parseDashedDate(key2);
                                    String key1 = ((Complaint) obj).getComplaintUploadTime();
                                    Date d1 = AppUtils.parseDashedDate(key1);
                                    return d2.compareTo(d1);
                                } else if (obj instanceof Complaint && otherObj instanceof DeviceProfile) {
                                    String key1 = ((DeviceProfile) otherObj).getUploadTime();
                                    Date d2 = AppUtils.parseDashedDate(key1);
                                    String key2 = ((Complaint) obj).getComplaintUploadTime();
                                    Date d1 = AppUtils.parseDashedDate(key2);
                                    return d2.compareTo(d1);
                                } else {
                                    // Pairs of any other types report -1 whichever way round they
                                    // come.
                                    return -1;
                                }
                            }
                        });
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<ComplaintListResponse> call, Throwable cause) {
                    // A network failure only clears the loader, and the views keep the visibility
                    // they already had.
                    hideLoading();
                }
            });
        } catch (Exception exc) {
            // Only exceptions raised while building or enqueueing the call land here, not those
            // inside the callbacks, which run later.
            exc.printStackTrace();
            hideLoading();
        }
    }

    /**
     * Without user info or a network connection nothing is requested, and no loader or toast is
     * shown.
     */
    private void loadIfAllowed() {
        if (getUserInfo() != null) {
            if (AppUtils.isNetworkAvailable(getActivityContext())) {
                loadComplaints();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, hands over to NavigationActivity through
        // startActivityAndFinish.
        super.onBackPressed();
        startActivityAndFinish(NavigationActivity.class, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);
        // Binding comes first because the next lines and loadComplaints read the @BindView fields.
        ButterKnife.bind(CornerStoneActivity.this);
        setupToolbar("", true);
        tvAchievementCount.setVisibility(View.GONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // apiService must exist before loadIfAllowed, since loadComplaints uses it straight away.
        apiService = RetrofitProvider.getCvigilSecureRetrofit(getApplicationContext()).create(ComplaintApi.class);
        loadIfAllowed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
