package app.pref;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end. Page 1 is loaded by the caller,
 * so the first request is for page 2. A page that adds no rows ends the paging until reset.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Rows left below the last visible one when the next page is asked for.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 1;
    private int previousTotal = 0;
    private boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int page);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItems = layoutManager.getItemCount();
        if (loading && totalItems > previousTotal) {
            loading = false;
            previousTotal = totalItems;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (!loading && totalItems > 0 && lastVisible + VISIBLE_THRESHOLD >= totalItems) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    /**
     * For a list that was cleared and starts again at page 1.
     */
    public void reset() {
        currentPage = 1;
        previousTotal = 0;
        loading = true;
    }
}
