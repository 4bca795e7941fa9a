/*
 * Fills the fragment's view fields from an inflated layout and clears them again. The constructor
 * looks up each id in the source view and stores the result in the matching field of the target.
 * unbind later sets every one of those fields, and the stored target, back to null. ButterKnife
 * finds this class by its name when the fragment calls ButterKnife.bind.
 */
package com.dravevik.enetra.features.permission;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.nic.eci.cvigil.R;

public class PermissionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null afterwards marks the bindings as
   * cleared.
   */
  private PermissionFragment target;

  /**
   * Each findRequired call throws IllegalStateException naming the field (the quoted string) when
   * the id is not in the layout or the view has another type. A layout that lacks any of these ids
   * therefore fails at bind time, not at first use.
   */
  public PermissionFragment_ViewBinding(PermissionFragment target, View source) {
    this.target = target;

    // Lookups run in declaration order, each independent of the others; the target fields are
    // package-private, which lets this class in the same package assign them directly.
    target.tv_permission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tv_permission'", TextView.class);
    target.tv_permission_name = Utils.findRequiredViewAsType(source, R.id.tv_permission_name, "field 'tv_permission_name'", TextView.class);
    target.tv_permission_from = Utils.findRequiredViewAsType(source, R.id.tv_permission_from, "field 'tv_permission_from'", TextView.class);
    target.tv_permission_to = Utils.findRequiredViewAsType(source, R.id.tv_permission_to, "field 'tv_permission_to'", TextView.class);
    target.tv_permission_loc = Utils.findRequiredViewAsType(source, R.id.tv_permission_loc, "field 'tv_permission_loc'", TextView.class);
    target.tv_permission_applied = Utils.findRequiredViewAsType(source, R.id.tv_permission_applied, "field 'tv_permission_applied'", TextView.class);
    target.tv_permission_ac = Utils.findRequiredViewAsType(source, R.id.tv_permission_ac, "field 'tv_permission_ac'", TextView.class);
    target.tv_permission_district = Utils.findRequiredViewAsType(source, R.id.tv_permission_district, "field 'tv_permission_district'", TextView.class);
    target.tv_permission_state = Utils.findRequiredViewAsType(source, R.id.tv_permission_state, "field 'tv_permission_state'", TextView.class);
    target.tv_candidate_name = Utils.findRequiredViewAsType(source, R.id.tv_candidate_name, "field 'tv_candidate_name'", TextView.class);
    target.tv_party_name = Utils.findRequiredViewAsType(source, R.id.tv_party_name, "field 'tv_party_name'", TextView.class);
    target.tv_permission_given = Utils.findRequiredViewAsType(source, R.id.tv_permission_given, "field 'tv_permission_given'", TextView.class);
    target.tv_permission_given_date = Utils.findRequiredViewAsType(source, R.id.tv_permission_given_date, "field 'tv_permission_given_date'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    target.et_permission = Utils.findRequiredViewAsType(source, R.id.et_permission, "field 'et_permission'", EditText.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.ll_permission = Utils.findRequiredViewAsType(source, R.id.ll_permission, "field 'll_permission'", LinearLayout.class);
    target.iv_permission = Utils.findRequiredViewAsType(source, R.id.iv_permission, "field 'iv_permission'", ImageView.class);
    target.ll_detail = Utils.findRequiredViewAsType(source, R.id.ll_detail, "field 'll_detail'", LinearLayout.class);
    // These eight fields are plain View, so they use the lookup without a type cast.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.view4 = Utils.findRequiredView(source, R.id.view4, "field 'view4'");
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    target.view6 = Utils.findRequiredView(source, R.id.view6, "field 'view6'");
    target.view7 = Utils.findRequiredView(source, R.id.view7, "field 'view7'");
    target.view8 = Utils.findRequiredView(source, R.id.view8, "field 'view8'");
    target.cv_status = Utils.findRequiredViewAsType(source, R.id.cv_status, "field 'cv_status'", CardView.class);
  }

  /**
   * Can run once per binding: a second call finds target null and throws.
   */
  @Override
  public void unbind() {
    PermissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so this binding no longer
    // keeps the fragment alive.
    this.target = null;

    // Nulling each field lets the old view tree be garbage collected while the fragment object
    // itself may live on; until the next bind, any code that touches these fields gets null.
    target.tv_permission = null;
    target.tv_permission_name = null;
    target.tv_permission_from = null;
    target.tv_permission_to = null;
    target.tv_permission_loc = null;
    target.tv_permission_applied = null;
    target.tv_permission_ac = null;
    target.tv_permission_district = null;
    target.tv_permission_state = null;
    target.tv_candidate_name = null;
    target.tv_party_name = null;
    target.tv_permission_given = null;
    target.tv_permission_given_date = null;
    target.tv_status = null;
    target.tv_no_data = null;
    target.et_permission = null;
    target.iv_search = null;
    target.ll_permission = null;
    target.iv_permission = null;
    target.ll_detail = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.view5 = null;
    target.view6 = null;
    target.view7 = null;
    target.view8 = null;
    target.cv_status = null;
  }
}
