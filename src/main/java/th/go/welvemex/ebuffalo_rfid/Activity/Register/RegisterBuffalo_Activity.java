/*
 * Lets the user scan or type a microchip tag, choose a project and a sex, and adds a Buffalo built
 * from these to the Farmer object that is the running Application. The record is kept in memory,
 * not written to the database. onCreate must run first. It connects the DatabaseManager that
 * bindProjectSpinner reads the Project table through, and it creates the ScanRFID reader that both
 * the scan button and the hardware key use.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;

import th.go.welvemex.ebuffalo_rfid.Adapter.ProjectSpinnerAdapter;
import th.go.welvemex.ebuffalo_rfid.ClassHelper.ScanRFID;
import th.go.welvemex.ebuffalo_rfid.Database.Buffalo;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Database.Farmer;
import th.go.welvemex.ebuffalo_rfid.Database.Project;
import th.go.welvemex.ebuffalo_rfid.R;

/**
 * Adds one scanned buffalo to the farmer held by the application, then returns to
 * RegisterFarmmer_Activity, which lists the buffalos on resume.
 */
public class RegisterBuffalo_Activity extends AppCompatActivity {

    /**
     * The RFID field is filled by a scan or typed by hand, and btnClickAdd reads it either way.
     */
    private EditText mEdt_RFID, mEdt_NID;
    private RadioButton mRadiobtn_Female;
    private Spinner mSpinner;
    private ScanRFID objScanRfID;
    private DatabaseManager dbmgr;
    /**
     * The Application object cast to Farmer, so buffalos added here outlive this screen.
     */
    private Farmer farmer;
    /**
     * Holds the last scan's text, or null after a failed scan.
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_buffalo_);

        farmer = (Farmer) getApplication();
        objScanRfID = new ScanRFID(this);
        dbmgr = new DatabaseManager();
        dbmgr.connectDatabase(this);

        mEdt_RFID = (EditText) findViewById(R.id.edt_rfid);
        mEdt_NID = (EditText) findViewById(R.id.edt_nid);
        mRadiobtn_Female = (RadioButton) findViewById(R.id.radiobtn_female);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        bindProjectSpinner();
    }

    private void bindProjectSpinner() {
        ArrayList<Project> projects = new ArrayList<Project>();
        // Every Project row is read, ordered by ProjectCode, so spinner position 0 holds the
        // lowest code.
        Cursor cursor = dbmgr.getReadDatabase().query("Project", null, null, null, null, null, "ProjectCode ASC", null);
        while (cursor.moveToNext()) {
            projects.add(new Project(cursor.getString(cursor.getColumnIndex("ProjectCode")),
                    cursor.getString(cursor.getColumnIndex("ProjectName"))));
        }
        // The cursor is closed only after every row has been copied into a Project object.
        cursor.close();

        ProjectSpinnerAdapter mProjectAdapter = new ProjectSpinnerAdapter(this, android.R.layout.simple_spinner_item, projects);
        mProjectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(mProjectAdapter);
    }

    private void ScanRFID() {
        // A null result means no chip was read, and the field then keeps whatever text it had.
        result = objScanRfID.Scan();
        if (result == null) {
            alert("สแกนล้มเหลว", "สแกนไม่พบไมโครชิฟ \nกรุณาทำการสแกนใหม่");
        } else {
            mEdt_RFID.setText(result);
        }
    }

    public void btnClickScanRFID(View view) {
        ScanRFID();
    }

    // Sex is "0" for male and "1" for female, as the lists and the detail screen read it
    public void btnClickAdd(View view) {
        String rfid = mEdt_RFID.getText().toString();
        if (rfid.isEmpty()) {
            alert("ข้อมูลว่าง", "ข้อมูล RFID ว่าง \nกรุณาเพิ่มข้อมูล");
        } else {
            // Checking female gives sex 1, otherwise 0. The project part is the ProjectCode; the
            // name is only shown. NID is trimmed but the RFID is stored as typed.
            Buffalo buffalo = new Buffalo(rfid, mEdt_NID.getText().toString().trim(), mRadiobtn_Female.isChecked() ? 1 : 0,
                    ((Project) mSpinner.getSelectedItem()).getValue(), farmer.citizenID);
            // A buffalo the farmer already reports as registered is not added again, yet the
            // screen still closes the same way as after an add.
            if (!farmer.isRegistered(buffalo)) {
                farmer.addBuffalos(buffalo);
            }
            finish();
        }
    }

    /**
     * The dialog's only button just dismisses it, leaving the screen as it was.
     */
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
