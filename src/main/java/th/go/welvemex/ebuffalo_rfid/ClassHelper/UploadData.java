/*
 * Defines the table and column names of the Register_Animal SQLite table and, on construction,
 * opens a readable database through DataBaseOpenHelper for the instance to use.
 */
package th.go.welvemex.ebuffalo_rfid.ClassHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UploadData {

    /**
     * _id is the column name that Android's CursorAdapter classes expect for row IDs.
     */
    public static final String COL_ID = "_id";
    public static final String COL_RFID = "RFID";
    public static final String COL_LOCATION = "Location";
    public static final String COL_CREATE_DATE = "CreateDate";
    public static final String COL_CITIZEN_ID = "CitizenID";
    public static final String COL_SEX = "Sex";
    public static final String COL_USER_NAME = "UserName";
    public static final String COL_PROJECT_NAME = "ProjectName";
    public static final String COL_FARM_ID = "FarmID";


    public static final String TABLE_REGISTER_ANIMAL = "Register_Animal";

    private final DataBaseOpenHelper objDataBaseOpenHelper;
    private final SQLiteDatabase readSQLite;  // Variable For Read SQLite
    private XMLManager objXMLManager;
    private Cursor objCursor;
    private Context context;


    public UploadData(Context context) {
        objDataBaseOpenHelper = new DataBaseOpenHelper(context);
        // The database is opened here once per instance and held in readSQLite; readSQLite is
        // final, so it cannot be reopened later.
        readSQLite = objDataBaseOpenHelper.getReadableDatabase();
        this.context = context;
    }

    public void UploadlastRegister() {
    }
}
