package com.lanleto.attendancetaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanleto.attendancetaker.Model.Url;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start. Robolectric is this app's host here and runs only inside JUnit, so main() hands this
 * class to JUnitCore: it starts MyApplication and the manifest's launcher activity, points Url.url
 * at the API server given as the argument, and prints the text that the screen shows.
 * Run: mvn -q test-compile exec:exec -Dapi.url=http://127.0.0.1:8080/api.php
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        // Passed as a system property because JUnitCore creates the test class itself and hands it
        // no arguments. Without args[0], this throws.
        System.setProperty("attendance.api.url", args[0]);
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit code 0 only when the test passed, so a script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws ClassNotFoundException {
        // Read inside the test rather than set in main, because Robolectric loads Url again in its
        // own class loader, and that copy is a separate class.
        Url.url = System.getProperty("attendance.api.url");
        print(launch().getWindow().getDecorView());
    }

    /** Starts the activity that the manifest names as the launcher, as a device's home screen does. */
    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Without a launcher activity in the manifest, the intent is null and this throws a
        // NullPointerException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views have their first state.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void print(View view) {
        // Hidden or empty texts are left out; isShown is also false for a text inside a hidden
        // parent.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
