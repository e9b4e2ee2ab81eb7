// Stand-in for the handheld SDK's 2D barcode scanner of the Android 4.0.4 devices. The code "held
// to the scanner" is the system property barcode; with nothing held, scan gives "".
package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

public class Barcode2D {
    public static final String HELD_CODE = "barcode";
    private static Barcode2D instance;
    private boolean opened;

    public static synchronized Barcode2D getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new Barcode2D();
        }
        return instance;
    }

    public boolean open() {
        opened = true;
        return true;
    }

    public String scan() {
        return opened ? System.getProperty(HELD_CODE, "") : "";
    }

    public boolean close() {
        opened = false;
        return true;
    }
}
