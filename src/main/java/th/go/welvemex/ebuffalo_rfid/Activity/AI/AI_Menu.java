/*
 * Shows the artificial-insemination menu as a list of four labelled entries with icons and opens
 * the screen that matches the tapped position. The label and icon arrays are handed to
 * ListView_CustomAdapter, and the click listener's switch relies on their order, so entries must
 * be added or moved in all three places together.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.AI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import th.go.welvemex.ebuffalo_rfid.Adapter.ListView_CustomAdapter;
import th.go.welvemex.ebuffalo_rfid.R;

public class AI_Menu extends ActionBarActivity {
    private ListView objlistview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai__menu);
        // Order matters: positions 0 to 3 here are the case numbers in the switch below, so a
        // reordered label opens a different screen.
        String[] list = new String[] {"บันทึก    การผสมเทียม",
                "ตรวจสอบสถานะ   การติดลูก(ครรภ์)",
                "ตรวจครรภ์",
                "บันทึกการคลอด"};

        // Icons are listed in the same order as the labels, one per entry.
        int[] img = new int[] { R.drawable.sperm1,
                R.drawable.stethoscope6,
                R.drawable.first42,
                R.drawable.babybuff1};

        ListView_CustomAdapter adapter = new ListView_CustomAdapter(getApplicationContext(),
                list,img);
        objlistview = (ListView) findViewById(R.id.list_AI_Menu);
        objlistview.setAdapter(adapter);

        objlistview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        // Each case starts its screen with an Intent built from the application
                        // context; position 1 opens AI_CheckStatus and position 2 opens
                        // AI_Pregnancy.
                        switch (position) {
                            case 0:
                                startActivity(new Intent(
                                        getApplicationContext(),          //บันทึก การผสมเทียม
                                        Artificial_Insemination_Animal_Activity.class));
                                break;
                            case 1:
                            startActivity(new Intent(                     //ผลการติดลูก
                                    getApplicationContext(),
                                    AI_CheckStatus.class));
                            break;

                            case 2:
                                startActivity(new Intent(                 //ตรวจครรภ์
                                        getApplicationContext(),
                                        AI_Pregnancy.class));
                                break;
                            case 3:
                                startActivity(new Intent(                 //บันทึกการคลอด
                                        getApplicationContext(),
                                        AI_Report_Pregnancy.class));
                                break;
                            // Any other position does nothing.
                            default:
                                break;
                        }
                    }
                });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ai__menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; other items fall through to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
