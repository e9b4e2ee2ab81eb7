/*
 * Lets an operator identify a farmer, either by ID card number and farm ID or by first and last
 * name. It then opens RegisterBuffalo_Activity and, on a later return, shows the buffalo gathered
 * so far, newest first, where long-pressing an entry deletes it. The farmer and the buffalo list
 * live on the application object cast to Farmer, so they outlast a trip to the other screen and
 * are shared with it. An InService task listening on TCP_SERVER_PORT runs only while the screen is
 * in front. The flow is btnClickNext, then a check method picked by idRadio, then
 * startRegisterBuffalo, and finally clickfinish, which writes one register row plus one row per
 * buffalo and resets the screen through registerFinish.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Register;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import th.go.welvemex.ebuffalo_rfid.Activity.InService;
import th.go.welvemex.ebuffalo_rfid.Activity.Report.History_List_IdCard_Activity;
import th.go.welvemex.ebuffalo_rfid.Adapter.Buffalo_ListViewAdapter;
import th.go.welvemex.ebuffalo_rfid.ClassHelper.AppClass;
import th.go.welvemex.ebuffalo_rfid.Database.Buffalo;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Database.Farmer;
import th.go.welvemex.ebuffalo_rfid.Database.RegisterBuffalo;
import th.go.welvemex.ebuffalo_rfid.Database.UserManager;
import th.go.welvemex.ebuffalo_rfid.R;

public class RegisterFarmmer_Activity extends AppCompatActivity {


    private EditText mEdt_IdCard;
    private EditText mEdt_FarmId;
    private EditText mEdt_Name;
    private EditText mEdt_LastName;

    private RadioGroup mRadiobtn_Group_Select;
    private RadioButton mRadiobtn_IdCard;
    private RadioButton mRadiobtn_Name;

    private LinearLayout mLayout1;
    private LinearLayout mLayout2;
    private LinearLayout mLayout3;

    private TextView mTxtname;
    private TextView mTxtidcard;
    private TextView mtxts;
    private TextView mtxtss;
    private TextView mtxtfarm;

    private TextView mTextTotal;
    private TextView mtxtMale;
    private TextView mtxtFemale;

    private Button mBtn_Finish;

    private TextView mTextView_RFID;
    private ListView mListView;

    private Context objContext;
    private SharedPreferences objPutShared;

    private String strIDCard = "";
    private String strFarmID = "";

    private AppClass objAppClass;
    private UserManager objManager;
    /**
     * Input mode: 1 means ID card and farm ID, 2 means first and last name. The radio listener
     * sets it and btnClickNext reads it to pick which check to run.
     */
    private int idRadio;

    /**
     * Trimmed copies of the four input fields, taken on each press of the next button and later
     * used by the checks, by setFarmerInfo and by the register row insert.
     */
    private String IDCard = "";
    private String FarmID = "";
    private String Name = "";
    private String LastName = "";

    /**
     * Stays null until startRegisterBuffalo first runs. A non-null value marks a registration in
     * progress and gates both the list view in onResume and the save in clickfinish.
     */
    private Farmer farmer;
    private RegisterBuffalo objRegisterBuffalo;
    /**
     * Reversed copy of farmer.buffalos, rebuilt on each onResume; it holds the same Buffalo
     * objects as the farmer's list, not clones of them.
     */
    private ArrayList<Buffalo> buffalos;

    public static final int TCP_SERVER_PORT = 21111;
    InService inTask;
    ListView listChat;
    List<Integer> arr_gravity;
    ArrayList<String> arr_list;
    TextView txtIP;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_animal__add_idcard_);

        bindWidget();
        CheckSelectRadioButton();

        objRegisterBuffalo = new RegisterBuffalo(this);
        objManager = new UserManager(this);
        objContext = this;
        // Matches the ID card radio that bindWidget checked. That setChecked ran before
        // CheckSelectRadioButton attached its listener, so the listener never set this value.
        idRadio = 1;
        objAppClass = new AppClass(this);

        // These are the preferences clickfinish reads userName, CreateDate and Location from. The
        // editor below is committed without any edits, so the stored values stay as they were.
        objPutShared = getSharedPreferences(objManager.KEY_PREFS, objContext.MODE_PRIVATE);
        SharedPreferences.Editor objEditor = objPutShared.edit();
        objEditor.commit();

        arr_list = new ArrayList<String>();
        arr_gravity = new ArrayList<Integer>();

        txtIP = (TextView) findViewById(R.id.txtIP);
        txtIP.setText("หมายเลข IP : " + getIP());

        // The listener gets the ID card field and both lists, so input arriving on TCP_SERVER_PORT
        // reaches this screen through them; it is started here, stopped in onPause and started
        // again in onResume.
        inTask = new InService(getApplicationContext(), TCP_SERVER_PORT, mEdt_IdCard, arr_list, arr_gravity);
        inTask.execute();

        // Logs both lists as they stand right after the task was started.
        Log.e("ACS Reader", String.valueOf(arr_gravity));
        Log.e("ACS Reader", String.valueOf(arr_list));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Drawable handed to the list adapter for each row.
        int target = R.drawable.bull;

        // onPause stops the task and nulls the field, so it is rebuilt here. On the first resume
        // after onCreate the field is still set, so no second task is started.
        if (inTask == null) {
            inTask = new InService(getApplicationContext(), TCP_SERVER_PORT, mEdt_IdCard, arr_list, arr_gravity);
            inTask.execute();
        }

        // Only after startRegisterBuffalo has run does this switch the entry form over to the
        // buffalo list and the male and female labels.
        if (farmer != null) {

            mtxtfarm.setVisibility(View.GONE);
            mEdt_FarmId.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mTextView_RFID.setVisibility(View.VISIBLE);
            // The list is shown newest first; the adapter gets a reversed copy, so removals below
            // change this copy and farmer.buffalos, which clickfinish saves.
            buffalos = buffaloSort(farmer.buffalos);

            mRadiobtn_IdCard.setVisibility(View.GONE);
            mRadiobtn_Name.setVisibility(View.GONE);
            mRadiobtn_Group_Select.setVisibility(View.GONE);
            txtIP.setVisibility(View.GONE);

            mtxtMale.setVisibility(View.VISIBLE);
            mtxtFemale.setVisibility(View.VISIBLE);

            // Each resume builds a new adapter and new listeners over a fresh copy, so buffalo
            // added on the other screen appear on return.
            final Buffalo_ListViewAdapter objListViewAdapter = new Buffalo_ListViewAdapter(this, buffalos, target);
            ListView objListView = (ListView) findViewById(R.id.list_view);
            objListView.setAdapter(objListViewAdapter);

            objListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int removePosition, long id) {

                    // Example: the farmer list [A, B, C] is shown as [C, B, A]; long-pressing
                    // position 0 and confirming removes C from both lists and the total drops to
                    // 2.
                    AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(RegisterFarmmer_Activity.this);
                    objAlerDialog.setTitle("ลบหมายเลข RFID");
                    objAlerDialog.setMessage("ยืนยันการลบหมายเลข RFID นี้");
                    objAlerDialog.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // removePosition indexes the reversed copy, matching what the adapter
                            // displays; the same buffalo leaves the farmer's list.
                            farmer.buffalos.remove(buffalos.remove(removePosition));
                            objListViewAdapter.notifyDataSetChanged();
                            mTextTotal.setText("จำนวน " + buffalos.size() + "ตัว");
                        }
                    });
                    objAlerDialog.show();
                    return true;
                }
            });

            objListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A plain tap only logs the list; deletion needs the long press.
                    Log.e("Data", buffalos.toString());
                }
            });
            // With three buffalo in the list, the total label shows 3.
            mTextTotal.setText("จำนวน " + buffalos.size() + "ตัว");
        }
    }

    public String getIP(){

        // Reads the address of the current Wi-Fi connection so it can be shown on the form.
        WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        int ipAddress = wInfo.getIpAddress();

        // WifiInfo packs the address with the first octet in the lowest byte; for example
        // 0x0101A8C0 becomes 192.168.1.1.
        String ip = (ipAddress & 0xff) + "." + (ipAddress >> 8 & 0xff) + "." + (ipAddress >> 16 & 0xff) + "." + (ipAddress >> 24 & 0xff);
        // A zero address is replaced with a prompt string shown in place of an IP.
        if(ip.equals("0.0.0.0")){
            ip = "กรุณาเชื่อมต่อ WIFI";
        }
        return ip;
    }

    // Returns the list in reverse order
    private ArrayList<Buffalo> buffaloSort(ArrayList<Buffalo> buff){

        // Example: [A, B, C] yields [C, B, A], and an empty list yields an empty one; the elements
        // are the same objects, which lets remove(Object) in the delete dialog find them in
        // farmer.buffalos.
        ArrayList<Buffalo> result = new ArrayList<Buffalo>();

        for(int i=buff.size()-1; i>=0; i--){
            result.add(buff.get(i));
        }
        return result;
    }

    private void CheckSelectRadioButton() {
        // A RadioGroup keeps a single listener, so calling this again, as btnClickNext does,
        // replaces the listener rather than adding a second one.
        mRadiobtn_Group_Select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Layouts 1 and 2 hold the ID card and farm ID inputs, and layout 3 holds the name
                // inputs; the last branch runs when no button in the group is checked.
                if (mRadiobtn_IdCard.isChecked()) {
                    mLayout1.setVisibility(View.VISIBLE);
                    mLayout2.setVisibility(View.VISIBLE);
                    mLayout3.setVisibility(View.INVISIBLE);
                    idRadio = 1;
                } else if (mRadiobtn_Name.isChecked()) {
                    mLayout1.setVisibility(View.INVISIBLE);
                    mLayout2.setVisibility(View.INVISIBLE);
                    mLayout3.setVisibility(View.VISIBLE);
                    idRadio = 2;
                } else {
                    Toast.makeText(objContext, "Radio NOT Select ", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void CheckValueIDCardIsEmpty() {

        // Blocked only when both fields are empty; either one filled goes on to the ID card check.
        if (IDCard.isEmpty() && FarmID.isEmpty()) {

            String strError = getString(R.string.prefs_error);
            Toast.makeText(objContext, strError, Toast.LENGTH_SHORT).show();

            AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(this);
            objAlerDialog.setTitle("กรุณากรอกข้อมูลให้ครบถ้วน");
            objAlerDialog.setMessage("กรุณากรอกข้อมูลในช่อง เลขบัตรประจำตัวประชาชน/หมายเลขฟาร์ม หรือ ชื่อ-นามสกุล");
            objAlerDialog.setCancelable(false);
            objAlerDialog.setPositiveButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            objAlerDialog.show();

        } else {

            boolean isSuccess = true;
            // The result of CheckIDCard on the trimmed ID card decides between proceeding and the
            // invalid-input dialog.
            boolean isCheck = objAppClass.CheckIDCard(IDCard);

            if (isSuccess && isCheck) {

                String strSuccess = getString(R.string.prefs_save_success);
                Toast.makeText(objContext, strSuccess, Toast.LENGTH_SHORT).show();

                startRegisterBuffalo();

            } else if (!isCheck) {

                AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(this);
                objAlerDialog.setTitle("กรุณากรอกข้อมูลให้ถูกต้อง");
                objAlerDialog.setMessage("กรุณากรอกข้อมูลให้ถูกต้อง");
                objAlerDialog.setCancelable(false);
                objAlerDialog.setPositiveButton("กลับ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                objAlerDialog.show();
            } else {

                String strError = getString(R.string.prefs_save_error);
                Toast.makeText(objContext, strError, Toast.LENGTH_SHORT).show();


                AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(this);
                objAlerDialog.setTitle("กรุณากรอกข้อมูลให้ครบถ้วน");
                objAlerDialog.setMessage("กรุณากรอกข้อมูลในช่องให้ครบถ้วน \nหรือต้องการบันทึกเพื่อทำรายการต่อไป");
                objAlerDialog.setCancelable(false);
                objAlerDialog.setPositiveButton("แก้ไขข้อมูล", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                objAlerDialog.setNegativeButton("บันทึก", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startRegisterBuffalo();
                    }
                });
                objAlerDialog.show();
            }
        }
    }

    private void CheckValueNameIsEmpty() {
        // Either name filled is enough; the name path has no format check.
        if (Name.isEmpty() && LastName.isEmpty()) {

            String strError = getString(R.string.prefs_error);
            Toast.makeText(objContext, strError, Toast.LENGTH_SHORT).show();

            AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(this);
            objAlerDialog.setTitle("กรุณากรอกข้อมูลให้ครบถ้วน");
            objAlerDialog.setMessage("กรุณากรอกข้อมูลในช่อง เลขบัตรประจำตัวประชาชน/หมายเลขฟาร์ม หรือ ชื่อ-นามสกุล");
            objAlerDialog.setCancelable(false);
            objAlerDialog.setPositiveButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            objAlerDialog.show();
        } else {

            boolean isSuccess = true;

            if (isSuccess) {

                String strSuccess = getString(R.string.prefs_save_success);
                Toast.makeText(objContext, strSuccess, Toast.LENGTH_SHORT).show();

                startRegisterBuffalo();

            } else {
                String strError = getString(R.string.prefs_save_error);
                Toast.makeText(objContext, strError, Toast.LENGTH_SHORT).show();


                AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(this);
                objAlerDialog.setTitle("กรุณากรอกข้อมูลให้ครบถ้วน");
                objAlerDialog.setMessage("กรุณากรอกข้อมูลในช่องให้ครบถ้วน \nหรือต้องการบันทึกเพื่อทำรายการต่อไป");
                objAlerDialog.setCancelable(false);
                objAlerDialog.setPositiveButton("แก้ไขข้อมูล", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                objAlerDialog.setNegativeButton("บันทึก", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startRegisterBuffalo();
                    }
                });
                objAlerDialog.show();
            }
        }
    }

    public void startRegisterBuffalo() {
        Log.d("Preferences", "ID Card = " + IDCard);
        Log.d("Preferences", "Farm Id = " + FarmID);
        Log.d("Preferences", "Full Name = " + Name + " " + LastName);

        // The farmer identity is set only on the first call; later calls keep the existing farmer
        // and its buffalo list.
        if (farmer == null) {
            // The cast requires the app's application class to be Farmer, otherwise it throws
            // ClassCastException.
            farmer = (Farmer) getApplication();
            farmer.setFarmerInfo(idRadio, IDCard, "", Name, LastName, FarmID);
            farmer.createBuffalosList();

            // Inputs are locked so the identity stored on the farmer cannot drift from what the
            // form shows.
            mRadiobtn_IdCard.setEnabled(false);
            mRadiobtn_Name.setEnabled(false);
            mEdt_IdCard.setEnabled(false);
            mEdt_FarmId.setEnabled(false);
            mEdt_Name.setEnabled(false);
            mEdt_LastName.setEnabled(false);
        }

        // Every call opens the buffalo screen, whether or not the farmer was just created.
        Intent objIntent = new Intent(getApplicationContext(), RegisterBuffalo_Activity.class);
        startActivity(objIntent);
    }

    private void bindWidget() {

        mEdt_IdCard = (EditText) findViewById(R.id.edt_id_card);
        mEdt_FarmId = (EditText) findViewById(R.id.edt_farm_id);

        mEdt_Name = (EditText) findViewById(R.id.edt_name);
        mEdt_LastName = (EditText) findViewById(R.id.edt_last_name);

        mRadiobtn_Group_Select = (RadioGroup) findViewById(R.id.radiobtn_group_select);
        mRadiobtn_IdCard = (RadioButton) findViewById(R.id.radiobtn_IdCard);
        mRadiobtn_Name = (RadioButton) findViewById(R.id.radiobtn_Name);

        mLayout1 = (LinearLayout) findViewById(R.id.lin_layout1);
        mLayout2 = (LinearLayout) findViewById(R.id.lin_layout2);
        mLayout3 = (LinearLayout) findViewById(R.id.lin_layout3);

        mTxtname = (TextView) findViewById(R.id.txt_name);
        mTxtidcard = (TextView) findViewById(R.id.txt_idcard);
        mtxts = (TextView) findViewById(R.id.txt_s);
        mtxtss = (TextView) findViewById(R.id.txt_ss);
        mtxtfarm = (TextView) findViewById(R.id.txt_farm);

        mtxtMale = (TextView) findViewById(R.id.txtMale);
        mtxtFemale = (TextView) findViewById(R.id.txtFemale);

        // Initial state with no farmer yet: the counts and list are hidden until onResume finds
        // one.
        mtxtMale.setVisibility(View.INVISIBLE);
        mtxtFemale.setVisibility(View.INVISIBLE);

        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setVisibility(View.GONE);
        mTextView_RFID = (TextView) findViewById(R.id.rfid_tv);
        mTextView_RFID.setVisibility(View.GONE);

        mTextTotal = (TextView) findViewById(R.id.text_total);
        mBtn_Finish = (Button) findViewById(R.id.btn_finish);

        strIDCard = mEdt_IdCard.getText().toString();
        strFarmID = mEdt_FarmId.getText().toString();

        // Starts in ID card mode, matching idRadio = 1 in onCreate.
        mRadiobtn_IdCard.setChecked(true);
        mLayout3.setVisibility(View.INVISIBLE);

    }


    private void registerFinish() {
        // Puts the form back to its editable default before the relaunch below.
        mEdt_IdCard.setText("");
        mEdt_FarmId.setText("");
        mEdt_IdCard.setEnabled(true);
        mEdt_FarmId.setEnabled(true);
        mEdt_Name.setText("");
        mEdt_LastName.setText("");
        mEdt_Name.setEnabled(true);
        mEdt_LastName.setEnabled(true);
        mRadiobtn_IdCard.setVisibility(View.VISIBLE);
        mRadiobtn_Name.setVisibility(View.VISIBLE);
        mRadiobtn_IdCard.setEnabled(true);
        mRadiobtn_Name.setEnabled(true);
        mRadiobtn_Group_Select.setVisibility(View.VISIBLE);

        // Nothing was registered yet if the user leaves before pressing next
        if (buffalos != null) {
            // This clears only the reversed copy; the farmer's own list is handled by clearData.
            buffalos.clear();
        }
        mListView.setAdapter(new Buffalo_ListViewAdapter(this, buffalos, R.drawable.bull));
        mListView.setVisibility(View.GONE);
        mTextView_RFID.setVisibility(View.GONE);
        if (farmer != null) {
            // The application object outlives this activity, so its data must be cleared
            // explicitly before the next farmer.
            farmer.clearData();
        }

        // Finishing and starting the same intent gives a fresh instance whose farmer field is null
        // and whose form is back at its defaults.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    public void btnClick_RegisterFinish(View view) {
        clickfinish();
    }

    private void clickfinish() {
        // Nothing is written without a farmer, for example when save is chosen from the back
        // dialog before the next button was pressed.
        if (farmer != null) {


            DatabaseManager dbmgr = new DatabaseManager();
            dbmgr.connectDatabase(this);

            // The current millisecond count, as text, is the registerID that links the register
            // row to its buffalo rows.
            Long tsLong = System.currentTimeMillis();
            String ts = tsLong.toString();

            SQLiteDatabase writeDB = dbmgr.getWriteDatabase();

            ContentValues objContentValue = new ContentValues();
            objContentValue.put("registerID", ts);
            objContentValue.put("citizenID", IDCard);
            objContentValue.put("farmerFname", Name);
            objContentValue.put("farmerLname", LastName);
            objContentValue.put("farmID", FarmID);

            // Preference keys that are missing come back as null and are stored as nulls.
            objContentValue.put("userName", objPutShared.getString("userName", null));
            objContentValue.put("createDate", objPutShared.getString("CreateDate", null));
            objContentValue.put("location", objPutShared.getString("Location", null));

            // Both export flags start at 0 for every new register row.
            objContentValue.put("Flag_csv", 0);
            objContentValue.put("Flag_xml", 0);
            writeDB.insert("register", null, objContentValue);

            // Every buffalo in farmer.buffalos is saved with the same registerID.
            for (int i = 0; i < farmer.buffalos.size(); i++) {
                Buffalo buf = farmer.buffalos.get(i);
                ContentValues objBuffaloValue = new ContentValues();
                objBuffaloValue.put("rfid", buf.RFID);
                objBuffaloValue.put("nid", buf.NID);
                objBuffaloValue.put("sex", buf.sex);
                objBuffaloValue.put("projectID", buf.projectID);
                objBuffaloValue.put("registerID", ts);
                writeDB.insert("registered_buffalo", null, objBuffaloValue);
            }

            AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(this);
            objAlerDialog.setTitle("บันทึกข้อมูลเสร็จสิ้น");
            objAlerDialog.setMessage("ข้อมูลได้ถูกบันทึกลงฐานข้อมูลแล้ว");

            objAlerDialog.setCancelable(false);
            // The reset only happens once the user confirms the save dialog, so the saved data
            // stays on screen until then.
            objAlerDialog.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    registerFinish();
                }
            });
            objAlerDialog.show();
        }
    }

    public void btnClickNext(View view) {
        // This only re-attaches the listener; idRadio keeps whatever value the last radio change
        // set.
        CheckSelectRadioButton();
        // Values are trimmed, so a field holding only spaces counts as empty in the checks.
        IDCard = mEdt_IdCard.getText().toString().trim();
        FarmID = mEdt_FarmId.getText().toString().trim();
        Name = mEdt_Name.getText().toString().trim();
        LastName = mEdt_LastName.getText().toString().trim();


        switch (idRadio) {
            case 1:
                CheckValueIDCardIsEmpty();
                break;

            case 2:
                CheckValueNameIsEmpty();
                break;

            default:
                break;
        }

    }

    public void btnClickHistory(View view) {

        // Opens the history list and closes this screen; returning later goes through onCreate
        // again.
        Intent objIntent = new Intent(getApplicationContext(), History_List_IdCard_Activity.class);
        startActivity(objIntent);
        finish();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register_animal__add_idcard_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Only the ID card and first name fields are tested, so text in just the farm ID or
            // last name field still lets back close the screen.
            if (mEdt_IdCard.getText().toString().equals("") && mEdt_Name.getText().toString().equals("")) {

                finish();

            } else {

                AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(this);
                objAlerDialog.setTitle("บันทึก");
                objAlerDialog.setMessage("ต้องการบันทึกหรือไม");
                objAlerDialog.setCancelable(false);
                objAlerDialog.setPositiveButton("ไม่บันทึก", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // registerFinish clears the farmer and relaunches this screen, and finish
                        // then closes this instance.
                        registerFinish();
                        finish();
                    }
                });
                objAlerDialog.setNegativeButton("บันทึก", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves through clickfinish, which shows its own confirmation and does
                        // nothing while farmer is null.
                        clickfinish();
                    }

                });
                objAlerDialog.show();
                // The screen stays while the dialog asks
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The "Pref" file is committed here without any edits.
        SharedPreferences sp = getSharedPreferences("Pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.commit();

        // The server task is stopped on every pause and started again by onResume
        inTask.killTask();
        inTask = null;
    }
}
