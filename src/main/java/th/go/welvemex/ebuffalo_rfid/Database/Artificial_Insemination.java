/*
 * Looks up breeding history from local SQLite tables: the latest artificial insemination record
 * for a microchip, a semen code's breeder and batch numbers, and the next pregnancy check count.
 * Each method runs its own query with the trimmed argument bound as a parameter. Each method
 * closes its cursor before returning. Results also go into instance fields, which each call
 * overwrites.
 */
package th.go.welvemex.ebuffalo_rfid.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import th.go.welvemex.ebuffalo_rfid.ClassHelper.DataBaseOpenHelper;

public class Artificial_Insemination {
    private final DataBaseOpenHelper objDataBaseOpenHelper;
    private final SQLiteDatabase readSQLite;
    private final SQLiteDatabase writeSQLite;
    private String  Oid;
    private String  DataArr;
    private String HybridizeDate;
    private int Lactation;
    private int CountHybridize;
    private int CountCheck;
    public Artificial_Insemination(Context context) {
        objDataBaseOpenHelper = new DataBaseOpenHelper(context);
        writeSQLite = objDataBaseOpenHelper.getWritableDatabase();
        readSQLite = objDataBaseOpenHelper.getReadableDatabase();
    }

    /**
     * Reads the last returned row for the microchip and joins Oid, Lactation, the next
     * insemination count and HybridizeCreateDate with commas. With no rows the result is
     * "null,0,1,null". A last row with Lactation 2 and CountHybridize 3 gives "<Oid>,2,4,<date>".
     */
    public String DataAi(String RFID) {
        String objselection = "MicrochipID = ?";
        Cursor objCursor = readSQLite.query("Artificial_Insemination", null, objselection, new String[]{RFID.trim()}, null,null, null);
        objCursor.moveToLast();
        if (objCursor == null)
            objCursor.moveToFirst();
        int count = objCursor.getCount();
        if (count == 0) {
            Oid = null;
            Lactation = 0;
            CountHybridize = 1;
            HybridizeDate = null;
        } else {
            // Lactation and CountHybridize are stored as text and parsed. A value that is null or
            // not numeric makes parseInt throw NumberFormatException.
            Lactation = Integer.parseInt(objCursor.getString(objCursor.getColumnIndex("Lactation")));
            CountHybridize = Integer.parseInt(objCursor.getString(objCursor.getColumnIndex("CountHybridize"))) + 1;
            HybridizeDate = objCursor.getString(objCursor.getColumnIndex("HybridizeCreateDate"));
            Oid = objCursor.getString(objCursor.getColumnIndex("Oid"));
        }
        objCursor.close();
        DataArr =Oid+","+Lactation+","+CountHybridize+","+HybridizeDate;
        return DataArr;
    }

    /**
     * Reads Breeder_ID from the last Semen row with this code, or "" when no row has it.
     */
    public String GetBreeder(String SemenCode) {
        String objselection = "Semen_Code = ?";
        Cursor objCursor = readSQLite.query("Semen", null, objselection, new String[]{SemenCode.trim()}, null,null, null);
        objCursor.moveToLast();
        if (objCursor == null)
            objCursor.moveToFirst();
        String Breeder = objCursor.getCount() == 0 ? "" : objCursor.getString(objCursor.getColumnIndex("Breeder_ID"));
        objCursor.close();
        Log.e("Breeder",Breeder.toString());

        return Breeder;
    }

    /**
     * Returns every BatchNo for the semen code, in query order, or an empty list when no Batch row
     * matches.
     */
    public ArrayList<String> GetBatch(String SemenCode) {
        String objselection = "Semen_Code = ?";
        Cursor objCursor = readSQLite.query("Batch", null, objselection, new String[]{SemenCode.trim()}, null,null, null);
        // The cursor starts at the first row, so the loop reads every row.
        objCursor.moveToFirst();
        ArrayList<String> ArrBatch = new ArrayList<String>();
        int count = objCursor.getCount();
        // The count check is needed because the do-while reads a row before testing moveToNext,
        // which would fail on an empty cursor.
        if (count != 0) {
            do {
                ArrBatch.add(objCursor.getString(objCursor.getColumnIndex("BatchNo")));
            } while (objCursor.moveToNext());
        }
        objCursor.close();
        return ArrBatch;
    }

    /**
     * Gives the next pregnancy check number as a string: the last Pregnancy row's CountCheck plus
     * one, or "1" when the microchip has no row. A stored 2 yields "3".
     */
    public String CountCheck(String RFID) {
        String objselection = "MicrochipID = ?";
        Cursor objCursor = readSQLite.query("Pregnancy", null, objselection, new String[]{RFID.trim()}, null,null, null);
        objCursor.moveToLast();
        if (objCursor == null)
            objCursor.moveToFirst();
        int count = objCursor.getCount();
        if (count == 0) {
            CountCheck = 1;
        } else {
            CountCheck = Integer.parseInt(objCursor.getString(objCursor.getColumnIndex("CountCheck"))) + 1;
        }
        objCursor.close();
        return ""+CountCheck;
    }
}
