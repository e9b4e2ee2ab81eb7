/*
 * On a button click, asks CSVManager to write a CSV file for each of six topics, passing the
 * device ID, then reports the result in one dialog. A topic whose write throws IOException is
 * logged and counted, and the loop goes on to the remaining topics.
 */
package th.go.welvemex.ebuffalo_rfid;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import java.io.IOException;

import th.go.welvemex.ebuffalo_rfid.ClassHelper.CSVManager;

/**
 * Writes the rows not yet exported of every topic to CSV files under Export/CSV.
 */
public class Export extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export);
    }

    // Topics 1 to 6: register, vaccine, insemination, health check, ID card, move
    public void btnClickExport(View view) {
        TelephonyManager imiecode = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String eimei = imiecode.getDeviceId();
        CSVManager objCSVManager = new CSVManager(this);
        // Counts only topics whose write threw IOException.
        int failed = 0;
        for (int topic = 1; topic <= 6; topic++) {
            try {
                objCSVManager.WriteCSVFile(topic, eimei);
            } catch (IOException e) {
                Log.e("Export", String.valueOf(e));
                failed++;
            }
        }

        AlertDialog.Builder objAlerDialog = new AlertDialog.Builder(this);
        // With, say, 2 failed topics, the title shows that count. The message names the Export/CSV
        // folder under external storage whether or not anything failed.
        objAlerDialog.setTitle(failed > 0 ? "ส่งออกข้อมูลไม่สำเร็จ " + failed + " หัวข้อ" : "ส่งออกข้อมูลเสร็จสิ้น");
        objAlerDialog.setMessage("ไฟล์ถูกบันทึกที่ " + Environment.getExternalStorageDirectory() + "/Export/CSV");
        objAlerDialog.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        objAlerDialog.show();
    }
}
