/*
 * Checks and reads rows of the Test_R4 table by R4No. It can tell whether a number exists, read
 * CarNo or RFID from the last row with that number, report whether the table is empty, return the
 * last R4No, and insert rows. A DataBaseOpenHelper supplies a writable handle, used only by the
 * insert, and a readable one for every query. Lookups trim the barcode for the query and move to
 * the last matching row before reading. The single-value readers close their cursor in a finally
 * block, so it is closed even when the read throws.
 */
package th.go.welvemex.ebuffalo_rfid.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import th.go.welvemex.ebuffalo_rfid.ClassHelper.DataBaseOpenHelper;

public class TestR4Table {
    public static final String TABLE_Test_R4 = "Test_R4";
    public static final String COL_R4No = "R4No";
    public static final String COL_Source = "Source";
    public static final String COL_Destination = "Destination";
    public static final String COL_Port = "Port";
    public static final String COL_RFID = "RFID";
    public static final String COL_ExpDate = "ExpDate";
    public static final String COL_ID = "_id";
    public static final String COL_CarNo = "CarNo";
    /**
     * Both handles come from one helper in the constructor; douID keeps the last R4No read by
     * currentID.
     */
    private final SQLiteDatabase writeSQLite,readSQLite;
    private String douID;
    private final DataBaseOpenHelper objDataBaseOpenHelper;
    public TestR4Table(Context objContext) {
        objDataBaseOpenHelper = new DataBaseOpenHelper(objContext);
        writeSQLite = objDataBaseOpenHelper.getWritableDatabase();
        readSQLite = objDataBaseOpenHelper.getReadableDatabase();
    }
    /**
     * Fetches only _id and R4No. Returns true when a row with the trimmed R4No exists and its
     * stored value equals the argument as given, so surrounding spaces make the result false.
     */
    public boolean CheckR4(String BarcodeR4){
        boolean result;
        String objselection = COL_R4No + " =?";
        Log.e("selection R4","objSelection = "+objselection);
        String objTable = TABLE_Test_R4;
        Cursor objCursor = readSQLite.query(objTable,new String[]{COL_ID,COL_R4No},objselection,new String[]{BarcodeR4.trim()},null,null,null);
        objCursor.moveToLast();
        Log.e("selection R4","selection r4 = "+objCursor);
        if(objCursor == null){
            objCursor.moveToFirst();
            result = false;
        }else{
            int i = objCursor.getCount();
            if(i == 0){
                result = false;
            }
            else{
                String Check = objCursor.getString(objCursor.getColumnIndex(COL_R4No));
                Log.e("selection R4","Check = "+Check);
                result = Check.equals(BarcodeR4);
            }
        }
        objCursor.close();
        return result;
    }
    /**
     * Returns CarNo of the last matching row as one string. With no match, getString throws on the
     * cursor, and the finally still closes it.
     */
    public String Cardata(String BarcodeR4){
        String CarNo = null;
        String objselection = COL_R4No + " =?";
        Log.e("selection R4","objSelection = "+objselection);
        String objTable = TABLE_Test_R4;
        Cursor objCursor = readSQLite.query(objTable,new String[]{COL_ID,COL_CarNo},objselection,new String[]{BarcodeR4.trim()},null,null,null);
        objCursor.moveToLast();
        Log.e("selection R4","selection r4 = "+objCursor);
        if(objCursor == null){
            objCursor.moveToFirst();
        }
        try {
            CarNo = objCursor.getString(objCursor.getColumnIndex(COL_CarNo));
        } finally {
            objCursor.close();
        }
        Log.e("selection R4","Check = "+CarNo);
        return CarNo;
    }
    /**
     * Returns one RFID, that of the last Test_R4 row with this R4No, not all of them. A missing
     * row behaves as in Cardata.
     */
    public String RFIDShow(String BarcodeR4){
        String RFID = null;
        String objselection = COL_R4No + " =?";
        Log.e("selection R4","objSelection = "+objselection);
        String objTable = TABLE_Test_R4;
        Cursor objCursor = readSQLite.query(objTable,new String[]{COL_ID,COL_RFID},objselection,new String[]{BarcodeR4.trim()},null,null,null);
        objCursor.moveToLast();
        Log.e("selection R4","selection r4 = "+objCursor);
        if(objCursor == null){
            objCursor.moveToFirst();
        }
        try {
            RFID = objCursor.getString(objCursor.getColumnIndex(COL_RFID));
        } finally {
            objCursor.close();
        }
        Log.e("selection R4","Check = "+RFID);
        return RFID;
    }
    /**
     * True only when Test_R4 has no rows, since an empty cursor stays before the first row after
     * moveToLast.
     */
    public boolean CheckCursorR4(String barcodeR4) {
        String[] col = {COL_ID,COL_R4No,COL_Source,COL_Destination,COL_Port,COL_RFID,COL_ExpDate,COL_CarNo};
        Cursor objCursor = readSQLite.query(TABLE_Test_R4,col,null,null,null,null,null);
        if(objCursor != null){
            objCursor.moveToLast();
        }
        boolean empty = objCursor.isBeforeFirst();
        objCursor.close();
        return empty;
    }
    /**
     * Reads R4No from the last row of Test_R4 and keeps it in douID; an empty table leaves douID.
     */
    public String currentID(){
        String[] col = {COL_ID,COL_R4No,COL_Source,COL_Destination,COL_Port,COL_RFID,COL_ExpDate,COL_CarNo};
        Cursor objcurId = readSQLite.query(TABLE_Test_R4,col,null,null,null,null,null);
        if(objcurId!=null && objcurId.moveToLast()){
            douID = objcurId.getString(objcurId.getColumnIndex(COL_R4No));
        }
        objcurId.close();
        return douID;
    }
    /**
     * Cursor over all Test_R4 rows, positioned on the last row or before the first when empty; the
     * caller must close it.
     */
    public Cursor readDataTestR4Table(){
        String[] col = {COL_ID,COL_R4No,COL_Source,COL_Destination,COL_Port,COL_RFID,COL_ExpDate,COL_CarNo};
        Cursor objCursor = readSQLite.query(TABLE_Test_R4,col,null,null,null,null,null);
        if(objCursor!=null){
            objCursor.moveToLast();
        }
        return objCursor;
    }
    /**
     * Returns the row id from SQLiteDatabase.insert, or -1 when the insert fails; _id is not put
     * here.
     */
    public long AddnewValueSQLite(String strR4No,
                                  String strSource,
                                  String strDestination,
                                  String strPort,
                                  String strRFID,
                                  String strExpDate,
                                  String strCarNo){
        ContentValues objContentValue = new ContentValues();
        objContentValue.put(COL_R4No,strR4No);
        objContentValue.put(COL_Source,strSource);
        objContentValue.put(COL_Destination,strDestination);
        objContentValue.put(COL_Port,strPort);
        objContentValue.put(COL_RFID,strRFID);
        objContentValue.put(COL_ExpDate,strExpDate);
        objContentValue.put(COL_CarNo,strCarNo);
        return writeSQLite.insert(TABLE_Test_R4,null,objContentValue);
    }
}
