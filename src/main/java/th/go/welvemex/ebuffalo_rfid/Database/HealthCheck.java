/*
 * Opens writable and readable handles to the app's SQLite database through DataBaseOpenHelper on
 * construction, and declares no other members.
 */
package th.go.welvemex.ebuffalo_rfid.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import th.go.welvemex.ebuffalo_rfid.ClassHelper.DataBaseOpenHelper;

public class HealthCheck {
    private final SQLiteDatabase writeSQLite;
    private final SQLiteDatabase readSQLite;
    private final DataBaseOpenHelper objDataBaseOpenHelper;
    public HealthCheck(Context context) {
        objDataBaseOpenHelper = new DataBaseOpenHelper(context);
        writeSQLite = objDataBaseOpenHelper.getWritableDatabase();
        readSQLite = objDataBaseOpenHelper.getReadableDatabase();
    }
}
