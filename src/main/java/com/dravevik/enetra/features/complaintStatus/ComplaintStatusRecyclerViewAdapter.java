/*
 * Shows a list that mixes pending uploads and server complaints as status rows, each with a
 * coloured top bar, date, type, location and description. Complaint rows expand one at a time
 * through expandedPosition. Their media thumbnail opens a full-screen viewer, and a like or
 * dislike goes through a confirmation dialog and then an asynchronous request; on success the
 * request updates the model and rebinds the row. Pending rows hide every extra section, and their
 * arrow opens a status dialog instead of expanding. Filtering goes to a ComplaintFilter built over
 * originalItems, and updateItems points items back at that list.
 */
package com.dravevik.enetra.features.complaintStatus;

import app.model.Complaint;
import app.network.ComplaintApi;
import app.network.RetrofitProvider;
import pending.PendingComplaint;
import app.storage.ComplaintDao;
import app.pref.AppUtils;
import utils.ComplaintFilter;
import app.pref.Prefs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dravevik.enetra.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cvigil.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Filterable so a search UI can get a Filter that works on this adapter's lists.
 */
public class ComplaintStatusRecyclerViewAdapter extends RecyclerView.Adapter<ComplaintStatusRecyclerViewAdapter.ViewHolder> implements Filterable {

    /**
     * Created lazily by getFilter and reused afterwards.
     */
    ComplaintFilter filter;
    private final Context context;
    /**
     * The list currently displayed. Positions in bind callbacks and in feedback requests index
     * into this list, so replacing it changes which object a stored position refers to.
     */
    public ArrayList<Object> items;
    private ComplaintDao helper;
    private Calendar calendar;
    /**
     * Reference to this adapter, passed to the static expandItem from the arrow click lambda.
     */
    private ComplaintStatusRecyclerViewAdapter self;
    private RecyclerView recyclerView;
    private Handler handler = new Handler();
    /**
     * Position of the only expanded Complaint row, or -1 when none is expanded. Because a single
     * int is stored, expanding one row collapses any other.
     */
    private int expandedPosition = -1;
    /**
     * The list given to the constructor. The filter is built over it, and updateItems restores
     * items to it.
     */
    private ArrayList<Object> originalItems;

    /**
     * Holds one status_list_item row. The same holder is reused for both PendingComplaint and
     * Complaint items, so each bind path must set or hide every section it depends on.
     */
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
        @BindView(R.id.topView)
        View topView;
        @BindView(R.id.ll_arrow)
        LinearLayout llArrow;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;
        @BindView(R.id.ll_bottom)
        LinearLayout llBottom;
        @BindView(R.id.tv_achievement)
        TextView mAchievement;
        @BindView(R.id.rl_feedback)
        RelativeLayout rlFeedback;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.iv_dislike)
        ImageView ivDislike;

        public ViewHolder(View view) {
            super(view);
            llArrow = (LinearLayout) view.findViewById(R.id.ll_arrow);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * items and originalItems start as the same list reference, so changes made to that list
     * through either field are visible through both.
     */
    public ComplaintStatusRecyclerViewAdapter(Context context, ArrayList<Object> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        helper = new ComplaintDao(context);
        calendar = Calendar.getInstance();
        self = this;
        this.recyclerView = recyclerView;
        originalItems=items;
    }

    // Invoked by the row's expand/collapse click listener.
    public static void expandItem(final ComplaintStatusRecyclerViewAdapter self, final Complaint model, final ViewHolder holder, boolean isExpanded, int pos, View view) {
        // Static entry point for the row's arrow listener; it forwards to the instance method on
        // the adapter it is given.
        self.updateExpansion(model, holder, isExpanded, pos, view);
    }

    /**
     * Toggles expansion: a row that was expanded at bind time collapses to -1, and otherwise pos
     * becomes the only expanded row. Example: with row 3 expanded, clicking row 5 sets
     * expandedPosition to 5, and the full refresh rebinds row 3 as collapsed. Both status branches
     * apply the same toggle.
     */
    private void updateExpansion(Complaint model, ViewHolder holder, boolean isExpanded, int pos, View view) {

        if (model.getComplaintStatus().equalsIgnoreCase("Open")) {

            applyStatus("Open", model, holder);

            expandedPosition = isExpanded ? -1 : pos;
        } else {
            applyStatus(model.getComplaintStatus(), model, holder);

            expandedPosition = isExpanded ? -1 : pos;
        }

        // A full refresh is used because the previously expanded row also has to rebind, and each
        // row's listener must capture the new isExpanded value.
        notifyDataSetChanged();

    }

    /**
     * Sends the rating with a Bearer header built from the stored "token" preference. enqueue runs
     * the request off the main thread, and Retrofit on Android delivers the callbacks on the main
     * thread, so the views and the list can be touched inside them.
     */
    private void submitFeedback(String objectId, int feedback, int pos, View view) {
        ComplaintApi complaintApi = RetrofitProvider.getCvigilRetrofit().create(ComplaintApi.class);
        complaintApi.submitFeedback("Bearer " + Prefs.getString(context, "token"),
                objectId, feedback).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Toast toast;
                try {

                    // Retrofit leaves body() null for non-2xx responses, so those responses are
                    // read from errorBody instead.
                    if (response.body() != null) {
                        // string() consumes the body stream, so it is read only once and parsed
                        // into a JSONObject.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // A missing "success" key throws JSONException, which the catch below only
                        // logs, so no toast appears.
                        if (jsonObject.getBoolean("success")) {
                            // pos is the position captured at bind time. The rating is written
                            // into the Complaint at that index so the next bind shows the chosen
                            // icon and blocks a second rating.
                            Object item = items.get(pos);
                            if (item instanceof Complaint) {
                                Complaint complaint = (Complaint) item;
                                complaint.setComplaintFeedback(feedback);


                            }

                            // feedback 1 sets the clicked view to the like image; any other value
                            // sets it to the dislike image.
                            if (feedback == 1)
                                view.setBackground(context.getResources().getDrawable(R.mipmap.ic_like));
                            else
                                view.setBackground(context.getResources().getDrawable(R.mipmap.ic_dislike));
                            // Rebinding the row re-captures complaintFeedbackReceived, so its like
                            // and dislike clicks now show the cannot-change toast.
                            notifyItemChanged(pos, item);
                            String message = jsonObject.getString("message");
                            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

                        } else {
                            // On a failure reply, the server's "error" text is shown to the user.
                            String message = jsonObject.getString("error");
                            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

                        }
                    } else {
                        //Show error message.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        // optString returns an empty string when "errorMessage" is absent, so the
                        // toast then has no text.
                        String message = jsonObject.optString("errorMessage");
                        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                    }
                    // Every branch above assigns toast before this point; an exception thrown
                    // earlier skips the toast entirely.
                    toast.show();
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures such as no network show a fixed message, and the model is
                // left unchanged.
                Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });

    }

    // Status-specific styling hook; currently applies nothing.
    private void applyStatus(String status, Complaint model, final ViewHolder holder) {
        if (model != null) {
            status.equalsIgnoreCase("Open");
        }

    }

    /**
     * feedback 2 is labelled "dislike" and any other value "like". The quoted word is placed
     * between two string resources, and only Yes sends the request. The dialog is cancelable, so
     * back or an outside tap closes it without sending anything.
     */
    private void confirmFeedback(final Context context, final int objectId, final int pos, final View view, final int feedback) {
        String titleId;

        if (feedback == 2)
            titleId = "dislike";
        else
            titleId = "like";
        new AlertDialog.Builder(context)
                .setMessage(context.getResources().getString(R.string.confirmation_msg) + " '" + titleId + "' " + context.getResources().getString(R.string.confirmation_msg1))
                .setTitle(R.string.logout_header)
                .setCancelable(true)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int id) {
                                // The int id is sent as a string, and the arguments are captured
                                // when the dialog was built.
                                submitFeedback(String.valueOf(objectId), feedback, pos, view);
                            }
                        })
                .setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.dismiss();
                            }
                        }).show();


    }

    /**
     * Chooses the dialog layout by status, ignoring case: Open, Dropped, Failed or In progress.
     * Detail fields are filled only for "Open" with a non-null model. The only callers shown pass
     * a null model, so they show the static layouts.
     */
    private void showStatusDialog(String status, Complaint model) {

        final Dialog dialog = new Dialog(context, R.style.customDialog);

        if (status.equalsIgnoreCase("Open")) {
            dialog.setContentView(R.layout.dialog_complaint_success);

        } else if (status.equalsIgnoreCase("Dropped")) {
            dialog.setContentView(R.layout.dialog_complaint_dropped);
        } else if (status.equalsIgnoreCase("Failed")) {
            dialog.setContentView(R.layout.dialog_complaint_failed);
        } else if (status.equalsIgnoreCase("In progress")) {
            dialog.setContentView(R.layout.dialog_complaint_inprogress);
        }
        Window window = dialog.getWindow();

        // Widens the dialog to the full screen width while keeping its height to its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER);
        dialog.setTitle(null);
        if (model != null) {

            if (status.equalsIgnoreCase("Open")) {
                TextView eNetraId = (TextView) dialog.findViewById(R.id.tv_enetra_id);
                TextView sendTime = (TextView) dialog.findViewById(R.id.tv_date_time_of_send);
                TextView receiveTime = (TextView) dialog.findViewById(R.id.tv_date_time_of_received);
                TextView location = (TextView) dialog.findViewById(R.id.tv_location);
                TextView roName = (TextView) dialog.findViewById(R.id.tv_ro_name);

                eNetraId.setText("" + model.getComplaintId());
                sendTime.setText(String.format(context.getResources().getString(R.string.date_time_of_send), "" + model.getComplaintUploadTime()));
                receiveTime.setText(String.format(context.getResources().getString(R.string.date_time_of_receive), "" + model.getCreatedAt()));
                location.setText("" + model.getGpsLocation());
                roName.setText(String.format(context.getResources().getString(R.string.ro_name), "" + model.getComplaintReplyBy()));
            }
        }

        // Each layout chosen above must contain tv_button, because the button is used without a
        // null check.
        TextView ok = (TextView) dialog.findViewById(R.id.tv_button);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_list_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The list may hold PendingComplaint or Complaint objects. An object of any other type
        // binds nothing and keeps whatever the recycled holder last showed.
        Object object = items.get(position);

        if (object instanceof PendingComplaint) {
            final PendingComplaint model = (PendingComplaint) object;
            // "Failed" and "In progress" set the top bar red and orange; any other status gets the
            // layout's green back, which a recycled holder may have lost.
            if (model.getStatus().equalsIgnoreCase("Failed"))
                holder.topView.setBackground(context.getResources().getDrawable(R.drawable.red_view));
            else if (model.getStatus().equalsIgnoreCase("In progress")) {
                holder.topView.setBackground(context.getResources().getDrawable(R.drawable.orange_view));

            } else
                holder.topView.setBackground(context.getResources().getDrawable(R.drawable.green_view));
            // Date and time are formatted from the pending item's own separate date and time
            // fields.
            holder.mDate.setText("" + AppUtils.formatDateParts(model.getDate()));
            holder.mTime.setText("  " + AppUtils.formatTime(model.getTime()));
            // Pending items show the fixed cvigil_id string where complaints show their numeric
            // id.
            holder.mENetraId.setText(context.getResources().getString(R.string.cvigil_id));
            holder.mType.setText(model.getOffenceType());
            holder.mLocation.setText(model.getLocation());
            // TextUtils.isEmpty is true for both null and "", so either one shows "N/A".
            if (TextUtils.isEmpty(model.getDescription())) {
                holder.mDescription.setText("N/A");
            } else {
                holder.mDescription.setText(model.getDescription());
            }

            // These sections are hidden explicitly because a holder recycled from a Complaint row
            // may still have them visible.
            holder.llStatus.setVisibility(View.GONE);

            holder.mReplyLayout.setVisibility(View.GONE);

            holder.llBottom.setVisibility(View.GONE);
            holder.mAchievement.setVisibility(View.GONE);
            holder.rlFeedback.setVisibility(View.GONE);
            holder.mComplaintImage.setVisibility(View.GONE);
            holder.iv_play.setVisibility(View.GONE);

            // Pending rows open a dialog instead of expanding. Any status other than Failed or In
            // progress maps to "Dropped"; for example, "FAILED" maps to "Failed".
            holder.llArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String status = "";
                    if (model.getStatus().equalsIgnoreCase("Failed")) {
                        status = "Failed";
                    } else if (model.getStatus().equalsIgnoreCase("In progress")) {
                        status = "In progress";
                    } else {
                        status = "Dropped";
                    }
                    showStatusDialog(status, null);
                }
            });
        } else if (object instanceof Complaint) {
            final Complaint model = (Complaint) object;
            // Comparing with the stored position decides expansion; with expandedPosition at -1,
            // no row matches.
            final boolean isExpanded = position == expandedPosition;

            // The arrow points down while the row is expanded and up while it is collapsed.
            holder.ivArrow.setBackground(context.getResources().getDrawable(isExpanded ? R.drawable.ic_status_arrow_down : R.drawable.ic_status_arrow_up));
            holder.llBottom.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            // Setting activated lets the row's state-list drawables style an expanded row.
            holder.itemView.setActivated(isExpanded);


            // Complaint rows always get the green bar, replacing a red or orange bar left from a
            // pending row.
            holder.topView.setBackground(context.getResources().getDrawable(R.drawable.green_view));

            // Both the date and the time come from the single upload timestamp.
            holder.mDate.setText("" + AppUtils.formatDateParts(model.getComplaintUploadTime()));
            holder.mTime.setText("  " + AppUtils.formatTime(model.getComplaintUploadTime()));
            holder.mENetraId.setText("" + model.getComplaintId());
            holder.mType.setText("" + model.getComplaintOffenceType());
            holder.mLocation.setText("" + model.getGpsLocation());
            if (TextUtils.isEmpty(model.getComplaintText())) {
                holder.mDescription.setText("N/A");
            } else {
                holder.mDescription.setText("" + model.getComplaintText());
            }

            holder.llStatus.setVisibility(View.VISIBLE);
            holder.mStatus.setText("" + model.getComplaintStatus());

            // 0 means not yet rated, 1 liked and 2 disliked. The value is captured for the click
            // listeners below. A value outside 0 to 2 matches no case and sets neither icon.
            final int complaintFeedbackReceived = model.getComplaintFeedback();

            switch (complaintFeedbackReceived) {
                case 0: {
                    holder.ivLike.setBackground(context.getResources().getDrawable(R.drawable.up));
                    holder.ivDislike.setBackground(context.getResources().getDrawable(R.drawable.down));
                    break;
                }
                case 1: {
                    holder.ivLike.setBackground(context.getResources().getDrawable(R.mipmap.ic_like));
                    holder.ivDislike.setBackground(context.getResources().getDrawable(R.drawable.down));
                    break;
                }
                case 2: {
                    holder.ivLike.setBackground(context.getResources().getDrawable(R.drawable.up));
                    holder.ivDislike.setBackground(context.getResources().getDrawable(R.mipmap.ic_dislike));
                    break;
                }
            }
            holder.mReplyLayout.setVisibility(View.VISIBLE);

            // "Replied" complaints show the last reply and every other status shows the RO reply.
            // A null or whitespace-only reply becomes "N/A"; for example, "  " trims to "" and
            // shows "N/A".
            if (model.getComplaintStatus().equalsIgnoreCase("Replied")) {
                if (model.getComplaintLastReply() == null || TextUtils.isEmpty("" + model.getComplaintLastReply().toString().trim())) {
                    holder.mReply.setText("N/A");
                } else {
                    holder.mReply.setText("" + model.getComplaintLastReply());
                }
            } else {
                if (model.getComplaintRoReply() == null || TextUtils.isEmpty("" + model.getComplaintRoReply().toString().trim())) {
                    holder.mReply.setText("N/A");
                } else {
                    holder.mReply.setText("" + model.getComplaintRoReply());
                }

            }

            // The achievement label appears only for Escalated or Disposed, ignoring case.
            if (model.getComplaintStatus().equalsIgnoreCase("Escalated") || model.getComplaintStatus().equalsIgnoreCase("Disposed")) {
                holder.mAchievement.setVisibility(View.VISIBLE);
            } else {
                holder.mAchievement.setVisibility(View.GONE);
            }


            // Rating is offered for Escalated, Disposed or Dropped; every other status hides the
            // feedback row.
            if (model.getComplaintStatus().equalsIgnoreCase("Escalated") || model.getComplaintStatus().equalsIgnoreCase("Disposed") || model.getComplaintStatus().equalsIgnoreCase("Dropped")) {
                holder.rlFeedback.setVisibility(View.VISIBLE);
            } else {
                holder.rlFeedback.setVisibility(View.GONE);
            }


            // The lambda captures this bind's isExpanded and position. That stays correct because
            // every toggle refreshes all rows and rebinds the listeners.
            holder.llArrow.setOnClickListener(view -> expandItem(self, model, holder, isExpanded, position, view));

            final String thumbnail = model.getComplaintFileThumbnail();
            // The null check comes first, so a missing file type hides the media instead of being
            // compared. Only file types 0, 1 and 2 can show a thumbnail.
            if (model.getFileType() != null && (model.getFileType() == 1 || model.getFileType() == 0 || model.getFileType() == 2)) {
                // The thumbnail is shown only when its extension is .jpg, .jpeg or .png, in any
                // case. For example, "a/b.JPG" passes. Otherwise both media views are hidden, since
                // a recycled holder may still show another complaint's picture.
                if (thumbnail != null && thumbnail.contains(".") && (thumbnail.substring(thumbnail.lastIndexOf(".")).equalsIgnoreCase(".jpg")
                        || thumbnail.substring(thumbnail.lastIndexOf(".")).equalsIgnoreCase(".jpeg")
                        || thumbnail.substring(thumbnail.lastIndexOf(".")).equalsIgnoreCase(".png"))) {

                    holder.mComplaintImage.setVisibility(View.VISIBLE);

                    // The placeholder is shown while the image loads from the network.
                    holder.mComplaintImage.getHierarchy().setPlaceholderImage(R.drawable.placeholder);
                    // The base URL comes from the "complaints.url" system property, or the
                    // built-in default when that property is unset, and the thumbnail path is
                    // appended to it.
                    holder.mComplaintImage.setImageURI(Uri.parse(System.getProperty("complaints.url", "https://complaints.example/") + thumbnail));

                    // Types 0 and 2 open as video and audio, so they get the play overlay; type 1
                    // is a plain image.
                    if (model.getFileType() == 0 || model.getFileType() == 2)
                        holder.iv_play.setVisibility(View.VISIBLE);
                    else
                        holder.iv_play.setVisibility(View.GONE);
                    // Type 1 opens the thumbnail as an image, type 0 opens the upload file as
                    // video, and type 2 opens it as audio. The context must be a BaseActivity for
                    // the cast, and that activity finishes when the viewer starts.
                    holder.mComplaintImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Bundle bundle = new Bundle();
                            if (model.getFileType() == 1) {
                                bundle.putString(ZoomableFullImageViewActivity.PARAM_IMAGE, System.getProperty("complaints.url", "https://complaints.example/") + thumbnail);
                            } else if (model.getFileType() == 0) {
                                bundle.putString(ZoomableFullImageViewActivity.PARAM_VIDEO, System.getProperty("complaints.url", "https://complaints.example/") + model.getComplaintUploadFile());
                            } else if (model.getFileType() == 2) {
                                bundle.putString(ZoomableFullImageViewActivity.PARAM_AUDIO, System.getProperty("complaints.url", "https://complaints.example/") + model.getComplaintUploadFile());
                            }
                            ((BaseActivity) context).startActivityAndFinish(ZoomableFullImageViewActivity.class, bundle);

                        }
                    });
                } else {
                    holder.mComplaintImage.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                }
            } else {
                holder.mComplaintImage.setVisibility(View.GONE);
                holder.iv_play.setVisibility(View.GONE);
            }

            // Only an unrated complaint (value 0 when bound) can be rated. A rated one shows a
            // toast, and after a successful rating the rebind makes further clicks show that toast
            // too.
            holder.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (complaintFeedbackReceived == 0) {
                        confirmFeedback(context, model.getComplaintId(), position, view, 1);
                    } else {
                        Toast.makeText(context, "You can not change the feedback.", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Works like the like button but sends 2, which submitFeedback treats as a dislike.
            holder.ivDislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (complaintFeedbackReceived == 0) {
                        confirmFeedback(context, model.getComplaintId(), position, view, 2);
                    } else {
                        Toast.makeText(context, "You can not change the feedback.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

    }

    /**
     * Shows the whole list again, undoing a filter, after the list was changed in place.
     */
    public void updateItems() {
        // Points items at the list held in originalItems and rebinds every row.
        items = originalItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return (items == null) ? 0 : items.size();
    }

    /**
     * The ComplaintFilter is built on the first call with originalItems and this adapter, and the
     * same instance is returned on every later call.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ComplaintFilter(originalItems, ComplaintStatusRecyclerViewAdapter.this);
        }
        return filter;
    }
}
