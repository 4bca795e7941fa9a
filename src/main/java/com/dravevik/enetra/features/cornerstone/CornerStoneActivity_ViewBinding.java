/*
 * Fills CornerStoneActivity's @BindView fields from its view tree and clears them again on unbind;
 * ButterKnife.bind in the activity reaches this class by its name.
 */
package com.dravevik.enetra.features.cornerstone;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import in.nic.eci.cvigil.R;

import butterknife.internal.Utils;

public class CornerStoneActivity_ViewBinding implements Unbinder {
    private CornerStoneActivity activity;

    public CornerStoneActivity_ViewBinding(CornerStoneActivity activity, View view) {
        this.activity = activity;
        // findRequiredViewAsType throws, naming the field, when the id is missing from the view or
        // the view has another type.
        activity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        activity.tvEmptyView = Utils.findRequiredViewAsType(view, R.id.empty_view, "field 'tvEmptyView'", TextView.class);
        activity.tvAchievementCount = Utils.findRequiredViewAsType(view, R.id.tv_achievement_count, "field 'tvAchievementCount'", TextView.class);
    }

    @Override
    public void unbind() {
        CornerStoneActivity activity = this.activity;
        if (activity != null) {
            this.activity = null;
            activity.recyclerView = null;
            activity.tvEmptyView = null;
            activity.tvAchievementCount = null;
        } else {
            // unbind can clear the bindings only once, and a second call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
