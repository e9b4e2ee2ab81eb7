/*
 * Opens a writable and a readable handle on the app database through DataBaseOpenHelper when it is
 * constructed, and keeps both in private final fields.
 */
package th.go.welvemex.ebuffalo_rfid.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import th.go.welvemex.ebuffalo_rfid.ClassHelper.DataBaseOpenHelper;

public class ThaiNationCard {


    private final SQLiteDatabase writeSQLite, readSQLite;
    private final DataBaseOpenHelper objDataBaseOpenHelper;

    public ThaiNationCard(Context objContext) {
        objDataBaseOpenHelper = new DataBaseOpenHelper(objContext);
        writeSQLite = objDataBaseOpenHelper.getWritableDatabase();
        readSQLite = objDataBaseOpenHelper.getReadableDatabase();
    }


}
