/*
 * Empty RecyclerView view holder whose only constructor passes a null item view to the superclass.
 */
package com.dravevik.enetra.features.electoral_search;

import androidx.recyclerview.widget.RecyclerView;

public class OfficialDetailRecyclerViewAdapter$ViewHolder extends RecyclerView.ViewHolder {
    protected OfficialDetailRecyclerViewAdapter$ViewHolder() {
        super(null);
    }
}
