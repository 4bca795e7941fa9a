/*
 * Binds LeaderBoardActivity's three view fields to views found by id under the given root, and
 * clears them on unbind. findRequiredViewAsType fails when a view is missing or has the wrong
 * type. unbind works once; a second call throws IllegalStateException, because target is nulled
 * first.
 */
package com.dravevik.enetra.features.leaderboard;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.nic.eci.cvigil.R;

public class LeaderBoardActivity_ViewBinding implements Unbinder {
    private LeaderBoardActivity target;

    public LeaderBoardActivity_ViewBinding(LeaderBoardActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmptyView'", TextView.class);
        target.spRange = Utils.findRequiredViewAsType(source, R.id.sp_range, "field 'spRange'", Spinner.class);
    }

    @Override
    public void unbind() {
        LeaderBoardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what lets the check above detect a repeated unbind.
        this.target = null;

        target.recyclerView = null;
        target.tvEmptyView = null;
        target.spRange = null;
    }
}
