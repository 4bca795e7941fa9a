package faq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.nic.eci.cvigil.R;

import java.util.List;

/**
 * Lists the FAQ entries; tapping a question shows or hides its answer. The list is the caller's
 * own and may hold null entries (languages without FAQ texts), which show as empty rows.
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder> {

    private final List<FaqEntry> items;
    private final Context context;

    public FaqAdapter(List<FaqEntry> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /** Shows the list again after the caller has changed it. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FaqEntry entry = items.get(position);
        holder.question.setText(entry == null ? "" : entry.getQuestion());
        holder.answer.setText(entry == null ? "" : entry.getAnswer());
        // A recycled row starts collapsed.
        holder.answer.setVisibility(View.GONE);
        holder.question.setOnClickListener(view -> holder.answer.setVisibility(
                holder.answer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView question;
        final TextView answer;

        ViewHolder(View view) {
            super(view);
            question = view.findViewById(R.id.tv_question);
            answer = view.findViewById(R.id.tv_answer);
        }
    }
}
