/*
 * Connects ComplaintStatusDetailActivity's view fields to the views of an inflated layout. The
 * constructor looks up each id in the source view and assigns the result, cast to the field's
 * type, to the matching field of the target. unbind then sets the same fields back to null and
 * drops the target. It can run only once per binding.
 */
package com.dravevik.enetra.features.complaintStatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cvigil.R;

import butterknife.internal.Utils;

public class ComplaintStatusDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings have been cleared.
     */
    private ComplaintStatusDetailActivity target;

    /**
     * findRequiredViewAsType throws when an id is absent from source or the view has the wrong
     * type. The quoted field name is used only in that error message.
     */
    public ComplaintStatusDetailActivity_ViewBinding(ComplaintStatusDetailActivity target, View source) {
        this.target = target;

        // Each id here must match the @BindView id on the corresponding field; a layout change
        // that removes one makes binding fail at this point.
        target.mENetraId = Utils.findRequiredViewAsType(source, R.id.tv_enetra_id, "field 'mENetraId'", TextView.class);
        target.mType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mType'", TextView.class);
        target.mLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mLocation'", TextView.class);
        target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTime'", TextView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatus'", TextView.class);
        target.mReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'mReply'", TextView.class);
        target.mComplaintImage = Utils.findRequiredViewAsType(source, R.id.iv_complaint, "field 'mComplaintImage'", SimpleDraweeView.class);
        target.mPlayIcon = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'mPlayIcon'", ImageView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mDescription'", TextView.class);
        target.mNote = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'mNote'", TextView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'mMainLayout'", CardView.class);
        target.mReplyLayout = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'mReplyLayout'", LinearLayout.class);
        target.mNoteLayout = Utils.findRequiredViewAsType(source, R.id.ll_note, "field 'mNoteLayout'", LinearLayout.class);
        target.mDescriptionLayout = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'mDescriptionLayout'", LinearLayout.class);
        target.mDetailsExpandLayout = Utils.findRequiredViewAsType(source, R.id.cardViewDetails, "field 'mDetailsExpandLayout'", CardView.class);
        target.mMmoreDetails = Utils.findRequiredViewAsType(source, R.id.tv_more_details, "field 'mMmoreDetails'", TextView.class);
    }

    @Override
    public void unbind() {
        ComplaintStatusDetailActivity target = this.target;
        // A second call to unbind reaches this check with a null target and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so any later call fails at the check
        // above.
        this.target = null;

        // Nulling every bound field releases the activity's references to the views.
        target.mENetraId = null;
        target.mType = null;
        target.mLocation = null;
        target.mDate = null;
        target.mTime = null;
        target.mStatus = null;
        target.mReply = null;
        target.mComplaintImage = null;
        target.mPlayIcon = null;
        target.mDescription = null;
        target.mNote = null;
        target.mMainLayout = null;
        target.mReplyLayout = null;
        target.mNoteLayout = null;
        target.mDescriptionLayout = null;
        target.mDetailsExpandLayout = null;
        target.mMmoreDetails = null;
    }
}
