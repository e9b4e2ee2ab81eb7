/*
 * Records a pregnancy check for an animal: a scanned or typed microchip ID is looked up in the
 * insemination data, its insemination id, lactation and check count are shown, and a confirmed
 * save inserts one Pregnancy row with the chosen status. The fields RFID, Oid_AI, Lacttation and
 * CountCheck carry the looked-up values from ScanRFID or btnClickSave into SaveDatabase, so a
 * lookup happens before each save. The date, user name and location come from onCreate and
 * SharedPreferences rather than from the form.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.AI;

import android.content.ContentValues;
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
import android.widget.EditText;
import android.widget.Spinner;

import com.rscja.deviceapi.RFIDWithLF;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import th.go.welvemex.ebuffalo_rfid.ClassHelper.ScanRFID;
import th.go.welvemex.ebuffalo_rfid.Database.Artificial_Insemination;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Database.UserManager;
import th.go.welvemex.ebuffalo_rfid.R;

public class AI_Pregnancy extends AppCompatActivity {
    private EditText mEdtRFID,mEdtLactation,mEdtCount;
    private Spinner mSpnStatus;
    private UserManager objUserManager;
    private Artificial_Insemination objAI;
    private RFIDWithLF mLF;
    private SharedPreferences objGetShared;
    private ScanRFID objScanRfID;
    private DatabaseManager objDBManager;
    private String SharedUserName;
    private String result,date;
    /**
     * Values of the last looked-up record; SaveDatabase writes them as they are, so they must
     * belong to the chip in RFID.
     */
    private String RFID,Oid_AI,Lacttation,CountCheck;

    private SQLiteDatabase writeDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai__pregnancy);
        objAI =  new Artificial_Insemination(this);
        objDBManager = new DatabaseManager();
        objDBManager.connectDatabase(this);
        objGetShared = getSharedPreferences(UserManager.KEY_PREFS, MODE_PRIVATE);
        // The user name is read once at creation and stored with each row this screen saves.
        SharedUserName = objGetShared.getString("userName","");

        Calendar c = Calendar.getInstance();
        // Day only, no time; taken once in onCreate and saved in the Date column.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        date = df.format(c.getTime());
        objScanRfID = new ScanRFID(this);
        bindWidget();
    }

    private void bindWidget() {
        mEdtRFID = (EditText)findViewById(R.id.edt_rfid);
        mEdtLactation = (EditText)findViewById(R.id.edt_lactation);
        mEdtCount = (EditText)findViewById(R.id.edt_kung);
        mSpnStatus = (Spinner)findViewById(R.id.spn_status);
    }

    private void ScanRFID() {
        result = objScanRfID.Scan();
        if (result == null){
            android.app.AlertDialog.Builder objAlert = new android.app.AlertDialog.Builder(this);
            objAlert.setTitle("สแกนล้มเหลว");
            objAlert.setMessage("สแกนไม่พบไมโครชิฟ \n" +
                    "กรุณาทำการสแกนใหม่");
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            objAlert.show();
        }else if (!result.equals(null))  {
            mEdtRFID.setText(result);

            // Index 0 is the insemination id and index 1 the lactation; because split without a
            // limit drops trailing empty fields, "7,,," yields only one element, so index 1 needs
            // a non-empty field somewhere after the first comma.
            String[] DataArr = objAI.DataAi(result).split(",");
            Oid_AI = DataArr[0];
            Lacttation = DataArr[1];
            mEdtLactation.setText(Lacttation);
            // The check count comes from a separate lookup by the same chip ID and is shown, then
            // later saved unchanged.
            CountCheck = objAI.CountCheck(result);
            mEdtCount.setText(CountCheck);
            RFID = result;

        }
    }

    public void btnClickSave(View v){
        if (mEdtRFID.getText().toString().isEmpty()) {
            android.app.AlertDialog.Builder objAlert = new android.app.AlertDialog.Builder(this);
            objAlert.setTitle("ข้อมูลว่าง");
            objAlert.setMessage("ข้อมูล RFID ว่าง \n" +
                    "กรุณาเพิ่มข้อมูล");
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            objAlert.show();
        }else {
            // A chip ID typed by hand gets its record as a scanned one does
            if (!mEdtRFID.getText().toString().equals(RFID)) {
                // If the text still equals the scanned ID, the scan's values are reused; before
                // any scan RFID is null, equals returns false, and the lookup runs here.
                RFID = mEdtRFID.getText().toString();
                String[] DataArr = objAI.DataAi(RFID).split(",");
                Oid_AI = DataArr[0];
                Lacttation = DataArr[1];
                mEdtLactation.setText(Lacttation);
                CountCheck = objAI.CountCheck(RFID);
                mEdtCount.setText(CountCheck);
            }
            android.app.AlertDialog.Builder objAlert = new android.app.AlertDialog.Builder(this);
            objAlert.setTitle("ยืนยันการบันทึกข้อมูล");
            objAlert.setMessage("ยืนยันการบันทึกข้อมูล \n" +
                    "กรุณาตรวสอบข้อมูล");
            // Save sits on the dialog's only button; cancelling the dialog saves nothing and keeps
            // the screen open.
            objAlert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SaveDatabase();
                    finish();
                }
            });
            objAlert.show();
        }
    }
    /**
     * Insert only: when a Pregnancy row for this chip already exists, the new status and count are
     * dropped without a message and the caller still closes the screen.
     */
    public void SaveDatabase(){
        if (objDBManager != null){
            // Location is read at save time; a missing key gives null, which ContentValues stores
            // as a NULL column value.
            String Location = objGetShared.getString("Location", null);
            writeDB = objDBManager.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            objContentValue.put("Oid_AI",Oid_AI);
            objContentValue.put("MicrochipID",RFID);
            objContentValue.put("Lactation",Lacttation);
            objContentValue.put("Status", mSpnStatus.getSelectedItem().toString());
            objContentValue.put("CountCheck",CountCheck);
            objContentValue.put("Date",date);
            objContentValue.put("Location",Location);
            objContentValue.put("UserName",SharedUserName);
            // New rows start with both flags at 0.
            objContentValue.put("Flag_csv",0);
            objContentValue.put("Flag_xml",0);

            if (!objDBManager.containsData("Pregnancy","MicrochipID",RFID)){
                writeDB.insert("Pregnancy", null,objContentValue);
                Log.e("insert",writeDB.toString());
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ai__pregnancy, menu);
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

    // Hardware scan key (code 139) starts an RFID read
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = false;
        // Only the first press of a held scan key reads a chip; returning true consumes it, and
        // other keys get the default handling.
        if (keyCode == 139 && event.getRepeatCount() == 0) {
            ScanRFID();

            isDown = true;
        } else
            isDown = super.onKeyDown(keyCode, event);
        return isDown;
    }
}
