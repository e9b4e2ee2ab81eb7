/*
 * Reads a needle tag through an RFIDWithLF reader taken once in the constructor and returns its
 * ID, zero-padded to 15 characters when shorter; the reader is freed only when a read returns
 * null.
 */
package th.go.welvemex.ebuffalo_rfid.ClassHelper;

import android.app.ListActivity;
import android.content.Context;
import android.util.Log;

import com.rscja.deviceapi.RFIDWithLF;
import com.rscja.deviceapi.exception.ConfigurationException;

public class ScanRFID {
    private RFIDWithLF mLF;
    private String result;
    private ListActivity spType;

    /**
     * If getInstance throws ConfigurationException, mLF stays null and Scan reads no tag.
     */
    public ScanRFID(Context application) {
        try {
            mLF = RFIDWithLF.getInstance();
        } catch (ConfigurationException e) {

        }
    }

    public String Scan() {
        if (mLF == null) {
            return null;
        }
        // Initialisation runs before every read; its result is only logged, not checked.
        Boolean s = mLF.initWithNeedleTag();

        Log.e("RFID Init", String.valueOf(s));
        result = mLF.readWithNeedleTag();


        if (result != null) {
            if (result.length() < 15)
                result = setZero(result);

        } else {
            Boolean f = mLF.free();
            Log.e("RFID Free", String.valueOf(f));
        }
        return result;
    }

    // Pads the tag ID with zeros after its 3-character prefix up to 15 characters.
    private String setZero(String oid) {
        int len = 15 - oid.length();
        String output1 = oid.substring(0, 3);
        String output2 = oid.substring(3, oid.length());

        String str = "";
        int i = 0;

        if (len != 0)
            i++;

        // str grows by one each pass, so only the break ends the loop; for a 12-character ID, len
        // is 3, i starts at 1 and three zeros are added, giving 15.
        for (int j = 0; j <= str.length(); j++) {
            if (i > len) break;
            str = str + "0";
            i++;
        }

        return output1 + str + output2;
    }
}
