/*
 * Shows one animal's record, looked up by the RFID received in the "RFID" extra. onCreate reads
 * the extra and binds the views. Only when an RFID arrived does it call setWidgetListener, which
 * fetches a detail map from Report.GetDetail and copies its named entries into the text views.
 * Without the extra, the views keep whatever the layout defines.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Report;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import th.go.welvemex.ebuffalo_rfid.Database.Report;
import th.go.welvemex.ebuffalo_rfid.R;

public class Report_Detail extends AppCompatActivity {

    /*detail Object*/
    private TextView mTxt_RFID;
    private TextView mTxt_IdCard;
    private TextView mTxt_FarmId;
    private TextView mTxt_Sex;
    private TextView mTxt_CreateDate;
    private TextView mTxt_Username;
    private TextView mTxt_ProjectName;
    private TextView mtxt_Location;
    private TextView mTxt_OwnerName;
    /*image view sex*/
    private ImageView mImg_sex;
    /*Trag for check data RFID*/
    private String RFID;


    /*object database*/
    private Report objReport;
    private Map<String,String> Detail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report__detail);
        objReport=new Report(this);
        /*receive RFID*/
        Bundle objBundle=getIntent().getExtras();
        if(objBundle!=null){
            RFID=objBundle.getString("RFID");
        }
        // Views are bound before setWidgetListener so that every field exists when it is filled.
        bindWidget();
        if(RFID!=null) { setWidgetListener();}
    }

    private void setWidgetListener() {
        Detail=objReport.GetDetail(RFID);
        // A "sex" value of "1" selects the female label and icon; any other value selects the male
        // ones.
        if(Detail.get("sex").equals("1")){
            mTxt_Sex.setText("เพศเมีย");
            mImg_sex.setBackgroundResource(R.drawable.female);
        }else{
            mTxt_Sex.setText("เพศผู้");
            mImg_sex.setBackgroundResource(R.drawable.male);
        }
        // Each view reads one named key, so these names must match the keys GetDetail puts in the
        // map.
        mTxt_IdCard.setText(Detail.get("citizenID"));
        mTxt_RFID.setText(Detail.get("rfid"));
        mTxt_ProjectName.setText(Detail.get("ProjectName"));
        mTxt_FarmId.setText(Detail.get("farmID"));
        mTxt_CreateDate.setText(Detail.get("createDate"));
        mTxt_Username.setText(Detail.get("userName"));
        mtxt_Location.setText(Detail.get("location"));
        // The owner name joins the first name and the last name with a single space.
        String OwnerName=Detail.get("farmerFname")+" "+Detail.get("farmerLname");
        mTxt_OwnerName.setText(OwnerName);
    }
    private void bindWidget() {
        mTxt_RFID=(TextView)findViewById(R.id.txt_rfid);
        mTxt_IdCard=(TextView)findViewById(R.id.txt_idcard);
        mTxt_FarmId=(TextView)findViewById(R.id.txt_farmid);
        mTxt_Sex=(TextView)findViewById(R.id.txt_sex);
        mTxt_CreateDate=(TextView)findViewById(R.id.txt_createdate);
        mTxt_Username=(TextView)findViewById(R.id.txt_username);
        mTxt_ProjectName=(TextView)findViewById(R.id.txt_project);
        mtxt_Location=(TextView)findViewById(R.id.txt_location);
        mTxt_OwnerName=(TextView)findViewById(R.id.txt_ownername);
        mImg_sex=(ImageView)findViewById(R.id.img_sex);

    }
}
