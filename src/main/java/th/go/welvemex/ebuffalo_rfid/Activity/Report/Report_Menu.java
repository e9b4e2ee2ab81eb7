/*
 * Shows three report entries with icons and opens the matching report screen when one is tapped.
 * The adapter pairs each label with the image at the same index, and the click listener maps the
 * tapped position to an activity. Adding an entry therefore means extending both arrays and the
 * switch in the same order.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Report;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import th.go.welvemex.ebuffalo_rfid.Adapter.ListView_CustomAdapter;
import th.go.welvemex.ebuffalo_rfid.R;

/**
 * Entry menu for the report screens. The labels, the images and the switch cases are matched by
 * position.
 */
public class Report_Menu extends ActionBarActivity {
    private ListView objlistview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report__menu);
        String[] list = new String[] {"รายงานการผสมเทียม",
                "รายงานการตรวจโรค",
                "ประวัติการลงทะเบียน"};

        int[] img = new int[] { R.drawable.sperm1,
                R.drawable.stethoscope6,
                R.drawable.user};

        // The adapter gets the application context rather than this activity.
        ListView_CustomAdapter adapter = new ListView_CustomAdapter(getApplicationContext(), list, img);
        objlistview = (ListView) findViewById(R.id.list_report_menu);
        objlistview.setAdapter(adapter);

        objlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the row index in the list, so it follows the order of the label
                // array. Any position without a case does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getApplicationContext(), Report_AI.class));
                        break;
                    case 1:
                        startActivity(new Intent(getApplicationContext(), Report_HealthCheck.class));
                        break;
                    case 2:
                        startActivity(new Intent(getApplicationContext(), History_List_IdCard_Activity.class));
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
