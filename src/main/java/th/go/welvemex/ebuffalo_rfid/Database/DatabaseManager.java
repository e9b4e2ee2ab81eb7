/*
 * Gives shared access to the app's SQLite database through one DataBaseOpenHelper. connectDatabase
 * must run before any other method, since it creates the helper and both handles; closeDatabase
 * releases them. The query helpers test whether any row matches an equality on one or two columns,
 * or whether a table has any rows at all.
 */
package th.go.welvemex.ebuffalo_rfid.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import th.go.welvemex.ebuffalo_rfid.ClassHelper.DataBaseOpenHelper;

public class DatabaseManager {
    private  DataBaseOpenHelper mDataBaseOpenHelper;
    private SQLiteDatabase writeDatabase;
    private SQLiteDatabase readDatabase;
    public void connectDatabase(Context context){
        mDataBaseOpenHelper = new DataBaseOpenHelper(context);
        writeDatabase = mDataBaseOpenHelper.getWritableDatabase();
        readDatabase = mDataBaseOpenHelper.getReadableDatabase();
    }

    /**
     * Calling this before connectDatabase throws NullPointerException, because the handles are
     * still null.
     */
    public void closeDatabase(){
        writeDatabase.close();
        readDatabase.close();
        mDataBaseOpenHelper.close();
    }

    /**
     * The column name is pasted into the WHERE clause and only the value is bound. The result is
     * true when at least one row matches.
     */
    public boolean containsData(String tableName, String field, String data){
        Cursor objCursor = readDatabase.query(tableName,
                null,
                field + "=?",
                new String[]{String.valueOf(data)},null,null,null,
                null);
        boolean contains = objCursor != null && objCursor.getCount() > 0;
        objCursor.close();
        return contains;
    }

    /**
     * Both conditions must hold on the same row, so ("a","x") matches only a row with field1 = a
     * and field2 = x.
     */
    public boolean containsDataAnd(String tableName, String field1, String field2, String data1, String data2){
        Cursor objCursor = readDatabase.query(tableName,
                null,
                field1 + "=? and " + field2 + "=?",
                new String[]{String.valueOf(data1), String.valueOf(data2)},null,null,null,
                null);
        boolean contains = objCursor != null && objCursor.getCount() > 0;
        objCursor.close();
        return contains;
    }

    public SQLiteDatabase getWriteDatabase() {
        return writeDatabase;
    }

    public SQLiteDatabase getReadDatabase(){
        return readDatabase;
    }

    public boolean isDatabaseTableEmpty(String tableName){
        Cursor objCursor = readDatabase.query(tableName,
                null,
                null,
                null,null,null,null);
        // On an empty cursor, moveToLast fails and the position stays before the first row, so
        // isBeforeFirst is true. With rows present the cursor sits on the last row and the method
        // returns false.
        if (objCursor != null)
            objCursor.moveToLast();
        boolean empty = objCursor.isBeforeFirst();
        objCursor.close();
        return empty;
    }
}
