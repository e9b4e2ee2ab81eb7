/*
 * Records health check samples for animals identified by RFID microchip. The user enters a lot
 * number and a tube number, picks a disease loaded from the AnimalDisease table, optionally picks
 * a send date, then scans chips with a button or a hardware key. Each successful scan appends the
 * chip ID to a list, rebuilds a sorted set without duplicates shown in the ListView, and raises
 * the tube number by one. Saving writes one HealthCheck row per distinct chip using the shared
 * form values, then restarts the activity to clear the form.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.HealthCheck;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rscja.deviceapi.RFIDWithLF;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeSet;

import th.go.welvemex.ebuffalo_rfid.Adapter.ListViewAdapter;
import th.go.welvemex.ebuffalo_rfid.Adapter.ProjectSpinnerAdapter;
import th.go.welvemex.ebuffalo_rfid.ClassHelper.ScanRFID;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Database.Project;
import th.go.welvemex.ebuffalo_rfid.Database.UserManager;
import th.go.welvemex.ebuffalo_rfid.R;

public class Health_Check_Activity extends AppCompatActivity {

    /**
     * Username and Location come from shared preferences. Date is today's date in yyyy-MM-dd form.
     * result holds the outcome of the last scan and is null until a scan succeeds; btnClickSave
     * uses that as its guard.
     */
    private String Username, Location, FirstName, mDisease, mLotNo, mTubeNo, Date, mSentDiseaseDate, value, result;
    private DatabaseManager dbmgr;
    private UserManager objUserManager;
    private EditText mEdt_LotNo, mEdt_tubeNo ,mSentDate,mEdtname;
    private Spinner mSpinner;

    private TextView tv, Txtdate;
    private RFIDWithLF mLF;

    private ScanRFID objScanRfID;
    /**
     * i is the next insert position in listarray. It grows by one per successful scan, so adds
     * land at the end and listarray keeps every scan in order, including repeats.
     */
    int i = 0;
    ArrayList<String> listarray = new ArrayList<String>();

    /**
     * treesetList and strArray are rebuilt together on each successful scan. insert iterates
     * strArray, so Save depends on at least one scan having filled it.
     */
    private TreeSet<String> treesetList;
    private String[] strArray;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health__check_);

        objUserManager = new UserManager(this);

        SharedPreferences objGetShared = getSharedPreferences(UserManager.KEY_PREFS, Context.MODE_PRIVATE);
        Username = objGetShared.getString("userName", "");
        Location = objGetShared.getString("Location", "");

        objScanRfID = new ScanRFID(this);
        // The database must be opened before bindWidget, because bindDiseaseSpinner queries it
        // through getDisease, which returns null when dbmgr is unset.
        connectDatabase();

        bindWidget();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Computed once per activity instance and stored as both MedicateCreateDate and
        // SubmitDate. The restart after a save computes it again.
        Date = df.format(c.getTime());
    }

    private void bindWidget() {
        mEdt_LotNo = (EditText) findViewById(R.id.edt_lotNo);
        mEdt_tubeNo = (EditText) findViewById(R.id.edt_tubeNO);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mSentDate = (EditText) findViewById(R.id.edt_sentDate);
        bindDiseaseSpinner();

        // Seeds the date picker with today's date. The month is zero-based, as Calendar.MONTH is.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    // Scan RFID function
    private void ScanRFID() {

        // Scan returns null when no chip was read. Any other value is treated as the chip ID.
        result = objScanRfID.Scan();

        if (result == null) {

            AlertDialog.Builder objAlert = new AlertDialog.Builder(this);
            objAlert.setTitle("สแกนล้มเหลว");
            objAlert.setMessage("สแกนไม่พบไมโครชิฟ \nกรุณาทำการสแกนใหม่");
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            objAlert.show();

        } else {

            // เพิ่มค่าใส่ อาเรย
            if (!result.equals(null)) {
                listarray.add(i, result);
                i = ++i;
                // The set is rebuilt from the whole list each time, so scanning the same chip
                // twice leaves one entry, and entries are ordered by string comparison.
                sortList(listarray);
            }

            int resIcon = R.drawable.bull;

            // การ defind จาก TreesetList ให้เป็น Array เพื่อส่งไปโชว์ที่ ListView
            strArray = new String[treesetList.size()];
            strArray = treesetList.toArray(strArray);

            // การ defind ค่าใส่ Arrayadapter เพื่อส่งไปยัง class listviewadapter

            final ListViewAdapter objListViewAdapter = new ListViewAdapter(this, strArray, resIcon, null);
            final ListView objListView = (ListView) findViewById(R.id.list_rfid);
            objListView.setAdapter(objListViewAdapter);

            int tubeup;

            // Expects the tube field to hold a whole number, since the earlier check only rejects
            // an empty field. For example, 7 becomes 8, so the next chip is paired with the next
            // tube.
            tubeup = Integer.parseInt(mEdt_tubeNo.getText().toString()) + 1;
            mEdt_tubeNo.setText(String.valueOf(tubeup));

        }


    }


    // Treeset removes duplicate data and sorts it
    public void sortList(ArrayList<String> myList) {

        treesetList = new TreeSet<String>(myList);
    }

    // onClick Btn Scan RFID
    public void btnClickScanRFID(View view) throws InterruptedException {


        // Lot and tube numbers are required before scanning, because the tube number is
        // incremented after each read.
        if (mEdt_LotNo.getText().toString().equals("") || mEdt_tubeNo.getText().toString().equals("")) {
            AlertDialog.Builder objAlert = new AlertDialog.Builder(this);
            objAlert.setTitle("ข้อมูลว่าง");
            objAlert.setMessage("ข้อมูลหมายเลขหลอด หรือ ชุดที่ ว่าง \nกรุณาเพิ่มข้อมูล");
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            objAlert.show();
        } else {
            ScanRFID();
        }
    }

    //    onClick Btn Save
    public void btnClickSave(View view) {


        // result is null before any scan and again after a failed latest scan, so Save is blocked
        // in both cases even if earlier scans filled the list.
        if (result == null) {

            AlertDialog.Builder objAlert = new AlertDialog.Builder(this);
            objAlert.setTitle("ข้อมูลว่าง");
            objAlert.setMessage("ข้อมูล RFID ว่าง \nกรุณาเพิ่มข้อมูล");
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            objAlert.show();

        } else {

            AlertDialog.Builder objAlert = new AlertDialog.Builder(this);
            objAlert.setTitle("ยืนยันการบันทึกข้อมูล");
            objAlert.setMessage("ยืนยันการบันทึกข้อมูล \nกรุณาตรวสอบข้อมูล");
            objAlert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Relaunching the same intent after finish gives a new instance with empty
                    // fields, lists and result, ready for the next batch.
                    insert();
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });
            objAlert.show();

        }

    }


    //    Connect database
    private void connectDatabase() {

        dbmgr = new DatabaseManager();
        dbmgr.connectDatabase(this);

    }

    //    Select Disease
    public ArrayList<Project> getDisease() {

        if (dbmgr != null) {

            ArrayList<Project> diseases = new ArrayList<Project>();
            SQLiteDatabase readDB = dbmgr.getReadDatabase();

            // Rows are read in DiseaseID order so the spinner order stays the same between
            // launches. Each row becomes a Project built from its ID and name.
            Cursor cursor = readDB.query("AnimalDisease", null, null, null, null, null, "DiseaseID ASC", null);

            if (cursor.moveToFirst()) {

                do {

                    diseases.add(new Project(cursor.getString(cursor.getColumnIndex("DiseaseID"))
                            , cursor.getString(cursor.getColumnIndex("DiseaseName"))));
                } while (cursor.moveToNext());
            }
            cursor.close();
            return diseases;
        }
        // Reached only when connectDatabase has not set dbmgr.
        return null;
    }

    //    set binding SelectDisease
    private void bindDiseaseSpinner() {

        ArrayList<Project> listAdapter = getDisease();

        ProjectSpinnerAdapter mProjectAdapter = new ProjectSpinnerAdapter(this, android.R.layout.simple_spinner_item, listAdapter);
        mProjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mProjectAdapter);
    }

    //    Insert data
    public void insert() {

        if (dbmgr != null) {

            SQLiteDatabase writeDB = dbmgr.getWriteDatabase();

            // The disease and form fields are read at save time. The stored tube number is
            // therefore whatever is showing then, after all the increments from scanning.
            mDisease = ((Project) mSpinner.getSelectedItem()).getValue();
            mLotNo = mEdt_LotNo.getText().toString();
            mTubeNo = mEdt_tubeNo.getText().toString();
            mSentDiseaseDate = mSentDate.getText().toString();

            // One ContentValues is shared by every row, and the loop overwrites only MicrochipID.
            // Every chip in the batch therefore gets the same lot, tube, disease, dates and user.
            ContentValues objContentValue = new ContentValues();
            objContentValue.put("Disease", mDisease);
            objContentValue.put("MedicateDes", "");
            objContentValue.put("MedicateCreateDate", Date);
            objContentValue.put("NameMedicate", Username);
            objContentValue.put("Location", Location);
            objContentValue.put("CheckResults", "");
            objContentValue.put("Remark", "");
            objContentValue.put("SendDiagnose", mSentDiseaseDate);
            objContentValue.put("ResiveDianose", "");
            objContentValue.put("LotNo", mLotNo);
            objContentValue.put("TubeNo", mTubeNo);
            objContentValue.put("SubmitDate", Date);
            objContentValue.put("OwnerName", Username);
            objContentValue.put("Flag_csv", 0);
            objContentValue.put("Flag_xml", 0);

            for (int i = 0; i < strArray.length; i++) {
                objContentValue.put("MicrochipID", strArray[i]);
                if (!dbmgr.containsData("HealthCheck", "MicrochipID", strArray[i])) { // skip duplicate data
                    writeDB.insert("HealthCheck", null, objContentValue);
                }
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_health__check_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    //------------- Date ----------------
    private int year;
    private int month;
    private int day;

    /**
     * Identifier passed to showDialog and matched in onCreateDialog. The activity creates that
     * dialog once and reuses it on later calls, so the initial date stays as it was when the
     * dialog was first built.
     */
    static final int DATE_PICKER_ID = 999;

    private Calendar calendar;

    public void setDate(View view) {
        showDialog(DATE_PICKER_ID);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:

                return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener =
            new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker arg0,
                                      int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker reports a zero-based month, so one is added. For example,
                    // monthOfYear 2 is shown as 3.
                    showDate(year, monthOfYear+1, dayOfMonth);
                }
            };
    private void showDate(int year, int month, int day) {
        // Parts are joined without zero padding, so single-digit months and days appear as one
        // digit, unlike the yyyy-MM-dd form used for Date. The text is saved as SendDiagnose.
        mSentDate.setText(new StringBuilder().append(year).append("-")
                .append(month).append("-").append(day));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 139 with no repeat runs the same checks and scan as the scan button. Holding
        // the key does not rescan because repeats are ignored. Returning true consumes the event,
        // and other keys go to the default handling.
        if(keyCode == 139 && event.getRepeatCount() == 0) {
            if (mEdt_LotNo.getText().toString().equals("") || mEdt_tubeNo.getText().toString().equals("")) {
                AlertDialog.Builder objAlert = new AlertDialog.Builder(this);
                objAlert.setTitle("ข้อมูลว่าง");
                objAlert.setMessage("ข้อมูลหมายเลขหลอด หรือ ชุดที่ ว่าง \nกรุณาเพิ่มข้อมูล");
                objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                objAlert.show();
            } else {
                ScanRFID();
            }
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

}
