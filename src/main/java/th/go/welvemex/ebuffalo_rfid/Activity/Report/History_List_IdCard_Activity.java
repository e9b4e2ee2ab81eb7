/*
 * Lists the ID-card values from RegisterBuffalo.listIDcard() and, when a row is tapped, opens
 * Histoty_List_RFID_Activity for that entry. onCreate creates the database helper first.
 * setupAllArray then splits the returned map into two parallel arrays, and createListView uses
 * them to build the list, the count label and the click handler. The map key leaves as the
 * "IdList" extra and the value as "IdCard", and the next screen reads them back under those same
 * names.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import th.go.welvemex.ebuffalo_rfid.Adapter.ListViewAdapter;
import th.go.welvemex.ebuffalo_rfid.Database.RegisterBuffalo;
import th.go.welvemex.ebuffalo_rfid.R;

public class History_List_IdCard_Activity extends AppCompatActivity {

    private RegisterBuffalo objRegisterBuffalo;
    private String[] strID;
    private String[] strRfid;
    private int target;
    private TextView mTextCount;
    private Map<String, String> lisID;
    private String strIdList;
    private String strIdCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history__list__id_card_);

        objRegisterBuffalo=new RegisterBuffalo(this);
        // setupAllArray must run before createListView, because the adapter, the count label and
        // the click handler all read strID and strRfid.
        setupAllArray();
        createListView();
    }

    private void createListView() {
        /*Icon shown on each list item*/
        target =R.drawable.user;
        // The last argument is null because these rows carry no status text; the RFID screen
        // passes a status array in this slot.
        ListViewAdapter objListViewAdapter=new ListViewAdapter(this,strID,target,null);
        ListView objListView=(ListView)findViewById(R.id.list_view);
        objListView.setAdapter(objListViewAdapter);
        /*Tag for text count ID*/
        mTextCount=(TextView)findViewById(R.id.txt_show_count_id_card);
        // The count is the number of map entries, so an empty map shows zero and an empty list.
        mTextCount.setText("จำนวนเลขบัตรประชาชน "+strID.length);
        objListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes both arrays, so the key and the value sent on come from the
                // same row.
                strIdList = strRfid[position];
                strIdCard = strID[position];
                Intent objIntent = new Intent(History_List_IdCard_Activity.this, Histoty_List_RFID_Activity.class);
                objIntent.putExtra("IdList", strIdList);
                objIntent.putExtra("IdCard", strIdCard);
                startActivity(objIntent);
            }
        });
    }

    public void btnClickBack(View view) {
        finish();
    }

    private void setupAllArray() {
        lisID=objRegisterBuffalo.listIDcard();
        // keySet and values are read back to back from the same unchanged map, so index i in strID
        // and strRfid is meant to describe one entry.
        strID=lisID.values().toArray(new String[lisID.size()]);
        strRfid=lisID.keySet().toArray(new String[lisID.size()]);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_history__list__id_card_, menu);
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
