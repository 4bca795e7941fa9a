/*
 * Looks up the eight views of one cornerstone list row, stores them on a
 * CornerStoneRecyclerViewAdapter.ViewHolder and nulls them on unbind. ButterKnife.bind in the
 * ViewHolder constructor finds this class by appending _ViewBinding to the nested class's binary
 * name, which contains the $. Renaming either class therefore breaks the lookup.
 */
package com.dravevik.enetra.features.cornerstone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cvigil.R;

import butterknife.internal.Utils;

public class CornerStoneRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CornerStoneRecyclerViewAdapter.ViewHolder holder;

    /**
     * Runs once for each holder created from the inflated cornerstone_list_item row. Each id must
     * exist in that layout with the listed type, or binding throws.
     */
    public CornerStoneRecyclerViewAdapter$ViewHolder_ViewBinding(CornerStoneRecyclerViewAdapter.ViewHolder target, View view) {
        this.holder = target;
        holder.mComplaintImage = Utils.findRequiredViewAsType(view, R.id.iv_complaint, "field 'mComplaintImage'", SimpleDraweeView.class);
        holder.iv_play = Utils.findRequiredViewAsType(view, R.id.iv_play_icon, "field 'iv_play'", ImageView.class);
        holder.mDate = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'mDate'", TextView.class);
        holder.mType = Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'mType'", TextView.class);
        holder.mState = Utils.findRequiredViewAsType(view, R.id.tv_state, "field 'mState'", TextView.class);
        holder.mDistrict = Utils.findRequiredViewAsType(view, R.id.tv_district, "field 'mDistrict'", TextView.class);
        holder.mDescription = Utils.findRequiredViewAsType(view, R.id.tv_description, "field 'mDescription'", TextView.class);
        holder.mReply = Utils.findRequiredViewAsType(view, R.id.tv_ro_decision, "field 'mReply'", TextView.class);
    }

    /**
     * Clears the holder's fields only the first time it is called, and a second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        CornerStoneRecyclerViewAdapter.ViewHolder holder = this.holder;
        if (holder != null) {
            this.holder = null;
            holder.mComplaintImage = null;
            holder.iv_play = null;
            holder.mDate = null;
            holder.mType = null;
            holder.mState = null;
            holder.mDistrict = null;
            holder.mDescription = null;
            holder.mReply = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
