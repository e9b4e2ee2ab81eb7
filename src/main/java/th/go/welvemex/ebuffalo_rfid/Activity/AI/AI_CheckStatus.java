/*
 * Lets a user read an animal's RFID microchip with the hardware scan key, shows a date taken from
 * that chip's insemination record, and on a confirmed save writes the chosen spinner status into
 * the Oestrus column of the matching Artificial_Insemination row. Control runs from onKeyDown to
 * ScanRFID, which fills the RFID field, and from the btnClickSave click handler through a
 * confirmation dialog to SaveDatabase and then finish. The RFID field's text at save time is the
 * update key, so whatever is in that field decides which row changes.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.AI;

import android.content.ContentValues;
import android.content.DialogInterface;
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
import th.go.welvemex.ebuffalo_rfid.R;

public class AI_CheckStatus extends AppCompatActivity {
    private EditText mEdtRFID,mEdtDate,mEdtHowlong;
    private Spinner mSpinStatus;
    private RFIDWithLF mLF;
    private ScanRFID objScanRfID;
    private String result,date;
    /**
     * Chip ID used as the update key; set by a successful scan and overwritten with the field text
     * in btnClickSave.
     */
    private String RFID;
    private DatabaseManager objDBManager;
    private Artificial_Insemination objAI;
    private SQLiteDatabase writeDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai__check_status);

        objAI =  new Artificial_Insemination(this);
        objDBManager = new DatabaseManager();
        objDBManager.connectDatabase(this);

        Calendar c = Calendar.getInstance();
        // Date and time to the millisecond, taken once in onCreate, so the value stays fixed
        // however long the screen is open.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        date = df.format(c.getTime());

        // The helper gets this activity as its context; its Scan result is null when no chip is
        // read, the case ScanRFID below checks first.
        objScanRfID = new ScanRFID(this);
        bindWidget();
        setEventListener();
    }

    private void setEventListener() {


    }

    private void bindWidget() {
        mEdtRFID = (EditText)findViewById(R.id.edt_rfid);
        mEdtDate = (EditText)findViewById(R.id.edt_date);
        mEdtHowlong = (EditText)findViewById(R.id.edt_howlong);
        mSpinStatus = (Spinner)findViewById(R.id.spn_status);

    }

    /**
     * On a null read only the retry alert is shown and the fields keep their earlier values;
     * another press of the key starts a fresh read.
     */
    private void ScanRFID() {
        result = objScanRfID.Scan();
        if (result == null){
            android.app.AlertDialog.Builder objAlert = new android.app.AlertDialog.Builder(this);
            objAlert.setTitle("สแกนล้มเหลว");
            objAlert.setMessage("สแกนไม่พบไมโครชิฟ \n" +
                    "กรุณาทำการสแกนใหม่");
            // The empty listener does nothing, so the button only closes the dialog.
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            objAlert.show();
        }else if (!result.equals(null))  {
            mEdtRFID.setText(result);
            RFID = result;

            // DataAi returns one comma-separated record, and index 3 is shown as the date. The
            // split keeps empty fields, so the record always has its four parts.
            String[] DataArr = objAI.DataAi(result).split(",", -1);
            mEdtDate.setText(DataArr[3]);

        }
    }

    public void btnClickSave(View v){
        // Only the text field is checked; a chip ID typed by hand is saved as a scanned one.
        RFID = mEdtRFID.getText().toString();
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
            android.app.AlertDialog.Builder objAlert = new android.app.AlertDialog.Builder(this);
            objAlert.setTitle("ยืนยันการบันทึกข้อมูล");
            objAlert.setMessage("ยืนยันการบันทึกข้อมูล \n" +
                    "กรุณาตรวสอบข้อมูล");
            // The confirm action sits on the negative button, the dialog's only button; cancelling
            // the dialog instead saves nothing and keeps the screen open.
            objAlert.setNegativeButton("Save", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // SaveDatabase runs before finish so the write is made while the activity and
                    // its spinner are still available.
                    SaveDatabase();
                    finish();
                }
            });
            objAlert.show();
        }
    }
    /**
     * Update only: when containsData finds no Artificial_Insemination row with this MicrochipID
     * nothing is written and no message appears, yet the caller still closes the screen.
     */
    private void SaveDatabase(){
        if (objDBManager != null){
            writeDB = objDBManager.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            // The spinner's selected item text is stored as is; no other column is changed.
            objContentValue.put("Oestrus", mSpinStatus.getSelectedItem().toString());

            if (objDBManager.containsData("Artificial_Insemination","MicrochipID",RFID)){
                String where = "MicrochipID = ?";
                // The ? placeholder binds RFID as an argument, and every row whose MicrochipID
                // matches gets the new Oestrus value.
                writeDB.update("Artificial_Insemination",objContentValue,where,new String[]{String.valueOf(RFID)});
                Log.e("update",writeDB.toString());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ai__check_status, menu);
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
        // A repeat count of zero means only the first press of a held key scans; returning true
        // consumes it, and any other key goes to the default handling.
        if (keyCode == 139 && event.getRepeatCount() == 0) {
            ScanRFID();

            isDown = true;
        } else
            isDown = super.onKeyDown(keyCode, event);
        return isDown;
    }
}
