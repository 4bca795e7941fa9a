/*
 * Drives the statistics screen and the leaderboard end to end. JobRun signs a user in, complain()
 * files complaints through the app's secure Retrofit client and payload encryption, and officer()
 * changes a status at the local server's admin endpoint. Each test then opens the screen and polls
 * with JobRun.idleUntil until the server's answer is rendered. It then changes the range spinner
 * so the screen reloads with the newer counts.
 */
package com.dravevik.enetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.ComplaintRequest;
import app.model2.SignedPayload;
import app.network.ComplaintApi;
import app.network.RetrofitProvider;
import app.pref.AppUtils;
import app.pref.Prefs;

import com.dravevik.enetra.features.NavigationActivity;
import com.dravevik.enetra.features.leaderboard.LeaderBoardActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import in.nic.eci.cvigil.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Statistics (drawer) and leaderboard (manifest entry) for a user signed in by OTP, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsLeaderboardJobsTest {

    @Test
    public void statisticsShowTheUsersDistrictAndStateAndReloadForAnotherRange() throws Exception {
        // The user is registered in this state and district, so the district and state figures
        // below come from the complaints filed here.
        NavigationActivity main = JobRun.signIn("9811000101", "Southvale", "Cedarton");
        int first = complain(main, "Southvale", "Cedarton");
        complain(main, "Southvale", "Cedarton");
        // Two complaints in the district, one disposed: the percent expected below is 1 of 2,
        // which is 50.00%.
        officer(first, "Disposed");

        // Calls the drawer listener with the statistics menu item as a tap would; JobRun.next then
        // returns the activity it started.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_stats));
        Activity stats = JobRun.next(main);
        TextView state = stats.findViewById(R.id.tv_cases_state);
        // Polling ends once the state count reads 2; the other fields are read straight after, on
        // the same loaded answer.
        assertTrue(JobRun.idleUntil(() -> state.getText().toString().equals("2")));
        assertEquals("All time", ((Spinner) stats.findViewById(R.id.sp_range)).getSelectedItem());
        assertEquals("2", text(stats, R.id.tv_cases_district));
        assertEquals("In Your District\n1/(50.00%)", text(stats, R.id.tv_percent));
        assertEquals("2", text(stats, R.id.tv_max_cases));
        assertEquals("1", text(stats, R.id.tv_responded_cases));
        assertEquals("0", text(stats, R.id.tv_time));
        LineChart chart = stats.findViewById(R.id.chart);
        // The chart has two data sets, the first being the district's; the Y values of its points
        // add up to the two complaints filed.
        assertEquals(2, chart.getData().getDataSetCount());
        float district = 0;
        for (Entry e : chart.getData().getDataSetByIndex(0).getValues()) district += e.getY();
        assertEquals(2f, district, 0f);

        // A third complaint followed by a range change makes the screen reload: still 1 disposed,
        // now of 3, which gives 33.33%.
        complain(main, "Southvale", "Cedarton");
        ((Spinner) stats.findViewById(R.id.sp_range)).setSelection(1);
        assertTrue(JobRun.idleUntil(() -> state.getText().toString().equals("3")));
        assertEquals("In Your District\n1/(33.33%)", text(stats, R.id.tv_percent));
    }

    @Test
    public void leaderboardRanksStarPerformersForTheRangePicked() throws Exception {
        Activity main = JobRun.signIn("9811007043", "Northmere", "Brookfield");
        // A single escalated complaint counts once in the total and once as correct, so the row is
        // expected to end in "| 1| 1".
        officer(complain(main, "Northmere", "Brookfield"), "Escalated");
        Intent intent = new Intent().setComponent(new ComponentName(main, LeaderBoardActivity.class));
        // The manifest entry must be exported so the leaderboard can be opened from outside the
        // app; the screen is then built from that same Intent.
        assertTrue(main.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        Activity board = Robolectric.buildActivity(LeaderBoardActivity.class, intent).setup().get();
        RecyclerView list = board.findViewById(R.id.recyclerView);
        // The list shows the mobile number masked to its last four digits; polling stops once that
        // row carries the expected state, district and counts.
        assertTrue(JobRun.idleUntil(() -> row(list, "XXXXXX7043").endsWith("|Northmere|Brookfield| 1| 1")));
        assertEquals("Rank # 1", text(list.getChildAt(0), R.id.tv_rank));

        // A second complaint, not acted on, raises the total to 2 after the range changes, while
        // correct stays at 1.
        complain(main, "Northmere", "Brookfield");
        ((Spinner) board.findViewById(R.id.sp_range)).setSelection(1);
        assertTrue(JobRun.idleUntil(() -> row(list, "XXXXXX7043").endsWith("|Northmere|Brookfield| 2| 1")));
    }

    /** This user's row as the list renders it: "Rank # n|state|district| total| correct", n being its place in the list. */
    @SuppressWarnings("unchecked")
    private static String row(RecyclerView list, String user) {
        // Each position is bound into a fresh holder instead of reading laid-out children, so rows
        // off screen are checked too. A null adapter or no match returns an empty string, which
        // keeps idleUntil polling.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int p = 0; rows != null && p < rows.getItemCount(); p++) {
            RecyclerView.ViewHolder holder = rows.createViewHolder(list, 0);
            rows.bindViewHolder(holder, p);
            View r = holder.itemView;
            // The rank text must equal the 1-based position, so a row whose rank disagrees with
            // its place in the list does not match.
            if (user.equals(text(r, R.id.tv_name)) && text(r, R.id.tv_rank).equals("Rank # " + (p + 1)))
                return text(r, R.id.tv_rank) + "|" + text(r, R.id.tv_statename) + "|" + text(r, R.id.tv_districtname)
                        + "|" + text(r, R.id.tv_total_count) + "|" + text(r, R.id.tv_correct_count);
        }
        return "";
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Files a photo complaint through the app's own secure client and session keys, as the submit screen sends it (signed in or guest); returns its id. */
    static int complain(Context context, String state, String district) throws Exception {
        // The is_login flag chooses the path: a signed-in user sends the bearer token to
        // storeComplaint, while a guest puts the FCM token in the body and sends the UQID to
        // submitAnonymousComplaint.
        boolean user = Prefs.getBoolean(context, "is_login");
        String json = new Gson().toJson(new ComplaintRequest(user ? null : Prefs.getString(context, "fcm_token_id"), "Asha Rao", district,
                state, "", district, "2", "Posters Without Permission", "", "", "", "Posters on the school wall", "Market Road, " + district,
                "", "", "device", "1"));
        // encryptPayload yields the data and the signature; both go up as plain-text parts next to
        // the file.
        SignedPayload sealed = AppUtils.encryptPayload(context, json);
        File photo = File.createTempFile("JPEG_", ".jpg");
        // A blank 64 by 48 JPEG is enough for the photo part.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        MediaType text = MediaType.parse("text/plain");
        MultipartBody.Part file = MultipartBody.Part.createFormData("complaint_upload_file", photo.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), photo));
        ComplaintApi api = RetrofitProvider.getCvigilSecureRetrofit(context).create(ComplaintApi.class);
        String answer = (user ? api.storeComplaint("Bearer " + Prefs.getString(context, "token"), RequestBody.create(text, sealed.data),
                RequestBody.create(text, sealed.signature), file) : api.submitAnonymousComplaint(RequestBody.create(text,
                Prefs.getString(context, "UQID")), RequestBody.create(text, sealed.data), RequestBody.create(text, sealed.signature), file))
                .execute().body().string();
        // The id is read from the complaint_id field of the JSON answer; a missing body or field
        // throws and fails the calling test.
        return JsonParser.parseString(answer).getAsJsonObject().get("complaint_id").getAsInt();
    }

    /** The officer's desk at the stand-in sets a complaint's status. */
    static void officer(int complaint, String status) throws Exception {
        // setDoOutput makes this a POST of the form below; the reply text is always "Seen".
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + JobRun.server() + "/admin/status").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("complaint_id=" + complaint + "&status=" + status + "&reply=Seen").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits for the answer; any status other
        // than 200 fails the test.
        assertEquals(200, c.getResponseCode());
    }
}
