/*
 * Tests ComplaintStatusRecyclerViewAdapter without a running screen. A row kept on the device
 * through ComplaintDao is bound into a holder and its fields are read back. The adapter's filter
 * is also run over a mix of a server Complaint and a local DeviceProfile. failedUpload() builds
 * the local row, which MyComplaintsJobsTest reuses, and search() drives the asynchronous filter by
 * idling the main looper until its listener fires.
 */
package com.dravevik.enetra.features.complaintStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import app.model.Complaint;
import app.model2.DeviceProfile;
import app.storage.ComplaintDao;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComplaintStatusListTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A report kept on the device, filled the way SubmitComplaintFragment's upload fills it. */
    static DeviceProfile failedUpload() {
        // Only status, subject, location, description and upload time are set; these are the
        // fields the status row and the search read.
        DeviceProfile row = new DeviceProfile();
        row.setStatus("Failed");
        row.setSubject("Liquor");
        row.setGpsLocation("Main Road, Old Town");
        row.setDescription("Bottles handed out at the gate");
        row.setUploadTime("2024-03-05 14:30:00");
        return row;
    }

    @Test
    public void aReportSavedOnTheDeviceShowsInTheStatusList() {
        ComplaintDao dao = new ComplaintDao(context);
        // The row goes through the database and comes back by its Failed status, so the adapter
        // sees what the DAO returns.
        dao.insertComplaint(failedUpload());
        ArrayList<Object> rows = new ArrayList<>(dao.getComplaintsByStatus("Failed"));
        ComplaintStatusRecyclerViewAdapter adapter = new ComplaintStatusRecyclerViewAdapter(context, rows, null);

        // A bare FrameLayout is enough as the parent the row layout is inflated into.
        ComplaintStatusRecyclerViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("Liquor", holder.mType.getText().toString());
        assertEquals("Main Road, Old Town", holder.mLocation.getText().toString());
        assertEquals("Bottles handed out at the gate", holder.mDescription.getText().toString());
        // The upload time parses into the date column; an unparsable one would leave it empty.
        assertFalse(holder.mDate.getText().toString().trim().isEmpty());
        // A row kept on the device hides the llStatus block.
        assertEquals(View.GONE, holder.llStatus.getVisibility());
    }

    @Test
    public void searchKeepsTheRowsWhoseTextContainsTheQueryIgnoringCase() throws Exception {
        // Only the fields the search can match, plus id and status, are set on the server
        // complaint.
        Complaint sent = new Gson().fromJson("{\"complaint_id\":4711,\"complaint_offence_type\":\"Distribution of money\","
                + "\"gps_location\":\"Ward 5, New Town\",\"complaint_status\":\"Disposed\"}", Complaint.class);
        DeviceProfile pending = failedUpload();
        ArrayList<Object> shown = new ArrayList<>(Arrays.asList(sent, pending));
        ComplaintStatusRecyclerViewAdapter adapter = new ComplaintStatusRecyclerViewAdapter(context, shown, null);

        // Matching ignores case ("WARD 5" finds the location) and works on both kinds of row
        // ("liquor" finds the local subject); an empty query gives back both rows in their order.
        assertEquals(Arrays.asList(sent), search(adapter, "WARD 5"));
        assertEquals(Arrays.asList(pending), search(adapter, "liquor"));
        assertTrue(search(adapter, "no such text").isEmpty());
        assertEquals(Arrays.asList(sent, pending), search(adapter, ""));
        // The screen's own list is left whole for the next search.
        assertEquals(2, shown.size());
    }

    /** Types the query into the filter as the search box does and returns the rows then shown. */
    private static List<Object> search(ComplaintStatusRecyclerViewAdapter adapter, String query) throws InterruptedException {
        // The filter's listener counts this down once the results are published.
        CountDownLatch published = new CountDownLatch(1);
        adapter.getFilter().filter(query, count -> published.countDown());
        // Filtering runs on a worker thread and publishes through the main looper.
        for (int i = 0; i < 500 && published.getCount() > 0; i++) {
            // Polls up to 500 times at 10 ms apart, about five seconds in all, idling the main
            // looper each time so the publish step can run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A count still at 1 means the filter never published within the wait.
        assertEquals(0, published.getCount());
        // Copied, so a later search cannot change the list returned here.
        return new ArrayList<>(adapter.items);
    }
}
