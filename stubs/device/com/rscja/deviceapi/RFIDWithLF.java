// Stand-in for the handheld SDK's low-frequency RFID reader. The tag "held to the reader" comes
// from outside the app: the system property rfid.tag (set by a run with -Drfid.tag=... or by a
// test). With nothing held, a read gives null, the reader's no-tag answer.
package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

public class RFIDWithLF {
    public static final String HELD_TAG = "rfid.tag";
    private static RFIDWithLF instance;
    private boolean opened;

    public static synchronized RFIDWithLF getInstance() throws ConfigurationException {
        if (instance == null) {
            instance = new RFIDWithLF();
        }
        return instance;
    }

    public boolean initWithNeedleTag() {
        opened = true;
        return true;
    }

    public String readWithNeedleTag() {
        String tag = System.getProperty(HELD_TAG);
        if (!opened || tag == null || tag.isEmpty()) {
            return null;
        }
        return tag;
    }

    public boolean free() {
        opened = false;
        return true;
    }
}
