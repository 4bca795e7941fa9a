/*
 * Connects NotificationListActivity's two view fields to views found by id in a source view, and
 * later clears them. The constructor does required, typed lookups for the RecyclerView and the
 * empty-text TextView; unbind nulls both fields and the stored target.
 */
package com.dravevik.enetra.features.notification;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import in.nic.eci.cvigil.R;

import butterknife.internal.Utils;

public class NotificationListActivity_ViewBinding implements Unbinder {


    private NotificationListActivity target;

    public NotificationListActivity_ViewBinding(NotificationListActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.noDataTV = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'noDataTV'", TextView.class);
    }

    @Override
    public void unbind() {
        NotificationListActivity target = this.target;
        // After a first unbind the target is null, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.noDataTV = null;
    }

}
