package utils;

import android.widget.Filter;

import app.model.Complaint;
import pending.PendingComplaint;

import com.dravevik.enetra.features.complaintStatus.ComplaintStatusRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters the status list by the search text: a row stays when any of its shown texts contains
 * the query, ignoring case; an empty query keeps every row. The adapter then shows the matches,
 * while the original list is left as it is.
 */
public class ComplaintFilter extends Filter {

    private final ArrayList<Object> originalItems;
    private final ComplaintStatusRecyclerViewAdapter adapter;

    public ComplaintFilter(ArrayList<Object> originalItems, ComplaintStatusRecyclerViewAdapter adapter) {
        this.originalItems = originalItems;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList<Object> matches = new ArrayList<>();
        // Copied first: this runs on the filter's worker thread while the screen may refill the list.
        for (Object item : new ArrayList<>(originalItems)) {
            if (query.isEmpty() || matches(item, query)) {
                matches.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.items = (ArrayList<Object>) results.values;
        adapter.notifyDataSetChanged();
    }

    private static boolean matches(Object item, String query) {
        String[] texts;
        if (item instanceof Complaint) {
            Complaint complaint = (Complaint) item;
            texts = new String[]{
                    complaint.getComplaintId() == null ? null : String.valueOf(complaint.getComplaintId()),
                    complaint.getComplaintOffenceType(), complaint.getGpsLocation(),
                    complaint.getComplaintStatus(), complaint.getComplaintText()};
        } else if (item instanceof PendingComplaint) {
            PendingComplaint pending = (PendingComplaint) item;
            texts = new String[]{pending.getOffenceType(), pending.getLocation(),
                    pending.getDescription(), pending.getStatus()};
        } else {
            return false;
        }
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(query)) {
                return true;
            }
        }
        return false;
    }
}
