/*
 * Connects CandidateAffidavitActivity's five view fields to views found by id under the given root
 * view, and lets unbind clear them again. Each lookup is required, so a missing view or one of the
 * wrong type fails while binding and is not left as null.
 */
package com.dravevik.enetra.features.electoral_search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import in.nic.eci.cvigil.R;

import butterknife.internal.Utils;

public class CandidateAffidavitActivity_ViewBinding implements Unbinder {
  private CandidateAffidavitActivity target;

  public CandidateAffidavitActivity_ViewBinding(CandidateAffidavitActivity target, View source) {
    this.target = target;

    // The quoted field name in each call is the label used if that lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.layout_no_election = Utils.findRequiredViewAsType(source, R.id.layout_no_election, "field 'layout_no_election'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CandidateAffidavitActivity target = this.target;
    // unbind works only once: the target is dropped first, so a second call throws instead of
    // clearing the activity's fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.mSwipeRefreshLayout = null;
    target.coordinatorLayout = null;
    target.layout_no_election = null;
  }
}
