/*
 * Covers the movement-permit (R4) flow. A permit barcode is scanned, its header and animals are
 * downloaded from the rule's web service, and the permit's animal tags are then checked one by
 * one. The scanR4 helper logs in and opens the screen, holds a barcode through a system property,
 * and presses key 139 until either a dialog or the car number shows. The last test fills BuffaloR4
 * directly and reads the case number that R4Table.CheckMove gives for each animal.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.go.welvemex.ebuffalo_rfid.App.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.zebra.adc.decoder.Barcode2DWithSoft;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import th.go.welvemex.ebuffalo_rfid.Database.R4Table;
import th.go.welvemex.ebuffalo_rfid.R;

@RunWith(RobolectricTestRunner.class)
public class MoveTest {
    @Rule
    public final Service service = new Service();

    // Holds the R4 barcode to the scanner and presses the scan key until the decoder answers
    private static MoveAnimal_AddR4_Activity scanR4(String code) {
        login("officer", "1234");
        MoveAnimal_AddR4_Activity screen = Robolectric.buildActivity(MoveAnimal_AddR4_Activity.class).setup().get();
        // Waits until the port name loaded after login appears, so the scan key is only pressed
        // once the screen is ready.
        idleUntil(() -> text(screen).contains("ด่านกักกันสัตว์ลำปาง"));
        System.setProperty(Barcode2DWithSoft.HELD_CODE, code);
        EditText r4 = (EditText) screen.findViewById(R.id.value_r4);
        // Key 139 is pressed again only while the R4 field is still empty. A decoder that is slow
        // to start gets another press, and no second read follows once a code has arrived.
        idleUntil(() -> {
            if (r4.getText().length() == 0) {
                screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 139));
            }
            // The loop stops on either outcome: a dialog for an unknown permit, or the car number
            // filled in from a permit that was found.
            return !dialog().isEmpty() || ((EditText) screen.findViewById(R.id.value_no_car1)).getText().length() > 0;
        });
        return screen;
    }

    @Test
    public void scannedAnimalsAreCheckedAgainstTheirPermit() {
        MoveAnimal_AddR4_Activity screen = scanR4("5901001");
        // The screen must show the permit number, the scan button label and the car plate with its
        // province, in that order.
        assertTrue(text(screen), text(screen).contains("5901001\nสแกนบาร์โค้ด\n80-1234 ลำปาง\n"));

        // The animals come by a second call after the header
        idleUntil(() -> new R4Table(RuntimeEnvironment.getApplication()).RFIDShow("5901001").size() == 3);
        click(screen, "ถัดไป");
        MoveAnimal_Check_Activity check = next(screen, MoveAnimal_Check_Activity.class);
        assertTrue(text(check), text(check).contains("5901001\nจำนวน 3ตัว\n"));

        // Tag 001 must be found as an animal in the project. After it, one animal counts as
        // checked.
        scan(check, "900115000000001");
        assertTrue(dialog(), dialog().startsWith("กระบือในโครงการ"));
        assertTrue(text(check), text(check).contains("ตรวจสอบแล้ว 1 ตัว"));
        ListView list = (ListView) check.findViewById(R.id.layout_intent_listview_rfid);
        // After that single check, the first row shows the correct mark and the third row, which
        // has not been checked yet, the incorrect one.
        assertEquals(R.drawable.correct, shadowOf(list.getChildAt(0).findViewById(R.id.img_status).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.incorrect, shadowOf(list.getChildAt(2).findViewById(R.id.img_status).getBackground()).getCreatedFromResId());
        scan(check, "900115000000002");
        // Tag 002 must be reported as a missing animal, and tag 099, which is not in the permit,
        // as not being in the database.
        assertTrue(dialog(), dialog().startsWith("พบกระบือที่ถูกแจ้งหาย"));
        scan(check, "900115000000099");
        assertTrue(dialog(), dialog().startsWith("กระบือไม่มีในฐานข้อมูล"));

        click(check, "เสร็จสิ้น");
        // Rows ordered by MicrochipID: the first is expected with status 1 and an empty Remark
        // (hence the two spaces), and the last, which was never scanned, with status 0 and a
        // not-found remark.
        Cursor rows = db().rawQuery("SELECT Status, Remark, PortName FROM BuffaloR4 WHERE R4No = ? ORDER BY MicrochipID", new String[]{"5901001"});
        rows.moveToFirst();
        assertEquals("1  ด่านกักกันสัตว์ลำปาง", rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2));
        rows.moveToLast();
        assertEquals("0 สแกนไม่พบไมโครชิพ ด่านกักกันสัตว์ลำปาง", rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2));
        // Finishing the check must open the permit-entry screen again.
        started(MoveAnimal_AddR4_Activity.class);
    }

    @Test
    public void anEmptyScanAfterAGoodOneLetsNoPermitOn() {
        ShadowBuild.setVersionRelease("4.0.4");
        login("officer", "1234");
        MoveAnimal_AddR4_Activity screen = Robolectric.buildActivity(MoveAnimal_AddR4_Activity.class).setup().get();
        System.setProperty(Barcode2DWithSoft.HELD_CODE, "5901001");
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 139));
        // One press is enough here; the wait ends when the car number from the first permit is
        // shown.
        idleUntil(() -> ((EditText) screen.findViewById(R.id.value_no_car1)).getText().length() > 0);
        // An empty held code makes the second press fail with the scan-failure dialog.
        System.setProperty(Barcode2DWithSoft.HELD_CODE, "");
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 139));
        assertTrue(dialog(), dialog().startsWith("สแกนล้มเหลว"));
        answer("กลับ");

        click(screen, "ถัดไป");
        // Going on is then refused as incomplete, so the failed scan must not leave the earlier
        // permit in place.
        assertTrue(dialog(), dialog().startsWith("ข้อมูลไม่ครบถ้วน"));
    }

    @Test
    public void anUnknownPermitGetsItsDialog() {
        scanR4("5999999");
        assertTrue(dialog(), dialog().contains("หมายเลข ร.4 ไม่มีในฐานข้อมูล"));
    }

    @Test
    public void checkMoveGivesTheCaseOfEachAnimal() {
        SQLiteDatabase db = db();
        // The columns are MicrochipID, Missing, ProjectCode, CheckResult and GenderAnimal. The
        // rows A1 to A5 are built so that each is expected to give a different case, from 1 to 5.
        String[][] animals = {{"A1", "0", "001", "0", "0"}, {"A2", "0", "002", "0", "1"}, {"A3", "0", "003", "0", "1"},
                {"A4", "1", "001", "0", "0"}, {"A5", "0", "003", "1", "0"}};
        for (String[] animal : animals) {
            ContentValues row = new ContentValues();
            row.put("R4No", "R1");
            row.put("MicrochipID", animal[0]);
            row.put("Missing", animal[1]);
            row.put("ProjectCode", animal[2]);
            row.put("CheckResult", animal[3]);
            row.put("GenderAnimal", animal[4]);
            db.insert("BuffaloR4", null, row);
        }
        R4Table table = new R4Table(RuntimeEnvironment.getApplication());
        String cases = "";
        for (String tag : new String[]{"A1", "A2", "A3", "A4", "A5", "A6"}) {
            // CheckMove returns an int, which += turns into one digit of the string. A6, which is
            // absent from the table, is expected to give 6.
            cases += table.CheckMove(tag, "R1");
        }
        assertEquals("123456", cases);
        // A1 looked up under a permit it is not on gives 6, the same as a tag that is missing from
        // the table.
        assertEquals(6, table.CheckMove("A1", "R2"));
    }
}
