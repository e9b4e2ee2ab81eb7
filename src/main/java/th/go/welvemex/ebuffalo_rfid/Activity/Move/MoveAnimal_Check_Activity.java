/*
 * Checks the animals listed under one R4 movement record against RFID tags scanned at a port, and
 * records each result in the BuffaloR4 table. onCreate loads the record's tag list into two
 * parallel arrays: strRFID holds the tags and strStatus holds "f" or "t" for each one. These
 * arrays feed ListViewAdapter. A scan, started by the button or the hardware key, runs Condition
 * for alerts and the pass count. It then marks the matching entry, writes Status 1 to the database
 * and redraws the list. The finish button stamps every row that was never scanned and returns to
 * MoveAnimal_AddR4_Activity.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Move;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rscja.deviceapi.RFIDWithLF;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeSet;

import th.go.welvemex.ebuffalo_rfid.Adapter.ListViewAdapter;
import th.go.welvemex.ebuffalo_rfid.ClassHelper.ScanRFID;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Database.R4Table;
import th.go.welvemex.ebuffalo_rfid.Database.RegisterBuffalo;
import th.go.welvemex.ebuffalo_rfid.R;

public class MoveAnimal_Check_Activity extends AppCompatActivity {

    private TextView mTxt_Pss_count;
    private TextView mTxt_R4, mTxt_Total, text_port;
    private ArrayList<String> RFIDList;
    /**
     * date is formatted once in onCreate as year-month-day text, so every PassDate written from
     * this screen carries the day the activity was opened.
     */
    private String result, R4, Car1, Car2, Car3, date;
    private Object PortName;
    private ScanRFID objScanRfID;
    private DatabaseManager objDBManager;
    private R4Table objR4Table;
    private RegisterBuffalo objRegisterBuffalo;
    private SQLiteDatabase writeDB;
    /**
     * Parallel arrays: strStatus[k] is the "f"/"t" flag for strRFID[k], and both are handed to
     * ListViewAdapter together.
     */
    private String[] strRFID, strStatus;
    private RFIDWithLF mLF;
    private TreeSet<String> treesetList;
    /**
     * listarray holds each distinct tag counted so far; i is both its next insert index and the
     * pass count shown on screen.
     */
    ArrayList<String> listarray = new ArrayList<String>();
    private int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_animal__check_);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        date = df.format(c.getTime());

        objDBManager = new DatabaseManager();
        objDBManager.connectDatabase(this);
        // writeDB is shared by UpdateStatus and btnClickFinish for their UPDATE statements.
        writeDB = objDBManager.getWriteDatabase();

        objScanRfID = new ScanRFID(this);
        objR4Table = new R4Table(this);
        objRegisterBuffalo = new RegisterBuffalo(this);

        Bundle objBundle = this.getIntent().getExtras();
        // Without extras, R4, PortName and the car fields stay null, and R4 is still passed to
        // RFIDShow below.
        if (objBundle != null) {
            R4 = objBundle.getString("R4");
            // PortName is read untyped and later turned into text with String.valueOf, so a
            // missing extra is written as the text "null".
            PortName = objBundle.get("PortName");
            Car1 = objBundle.getString("Car1");
            Car2 = objBundle.getString("Car2");
            Car3 = objBundle.getString("Car3");
        }

        // bindWidget must run first, because setWidgetListener and the total label below use
        // fields that are null until bound.
        bindWidget();
        setWidgetListener();

        RFIDList = objR4Table.RFIDShow(R4);
        strRFID = RFIDList.toArray(new String[RFIDList.size()]);

        // The loop fills every slot with "f" by index j, so all animals start unchecked; for three
        // tags this gives ["f","f","f"].
        strStatus = new String[strRFID.length];
        int j = 0;
        for (String i:strStatus) {
            strStatus[j] = "f";
            j++;
        }

        mTxt_Total.setText("จำนวน " + strRFID.length + "ตัว");
        ShowListRFID();
    }

    /**
     * A new adapter is built from the current arrays on each call, so calling this after a status
     * change redraws the list with updated flags.
     */
    private void ShowListRFID() {
        int target_view = R.drawable.bull;
        ListViewAdapter objListViewAdapter = new ListViewAdapter(this, strRFID, target_view, strStatus);
        ListView objListView = (ListView) findViewById(R.id.layout_intent_listview_rfid);
        objListView.setAdapter(objListViewAdapter);
        mTxt_Total.setText("จำนวน " + strRFID.length + "ตัว");
    }

    private void setWidgetListener() {
        mTxt_R4.setText(R4);
    }

    private void bindWidget() {
        text_port = (TextView) findViewById(R.id.text_port);
        mTxt_R4 = (TextView) findViewById(R.id.text_r4);
        mTxt_Total = (TextView) findViewById(R.id.text_total);
        mTxt_Pss_count = (TextView) findViewById(R.id.text_pass_cout);
    }

    /**
     * Reads one tag; a null read only shows a retry dialog and changes no state.
     */
    private void ScanRFID(){
        result = objScanRfID.Scan();

        if(result == null){
            AlertDialog.Builder objAlert = new AlertDialog.Builder(this);
            objAlert.setTitle("สแกนล้มเหลว");
            objAlert.setMessage("สแกนไม่พบไมโครชิฟ \nกรุณาทำการสแกนใหม่");
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            objAlert.show();
        }else{
            // Condition runs before marking, so its alert and the pass count use the same scanned
            // value that is then written.
            Condition();

            int j = 0;
            for (String h : strRFID){
                // Only the listed RFID equal to the scanned value is marked "t", as in the database.
                int str = h.indexOf(result);
                Log.e("str", String.valueOf(str));
                // Example: with strRFID ["A","B"] and a scan of "B", strStatus goes from ["f","f"]
                // to ["f","t"]; a tag not in the list leaves the array unchanged.
                if(h.equals(result)){
                    Log.e("str","J = " + j);
                    strStatus[j] = "t";
                }
                j = j + 1;
            }
            // The update runs even for a tag that is not on this R4; its WHERE clause then matches
            // no row and nothing changes.
            UpdateStatus(result, R4);
            ShowListRFID();
        }
    }

    private void UpdateStatus(String MicrochipID, String R4No){
        // Placeholders bind in order: port name, date, R4 number, microchip ID. Only the row that
        // matches both the record and the chip gets Status 1.
        final String SQLCommand = "UPDATE BuffaloR4 SET Status = 1 " +
                ", PortName = ?" +
                " ,PassDate = ?" +
                " WHERE R4No = ? " +
                " and MicrochipID = ?";
        Log.e("UpdateStatus",SQLCommand);
        writeDB.execSQL(SQLCommand, new Object[]{String.valueOf(PortName), date,
                String.valueOf(R4No), String.valueOf(MicrochipID)});
    }

    private void Condition() {

        if (!result.equals(null)) {
            boolean CheckRFID = objR4Table.CheckRFID(result);
            // CheckMove returns a code for this tag within the R4. The switch below shows its own
            // dialog for codes 1, 2, 4, 5 and 6, and shows none for any other value.
            int CheckMove = objR4Table.CheckMove(result, R4);
            AlertDialog.Builder objAlert = new AlertDialog.Builder(this);
            switch (CheckMove){
                case 1:
                    objAlert.setTitle("กระบือในโครงการ");
                    objAlert.setMessage("หมายเลข RFID " + result + " \n เป็นกระบือในโครงการของรัฐบาล");
                    objAlert.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    objAlert.show();
                    break;
                case 2:
                    objAlert.setTitle("กระบือเพศเมีย");
                    objAlert.setMessage("หมายเลข RFID " + result + " \n เป็นกระบือในโครงการของรัฐบาล");
                    objAlert.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    objAlert.show();
                    break;
                case 4:
                    objAlert.setTitle("พบกระบือที่ถูกแจ้งหาย");
                    objAlert.setMessage("หมายเลข RFID " + result + " \n เป็นกระบือที่ถูกแจ้งหาย");
                    objAlert.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    objAlert.show();
                    break;
                case 5:
                    objAlert.setTitle("พบกระบือเป็นโรคร้ายแรง");
                    objAlert.setMessage("หมายเลข RFID " + result + " \n เป็นกระบือเป็นโรคร้ายแรง");
                    objAlert.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    objAlert.show();
                    break;
                case 6:
                    objAlert.setTitle("กระบือไม่มีในฐานข้อมูล");
                    objAlert.setMessage("หมายเลข RFID " + result + " \n ไม่อยู่ในฐานข้อมูล");
                    objAlert.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    objAlert.show();
                    break;
            }
            // The pass count only grows when CheckRFID is true, and once for each tag.
            if(CheckRFID){
                if (!result.equals(null) && !listarray.contains(result)){
                    // Because i always equals listarray.size() here, inserting at index i appends;
                    // after tags A then B, the list is [A,B] and i is 2.
                    listarray.add(i, result);
                    i++;
                    sortList(listarray);
                }
                mTxt_Pss_count.setText("ตรวจสอบแล้ว " + i + " ตัว");
            }
        }
    }

    public void sortList(ArrayList<String> myList) {
        // Builds a new sorted, duplicate-free set from the list, replacing the previous set rather
        // than updating it.
        treesetList = new TreeSet<>(myList);
    }

    /**
     * Public with a View parameter so the layout can bind it as a click handler; it starts the
     * same scan as the hardware key.
     */
    public void btnClickScanRFID(View view) throws InterruptedException {
        ScanRFID();
    }

    public void btnClickFinish(View view) {
        // Every row of this R4 still at Status 0, meaning never matched by a scan, gets the fixed
        // remark plus the port name and date. Rows already set to 1 are left alone.
        final String SQLCommand = "UPDATE BuffaloR4 SET Remark = " + "\"สแกนไม่พบไมโครชิพ\"" + "," +
                "PortName = ?" +
                " ,PassDate = ?" +
                " WHERE R4No = ? " +
                " and Status = 0 ";
        writeDB.execSQL(SQLCommand, new Object[]{String.valueOf(PortName), date, String.valueOf(R4)});
        Log.e("UpdateRemark",SQLCommand);
        Intent objIntent = new Intent(MoveAnimal_Check_Activity.this, MoveAnimal_AddR4_Activity.class);
        startActivity(objIntent);
        // finish() removes this screen, so going back from the add screen does not return to a
        // completed check.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_move_animal__check_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Key code 139 is the device's scan trigger; ignore auto-repeat
        if (keyCode == 139 && event.getRepeatCount() == 0) {
            ScanRFID();
            // Returning true consumes the trigger key so the system does not also handle it.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
