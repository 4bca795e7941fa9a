/*
 * Loads the signed-in user's complaints, sorts them newest first and shows them in a list with a
 * count. onCreate binds the views and builds the complaint API. A request is sent only when user
 * details exist and the network is up. The response callback copies the complaints into
 * achievements and hands that same list to a new adapter. It then sorts the list in place and
 * notifies the adapter, so the sort still reaches the rows. An empty list, an unsuccessful body
 * and a failed call all leave the empty view showing.
 */
package com.dravevik.enetra.features.achievements;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.model.Complaint;
import app.model.ComplaintListResponse;
import app.model2.DeviceProfile;
import app.model2.PersonDetails;
import app.network.ComplaintApi;
import app.network.RetrofitProvider;
import app.pref.AppUtils;
import app.pref.Prefs;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.app.AppController;
import com.dravevik.enetra.features.NavigationActivity;

import in.nic.eci.cvigil.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AchievementsActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.empty_view)
    TextView tvEmptyView;

    @BindView(R.id.tv_achievement_count)
    TextView tvAchievementCount;

    private AchievementsRecyclerViewAdapter adapter;
    /**
     * Typed as Object so Complaint and DeviceProfile entries can share it; the comparator and the
     * adapter tell them apart with instanceof. It is rebuilt on each response, and the adapter
     * holds this same list.
     */
    private ArrayList<Object> achievements;
    private ComplaintApi apiService;
    private Call<ComplaintListResponse> call;
    /**
     * Wraps the response list as its only element; complaints is that element cast to ArrayList.
     */
    private List<List<Complaint>> achievementLists;
    private ArrayList<Complaint> complaints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievements);
        ButterKnife.bind(this);
        setupToolbar("", true);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        apiService = RetrofitProvider.getCvigilSecureRetrofit(getApplicationContext()).create(ComplaintApi.class);

        loadAchievementsForUser();
    }

    /**
     * Makes no request when getUserInfo returns null or no network is reported, so no loading
     * indicator shows and no callback runs.
     */
    private void loadAchievementsForUser() {
        PersonDetails personDetails = getUserInfo();
        if(personDetails != null) {
            String mobileNumber = personDetails.getMobileNumber();
            if (AppUtils.isNetworkAvailable(getActivityContext())) {
                loadAchievements(mobileNumber);
            }
        }

    }

    private void loadAchievements(String mobileNumber) {
        try {
            showLoading();
            // Authorizes with the saved "token" preference, sent as a Bearer header.
            call = apiService.getAllComplaints( "Bearer " + Prefs.getString(AppController.getAppContext(), "token"));
            call.enqueue(new Callback<ComplaintListResponse>() {
                @Override
                public void onResponse(Call<ComplaintListResponse> call, Response<ComplaintListResponse> res) {
                    hideProgressDialog();
                    achievementLists = new ArrayList<>();
                    achievements = new ArrayList<>();
                    // Retrofit gives a null body for non-2xx replies, so this one check covers
                    // both that case and a reply whose isSuccess flag is false.
                    if (res.body() != null && res.body().isSuccess()) {
                        recyclerView.setVisibility(View.VISIBLE);
                        tvEmptyView.setVisibility(View.GONE);
                        achievementLists.add(res.body().getComplaints());
                        complaints = (ArrayList<Complaint>) achievementLists.get(0);
                        achievements.addAll(complaints);
                        // The adapter keeps this list object, so the in-place sort below shows up
                        // once notifyDataSetChanged runs.
                        setupAdapter(achievements);

                        if (complaints.size() > 0) {
                            // Newest entries first
                            Collections.sort(achievements, new Comparator<Object>() {
                                @Override
                                public int compare(Object o1, Object o2) {
                                    // Each branch parses o2's time into d1 and o1's into d2, which
                                    // reverses the order. With o1 uploaded at 10:00 and o2 at
                                    // 09:00, d1.compareTo(d2) is negative and o1 comes first.
                                    if(o1 instanceof DeviceProfile && o2 instanceof DeviceProfile){
                                        Date d1 = AppUtils.parseDashedDate(((DeviceProfile) o2).getUploadTime());
                                        Date d2 = AppUtils.parseDashedDate(((DeviceProfile) o1).getUploadTime());
                                        return d1.compareTo(d2);
                                    }else if(o1 instanceof DeviceProfile && o2 instanceof Complaint){
                                        Date d1 = AppUtils.parseDashedDate(((Complaint) o2).getComplaintUploadTime());
                                        Date d2 = AppUtils.parseDashedDate(((DeviceProfile) o1).getUploadTime());
                                        return d1.compareTo(d2);
                                    }else if(o1 instanceof Complaint && o2 instanceof Complaint){
                                        Date d1 = AppUtils.parseDashedDate(((Complaint) o2).getComplaintUploadTime());
                                        Date d2 = AppUtils.parseDashedDate(((Complaint) o1).getComplaintUploadTime());
                                        return d1.compareTo(d2);
                                    }else if(o1 instanceof Complaint && o2 instanceof DeviceProfile){
                                        Date d1 = AppUtils.parseDashedDate(((DeviceProfile) o2).getUploadTime());
                                        Date d2 = AppUtils.parseDashedDate(((Complaint) o1).getComplaintUploadTime());
                                        return d1.compareTo(d2);
                                    }

                                    return -1;
                                }
                            });
                        }

                        adapter.notifyDataSetChanged();
                        // Builds the label as the first string, then the size, then the second
                        // string; for example, 4 complaints give first + " 4 " + second.
                        tvAchievementCount.setText(getResources().getString(R.string.achievement_count) + " " + achievements.size() + " " + getResources().getString(R.string.achievement_count1));

                    } else {
                        showToast("You have not submitted any complaints yet.");
                        tvAchievementCount.setText(getResources().getString(R.string.achievement_count) + " " + 0 + " " + getResources().getString(R.string.achievement_count1));
                        recyclerView.setVisibility(View.GONE);
                        tvEmptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<ComplaintListResponse> call, Throwable t) {
                    hideProgressDialog();
                    // Leaves the count text as it was and hides the list.
                    showToast("Something went wrong!");
                    recyclerView.setVisibility(View.GONE);
                    tvEmptyView.setVisibility(View.VISIBLE);
                }
            });
        }catch (Exception ex){
            // Catches only errors thrown while showing loading or while building and enqueueing
            // the call; the callbacks run later, outside this try.
            ex.printStackTrace();
            hideProgressDialog();
        }

    }

    /**
     * Picks the list or the empty view by the size of achievements, which is the list passed in
     * here. It then replaces any earlier adapter and layout manager with new ones.
     */
    private void setupAdapter(ArrayList<Object> list) {
        if (achievements.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
        }
        adapter = new AchievementsRecyclerViewAdapter(getActivityContext(), list, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, opens NavigationActivity through the base class with no
        // extras.
        navigateTo(NavigationActivity.class, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
