/*
 * Lets the user choose a start date and an end date and lists what GetReport returns for that
 * range, with a row count. Each image button stores "start" or "end" in strSetdate before opening
 * the shared date dialog. The dialog's listener passes the pick to showDate, which writes it into
 * the matching field, checks that the end date is not before the start date, and reloads the list
 * through setArray and setAdapterListView. strSetdate must be set before the dialog opens, since
 * it is what tells showDate which field to fill.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Report;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import th.go.welvemex.ebuffalo_rfid.Adapter.ListviewAdapter_Report;
import th.go.welvemex.ebuffalo_rfid.Database.Report;
import th.go.welvemex.ebuffalo_rfid.R;

/**
 * Date-range report using report type 3 of GetReport; it runs the same flow as Report_AI
 * with a different title and menu.
 */
public class Report_HealthCheck extends AppCompatActivity {

    private EditText StartdateView;
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    private Report objReport;
    private SimpleDateFormat dateFormat;
    private ImageButton mImgbtn_EndDate;
    private ImageButton mImgbtn_StartDate;
    private EditText EnddateView;
    /*Trag for parameter check setDate*/
    private String strSetdate;
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear counts from 0, so adding 1 turns a picked index of 11 into 12, written
            // as "12".
            showDate(year, monthOfYear + 1, dayOfMonth);
        }

    };
    private String Enddate;
    private String date;
    private Map<String, String> DataReport;
    private String[] strRFID;
    private TextView mTxt_Total;
    private TextView mTxtTopic;
    private String[] strVaccinetype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report__heakth_check);
        objReport=new Report(this);
        // This pattern matches the yyyy-MM-dd text showDate writes, which is why the parse calls
        // below can read the fields back.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Kept 0-based, which is the form the DatePickerDialog constructor expects.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        bindWidget();
        setEvenListner();
    }
    private void setArray() {
        // The current texts of both fields are used as the range, so a field not picked yet is
        // sent as whatever text it holds.
        DataReport=objReport.GetReport(StartdateView.getText().toString(),EnddateView.getText().toString(),3);
        // Only the key count is used, for the total label; the adapter receives the whole map.
        strRFID=DataReport.keySet().toArray(new String[DataReport.size()]);
        setAdapterListView();
    }
    private void setAdapterListView() {
        int target = R.drawable.bull;
        ListviewAdapter_Report objListViewAdapter=new ListviewAdapter_Report(this,DataReport,target);
        ListView objListView=(ListView)findViewById(R.id.list_vaccin_report);
        objListView.setAdapter(objListViewAdapter);
        // Shows the number of keys in the map just loaded, zero when the range returns nothing.
        mTxt_Total.setText("จำนวน "+strRFID.length+"ตัว");
    }
    private void bindWidget() {
        StartdateView = (EditText)findViewById(R.id.edt_startdate);
        EnddateView = (EditText)findViewById(R.id.edt_enddate);
        mTxt_Total=(TextView)findViewById(R.id.text_total);
        mImgbtn_StartDate=(ImageButton)findViewById(R.id.imgbtn_startdate);
        mImgbtn_EndDate=(ImageButton)findViewById(R.id.imgbtn_enddate);
        mTxtTopic=(TextView)findViewById(R.id.txt_topic);
    }
    private void setEvenListner() {
        // The title is set here, so the shared layout ids serve this report's heading.
        mTxtTopic.setText("รายงานการฉีดวัคซีน");
        mImgbtn_StartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strSetdate = "start";
                setDate(v);

            }
        });
        mImgbtn_EndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strSetdate = "end";
                setDate(v);
            }
        });
    }
    @SuppressWarnings("deprecation")
    public void setDate(View view) {
        // Dialog id 999 matches the check in onCreateDialog; the Activity builds that dialog on
        // the first call and reuses it on later calls.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The dialog opens on the date stored in onCreate, with month still 0-based.
            return new DatePickerDialog(this, myDateListener, year, month, day);

        }
        // Any other id returns null, so no dialog is shown.
        return null;
    }

    private void showDate(int year, int month, int day) {
        // A switch on a null String throws, so both buttons must set strSetdate before showing the
        // dialog.
        switch (strSetdate) {
            case "start":
                StartdateView.setText(new StringBuilder().append(year).append("-")
                        .append(String.format("%02d",month)).append("-").append(String.format("%02d",day)));
                break;
            case "end":
                EnddateView.setText(new StringBuilder().append(year).append("-")
                        .append(String.format("%02d",month)).append("-").append(String.format("%02d",day)));
                break;
        }
        Date strEndDate = null;
        Date strStartDate= null;
        try {
            // After the first pick the other field is usually still empty, so parse throws
            // ParseException, the order check is skipped, and setArray still runs below.
            strEndDate = dateFormat.parse(EnddateView.getText().toString());
            strStartDate=dateFormat.parse(StartdateView.getText().toString());

            // The comparison uses milliseconds; equal dates pass, so a one-day range is allowed.
            if(strEndDate.getTime()<strStartDate.getTime()){
                AlertDialog.Builder objAlert = new AlertDialog.Builder(this);
                objAlert.setTitle("กรอกข้อมูลผิดพลาด");
                objAlert.setMessage("กรุณาใส่ช่วงวันที่ให้ถูกต้อง");
                // The OK button only closes the alert and changes nothing else.
                objAlert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                objAlert.show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The list reloads after every pick, including when the alert above has just reported a
        // reversed range.
        setArray();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_report__heakth_check, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and has no further action; other items go to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
