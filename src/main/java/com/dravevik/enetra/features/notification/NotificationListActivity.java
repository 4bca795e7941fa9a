/*
 * Loads a list of notifications from a server into a RecyclerView and lets the user clear them
 * from a menu action. On create it binds views, builds the API client and attaches an empty
 * backing list to the adapter, then loads only if a network is available. Loading and clearing
 * each choose their request by a stored login flag: a bearer token when logged in, otherwise a
 * stored push-token id. Retrofit callbacks hide the loading indicator and show either the list or
 * the empty-text view.
 */
package com.dravevik.enetra.features.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.app.AppController;

import java.util.ArrayList;

import in.nic.eci.cvigil.R;

import app.model.NotificationResponse;
import app.network.ComplaintApi;
import app.network.RetrofitProvider;
import app.pref.AppUtils;
import app.pref.Prefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import notification.NotificationListAdapter;

public class NotificationListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    TextView noDataTV;

    /**
     * Set in onCreate before any request is built, so the load and clear methods can rely on it
     * being non-null.
     */
    private ComplaintApi complaintApi;
    /**
     * Reassigned by both loading and clearing, so it only holds the most recently started request.
     */
    private Call<NotificationResponse> apiCall;
    /**
     * The same list instance is handed to the adapter, so it must be changed in place and the
     * adapter notified rather than replaced.
     */
    private ArrayList<NotificationResponse.Notification> notifications;
    private NotificationListAdapter notificationListAdapter;

    // ------------------- Lifecycle -------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Must follow setContentView so the bound views exist, and precede setupRecyclerView,
        // which uses recyclerView.
        ButterKnife.bind(this);

        setupToolbar("",true);

        complaintApi = RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class);

        // Runs before requestNotifications so the list and adapter exist by the time a response
        // callback adds items.
        setupRecyclerView();
        requestNotifications();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear_all) {
            showClearConfirmDialog(getActivityContext());
            // Returning true consumes the click so the superclass does not handle it too.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    // ------------------- Network Calls -------------------

    private void loadNotifications() {
        try {
            showLoading();

            // The login flag picks the endpoint: with a stored token "abc" the header sent is
            // "Bearer abc", otherwise only the stored push-token id is sent.
            if(Prefs.getBoolean(getActivityContext(), "is_login"))
                apiCall = complaintApi.getNotifications("Bearer " + Prefs.getString(getActivityContext(),
                        "token"));
            else {
                apiCall = complaintApi.getNotificationByFcmId(Prefs.getString(getActivityContext(),
                        "fcm_token_id"));
            }


            // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
            // main thread, so views can be updated here directly.
            apiCall.enqueue(new Callback<NotificationResponse>() {
                @Override
                public void onResponse(Call<NotificationResponse> call,
                                       Response<NotificationResponse> response) {
                    // Hidden first so the indicator is cleared on every response path.
                    hideLoading();
                    if (response.body() != null) {
                        Prefs.putBoolean(AppController.getAppContext(), "is_notifications_read", false);
                        // Items are appended to the existing list; for example 3 returned
                        // notifications fill 3 rows and hide the empty text, while 0 shows the
                        // empty text instead.
                        if(response.body().getNotifications().size() > 0) {
                            notifications.addAll(response.body().getNotifications());
                            notificationListAdapter.notifyDataSetChanged();
                            noDataTV.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        else {
                            noDataTV.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // Retrofit gives a null body for unsuccessful HTTP responses, so that case
                        // is shown as an empty list.
                        noDataTV.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<NotificationResponse> call, Throwable t) {
                    // On failure neither view is toggled, so both keep their layout state; a toast
                    // says the load failed.
                    hideLoading();
                    showToast("Something went wrong!");
                }
            });

        } catch (Exception e) {
            // An exception while building or enqueueing the request is logged and the indicator
            // hidden so it does not stay on screen.
            e.printStackTrace();
            hideLoading();
        }
    }

    private void clearNotifications() {
        try {
            showLoading();
            if(Prefs.getBoolean(getActivityContext(), "is_login"))
                apiCall = complaintApi.clearNotifications("Bearer " + Prefs.getString(getActivityContext(),
                        "token"));
            else {
                apiCall = complaintApi.clearNotificationByFcmId(Prefs.getString(getActivityContext(),
                        "fcm_token_id"));
            }

            apiCall.enqueue(new Callback<NotificationResponse>() {
                @Override
                public void onResponse(Call<NotificationResponse> call,
                                       Response<NotificationResponse> response) {
                    hideLoading();
                    // Views switch to the empty state only when the body reports success; any
                    // other response leaves the screen unchanged with no message.
                    if (response.body() != null && response.body().getSuccess()) {
                        noDataTV.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<NotificationResponse> call, Throwable t) {
                    // A failed clear only hides the indicator; the list stays as it was.
                    hideLoading();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }

    // ------------------- Helpers -------------------

    private void requestNotifications() {
        // Without a network no request is made and a dialog is shown instead, leaving the list
        // empty.
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            loadNotifications();
        } else {
            AppUtils.showNetworkErrorDialog(getActivityContext());
        }
    }

    private void setupRecyclerView() {
        notifications = new ArrayList<>();
        // The adapter receives the same list reference the load callback later fills.
        notificationListAdapter = new NotificationListAdapter(getActivityContext(), notifications, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(notificationListAdapter);
    }

    private void showClearConfirmDialog(Context context) {
        // Confirming with the positive button runs the clear request; the dialog can also be
        // cancelled by tapping outside or pressing back.
        new AlertDialog.Builder(context)
                .setMessage(R.string.notification_clear_message)
                .setTitle(R.string.logout_header)
                .setCancelable(true)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Network is checked again at confirmation time, since it may have changed
                        // since the screen loaded.
                        if (AppUtils.isNetworkAvailable(getActivityContext()))
                            clearNotifications();
                        else
                            AppUtils.showNetworkErrorDialog(getActivityContext());
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
