/*
 * Fills the six TextView fields of a leaderboard row holder from the row view by id and casts each
 * to TextView. unbind nulls all six fields so the holder no longer points at the views. The state
 * and district fields map to the ids tv_statename and tv_districtname. A second unbind throws,
 * since target is cleared first.
 */
package com.dravevik.enetra.features.leaderboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.nic.eci.cvigil.R;

public class LeaderBoardRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private LeaderBoardRecyclerViewAdapter.ViewHolder target;

    public LeaderBoardRecyclerViewAdapter$ViewHolder_ViewBinding(LeaderBoardRecyclerViewAdapter.ViewHolder target, View source) {
        this.target = target;

        // If the id is absent from the row layout, the lookup fails with the quoted field name in
        // its message.
        target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_stateName = Utils.findRequiredViewAsType(source, R.id.tv_statename, "field 'tv_stateName'", TextView.class);
        target.tv_districtName = Utils.findRequiredViewAsType(source, R.id.tv_districtname, "field 'tv_districtName'", TextView.class);
        target.tv_total_count = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tv_total_count'", TextView.class);
        target.tv_correct_count = Utils.findRequiredViewAsType(source, R.id.tv_correct_count, "field 'tv_correct_count'", TextView.class);
    }

    @Override
    public void unbind() {
        LeaderBoardRecyclerViewAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_rank = null;
        target.tv_name = null;
        target.tv_stateName = null;
        target.tv_districtName = null;
        target.tv_total_count = null;
        target.tv_correct_count = null;
    }
}
