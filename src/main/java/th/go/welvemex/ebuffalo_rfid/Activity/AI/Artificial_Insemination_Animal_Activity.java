/*
 * Records an artificial insemination for one animal. The RFID tag comes from key code 139, the
 * scan button or typing, and its lookup fills the lactation and insemination count; a semen-code
 * search fills the breeder and the batch choices. RFID, Lacttation and CountHybridize are set by
 * ScanRFID, or by btnClickSave for a typed tag, and SaveDatabase reads those fields together with
 * the form's text boxes and spinners. After confirmation, one row goes into the
 * Artificial_Insemination table unless that microchip ID already has one, and the activity then
 * closes.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.AI;

import android.app.AlertDialog;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rscja.deviceapi.RFIDWithLF;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeSet;

import th.go.welvemex.ebuffalo_rfid.Adapter.ProjectSpinnerAdapter;
import th.go.welvemex.ebuffalo_rfid.ClassHelper.ScanRFID;
import th.go.welvemex.ebuffalo_rfid.Database.Artificial_Insemination;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Database.UserManager;
import th.go.welvemex.ebuffalo_rfid.R;

public class Artificial_Insemination_Animal_Activity extends AppCompatActivity {

    private RFIDWithLF mLF;
    private ScanRFID objScanRfID;
    /**
     * RFID, Lacttation and CountHybridize hold the last lookup's tag and fields 1 and 2 of
     * DataAi's text, and SaveDatabase writes these fields rather than rereading the boxes; date is
     * today as yyyy-MM-dd.
     */
    private String result,Lacttation,CountHybridize,RFID,date,SpermCode;
    private DatabaseManager objDBManager;
    private SQLiteDatabase writeDB;
    private Spinner mSpinnerBatch,mSpinnerDose;
    private ProjectSpinnerAdapter mAdapter;
    private TreeSet<String> treesetList;
    private EditText mEdtRFID,mEdtRob,mEdtKung,mEdtSpermcode,mEdtBeder,mEdtLot,mEdtdose;
    private UserManager objUserManager;
    private SharedPreferences objGetShared;
    private String SharedUserName,SharedFristName,SharedLastName;
    private Artificial_Insemination objAI;
    private TextView Txtdate;
    private Spinner mSpinBull,mSpinDose;

    int i =0;
    private Spinner spn_Batch;
    private String value;
    private TextView tv;
    ArrayList<String> listarray = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artificial__insemination__animal_);

        objAI = new Artificial_Insemination(this);

        objDBManager = new DatabaseManager();
        objDBManager.connectDatabase(this);

        objGetShared = this.getSharedPreferences(UserManager.KEY_PREFS, Context.MODE_PRIVATE);
        SharedUserName = objGetShared.getString("userName", "");
        SharedFristName = objGetShared.getString("Fname", "");
        SharedLastName = objGetShared.getString("Lname", "");

        final Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Computed once, and written to both HybridizeCreateDate and SubmitDate.
        date = df.format(c.getTime());

        objScanRfID = new ScanRFID(this);

        // bindWidget finds mSpinnerDose before setEventListener gives it its adapter.
        bindWidget();
        setEventListener();
    }

    private void setEventListener() {

        // Dose choices are the fixed values 1, 2 and 3; a spinner with items selects the first
        // one, so DoseVolume is saved as 1 unless the user changes it.
        ArrayList<String> listAdapter = new ArrayList<String>();
        listAdapter.add("1");
        listAdapter.add("2");
        listAdapter.add("3");

        // This local adapter is separate from the mAdapter field, which this code never sets.
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listAdapter);
        mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerDose.setAdapter(mAdapter);
    }

    private void bindWidget() {
        mEdtRFID =(EditText) findViewById(R.id.edt_rfid);
        mEdtRob = (EditText) findViewById(R.id.edt_rob);
        mEdtKung= (EditText) findViewById(R.id.edt_kung);
        mEdtSpermcode= (EditText) findViewById(R.id.edt_spermcode);
        mEdtBeder= (EditText) findViewById(R.id.edt_beder);
        // The batch spinner has no items until btnClickSearch fills it.
        mSpinnerBatch = (Spinner) findViewById(R.id.spn_batch);
        mSpinnerDose = (Spinner) findViewById(R.id.spn_dose);

    }

    /**
     * Same scan path as key code 139, run from a button.
     */
    public void btnClickScanRFID(View v) throws InterruptedException{
        ScanRFID();
    }

    private void ScanRFID() {
        // A null result means no tag was read and shows the retry alert.
        result = objScanRfID.Scan();
        if(result == null) {
            //AlertDialog
            AlertDialog.Builder objAlert = new AlertDialog.Builder(Artificial_Insemination_Animal_Activity.this);
            objAlert.setTitle("สแกนล้มเหลว");
            objAlert.setMessage("สแกนไม่พบไมโครชิฟ \nกรุณาทำการสแกนใหม่");
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            objAlert.show();
        }else {
            if (!result.equals(null)) {
                mEdtRFID.setText(result);
                RFID = result;
                //Lactation CountHybridize
                String[] DataArr = objAI.DataAi(result).split(",");
                // Field 1 fills the lactation box and field 2 the count box.
                Lacttation = DataArr[1];
                CountHybridize = DataArr[2];
                mEdtRob.setText(Lacttation);
                mEdtKung.setText(CountHybridize);
            }

        }
    }

    public void btnClickSave(View view) {
        // The alert shows only when both the tag and the semen code are empty. If either one is
        // filled, the save goes ahead, and an empty tag box skips the lookup below, so the
        // previous RFID, lactation and count stay in use.
        if(mEdtRFID.getText().toString().isEmpty() && mEdtSpermcode.getText().toString().isEmpty()) {
            //AlertDialog
            AlertDialog.Builder objAlert = new AlertDialog.Builder(Artificial_Insemination_Animal_Activity.this);
            objAlert.setTitle("ข้อมูลว่าง");
            objAlert.setMessage("ข้อมูล RFID ว่าง \nกรุณาเพิ่มข้อมูล");
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            objAlert.show();
        } else {
            // A tag typed by hand gets its lactation and count as a scanned one does
            if (!mEdtRFID.getText().toString().isEmpty() && !mEdtRFID.getText().toString().equals(RFID)) {
                RFID = mEdtRFID.getText().toString();
                String[] DataArr = objAI.DataAi(RFID).split(",");
                Lacttation = DataArr[1];
                CountHybridize = DataArr[2];
                mEdtRob.setText(Lacttation);
                mEdtKung.setText(CountHybridize);
            }
            //AlertDialog
            AlertDialog.Builder objAlert = new AlertDialog.Builder(Artificial_Insemination_Animal_Activity.this);
            objAlert.setTitle("ยืนยันการบันทึกข้อมูล");
            objAlert.setMessage("ยืนยันการบันทึกข้อมูล \nกรุณาตรวสอบข้อมูล");
            // Save is the only button, in the negative slot; the activity finishes after it
            // whether or not a row was inserted.
            objAlert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SaveDatabase();
                    Artificial_Insemination_Animal_Activity.this.finish();
                }
            });
            objAlert.show();
        }
    }

    public void btnClickSearch(View view) {
        // The semen code drives both lookups below.
        SpermCode = mEdtSpermcode.getText().toString();
        if(SpermCode.isEmpty()){
            //AlertDialog
            AlertDialog.Builder objAlert = new AlertDialog.Builder(Artificial_Insemination_Animal_Activity.this);
            objAlert.setTitle("ข้อมูลว่าง");
            objAlert.setMessage("กรุณากรอกรหัสน้ำเชื้อ");
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            objAlert.show();
        } else {
            // The breeder returned here goes into the breeder box, which SaveDatabase stores as
            // BullID.
            String Breeder = objAI.GetBreeder(SpermCode);
            mEdtBeder.setText(Breeder);

            // The new batch list replaces any earlier one; an empty list leaves no selected batch,
            // which is saved as empty text.
            ArrayList<String> listAdapter = objAI.GetBatch(SpermCode);
            ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listAdapter);
            mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpinnerBatch.setAdapter(mAdapter);
        }
    }

    public void SaveDatabase(){
        if(objDBManager != null){
            //set Location
            String Location = objGetShared.getString("Location", null);
            //End Location

            //record ในฐานข้อมูล
            writeDB = objDBManager.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            // Lactation and count come from the last lookup, so they are null if no tag was ever
            // looked up.
            objContentValue.put("Lactation", Lacttation);
            objContentValue.put("CountHybridize", CountHybridize);
            objContentValue.put("HybridizeCreateDate", date);
            objContentValue.put("SemenCode", mEdtSpermcode.getText().toString());
            // The logged-in user name fills both the officer and the owner column; a missing
            // Location preference is stored as null.
            objContentValue.put("NameOfficeHybridize", SharedUserName);
            objContentValue.put("Location", Location);
            objContentValue.put("MicrochipID", RFID);
            // Saving reads the selected batch; with no semen search there is none and it stays empty.
            objContentValue.put("BatchNo", mSpinnerBatch.getSelectedItem() == null ? "" : mSpinnerBatch.getSelectedItem().toString());
            // FarmNo is always empty from this screen.
            objContentValue.put("FarmNo", "");
            objContentValue.put("SubmitDate", date);
            objContentValue.put("OwnerName", SharedUserName);
            objContentValue.put("BullID", mEdtBeder.getText().toString());
            objContentValue.put("DoseVolume", mSpinnerDose.getSelectedItem().toString());
            objContentValue.put("Flag_csv", 0);
            objContentValue.put("Flag_xml", 0);
            // Only a microchip ID with no existing row is inserted, so a repeat save for the same
            // tag adds nothing.
            Boolean res = objDBManager.containsData("Artificial_Insemination","MicrochipID", RFID);

            if(res == false){
                writeDB.insert("Artificial_Insemination", null, objContentValue);
                Log.e("insert",writeDB.toString());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_artificial__insemination__animal_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ischeck = true;
        switch (keyCode) {
            // Key code 139 scans on its first press; repeats and other keys fall back to the
            // default handling.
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
