package com.example.jjhome.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import p2ptran.sdk.p2ptransdk;

/**
 * Looks for cameras on the LAN while started: every SCAN_PERIOD_MS it asks the SDK's search
 * client (started on the reader given to start) for a scan.
 */
public class SearchManager {
    static final long SCAN_PERIOD_MS = 30000;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long readerHandle;
    private boolean running;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            p2ptransdk.P2PClientScan(0);
            handler.postDelayed(this, SCAN_PERIOD_MS);
        }
    };

    public SearchManager(Context context) {
        this.context = context;
    }

    public void start(long readerHandle) {
        this.readerHandle = readerHandle;
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(scan, SCAN_PERIOD_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(scan);
    }
}
