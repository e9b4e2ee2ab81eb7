/*
 * Reads buffalo registration data from the app's SQLite database. listRFID maps each rfid under
 * one registerID in registered_buffalo to its sex, and listIDcard maps every registerID in the
 * register table to its citizenID. Each opens its own cursor, walks it from the first row for
 * getCount() steps, and closes it before returning.
 */
package th.go.welvemex.ebuffalo_rfid.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import th.go.welvemex.ebuffalo_rfid.ClassHelper.DataBaseOpenHelper;

public class RegisterBuffalo {

    /**
     * Table and column names of registered_buffalo.
     */
    public static final String TABLE_REGISTER_BUFFALO = "registered_buffalo";

    public static final String COL_ID = "buffaloID";
    public static final String COL_RFID = "rfid";
    public static final String COL_NID = "nid";
    public static final String COL_SEX = "sex";
    public static final String COL_PROJECTID = "projectID";
    public static final String COL_REGISTERID = "registerID";

    private String douID;


    private final SQLiteDatabase writeSQLite, readSQLite;
    private final DataBaseOpenHelper objDataBaseOpenHelper;
    private Farmer mFarmer;
    private String Sex,ProjectID;
    private Cursor objCursor;
    public RegisterBuffalo (Context objContext) {
        objDataBaseOpenHelper = new DataBaseOpenHelper(objContext);
        writeSQLite = objDataBaseOpenHelper.getWritableDatabase();
        readSQLite = objDataBaseOpenHelper.getReadableDatabase();
    }

    public long insertToRegisterTable(String registerID,
                                      String citizenID,
                                      String farmerFname,
                                      String farmerLname,
                                      String farmID,
                                      String userName,
                                      String createDate,
                                      String location
    ) {
        return 0L;
    }

    public Cursor readDataRegisterTable() {
        return null;
    }
    /**
     * Keys are rfid values, so a repeated rfid keeps only the sex of the later row. No row for the
     * registerID gives an empty map. The argument is passed untrimmed.
     */
    public Map<String, String> listRFID(String selection){
        String objselection = "registerID" + " =?";
        Cursor objCursor = readSQLite.query(TABLE_REGISTER_BUFFALO,null,objselection,new String[]{selection},null,null,null);
        objCursor.moveToFirst();
        Map<String, String> maplistRFID = new HashMap<>();
        for(int i=0;i<objCursor.getCount();i++){
            maplistRFID.put(objCursor.getString(objCursor.getColumnIndex("rfid")),
                    objCursor.getString(objCursor.getColumnIndex("sex")));
            objCursor.moveToNext();
        }
        objCursor.close();
        return maplistRFID;
    }
    /**
     * Reads only registerID and citizenID from register. A repeated registerID keeps the citizenID
     * of its last row in query order.
     */
    public Map<String, String> listIDcard(){
        Map<String, String> mapID = new HashMap<>();
        Cursor objCursor = readSQLite.query("register", new String[]{"registerID", "citizenID"}, null, null, null,null, null);
        objCursor.moveToFirst();
        for(int i=0;i<objCursor.getCount();i++){
            mapID.put(objCursor.getString(objCursor.getColumnIndex("registerID")),
                    objCursor.getString(objCursor.getColumnIndex("citizenID")));
            objCursor.moveToNext();
        }
        objCursor.close();
        return mapID;
    }
    public String currentID(){
        return null;
    }
}
