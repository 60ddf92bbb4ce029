package com.obvivik.mobile.safe.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Updates the virus database.
 */
public class ScanEngine {

    private final Context context;

    public ScanEngine(Context context) {
        this.context = context;
    }

    /**
     * Reinstalls the database when a network is connected. False without a connection or when
     * the install fails.
     */
    public boolean updateDatabase() {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected() && DatabaseInstaller.install(context);
    }
}
