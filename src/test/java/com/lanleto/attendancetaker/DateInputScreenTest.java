/*
 * Tests DateInputScreen, and the MainActivity button that leads to it, without a server. Dates are
 * set through the real DatePickerDialog, and the results are read from the started intent, the
 * latest toast or the log. The cases are a picked range passed on as FromDate and ToDate extras, a
 * cancelled picker clearing its field, the offline check and the back button, and connectivity
 * broadcasts reaching the screen.
 */
package com.lanleto.attendancetaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DateInputScreenTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a freshly created and
     * resumed screen.
     */
    private final DateInputScreen screen = Robolectric.buildActivity(DateInputScreen.class).setup().get();

    private String pick(int layout, int year, int month, int day) {
        screen.findViewById(layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in Calendar, so a month argument of 2 shows as 03 in the
        // field.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the from layout maps to startdate; any other layout is read from enddate.
        return text(layout == R.id.fromlayout ? R.id.startdate : R.id.enddate);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenButtonOpensTheDateRange() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.history_btn).performClick();

        assertEquals(DateInputScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewOpensTheHistoryOfThePickedRange() {
        assertEquals("2024-03-05", pick(R.id.fromlayout, 2024, 2, 5));
        assertEquals("2024-11-30", pick(R.id.tolayout, 2024, 10, 30));
        screen.findViewById(R.id.view_btn).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AttendanceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2024-03-05", next.getStringExtra("FromDate"));
        assertEquals("2024-11-30", next.getStringExtra("ToDate"));
    }

    @Test
    public void cancelledPickerEmptiesTheDateAndViewAsksForDates() {
        pick(R.id.fromlayout, 2024, 2, 5);
        pick(R.id.tolayout, 2024, 2, 9);
        screen.findViewById(R.id.tolayout).performClick();
        // Cancels the dialog instead of confirming it, after which the end date is expected to be
        // empty.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(R.id.enddate));

        screen.findViewById(R.id.view_btn).performClick();
        assertEquals("Please input dates", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void offlineViewToastsAndBackFinishes() {
        pick(R.id.fromlayout, 2024, 2, 5);
        pick(R.id.tolayout, 2024, 2, 9);
        // ApiTest.online is static, so it works here without a server.
        ApiTest.online(false);
        screen.findViewById(R.id.view_btn).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The back button sits in the action bar's custom view, not in the activity layout.
        screen.getSupportActionBar().getCustomView().findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void connectivityChangeReachesTheResumedScreen() {
        for (boolean connected : new boolean[]{false, true}) {
            ApiTest.online(connected);
            // MyApplication registered ConnectivityReceiver for this action, so the broadcast
            // reaches it, and from there reaches whichever listener the resumed screen has set.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Log entries keep their order, so index 0 is the offline change and index 1 the online
        // one.
        assertEquals("Not Connected to internet-", ShadowLog.getLogsForTag("YourResponse").get(0).msg);
        assertEquals("Connected to internet-", ShadowLog.getLogsForTag("YourResponse").get(1).msg);
    }
}
