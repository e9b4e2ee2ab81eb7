/*
 * Lets the user pick a start date and an end date, then lists the records GetReport returns for
 * that range along with a row count. Both image buttons share one date dialog. Each click first
 * stores "start" or "end" in strSetdate and then opens the dialog. The dialog's listener calls
 * showDate, which writes the chosen date into the matching field as yyyy-MM-dd, checks the order
 * of the two dates and reloads the list through setArray and setAdapterListView. strSetdate is the
 * shared state that routes the single dialog result to the right field.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Report;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
 * Date-range report using report type 2 of GetReport; the list refreshes each time either
 * date is picked.
 */
public class Report_AI extends AppCompatActivity {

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
            // DatePicker months start at 0, so 1 is added here; picking the third month gives 2 +
            // 1 = 3, which is then written as "03".
            showDate(year, monthOfYear + 1, dayOfMonth);
        }

    };
    private Map<String, String> DataReport;
    private String[] strRFID;
    private TextView mTxt_Total;
    private TextView mTxtTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report__vaccine);
        objReport=new Report(this);
        // This pattern must match the text showDate writes into the fields, or every parse below
        // would fail.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // month stays 0-based, which is the form DatePickerDialog expects for its starting month.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        bindWidget();
        setEvenListner();
    }
    private void setArray() {
        // The two field texts are passed through unchanged, so a field not yet picked goes in with
        // whatever text it currently holds.
        DataReport=objReport.GetReport(StartdateView.getText().toString(),EnddateView.getText().toString(), 2);
        // Only the number of keys is used, for the total label; the adapter receives the whole
        // map.
        strRFID=DataReport.keySet().toArray(new String[DataReport.size()]);
        setAdapterListView();
    }
    private void setAdapterListView() {
        int target = R.drawable.bull;
        ListviewAdapter_Report objListViewAdapter=new ListviewAdapter_Report(this,DataReport,target);
        ListView objListView=(ListView)findViewById(R.id.list_vaccin_report);
        objListView.setAdapter(objListViewAdapter);
        // The total is the key count of the map just loaded, so it reads zero when the range
        // returns nothing.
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
        mTxtTopic.setText("รายงานการผสมเทียม");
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
        // With id 999, the Activity calls onCreateDialog on the first showDialog and reuses that
        // dialog on later calls.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Any id other than 999 returns null, so no dialog is shown.
            return new DatePickerDialog(this, myDateListener, year, month, day);

        }
        return null;
    }

    private void showDate(int year, int month, int day) {
        // Both buttons set strSetdate before opening the dialog, and this switch depends on that,
        // because a switch on a null String throws.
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
            // Both fields are parsed after the write. While one of them is still empty, parse
            // throws ParseException, the order check is skipped and the list still reloads below.
            strEndDate = dateFormat.parse(EnddateView.getText().toString());
            strStartDate=dateFormat.parse(StartdateView.getText().toString());

            // An end date before the start date only raises an alert; the list is still queried
            // with the reversed range.
            if(strEndDate.getTime()<strStartDate.getTime()){
                AlertDialog.Builder objAlert = new AlertDialog.Builder(this);
                objAlert.setTitle("กรอกข้อมูลผิดพลาด");
                objAlert.setMessage("กรุณาใส่ช่วงวันที่ให้ถูกต้อง");
                // The OK button only dismisses the alert.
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
        // Runs after every pick, whether or not the range is in order.
        setArray();
    }


}
