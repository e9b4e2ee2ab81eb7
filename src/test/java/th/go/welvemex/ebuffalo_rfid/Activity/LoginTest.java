/*
 * Covers login and the main menus under Robolectric, with a fresh web service started for each
 * test by the Service rule. Most tests log in through the shared login helper and move on with
 * next or started, which read the next activity the application recorded as started. Pairs of
 * pause, stop, restart and resume calls check that the screens still work after they were hidden.
 * The local db and rows helpers read the app's database directly, so that saved users and loaded
 * reference tables can be checked without going through the screens.
 */
package th.go.welvemex.ebuffalo_rfid.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static th.go.welvemex.ebuffalo_rfid.App.*;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

import th.go.welvemex.ebuffalo_rfid.Activity.AI.AI_Menu;
import th.go.welvemex.ebuffalo_rfid.Activity.HealthCheck.Health_Check_Activity;
import th.go.welvemex.ebuffalo_rfid.Activity.Move.MoveAnimal_AddR4_Activity;
import th.go.welvemex.ebuffalo_rfid.Activity.Register.RegisterFarmmer_Activity;
import th.go.welvemex.ebuffalo_rfid.Activity.Report.Report_Menu;
import th.go.welvemex.ebuffalo_rfid.Activity.Vaccine.Vaccine_Animal_Activity;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.Export;
import th.go.welvemex.ebuffalo_rfid.R;
import th.go.welvemex.ebuffalo_rfid.about;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final Service service = new Service();

    /**
     * This returns the DatabaseManager itself, not its SQLiteDatabase, so calls to db() in this
     * class reach containsData and containsDataAnd instead of the statically imported App.db.
     */
    private static DatabaseManager db() {
        DatabaseManager dbmgr = new DatabaseManager();
        dbmgr.connectDatabase(RuntimeEnvironment.getApplication());
        return dbmgr;
    }

    /**
     * Counts every row of the table, because the query passes no selection, grouping or order.
     */
    private static int rows(String table) {
        return db().getReadDatabase().query(table, null, null, null, null, null, null).getCount();
    }

    @Test
    public void rightPasswordOpensTheMenuAndSavesTheUser() {
        TabHostMenu tabs = next(login("officer", "1234"), TabHostMenu.class);

        // The header shows the device's current date, so the expected text is built from today's
        // date in the same dd-MM-yyyy pattern.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertTrue(text(tabs), text(tabs).contains("ผู้ใช้งาน : นาย สมชาย ใจดี\nวันที่ : " + today));
        // The preferences are expected to keep the organisation as "105", while the User table
        // keeps it as "DLD105".
        assertEquals("105", RuntimeEnvironment.getApplication().getSharedPreferences("prefs_user", Context.MODE_PRIVATE)
                .getString("Organizes", null));
        assertTrue(db().containsDataAnd("User", "userName", "OrgCode", "officer", "DLD105"));
        // The password is kept only as its hash
        assertFalse(db().containsData("User", "password", "1234"));
        // The password stored in the preferences must also differ from the one that was typed.
        assertFalse("1234".equals(RuntimeEnvironment.getApplication().getSharedPreferences("prefs_user", Context.MODE_PRIVATE)
                .getString("password", null)));
    }

    @Test
    public void wrongPasswordGetsTheLoginFailDialog() {
        MainActivity main = login("officer", "0000");

        // A refused login leaves the login screen open, so the helper's wait ended on the dialog
        // rather than on finishing.
        assertFalse(main.isFinishing());
        assertTrue(dialog(), dialog().startsWith("Login Fail\nUserName หรือ Password ไม่ถูกต้อง\n"));
    }

    @Test
    public void loginWorksAfterTheScreenWasOff() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the full hidden-and-shown cycle before any typing, so that login must still work
        // after the screen was off.
        controller.pause().stop().restart().resume();
        MainActivity main = controller.get();
        type(main, R.id.Edtusername, "officer");
        type(main, R.id.Edtpassword, "1234");
        main.findViewById(R.id.BtnLogin).performClick();
        idleUntil(() -> main.isFinishing() || !dialog().isEmpty());

        // The dialog text is passed as the failure message, so a failed run shows whatever dialog
        // appeared instead of the menu.
        assertTrue(dialog(), main.isFinishing());
    }

    @Test
    public void offlineTheSavedUserLogsInAndAnUnknownOneIsAskedToConnect() {
        // The first login goes through the running service and saves this user, which the offline
        // login below depends on.
        login("officer", "1234");
        service.web.stop();

        // With the service stopped, only the saved user gets through to the tab menu. The user
        // never seen before stays on the login screen.
        next(login("officer", "1234"), TabHostMenu.class);
        assertFalse(login("nurse", "5678").isFinishing());
        assertTrue(dialog(), dialog().contains("กรุณาเชื่อมต่ออินเตอร์เน็ตเพื่อ Login ด้วยข้อมูลล่าสุด"));
    }

    @Test
    public void firstStartLoadsTheReferenceData() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The wait ends when AnimalDisease has its two rows. The other tables are then expected to
        // be complete already, with no further waiting.
        idleUntil(() -> rows("AnimalDisease") == 2);

        assertEquals(3, rows("Project"));
        assertEquals(2, rows("VaccineMain"));
        assertEquals(2, rows("Semen"));
        assertEquals(2, rows("Batch"));
    }

    @Test
    public void eachMenuEntryOpensItsScreen() {
        TabHostMenu tabs = next(login("officer", "1234"), TabHostMenu.class);
        MainMenu home = (MainMenu) tabs.local.getActivity("Home");
        // The buttons and screens arrays are parallel: the button at index i must open the screen
        // at index i.
        int[] buttons = {R.id.btnadd, R.id.btnvakseen, R.id.btntransport, R.id.btnsexdld, R.id.btnhospital, R.id.btnreporter};
        Class<?>[] screens = {RegisterFarmmer_Activity.class, Vaccine_Animal_Activity.class, MoveAnimal_AddR4_Activity.class,
                AI_Menu.class, Health_Check_Activity.class, Report_Menu.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Each call to started takes one recorded start, so each click is matched only to the
            // screen that this click opened.
            started(screens[i].asSubclass(Activity.class));
        }

        // Clicking the tab at index 1 switches the host to its "More" tab, whose activity is then
        // read from the local activity manager.
        tabs.tabhost.getTabWidget().getChildTabViewAt(1).performClick();
        SecondMenu more = (SecondMenu) tabs.local.getActivity("More");
        ListView list = (ListView) more.findViewById(R.id.lstsecondmainmenu);
        Class<?>[] rows = {Export.class, Upload_Activity.class, UpdateData.class, Search.class, about.class};
        for (int i = 0; i < rows.length; i++) {
            // The clicked view is passed as null, so the list's item listener has to work from the
            // position alone.
            list.performItemClick(null, i, i);
            started(rows[i].asSubclass(Activity.class));
        }
        // Position 5 comes after the five screen rows. It must reopen the login screen and finish
        // the menu.
        list.performItemClick(null, 5, 5);
        assertTrue(text(next(more, MainActivity.class)).contains("เข้าสู่ระบบ"));
        assertTrue(more.isFinishing());
    }

    @Test
    public void theTabsEndWithTheirHost() {
        ActivityController<TabHostMenu> tabs = Robolectric.buildActivity(TabHostMenu.class).setup();
        Activity home = tabs.get().local.getActivity("Home");
        // Only the host is paused, stopped and destroyed here; the Home activity it holds must end
        // along with it.
        tabs.pause().stop().destroy();

        assertTrue(home.isDestroyed());
    }

    @Test
    public void updateLoadsTheReferenceData() {
        // As after the screen was off
        UpdateData update = Robolectric.buildActivity(UpdateData.class).setup().pause().stop().restart().resume().get();
        // Before the click, the update screen has been run through the same pause, stop, restart
        // and resume cycle as a screen that was turned off.
        click(update, "อัพเดทข้อมูล");
        idleUntil(() -> !dialog().isEmpty());

        assertEquals(3, rows("Project"));
        assertEquals(2, rows("VaccineMain"));
        assertTrue(dialog(), dialog().contains("การอัพเดทฐานข้อมูลเสร็จเรียบร้อบ"));

        // With the service gone the update is told as failed, once the downloads have ended
        service.web.stop();
        // The success dialog is answered first, so that the wait below can see only the new dialog
        // that the second update brings.
        answer("ตกลง");
        click(update, "อัพเดทข้อมูล");
        idleUntil(() -> !dialog().isEmpty());
        assertTrue(dialog(), dialog().contains("การอัพเดทฐานข้อมูลไม่สำเร็จ"));
    }
}
