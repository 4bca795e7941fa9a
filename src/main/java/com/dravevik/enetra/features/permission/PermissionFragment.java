/*
 * Looks up one permission by the number the user types and shows its details, or a no-data message
 * when none can be shown. onCreateView inflates the layout, has ButterKnife fill the view fields,
 * and wires the search icon. A click trims and checks the input, hides the keyboard and calls
 * loadPermission. That method shows a loading indicator and queues an asynchronous Retrofit call.
 * Its callback hides the indicator, then either fills and colours the detail panels or switches to
 * the no-data state, with formatDate turning the server's timestamps into display form before any
 * text is set.
 */
package com.dravevik.enetra.features.permission;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevik.enetra.dataRepository.model.PermissionDetailResponse;
import com.dravevik.enetra.dataRepository.model.PermissionResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import in.nic.eci.cvigil.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.network.ComplaintApi;
import app.network.RetrofitProvider;

import base.BaseFragment;

/**
 * Every annotated field below is null until ButterKnife.bind runs in onCreateView, and the
 * binding's unbind sets it back to null, so view code must only run while the view exists.
 */
public class PermissionFragment extends BaseFragment {


    @BindView(R.id.tv_permission)
    TextView tv_permission;
    @BindView(R.id.tv_permission_name)
    TextView tv_permission_name;
    @BindView(R.id.tv_permission_from)
    TextView tv_permission_from;
    @BindView(R.id.tv_permission_to)
    TextView tv_permission_to;
    @BindView(R.id.tv_permission_loc)
    TextView tv_permission_loc;
    @BindView(R.id.tv_permission_applied)
    TextView tv_permission_applied;
    @BindView(R.id.tv_permission_ac)
    TextView tv_permission_ac;
    @BindView(R.id.tv_permission_district)
    TextView tv_permission_district;
    @BindView(R.id.tv_permission_state)
    TextView tv_permission_state;
    @BindView(R.id.tv_candidate_name)
    TextView tv_candidate_name;
    @BindView(R.id.tv_party_name)
    TextView tv_party_name;
    @BindView(R.id.tv_permission_given)
    TextView tv_permission_given;
    @BindView(R.id.tv_permission_given_date)
    TextView tv_permission_given_date;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    @BindView(R.id.et_permission)
    EditText et_permission;
    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.ll_permission)
    LinearLayout ll_permission;
    @BindView(R.id.iv_permission)
    ImageView iv_permission;
    @BindView(R.id.ll_detail)
    LinearLayout ll_detail;

    /**
     * Eight plain views that are recoloured together, all green or all red, to match the
     * permission's status.
     */
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.view6)
    View view6;
    @BindView(R.id.view7)
    View view7;
    @BindView(R.id.view8)
    View view8;

    /**
     * The card gets its own background colour resource, separate from the one used for the eight
     * strips.
     */
    @BindView(R.id.cv_status)
    CardView cv_status;


    /**
     * Puts columnCount in the argument bundle under "column-count"; Android keeps these arguments
     * when it recreates the fragment.
     */
    public static PermissionFragment newInstance(int columnCount) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The layout is inflated with attachToRoot false because the fragment manager adds the
     * returned view to the container itself; binding right after inflation makes every field
     * usable before the click listener can run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_permission, container, false);
        ButterKnife.bind(this, view);

        setupToolbar("", true);

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so "  " shows the error
                // snackbar and sends no request, while "  A12 " is searched as "A12".
                String permissionId = et_permission.getText().toString().trim();
                if(TextUtils.isEmpty(permissionId))
                {
                    showSnackbar(et_permission,
                            getResources().getString(R.string.error_permission));
                }
                else {
                    // The soft keyboard is closed first, using the text field's window token, so
                    // the result panels are not hidden behind it.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_permission.getWindowToken(), 0);

                    loadPermission(permissionId);
                }
            }
        });
        return view;
    }

    /**
     * Runs one search for the given number. The call is queued, so this returns at once and the
     * result arrives later in onResponse or onFailure. Every path, including an exception while
     * building the call, calls hideLoading to balance the showLoading below.
     */
    private void loadPermission(String permissionNumber)
    {
        // This try covers only building and queueing the call; exceptions thrown later inside the
        // callbacks are not caught here.
        try {
            showLoading();
            // A ComplaintApi proxy is created from the provider's Retrofit instance on each
            // search.
            RetrofitProvider.getEncoreRetrofit().create(ComplaintApi.class).searchPermission(permissionNumber).enqueue(new Callback<PermissionResponse>() {
                @Override
                public void onResponse(Call<PermissionResponse> call, Response<PermissionResponse> response) {

                    // Hiding the loader first means it is cleared whichever branch follows.
                    hideLoading();
                    // A null body (an error status or an empty answer) ends in the no-data state
                    // below, so no earlier result stays on screen as if it were this one.
                    if (response.body() != null) {
                        // Any exception in this block leads to the no-data state, even though the
                        // panels were already made visible below. This covers a null detail and a
                        // null status.
                        try {
                            // A body whose success flag is false gets the same no-data state as a
                            // failed call.
                            if (response.body().getSuccess()) {

                                PermissionDetailResponse permissionDetailResponse = response.body().getDetail();

                                // Showing both panels and hiding the no-data text puts these three
                                // views in the opposite state to every failure branch.
                                ll_permission.setVisibility(View.VISIBLE);
                                ll_detail.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);

                                // Green status styling for approved permissions, red otherwise
                                if(permissionDetailResponse.getCurrentStatus().equalsIgnoreCase("Approved"))
                                {
                                    // The check ignores case, so "APPROVED" and "approved" both
                                    // take this green branch with the first icon.
                                    iv_permission.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon1));
                                    view1.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusGreen));
                                    view2.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusGreen));
                                    view3.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusGreen));
                                    view4.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusGreen));
                                    view5.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusGreen));
                                    view6.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusGreen));
                                    view7.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusGreen));
                                    view8.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusGreen));

                                    // Card background uses a separate colour resource from the
                                    // strips above.
                                    cv_status.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusbackgroundGreen));
                                }
                                else
                                {
                                    // Any other status value, such as "Rejected", takes this red
                                    // branch with the second icon.
                                    iv_permission.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.icon2));
                                    view1.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusRed));
                                    view2.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusRed));
                                    view3.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusRed));
                                    view4.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusRed));
                                    view5.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusRed));
                                    view6.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusRed));
                                    view7.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusRed));
                                    view8.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusRed));

                                    cv_status.setBackgroundColor(getActivity().getResources().getColor(R.color.colorStatusbackgroundRed));
                                }

                                // Server dates are reformatted for display
                                DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                                // The display form puts the day first and keeps only hours and
                                // minutes, so the seconds from the server are dropped.
                                DateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");

                                    // All four dates are formatted before any text is set. A missing
                                    // date (e.g. no action date yet) shows blank, and one that does
                                    // not match "yyyy-MM-dd HH:mm:ss" shows as the server sent it.
                                    String permissionFrom = formatDate(serverFormat, displayFormat, permissionDetailResponse.getPermissionFrom());
                                    String permissionTill = formatDate(serverFormat, displayFormat, permissionDetailResponse.getPermissionTill());
                                    String permissionGiven = formatDate(serverFormat, displayFormat, permissionDetailResponse.getPermissionActionDate());
                                    String permissionApplied = formatDate(serverFormat, displayFormat, permissionDetailResponse.getPermissionAppliedDate());

                                    tv_candidate_name.setText(permissionDetailResponse.getCandidateName());
                                    tv_permission_from.setText(permissionFrom);
                                    tv_permission_to.setText(permissionTill);
                                    tv_permission_loc.setText(permissionDetailResponse.getLocationName());
                                    tv_permission_applied.setText(permissionApplied);
                                    tv_permission_ac.setText(permissionDetailResponse.getAcName());
                                    tv_permission_district.setText(permissionDetailResponse.getDistrictName());
                                    tv_permission_state.setText(permissionDetailResponse.getStateName());
                                    tv_candidate_name.setText(permissionDetailResponse.getCandidateName());
                                    tv_party_name.setText(permissionDetailResponse.getPartyName());
                                    // Shown as the officer name followed by the designation in
                                    // parentheses, with a space before the closing parenthesis.
                                    tv_permission_given.setText(permissionDetailResponse.getOfficerName()+" ("+ permissionDetailResponse.getOfficerDegi()+" )");
                                    tv_permission_given_date.setText(permissionGiven);
                                    // The status text is shown as the server sent it, whatever its
                                    // case, while the colour above was chosen ignoring case.
                                    tv_status.setText(permissionDetailResponse.getCurrentStatus());
                                    tv_permission_name.setText(permissionDetailResponse.getPermissionName());

                            } else {
                                ll_permission.setVisibility(View.GONE);
                                ll_detail.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        }
                            catch (Exception ex)
                        {
                            // The stack trace is only printed; the screen shows the same no-data
                            // state as for any other failure.
                            ex.printStackTrace();
                            ll_permission.setVisibility(View.GONE);
                            ll_detail.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                        }

                    } else {
                        ll_permission.setVisibility(View.GONE);
                        ll_detail.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onFailure(Call<PermissionResponse> call, Throwable t) {

                    // Network errors such as no connection or a timeout end here and show the same
                    // no-data text as an unsuccessful search, so the user cannot tell them apart.
                    hideLoading();
                    ll_permission.setVisibility(View.GONE);
                    ll_detail.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                }
            });

        }
        catch (Exception ex)
        {
            // Reached when building or queueing the call throws before any callback exists, so the
            // loader started above must be hidden here.
            ex.printStackTrace();
            hideLoading();
            ll_permission.setVisibility(View.GONE);
            ll_detail.setVisibility(View.GONE);
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }

    /** A server date for display: blank when missing, as sent when it has another form. */
    private static String formatDate(DateFormat serverFormat, DateFormat displayFormat, String date) {
        // DateFormat.parse reads from the start of the string and may ignore trailing text, and
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing; an empty string cannot be parsed and comes back unchanged.
        try {
            // Parsing with the Locale.US server format keeps the reading of digits and fields
            // independent of the device locale.
            return date == null ? "" : displayFormat.format(serverFormat.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
