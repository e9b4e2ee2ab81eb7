/*
 * Exports rows not yet exported, from one table or a join chosen by topic number, to a timestamped
 * CSV file under Export/CSV on external storage, then marks them as exported. WriteCSVFile stores
 * the topic's SELECT and matching UPDATE in shared fields and runs the query. When any row comes
 * back, it writes a header of column names and then one line per row. Finally it sets Flag_csv
 * from 0 to 1, so a later call picks up only newer rows. Any failure along the way is logged and
 * rethrown as an IOException.
 */
package th.go.welvemex.ebuffalo_rfid.ClassHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CSVManager {
    private String SqlCommand;
    private String Selection;
    private String Header;
    private String date;
    private String UpdateFlag;

    private final SQLiteDatabase readSQLite;
    private final SQLiteDatabase writeSQLite;
    private final DataBaseOpenHelper objDataBaseOpenHelper;

    /**
     * Both database handles are opened once per instance. WriteCSVFile runs both its query and its
     * flag update through readSQLite.
     */
    public CSVManager(Context context) {
        objDataBaseOpenHelper = new DataBaseOpenHelper(context);
        writeSQLite = objDataBaseOpenHelper.getWritableDatabase();
        readSQLite = objDataBaseOpenHelper.getReadableDatabase();
    }

    public void WriteCSVFile(int Topic , String eimei) throws IOException {

        Calendar c = Calendar.getInstance();
        // Dashes and an underscore stand in for the usual date and time separators, so the
        // timestamp can sit inside a file name. Calls made at least a second apart therefore get
        // different names.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        date = df.format(c.getTime());

        // mkdirs also creates any missing parent folders of Export/CSV.
        File exportDir = new File(Environment.getExternalStorageDirectory() + "/Export/CSV");
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }

        // Topic numbers: 1 is register joined with registered buffalo, 2 vaccine, 3 AI, 4 health
        // check, 5 Thai national ID card, and 6 move records joined with their R4 entry on R4No.
        switch (Topic) {
            case 1:// Export Register

                Header = "Register";
                SqlCommand = "SELECT * FROM register INNER JOIN  registered_buffalo " +
                        "ON  register.registerID = registered_buffalo.registerID WHERE Flag_csv = 0";
                UpdateFlag = "UPDATE register SET Flag_csv = 1 WHERE Flag_csv = 0";
                break;
            case 2:// Export Vaccine

                Header = "Vaccine";
                SqlCommand = "SELECT * FROM Vaccine WHERE Flag_csv = 0";
                UpdateFlag = "UPDATE Vaccine SET Flag_csv = 1 WHERE Flag_csv = 0";
                break;
            case 3://AI

                Header = "AI";
                SqlCommand = "SELECT * FROM Artificial_Insemination WHERE Flag_csv = 0";
                UpdateFlag = "UPDATE Artificial_Insemination SET Flag_csv = 1 WHERE Flag_csv = 0";

                break;
            case 4://HealthCheck

                Header = "HealthCheck";
                SqlCommand = "SELECT * FROM HealthCheck WHERE Flag_csv = 0";
                UpdateFlag = "UPDATE HealthCheck SET Flag_csv = 1 WHERE Flag_csv = 0";

                break;
            case 5://ThaiNation

                Header = "ThaiNationCard";
                SqlCommand = "SELECT * FROM ThaiNationIDCard WHERE Flag_csv = 0";
                UpdateFlag = "UPDATE ThaiNationIDCard SET Flag_csv = 1 WHERE Flag_csv = 0";

                break;
            case 6://Move

                Header = "Move";
                // For moves, only these ten columns are exported: the car numbers come from R4 and
                // the rest from BuffaloR4.
                Selection = "BuffaloR4.Oid, BuffaloR4.R4No, BuffaloR4.MicrochipID, BuffaloR4.PortName, BuffaloR4.PassDate," +
                        " BuffaloR4.Officer, BuffaloR4.Location, R4.CarNo, R4.CarNo2, R4.CarNo3";
                SqlCommand = "SELECT "+Selection+" from BuffaloR4 INNER JOIN R4 ON R4.R4No = BuffaloR4.R4No " +
                        "where Flag_csv = 0";
                UpdateFlag = "UPDATE BuffaloR4 SET Flag_csv = 1 WHERE Flag_csv = 0";

                break;
            // With any other Topic the fields keep the previous call's values, or stay null on a
            // first call, which makes rawQuery fail and the catch pass it on.
            default:
                break;
        }

        // For example, topic 2 with eimei X gives a name built from Vaccine_CSV_, the timestamp,
        // an underscore, X and .csv.
        File file = new File(exportDir, Header+"_CSV_" + date + "_" + eimei + ".csv");
        // The cursor and the writer are closed on every path, a failed one too
        try (Cursor curCSV = readSQLite.rawQuery(SqlCommand, null)) {
            Log.e("SQL xml", SqlCommand);
            int count = curCSV.getCount();
            Log.e("Export LOG Count CSV", String.valueOf(count));
            // An empty result writes no file at all, but the flag update below still runs.
            if (count != 0) {
                file.createNewFile();
                try (CSVWriter csvWrite = new CSVWriter(new FileWriter(file))) {
                    int colss = curCSV.getColumnCount();

                    // The first CSV line holds the cursor's column names, so the header always
                    // matches the query's columns, for example the ten selected for topic 6.
                    csvWrite.writeNext(curCSV.getColumnNames());
                    List<String> list = new ArrayList<String>();
                    // The array starts at length 0, so the first toArray allocates a new array
                    // sized to the column count, and later rows refill that same array. With 5
                    // columns, row 1 creates a 5-slot array and each later row overwrites it.
                    String[] arrStr = new String[list.size()];

                    while (curCSV.moveToNext()) {
                        for (int i = 0; i < colss; i++) {
                            list.add(curCSV.getString(i));
                        }//current columns
                        arrStr = list.toArray(arrStr);
                        // Clearing keeps the list to one row's values, so each CSV line gets
                        // exactly colss entries.
                        list.clear();
                        csvWrite.writeNext(arrStr);
                    }//end while
                }
            }
            // The flags are set only after the file is written and closed. If writing throws, this
            // update is skipped and the same rows are exported again on the next call.
            readSQLite.execSQL(UpdateFlag);
            Log.e("SQL Update csv", UpdateFlag);
            curCSV.close();
        } catch (Exception sqlEx) {
            Log.e("Export", sqlEx.getMessage(), sqlEx);
            // Wrapping gives callers the method's single declared exception type, with the
            // original exception kept as its cause.
            throw new IOException(sqlEx);
        }

    }
}
