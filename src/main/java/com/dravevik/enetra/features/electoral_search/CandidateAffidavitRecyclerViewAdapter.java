/*
 * Draws each candidate row with its name, party, status and place text, a status colour and a
 * photo in a drawee view. The list is the activity's own list, held by reference: the activity
 * appends to it and calls the notify methods, and the adapter never changes its size. Binding also
 * writes a colour resource id back onto each candidate, which the activity then passes to the
 * profile screen as bgColor.
 */
package com.dravevik.enetra.features.electoral_search;

import app.model.CountingListingResponse;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cvigil.R;

import java.util.List;

import com.facebook.drawee.drawable.ScalingUtils;

public class CandidateAffidavitRecyclerViewAdapter
        extends RecyclerView.Adapter<CandidateAffidavitRecyclerViewAdapter.ViewHolder> {

    /**
     * Not copied, so getItemCount follows the activity's changes to this list.
     */
    private final List<CountingListingResponse.CountingCandidate> candidates;
    private final Context context;
    private String partyFilter;

    public CandidateAffidavitRecyclerViewAdapter(Context context,
                                                 List<CountingListingResponse.CountingCandidate> candidates,
                                                 String partyFilter) {
        this.candidates = candidates;
        this.context = context;
        this.partyFilter = partyFilter;
    }

    @Override
    public CandidateAffidavitRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View candidate_item_view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_candidate_affidavit_list, parent, false);
        return new ViewHolder(candidate_item_view);
    }

    @Override
    public void onBindViewHolder(final CandidateAffidavitRecyclerViewAdapter.ViewHolder holder, int position) {
        // The accepted-and-contesting check in the colour choice comes before plain accepted, so a
        // contesting row never falls through to dark sky green.
        holder.candidate = candidates.get(position);
        holder.tvName.setText(holder.candidate.getCandName() + "");
        holder.tvPartyName.setText(String.format(context.getString(R.string.party_name1), holder.candidate.getParty() + ""));
        holder.tvStatus.setText(String.format(context.getString(R.string.status_affidavit), holder.candidate.getStatus() + ""));
        holder.tvSubmittedDate.setText(String.format(context.getString(R.string.status_place), holder.candidate.getContName() + ", " + holder.candidate.getStateName()));

        /*candidates status color*/
        holder.candidate.setStatusColor(holder.candidate.getStatus().equalsIgnoreCase("rejected") ? R.color.material_red : holder.candidate.getStatus()
                .equalsIgnoreCase("withdrawn") ? R.color.material_yellow :
                holder.candidate.getStatus()
                        .equalsIgnoreCase("accepted") && holder.candidate.isContesting() ? R.color.material_blue :
                        holder.candidate.getStatus()
                                .equalsIgnoreCase("accepted") ? R.color.material_sky_green_dark : R.color.colorPrimary);

        // The value set above is a colour resource id. Rejected maps to red, withdrawn to yellow,
        // accepted and contesting to blue, other accepted to dark sky green, and anything else to
        // colorPrimary. Matching ignores case, and a null status throws.
        holder.tvName.setBackgroundColor(context.getResources().getColor(holder.candidate.getStatusColor()));
        // The placeholder is set on every bind, so a reused row shows it until its new image
        // loads.
        holder.ivProfileImage.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(R.drawable.profile_placeholder));

        if (holder.candidate.getCandImage() == null || TextUtils.isEmpty(holder.candidate.getCandImage())) {
            holder.ivProfileImage.getHierarchy().setPlaceholderImage(context.getResources().getDrawable(R.drawable.profile_placeholder));
            // The row may last have shown another candidate's photo.
            holder.ivProfileImage.setImageURI((Uri) null);
        } else {
            holder.ivProfileImage.setVisibility(View.VISIBLE);
            // Spaces become %20 before parsing, so "a b.jpg" becomes "a%20b.jpg". Other characters
            // are passed unchanged.
            Uri uri = Uri.parse("" + holder.candidate.getCandImage().replaceAll(" ", "%20"));
            holder.ivProfileImage.setImageURI(uri);
            holder.ivProfileImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        }
        // Every row gets the same transition name, the same "thumbnailTransition" value the
        // activity sends to the profile screen on a tap.
        holder.ivProfileImage.setTransitionName("thumbnailTransition");
    }


    @Override
    public int getItemCount() {
        return candidates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivProfileImage)
        SimpleDraweeView ivProfileImage;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPartyName)
        TextView tvPartyName;
        @BindView(R.id.tvStatus)
        TextView tvStatus;
        @BindView(R.id.tvSubmittedDate)
        TextView tvSubmittedDate;
        public final View itemView;
        public CountingListingResponse.CountingCandidate candidate;

        /**
         * ButterKnife.bind fills the annotated view fields from this row view, and they stay null
         * until it runs.
         */
        public ViewHolder(View view) {
            super(view);
            itemView = view;
            ButterKnife.bind(this, view);
        }

        @Override
        public String toString() {
            // Adds the row's current name text for easier debugging output.
            return super.toString() + " '" + tvName.getText() + "'";
        }
    }
}
