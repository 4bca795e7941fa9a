/*
 * Shows citizen case statistics for a chosen range. Each spinner selection calls loadStatistics,
 * which requests a StatsSummary with the stored token and passes any non-null body to
 * bindStatistics. That method draws the district and state count series through populateChart,
 * sums each list into totals, and fills the text views and progress bar with the derived numbers.
 * onCreate has to bind and style the chart before attaching the spinner listener, because the
 * first load fires from the initial selection. Later loads update the chart's two data sets in
 * place.
 */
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

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import app.model2.CountStat;
import app.model2.StatsSummary;

import app.network.ComplaintApi;
import app.network.RetrofitProvider;

import app.pref.AppUtils;
import app.pref.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnalyticalStatisticsActivity extends BaseActivity {
    /**
     * These fields are package-visible because the binding class assigns them in ButterKnife.bind
     * and nulls them on unbind.
     */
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
     * Any exception, such as a null list or a malformed handle time, lands in the outer catch and
     * stops the remaining updates. Views already set keep their new values, and nothing is shown
     * to the user.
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
            // With no district cases the text stays "0.00" with no percent sign. Otherwise it is
            // found-correct over the district sum: counts 4, 7 and 2 give 13, and 3 found correct
            // gives 23.0769…, printed as "23.08%".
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
                return;
            }

            tv_cases_state.setText(String.valueOf(countState));
            tv_cases_district.setText(String.valueOf(countDistrict));
            // When the limits list is empty, tv_max_cases keeps its previous text.
            if (response.getCaseLimits().size() > 0) {
                tv_max_cases.setText(String.valueOf(response.getCaseLimits().get(0).getMaxCases()));
            }
            tv_percent.setText("In Your District\n" + response.getFoundCorrect() + "/(" + strPercentDist + ")");
            tv_responded_cases.setText(String.valueOf(response.getTotalCasesResolvedWithinTime()));

            // The average handle time is read as "a:b" and shown as a*60+b; for example "02:30"
            // becomes 150. A value without a colon fails on res[1], and the outer catch then skips
            // tv_time and the progress bar.
            String[] res = String.valueOf(response.getTotalAvgHandleTime()).split(":");
            int t_average = Integer.parseInt(res[0]) * 60 + Integer.parseInt(res[1]) * 1;

            tv_time.setText(String.valueOf(t_average));
            // When the district sum is zero, the bar keeps its previous max and progress.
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
     * Builds the district series at data-set index 0 and the state series at index 1, matching the
     * legend colours from onCreate. Each non-empty list becomes (0,0) followed by (i+1, count);
     * district counts 4 and 7 give (0,0), (1,4), (2,7).
     */
    private void populateChart(List<CountStat> totalStat, List<CountStat> totalDis) {
        ArrayList<Entry> graphValuesDistrict = new ArrayList<>();
        ArrayList<Entry> graphValuesState = new ArrayList<>();
        // The left-axis top is 100 when there is no state data. Otherwise it is
        // AppUtils.findMaxScore over the state list plus 50, which replaces the 1000 from
        // configureChart.
        int max = 100;

        if (totalStat.size() > 0) {
            max = AppUtils.findMaxScore(totalStat) + 50;
            graphValuesState.add(new Entry(0, 0));
        }
        if (totalDis.size() > 0) {
            graphValuesDistrict.add(new Entry(0, 0));
        }
        mChart.getAxisLeft().setAxisMaximum(max);
        for (int i = 0; i < totalDis.size(); i++) {
            graphValuesDistrict.add(new Entry(i + 1, totalDis.get(i).getCount()));
        }
        for (int i = 0; i < totalStat.size(); i++) {
            graphValuesState.add(new Entry(i + 1, totalStat.get(i).getCount()));
        }
        // An empty list leaves its series with no points. Such a series gets a single point at y =
        // -1, below the axis minimum of 0.
        if (graphValuesDistrict.size() == 0) {
            graphValuesDistrict.add(new Entry(0, -1));
        }
        if (graphValuesState.size() == 0) {
            graphValuesState.add(new Entry(0, -1));
        }
        LineDataSet set1, set2;
        // When the chart already holds data, the values are swapped into the existing sets and
        // their styling is kept. Index 1 is read without a count check, so the chart must only
        // ever receive the two-set data built here.
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {

            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set2 = (LineDataSet) mChart.getData().getDataSetByIndex(1);
            set1.setValues(graphValuesDistrict);
            set2.setValues(graphValuesState);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {

            LineDataSet setDis = new LineDataSet(graphValuesDistrict, "DataSet 1");
            setDis.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
            setDis.setColor(getResources().getColor(R.color.color_light_blue));
            setDis.setCircleColor(getResources().getColor(R.color.color_light_blue));
            setDis.setLineWidth(2f);
            setDis.setCircleRadius(3f);
            setDis.setFillAlpha(65);
            setDis.setDrawCircleHole(false);
            setDis.setDrawValues(false);


            LineDataSet setState = new LineDataSet(graphValuesState, "DataSet 2");
            setState.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
            setState.setColor(getResources().getColor(R.color.color_dark_gray));
            setState.setCircleColor(getResources().getColor(R.color.color_dark_gray));
            setState.setLineWidth(2f);
            setState.setCircleRadius(3f);
            setState.setFillAlpha(65);
            setState.setDrawCircleHole(false);
            setState.setDrawValues(false);

            set1 = setDis;
            set2 = setState;
        }
        // Both branches wrap set1 (district) and set2 (state) in a new LineData; invalidate
        // redraws with the new values and axis maximum.
        LineData data = new LineData(set1, set2);
        mChart.setData(data);
        mChart.notifyDataSetChanged();
        mChart.invalidate();
    }


    /**
     * rangePosition is the range spinner's position as it stands. The stored "token" is sent with a
     * "Bearer " prefix.
     */
    public void loadStatistics(int rangePosition) {
        // The loader shown here is hidden on every outcome below: after binding, on a null body,
        // on an exception while binding, and on failure.
        showLoading();
        String token = Prefs.getString(getActivityContext(), "token");
        RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class)
                .getCitizenStats("Bearer " + token, rangePosition)
                .enqueue(new Callback<StatsSummary>() {
                    @Override
                    public void onResponse(Call<StatsSummary> call, Response<StatsSummary> response) {
                        try {
                            // Retrofit returns a null body for non-success HTTP codes, so such
                            // responses only hide the loader.
                            if (response.body() != null) {
                                bindStatistics(response.body());
                            }
                            hideLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(Call<StatsSummary> call, Throwable t) {
                        hideLoading();
                        // Network or conversion failures appear as a snackbar anchored on the
                        // chart, carrying the throwable's message.
                        showSnackbar(mChart, t.getMessage());
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        // ButterKnife.bind fills the @BindView fields and must come before any use of mChart or
        // sp_range below.
        ButterKnife.bind(this);
        setupToolbar("", true);
        // no description text
        mChart.getDescription().setEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.getAxisRight().setEnabled(false);
        mChart.getXAxis().setDrawGridLines(false);
        configureChart();

        com.github.mikephil.charting.components.Legend legend = mChart.getLegend();
        // The custom legend replaces the "DataSet 1" and "DataSet 2" labels. Its colours are the
        // same resources used for the district and state sets, so each entry matches its line.
        legend.setCustom(new com.github.mikephil.charting.components.LegendEntry[]{
                new com.github.mikephil.charting.components.LegendEntry("Number of Cases in District",
                        com.github.mikephil.charting.components.Legend.LegendForm.SQUARE, 12f,
                        2f, null, getResources().getColor(R.color.color_light_blue)),

                new com.github.mikephil.charting.components.LegendEntry("Number of Cases in State",
                        com.github.mikephil.charting.components.Legend.LegendForm.SQUARE, 12f,
                        2f, null, getResources().getColor(R.color.color_dark_gray))

        });
        legend.setHorizontalAlignment(com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.BOTTOM);
        legend.setOrientation(com.github.mikephil.charting.components.Legend.LegendOrientation.HORIZONTAL);
        legend.setFormToTextSpace(0f);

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
        // rangePosition.
        sp_range.setSelection(4, true);
    }

    /**
     * Sets up the axes once. The left-axis range of 0 to 1000 with ten labels holds only until the
     * first populateChart call sets a new maximum.
     */
    public void configureChart() {
        com.github.mikephil.charting.components.XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(getResources().getColor(R.color.color_light_blue));
        xAxis.setDrawAxisLine(false);
        com.github.mikephil.charting.components.YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(getResources().getColor(R.color.color_light_blue));

        leftAxis.setAxisMaximum(1000);
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(10);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGranularityEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed and asks navigateTo for NavigationActivity, passing null
        // as the second argument.
        navigateTo(NavigationActivity.class, null);
    }
}
