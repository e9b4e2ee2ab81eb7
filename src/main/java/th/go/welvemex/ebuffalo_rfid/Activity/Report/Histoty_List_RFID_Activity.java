/*
 * Shows the RFID entries tied to the "IdList" value received from the ID-card list, each with a
 * status, and opens Report_Detail for a tapped RFID. onCreate binds the ID-card field, reads the
 * "IdList" and "IdCard" extras, then queries RegisterBuffalo.listRFID(IdList). The result map is
 * split into RFID keys and status values for ListViewAdapter. The extras must be read before
 * setupAllArray because IdList is its query argument. When no extras arrive, IdList stays null and
 * is passed to the query as is.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import th.go.welvemex.ebuffalo_rfid.Adapter.ListViewAdapter;
import th.go.welvemex.ebuffalo_rfid.Database.RegisterBuffalo;
import th.go.welvemex.ebuffalo_rfid.R;

public class Histoty_List_RFID_Activity extends AppCompatActivity {
    private RegisterBuffalo objRegisterBuffalo;
    private String[] strRFID;
    private String[] strStatus;
    private int target;
    private TextView mTextCount;
    private Map<String, String> Datalist;
    private String IdList;
    private String IdCard;
    private EditText mEdt_IdCard;
    private String[] status;
    private String strIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histoty__list__rfid_);
        objRegisterBuffalo=new RegisterBuffalo(this);
        // bindWidget runs before the extras are handled, so mEdt_IdCard exists when the card
        // number is written into it.
        bindWidget();
        Bundle objBundle=getIntent().getExtras();
        if(objBundle!=null){
            IdList=objBundle.getString("IdList");
            IdCard=objBundle.getString("IdCard");}
        mEdt_IdCard.setText(IdCard);
        setupAllArray();
        createListView();
    }

    private void bindWidget() {
        mEdt_IdCard=(EditText)findViewById(R.id.edt_id_card);
    }

    private void createListView() {
        int target = R.drawable.bull;
        /*Icon shown on each list item*/
       ListViewAdapter objListViewAdapter=new ListViewAdapter(this,strRFID,target,strStatus);
        ListView objListView=(ListView)findViewById(R.id.list_view);
        objListView.setAdapter(objListViewAdapter);
         /*Tag for text count ID*/
        mTextCount=(TextView)findViewById(R.id.txt_show_count_id_card);
        // The label shows how many RFID keys the query returned, so it reads zero for an empty
        // map.
        mTextCount.setText("จำนวนหมายเลข RFID "+strRFID.length);
        objListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the RFID key is sent on; Report_Detail looks up everything else from it
                // under the "RFID" extra name.
                strIdList = strRFID[position];
                Intent objIntent = new Intent(Histoty_List_RFID_Activity.this, Report_Detail.class);
                objIntent.putExtra("RFID", strIdList);
                startActivity(objIntent);
            }
        });
    }

    public void btnClickBack(View view) {
        finish();
    }
    private void setupAllArray() {
        Datalist = objRegisterBuffalo.listRFID(IdList);
        // Keys and values are taken from the same map back to back, so strRFID[i] and strStatus[i]
        // are meant to describe one entry.
        strRFID=Datalist.keySet().toArray(new String[Datalist.size()]);
        strStatus=Datalist.values().toArray(new String[Datalist.size()]);
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_histoty__list__rfid_, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
