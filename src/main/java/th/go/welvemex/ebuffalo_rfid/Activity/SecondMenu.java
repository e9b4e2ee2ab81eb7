/*
 * Shows a secondary menu as a list of six labelled icons and opens a screen for the row the user
 * taps. The label array and the icon array go together into ListView_CustomAdapter, and the switch
 * in the click listener maps each row position to one activity. The last row opens MainActivity
 * and also finishes this activity.
 */
package th.go.welvemex.ebuffalo_rfid.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import th.go.welvemex.ebuffalo_rfid.Adapter.ListView_CustomAdapter;
import th.go.welvemex.ebuffalo_rfid.ClassHelper.UploadData;
import th.go.welvemex.ebuffalo_rfid.Export;
import th.go.welvemex.ebuffalo_rfid.R;
import th.go.welvemex.ebuffalo_rfid.about;

public class SecondMenu extends ActionBarActivity {
    ListView lst;
    private UploadData objUploadData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_menu);
        objUploadData = new UploadData(this);

        // Positions 0 to 5 in this array line up with the drawables on the next line and with the
        // cases of the switch below, so adding or reordering an entry means changing all three in
        // step.
        String[] list = {"ส่งออกข้อมูล","อัพโหลดข้อมูล","อัพเดทข้อมูลล่าสุด","ค้นหาข้อมูล","เกี่ยวกับโปรแกรม","ออกจากระบบ"};
        ListView_CustomAdapter  adapter = new ListView_CustomAdapter(getApplicationContext(),list,new int[]{R.drawable.exporter,R.drawable.upload,R.drawable.update,R.drawable.search,R.drawable.info,R.drawable.logout});
        lst=(ListView)findViewById(R.id.lstsecondmainmenu);
        lst.setAdapter(adapter);
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Intents are built from the application context but started through this
                // activity, so each target opens on top of this menu, which stays in place behind
                // it.
                switch (position)
                {
                    case 0:
                        startActivity(new Intent(getApplicationContext(),Export.class));
                        break;
                    case 1:
                        startActivity(new Intent(getApplicationContext(),Upload_Activity.class));
                        break;
                    case 2:
                        startActivity(new Intent(getApplicationContext(),UpdateData.class));
                        break;
                    case 3:
                        startActivity(new Intent(getApplicationContext(),Search.class));
                        break;
                    case 4:
                        startActivity(new Intent(getApplicationContext(),about.class));
                        break;
                    // Starts MainActivity first and then finishes this activity, so this menu does
                    // not stay open behind the screen it opened.
                    case 5:
                        startActivity(new Intent(getApplicationContext(),MainActivity.class));
                        SecondMenu.this.finish();
                        break;
                }

            }
        });


    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_second_menu, menu);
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
            // The settings item is consumed here without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
