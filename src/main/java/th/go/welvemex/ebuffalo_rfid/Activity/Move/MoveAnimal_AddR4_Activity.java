/*
 * Screen where an officer scans the barcode of an R4 document, downloads its header and animal
 * list from a web service, caches them in local SQLite tables, and hands the R4 number and car
 * numbers to MoveAnimal_Check_Activity. onCreate picks one of two scanner APIs from the OS release
 * string: Barcode2D's synchronous scan when the release is "4.0.4", otherwise Barcode2DWithSoft,
 * whose result arrives later in mScanCallback. onResume and onPause open and close whichever
 * scanner is in use. A scan sets BarcodeR4, which both load tasks read, and the header task sets
 * BarcodeR4Check, which gates the Next button.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Move;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rscja.deviceapi.Barcode2D;
import com.rscja.deviceapi.exception.ConfigurationException;
import com.zebra.adc.decoder.Barcode2DWithSoft;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.go.welvemex.ebuffalo_rfid.CallWebservice;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Database.R4Table;
import th.go.welvemex.ebuffalo_rfid.Database.UserManager;
import th.go.welvemex.ebuffalo_rfid.Global;
import th.go.welvemex.ebuffalo_rfid.R;

public class MoveAnimal_AddR4_Activity extends AppCompatActivity {

    /**
     * Used by the three insert helpers, which do nothing while it is null; it is created in
     * connectDatabase before any load task starts.
     */
    private DatabaseManager dbmgr;
    /**
     * Shared handle reassigned on every call of insertBuffaloR4 and insertCheckPoint; insertR4
     * uses its own local variable of the same name instead.
     */
    private SQLiteDatabase writeDB;
    private UserManager objManager;
    /**
     * Login preferences that supply the organisation ID, location and officer name, each
     * defaulting to an empty string.
     */
    private SharedPreferences objPutShared;

    private EditText mEdt_R4;
    private EditText mEdt_Car1;
    private EditText mEdt_Car2;
    private EditText mEdt_Car3;
    private Button mBtn_Next;

    private R4Table objR4Table;

    private String mOrganizeID;
    private String mLocation;
    private String mOfficer;
    /**
     * OS release string, compared once in onCreate with "4.0.4" to choose the scanner API.
     */
    private String mVersion = Build.VERSION.RELEASE;
    /**
     * Raw text from the last Barcode2DWithSoft callback, before trimming.
     */
    private String barCode ;
    /**
     * Trimmed R4 number of the latest scan, read by both load tasks for their web calls and by the
     * header task for its local lookup.
     */
    private String BarcodeR4 ;
    /**
     * Starts false and becomes true only when the header task finds BarcodeR4 in the local R4
     * table; btnClickNext refuses to continue without it.
     */
    private boolean BarcodeR4Check ;
    private TextView mTextport;
    private ProgressBar mProgressBar;

    /**
     * Header fields from here to mOrgReciveDate are filled by LoadR4HeaderTask from the first
     * element of the service reply and written as one row by insertR4.
     */
    private String mR4No;
    private String mApproveBy;
    private String mEmoveBy;
    private String mOrgApproveBy;
    private String mSource;
    private String mProvinceStart;
    private String mSourceNo;
    private String mDestination;
    private String mProvinceEnd;
    private String mDestinatioNo;
    private String mAnimalType;
    private String mAnimalTotal;
    private String mAmount;
    private String mUnit;
    private String mRemark;
    private String mCarNo1;
    private String mCarNo2;
    private String mCarNo3;
    private String mRoadNo;
    private String mApproveDate;
    private String mExpireDate;
    private String mOrgReciveApprove;
    private String mOrgReciveDate;

    /**
     * True only on release "4.0.4", where the Barcode2D scanner is used; false selects the
     * Barcode2DWithSoft path.
     */
    private boolean is_404 = true;

   DecodeThread thread ;
    private Barcode2DWithSoft mB2DwithSoft;

    /**
     * True while no soft scan is running; doDecode clears it when starting a scan and the scan
     * callback sets it again.
     */
    private boolean threadStop = true;
    private Barcode2D barcode;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_move_animal__add_r4_);

        /** User Authen*/
        objManager = new UserManager(this);
        objPutShared = getSharedPreferences(UserManager.KEY_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor objEditor = objPutShared.edit();
        objEditor.commit();

        mOrganizeID = objPutShared.getString("Organizes", "");
        mLocation = objPutShared.getString("Location", "");
        mOfficer = objPutShared.getString("userName", "");
        Log.e("ORGID",mOrganizeID);

        /**Check 404*/
        Log.e("version", mVersion);

        if(!mVersion.equals("4.0.4")){
            is_404 = false;
        }

        /**Database*/
        objR4Table = new R4Table(this);

        /** Zebra Barcode*/
           try {
               // Both scanner instances are fetched whatever is_404 says; if either fetch throws,
               // a toast is shown and onCreate returns before widgets are bound or any data is
               // loaded.
               mB2DwithSoft = Barcode2DWithSoft.getInstance();
           } catch (Exception e) {
           Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
               return;
            }
        /** Barcode2D scanner*/
        try {
            barcode = Barcode2D.getInstance();
        } catch (ConfigurationException e) {
            Toast.makeText(MoveAnimal_AddR4_Activity.this, "R.string.app_name",
                    Toast.LENGTH_LONG).show();
            return;
        }




        // Widgets and the database must be ready before LoadCheckPoint runs, because its
        // onPreExecute shows mProgressBar and its background loop writes through dbmgr.
        bindWidget();
        setEventListener();
        connectDatabase();

        // Downloads the checkpoints of the logged-in organisation so the port name can be shown
        // now and passed on by btnClickNext.
        new LoadCheckPoint().execute("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground; the soft scanner is opened off the UI thread by
        // InitTask, which also registers mScanCallback.
        if(is_404){
            barcode.open();
        }else {
            new InitTask().execute();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Releases the scanner opened in onResume; the soft scanner is closed on a separate thread
        // so the UI thread does not wait for it.
        if(is_404){
            barcode.close();
        }else{
            new CloseThread().start();
        }
    }

    private void connectDatabase(){
        dbmgr = new DatabaseManager();
        dbmgr.connectDatabase(this);
    }

    private void setEventListener(){

    }

    private void bindWidget(){
        mEdt_R4 = (EditText) findViewById(R.id.value_r4);
        mEdt_Car1 = (EditText)findViewById(R.id.value_no_car1);
        mEdt_Car2 = (EditText) findViewById(R.id.value_no_car2);
        mEdt_Car3 = (EditText)findViewById(R.id.value_no_car3);
        mBtn_Next = (Button)findViewById(R.id.btn_next);
        mTextport = (TextView)findViewById(R.id.text_port);
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
    }


    /**
     * Starts a decode thread, or stops the running scan.
     */
    public void doDecode() {
        // Acts as a toggle: a call while idle starts a DecodeThread, and a call while a scan is
        // running stops that scan instead.
        if(threadStop){
            threadStop = false;
            thread = new DecodeThread();
            thread.start();
            Log.d("ErDSoftScanFragment","doDecode() startThread threadStop=" + threadStop);
        }
        else {
            threadStop = true;
            mB2DwithSoft.stopScan();
        }

    }

        /** Scan function*/
    private void ScanBarCode(){
      if(is_404){
          // Barcode2D returns the read text directly from scan(), so the whole lookup starts here
          // rather than in a callback.
          BarcodeR4 = barcode.scan().trim();
          // An empty scan clears the R4 and all three car fields before showing the failure alert,
          // and Next waits for a new scan.
          if(BarcodeR4.isEmpty()){
              BarcodeR4Check = false;
              mEdt_R4.setText("");
              mEdt_Car1.setText("");
              mEdt_Car2.setText("");
              mEdt_Car3.setText("");
              AlertDialog.Builder objAlert = new AlertDialog.Builder(MoveAnimal_AddR4_Activity.this);
              objAlert.setTitle("สแกนล้มเหลว");
              objAlert.setMessage("สแกนไม่พบหมายเลขบาร์โค้ด \nกรุณาทำการสแกนใหม่");
              objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {

                  }
              });
              objAlert.show();
          }else {
              // Both tasks read BarcodeR4 just assigned above; the header task later decides
              // BarcodeR4Check.
              mEdt_R4.setText(BarcodeR4);
              new LoadR4HeaderTask().execute("");
              new LoadR4DetailTask().execute("");
          }
      }else{
          // On this path the result arrives asynchronously in mScanCallback, which starts the same
          // two load tasks.
          doDecode();
      }

    }
        /** Scan Button*/
    public void btnClickScanBarCode(View view) {
        ScanBarCode();
    }
        /** Next button*/
    public void btnClickNext(View view) {
        // BarcodeR4Check is set only by LoadR4HeaderTask, so Next stays blocked until a scanned R4
        // number is found in the local R4 table.
        if(BarcodeR4Check){
            Intent objIntent = new Intent(this, MoveAnimal_Check_Activity.class);
            objIntent.putExtra("R4",mEdt_R4.getText().toString());
            objIntent.putExtra("Car1",mEdt_Car1.getText().toString());
            objIntent.putExtra("Car2",mEdt_Car2.getText().toString());
            objIntent.putExtra("Car3",mEdt_Car3.getText().toString());
            // The port name is looked up in the local checkpoint table for the current
            // organisation, as filled by LoadCheckPoint.
            objIntent.putExtra("PortName",objR4Table.getPortName(mOrganizeID));
            startActivity(objIntent);
        }else {
            AlertDialog.Builder objAlert = new AlertDialog.Builder(MoveAnimal_AddR4_Activity.this);
            objAlert.setTitle("ข้อมูลไม่ครบถ้วน");
            objAlert.setMessage("กรุณาสแกนหมายเลข ร.4");
            objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            objAlert.show();
    }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_move_animal__add_r4_, menu);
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
  /** Hardware scan key*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Key code 139 with a repeat count of 0 triggers one scan per press, so holding the key
        // does not start repeated scans; every other key gets the default handling.
        if (keyCode == 139 && event.getRepeatCount() == 0) {
            ScanBarCode();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


        /** Alert Message*/

    public void alertMsg(String title,String msg) {
        // Non-cancelable, so the dialog closes only through its single button, which does nothing
        // else.
        android.support.v7.app.AlertDialog.Builder objAlerDialog = new android.support.v7.app.AlertDialog.Builder(MoveAnimal_AddR4_Activity.this);
        objAlerDialog.setTitle(title);
        objAlerDialog.setMessage(msg);
        objAlerDialog.setCancelable(false);
        objAlerDialog.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        objAlerDialog.show();
    }

    /** Load Checkpoint*/
    private class LoadCheckPoint extends AsyncTask<String,Void,String>{
        JSONArray ja;
        JSONObject rootObj;
        @Override
        protected String doInBackground(String... strings) {
            String jsonresult = "";
            String method ="GetCheckPointByOrganize";
            CallWebservice cw = new CallWebservice();
            // The service is asked for the checkpoints of mOrganizeID; each returned element
            // becomes one row through insertCheckPoint.
            jsonresult = cw.getFunctionWithParameter("OrgID",mOrganizeID, method);
            Log.e("ORGID",mOrganizeID);
            try {
                ja = new JSONArray(jsonresult);
                Log.e("JA Length : ", String.valueOf(ja.length()));
                // A JSONException stops the loop where it occurs, and rows already inserted stay;
                // for example a malformed third element leaves the first two saved.
                for (int i=0 ; i < ja.length(); i++){
                    rootObj = ja.getJSONObject(i);
                    Log.e("ww",rootObj.getString("CheckPointID") + " " + rootObj.getString("PortName"));
                    insertCheckPoint(
                            rootObj.getString("CheckPointID"),
                            rootObj.getString("PortName")
                    );
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonresult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressBar.setVisibility(View.GONE);
            // Reads back from the local table rather than from the reply, so a port name cached
            // earlier still shows when the download fails; an empty result falls back to a fixed
            // label.
            String PortName = objR4Table.getPortName(mOrganizeID);
            if("".equals(PortName)){
                mTextport.setText("ด่านกักกันสัตว์");
            }else {
                mTextport.setText(PortName);
            }

        }
    }

    /** Load R4 Header*/
    private class LoadR4HeaderTask extends  AsyncTask<String,Void,String>{
        JSONArray ja;
        JSONObject rootObj;
        @Override
        protected String doInBackground(String... strings) {
            String jsonresult = "";

            try {
                // Short 100 ms pause before the request is sent.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Offline, the task returns an empty string and leaves ja null, which sends
            // onPostExecute to the offline message.
            if(!Global.isInternetConnected(MoveAnimal_AddR4_Activity.this))return jsonresult;

            String method ="GetR4Header";
            CallWebservice cw = new CallWebservice();
            jsonresult = cw.GETR4(BarcodeR4, method);

            try {
                ja = new JSONArray(jsonresult);
                Log.e("JA Length : ", String.valueOf(ja.length()));
                ja = new JSONArray(jsonresult);

                // Only the first element is read; an empty array makes getJSONObject(0) throw,
                // which is caught, leaving ja with length 0 and the header fields holding their
                // earlier values.
                rootObj = ja.getJSONObject(0);

                        mR4No =rootObj.getString("R4No");
                        mApproveBy =rootObj.getString("ApproveBy");
                        mEmoveBy= rootObj.getString("EmoveBy");
                        mOrgApproveBy=rootObj.getString("OrgApproveBy");
                        mSource = rootObj.getString("Source");
                        mProvinceStart =rootObj.getString("ProvinceStart");
                        mSourceNo = rootObj.getString("SourceNo");
                        mDestination =rootObj.getString("Destination");
                        mProvinceEnd =rootObj.getString("ProvinceEnd");
                        mDestinatioNo=rootObj.getString("DestinatioNo");
                        mAnimalType = rootObj.getString("AnimalType");
                        mAnimalTotal = rootObj.getString("AnimalTotal");
                        mAmount = rootObj.getString("Amount");
                        mUnit =rootObj.getString("Unit");
                        mRemark =rootObj.getString("Remark");
                        mCarNo1 = rootObj.getString("CarNo");
                        mRoadNo = rootObj.getString("RoadNo");
                        mApproveDate = rootObj.getString("ApproveDate");
                        mExpireDate = rootObj.getString("ExpireDate");
                        mOrgReciveApprove = rootObj.getString("OrgReciveApprove");
                        mOrgReciveDate = rootObj.getString("OrgReciveDate");


            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonresult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressBar.setVisibility(View.GONE);

            // A non-empty array means the header fields were just filled, so insertR4 can store
            // them; length 0 means the service knows no such R4 number.
            if(Global.isInternetConnected(MoveAnimal_AddR4_Activity.this) && ja!=null) {
                if(ja.length()>0){
                    insertR4();
                }else {
                    alertMsg("Search Fail","หมายเลขใบ ร.4 ไม่ถูกต้อง");
                }
            }else if(Global.isInternetConnected(MoveAnimal_AddR4_Activity.this)) {
                // Online, but the service gave no readable answer
                alertMsg("Search Fail","ค้นหาข้อมูล ร.4 ไม่สำเร็จ \n กรุณาลองใหม่อีกครั้ง");
            }else {
                alertMsg("Search Fail","หมายเลขใบ ร.4 ไม่ถูกต้อง \n กรุณาเชื่อมต่ออินเตอร์เน็ตเพื่อค้นหาข้อมูลอีกครั้ง");
            }
            // This check runs whatever the network outcome, so an R4 number cached by an earlier
            // successful scan still passes while offline.
            BarcodeR4Check = objR4Table.CheckR4(BarcodeR4);
            if(BarcodeR4Check == true){
                // Only the first car number returned for this R4 is shown, in Car1; Car2 and Car3
                // keep whatever they held.
                ArrayList<String> ListCarNo =objR4Table.Cardata(BarcodeR4.trim());
                mEdt_Car1.setText(ListCarNo.get(0));
            }else {
                // When the number is not in the local table, all four fields are cleared so no
                // stale R4 number can be sent on.
                mEdt_R4.setText("");
                mEdt_Car1.setText("");
                mEdt_Car2.setText("");
                mEdt_Car3.setText("");
                AlertDialog.Builder objAlert = new AlertDialog.Builder(MoveAnimal_AddR4_Activity.this);
                objAlert.setTitle("ไม่พบข้อมูล");
                objAlert.setMessage("หมายเลข ร.4 ไม่มีในฐานข้อมูล\nกรุณาตรวจสอบ");
                objAlert.setNegativeButton("กลับ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                objAlert.show();
            }
        }
    }

    /** Load R4 Detail Task */
    private class LoadR4DetailTask extends AsyncTask<String,Void,String>{
        JSONArray ja;
        JSONObject rootObj;
        @Override
        protected String doInBackground(String... strings) {
            String jsonresult = "";

            String method ="GetR4Detail";
            CallWebservice cw = new CallWebservice();
            // Unlike the header task there is no delay or connectivity check here; the service is
            // called with the same BarcodeR4.
            jsonresult = cw.GETR4(BarcodeR4, method);

            try {
                ja = new JSONArray(jsonresult);
                Log.e("JA Length : ", String.valueOf(ja.length()));
                // Each element becomes one BuffaloR4 row keyed by the scanned BarcodeR4, not by an
                // R4 number from the reply; a parse error stops the loop and keeps earlier rows.
                for (int i=0 ; i < ja.length(); i++){
                    rootObj = ja.getJSONObject(i);


                    Log.e("ww",rootObj.getString("MicrochipID") + " " + rootObj.getString("Missing")
                             + " " + rootObj.getString("ProjectCode")
                            + " " + rootObj.getString("CheckResult")
                            + " " + rootObj.getString("GenderAnimal"));


                    insertBuffaloR4(
                            BarcodeR4,
                            rootObj.getString("MicrochipID"),
                            rootObj.getString("Missing"),
                            rootObj.getString("ProjectCode"),
                            rootObj.getString("CheckResult"),
                            rootObj.getString("GenderAnimal")
                    );

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonresult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called from LoadR4HeaderTask.onPostExecute on the UI thread, after the background step has
     * filled the header fields.
     */
    public void insertR4(){
        if(dbmgr != null) {
            SQLiteDatabase writeDB = dbmgr.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            objContentValue.put("R4No", mR4No);
            objContentValue.put("ApproveBy", mApproveBy);
            objContentValue.put("EMoveBy", mEmoveBy);
            objContentValue.put("OrgApproveBy", mOrgApproveBy);
            objContentValue.put("Source",mSource);
            objContentValue.put("ProvinceStart", mProvinceStart);
            objContentValue.put("SourceNo", mSourceNo);
            objContentValue.put("Destination", mDestination);
            objContentValue.put("ProvinceEnd",mProvinceEnd);
            objContentValue.put("DestinationNo", mDestinatioNo);
            objContentValue.put("AnimalType", mAnimalType);
            objContentValue.put("AnimalTotal", mAnimalTotal);
            objContentValue.put("Amount", mAmount);
            objContentValue.put("Unit", mUnit);
            objContentValue.put("Remark", mRemark);
            objContentValue.put("CarNo", mCarNo1);
            // The second and third car numbers are stored blank; the service header supplies only
            // one CarNo.
            objContentValue.put("CarNo2", "");
            objContentValue.put("CarNo3", "");
            objContentValue.put("RoadNo", mRoadNo);
            objContentValue.put("ApproveDate", mApproveDate);
            objContentValue.put("ExprieDate", mExpireDate);
            objContentValue.put("OrgReciveApprove", mOrgReciveApprove);
            objContentValue.put("OrgReciveDate", mOrgReciveDate);
            // An existing row with the same R4No is left unchanged rather than updated with the
            // newly downloaded header.
            if(!dbmgr.containsData("R4","R4No",mR4No)){
                writeDB.insert("R4", null, objContentValue);
            }
        }
    }

    /** Insert Data to BuffaloR4 table */
    public void insertBuffaloR4(String R4No, String MicrochipID , String Misssing, String ProjectCode
            , String CheckResult, String GenderAnimal ){
        // Called from the background thread of LoadR4DetailTask, once for each animal in the
        // reply.
        if(dbmgr != null) {
            writeDB = dbmgr.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            objContentValue.put("R4No",R4No);
            objContentValue.put("MicrochipID", MicrochipID);
            objContentValue.put("Missing", Misssing);
            objContentValue.put("ProjectCode", ProjectCode);
            objContentValue.put("CheckResult", CheckResult);
            objContentValue.put("GenderAnimal", GenderAnimal);
            // New animal rows start with blank PortName and PassDate and with Status, Flag_csv and
            // Flag_xml set to 0, together with the logged-in location and officer.
            objContentValue.put("PortName", "");
            objContentValue.put("PassDate", "");
            objContentValue.put("Location", mLocation);
            objContentValue.put("Officer", mOfficer);
            objContentValue.put("Status", 0);
            objContentValue.put("Remark", "");
            objContentValue.put("Flag_csv", 0);
            objContentValue.put("Flag_xml", 0);
            // Duplicates are detected on the pair of R4No and MicrochipID, so rescanning the same
            // R4 adds no rows and leaves existing rows as they are.
            if(!dbmgr.containsDataAnd("BuffaloR4","R4No","MicrochipID",R4No,MicrochipID)){
                writeDB.insert("BuffaloR4", null, objContentValue);
            }
        }
    }

    public void insertCheckPoint(String CheckPointID, String PortName ){
        if(dbmgr != null) {
            writeDB = dbmgr.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            // The organisation ID is read again from preferences here rather than taken from
            // mOrganizeID, though both come from the same "Organizes" key.
            objContentValue.put("OrganizeID",objPutShared.getString("Organizes",""));
            objContentValue.put("CheckPointID", CheckPointID);
            objContentValue.put("PortName", PortName);
            // Duplicates are matched on CheckPointID alone, so a checkpoint already stored under
            // any organisation is not inserted again.
            if(!dbmgr.containsData("MoveCheckPoint","CheckPointID",CheckPointID)){
                writeDB.insert("MoveCheckPoint", null, objContentValue);
            }
        }
    }

    /** Async Scan */
    private class DecodeThread extends Thread{

        private boolean isContinuous = false;
        private long sleepTime=1000;

        public DecodeThread(){
        }

        @Override
        public void run() {
            // Starts the soft scan; the decoded text is delivered to mScanCallback once registered
            // by InitTask, not returned here.
            super.run();

            // barcode scan.
            mB2DwithSoft.scan();

        }
    }

    public Barcode2DWithSoft.ScanCallback mScanCallback = new Barcode2DWithSoft.ScanCallback() {
        @Override
        public void onScanComplete(int i, int length,byte[] bytes) {
            // Only the first length bytes are decoded, using the platform default charset.
            barCode = new String(bytes, 0, length);
            if(!mEdt_R4.equals(null) && !barCode.equals(null)){
                mEdt_R4.setText(barCode);
                // Trimmed before the load tasks use it, while the text field shows the untrimmed
                // value.
                BarcodeR4 = barCode.trim();
                if(!BarcodeR4.equals(null)){
                    new LoadR4HeaderTask().execute("");
                    new LoadR4DetailTask().execute("");
                }
            }
            Log.e("BarCode",barCode);
            // Stopping the scan and setting threadStop back to true lets the next doDecode call
            // start a new DecodeThread instead of stopping.
            mB2DwithSoft.stopScan();
            threadStop = true;
        }
    };

    /** Init & Close */
    public class InitTask extends AsyncTask<String, Integer, Boolean> {
        ProgressDialog mypDialog;

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
            if (mB2DwithSoft != null) {
                // Opening runs on the background thread; result stays false when no soft scanner
                // instance exists.
                result = mB2DwithSoft.open(MoveAnimal_AddR4_Activity.this);
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (!result) {
                Toast.makeText(MoveAnimal_AddR4_Activity.this, "init fail",
                        Toast.LENGTH_SHORT).show();
            }
            if (mB2DwithSoft != null) {
                // The callback is registered even when opening failed, after the failure toast has
                // been shown.
                mB2DwithSoft.setScanCallback(mScanCallback);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    private class CloseThread extends Thread{

        private boolean isContinuous = false;
        private long sleepTime=1000;

        public CloseThread(){

        }

        @Override
        public void run() {
            super.run();
            // The return value of close() is only logged; no caller reads it.
            Log.e("close",String.valueOf(mB2DwithSoft.close()));
        }
    }

}
