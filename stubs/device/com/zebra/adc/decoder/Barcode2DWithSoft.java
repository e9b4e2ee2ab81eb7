// Stand-in for the Zebra soft decoder of the handheld. The code "held to the scanner" is the system
// property barcode; a scan hands it to the ScanCallback on the main thread, as the device SDK
// does. With nothing held, no code is decoded and the callback is not called.
package com.zebra.adc.decoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

public class Barcode2DWithSoft {
    public static final String HELD_CODE = "barcode";
    private static Barcode2DWithSoft instance;
    private ScanCallback callback;
    private boolean opened;

    public interface ScanCallback {
        void onScanComplete(int symbology, int length, byte[] data);
    }

    public static synchronized Barcode2DWithSoft getInstance() {
        if (instance == null) {
            instance = new Barcode2DWithSoft();
        }
        return instance;
    }

    public synchronized boolean open(Context context) {
        opened = true;
        return true;
    }

    public synchronized boolean close() {
        opened = false;
        return true;
    }

    public void setScanCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public void scan() {
        final String code = System.getProperty(HELD_CODE);
        final ScanCallback target = callback;
        if (!opened || target == null || code == null || code.isEmpty()) {
            return;
        }
        final byte[] data = code.getBytes(StandardCharsets.UTF_8);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onScanComplete(0, data.length, data);
            }
        });
    }

    public void stopScan() {
    }
}
