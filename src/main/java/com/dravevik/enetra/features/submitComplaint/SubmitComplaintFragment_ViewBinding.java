/*
 * Looks up each view of the submit-complaint layout by id and stores it in the fragment's fields.
 * Three of the views get debouncing click listeners that all call the fragment's single onClick,
 * which tells them apart by the view passed in. Those three views are kept so unbind can detach
 * their listeners; unbind then clears every field and can run only once per binding.
 */
package com.dravevik.enetra.features.submitComplaint;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.nic.eci.cvigil.R;

/**
 * Binds the eleven views and routes the clicks of the edit-address icon, submit and reset to
 * SubmitComplaintFragment.onClick.
 */
public class SubmitComplaintFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; null afterwards marks the binding as spent.
     */
    private SubmitComplaintFragment target;

    private View editAddressView;
    private View submitView;
    private View resetView;

    public SubmitComplaintFragment_ViewBinding(final SubmitComplaintFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in the message. A layout change therefore fails here rather than later
        // with a null view.
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
        target.spType = Utils.findRequiredViewAsType(source, R.id.sp_type, "field 'spType'", Spinner.class);
        // Clickable views are first found as plain View, so the same reference serves both the
        // typed field and the listener.
        view = Utils.findRequiredView(source, R.id.iv_edit_address, "field 'ivEditAddress' and method 'onClick'");
        target.ivEditAddress = Utils.castView(view, R.id.iv_edit_address, "field 'ivEditAddress'", ImageView.class);
        editAddressView = view;
        // DebouncingOnClickListener drops taps that follow each other in quick succession, so a
        // fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etManualLoc = Utils.findRequiredViewAsType(source, R.id.et_manual_loc, "field 'etManualLoc'", EditText.class);
        target.llManualLoc = Utils.findRequiredViewAsType(source, R.id.ll_manual_loc, "field 'llManualLoc'", LinearLayout.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvDistrict = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'tvDistrict'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tvReset' and method 'onClick'");
        target.tvReset = Utils.castView(view, R.id.tv_reset, "field 'tvReset'", TextView.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * After this call the fragment's view fields are null, so fragment code that runs later must
     * not use them.
     */
    @Override
    public void unbind() {
        SubmitComplaintFragment target = this.target;
        // A second call throws here instead of failing later on the view references that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any further unbind call hit the check above.
        this.target = null;

        target.ivPhoto = null;
        target.etDescription = null;
        target.spType = null;
        target.ivEditAddress = null;
        target.etManualLoc = null;
        target.llManualLoc = null;
        target.tvLocation = null;
        target.tvState = null;
        target.tvDistrict = null;
        target.tvSubmit = null;
        target.tvReset = null;

        // Detaching the listeners drops the anonymous classes' reference to the fragment, so the
        // views no longer keep it reachable.
        editAddressView.setOnClickListener(null);
        editAddressView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        resetView.setOnClickListener(null);
        resetView = null;
    }
}
