/*
 * Collects a set of scanned microchip tags. After a confirm dialog, it inserts one Vaccine table
 * row per tag, all sharing the chosen vaccine type, the lot number, the day the screen opened, and
 * the user and location from shared preferences. Tags gather in a TreeSet, so the list is sorted
 * and has no repeats. After saving, the screen restarts itself, which empties the set and the lot
 * field. Each inserted row starts with both flag columns at 0.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Vaccine;

import android.app.AlertDialog;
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeSet;

import th.go.welvemex.ebuffalo_rfid.Adapter.ListViewAdapter;
import th.go.welvemex.ebuffalo_rfid.Adapter.VaccineSpinnerAdapter;
import th.go.welvemex.ebuffalo_rfid.ClassHelper.ScanRFID;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Database.UserManager;
import th.go.welvemex.ebuffalo_rfid.Database.Vaccine;
import th.go.welvemex.ebuffalo_rfid.R;

/**
 * Records one vaccination per scanned tag: the vaccine picked from VaccineMain and its lot number.
 */
public class Vaccine_Animal_Activity extends AppCompatActivity {

    /**
     * Username, Location and Date are set once in onCreate, so a screen left open past midnight
     * still saves the day it opened.
     */
    private String Username, Location, Date, result;
    private DatabaseManager dbmgr;
    private EditText mEdt_LotNo;
    private Spinner mSpinner;
    private ScanRFID objScanRfID;
    /**
     * Only scanned tags enter this set; there is no typed tag on this screen.
     */
    private TreeSet<String> treesetList = new TreeSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine__animal_);

        SharedPreferences objGetShared = getSharedPreferences(UserManager.KEY_PREFS, Context.MODE_PRIVATE);
        Username = objGetShared.getString("userName", "");
        Location = objGetShared.getString("Location", "");

        objScanRfID = new ScanRFID(this);
        dbmgr = new DatabaseManager();
        dbmgr.connectDatabase(this);

        mEdt_LotNo = (EditText) findViewById(R.id.edt_lotNo);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        bindVaccineSpinner();

        // Format with a four-digit year and two-digit month and day. It is stored as both
        // VaccineCreateDate and SubmitDate.
        Date = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    }

    // The spinner shows the vaccine name; its value is the vaccine type that is saved
    private void bindVaccineSpinner() {
        ArrayList<Vaccine> vaccines = new ArrayList<Vaccine>();
        // Ordered by VaccineID, not by name, so the spinner order follows the table's IDs.
        Cursor cursor = dbmgr.getReadDatabase().query("VaccineMain", null, null, null, null, null, "VaccineID ASC", null);
        while (cursor.moveToNext()) {
            vaccines.add(new Vaccine(cursor.getString(cursor.getColumnIndex("VaccineType")),
                    cursor.getString(cursor.getColumnIndex("VaccineName"))));
        }
        cursor.close();

        VaccineSpinnerAdapter mVaccineAdapter = new VaccineSpinnerAdapter(this, android.R.layout.simple_spinner_item, vaccines);
        mVaccineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mVaccineAdapter);
    }

    // A tag scanned twice is listed once
    private void ScanRFID() {
        result = objScanRfID.Scan();
        if (result == null) {
            alert("สแกนล้มเหลว", "สแกนไม่พบไมโครชิฟ \nกรุณาทำการสแกนใหม่");
        } else {
            // Adding a tag already present leaves the set unchanged.
            treesetList.add(result);
            // The whole list view is rebuilt from the sorted set on each scan. For example,
            // scanning B, then A, then B again shows A, B.
            String[] strArray = treesetList.toArray(new String[treesetList.size()]);
            ListView objListView = (ListView) findViewById(R.id.list_rfid);
            objListView.setAdapter(new ListViewAdapter(this, strArray, R.drawable.bull, null));
        }
    }

    public void btnClickScanRFID(View view) {
        ScanRFID();
    }

    public void btnClickSave(View view) {
        if (treesetList.isEmpty()) {
            alert("ข้อมูลว่าง", "ข้อมูล RFID ว่าง \nกรุณาเพิ่มข้อมูล");
        } else {
            AlertDialog.Builder objAlert = new AlertDialog.Builder(this);
            objAlert.setTitle("ยืนยันการบันทึกข้อมูล");
            objAlert.setMessage("ยืนยันการบันทึกข้อมูล \nกรุณาตรวสอบข้อมูล");
            // Saving is bound to the negative button labelled Save. Leaving the dialog any other
            // way saves nothing.
            objAlert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    insert();
                    // The intent is taken before finish and reused to start a fresh instance,
                    // which drops the scanned tags and the typed lot number.
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            });
            objAlert.show();
        }
    }

    // One Vaccine row per tag
    public void insert() {
        SQLiteDatabase writeDB = dbmgr.getWriteDatabase();
        // One ContentValues is reused for all rows; only MicrochipID changes inside the loop.
        ContentValues objContentValue = new ContentValues();
        // The selected entry's value is the VaccineType read from VaccineMain.
        objContentValue.put("VaccineType", ((Vaccine) mSpinner.getSelectedItem()).getValue());
        objContentValue.put("Num_LotNO", mEdt_LotNo.getText().toString());
        objContentValue.put("VaccineCreateDate", Date);
        objContentValue.put("VaccineExpireDate", "");
        objContentValue.put("NameActions", Username);
        objContentValue.put("Location", Location);
        objContentValue.put("NameVeterinary", "");
        objContentValue.put("SubmitDate", Date);
        objContentValue.put("OwnerName", Username);
        objContentValue.put("NID", "");
        objContentValue.put("Flag_csv", 0);
        objContentValue.put("Flag_xml", 0);
        // Iterating the TreeSet inserts the rows in sorted tag order.
        for (String rfid : treesetList) {
            objContentValue.put("MicrochipID", rfid);
            writeDB.insert("Vaccine", null, objContentValue);
        }
    }

    private void alert(String title, String msg) {
        AlertDialog.Builder objAlert = new AlertDialog.Builder(this);
        objAlert.setTitle(title);
        objAlert.setMessage(msg);
        objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        objAlert.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 139 is the device's scan trigger; ignore auto-repeat
        if (keyCode == 139 && event.getRepeatCount() == 0) {
            ScanRFID();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
