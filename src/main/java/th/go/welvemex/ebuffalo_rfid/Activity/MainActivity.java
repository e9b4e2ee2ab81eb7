/*
 * Runs the login screen and fills the local SQLite store. A click copies the typed credentials
 * into fields and starts a background login. The web response, or else a matching cached User row,
 * fills the shared profile fields. These are written to shared preferences, and after an online
 * login also to the User table, before the tab menu opens and this screen finishes. At creation it
 * also seeds fixed Breeder, Semen and Batch rows and, when online, downloads the project, vaccine
 * and disease lists into any of those tables that are still empty. The database manager is opened
 * in onCreate and onRestart and closed in onStop.
 */
package th.go.welvemex.ebuffalo_rfid.Activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.go.welvemex.ebuffalo_rfid.CallWebservice;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Database.R4Table;
import th.go.welvemex.ebuffalo_rfid.Database.RegisterBuffalo;
import th.go.welvemex.ebuffalo_rfid.Database.UserManager;
import th.go.welvemex.ebuffalo_rfid.Database.UserTable;
import th.go.welvemex.ebuffalo_rfid.Global;
import th.go.welvemex.ebuffalo_rfid.R;

/**
 * Holds the signed-in user's profile in the m-prefixed fields, which are written by whichever
 * login path succeeds and then read by saveSharedPreference and insertUser.
 */
public class MainActivity extends ActionBarActivity {

    private Button BtnLogin; // Login Button
    private EditText EdtUsername; // Username EditText
    private EditText EdtPassword; // Password EditText
    private ProgressBar mProgressBar;

    /**
     * Profile fields shared by the login task, saveSharedPreference, insertUser and
     * getUserFromDatabase; doInBackground writes them on a worker thread and onPostExecute reads
     * them afterwards on the UI thread.
     */
    private String mUserID;
    private String mUserName_DLD; // UserName_DLD
    private String mPassword_DLD; // Password_DLD
    private String mTitleThai; // Title1
    private String mFirstName; // First Name
    private String mLastName; // Last Name
    private String mEmail; // Email
    private String mPositionName; // Position Name
    private String mOrganizeName; // Organize Name
    /**
     * Filled only from the web response and stored only in the User table; getUserFromDatabase
     * does not set it.
     */
    private String mOrgCode;

    /**
     * Kept as the raw string the response or the cached row holds.
     */
    private String mOrganizes;

    /**
     * Copied from the inputs on each click; the login task sends them to the web service, and the
     * offline path matches them against the User table.
     */
    private String Username; // Username for Login
    private String Password; // Password for Login

    private UserManager objUserManager;
    private RegisterBuffalo objRegisterBuffalo;
    private R4Table objR4;
    private UserTable objUserTable;

    private TextView mTxtShowId;
    /**
     * Write handle reused by the reference-table helpers; insertUser takes its own local handle
     * instead.
     */
    SQLiteDatabase writeDB;

    /**
     * Replaced by a new manager on each connectDatabase call and closed in onStop.
     */
    private DatabaseManager dbmgr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BtnLogin = (Button) findViewById(R.id.BtnLogin);
        EdtUsername = (EditText) findViewById(R.id.Edtusername);
        EdtPassword = (EditText) findViewById(R.id.Edtpassword);
        mProgressBar = (ProgressBar) findViewById(R.id.loginprogress);

        // Must run before the seed inserts and table checks below, since each helper skips its
        // work when dbmgr is null.
        connectDatabase();

        BtnLogin.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Read here on the UI thread so the background task never touches the views.
                Username = EdtUsername.getText().toString();
                Password = EdtPassword.getText().toString();

                // The task disables the button in onPreExecute, so another click cannot start a
                // second login until this one finishes.
                new LoadWebserviceTask().execute("");

            }
        });

        // Seeds fixed rows on every launch; each helper checks the Oid first, so, for example,
        // Semen Oid "1" is inserted on the first launch and skipped afterwards. The Semen rows
        // carry the Breeder_ID string of the Breeder row, and the Batch rows carry the Semen_Code
        // strings of the Semen rows.
        InsertBreeder("1","89.663%HF");
        InsertSemen("1","89.663%HF","89TH333");
        InsertSemen("2","89.663%HF","89TH334");
        InsertBatch("1","89TH333","06/07/11");
        InsertBatch("2","89TH334","06/07/11");

        // Reference downloads run only with a network; offline, the tables are used as they stand.
        if(Global.isInternetConnected(MainActivity.this)) {
            if (!isDatabaseCurrentVersion()) {
                AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(this);

                objAlerDialog.setTitle("พบฐานข้อมูลล่าสุด");
                objAlerDialog.setMessage("ท่านต้องการอัพเดทฐานข้อมูลเดี๋ยวนหรือไม่");
                objAlerDialog.setCancelable(false);

                objAlerDialog.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }

                });

                objAlerDialog.setNegativeButton("ไม่", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });

                objAlerDialog.show();


            } else {

                // Each list is fetched only while its table is empty, so once a download has
                // stored a row it is not repeated on later launches, while one that stored nothing
                // runs again next time.
                if (dbmgr.isDatabaseTableEmpty("Project")) {
                    new LoadProjectTask().execute("");
                }

                if (dbmgr.isDatabaseTableEmpty("VaccineMain")) {
                    new LoadVaccineTask().execute("");
                }

                if (dbmgr.isDatabaseTableEmpty("AnimalDisease")) {
                    new LoadDiseaseTask().execute("");
                }
            }
        }

    }

    private boolean isDatabaseCurrentVersion() {
        return true;
    }

    private void saveSharedPreference() {

        // Private preferences under UserManager.KEY_PREFS hold the session profile.
        SharedPreferences objPutShared = getSharedPreferences(UserManager.KEY_PREFS, MODE_PRIVATE);
        SharedPreferences.Editor objEditor = objPutShared.edit() ;
        Calendar c = Calendar.getInstance();
        // The creation date uses a day-month-year pattern with two-digit day and month and a
        // four-digit year, in the device's default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String date = df.format(c.getTime());

        objEditor.putString("userID", mUserID);
        objEditor.putString("userName", mUserName_DLD);
        objEditor.putString("password", mPassword_DLD);
        objEditor.putString("titleName", mTitleThai);
        objEditor.putString("Fname", mFirstName);
        objEditor.putString("Lname", mLastName);
        objEditor.putString("Email", mEmail);
        objEditor.putString("organizeName", mOrganizeName);
        objEditor.putString("positionName", mPositionName);
        objEditor.putString("CreateDate", date);
        objEditor.putString("Location", "");
        objEditor.putString("Organizes", mOrganizes);
        // commit() writes synchronously, so the values are stored before the caller starts the
        // next activity.
        objEditor.commit();

    }

    /**
     * Creates a fresh DatabaseManager and opens it for this activity; called from onCreate and
     * onRestart.
     */
    private void connectDatabase() {
        dbmgr = new DatabaseManager();
        dbmgr.connectDatabase(this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The database that onStop closed is opened again
        connectDatabase();
    }


    /**
     * Also runs after finish() on a successful login, so the manager is closed whenever this
     * screen is left.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dbmgr.closeDatabase();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Performs one login attempt: the network call and JSON parsing run on a worker thread, and
     * onPostExecute picks the online or the offline outcome and moves on to the tab menu.
     */
    private class LoadWebserviceTask extends AsyncTask<String, Void, String> {

        TextView tv;
        /**
         * Stays null when there is no network or the reply is not a JSON array, which sends
         * onPostExecute to the offline path; after a successful parse it holds the array, possibly
         * empty.
         */
        JSONArray ja;
        JSONObject rootObj;
        JSONArray data;
        String name = "";
        String lastname = "";
        boolean haveData = false;

        @Override
        protected String doInBackground(String... params) {
            String jsonresult = "";
            try {
                // Waits 100 ms before checking the network; an interrupt is only logged and the
                // login goes on.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(Global.isInternetConnected(MainActivity.this)) {

                CallWebservice cw = new CallWebservice();

                // When offline, jsonresult stays an empty string; onPostExecute ignores the
                // returned string and decides by ja.
                jsonresult = cw.login(Username, Password);

                Log.e("JSON Result", "login response received");

                try {
                    ja = new JSONArray(jsonresult);
                    // Only the first element is read. For a reply of "[]", ja is set with length
                    // 0, getJSONObject(0) throws, the catch logs it, and onPostExecute reports a
                    // failed login.
                    rootObj = ja.getJSONObject(0);
                    mUserID = rootObj.getString("Oid");
                    mUserName_DLD = rootObj.getString("UserName_DLD");
                    // The server password is kept only as UserManager.hashPassword of the user
                    // name and password, the same call getUserFromDatabase applies to the typed
                    // input, so an offline login compares hash with hash.
                    mPassword_DLD = UserManager.hashPassword(mUserName_DLD, rootObj.getString("Password_DLD"));
                    mTitleThai = rootObj.getString("Title1");
                    mFirstName = rootObj.getString("FirstName");
                    mLastName = rootObj.getString("LastName");
                    mEmail = rootObj.getString("UserEmailDpim");
                    mPositionName = rootObj.getString("PositionName");
                    mOrganizeName = rootObj.getString("OrgName");

                    mOrganizes = rootObj.getString("Organizes");
                    mOrgCode = rootObj.getString("OrgCode");

                } catch (JSONException e) {
                    Log.e("JSON Exception", e.getMessage());
                }
            }

            return jsonresult;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared progress bar and blocks further clicks while the request runs.
            mProgressBar.setVisibility(View.VISIBLE);
            BtnLogin.setEnabled(false);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressBar.setVisibility(View.GONE);
            BtnLogin.setEnabled(true);

            // The network is checked again here. Online with a parsed array, the server's answer
            // decides; offline or with an unparsed reply, the cached User row decides.
            if(Global.isInternetConnected(MainActivity.this) && ja != null) {
                if (ja.length() > 0) {
                    // Order matters: preferences first, then the User row, then the next screen;
                    // finish() ends this activity so Back does not return to the login form.
                    saveSharedPreference();
                    insertUser(); // Insert data to sqlite's table User
                    Intent Login = new Intent(MainActivity.this, TabHostMenu.class);
                    startActivity(Login);
                    MainActivity.this.finish();

                } else {
                    // Reached for a parsed but empty array.
                    alertMsg("Login Fail","UserName หรือ Password ไม่ถูกต้อง");
                }
            } else {
                // An offline success fills the profile fields from the cached row and saves them
                // to preferences; the User table is left unchanged.
                if(getUserFromDatabase()) {
                    saveSharedPreference();
                    Intent Login = new Intent(MainActivity.this, TabHostMenu.class);
                    startActivity(Login);
                    MainActivity.this.finish();
                } else {
                    alertMsg("Login Fail","UserName หรือ Password ไม่ถูกต้อง \n กรุณาเชื่อมต่ออินเตอร์เน็ตเพื่อ Login ด้วยข้อมูลล่าสุด");
                }
            }
        }
    }

    /**
     * Saves the profile from the latest online login into the User table, keyed on userID,
     * including OrgCode, which the preferences do not hold.
     */
    public void insertUser() {
        if (dbmgr != null) {
            SQLiteDatabase writeDB = dbmgr.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            objContentValue.put("userID", mUserID);
            objContentValue.put("userName", mUserName_DLD);
            objContentValue.put("password",mPassword_DLD);
            objContentValue.put("titleName",mTitleThai);
            objContentValue.put("Fname",mFirstName);
            objContentValue.put("Lname",mLastName);
            objContentValue.put("Email",mEmail);
            objContentValue.put("Organizes",mOrganizes);
            objContentValue.put("OrgCode",mOrgCode);
            objContentValue.put("organizeName",mOrganizeName);
            objContentValue.put("positionName",mPositionName);

            // A userID not yet present gets a new row, so this method never adds a second row for
            // the same userID.
            if(!dbmgr.containsData("User", "userID", mUserID)) {
                writeDB.insert("User", null, objContentValue);
            } else {
                // A user kept by an earlier login gets the password hash of this one
                writeDB.update("User", objContentValue, "userID=?", new String[]{mUserID});
            }
        }
    }

	/**
	 * Inserts a project unless its ProjectCode already exists; an existing row keeps its old name.
	 * Called on the LoadProjectTask worker thread.
	 */
	public void insertProject(String projectID, String ProjectName) {
        if (dbmgr != null) {
            writeDB = dbmgr.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            objContentValue.put("ProjectCode", projectID);
            objContentValue.put("ProjectName", ProjectName);
            if(!dbmgr.containsData("Project", "ProjectCode", projectID)) {
                writeDB.insert("Project",null, objContentValue);
            }
        }
	}

    /**
     * Seeds a Breeder row keyed on Oid; called from onCreate with fixed values.
     */
    public void InsertBreeder(String Oid, String BreederID) {
        if (dbmgr != null) {
            writeDB = dbmgr.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            objContentValue.put("Oid", Oid);
            objContentValue.put("Breeder_ID", BreederID);
            if(!dbmgr.containsData("Breeder", "Oid", Oid)) {
                writeDB.insert("Breeder", null, objContentValue);
            }
        }
    }

    /**
     * Semen row keyed on Oid, linked to its breeder by the Breeder_ID string.
     */
    public void InsertSemen(String Oid, String BreederID, String SemenCode) {
        if (dbmgr != null) {
            writeDB = dbmgr.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            objContentValue.put("Oid", Oid);
            objContentValue.put("Breeder_ID", BreederID);
            objContentValue.put("Semen_Code",SemenCode);
            if(!dbmgr.containsData("Semen", "Oid", Oid)) {
                writeDB.insert("Semen", null, objContentValue);
            }
        }
    }

    /**
     * Batch row keyed on Oid and linked to its semen by Semen_Code; BatchNo is stored as the given
     * text.
     */
    public void InsertBatch(String Oid, String SemenCode, String BatchNo) {
        if (dbmgr != null) {
            writeDB = dbmgr.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            objContentValue.put("Oid", Oid);
            objContentValue.put("Semen_Code", SemenCode);
            objContentValue.put("BatchNo",BatchNo);
            if(!dbmgr.containsData("Batch", "Oid", Oid)) {
                writeDB.insert("Batch", null, objContentValue);
            }
        }
    }
	
	/**
	 * Stores one vaccine record with every column as a string from the JSON. Duplicates are
	 * detected by VaccineID, not Oid, so two records with the same Oid but different VaccineIDs
	 * are both inserted.
	 */
	public void insertVaccine(	String Oid
							, 	String VaccineName
							, 	String VaccineType
							,	String Efficacy
							,	String Prophylaxis
							,	String OwnerName
							,	String SubmitDate
							,	String Status
							,	String OptimisticLockField
							,	String GCRecord
							, 	String TransferTo
							, 	String VaccineID
							, 	String TimeProtection) {
		
		if (dbmgr != null) {
            writeDB = dbmgr.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            objContentValue.put("Oid", Oid);
            objContentValue.put("VaccineName", VaccineName);
			objContentValue.put("VaccineType", VaccineType);
            objContentValue.put("Efficacy", Efficacy);
            objContentValue.put("Prophylaxis", Prophylaxis);
            objContentValue.put("OwnerName", OwnerName);
            objContentValue.put("SubmitDate", SubmitDate);
            objContentValue.put("Status", Status);
            objContentValue.put("OptimisticLockField", OptimisticLockField);
            objContentValue.put("GCRecord", GCRecord);
            objContentValue.put("TransferTo", TransferTo);
            objContentValue.put("VaccineID", VaccineID);
            objContentValue.put("TimeProtection", TimeProtection);
			
            if(!dbmgr.containsData("VaccineMain", "VaccineID", VaccineID)) {
                writeDB.insert("VaccineMain",null, objContentValue);
            }
        }
	}
	
  	/**
  	 * Stores one disease record keyed on DiseaseID; a DiseaseID already present leaves the
  	 * existing row unchanged.
  	 */
  	public void insertAnimalDisease(	String DiseaseID
									,	String DiseaseCode
									, 	String DiseaseName
									,	String OwnerName
									,	String SubmitDate) {
			
		if (dbmgr != null) {
            writeDB = dbmgr.getWriteDatabase();
            ContentValues objContentValue = new ContentValues();
            objContentValue.put("DiseaseID", DiseaseID);
            objContentValue.put("DiseaseCode", DiseaseCode);
			objContentValue.put("DiseaseName", DiseaseName);
            objContentValue.put("OwnerName", OwnerName);
            objContentValue.put("SubmitDate", SubmitDate);
			
            if(!dbmgr.containsData("AnimalDisease", "DiseaseID", DiseaseID)) {
                writeDB.insert("AnimalDisease",null, objContentValue);
            }
        }
	
	}
	
	/**
	 * Offline login: looks for a User row whose userName equals the typed name and whose password
	 * equals the hash of the typed name and password. Returns true after copying the first match
	 * into the profile fields, and false when nothing matches or dbmgr is null.
	 */
	public boolean getUserFromDatabase() {
        if (dbmgr != null) {
            SQLiteDatabase readDB = dbmgr.getReadDatabase();
            Cursor objCursor = readDB.query("User", null, "userName=? AND password=? ",
                    new String[]{String.valueOf(Username), UserManager.hashPassword(Username, Password)}, null, null, null, null);

            if (objCursor.getCount() > 0) {
           
                // Only the first matching row is read; the cursor is closed on both the match and
                // the no-match path.
                objCursor.moveToFirst();

                mUserID = objCursor.getString(objCursor.getColumnIndex("userID"));
                mUserName_DLD = objCursor.getString(objCursor.getColumnIndex("userName"));
                mPassword_DLD = objCursor.getString(objCursor.getColumnIndex("password"));
                mTitleThai = objCursor.getString(objCursor.getColumnIndex("titleName"));
                mFirstName = objCursor.getString(objCursor.getColumnIndex("Fname"));
                mLastName = objCursor.getString(objCursor.getColumnIndex("Lname"));
                mEmail = objCursor.getString(objCursor.getColumnIndex("Email"));
                mPositionName = objCursor.getString(objCursor.getColumnIndex("positionName"));
                mOrganizeName = objCursor.getString(objCursor.getColumnIndex("organizeName"));
                mOrganizes = objCursor.getString(objCursor.getColumnIndex("Organizes"));
                objCursor.close();
                return true;

            }
            objCursor.close();
        }
        return false;
    }

    /**
     * Shows a dialog with a single button; Android dismisses the dialog when it is pressed, and
     * the empty handler adds nothing more. Both login failure messages use it.
     */
    public void alertMsg(String title, String msg) {

        AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(this);

        objAlerDialog.setTitle(title);
        objAlerDialog.setMessage(msg);
        // Back presses and touches outside do not close it, so the user must press the button.
        objAlerDialog.setCancelable(false);

        objAlerDialog.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });

        objAlerDialog.show();

    }
	
	/**
	 * Downloads the project list: the reply is parsed on the worker thread and each element goes
	 * through insertProject. A JSONException at any element ends the loop, keeping the rows
	 * inserted before it.
	 */
	private class LoadProjectTask extends AsyncTask<String,Void,String> {
    JSONArray ja ;
    JSONObject rootObj;
    
    @Override
    protected String doInBackground(String... strings) {
        String jsonresult = "";
        CallWebservice cw = new CallWebservice() ;
        jsonresult = cw.getFunctionNonParameter("GetProject");
        
        try {
			ja = new JSONArray(jsonresult);
			Log.e("JA Length : ", String.valueOf(ja.length()));
			for(int i = 0; i < ja.length(); i++) {
			
				rootObj = ja.getJSONObject(i);
				
				insertProject(rootObj.getString("ProjectCode"), rootObj.getString("ProjectName"));
			
			}
			
        } catch (JSONException e) {
        	e.printStackTrace();
        
        }
        
        return jsonresult;
    }	
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The three download tasks share one progress bar, so the first to finish hides it even
        // while another is still running; the login button stays enabled throughout.
        mProgressBar.setVisibility(View.VISIBLE);   
    }
    
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        mProgressBar.setVisibility(View.GONE);
    }	
	
  }
  
  /**
   * Same flow as LoadProjectTask for the vaccine list. Each element must carry all thirteen keys,
   * and a missing key throws and ends the loop at that element.
   */
  private class LoadVaccineTask extends AsyncTask<String,Void,String> {
    JSONArray ja ;
    JSONObject rootObj;
    
    @Override
    protected String doInBackground(String... strings) {
        String jsonresult = "";
        CallWebservice cw = new CallWebservice() ;
        jsonresult = cw.getFunctionNonParameter("GetTypeVaccine");
        
        try {
			ja = new JSONArray(jsonresult);
			Log.e("JA Length : ", String.valueOf(ja.length()));
			for(int i = 0; i < ja.length(); i++) {
			
				rootObj = ja.getJSONObject(i);
				
				insertVaccine(	rootObj.getString("Oid")
							,   rootObj.getString("VaccineName")
							,   rootObj.getString("VaccineType")
							,	rootObj.getString("Efficacy")
							,	rootObj.getString("Prophylaxis")
							,	rootObj.getString("OwnerName")
							,	rootObj.getString("SubmitDate")
							,	rootObj.getString("Status")
							,	rootObj.getString("OptimisticLockField")
							,	rootObj.getString("GCRecord")
							, 	rootObj.getString("TransferTo")
							, 	rootObj.getString("VaccineID")
							, 	rootObj.getString("TimeProtection"));
			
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
   * Same flow for the animal disease list, passing five keys per element to insertAnimalDisease.
   */
  private class LoadDiseaseTask extends AsyncTask<String,Void,String> {
    JSONArray ja ;
    JSONObject rootObj;
    
    @Override
    protected String doInBackground(String... strings) {
        String jsonresult = "";
        CallWebservice cw = new CallWebservice() ;
        jsonresult = cw.getFunctionNonParameter("GetAnimalDisease");
        
        try {
			ja = new JSONArray(jsonresult);
			Log.e("JA Length : ", String.valueOf(ja.length()));
			for(int i = 0; i < ja.length(); i++) {
			
				rootObj = ja.getJSONObject(i);
				
				insertAnimalDisease( 	rootObj.getString("DiseaseID")
									,	rootObj.getString("DiseaseCode")
									, 	rootObj.getString("DiseaseName")
									,	rootObj.getString("OwnerName")
									,	rootObj.getString("SubmitDate"));
		
			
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
        // Hides the shared bar even if another download task is still running.
        mProgressBar.setVisibility(View.GONE);
    }
  }
	
}
