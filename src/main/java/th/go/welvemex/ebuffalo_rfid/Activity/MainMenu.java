/*
 * Shows the home menu for a signed-in user: it labels the screen with the user's name and a date
 * read from shared preferences, and wires six buttons so that each one opens a different activity
 * on top of this one. The name and date are read once, in onCreate, so they reflect the
 * preferences as they stood when the activity was created. The Back key is kept from closing this
 * screen, and the settings item in the options menu is consumed without doing anything.
 */
package th.go.welvemex.ebuffalo_rfid.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import th.go.welvemex.ebuffalo_rfid.Activity.AI.AI_Menu;
import th.go.welvemex.ebuffalo_rfid.Activity.HealthCheck.Health_Check_Activity;
import th.go.welvemex.ebuffalo_rfid.Activity.Move.MoveAnimal_AddR4_Activity;
import th.go.welvemex.ebuffalo_rfid.Activity.Register.RegisterFarmmer_Activity;
import th.go.welvemex.ebuffalo_rfid.Activity.Report.Report_Menu;
import th.go.welvemex.ebuffalo_rfid.Activity.Vaccine.Vaccine_Animal_Activity;
import th.go.welvemex.ebuffalo_rfid.Database.UserManager;
import th.go.welvemex.ebuffalo_rfid.R;

public class MainMenu extends ActionBarActivity {
    private UserManager objUserManager;
    Button btnAdd,btnVakseen,btnTransport,btnsex,btndiagnose,btnReport;
    TextView txtDate,txtUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);

        // Each lookup is cast straight to its widget type, so these ids must exist in
        // activity_main_menu as a Button or a TextView.
        btnAdd = (Button) findViewById(R.id.btnadd);
        btnVakseen = (Button) findViewById(R.id.btnvakseen);
        btnTransport = (Button)findViewById(R.id.btntransport);
        btnsex = (Button)findViewById(R.id.btnsexdld);
        btndiagnose = (Button)findViewById(R.id.btnhospital);
        btnReport = (Button)findViewById(R.id.btnreporter);
        txtDate = (TextView) findViewById(R.id.txtdate);
        txtUser = (TextView) findViewById(R.id.txtusername);

        // Opens the private preferences file named by UserManager.KEY_PREFS; the keys read below
        // must match the ones written to that file, and any missing key reads as an empty string.
        SharedPreferences objGetShared =  getSharedPreferences(objUserManager.KEY_PREFS, MODE_PRIVATE);
        // Title, first name and last name are joined with single spaces, so if all three keys are
        // missing the label shows its prefix followed by two spaces.
        String fullName = objGetShared.getString("titleName","")+" "+objGetShared.getString("Fname", "")+" "+objGetShared.getString("Lname", "");
        String createDate = objGetShared.getString("CreateDate","");
        txtDate.setText("วันที่ : "+createDate);
        txtUser.setText("ผู้ใช้งาน : "+fullName);



        // Each listener builds an explicit Intent from this activity to one screen and starts it
        // without finishing MainMenu, so leaving that screen returns here.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addpage = new Intent(MainMenu.this, RegisterFarmmer_Activity.class);
                startActivity(addpage);
            }
        });

        btnVakseen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addpage = new Intent(MainMenu.this, Vaccine_Animal_Activity.class);
                startActivity(addpage);
            }
        });

        btnTransport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addpage = new Intent(MainMenu.this, MoveAnimal_AddR4_Activity.class);
                startActivity(addpage);
            }
        });

        btnsex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addpage = new Intent(MainMenu.this, AI_Menu.class);
                startActivity(addpage);
            }
        });

        btndiagnose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addpage = new Intent(MainMenu.this, Health_Check_Activity.class);
                startActivity(addpage);
            }
        });

        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addpage = new Intent(MainMenu.this, Report_Menu.class);
                startActivity(addpage);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_menu, menu);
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
            // The settings item is consumed here with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back returns false before the superclass runs, so the default Back handling that would
     * finish this activity never starts, and the key is reported as not handled here; every other
     * key goes to the superclass as usual.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
