/*
 * Turns a list of user stats into rows, one per entry and in list order. onCreateViewHolder
 * inflates the row layout and the ViewHolder binds its TextViews. onBindViewHolder then fills them
 * from the entry at that position. The rank comes from the position and not from the data, so the
 * order of the list decides each rank.
 */
package com.dravevik.enetra.features.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.nic.eci.cvigil.R;

import java.util.ArrayList;

import app.model2.StatsResponse;

public class LeaderBoardRecyclerViewAdapter extends RecyclerView.Adapter<LeaderBoardRecyclerViewAdapter.ViewHolder> {
    private final Context context;
    /**
     * The list is held by reference and not copied; the activity passes its entries list, and each
     * load builds a new adapter.
     */
    private ArrayList<StatsResponse.UserStat> items;

    public LeaderBoardRecyclerViewAdapter(Context context, ArrayList<StatsResponse.UserStat> stats) {
        this.context = context;
        this.items = stats;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StatsResponse.UserStat item = items.get(position);
        // Position is zero-based, so the first row reads "Rank # 1".
        holder.tv_rank.setText("Rank # " + String.valueOf(position + 1));
        // The name column shows the user id.
        holder.tv_name.setText(item.getUserId());
        holder.tv_stateName.setText(item.getState());
        holder.tv_districtName.setText(item.getDistrict());
        // The leading space is joined to the count, and the concatenation makes the value a String
        // whatever its type, so setText always receives text.
        holder.tv_total_count.setText(" " + item.getTotalCount());
        holder.tv_correct_count.setText(" " + item.getCorrect());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout parameters of the row apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The class is not static, so each holder keeps a reference to its adapter. ButterKnife.bind
     * fills the fields when the holder is constructed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_rank)
        TextView tv_rank;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_statename)
        TextView tv_stateName;
        @BindView(R.id.tv_districtname)
        TextView tv_districtName;
        @BindView(R.id.tv_total_count)
        TextView tv_total_count;
        @BindView(R.id.tv_correct_count)
        TextView tv_correct_count;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
