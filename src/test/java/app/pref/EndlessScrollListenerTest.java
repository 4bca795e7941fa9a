/*
 * Drives EndlessScrollListener through a stub layout manager whose row count and last visible row
 * are set by hand, checking that each next page is asked for once, that paging stops when a page
 * adds no rows, and that reset starts again from page 2.
 */
package app.pref;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {

    /** A list of rows whose size and last visible row the test sets. */
    private static class Rows extends LinearLayoutManager {
        int count;
        int lastVisible;

        Rows(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public int findLastVisibleItemPosition() {
            return lastVisible;
        }
    }

    @Test
    public void asksForEachNextPageOnceNearTheEndAndStartsOverAfterReset() {
        Rows rows = new Rows(RuntimeEnvironment.getApplication());
        List<Integer> pages = new ArrayList<>();
        EndlessScrollListener listener = new EndlessScrollListener(rows) {
            @Override
            public void onLoadMore(int page) {
                pages.add(page);
            }
        };

        // Twenty rows: one request for page 2 arrives by row 19, and no second one while the count
        // stays at 20.
        rows.count = 20;
        scroll(listener, rows, 5);
        scroll(listener, rows, 15);
        scroll(listener, rows, 19);   // page 2 still loading
        assertEquals(Arrays.asList(2), pages);

        rows.count = 40;              // page 2 arrived
        scroll(listener, rows, 20);
        scroll(listener, rows, 36);
        scroll(listener, rows, 39);   // page 3 adds nothing: paging ends
        assertEquals(Arrays.asList(2, 3), pages);

        listener.reset();             // list cleared, page 1 loaded again
        rows.count = 20;
        // After reset, row 16 of 20 is enough to ask for page 2 again.
        scroll(listener, rows, 16);
        assertEquals(Arrays.asList(2, 3, 2), pages);
    }

    private static void scroll(EndlessScrollListener listener, Rows rows, int lastVisible) {
        rows.lastVisible = lastVisible;
        // A dy of 10 is a downward scroll; the RecyclerView is null, so the test relies on the
        // listener reading positions from the layout manager given to its constructor.
        listener.onScrolled(null, 0, 10);
    }
}
