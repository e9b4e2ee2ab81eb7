/*
 * Builds reports from three record tables and a detail view of one registered buffalo. GetReport
 * first calls setSelectReport to pick a table and three column names from a number. It then
 * filters that table by date and maps each MicrochipID to one detail column. The chosen names,
 * selection and arguments live in fields, so they carry over between calls on one instance.
 * GetDetail joins the register, buffalo and project tables for one RFID with a raw query.
 */
package th.go.welvemex.ebuffalo_rfid.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import th.go.welvemex.ebuffalo_rfid.ClassHelper.DataBaseOpenHelper;

public class Report {
    private final SQLiteDatabase writeSQLite, readSQLite;
    private final DataBaseOpenHelper objDataBaseOpenHelper;
    /**
     * Filled by setSelectReport and GetReport and kept between calls rather than reset.
     */
    private String objTable,objFieldSelect,objFieldHeader,objselection,objFielfDetail;
    private String[] objselectionArgs;
    private int i;
    public Report(Context objContext) {
        objDataBaseOpenHelper = new DataBaseOpenHelper(objContext);
        writeSQLite = objDataBaseOpenHelper.getWritableDatabase();
        readSQLite = objDataBaseOpenHelper.getReadableDatabase();
    }

    /**
     * With both dates set it selects SubmitDate BETWEEN them, inclusive and compared as stored.
     * With one date set it selects rows equal to it. Example: StartDate "" and EndDate d with
     * SelectDB 1 query Vaccine with SubmitDate = ? and args {d}.
     */
    public Map<String, String> GetReport(String StartDate,String EndDate,int SelectDB){
        setSelectReport(SelectDB);
        // With both dates empty, neither branch runs. The selection from an earlier call is
        // reused, or on the first call it is null and the whole table is read.
        if(!StartDate.equals("") && !EndDate.equals("")){
            objselection = objFieldSelect + " BETWEEN ? AND ?";
            objselectionArgs = new String[]{StartDate, EndDate};
        }
        else if(!StartDate.equals("") || !EndDate.equals("")){
            if(StartDate.equals("")){
                objselection = objFieldSelect + " = ?";
                objselectionArgs = new String[]{EndDate};
            }
            else if(EndDate.equals("")){
                objselection = objFieldSelect + " = ?";
                objselectionArgs = new String[]{StartDate};
            }
        }
        // Keyed by MicrochipID, so an animal with several matching records keeps only the detail
        // of the last row read.
        Map<String, String> mapDataReport = new HashMap<String, String>();
        Cursor objCursor = readSQLite.query(objTable,null,objselection,objselectionArgs,null,null,null);
        objCursor.moveToFirst();
        for(int i=0;i<objCursor.getCount();i++){
            mapDataReport.put(objCursor.getString(objCursor.getColumnIndex(objFieldHeader)),
                    objCursor.getString(objCursor.getColumnIndex(objFielfDetail)));
            objCursor.moveToNext();
        }
        objCursor.close();
        return mapDataReport;
    }

    /**
     * 1 picks Vaccine with VaccineType, 2 Artificial_Insemination with HybridizeCreateDate, and 3
     * HealthCheck with Disease. All filter on SubmitDate and key by MicrochipID. Any other number
     * leaves the fields as they were.
     */
    private void setSelectReport(int DB){
        switch (DB){
            case 1:{
                objTable = "Vaccine";
                objFieldSelect = "SubmitDate";
                objFieldHeader = "MicrochipID";
                objFielfDetail = "VaccineType";
                break;
            }
            case 2:{
                objTable = "Artificial_Insemination";
                objFieldSelect = "SubmitDate";
                objFieldHeader = "MicrochipID";
                objFielfDetail = "HybridizeCreateDate";
                break;
            }

            case 3:{
                objTable = "HealthCheck";
                objFieldSelect = "SubmitDate";
                objFieldHeader = "MicrochipID";
                objFielfDetail = "Disease";
                break;
            }
        }
    }
    /**
     * Joins register, registered_buffalo and Project for one RFID. Only the first row is read, and
     * no match makes the getString calls throw; the cursor is closed either way.
     */
    public Map<String, String> GetDetail(String srtRFID){
        // select * over the join returns registerID from both register and registered_buffalo; the
        // join condition makes them equal, so either column gives the same value.
        String sqlSelect = "select " +"*"+" from register "+" inner join registered_buffalo "+
                "on register.registerID = registered_buffalo.registerID "+" inner join Project "+
                "on registered_buffalo.projectID = Project.ProjectCode "+
                "where "+ "registered_buffalo.rfid = ?";
        Map<String, String> mapDetail = new HashMap<String, String>();
        Cursor objCursor = readSQLite.rawQuery(sqlSelect, new String[]{srtRFID});
        try {
            objCursor.moveToFirst();
            mapDetail.put("registerID",objCursor.getString(objCursor.getColumnIndex("registerID")));
            mapDetail.put("citizenID",objCursor.getString(objCursor.getColumnIndex("citizenID")));
            mapDetail.put("farmerFname",objCursor.getString(objCursor.getColumnIndex("farmerFname")));
            mapDetail.put("farmerLname",objCursor.getString(objCursor.getColumnIndex("farmerLname")));
            mapDetail.put("farmID",objCursor.getString(objCursor.getColumnIndex("farmID")));
            mapDetail.put("userName",objCursor.getString(objCursor.getColumnIndex("userName")));
            mapDetail.put("createDate",objCursor.getString(objCursor.getColumnIndex("createDate")));
            mapDetail.put("location",objCursor.getString(objCursor.getColumnIndex("location")));

            mapDetail.put("buffaloID",objCursor.getString(objCursor.getColumnIndex("buffaloID")));
            mapDetail.put("rfid",objCursor.getString(objCursor.getColumnIndex("rfid")));
            mapDetail.put("nid",objCursor.getString(objCursor.getColumnIndex("nid")));
            mapDetail.put("sex",objCursor.getString(objCursor.getColumnIndex("sex")));
            mapDetail.put("projectID",objCursor.getString(objCursor.getColumnIndex("projectID")));
            mapDetail.put("registerID",objCursor.getString(objCursor.getColumnIndex("registerID")));

            mapDetail.put("ProjectCode",objCursor.getString(objCursor.getColumnIndex("ProjectCode")));
            mapDetail.put("ProjectName",objCursor.getString(objCursor.getColumnIndex("ProjectName")));

        } finally {
            objCursor.close();
        }
        return mapDetail;
    }
}
