package th.go.welvemex.ebuffalo_rfid.Activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import th.go.welvemex.ebuffalo_rfid.R;

/**
 * Hosts MainMenu and SecondMenu as embedded activities in two tabs.
 */
public class TabHostMenu extends AppCompatActivity {
    TabHost tabhost;
    LocalActivityManager local;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_host_menu);

        tabhost = (TabHost)findViewById(R.id.tabHost);
        // The false argument lets each tab keep its own activity instance alive; TabHost needs
        // this manager before tabs can take Intents as content.
        local = new LocalActivityManager(this,false);
        tabhost.setup(local);
        // The manager has to receive the create call before tabs are added, or the embedded
        // activities cannot be started.
        local.dispatchCreate(savedInstanceState);

        Intent homemenu = new Intent().setClass(this, MainMenu.class);
        // The first tab added, "Home", is the one shown at startup.
        TabHost.TabSpec spec = tabhost.newTabSpec("Home").setIndicator("home", getResources().getDrawable(R.drawable.home)).setContent(homemenu);
        tabhost.addTab(spec);

        Intent moremenu = new Intent().setClass(this,SecondMenu.class);
        spec = tabhost.newTabSpec("More").setIndicator("more",getResources().getDrawable(R.drawable.more)).setContent(moremenu);
        tabhost.addTab(spec);

    }

    // The tab activities follow this screen through resume, pause and destroy
    @Override
    protected void onResume() {
        super.onResume();
        local.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        local.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        local.dispatchDestroy(isFinishing());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tab_host_menu, menu);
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
