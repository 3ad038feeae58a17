/*
 * Gives Robolectric tests of API-calling screens a fresh ApiServer for each test, loaded from
 * stubs/api-data.tsv on a free local port with Url.url aimed at it. It also has helpers to seed
 * the "Attendance" preferences, set connectivity and wait for asynchronous replies. JUnit runs
 * startServer before each test and stopServer after it, so subclasses need no setup of their own.
 */
package com.lanleto.attendancetaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lanleto.attendancetaker.Model.Url;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubs.ApiServer;

/** What the tests of screens that call the API share: the API stand-in on 127.0.0.1 with Url.url pointed at it, and the device's state. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {

    ApiServer server;
    /**
     * The port actually bound, kept so a test can restart the server at the same address and leave
     * Url.url valid.
     */
    int port;

    @Before
    public void startServer() throws IOException {
        startServer(0);
    }

    void startServer(int port) throws IOException {
        server = new ApiServer(port, Path.of("stubs/api-data.tsv"));
        this.port = server.port();
        Url.url = "http://127.0.0.1:" + this.port + "/api.php";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Takes alternating keys and values, so an odd count throws on the last key; commit() writes
     * synchronously, so a screen created next reads the values.
     */
    static void preferences(String... keysAndValues) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Attendance", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            editor.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        editor.commit();
    }

    static void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectivityReceiver.isConnected() returns false; with a
        // connected Wi-Fi info it returns true.
        shadowOf(cm).setActiveNetworkInfo(!connected ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Volley answers on the main looper: runs it until the screen has changed, for 10 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 400 passes of 25 ms give the 10 s bound; each pass lets the server and network threads
        // work before it runs what they posted.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
