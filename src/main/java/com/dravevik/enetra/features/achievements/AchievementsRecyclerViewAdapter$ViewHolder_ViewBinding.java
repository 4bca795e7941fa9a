/*
 * Connects the fifteen view fields of an AchievementsRecyclerViewAdapter.ViewHolder to the views
 * inside one inflated row and releases them on unbind. The constructor looks up each id under
 * source, so the row layout must hold every id with a matching view type. Otherwise
 * findRequiredViewAsType throws, naming the field in its message. unbind clears the holder
 * reference before nulling the fields, which makes any later unbind fail.
 */
package com.dravevik.enetra.features.achievements;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cvigil.R;

import butterknife.internal.Utils;

public class AchievementsRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AchievementsRecyclerViewAdapter.ViewHolder holder;

  public AchievementsRecyclerViewAdapter$ViewHolder_ViewBinding(
      AchievementsRecyclerViewAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // Each lookup searches only inside source, the row's root view, so views in other rows or in
    // the activity layout are never matched.
    holder.mENetraId = Utils.findRequiredViewAsType(source, R.id.tv_enetra_id, "field 'mENetraId'", TextView.class);
    holder.mType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mType'", TextView.class);
    holder.mLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mLocation'", TextView.class);
    holder.mDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mDescription'", TextView.class);
    holder.mDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
    holder.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    holder.mStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatus'", TextView.class);
    holder.mReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'mReply'", TextView.class);
    // The image field is a SimpleDraweeView, so the row layout must use that class at iv_complaint
    // or the type check throws.
    holder.mComplaintImage = Utils.findRequiredViewAsType(source, R.id.iv_complaint, "field 'mComplaintImage'", SimpleDraweeView.class);
    holder.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'iv_play'", ImageView.class);
    holder.mReplyLayout = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'mReplyLayout'", LinearLayout.class);
    holder.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    holder.llArrow = Utils.findRequiredViewAsType(source, R.id.ll_arrow, "field 'llArrow'", LinearLayout.class);
    holder.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    holder.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AchievementsRecyclerViewAdapter.ViewHolder holder = this.holder;
    // Guards against a second unbind on the same binding.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    // From here on, code reading these holder fields gets null.
    holder.mENetraId = null;
    holder.mType = null;
    holder.mLocation = null;
    holder.mDescription = null;
    holder.mDate = null;
    holder.mTime = null;
    holder.mStatus = null;
    holder.mReply = null;
    holder.mComplaintImage = null;
    holder.iv_play = null;
    holder.mReplyLayout = null;
    holder.llStatus = null;
    holder.llArrow = null;
    holder.ivArrow = null;
    holder.llBottom = null;
  }
}
