/*
 * Looks up a registered buffalo by the RFID typed into a search box and fills a detail panel from
 * that record. onCreate builds the Report helper, opens the database and binds the views, and then
 * attaches the query listener that uses all three. On submit, a matching rfid in the
 * registered_buffalo table loads the detail map and copies its fields into the panel; a miss shows
 * an alert naming the RFID. The last submitted RFID and its detail map stay in fields until the
 * next submit.
 */
package th.go.welvemex.ebuffalo_rfid.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.Map;

import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Database.Report;
import th.go.welvemex.ebuffalo_rfid.R;

public class Search extends AppCompatActivity {
    /*Global*/
    private Map<String,String> Detail;
    /**
     * Holds the most recently submitted query; the submit handler and setWidgetListener both read
     * it.
     */
    private String RFID;
    private DatabaseManager dbmgr;
    private Report objReport;

    /*Widget For RFID Detail*/
    private View DetailLayout;
    private SearchView mSearchView;
    private TextView mTxt_RFID;
    private TextView mTxt_IdCard;
    private TextView mTxt_ProjectName;
    private TextView mTxt_FarmId;
    private ImageView mImg_sex;
    private TextView mTxt_Sex;
    private TextView mTxt_CreateDate;
    private TextView mTxt_Username;
    private TextView mtxt_Location;
    private TextView mTxt_OwnerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        objReport = new Report(this);
        /*Connect database*/
        connectDatabase();
        /*Bind Widget*/
        bindWidget();

        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        mSearchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                RFID = String.valueOf(query);
                if (RFID != null) {
                    /*ถ้ามีข้อมูล Rfid ใน Database*/
                    if (dbmgr.containsData("registered_buffalo", "rfid", RFID)) {
                        setWidgetListener();
                    } else {
                        AlertDialog.Builder objAlert = new AlertDialog.Builder(Search.this);
                        objAlert.setTitle("ไม่พบข้อมูลกระบือ");
                        objAlert.setMessage("ไม่พบข้อมูลกระบือ \n หมายเลข RFID " + RFID);
                        // The single button only dismisses the alert and changes no state.
                        objAlert.setNegativeButton("ตกลง", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        objAlert.show();

                    }
                }
                // Returning false leaves the SearchView free to run its default submit action
                // after this handler.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    private void connectDatabase()
    {
        dbmgr = new DatabaseManager();
        dbmgr.connectDatabase(this);
    }
    /*เซทค่า Detail ลง Widget*/
    private void setWidgetListener()
    {
        // The map returned by GetDetail must contain a sex entry, because equals is called on it
        // directly; the value "1" selects the female text and drawable, and any other value, such
        // as "2", selects the male ones.
        Detail = objReport.GetDetail(RFID);
        if (Detail.get("sex").equals("1")) {
            mTxt_Sex.setText("เพศเมีย");
            mImg_sex.setBackgroundResource(R.drawable.female);
        } else {
            mTxt_Sex.setText("เพศผู้");
            mImg_sex.setBackgroundResource(R.drawable.male);
        }
        mTxt_IdCard.setText(Detail.get("citizenID"));
        mTxt_RFID.setText(Detail.get("rfid"));
        mTxt_ProjectName.setText(Detail.get("ProjectName"));
        mTxt_FarmId.setText(Detail.get("farmID"));
        mTxt_CreateDate.setText(Detail.get("createDate"));
        mTxt_Username.setText(Detail.get("userName"));
        mtxt_Location.setText(Detail.get("location"));
        // The owner's first and last names are joined with one space.
        String OwnerName = Detail.get("farmerFname") + " " + Detail.get("farmerLname");
        mTxt_OwnerName.setText(OwnerName);
    }
    /* Bind Widget*/
    private void bindWidget()
    {
                /*biding search*/
        DetailLayout = findViewById(R.id.DetailLayout);
        mSearchView =  (SearchView) findViewById(R.id.searchView);

        // The detail fields are looked up inside DetailLayout rather than the whole window, so
        // each of these ids must belong to a child of that layout.
        mTxt_RFID = (TextView) DetailLayout.findViewById(R.id.txt_rfid);
        mTxt_IdCard = (TextView) DetailLayout.findViewById(R.id.txt_idcard);
        mTxt_FarmId = (TextView) DetailLayout.findViewById(R.id.txt_farmid);
        mTxt_Sex = (TextView) DetailLayout.findViewById(R.id.txt_sex);
        mTxt_CreateDate = (TextView) DetailLayout.findViewById(R.id.txt_createdate);
        mTxt_Username = (TextView) DetailLayout.findViewById(R.id.txt_username);
        mTxt_ProjectName = (TextView) DetailLayout.findViewById(R.id.txt_project);
        mtxt_Location = (TextView) DetailLayout.findViewById(R.id.txt_location);
        mTxt_OwnerName = (TextView) DetailLayout.findViewById(R.id.txt_ownername);
        mImg_sex = (ImageView) DetailLayout.findViewById(R.id.img_sex);

    }

}
