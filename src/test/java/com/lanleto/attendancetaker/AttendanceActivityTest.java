/*
 * Drives AttendanceActivity against ApiServer's records. Each test seeds preferences, opens the
 * screen with a date range and waits on the main looper until loading settles. It then reads
 * either the rows the adapter binds or the message shown in their place. The cases are a range
 * with rows, an empty range, a reply the screen cannot read, and an outage recovered with the
 * retry button.
 */
package com.lanleto.attendancetaker;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class AttendanceActivityTest extends ApiTest {

    /**
     * ApiServer matches records on this device id and company code pair, so these values decide
     * which rows the screen can get.
     */
    private AttendanceActivity open(String from, String to) {
        preferences("AndroidId", "device-1", "CompanyCode", "COMP1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class)
                .putExtra("FromDate", from).putExtra("ToDate", to);
        return Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
    }

    /** Each row as the adapter binds it: "date | in | out | total". */
    private static List<String> rows(AttendanceActivity screen) {
        RecyclerView list = screen.findViewById(R.id.attendance_recyler);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        // A null adapter yields an empty list rather than an exception, so await can poll rows()
        // before any reply arrives.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Builds and binds a new holder for each position instead of reading laid-out
            // children, so rows outside the visible area are read too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(text(holder.itemView, R.id.date) + " | " + text(holder.itemView, R.id.checkin) + " | "
                    + text(holder.itemView, R.id.checkout) + " | " + text(holder.itemView, R.id.totalhour));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEachRecordOfTheRangeWithMissingTimesDashed() throws Exception {
        AttendanceActivity screen = open("2024-03-01", "2024-03-31");

        await(() -> screen.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // Times arrive as 12-hour clock text, and a row missing either time has a total of 00:00.
        assertEquals(List.of("04 Mar | 09:15 AM | 05:45 PM | 08:30",
                "05 Mar | 09:05 AM |  --  | 00:00",
                "06 Mar |  --  | 06:10 PM | 00:00"), rows(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.attendance_recyler).getVisibility());
    }

    /** Opens the range and waits for the text shown in place of the list, which is hidden. */
    private String messageInsteadOfRows(String from, String to) throws Exception {
        AttendanceActivity screen = open(from, to);

        await(() -> screen.findViewById(R.id.norecordtext).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.attendance_recyler).getVisibility());
        return text(screen.getWindow().getDecorView(), R.id.norecordtext);
    }

    @Test
    public void rangeWithoutRecordsShowsTheServerMessage() throws Exception {
        assertEquals("No records found from 2025-01-01 to 2025-01-31", messageInsteadOfRows("2025-01-01", "2025-01-31"));
    }

    @Test
    public void unreadableTimeShowsAMessageInsteadOfRows() throws Exception {
        // Expects the screen's own error text rather than a server message such as the one in the
        // previous test.
        assertEquals("Could not read the server's reply", messageInsteadOfRows("2024-05-01", "2024-05-31"));
    }

    @Test
    public void serverDownShowsNoInternetAndRetryFetchesOnceConnected() throws Exception {
        // Stopping the server before opening makes the first request fail to connect, and the test
        // expects the no-internet panel in place of the table.
        server.stop();
        AttendanceActivity screen = open("2024-04-01", "2024-04-30");
        await(() -> screen.findViewById(R.id.layout_nointernet).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.tablelayout).getVisibility());

        // While offline, retry is expected to toast and keep the panel without making a request.
        online(false);
        screen.findViewById(R.id.retry_btn).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_nointernet).getVisibility());

        online(true);
        // Restarting on the saved port keeps Url.url correct, and @After stops this second server.
        startServer(port);
        screen.findViewById(R.id.retry_btn).performClick();
        // Waits on the row count because only rows show that the retry's data arrived.
        await(() -> rows(screen).size() == 1);
        assertEquals("01 Apr | 08:55 AM | 05:00 PM | 08:05", rows(screen).get(0));
        assertEquals(View.GONE, screen.findViewById(R.id.layout_nointernet).getVisibility());
    }
}
