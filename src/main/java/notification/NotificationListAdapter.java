/*
 * Binds a list of notification records into RecyclerView rows that show a title, a body and the
 * creation time. Each bind reads the "locale" preference and shows the English fields when it is
 * "en" or empty, and the Hindi fields for any other value. The list is kept by reference, so
 * changes the caller makes to it appear once the adapter is notified and rows rebind.
 */
package notification;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cvigil.R;

import java.util.ArrayList;

import app.model.NotificationResponse;

import app.pref.Prefs;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.NotificationViewHolder> {

    private final Context context;
    private ArrayList<NotificationResponse.Notification> items;
    private RecyclerView recyclerView;

    public NotificationListAdapter(Context context, ArrayList<NotificationResponse.Notification> items,
                                   RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView= recyclerView;
    }
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {

        // Read on every bind, so a language change takes effect as rows are rebound, without a new
        // adapter.
        String language=Prefs.getString(context, "locale");
        Log.i("Locale", language);
        if (TextUtils.isEmpty(language)) {
            language="en";
        }

        NotificationResponse.Notification item = items.get(position);
        if (language.equalsIgnoreCase("en")){
            holder.message.setText(item.getTitle());
            // The "" + prefix shows a null body or date as "null", while the titles are passed as
            // they are.
            holder.answer.setText(""+item.getText());

        }else {
            holder.message.setText(item.getTitleHindi());
            holder.answer.setText(""+item.getTextHindi());
        }
        holder.dateTime.setText(""+item.getCreatedAt());

    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_item, parent, false);
        return new NotificationViewHolder(itemView);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so binding can skip
     * findViewById; onBindViewHolder only fills message, answer and dateTime.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView message;
        TextView answer;
        TextView dateTime;
        CardView cardView;


        public NotificationViewHolder(View view) {
            super(view);
            message = (TextView) view.findViewById(R.id.tvMessage);
            answer = (TextView) view.findViewById(R.id.tv_ans);
            dateTime = (TextView) view.findViewById(R.id.tvDateTime);
            cardView= (CardView) view.findViewById(R.id.cardViewDetails);
            image=(SimpleDraweeView) view.findViewById(R.id.iv_complaint);
        }

    }

}
