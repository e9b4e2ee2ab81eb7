/*
 * Wraps the app's SQLite database for R4 lookups: it checks and reads rows of the R4 table by
 * R4No, lists or checks animals in BuffaloR4 by R4No or MicrochipID, maps one animal to a move
 * case, and finds a port name in MoveCheckPoint. The constructor takes a writable and a readable
 * handle from one DataBaseOpenHelper. Every query goes through the readable handle, and only
 * AddnewValueSQLite writes. Most lookups trim the argument for the query and read the last
 * matching row. CheckMove, getPortName and currentID store what they read in instance fields, so a
 * shared instance keeps the last values between calls.
 */
package th.go.welvemex.ebuffalo_rfid.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import th.go.welvemex.ebuffalo_rfid.ClassHelper.DataBaseOpenHelper;

public class R4Table {
    /**
     * Table and column names used both as query keys and as ContentValues keys for the insert.
     */
    public static final String TABLE_R4 = "R4";
    public static final String COL_R4No = "R4No";
    public static final String COL_Source = "Source";
    public static final String COL_Destination = "Destination";
    public static final String COL_Port = "Port";
    public static final String COL_RFID = "RFID";
    public static final String COL_ExpDate = "ExpDate";
    public static final String COL_ID = "_id";
    public static final String COL_CarNo = "CarNo";


    /**
     * Both handles are taken once in the constructor and kept for the object's lifetime.
     */
    private final SQLiteDatabase writeSQLite,readSQLite;
    /**
     * douID holds the last R4No read by currentID, CheckMove fills ProjectID, Sex, Missing and
     * Checkresult, and getPortName fills portName.
     */
    private String douID,Checkresult,ProjectID,Sex,Missing,portName;
    private final DataBaseOpenHelper objDataBaseOpenHelper;
    public R4Table(Context objContext){
        objDataBaseOpenHelper = new DataBaseOpenHelper(objContext);
        writeSQLite = objDataBaseOpenHelper.getWritableDatabase();
        readSQLite = objDataBaseOpenHelper.getReadableDatabase();
    }
    /**
     * True when R4 holds a row whose R4No matches the trimmed barcode and the stored value also
     * equals the argument as given. So " A1 " finds the row "A1" but still returns false.
     */
    public boolean CheckR4(String BarcodeR4){
        boolean result;
        String objselection = COL_R4No + " =?";
        String objTable = TABLE_R4;
        Cursor objCursor = readSQLite.query(objTable,new String[]{"Oid",COL_R4No},objselection,new String[]{BarcodeR4.trim()},null,null,null);
        // Positions on the last matching row for the read below; with zero rows the count check
        // returns false before any read.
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
     * Returns a one-element list holding CarNo of the last R4 row for the trimmed barcode. The
     * count is not checked, so a matching row must exist: getString on a cursor with no current
     * row throws.
     */
    public ArrayList<String> Cardata(String BarcodeR4){
        String CarNo = null;
        String objselection = COL_R4No + " =?";
        Log.e("selection R4","objSelection = "+objselection);
        String objTable = TABLE_R4;
        Cursor objCursor = readSQLite.query(objTable,null,objselection,new String[]{BarcodeR4.trim()},null,null,null);
        objCursor.moveToLast();
        Log.e("selection R4","selection r4 = "+objCursor);
        if(objCursor == null){
            objCursor.moveToFirst();
        }
        ArrayList<String> ListCar = new ArrayList<>();
        CarNo = objCursor.getString(objCursor.getColumnIndex(COL_CarNo));
        objCursor.close();
        ListCar.add(CarNo);
        return ListCar;
    }
    /**
     * Collects MicrochipID of every BuffaloR4 row with this R4No, in query order. The loop runs
     * getCount() times, so no match gives an empty list.
     */
    public ArrayList<String> RFIDShow(String BarcodeR4){
        ArrayList<String> ListRFID = new ArrayList<>();
        String objselection = "R4No"+"=?";
        String objTable = "BuffaloR4";
        Cursor objCursor = readSQLite.query(objTable,null,objselection,new String[]{BarcodeR4.trim()},null,null,null);
        objCursor.moveToFirst();
        for(int i=0;i<objCursor.getCount();i++){
            ListRFID.add(objCursor.getString(objCursor.getColumnIndex("MicrochipID")));
            objCursor.moveToNext();
        }
        objCursor.close();
        return ListRFID;
    }
    /**
     * True only when R4 has no rows: after moveToLast a cursor with rows sits on the last one,
     * while an empty cursor stays before the first.
     */
    public boolean CheckCursorR4(String barcodeR4) {
        String[] col = {COL_ID,COL_R4No,COL_Source,COL_Destination,COL_Port,COL_RFID,COL_ExpDate,COL_CarNo};
        Cursor objCursor = readSQLite.query(TABLE_R4,col,null,null,null,null,null);
        if(objCursor != null){
            objCursor.moveToLast();
        }
        boolean empty = objCursor.isBeforeFirst();
        objCursor.close();
        return empty;
    }
    /**
     * Returns the R4No of the last row the query yields; with an empty table the last value read,
     * null at first.
     */
    public String currentID(){
        String[] col = {COL_ID,COL_R4No,COL_Source,COL_Destination,COL_Port,COL_RFID,COL_ExpDate,COL_CarNo};
        Cursor objcurId = readSQLite.query(TABLE_R4,col,null,null,null,null,null);
        if(objcurId!=null && objcurId.moveToLast()){
            douID = objcurId.getString(objcurId.getColumnIndex(COL_R4No));
        }
        objcurId.close();
        return douID;
    }
    /**
     * Returns an open cursor over all R4 rows, already on the last row or before the first when
     * empty; the caller owns it and must close it.
     */
    public Cursor readDataTestR4Table(){
        String[] col = {COL_ID,COL_R4No,COL_Source,COL_Destination,COL_Port,COL_RFID,COL_ExpDate,COL_CarNo};
        Cursor objCursor = readSQLite.query(TABLE_R4,col,null,null,null,null,null);
        if(objCursor!=null){
            objCursor.moveToLast();
        }
        return objCursor;
    }
   /**
    * Inserts one R4 row from the seven strings and returns SQLiteDatabase.insert's result, the new
    * row id or -1 on error; _id is not put here.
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
       return writeSQLite.insert(TABLE_R4,null,objContentValue);
   }
    /**
     * True when a BuffaloR4 row has the trimmed RFID as MicrochipID and that value equals the
     * argument as given. The empty column array makes the query select every column, so
     * MicrochipID can be read.
     */
    public boolean CheckRFID(String RFID){
        boolean result;
        String objselection = "MicrochipID" + " =?";
        Log.e("selection R4","objSelection = "+objselection);
        String objTable = "BuffaloR4";
        Cursor objCursor = readSQLite.query(objTable,new String[]{},objselection,new String[]{RFID.trim()},null,null,null);
        objCursor.moveToLast();
        if(objCursor == null){
            objCursor.moveToFirst();
            result = false;
        }else{
            int i = objCursor.getCount();
            if(i == 0){
                result = false;
            }
            else{
                String Check = objCursor.getString(objCursor.getColumnIndex("MicrochipID"));
                result = Check.equals(RFID);
            }
        }
        objCursor.close();
        return result;
    }
    /**
     * Maps the last BuffaloR4 row for this R4No and MicrochipID to a move case from 1 to 6; with
     * no matching row the animal is not in the database, case 6.
     */
    public int CheckMove(String RFID,String R4No){
        int CaseMove;
        String objselection = "R4No" + " =? and "+"MicrochipID" + " =?";
        String objTable = "BuffaloR4";
        // The empty column array selects every column, which the four reads below need.
        Cursor objCursor = readSQLite.query(objTable,new String[]{},objselection,new String[]{R4No.trim(),RFID.trim()},null,null,null);
        objCursor.moveToLast();
        if(objCursor == null){
            objCursor.moveToFirst();
        }else{
            int i = objCursor.getCount();
            if(i == 0){
                objCursor.close();
                return 6;
            }
        }
        // Each of these four columns must be non-null, because the checks below call equals on
        // them.
        ProjectID = objCursor.getString(objCursor.getColumnIndex("ProjectCode"));
        Sex = objCursor.getString(objCursor.getColumnIndex("GenderAnimal"));
        Missing = objCursor.getString(objCursor.getColumnIndex("Missing"));
        Checkresult = objCursor.getString(objCursor.getColumnIndex("CheckResult"));
        objCursor.close();
        // A reported missing animal gives 4 and a serious disease 5; otherwise ProjectCode "003"
        // gives 3, and any other code gives 2 when GenderAnimal is "1" and 1 otherwise.
        if(Missing.equals("1")){
            CaseMove = 4;
        }
        else if(Checkresult.equals("1")){
            CaseMove = 5;
        }
        else if(!ProjectID.equals("003") && !Sex.equals("1")){
            CaseMove = 1;
        }
        else if(!ProjectID.equals("003") && Sex.equals("1")){
            CaseMove = 2;
        }
        else{
            CaseMove = 3;
        }
        return CaseMove;

    }
    /**
     * Returns PortName of the last MoveCheckPoint row for the trimmed OrganizeID, or "" when none
     * matches; the value is also kept in portName.
     */
    public String getPortName(String Organize) {
        String selection = "OrganizeID =?";
        Cursor objCursor = readSQLite.query("MoveCheckPoint",new String[]{},selection,new String[]{Organize.trim()},null,null,null);
        objCursor.moveToLast();
        if(objCursor == null){
            objCursor.moveToFirst();
            portName = "";

        }else{
            int i = objCursor.getCount();
            if(i == 0){
                portName = "";
            }else{
                if(objCursor!= null){
                    portName = objCursor.getString(objCursor.getColumnIndex("PortName"));
                }
            }

        }
        objCursor.close();
        return portName;
    }
}
