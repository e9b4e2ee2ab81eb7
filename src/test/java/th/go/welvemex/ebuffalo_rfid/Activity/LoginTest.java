package th.go.welvemex.ebuffalo_rfid.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static th.go.welvemex.ebuffalo_rfid.App.*;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private WebService service;

    @Before
    public void setUp() throws Exception {
        service = startService();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void rightPasswordOpensTheMenuAndSavesTheUser() {
        MainActivity main = login("officer", "1234");
        TabHostMenu tabs = next(main, TabHostMenu.class);

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs_user", Context.MODE_PRIVATE);
        assertEquals("สมชาย", prefs.getString("Fname", null));
        assertTrue(text(tabs), text(tabs).contains("ผู้ใช้งาน : นาย สมชาย ใจดี"));
    }
}
