/*
 * Wires ComplaintStatusActivity's @BindView fields and its OnClick handler to the views inside the
 * given source view. The constructor looks up each view by id, casts it to the field's type and
 * stores it on the target. The five views that also carry OnClick get a DebouncingOnClickListener
 * that forwards the tapped view to target.OnClick. Those five views are kept in fields so that
 * unbind can detach their listeners after clearing the target's fields, and unbind may run only
 * once.
 */
package com.dravevik.enetra.features.complaintStatus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import butterknife.Unbinder;

import in.nic.eci.cvigil.R;

public class ComplaintStatusActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses it to detect a repeated call.
     */
    private ComplaintStatusActivity target;
    /**
     * The views given click listeners, kept so unbind can remove those listeners.
     */
    private View submitCountView;
    private View failCountView;
    private View progressCountView;
    private View totalCountView;
    private View countClickView;

    public ComplaintStatusActivity_ViewBinding(ComplaintStatusActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type; the quoted text names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the field and the click binding, so the description names both.
        View view = Utils.findRequiredView(source, R.id.tv_submitted, "field 'mSubmitCountTV' and method 'OnClick'");
        target.mSubmitCountTV = Utils.castView(view, R.id.tv_submitted, "field 'mSubmitCountTV'", TextView.class);
        submitCountView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a rapid double tap calls OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_failed, "field 'mFailCountTV' and method 'OnClick'");
        target.mFailCountTV = Utils.castView(view, R.id.tv_failed, "field 'mFailCountTV'", TextView.class);
        failCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_in_progress, "field 'mProgressCountTV' and method 'OnClick'");
        target.mProgressCountTV = Utils.castView(view, R.id.tv_in_progress, "field 'mProgressCountTV'", TextView.class);
        progressCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_total, "field 'mTotalCountTV' and method 'OnClick'");
        target.mTotalCountTV = Utils.castView(view, R.id.tv_total, "field 'mTotalCountTV'", TextView.class);
        totalCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_count_click, "field 'iv_count_click' and method 'OnClick'");
        target.iv_count_click = Utils.castView(view, R.id.iv_count_click, "field 'iv_count_click'", ImageView.class);
        countClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        // These remaining views get fields only and no click listener.
        target.mCountView = Utils.findRequiredViewAsType(source, R.id.ll_complaint_count, "field 'mCountView'", LinearLayout.class);
        target.mMainView = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mMainView'", LinearLayout.class);
        target.tvEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'tvEmptyView'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.editTextSearch, "field 'etSearch'", EditText.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);

    }


    @Override
    public void unbind() {
        ComplaintStatusActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.mSubmitCountTV = null;
        target.mFailCountTV = null;
        target.mProgressCountTV = null;
        target.mTotalCountTV = null;
        target.iv_count_click = null;
        target.mCountView = null;
        target.mMainView = null;
        target.tvEmptyView = null;
        target.etSearch = null;
        target.tvCount = null;

        // Removing the listeners stops these views from calling back into an activity whose
        // bindings have been cleared.
        submitCountView.setOnClickListener(null);
        this.submitCountView = null;
        failCountView.setOnClickListener(null);
        this.failCountView = null;
        progressCountView.setOnClickListener(null);
        this.progressCountView = null;
        totalCountView.setOnClickListener(null);
        this.totalCountView = null;
        countClickView.setOnClickListener(null);
        this.countClickView = null;
    }
}
