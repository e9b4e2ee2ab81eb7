/*
 * Records a birth for an animal whose RFID tag is scanned with key code 139 or typed in. The tag's
 * insemination data supplies the insemination date, the user picks a birth date, and the whole
 * days between the two are shown before the record is stored. Scanning and the birth-date click
 * both set RFID and HybridizeDate, and showDate sets BornDate; CountDate reads both dates, so a
 * count appears only once both are set. The date picker is a managed dialog with id 999, opened by
 * setDate and built in onCreateDialog. The Save button asks for confirmation, then SaveDatabase
 * inserts one row into the Born table with today's date, the stored location and the user name
 * from shared preferences, and the activity closes.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.AI;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.rscja.deviceapi.RFIDWithLF;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import th.go.welvemex.ebuffalo_rfid.ClassHelper.ScanRFID;
import th.go.welvemex.ebuffalo_rfid.Database.Artificial_Insemination;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Database.UserManager;
import th.go.welvemex.ebuffalo_rfid.R;

public class AI_Report_Pregnancy extends AppCompatActivity {

    private RFIDWithLF mLF;
    private ScanRFID objScanRfID;
    private EditText mEdtRFID, mEdtCount, mEdtLactation,dateView,mEdtCountdate,mEdtBabyName;
    private String result,Lacttation;
    private DatabaseManager objDBManager;
    private SQLiteDatabase writeDB;
    private int CountCheck;
    private Spinner mSpnStatus;
    private UserManager objUserManager;
    private SharedPreferences objGetShared;
    /**
     * date holds today as yyyy-MM-dd and goes into each saved row's Date column; RFID is the tag
     * whose insemination date was last looked up, and it is compared with the text field to tell
     * whether a new lookup is needed.
     */
    private String SharedUserName,date,RFID;

    /**
     * Insemination date taken as field 3 of the comma-separated text from DataAi; CountDate parses
     * it with the pattern yyyy-MM-dd.
     */
    private String HybridizeDate;
    private String Oid_AI;

    private Calendar calendar;
    /**
     * Today's year, zero-based month and day, set in bindWidget and used only as the date picker's
     * starting values.
     */
    private int year, month, day;
    private DatePicker datePicker;
    /**
     * Birth date text built in showDate; it stays null until a date is picked, which is how
     * ScanRFID knows whether to recount.
     */
    private StringBuilder BornDate;
    private EditText mHybridizeDate;
    private Artificial_Insemination objAI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_report__pregnancy);

        objAI = new Artificial_Insemination(this);

        objDBManager = new DatabaseManager();
        objDBManager.connectDatabase(this);

        //Current date
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Computed once when the activity is created, so a screen left open past midnight keeps
        // the earlier day.
        date = df.format(c.getTime());

        objGetShared = this.getSharedPreferences(UserManager.KEY_PREFS, Context.MODE_PRIVATE);
        // The empty-string default means a missing login is saved as an empty UserName rather than
        // null.
        SharedUserName = objGetShared.getString("userName", "");

        objScanRfID = new ScanRFID(this);

        // bindWidget must run first, because setEventListener attaches its click handler to the
        // birth-date view that bindWidget finds.
        bindWidget();
        setEventListener();
    }
    private void bindWidget() {
        mEdtRFID =(EditText) findViewById(R.id.edt_rfid);
        mEdtCountdate = (EditText) findViewById(R.id.edt_countdate);
        dateView = (EditText) findViewById(R.id.edt_dateborn);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        mHybridizeDate = (EditText) findViewById(R.id.edt_hybridizedate);
        mEdtBabyName = (EditText) findViewById(R.id.edt_babyname);
    }

    private void setEventListener() {
        dateView.setText("");
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HybridizeDate is filled for the tag in the RFID field, and CountDate parses it, so
                // a birth date is not offered until the field holds text.
                if(mEdtRFID.getText().toString().equals("")) {
                    //AlertDialog
                    AlertDialog.Builder objAlert = new AlertDialog.Builder(AI_Report_Pregnancy.this);
                    objAlert.setTitle("ข้อมูลว่าง");
                    objAlert.setMessage("ข้อมูล RFID ว่าง \nกรุณาเพิ่มข้อมูล");
                    objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    objAlert.show();
                }
                else{
                    // A tag typed by hand gets its insemination date as a scanned one does
                    if (!mEdtRFID.getText().toString().equals(RFID)) {
                        RFID = mEdtRFID.getText().toString();
                        // The limit -1 keeps trailing empty fields, so an empty fourth field still
                        // comes back as an empty string instead of being dropped.
                        HybridizeDate = objAI.DataAi(RFID).split(",", -1)[3];
                        mHybridizeDate.setText(HybridizeDate);
                    }
                    setDate(v);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void setDate(View view) {
        // 999 is only an id that onCreateDialog matches; the deprecated managed-dialog calls build
        // the picker when it is first shown.
        showDialog(999);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Starts at today's date from bindWidget, with the month zero-based as Calendar gives
            // it.
            return new DatePickerDialog(this,
                    myDateListener, year, month, day);
        }
        // Any other id gets no dialog.
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view,
                              int year, int month, int day) {
            // month from the picker is zero-based
            showDate(year, month+1, day);
        }
    };
    private void showDate(int year, int month, int day) {
        // Numbers are appended without zero padding, so month 3 and day 5 give year-3-5; the
        // default lenient parsing in CountDate still reads this under yyyy-MM-dd.
        dateView.setText(new StringBuilder().append(year).append("-")
                .append(month).append("-").append(day));
        // The same text is kept in BornDate because CountDate parses it from there, while
        // SaveDatabase reads the shown field.
        BornDate = new StringBuilder().append(year).append("-")
                .append(month).append("-").append(day);
        // The recount runs on every pick and uses whatever HybridizeDate the last lookup set.
        CountDate();
    }

    private void ScanRFID() {
        // Scan returns null when no tag is read, which shows the retry alert; otherwise the tag
        // fills the field and drives the lookup.
        result = objScanRfID.Scan();
        if(result == null) {
            //AlertDialog
            AlertDialog.Builder objAlert = new AlertDialog.Builder(AI_Report_Pregnancy.this);
            objAlert.setTitle("สแกนล้มเหลว");
            objAlert.setMessage("สแกนไม่พบไมโครชิฟ \nกรุณาทำการสแกนใหม่");
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            objAlert.show();
        } else {
            if (!result.equals(null)) {
                mEdtRFID.setText(result);
                // Remembering the tag keeps the birth-date click from looking it up a second time.
                RFID = result;
                //HybridizeDate
                String[] DataArr = objAI.DataAi(result).split(",", -1);
                HybridizeDate = DataArr[3];
                mHybridizeDate.setText(HybridizeDate);
                // A birth date already picked is counted again for this animal
                if (BornDate != null) {
                    CountDate();
                }
            }
        }
    }

    public void btnClickSave(View view) {
        // Only the tag is required; an empty birth date, count or baby name is saved as empty
        // text.
        if(mEdtRFID.getText().toString().isEmpty()) {
            //AlertDialog
            AlertDialog.Builder objAlert = new AlertDialog.Builder(AI_Report_Pregnancy.this);
            objAlert.setTitle("ข้อมูลว่าง");
            objAlert.setMessage("ข้อมูล RFID ว่าง \nกรุณาเพิ่มข้อมูล");
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            objAlert.show();
        } else {
            //AlertDialog
            AlertDialog.Builder objAlert = new AlertDialog.Builder(AI_Report_Pregnancy.this);
            objAlert.setTitle("ยืนยันการบันทึกข้อมูล");
            objAlert.setMessage("ยืนยันการบันทึกข้อมูล \nกรุณาตรวสอบข้อมูล");
            // Save sits in the negative-button slot and is the dialog's only button, so closing
            // the dialog any other way saves nothing.
            objAlert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SaveDatabase();
                    // The activity closes after Save whether or not SaveDatabase inserted a row.
                    AI_Report_Pregnancy.this.finish();

                }
            });
            objAlert.show();
        }
    }

    /**
     * The result is whole days, truncated by integer division. For example, a gap of 90 days and
     * 23 hours gives 90. The field is set only when the birth date is after the insemination date;
     * otherwise it is left empty.
     */
    public void CountDate(){
        // Clearing first means a date that fails to parse also leaves the field empty, because the
        // catch below only prints the error.
        mEdtCountdate.setText("");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date oldDate = null;
        try {
            oldDate = dateFormat.parse(HybridizeDate);
            System.out.println(oldDate);
            Date newDate = dateFormat.parse(String.valueOf(BornDate));
            // Millisecond gap, then whole seconds, minutes, hours and days by successive
            // truncating divisions.
            long diff = newDate.getTime() - oldDate.getTime();
            long seconds = diff / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long days = hours / 24;

            // A birth date on the same day as the insemination or before it leaves the field empty
            // instead of showing zero or a negative count.
            if(oldDate.before(newDate)){
                Log.e("oldDate", "is previous date");
                Log.e("Difference: ", " seconds: " + seconds + " minutes: " + minutes
                        + " hours: " + hours + " days: " + days);
                mEdtCountdate.setText(days+"");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void SaveDatabase(){
        if(objDBManager != null){

            //set Location
            String Location = objGetShared.getString("Location", null);
            //End Location

            //record ในฐานข้อมูล
            writeDB = objDBManager.getWriteDatabase();
            // The tag shown is the one saved, typed or scanned
            RFID = mEdtRFID.getText().toString();
            ContentValues objContentValue = new ContentValues();
            objContentValue.put("RFID", RFID);
            objContentValue.put("HybridizeDate", mHybridizeDate.getText().toString());
            // Birth date and day count are read from the shown fields, so they are saved as empty
            // text when no date was picked or the birth date was not after the insemination date.
            objContentValue.put("BornDate", dateView.getText().toString());
            objContentValue.put("LongTerm", mEdtCountdate.getText().toString());
            objContentValue.put("BabyName", mEdtBabyName.getText().toString());
            objContentValue.put("Date",date);
            // A missing Location preference is saved as null.
            objContentValue.put("Location", Location);
            objContentValue.put("UserName", SharedUserName);
            objContentValue.put("Flag_csv", 0);
            objContentValue.put("Flag_xml", 0);
            // Only a tag with no existing Born row is inserted, so saving the same tag again adds
            // nothing.
            Boolean res = objDBManager.containsData("Born","RFID", RFID);

            if(res == false){
                writeDB.insert("Born", null, objContentValue);
                Log.e("insert",writeDB.toString());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_report__pregnancy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ischeck = true;
        switch (keyCode) {
            // Key code 139 starts a scan on its first press only; held-key repeats and every other
            // key go to the default handling.
            case 139:
                if (event.getRepeatCount() == 0) {
                    ScanRFID();
                } else {
                    ischeck = super.onKeyDown(keyCode, event);
                }
                break;

            default:
                ischeck = super.onKeyDown(keyCode, event);
                break;
        }

        return ischeck;
    }
}
