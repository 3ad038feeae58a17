package com.lanleto.attendancetaker;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the receiver is registered, because ConnectivityReceiver.isConnected reads
        // this instance.
        mInstance = this;
        // Registered here rather than in the manifest: apps targeting Android 7 and later no
        // longer receive CONNECTIVITY_ACTION through a manifest receiver.
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * Stored statically, so the listener stays in place until another one is set.
     */
    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
