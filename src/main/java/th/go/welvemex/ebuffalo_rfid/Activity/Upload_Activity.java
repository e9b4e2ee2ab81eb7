/*
 * Uploads the pending records of six topics to the web service from a background task and reports
 * how many files went through. btnClickUpload checks for a network first. UploadTask then has
 * XMLManager write one XML file per topic, tagged with the device ID, the stored user and
 * organisation names and the Wi-Fi IP, and sends it through CallWebservice.uploadFile.
 * onPreExecute and onPostExecute run on the UI thread around the task and read the counters the
 * background loop fills.
 */
package th.go.welvemex.ebuffalo_rfid.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import org.json.JSONArray;
import org.json.JSONException;

import th.go.welvemex.ebuffalo_rfid.CallWebservice;
import th.go.welvemex.ebuffalo_rfid.ClassHelper.XMLManager;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Database.UserManager;
import th.go.welvemex.ebuffalo_rfid.Global;
import th.go.welvemex.ebuffalo_rfid.R;

/**
 * Sends the rows not yet sent of every topic to the web service as XML files. A topic's rows are
 * marked sent only after the service accepted its file.
 */
public class Upload_Activity extends AppCompatActivity {
    private ProgressBar mProgressBar;
    private Button mBtnUpload;
    /**
     * Connected in onCreate; the task takes its write database from it.
     */
    private DatabaseManager dbmgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mBtnUpload = (Button) findViewById(R.id.btn_upload);
        dbmgr = new DatabaseManager();
        dbmgr.connectDatabase(this);
    }

    public void btnClickUpload(View view) {
        if (Global.isInternetConnected(this)) {
            // The empty-string argument is not read by doInBackground.
            new UploadTask().execute("");
        } else {
            alertMsg("อัพโหลดข้อมูลไม่สำเร็จ", "กรุณาเชื่อมต่ออินเตอร์เน็ต");
        }
    }

    public void alertMsg(String title, String msg) {
        AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(this);
        objAlerDialog.setTitle(title);
        objAlerDialog.setMessage(msg);
        // With cancel turned off, the dialog closes only through its button.
        objAlerDialog.setCancelable(false);
        objAlerDialog.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        objAlerDialog.show();
    }

    private class UploadTask extends AsyncTask<String, Void, String> {
        /**
         * Each click creates a new task, so both counts start at 0 for every upload.
         */
        int sent = 0;
        int failed = 0;

        @Override
        protected String doInBackground(String... params) {
            SharedPreferences objGetShared = getSharedPreferences(UserManager.KEY_PREFS, Context.MODE_PRIVATE);
            String eimei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            // formatIpAddress turns the integer IPv4 address of the Wi-Fi connection into dotted
            // text for the XML header.
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            SQLiteDatabase writeDB = dbmgr.getWriteDatabase();
            CallWebservice cw = new CallWebservice();

            // Topics 1 to 6: register, vaccine, insemination, health check, ID card, move
            for (int topic = 1; topic <= 6; topic++) {
                // A fresh XMLManager per topic makes FilePath and UpdateFlag refer to that topic's
                // file only.
                XMLManager objXMLManager = new XMLManager(Upload_Activity.this);
                objXMLManager.WriteXMLFile(topic, eimei, objGetShared.getString("userName", ""), ip,
                        objGetShared.getString("organizeName", ""));
                // No path means the topic had nothing to send
                if (objXMLManager.FilePath() != null) {
                    // A request that fails returns "" from CallWebservice, which isAccepted
                    // rejects. The topic's rows are then left for the next upload.
                    if (isAccepted(cw.uploadFile(objXMLManager.FilePath()))) {
                        writeDB.execSQL(objXMLManager.UpdateFlag());
                        sent++;
                    } else {
                        failed++;
                    }
                }
            }
            return "";
        }

        private boolean isAccepted(String answer) {
            try {
                // Accepted means the answer parses as a JSON array with at least one element. For
                // example, "[]" has length 0 and is rejected, and "" or non-array text throws and
                // is rejected too.
                return new JSONArray(answer).length() > 0;
            } catch (JSONException e) {
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mBtnUpload.setEnabled(false);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressBar.setVisibility(View.GONE);
            mBtnUpload.setEnabled(true);
            // Any failure shows only the failure count. For example, 4 files sent and 2 failed
            // reports just the 2.
            if (failed > 0) {
                alertMsg("อัพโหลดข้อมูลไม่สำเร็จ", "ส่งไฟล์ไม่สำเร็จ " + failed + " ไฟล์ \nกรุณาเชื่อมต่ออินเตอร์เน็ตแล้วลองใหม่");
            } else {
                alertMsg("อัพโหลดข้อมูลเสร็จสิ้น", "ส่งข้อมูลแล้ว " + sent + " ไฟล์");
            }
        }
    }
}
