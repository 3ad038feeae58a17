/*
 * Tests ValidationActivity, the manifest's launcher, against ApiServer. launch seeds the stored
 * contact, OTP, device id and company code, then starts the app the way AppLauncher does. The
 * cases are the approval text built from those values, an approved device moving to MainActivity,
 * an unlisted device storing and showing a fresh OTP, and the toast shown when the server cannot
 * be reached.
 */
package com.lanleto.attendancetaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ValidationActivityTest extends ApiTest {

    private Activity launch(String deviceId) throws ClassNotFoundException {
        // The device id decides ApiServer's answer: a listed id and company pair gets rescode 1,
        // and any other gets rescode 2 with a new OTP.
        preferences("NAME", "Asha Rao", "PHONE_NUMBER", "555-0100", "EMAIL", "hr@example.com",
                "Authotp", "4711", "AndroidId", deviceId, "CompanyCode", "COMP1");
        // Going through AppLauncher.launch also checks that the manifest names ValidationActivity
        // as the launcher.
        return AppLauncher.launch();
    }

    private static String text(Activity screen) {
        return ((TextView) screen.findViewById(R.id.validate_text)).getText().toString();
    }

    @Test
    public void startShowsTheApprovalTextOfTheStoredContact() throws Exception {
        Activity screen = launch("device-1");

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(screen instanceof ValidationActivity);
        assertEquals("Please contact Asha Rao at 555-0100 or hr@example.com and share your OTP 4711 for approval",
                text(screen));
    }

    @Test
    public void approvedDeviceOpensMainScreen() throws Exception {
        Activity screen = launch("device-1");
        screen.findViewById(R.id.validate_btn).performClick();

        await(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pendingDeviceStoresAndShowsTheNewOtp() throws Exception {
        Activity screen = launch("device-unknown");
        screen.findViewById(R.id.validate_btn).performClick();

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please validate your OTP to continue.", ShadowToast.getTextOfLatestToast());
        String otp = screen.getSharedPreferences("Attendance", Context.MODE_PRIVATE).getString("Authotp", null);
        // ApiServer formats the OTP with %06d, so it always has six digits, leading zeros
        // included.
        assertTrue(otp.matches("\\d{6}"));
        assertTrue(text(screen).contains("share your OTP " + otp + " for approval"));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void serverDownToastsPoorConnection() throws Exception {
        Activity screen = launch("device-1");
        // Stopped after launch, so the screen is shown but the click's request fails to connect.
        server.stop();
        screen.findViewById(R.id.validate_btn).performClick();

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Poor internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
