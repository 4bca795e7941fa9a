/*
 * Binds each Complaint in a shared list to a row showing its date, offence type, state, district,
 * text and reply, plus a thumbnail for image or video uploads. onBindViewHolder takes the media
 * path from the thumbnail or from the first uploaded file, and the path's extension decides
 * whether a Fresco image and play icon are shown. A tap on that image opens
 * ZoomableFullImageViewActivity with an image or video URL. CornerStoneActivity owns the list,
 * sorts it in place and calls notifyDataSetChanged.
 */
package com.dravevik.enetra.features.cornerstone;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.features.complaintStatus.ZoomableFullImageViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.imagepipeline.common.ResizeOptions;

import in.nic.eci.cvigil.R;

import java.util.ArrayList;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.model.Complaint;

import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class CornerStoneRecyclerViewAdapter extends RecyclerView.Adapter<CornerStoneRecyclerViewAdapter.ViewHolder> {
    /**
     * Scratch value shared by all binds and overwritten on each one, so the click listener
     * captures its own final copy.
     */
    String currentImageUrl;
    /**
     * The same list object that CornerStoneActivity sorts, since the constructor stores the
     * reference without copying it.
     */
    public ArrayList<Object> items;
    private final Context context;
    private RecyclerView recyclerView;
    private Handler handler = new Handler();

    public CornerStoneRecyclerViewAdapter(Context context, ArrayList<Object> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_date)
        TextView mDate;
        @BindView(R.id.tv_type)
        TextView mType;
        @BindView(R.id.tv_state)
        TextView mState;
        @BindView(R.id.tv_district)
        TextView mDistrict;
        @BindView(R.id.tv_description)
        TextView mDescription;
        @BindView(R.id.tv_ro_decision)
        TextView mReply;
        @BindView(R.id.iv_play_icon)
        ImageView iv_play;
        @BindView(R.id.iv_complaint)
        SimpleDraweeView mComplaintImage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(ViewHolder.this, view);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cornerstone_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only Complaint entries are filled in.
        Object obj = items.get(position);
        if (obj instanceof Complaint) {
            final Complaint complaint = (Complaint) obj;
            // Appending "" turns each value into text, so a null field shows as the word null.
            holder.mDate.setText(complaint.getComplaintUploadTime() + "");
            holder.mType.setText(complaint.getComplaintOffenceType() + "");
            holder.mState.setText(complaint.getComplaintStateName() + "");
            holder.mDistrict.setText(complaint.getComplaintDistrictName() + "");
            // Null or empty complaint text shows N/A.
            if (TextUtils.isEmpty(complaint.getComplaintText())) {
                holder.mDescription.setText("N/A");
            } else {
                holder.mDescription.setText(complaint.getComplaintText() + "");
            }
            // A reply that is null, or blank after trimming, shows Reply Pending.
            if (complaint.getComplaintRoReply() != null && !TextUtils.isEmpty(complaint.getComplaintRoReply().toString().trim())) {
                holder.mReply.setText(complaint.getComplaintRoReply().toString().trim());
            } else {
                holder.mReply.setText("Reply Pending");
            }
            // A thumbnail is preferred, and when one is present the complaint keeps the file type
            // it already has.
            currentImageUrl = complaint.getComplaintFileThumbnail();

            if (currentImageUrl == null) {
                // Without a thumbnail, the first entry of the comma-separated upload list is used,
                // and its extension sets the type: mp4 in any letter case gives 0 (video) and
                // anything else gives 1. For "a/clip.MP4,b.jpg" the path is "a/clip.MP4" and the
                // type is 0.
                currentImageUrl = complaint.getComplaintUploadFile().split(",")[0];
                if (obj instanceof Complaint) {
                    complaint.setFileType(currentImageUrl.substring(currentImageUrl.lastIndexOf(".") + 1).equalsIgnoreCase("mp4") ? 0 : 1);
                }
            }
            // Only types 0 and 1 get media. In the example above, the type-0 path "a/clip.MP4"
            // fails the image-extension test below, so that row shows no image.
            if (complaint.getFileType() != null && (complaint.getFileType() == 1 || complaint.getFileType() == 0)) {
                // The extension check is case-insensitive and accepts .jpg, .jpeg and .png. Any
                // other suffix, or none, hides the image view and play icon, which a recycled
                // holder may still show for another complaint.
                if (currentImageUrl != null && currentImageUrl.contains(".") && (currentImageUrl.substring(currentImageUrl.lastIndexOf(".")).equalsIgnoreCase(".jpg") || currentImageUrl.substring(currentImageUrl.lastIndexOf(".")).equalsIgnoreCase(".jpeg") || currentImageUrl.substring(currentImageUrl.lastIndexOf(".")).equalsIgnoreCase(".png"))) {
                    holder.mComplaintImage.setVisibility(View.VISIBLE);
                    holder.mComplaintImage.getHierarchy().setPlaceholderImage(R.drawable.placeholder);
                    // The relative path is prefixed with the uploads.url system property, or its
                    // default base, and decoding is resized toward 300 by 200 pixels.
                    com.facebook.imagepipeline.request.ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(System.getProperty("uploads.url", "https://uploads.example/") + currentImageUrl))
                            .setResizeOptions(new ResizeOptions(300, 200))
                            .build();
                    // Passing the holder's old controller lets Fresco reuse it when a recycled row
                    // is bound again.
                    com.facebook.drawee.interfaces.DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setOldController(holder.mComplaintImage.getController())
                            .setImageRequest(request)
                            .build();
                    holder.mComplaintImage.setController(controller);
                    // The play icon marks a video over its thumbnail.
                    if (complaint.getFileType() == 0) {
                        holder.iv_play.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_play.setVisibility(View.GONE);
                    }
                    // Final copy, so the listener keeps this row's path after the field is reused.
                    final String imageUrl = currentImageUrl;
                    holder.mComplaintImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            // Type 1 opens the image at the displayed path, while type 0 opens the
                            // video from the whole getComplaintUploadFile value, not just its
                            // first entry. context must be a BaseActivity for the navigateTo cast.
                            if (complaint.getFileType() == 1)
                                bundle.putString(ZoomableFullImageViewActivity.PARAM_IMAGE, System.getProperty("uploads.url", "https://uploads.example/") + imageUrl);
                            else if (complaint.getFileType() == 0)
                                bundle.putString(ZoomableFullImageViewActivity.PARAM_VIDEO, System.getProperty("uploads.url", "https://uploads.example/") + complaint.getComplaintUploadFile());
                            ((BaseActivity) context).navigateTo(ZoomableFullImageViewActivity.class, bundle);
                        }
                    });
                } else {
                    holder.mComplaintImage.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                }
            } else {
                // A null file type, or any value other than 0 or 1, hides the media the same way.
                holder.mComplaintImage.setVisibility(View.GONE);
                holder.iv_play.setVisibility(View.GONE);
            }
        }
    }
}
