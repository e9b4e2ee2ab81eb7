/*
 * Fetches three reference lists (projects, vaccines and animal diseases) from the web service in
 * background tasks, and stores each item as a row in a local SQLite table, skipping items whose
 * key is already stored. btnUpdate resets a shared failure flag and starts the three tasks. Each
 * task raises a shared counter before it runs and lowers it through taskEnded when it finishes, so
 * the last one to finish hides the progress bar and shows a success or failure dialog. The counter
 * also decides who closes the database: onStop when no task is running, otherwise taskEnded once
 * the screen is finishing. A helper also crops a bitmap into a 100-pixel circle.
 */
package th.go.welvemex.ebuffalo_rfid.Activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.go.welvemex.ebuffalo_rfid.CallWebservice;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Global;
import th.go.welvemex.ebuffalo_rfid.R;

/**
 * Screen that downloads project, vaccine and disease reference lists from the web service into the
 * local SQLite tables. The database is opened in onCreate and onRestart, and closed in onStop or,
 * when the screen is left during a download, as the last download ends.
 */
public class UpdateData extends AppCompatActivity {
    private DatabaseManager dbmgr;
    /**
     * Reassigned from dbmgr on every insert, on the background thread of the task doing that
     * insert.
     */
    private SQLiteDatabase writeDB;
    private ProgressBar mProgressBar;
    private ImageView mImageView;
    // Downloads started and not yet ended, and whether one of them failed
    private int mTasks;
    private boolean mFailed;

    //------------------------------ life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_data);
        bindWidget();
        connectDatabase();
    }

    private void bindWidget() {
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar2);
        // Stays hidden until a task's onPreExecute shows it.
        mProgressBar.setVisibility(View.GONE);

        mImageView = (ImageView)findViewById(R.id.imageView);

    }

    //----------------------- button clicked
    public void btnUpdate(View view){
        AlertDialog.Builder objAlerDialog;

        // The image view is disabled on every click, whether or not a download starts.
        mImageView.setEnabled(false);

        // Without a connection nothing else happens. isDatabaseCurrentVersion returns true, so
        // with a connection the negated test is false and the downloads below start instead of the
        // prompt.
        if(Global.isInternetConnected(this)) {
            //User isInternetConnected
            if (!isDatabaseCurrentVersion()) {
                objAlerDialog = new AlertDialog.Builder(this);
                objAlerDialog.setTitle("พบฐานข้อมูลล่าสุด");
                objAlerDialog.setMessage("ท่านต้องการอัพเดทฐานข้อมูลเดี๋ยวนหรือไม่");
                objAlerDialog.setCancelable(false);
                objAlerDialog.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                objAlerDialog.setNegativeButton("ไม่", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });

                objAlerDialog.show();

            }
            else {
//                Call Async Load databse
                mFailed = false;
                // execute runs onPreExecute on this thread before returning, so after the three
                // calls mTasks is 3 when no earlier run is pending. mFailed was reset just above,
                // so a failure in an earlier run does not affect this run's dialog.
                new LoadProjectTask().execute("");
                // Together with the project task above, these are queued with execute, which runs
                // them one after another on AsyncTask's shared serial executor on current Android
                // versions. All three show the same progress bar, and the last to end hides it.
                new LoadVaccineTask().execute("");
                new LoadDiseaseTask().execute("");

            }
        }

    }

    // Called as each download ends; the last one hides the progress bar and tells how it went
    private void taskEnded() {
        // Pre-decrement: with three tasks started, the first two endings take mTasks from 3 to 2
        // and from 2 to 1 and return; the third takes it to 0 and goes on.
        if (--mTasks > 0) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        // A screen left meanwhile has no dialog to show, and its database is closed here
        if (isFinishing()) {
            dbmgr.closeDatabase();
            return;
        }

        // mFailed is read here on the UI thread after every task has ended, so a JSONException in
        // any one task turns the whole message into the failure text.
        AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(this);
        objAlerDialog.setTitle("อัพเดทฐานข้อมูลล่าสุด");
        objAlerDialog.setMessage(mFailed ? "การอัพเดทฐานข้อมูลไม่สำเร็จ" : "การอัพเดทฐานข้อมูลเสร็จเรียบร้อบ");
        objAlerDialog.setCancelable(false);
        objAlerDialog.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        objAlerDialog.show();
    }
    //---------------------------- private method
    private boolean isDatabaseCurrentVersion() {
        // Always reports current, so btnUpdate goes straight to downloading.
        return  true;
    }


    //------------------------------ life cycle
    @Override
    protected void onRestart() {
        super.onRestart();
        // The database that onStop closed is opened again
        if (!dbmgr.getWriteDatabase().isOpen()) {
            // A new DatabaseManager replaces the old one, and the insert methods pick up the new
            // connection through dbmgr.
            connectDatabase();
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
        // Downloads still running keep the database open
        if (mTasks == 0) {
            // When tasks are still pending, closing is left to taskEnded, which closes only when
            // isFinishing is true. A screen that is merely stopped keeps the database open until
            // onRestart or a later onStop.
            dbmgr.closeDatabase();
        }
    }
    //------------------------------ operation database
    private void connectDatabase(){
        // Each call makes a fresh manager. dbmgr stays null until onCreate reaches here, which the
        // insert methods check for.
        dbmgr = new DatabaseManager();
        dbmgr.connectDatabase(this);
    }




    //---------------inner class load data from webservice
    private class LoadProjectTask extends AsyncTask<String, Void, String> {
        /**
         * Reused for each element within one run. Each task object is executed only once, since a
         * new one is created for every click.
         */
        JSONArray ja;
        JSONObject rootObj;




        @Override
        protected String doInBackground(String... params) {
            String functionName = "GetProject";
            String jsonresult="";
            CallWebservice cs = new CallWebservice();
            // Runs on the background thread. The raw response text is parsed below and also
            // returned, though onPostExecute does not use it.
            jsonresult = cs.getFunctionNonParameter(functionName);
            try {
                // If the response is not a JSON array, JSONException is caught, nothing is inserted
                // and the update is told as failed. Rows inserted before a failing element stay.
                ja = new JSONArray(jsonresult);
                // Logged at error level only to record how many items arrived.
                Log.e("JA Length : " , String.valueOf(ja.length()));

                for (int i = 0; i < ja.length(); i++) {
                    rootObj = ja.getJSONObject(i);
                    // getString throws when a key is missing or null, which ends the loop for all
                    // remaining items and fails the update.
                    insertProject(
                            rootObj.getString("ProjectCode"),
                            rootObj.getString("ProjectName"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Written on the background thread and read in taskEnded after onPostExecute has
                // run on the UI thread.
                mFailed = true;
            }

            return jsonresult;
        }

        //----------------perExecute
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // Runs on the UI thread inside execute, before doInBackground, so the count is already
            // raised when btnUpdate makes its next execute call.
            mTasks++;
        }



        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Called on the UI thread after doInBackground returns, whether or not parsing failed,
            // so each increment in onPreExecute is matched by exactly one decrement.
            taskEnded();
        }
    }

    private class LoadVaccineTask  extends AsyncTask<String, Void, String> {

        JSONArray ja;
        JSONObject rootObj;

        @Override
        protected String doInBackground(String... params) {
            String functionName = "GetTypeVaccine";
            String jsonresult="";
            CallWebservice cs = new CallWebservice();
            jsonresult = cs.getFunctionNonParameter(functionName);
            try {
                // Same failure handling as the project task: a parse error or a missing field
                // stops the loop and sets mFailed, and rows inserted earlier are kept.
                ja = new JSONArray(jsonresult);
                Log.e("JA Length : " , String.valueOf(ja.length()));

                for (int i = 0; i < ja.length(); i++) {
                    rootObj = ja.getJSONObject(i);
                    // All thirteen fields are read with getString, so each goes into ContentValues
                    // as a String; getString turns a non-string value such as a number into its
                    // text form.
                    insertVaccine(
                            rootObj.getString("Oid"),
                            rootObj.getString("VaccineName"),
                            rootObj.getString("VaccineType"),
                            rootObj.getString("Efficacy"),
                            rootObj.getString("Prophylaxis"),
                            rootObj.getString("OwnerName"),
                            rootObj.getString("SubmitDate"),
                            rootObj.getString("Status"),
                            rootObj.getString("OptimisticLockField"),
                            rootObj.getString("GCRecord"),
                            rootObj.getString("TransferTo"),
                            rootObj.getString("VaccineID"),
                            rootObj.getString("TimeProtection")
                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mFailed = true;
            }

            return jsonresult;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mTasks++;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            taskEnded();
        }
    }

    private class LoadDiseaseTask  extends AsyncTask<String, Void, String> {

        JSONArray ja;
        JSONObject rootObj;

        @Override
        protected String doInBackground(String... params) {
            String functionName = "GetAnimalDisease";
            String jsonresult="";
            CallWebservice cs = new CallWebservice();
            jsonresult = cs.getFunctionNonParameter(functionName);
            try {
                ja = new JSONArray(jsonresult);
                Log.e("JA Length : " , String.valueOf(ja.length()));

                for (int i = 0; i < ja.length(); i++) {
                    rootObj = ja.getJSONObject(i);
                    // Five fields per item; DiseaseID is the key that insertAnimalDisease checks
                    // for duplicates.
                    insertAnimalDisease(
                            rootObj.getString("DiseaseID"),
                            rootObj.getString("DiseaseCode"),
                            rootObj.getString("DiseaseName"),
                            rootObj.getString("OwnerName"),
                            rootObj.getString("SubmitDate")
                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mFailed = true;
            }

            return jsonresult;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mTasks++;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            taskEnded();
        }
    }
    //-------------------insert data to database

    public  void insertProject(String projectID ,String ProjectName){

        if(dbmgr!=null){
            // Runs on the calling task's background thread through the outer instance. When dbmgr
            // is null, the item is skipped without any error.
            writeDB = dbmgr.getWriteDatabase();

            ContentValues objContentValue = new ContentValues();
            objContentValue.put("ProjectCode",projectID);
            objContentValue.put("ProjectName", ProjectName);

            // The insert happens only when containsData returns false for this ProjectCode, so a
            // repeated update leaves an existing row as it is, even if its name has changed on the
            // server.
            if(!dbmgr.containsData("Project","ProjectCode", projectID)){
                writeDB.insert("Project", null, objContentValue);
            }

        }
    }

    public void insertVaccine(String Oid,
                              String VaccineName,
                              String VaccineType,
                              String Efficacy,
                              String Prophylaxis,
                              String OwnerName,
                              String SubmitDate,
                              String Status,
                              String OptimisticLockField,
                              String GCRecord,
                              String TransferTo,
                              String VaccineID,
                              String TimeProtection
                              ){

        if(dbmgr != null){
            // Same pattern as insertProject: the values are built first and written only after the
            // duplicate check.
            writeDB = dbmgr.getWriteDatabase();

            ContentValues objContentValue = new ContentValues();

            objContentValue.put("Oid",Oid);
            objContentValue.put("VaccineName",VaccineName);
            objContentValue.put("VaccineType",VaccineType);
            objContentValue.put("Efficacy",Efficacy);
            objContentValue.put("Prophylaxis",Prophylaxis);
            objContentValue.put("OwnerName",OwnerName);
            objContentValue.put("SubmitDate",SubmitDate);
            objContentValue.put("Status",Status);
            objContentValue.put("OptimisticLockField",OptimisticLockField);
            objContentValue.put("GCRecord",GCRecord);
            objContentValue.put("TransferTo",TransferTo);
            objContentValue.put("VaccineID",VaccineID);
            objContentValue.put("TimeProtection",TimeProtection);

            // The duplicate check uses VaccineID, not Oid. If two items share a VaccineID but have
            // different Oids, only the first is stored.
            if(!dbmgr.containsData("VaccineMain","VaccineID",VaccineID)){
                writeDB.insert("VaccineMain",null,objContentValue);
            }
        }

    }

    public void insertAnimalDisease(String DiseaseID,
                                    String DiseaseCode,
                                    String DiseaseName,
                                    String OwnerName,
                                    String SubmitDate
                                    ){

        if(dbmgr !=null){
            writeDB = dbmgr.getWriteDatabase();

            ContentValues OjContentValue = new ContentValues();

            OjContentValue.put("DiseaseID",DiseaseID);
            OjContentValue.put("DiseaseCode",DiseaseCode);
            OjContentValue.put("DiseaseName",DiseaseName);
            OjContentValue.put("OwnerName",OwnerName);
            OjContentValue.put("SubmitDate",SubmitDate);

            // Checked by DiseaseID alone; DiseaseCode plays no part in the duplicate test.
            if(!dbmgr.containsData("AnimalDisease","DiseaseID",DiseaseID)){
                writeDB.insert("AnimalDisease",null,OjContentValue);
            }
        }
    }

    // Crops the given bitmap into a 100x100 circle
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        // The output is always 100x100, whatever size the input is.
        int targetWidth = 100;
        int targetHeight = 100;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight,Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        // The centre is at (99 / 2, 99 / 2) = (49.5, 49.5) and the radius is min(100, 100) / 2 =
        // 50, so the circle spans the whole bitmap.
        path.addCircle(((float) targetWidth - 1) / 2,
                ((float) targetHeight - 1) / 2,
                (Math.min(((float) targetWidth),
                        ((float) targetHeight)) / 2),
                Path.Direction.CCW);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, targetWidth, targetWidth);
        final RectF rectF = new RectF(rect);
        final float roundPx = 120;
        paint.setAntiAlias(true);
        // Alpha 0 clears the ARGB_8888 bitmap to transparent, so pixels outside the drawn shapes
        // stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // The clip is set after the grey rounded rectangle is drawn, so it limits only the bitmap
        // drawn next.
        canvas.clipPath(path);
        // The whole source is scaled into 0..100 on both axes, which stretches it when it is not
        // square; the circular clip then trims it to the circle.
        canvas.drawBitmap(scaleBitmapImage, new Rect(0, 0, scaleBitmapImage.getWidth(),
                        scaleBitmapImage.getHeight()), new Rect(0, 0, targetWidth,
                        targetWidth), null);
        // Returns a new bitmap; nothing here writes to the input bitmap.
        return targetBitmap;
    }
}
