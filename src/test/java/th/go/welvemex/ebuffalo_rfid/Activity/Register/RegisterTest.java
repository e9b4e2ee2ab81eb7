/*
 * Covers farmer registration under Robolectric. Before each test, an officer logs in through the
 * rule's web service and the register screen is built, and after each test it is paused again. The
 * addBuffalo and register helpers follow what a user does: move on to the buffalo screen, scan a
 * tag, pick the sex, add the buffalo, and come back. Meanwhile the register screen goes through
 * pause, stop, restart and resume. Further tests cover input checks, the card-reader socket
 * listener that the screen runs, and the history and search screens that read back what was
 * registered.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.go.welvemex.ebuffalo_rfid.App.*;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import th.go.welvemex.ebuffalo_rfid.Activity.Report.History_List_IdCard_Activity;
import th.go.welvemex.ebuffalo_rfid.Activity.Report.Histoty_List_RFID_Activity;
import th.go.welvemex.ebuffalo_rfid.Activity.Report.Report_Detail;
import th.go.welvemex.ebuffalo_rfid.Activity.Search;
import th.go.welvemex.ebuffalo_rfid.R;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public final Service service = new Service();
    /**
     * This controller is kept so that helpers and the tear-down can drive the screen's lifecycle
     * as well as read its activity.
     */
    private ActivityController<RegisterFarmmer_Activity> screen;

    @Before
    public void setUp() throws Exception {
        login("officer", "1234");
        // Takes the tab menu start recorded by the login, so that later started calls see only
        // what the register screen opens.
        started(th.go.welvemex.ebuffalo_rfid.Activity.TabHostMenu.class);
        screen = Robolectric.buildActivity(RegisterFarmmer_Activity.class).setup();
    }

    @After
    public void tearDown() {
        // Pausing stops the card reader's listener, as leaving the screen does
        screen.pause();
    }

    /**
     * Runs read-only SQL with positional arguments against the database returned by App.db.
     */
    private static Cursor query(String sql, String... args) {
        return db().rawQuery(sql, args);
    }

    // Next, then on the buffalo screen: scan, pick the sex, add, and back
    private void addBuffalo(String tag, boolean female) {
        click(screen.get(), "ถัดไป");
        RegisterBuffalo_Activity buffalo = next(screen.get(), RegisterBuffalo_Activity.class);
        // While the buffalo screen is in front, the register screen is paused and stopped, and it
        // is brought back after the buffalo is added.
        screen.pause().stop();
        scan(buffalo, tag);
        if (female) {
            buffalo.findViewById(R.id.radiobtn_female).performClick();
        }
        click(buffalo, "เพิ่มกระบือ");
        // A successful add must finish the buffalo screen.
        assertTrue(buffalo.isFinishing());
        screen.restart().resume();
        // Runs what became due on resume, so the list is up to date before the next step.
        idle();
    }

    /**
     * Registers the given ID with two tags, the first as female and the second as male, and
     * confirms the saving dialog.
     */
    private void register(String id) {
        type(screen.get(), R.id.edt_id_card, id);
        addBuffalo("900115000000011", true);
        addBuffalo("900115000000012", false);
        click(screen.get(), "เสร็จสิ้น");
        answer("ตกลง");
    }

    @Test
    public void idCardModeRegistersTheFarmerAndTheBuffalos() {
        type(screen.get(), R.id.edt_id_card, "1101700203450");
        addBuffalo("900115000000011", true);
        addBuffalo("900115000000012", false);
        // Adding tag 011 a second time must change neither the count nor the list, which is
        // expected to show the newest tag first.
        addBuffalo("900115000000011", false);
        assertTrue(text(screen.get()), text(screen.get()).contains("จำนวน 2ตัว\nเพศผู้\nเพศเมีย\n900115000000012\n900115000000011\n"));

        click(screen.get(), "เสร็จสิ้น");
        assertTrue(dialog().contains("บันทึกข้อมูลเสร็จสิ้น"));
        answer("ตกลง");

        Cursor register = query("SELECT registerID, citizenID, userName FROM register");
        assertEquals(1, register.getCount());
        register.moveToFirst();
        assertEquals("1101700203450", register.getString(1));
        assertEquals("officer", register.getString(2));
        // Ordered by rfid, the first row is tag 011, added as female: it is expected with sex "1"
        // and project "001".
        Cursor buffalos = query("SELECT rfid, sex, projectID FROM registered_buffalo WHERE registerID = ? ORDER BY rfid",
                register.getString(0));
        assertEquals(2, buffalos.getCount());
        buffalos.moveToFirst();
        assertEquals("1", buffalos.getString(1));
        assertEquals("001", buffalos.getString(2));
    }

    @Test
    public void aDeletedBuffaloIsNotRegistered() {
        type(screen.get(), R.id.edt_id_card, "1101700203450");
        addBuffalo("900115000000011", true);
        addBuffalo("900115000000012", false);
        ListView list = (ListView) screen.get().findViewById(R.id.list_view);
        // The long click is sent straight to the listener at position 0. Because the list shows
        // the newest tag first, this is tag 012, which must not be saved.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        answer("ตกลง");
        assertTrue(text(screen.get()), text(screen.get()).contains("จำนวน 1ตัว"));

        click(screen.get(), "เสร็จสิ้น");
        answer("ตกลง");
        assertEquals(1, query("SELECT rfid FROM registered_buffalo WHERE rfid = ?", "900115000000011").getCount());
        assertEquals(0, query("SELECT rfid FROM registered_buffalo WHERE rfid = ?", "900115000000012").getCount());
    }

    @Test
    public void backWithTextAsksBeforeLeaving() {
        type(screen.get(), R.id.edt_id_card, "1101700203450");
        // A real back press needs both the down and the up event.
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();

        assertFalse(screen.get().isFinishing());
        assertTrue(dialog(), dialog().contains("ต้องการบันทึกหรือไม"));
    }

    @Test
    public void badOrEmptyEntriesGetTheirDialogsAndNameModeGoesOn() {
        click(screen.get(), "ถัดไป");
        assertTrue(dialog().contains("กรุณากรอกข้อมูลในช่อง เลขบัตรประจำตัวประชาชน/หมายเลขฟาร์ม หรือ ชื่อ-นามสกุล"));
        // This number differs from the one accepted elsewhere only in its last digit. By the Thai
        // ID check rule, the first twelve digits give a weighted sum of 144, so the last digit
        // should be 0 and 1 is expected to be refused.
        type(screen.get(), R.id.edt_id_card, "1101700203451");
        click(screen.get(), "ถัดไป");
        assertTrue(dialog().startsWith("กรุณากรอกข้อมูลให้ถูกต้อง"));
        type(screen.get(), R.id.edt_id_card, "110170020345X");
        click(screen.get(), "ถัดไป");
        assertTrue(dialog().startsWith("กรุณากรอกข้อมูลให้ถูกต้อง"));
        // Neither refused entry may have started any screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With the ID cleared and name mode picked, a name alone is enough to go on to the buffalo
        // screen.
        type(screen.get(), R.id.edt_id_card, "");
        screen.get().findViewById(R.id.radiobtn_Name).performClick();
        type(screen.get(), R.id.edt_name, "สมศรี");
        click(screen.get(), "ถัดไป");
        started(RegisterBuffalo_Activity.class);
    }

    @Test
    public void aFailedScanOrAnEmptyTagAddsNoBuffalo() {
        type(screen.get(), R.id.edt_id_card, "1101700203450");
        click(screen.get(), "ถัดไป");
        RegisterBuffalo_Activity buffalo = next(screen.get(), RegisterBuffalo_Activity.class);
        // A null tag clears the held-tag property, so the scan fails and leaves the tag field
        // empty for the add below.
        scan(buffalo, null);
        assertTrue(dialog().startsWith("สแกนล้มเหลว"));
        click(buffalo, "เพิ่มกระบือ");
        assertTrue(dialog().startsWith("ข้อมูลว่าง"));
        assertFalse(buffalo.isFinishing());
    }

    @Test
    public void aCardReaderLineFillsTheIdFieldAndSavesTheCard() throws Exception {
        // One reader line holds '#'-separated fields: ID, Thai name, English name, a date, a digit
        // and an address.
        String line = "3509900112237#นาย สมหมาย - รักนา#Mr. Sommai - Rakna#2500-01-01#1#12 หมู่ 3 ลำปาง";
        String reply = null;
        // The listener starts in the background, so refused connections are retried every 50 ms,
        // and the test gives up after just over 100 tries.
        for (int tries = 0; reply == null; tries++) {
            try (Socket socket = new Socket("localhost", RegisterFarmmer_Activity.TCP_SERVER_PORT)) {
                // The read timeout turns a missing reply into a failure instead of a test that
                // hangs.
                socket.setSoTimeout(5000);
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                out.write(line + "\n");
                out.flush();
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                reply = in.readLine();
                // The listener hangs up after its answer
                assertNull(in.readLine());
            } catch (java.net.ConnectException e) {
                if (tries > 100) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        assertEquals("OK", reply);
        // The ID field is filled on the main thread, so the wait idles it until the number shows.
        idleUntil(() -> text(screen.get()).contains("3509900112237"));

        Cursor card = query("SELECT TH_FirstName, TH_LastName, EN_FirstName FROM ThaiNationIDCard WHERE IDNumber = ?", "3509900112237");
        assertEquals(1, card.getCount());
        card.moveToFirst();
        // From "นาย สมหมาย - รักนา", the title is expected to be dropped and the name split at " -
        // " into first and last names.
        assertEquals("สมหมาย รักนา Sommai", card.getString(0) + " " + card.getString(1) + " " + card.getString(2));
    }

    @Test
    public void aTakenCardReaderPortCrashesNothing() throws Exception {
        // Pausing frees the port so that the test can bind it before the screen comes back.
        screen.pause();
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Catches exceptions thrown by any thread, since the listener's failure would happen away
        // from the test thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        ServerSocket taken = null;
        // The port may still be held for a moment after the pause, so binding is retried every 50
        // ms.
        for (int tries = 0; taken == null; tries++) {
            try {
                taken = new ServerSocket(RegisterFarmmer_Activity.TCP_SERVER_PORT);
            } catch (BindException e) {
                if (tries > 100) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        try {
            screen.resume();
            idleUntil(() -> screen.get().inTask.getStatus() == AsyncTask.Status.FINISHED);
            // Gives any work left after the task ended time to throw before the check.
            Thread.sleep(200);
            assertNull(crash[0]);
        } finally {
            // Frees the port and restores the earlier handler even when the test fails, so later
            // tests are not affected.
            taken.close();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void historyListsTheIdThenItsTagsThenOneBuffalo() {
        register("1101700203450");

        History_List_IdCard_Activity ids = Robolectric.buildActivity(History_List_IdCard_Activity.class).setup().get();
        assertTrue(text(ids), text(ids).contains("จำนวนเลขบัตรประชาชน 1\n1101700203450"));
        ListView idList = (ListView) ids.findViewById(R.id.list_view);
        idList.performItemClick(null, 0, 0);
        Histoty_List_RFID_Activity tags = next(ids, Histoty_List_RFID_Activity.class);
        String shown = text(tags);
        assertTrue(shown, shown.contains("จำนวนหมายเลข RFID 2") && shown.contains("900115000000011") && shown.contains("900115000000012"));
        ListView tagList = (ListView) tags.findViewById(R.id.list_view);
        // The order of the tags in the list is not fixed, so the index of the female tag 011 is
        // found from the row's text.
        int female = ((android.widget.TextView) tagList.getChildAt(0).findViewById(R.id.txt_show_list_idcard)).getText()
                .toString().equals("900115000000011") ? 0 : 1;
        assertEquals(R.drawable.female, shadowOf(tagList.getChildAt(female).findViewById(R.id.img_status).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.male, shadowOf(tagList.getChildAt(1 - female).findViewById(R.id.img_status).getBackground()).getCreatedFromResId());

        // Opening the female tag must show the project name followed by the female label.
        tagList.performItemClick(null, female, female);
        Report_Detail detail = next(tags, Report_Detail.class);
        assertTrue(text(detail), text(detail).contains("โครงการธนาคารโค-กระบือเพื่อเกษตรกร\nเพศเมีย"));
    }

    @Test
    public void searchShowsARegisteredTagAndTellsOfAnUnknownOne() {
        register("1101700203450");

        Search search = Robolectric.buildActivity(Search.class).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("900115000000012", true);
        assertTrue(text(search), text(search).contains("900115000000012\n1101700203450\n"));
        assertTrue(text(search), text(search).contains("เพศผู้"));

        ((SearchView) search.findViewById(R.id.searchView)).setQuery("900115000000099", true);
        // An unknown tag must bring up the dialog for a buffalo that was not found.
        assertTrue(dialog(), dialog().startsWith("ไม่พบข้อมูลกระบือ"));
    }
}
