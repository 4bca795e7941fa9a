/*
 * Binds each Complaint in items to a row with its id, offence type, location, description, upload
 * date and time, status, a reply and an optional media thumbnail. Rows are single-select: tapping
 * the arrow area stores the row's position in selectedPosition, or clears it if that row was
 * already selected. All rows are then rebound, so only that one is activated. Tapping a visible
 * thumbnail opens ZoomableFullImageViewActivity with an image or video URL whose base comes from
 * the "media.url" system property. items is the caller's own list, so its later changes show after
 * a notify call.
 */
package com.dravevik.enetra.features.achievements;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.model.Complaint;
import app.pref.AppUtils;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.features.complaintStatus.ZoomableFullImageViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cvigil.R;

import java.util.ArrayList;
import java.util.Calendar;

public class AchievementsRecyclerViewAdapter extends RecyclerView.Adapter<AchievementsRecyclerViewAdapter.ViewHolder> {
    private final Context context;
    private Handler handler = new Handler();
    public ArrayList<Object> items;
    private Calendar calendar;
    private AchievementsRecyclerViewAdapter self;
    /**
     * -1 means no row is selected; otherwise it holds the adapter position of the one activated
     * row.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;

    public AchievementsRecyclerViewAdapter(Context context, ArrayList<Object> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        calendar = Calendar.getInstance();
        this.self = this;
        this.recyclerView = recyclerView;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Object item = items.get(position);
        if(item instanceof Complaint) {
            // Recomputed on every bind, so a recycled row drops any activated state it held for
            // another position.
            boolean selected = position == selectedPosition;
            holder.itemView.setActivated(selected);
            final boolean finalSelected = selected;

            final Complaint complaint = (Complaint) item;

            holder.mDate.setText("" + AppUtils.formatDateParts(complaint.getComplaintUploadTime()));
            holder.mTime.setText("  " + AppUtils.formatTime(complaint.getComplaintUploadTime()));
            holder.mENetraId.setText("" + complaint.getComplaintId());

            // Concatenating with "" turns a null value into the text "null" instead of throwing.
            holder.mType.setText("" + complaint.getComplaintOffenceType());
            holder.mLocation.setText("" + complaint.getGpsLocation());

            // TextUtils.isEmpty is true for both null and "", and either shows N/A.
            if (TextUtils.isEmpty(complaint.getComplaintText())) {
                holder.mDescription.setText("N/A");
            } else {
                holder.mDescription.setText("" + complaint.getComplaintText());
            }

            holder.llStatus.setVisibility(View.VISIBLE);
            holder.mStatus.setText("" + complaint.getComplaintStatus());
            holder.mReplyLayout.setVisibility(View.VISIBLE);

            // getComplaintStatus must be non-null here. Replied, in any case, picks
            // getComplaintLastReply, and any other status picks getComplaintRoReply. A null reply,
            // or one that trims to nothing such as "  ", shows N/A.
            if (complaint.getComplaintStatus().equalsIgnoreCase("Replied")) {
                if (complaint.getComplaintLastReply() == null || TextUtils.isEmpty("" + complaint.getComplaintLastReply().toString().trim())) {
                    holder.mReply.setText("N/A");
                } else {
                    holder.mReply.setText("" + complaint.getComplaintLastReply());
                }
            } else {
                if (complaint.getComplaintRoReply() == null || TextUtils.isEmpty("" + complaint.getComplaintRoReply().toString().trim())) {
                    holder.mReply.setText("N/A");
                } else {
                    holder.mReply.setText("" + complaint.getComplaintRoReply());
                }
            }


            // position and finalSelected are fixed at bind time, but notifyDataSetChanged rebinds
            // every row, so each click sees current values. For example, with row 3 selected,
            // tapping row 5 sets selectedPosition to 5 and row 3 loses its activated state.
            // Tapping row 5 again sets it back to -1.
            holder.llArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggle the expanded row
                    if (complaint.getComplaintStatus().equalsIgnoreCase("Open")) {
                        handleStatus("Open", complaint, holder);
                        selectedPosition = finalSelected ? -1 : position;
                        notifyDataSetChanged();
                    } else {
                        handleStatus(complaint.getComplaintStatus(), complaint, holder);
                        selectedPosition = finalSelected ? -1 : position;
                        notifyDataSetChanged();
                    }
                }
            });

            final String imageUrl = complaint.getComplaintFileThumbnail();

            // Media appears only for file types 0 and 1. A null or any other value hides both the
            // thumbnail and the play icon, and so does a thumbnail that is not a .jpg, .jpeg or .png
            // picture, since a recycled row may still show another complaint's.
            if (complaint.getFileType() == null || (complaint.getFileType() != null && (complaint.getFileType() != 1 && (complaint.getFileType() != 0)))) {
                holder.mComplaintImage.setVisibility(View.GONE);
                holder.iv_play.setVisibility(View.GONE);
            } else if (imageUrl != null && imageUrl.contains(".") && (imageUrl.substring(imageUrl.lastIndexOf(".")).equalsIgnoreCase(".jpg") || imageUrl.substring(imageUrl.lastIndexOf(".")).equalsIgnoreCase(".jpeg") || imageUrl.substring(imageUrl.lastIndexOf(".")).equalsIgnoreCase(".png"))) {
                holder.mComplaintImage.setVisibility(View.VISIBLE);
                holder.mComplaintImage.getHierarchy().setPlaceholderImage(R.drawable.placeholder);
                // The placeholder shows until the image loads. The address is the media.url system
                // property, or its built-in default base, followed by the thumbnail path.
                holder.mComplaintImage.setImageURI(Uri.parse(System.getProperty("media.url", "https://media.example/") + imageUrl));

                // Only types 0 and 1 reach here; type 0 gets the play icon over its thumbnail.
                if (complaint.getFileType() == 0) {
                    holder.iv_play.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_play.setVisibility(View.GONE);
                }

                // context must be a BaseActivity, since the click casts it to call navigateTo.
                holder.mComplaintImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Type 1 passes the thumbnail address as an image, while type 0 passes
                        // getComplaintUploadFile as a video, so the full view gets the uploaded
                        // file instead of its thumbnail.
                        if(complaint.getFileType() == 1) {
                            bundle.putString(ZoomableFullImageViewActivity.PARAM_IMAGE, System.getProperty("media.url", "https://media.example/")+imageUrl);
                        } else if(complaint.getFileType() == 0){
                            bundle.putString(ZoomableFullImageViewActivity.PARAM_VIDEO, System.getProperty("media.url", "https://media.example/")+complaint.getComplaintUploadFile());
                        }

                        ((BaseActivity) context).navigateTo(ZoomableFullImageViewActivity.class, bundle);
                    }
                });
            } else {
                holder.mComplaintImage.setVisibility(View.GONE);
                holder.iv_play.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public AchievementsRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row root's layout params are applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.achievement_list_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_enetra_id)
        TextView mENetraId;
        @BindView(R.id.tv_type)
        TextView mType;
        @BindView(R.id.tv_location)
        TextView mLocation;
        @BindView(R.id.tv_description)
        TextView mDescription;
        @BindView(R.id.tv_date)
        TextView mDate;
        @BindView(R.id.tv_time)
        TextView mTime;
        @BindView(R.id.tv_status)
        TextView mStatus;
        @BindView(R.id.tv_reply)
        TextView mReply;
        @BindView(R.id.iv_complaint)
        SimpleDraweeView mComplaintImage;
        @BindView(R.id.iv_play_icon)
        ImageView iv_play;
        @BindView(R.id.ll_reply)
        LinearLayout mReplyLayout;
        @BindView(R.id.ll_status)
        LinearLayout llStatus;
        @BindView(R.id.ll_arrow)
        LinearLayout llArrow;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.ll_bottom)
        LinearLayout llBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            llArrow = (LinearLayout) itemView.findViewById(R.id.ll_arrow);
            // ButterKnife.bind fills every annotated field, including llArrow, which the line
            // above already looked up.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Reads status only when complaint is non-null. It sets no field and changes no view, so a
     * tap's visible effect comes from selectedPosition and the rebind.
     */
    private void handleStatus(String status, Complaint complaint, AchievementsRecyclerViewAdapter.ViewHolder viewHolder) {
        if (complaint != null) {
            status.equalsIgnoreCase("Open");
        }
    }
}
