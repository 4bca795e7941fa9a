/*
 * Binds the statistics activity's chart, progress bar, range spinner and text views from a root
 * view into its fields, then clears them again on unbind. It attaches no listeners; the activity
 * sets the spinner's listener itself.
 */
package com.dravevik.enetra.features.statistics;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;

import in.nic.eci.cvigil.R;

import butterknife.internal.Utils;

public class AnalyticalStatisticsActivity_ViewBinding implements Unbinder {
  private AnalyticalStatisticsActivity target;

  /**
   * Each lookup throws IllegalStateException naming the field if the id is missing from source or
   * the view has another type, so a mismatched layout fails at bind time.
   */
  public AnalyticalStatisticsActivity_ViewBinding(AnalyticalStatisticsActivity target, View source) {
    this.target = target;

    target.sp_range = Utils.findRequiredViewAsType(source, R.id.sp_range, "field 'sp_range'", Spinner.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", LineChart.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.ProgressBar, "field 'progressBar'", ProgressBar.class);
    target.tv_cases_state = Utils.findRequiredViewAsType(source, R.id.tv_cases_state, "field 'tv_cases_state'", TextView.class);
    target.tv_cases_district = Utils.findRequiredViewAsType(source, R.id.tv_cases_district, "field 'tv_cases_district'", TextView.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    target.tv_max_cases = Utils.findRequiredViewAsType(source, R.id.tv_max_cases, "field 'tv_max_cases'", TextView.class);
    target.tv_responded_cases = Utils.findRequiredViewAsType(source, R.id.tv_responded_cases, "field 'tv_responded_cases'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  public void unbind() {
    AnalyticalStatisticsActivity target = this.target;
    // Nulling this.target first makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards every view field of the activity is null; the views themselves are not touched.
    target.sp_range = null;
    target.mChart = null;
    target.progressBar = null;
    target.tv_cases_state = null;
    target.tv_cases_district = null;
    target.tv_percent = null;
    target.tv_max_cases = null;
    target.tv_responded_cases = null;
    target.tv_time = null;
  }
}
