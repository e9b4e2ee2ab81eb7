/*
 * Declares a class whose only constructor accepts an Android Context and ignores it, so instances
 * carry no state.
 */
package th.go.welvemex.ebuffalo_rfid.ClassHelper;

import android.content.Context;

public class ScanBarcode {
    public  ScanBarcode(final Context context){
    }
}
