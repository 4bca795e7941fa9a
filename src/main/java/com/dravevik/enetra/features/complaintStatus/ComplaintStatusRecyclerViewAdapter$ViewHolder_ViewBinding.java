/*
 * Connects each view field of a status-list ViewHolder to its view in an inflated row, and later
 * clears those fields. The constructor looks up every view by id under the given root and stores
 * it on the holder. unbind drops the holder reference and nulls the same fields, and it may run
 * only once per binding.
 */
package com.dravevik.enetra.features.complaintStatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cvigil.R;

/**
 * Implements Unbinder so the owner can release all of the row's view references with one call.
 */
public class ComplaintStatusRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private ComplaintStatusRecyclerViewAdapter.ViewHolder target;

  /**
   * Each lookup requires the view to exist under source with the expected type; otherwise
   * ButterKnife's Utils throws, and the quoted field description names the field that failed.
   */
  public ComplaintStatusRecyclerViewAdapter$ViewHolder_ViewBinding(ComplaintStatusRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mENetraId = Utils.findRequiredViewAsType(source, R.id.tv_enetra_id, "field 'mENetraId'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mType'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mLocation'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mDescription'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatus'", TextView.class);
    target.mReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'mReply'", TextView.class);
    target.mComplaintImage = Utils.findRequiredViewAsType(source, R.id.iv_complaint, "field 'mComplaintImage'", SimpleDraweeView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'iv_play'", ImageView.class);
    target.mReplyLayout = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'mReplyLayout'", LinearLayout.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.ll_status, "field 'llStatus'", LinearLayout.class);
    // topView is declared as a plain View, so it uses the untyped lookup with no class check.
    target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
    target.llArrow = Utils.findRequiredViewAsType(source, R.id.ll_arrow, "field 'llArrow'", LinearLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.mAchievement = Utils.findRequiredViewAsType(source, R.id.tv_achievement, "field 'mAchievement'", TextView.class);
    target.rlFeedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.ivDislike = Utils.findRequiredViewAsType(source, R.id.iv_dislike, "field 'ivDislike'", ImageView.class);
  }

  @Override
  public void unbind() {
    ComplaintStatusRecyclerViewAdapter.ViewHolder target = this.target;
    // A second call finds target already null and fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding keeps no link to the
    // holder afterwards.
    this.target = null;

    // Nulling each field lets the row views be collected even if the holder object itself stays
    // reachable.
    target.mENetraId = null;
    target.mType = null;
    target.mLocation = null;
    target.mDescription = null;
    target.mDate = null;
    target.mTime = null;
    target.mStatus = null;
    target.mReply = null;
    target.mComplaintImage = null;
    target.iv_play = null;
    target.mReplyLayout = null;
    target.llStatus = null;
    target.topView = null;
    target.llArrow = null;
    target.ivArrow = null;
    target.llBottom = null;
    target.mAchievement = null;
    target.rlFeedback = null;
    target.ivLike = null;
    target.ivDislike = null;
  }
}
