/*
 * Binding for OfficialDetailRecyclerViewAdapter$ViewHolder: the constructor looks up the required
 * tvOfficialName text view in the source view without storing it, and unbind always reports the
 * bindings as already cleared.
 */
package com.dravevik.enetra.features.electoral_search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import in.nic.eci.cvigil.R;

import butterknife.internal.Utils;

public class OfficialDetailRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    public OfficialDetailRecyclerViewAdapter$ViewHolder_ViewBinding(OfficialDetailRecyclerViewAdapter$ViewHolder target,
            View source) {
        TextView tvOfficialName = Utils.findRequiredViewAsType(source, R.id.tvOfficialName, "field 'tvOfficialName'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
