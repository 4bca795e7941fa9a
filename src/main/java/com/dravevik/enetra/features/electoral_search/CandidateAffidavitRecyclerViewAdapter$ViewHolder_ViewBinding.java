/*
 * Fills a candidate row holder's four text views and its drawee image view from the row's root
 * view by id, and clears them on unbind. Each lookup is required, so a missing view or one of the
 * wrong type fails during binding.
 */
package com.dravevik.enetra.features.electoral_search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cvigil.R;

import butterknife.internal.Utils;

public class CandidateAffidavitRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CandidateAffidavitRecyclerViewAdapter.ViewHolder target;

  public CandidateAffidavitRecyclerViewAdapter$ViewHolder_ViewBinding(CandidateAffidavitRecyclerViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPartyName = Utils.findRequiredViewAsType(source, R.id.tvPartyName, "field 'tvPartyName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvSubmittedDate = Utils.findRequiredViewAsType(source, R.id.tvSubmittedDate, "field 'tvSubmittedDate'", TextView.class);
    // The image view bound here is the one the activity looks up by the same id when it starts the
    // profile transition.
    target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.ivProfileImage, "field 'ivProfileImage'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    CandidateAffidavitRecyclerViewAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the target is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvPartyName = null;
    target.tvStatus = null;
    target.tvSubmittedDate = null;
    target.ivProfileImage = null;
  }
}
