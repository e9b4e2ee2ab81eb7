/*
 * Keeps local user accounts in an SQLite table called User and checks logins against it. Passwords
 * are stored only as the value UserManager.hashPassword builds from username and password, so
 * login compares hashes rather than plain text. SQLquery is the shared read path: it fills count
 * and the cached name and password fields, and CheckLogin and getFirstName read those fields
 * straight after calling it. The rest of the methods each run their own query or write and keep no
 * state.
 */
package th.go.welvemex.ebuffalo_rfid.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import th.go.welvemex.ebuffalo_rfid.ClassHelper.DataBaseOpenHelper;

public class UserTable {
    public static final String COL_USERNAME = "Username";
    public static final String COL_PASSWORD = "Password";
    public static final String COL_FIRST_NAME = "FirstName";
    public static final String COL_LAST_NAME = "LastName";
    public static final String COL_ID = "_id";
    public static final String TABLE_USER = "User";
    /**
     * Holds the values from the last row read by SQLquery, and keeps them until the next SQLquery
     * call that finds a row.
     */
    private String COL_FirstName, COL_Username,COL_Password, COL_LastName;
    private Cursor objCursor;
    private int count;
    private final SQLiteDatabase writeSQLite;
    private final SQLiteDatabase readSQLite;
    private final DataBaseOpenHelper objDataBaseOpenHelper;


    //Constructor
    public UserTable(Context context) {
        // Both handles come from the same helper, so reads and writes go to one database file.
        objDataBaseOpenHelper = new DataBaseOpenHelper(context);
         writeSQLite = objDataBaseOpenHelper.getWritableDatabase();
         readSQLite = objDataBaseOpenHelper.getReadableDatabase();

    }
    /**
     * Runs the given WHERE text unbound against User and caches the last matching row; count is
     * set even when no row matches, and then the cached fields keep their earlier values.
     */
    public void SQLquery (String objselection){
        objCursor = readSQLite.query(TABLE_USER,new String[]{COL_ID, COL_USERNAME, COL_PASSWORD,
                COL_FIRST_NAME, COL_LAST_NAME},objselection,null,null,null,null);
        // With several matches, the fields are filled from the last row returned, not the first.
        objCursor.moveToLast();
        if (objCursor == null){
            objCursor.moveToFirst();
            Log.e("selection","objCursor = null");
        }
        count = objCursor.getCount();
        if (count == 0){
            Log.e("selection","objCursor count = 0");
        }else {
            COL_Username = objCursor.getString(objCursor.getColumnIndex(COL_USERNAME));
            COL_Password = objCursor.getString(objCursor.getColumnIndex(COL_PASSWORD));
            COL_FirstName = objCursor.getString(objCursor.getColumnIndex(COL_FIRST_NAME));
            COL_LastName = objCursor.getString(objCursor.getColumnIndex(COL_LAST_NAME));

        }
        objCursor.close();
    }

    public boolean CheckLogin(String Username, String Password) {
        // Both inputs are trimmed before hashing, so "bob " with "pw" is checked as "bob" with
        // "pw".
        String hash = UserManager.hashPassword(Username.trim(), Password.trim());
        // sqlEscapeString wraps each value in single quotes and doubles any quote inside it,
        // because SQLquery puts the text into the query as it is.
        String  objselection ="Username ="+ DatabaseUtils.sqlEscapeString(Username.trim())
                + " and Password = "+DatabaseUtils.sqlEscapeString(hash);
        SQLquery(objselection);
        if (count == 0) {
            return false;
        }
        // The row already matched on both columns, so this comparison repeats the WHERE test on
        // the cached last row.
        if (COL_Username.equals(Username.trim()) && COL_Password.equals(hash)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns true when the raw selection matches at one or more rows; it also overwrites the
     * shared count.
     */
    public boolean CheckUser(String objselection){
        Cursor objCursor = readSQLite.query(TABLE_USER,
                new String[]{COL_ID, COL_USERNAME, COL_PASSWORD,
                        COL_FIRST_NAME, COL_LAST_NAME}, objselection,
                null, null, null, null);
        objCursor.moveToLast();
        if (objCursor == null){
            objCursor.moveToFirst();
            Log.e("selection","objCursor = null");
        }
        count = objCursor.getCount();
        objCursor.close();
        if (count == 0){
            Log.e("selection","objCursor count = 0");
            return false;
        }
        return true;
    }
    public boolean CheckLoginWebservice(String Username, String Password) {
    return false;
    }

    /**
     * Returns null when no row matches, so a caller cannot mistake an earlier user's cached name
     * for this one.
     */
    public String getFirstName(String Username) {
        String objselection ="Username ="+ DatabaseUtils.sqlEscapeString(Username.trim());
        SQLquery(objselection);
        return count == 0 ? null : COL_FirstName;
    }


    /**
     * SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
     */
    public long AddnewValueSQLite(String Username, String Password,
                                  String FirstName, String LastName) {

        ContentValues objContentValue = new ContentValues();
        objContentValue.put(COL_USERNAME, Username);
        objContentValue.put(COL_PASSWORD, UserManager.hashPassword(Username, Password));
        objContentValue.put(COL_FIRST_NAME, FirstName);
        objContentValue.put(COL_LAST_NAME, LastName);
        long l = writeSQLite.insert(TABLE_USER, null, objContentValue);

        return l;

    }
    public void UpdateValueSQLite(String Username, String Password,
                                  String FirstName, String LastName) {


        ContentValues objContentValue = new ContentValues();
        objContentValue.put(COL_USERNAME, Username);
        objContentValue.put(COL_PASSWORD, UserManager.hashPassword(Username, Password));
        objContentValue.put(COL_FIRST_NAME, FirstName);
        objContentValue.put(COL_LAST_NAME, LastName);

        // Username is bound as an argument; every matching row gets the new names and a rehashed
        // password.
        writeSQLite.update(TABLE_USER, objContentValue, COL_USERNAME + " = ?", new String[]{Username});

    }

    public boolean CheckCursor() {
        Cursor objCursor = readSQLite.query(TABLE_USER,
                new String[]{COL_ID, COL_USERNAME, COL_PASSWORD,
                        COL_FIRST_NAME, COL_LAST_NAME}, null,
                null, null, null, null);
        if (objCursor != null) {
            objCursor.moveToLast();
        }
        // moveToLast fails on an empty cursor and leaves it before the first row, so this is true
        // only when the User table has no rows.
        boolean CheckCursor = objCursor.isBeforeFirst();
        objCursor.close();

        return CheckCursor;
    }
    private String douID;
    public String currentID() {
        Cursor objcurId = readSQLite.query(TABLE_USER,
                new String[]{COL_ID, COL_USERNAME, COL_PASSWORD,
                        COL_FIRST_NAME, COL_LAST_NAME}, null,
                null, null, null, null);
        // Reads the Username of the last row; on an empty table douID keeps its earlier value,
        // which is null on the first call.
        if (objcurId != null && objcurId.moveToLast()) {
            douID = objcurId.getString(objcurId.getColumnIndex(COL_USERNAME));
        }
        objcurId.close();

        return douID;
        }

    }
