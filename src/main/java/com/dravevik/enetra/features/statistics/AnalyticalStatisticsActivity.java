package com.dravevik.enetra.features.statistics;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.features.NavigationActivity;
import com.github.mikephil.charting.charts.LineChart;

import in.nic.eci.cvigil.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import a4.i_2;
import a4.j_2;
import a4.k_2;

import app.model2.CountStat;
import app.model2.StatsSummary;

import app.network.ComplaintApi;
import app.network.RetrofitProvider;

import app.pref.AppUtils;
import app.pref.Prefs;

import jd.b_2;
import jd.d_2;
import jd.u_2;

/**
 * Shows complaint statistics for the day range picked in sp_range: a district and state line
 * chart, case totals, the district percentage, the maximum cases, resolved-in-time cases and the
 * average handle time.
 */
public class AnalyticalStatisticsActivity extends BaseActivity {
    @BindView(R.id.chart)
    LineChart mChart;
    @BindView(R.id.ProgressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_cases_state)
    TextView tv_cases_state;
    @BindView(R.id.tv_cases_district)
    TextView tv_cases_district;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.tv_max_cases)
    TextView tv_max_cases;
    @BindView(R.id.tv_responded_cases)
    TextView tv_responded_cases;
    @BindView(R.id.sp_range)
    Spinner sp_range;
    @BindView(R.id.tv_time)
    TextView tv_time;

    /**
     * Any exception here is only logged, so views already set keep their new values and the rest
     * keep their old ones.
     */
    private void bindStatistics(StatsSummary response) {
        try {
            populateChart(response.getTotalStats(), response.getTotalDist());

            int countState = 0, countDistrict = 0;

            for (int i = 0; i < response.getTotalStats().size(); i++) {
                countState += response.getTotalStats().get(i).getCount();
            }
            for (int i = 0; i < response.getTotalDist().size(); i++) {
                countDistrict += response.getTotalDist().get(i).getCount();
                Log.i("Value", i + "-----" + response.getTotalDist().get(i).getCount());
            }
            // With no district cases the text stays "0.00" without a percent sign. Otherwise, 3
            // found correct out of 12 district cases gives "25.00%".
            String strPercentDist = "0.00";
            try {
                double percentDist = 0.00;

                if (countDistrict != 0) {
                    try {
                        percentDist = ((double) response.getFoundCorrect() / (double) countDistrict) * 100;
                    } catch (Exception e) {
                        // percentage stays at zero
                    }
                    strPercentDist = new DecimalFormat("0.00").format(percentDist) + "%";

                    Log.i("Percent", "" + strPercentDist);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here leaves every text view and the progress bar unchanged, though the
                // chart was already refreshed.
                return;
            }

            tv_cases_state.setText(String.valueOf(countState));
            tv_cases_district.setText(String.valueOf(countDistrict));
            if (response.getCaseLimits().size() > 0) {
                tv_max_cases.setText(String.valueOf(response.getCaseLimits().get(0).getMaxCases()));
            }
            tv_percent.setText("In Your District\n" + response.getFoundCorrect() + "/(" + strPercentDist + ")");
            tv_responded_cases.setText(String.valueOf(response.getTotalCasesResolvedWithinTime()));

            // The average handle time is read as hours and minutes and turned into minutes: "2:15"
            // gives 135, and any further parts such as ":30" are ignored. A value without a colon
            // throws, and the outer catch then skips tv_time and the progress bar.
            String[] res = String.valueOf(response.getTotalAvgHandleTime()).split(":");
            int t_average = Integer.parseInt(res[0]) * 60 + Integer.parseInt(res[1]) * 1;

            tv_time.setText(String.valueOf(t_average));
            if (countDistrict != 0) {
                // the maximum goes first, else the progress is clamped to the old maximum
                progressBar.setMax(countDistrict);
                progressBar.setProgress(response.getTotalCasesResolvedWithinTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each non-empty series starts with a point at (0, 0), and its counts follow at x = 1..n. An
     * empty series gets one point at (0, -1). The left axis gets findMaxScore of the state list
     * plus 50, or 100 when there are no state stats.
     */
    private void populateChart(List<CountStat> totalStat, List<CountStat> totalDis) {
        ArrayList<i_2> graphValuesDistrict = new ArrayList<>();
        ArrayList<i_2> graphValuesState = new ArrayList<>();
        int max = 100;

        if (totalStat.size() > 0) {
            max = AppUtils.findMaxScore(totalStat) + 50;
            graphValuesState.add(new i_2(0, 0));
        }
        if (totalDis.size() > 0) {
            graphValuesDistrict.add(new i_2(0, 0));
        }
        mChart.getAxisLeft().D(max);
        for (int i = 0; i < totalDis.size(); i++) {
            graphValuesDistrict.add(new i_2(i + 1, totalDis.get(i).getCount()));
        }
        for (int i = 0; i < totalStat.size(); i++) {
            graphValuesState.add(new i_2(i + 1, totalStat.get(i).getCount()));
        }
        if (graphValuesDistrict.size() == 0) {
            graphValuesDistrict.add(new i_2(0, -1));
        }
        if (graphValuesState.size() == 0) {
            graphValuesState.add(new i_2(0, -1));
        }
        k_2 set1, set2;
        // Existing sets are taken as district at index 0 and state at index 1, the same order the
        // else branch builds. In both branches they are then wrapped in a new data object with
        // district first.
        if (mChart.getData() != null && mChart.getData().f() > 0) {

            set1 = (k_2) ((j_2) mChart.getData()).e(0);
            set2 = (k_2) ((j_2) mChart.getData()).e(1);
            set1.u0(graphValuesDistrict);
            set2.u0(graphValuesState);
            ((j_2) mChart.getData()).r();
            mChart.s();
        } else {

            k_2 setDis = new k_2(graphValuesDistrict, "DataSet 1");
            setDis.n0(z3.i_2.a_2.LEFT);
            setDis.o0(getResources().getColor(R.color.color_light_blue));
            setDis.z0(getResources().getColor(R.color.color_light_blue));
            setDis.x0(2f);
            setDis.A0(3f);
            setDis.w0(65);
            setDis.B0(false);
            setDis.p0(false);


            k_2 setState = new k_2(graphValuesState, "DataSet 2");
            setState.n0(z3.i_2.a_2.LEFT);
            setState.o0(getResources().getColor(R.color.color_dark_gray));
            setState.z0(getResources().getColor(R.color.color_dark_gray));
            setState.x0(2f);
            setState.A0(3f);
            setState.w0(65);
            setState.B0(false);
            setState.p0(false);

            set1 = setDis;
            set2 = setState;
        }
        j_2 data = new j_2(set1, set2);
        mChart.setData(data);
        mChart.s();
        mChart.invalidate();
    }


    /**
     * The days argument is the spinner position as it stands. The stored "token" is sent with a
     * "Bearer " prefix.
     */
    public void loadStatistics(int days) {
        showProgress();
        String token = Prefs.getString(getActivityContext(), "token");
        RetrofitProvider.getCvigilRetrofit().b(ComplaintApi.class)
                .getCitizenStats("Bearer " + token, days)
                .A(new d_2<StatsSummary>() {
                    @Override
                    public void a(b_2<StatsSummary> call, u_2<StatsSummary> response) {
                        try {
                            // When this is null nothing is bound, but the progress indicator is
                            // still hidden.
                            if (response.a() != null) {
                                StatsSummary statsSummary = response.a();
                                bindStatistics(statsSummary);
                            }
                            hideProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideProgress();
                        }
                    }

                    @Override
                    public void c(b_2<StatsSummary> call, Throwable t) {
                        // On failure, the throwable's message is shown in a snackbar anchored on
                        // the chart.
                        hideProgress();
                        showSnackbar(mChart, t.getMessage());
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        ButterKnife.bind(this);
        setupToolbar("", true);
        // no description text
        mChart.getDescription().g(false);
        mChart.setDrawGridBackground(false);
        mChart.getAxisRight().g(false);
        mChart.getXAxis().G(false);
        configureChart();

        z3.e_2 legend = mChart.getLegend();
        legend.G(new z3.f_2[]{
                new z3.f_2("Number of Cases in District",
                        z3.e_2.c_2.SQUARE, 12f,
                        2f, null, getResources().getColor(R.color.color_light_blue)),

                new z3.f_2("Number of Cases in State",
                        z3.e_2.c_2.SQUARE, 12f,
                        2f, null, getResources().getColor(R.color.color_dark_gray))

        });
        legend.J(z3.e_2.d_2.CENTER);
        legend.L(z3.e_2.g_2.BOTTOM);
        legend.K(z3.e_2.e_3.HORIZONTAL);
        legend.I(0f);

        sp_range.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadStatistics(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The listener is attached first, so this selection triggers the first load with 4 as
        // days.
        sp_range.setSelection(4, true);
    }

    public void configureChart() {
        z3.h_2 xAxis = mChart.getXAxis();
        xAxis.O(z3.h_2.a_2.BOTTOM);
        xAxis.i(11f);
        xAxis.h(getResources().getColor(R.color.color_light_blue));
        xAxis.F(false);
        z3.i_2 leftAxis = mChart.getAxisLeft();
        leftAxis.h(getResources().getColor(R.color.color_light_blue));

        // populateChart later passes its own computed maximum to the same call.
        leftAxis.D(1000);
        leftAxis.E(0);
        leftAxis.I(10);
        leftAxis.F(false);
        leftAxis.H(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The navigation screen is opened after the default back handling has run.
        openActivity(NavigationActivity.class, null);
    }
}
