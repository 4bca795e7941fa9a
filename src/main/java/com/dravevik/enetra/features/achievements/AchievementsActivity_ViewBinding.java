/*
 * Attaches the activity's three annotated views to its fields by id and detaches them on unbind.
 * findRequiredViewAsType throws if a view is missing or is of another type.
 */
package com.dravevik.enetra.features.achievements;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import in.nic.eci.cvigil.R;

import butterknife.internal.Utils;

public class AchievementsActivity_ViewBinding implements Unbinder {
  private AchievementsActivity target;

  public AchievementsActivity_ViewBinding(AchievementsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmptyView'", TextView.class);
    target.tvAchievementCount = Utils.findRequiredViewAsType(source, R.id.tv_achievement_count, "field 'tvAchievementCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AchievementsActivity target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvEmptyView = null;
    target.tvAchievementCount = null;
  }
}
