/*
 * Robolectric tests that drive the insemination, status, pregnancy-check and birth screens through
 * their views and check the rows saved to the local database. Each test logs in through the
 * Service rule and the imported App helpers, builds a screen, fills it, confirms the Save dialog
 * and queries the tables. inseminate records one insemination with a semen search, so the later
 * screens find a row for that tag.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.AI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static th.go.welvemex.ebuffalo_rfid.App.*;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import th.go.welvemex.ebuffalo_rfid.R;

@RunWith(RobolectricTestRunner.class)
public class AITest {
    @Rule
    public final Service service = new Service();

    @Before
    public void setUp() throws Exception {
        // Runs before every test; the saved OwnerName checked below comes from this user name.
        login("officer", "1234");
    }

    /**
     * Flattens a query into its row count and a colon, then each column value after a space, with
     * rows joined. For example, one row holding 0 and 1 gives "1: 0 1", and a null column prints
     * as "null".
     */
    private static String row(String sql, String... args) {
        Cursor cursor = db().rawQuery(sql, args);
        String out = cursor.getCount() + ":";
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                out += " " + cursor.getString(i);
            }
        }
        return out;
    }

    /**
     * Scans the tag, searches semen code 89TH333 and confirms Save, returning the finished screen.
     */
    private static Artificial_Insemination_Animal_Activity inseminate(String tag) {
        Artificial_Insemination_Animal_Activity screen = Robolectric.buildActivity(Artificial_Insemination_Animal_Activity.class).setup().get();
        scan(screen, tag);
        type(screen, R.id.edt_spermcode, "89TH333");
        click(screen, "ค้นหา");
        click(screen, "บันทึก");
        answer("Save");
        return screen;
    }

    @Test
    public void inseminationSavesTheScannedTagWithItsSemen() {
        Artificial_Insemination_Animal_Activity screen = Robolectric.buildActivity(Artificial_Insemination_Animal_Activity.class).setup().get();
        click(screen, "บันทึก");
        // Saving with no tag only shows the empty-data dialog.
        assertTrue(dialog().startsWith("ข้อมูลว่าง"));

        scan(screen, "900115000000031");
        type(screen, R.id.edt_spermcode, "89TH333");
        click(screen, "ค้นหา");
        // The search fills the bull ID and batch number for code 89TH333 from the database, shown
        // after the lactation and count fields.
        assertTrue(text(screen), text(screen).contains("900115000000031\nสแกน RFID\n0\n1\n89TH333\nค้นหา\n89.663%HF\n06/07/11\n1\n"));
        click(screen, "บันทึก");
        answer("Save");

        assertTrue(screen.isFinishing());
        assertEquals("1: 0 1 89TH333 06/07/11 89.663%HF officer",
                row("SELECT Lactation, CountHybridize, SemenCode, BatchNo, BullID, OwnerName FROM Artificial_Insemination"));

        // A tag typed by hand, saved with no semen search
        screen = Robolectric.buildActivity(Artificial_Insemination_Animal_Activity.class).setup().get();
        type(screen, R.id.edt_rfid, "900115000000032");
        click(screen, "บันทึก");
        answer("Save");
        // Without a search the batch is stored empty, hence the trailing space after "1".
        assertEquals("1: 0 1 ", row("SELECT Lactation, CountHybridize, BatchNo FROM Artificial_Insemination WHERE MicrochipID = ?", "900115000000032"));
    }

    @Test
    public void aTypedTagIsCheckedAsAScannedOne() {
        inseminate("900115000000031");
        // substring(3) drops the "1: " prefix and leaves the lone Oid, which holds while the count
        // is one digit.
        String oid = row("SELECT Oid FROM Artificial_Insemination").substring(3);

        AI_CheckStatus status = Robolectric.buildActivity(AI_CheckStatus.class).setup().get();
        type(status, R.id.edt_rfid, "900115000000031");
        ((Spinner) status.findViewById(R.id.spn_status)).setSelection(1);
        click(status, "บันทึก");
        answer("Save");
        assertEquals("1: ไม่ติดลูก", row("SELECT Oestrus FROM Artificial_Insemination"));

        AI_Pregnancy pregnancy = Robolectric.buildActivity(AI_Pregnancy.class).setup().get();
        type(pregnancy, R.id.edt_rfid, "900115000000031");
        click(pregnancy, "บันทึก");
        answer("Save");
        // The pregnancy row links to the insemination through Oid_AI, found from the typed tag.
        assertEquals("1: " + oid + " 0 1", row("SELECT Oid_AI, Lactation, CountCheck FROM Pregnancy WHERE MicrochipID = ?", "900115000000031"));

        AI_Report_Pregnancy birth = Robolectric.buildActivity(AI_Report_Pregnancy.class).setup().get();
        type(birth, R.id.edt_rfid, "900115000000031");
        // The birth date is 300 days after today's insemination, so the shown days should be 300.
        pickBirthDate(birth, 300);
        assertTrue(text(birth), text(birth).contains("\n300\n"));
        click(birth, "บันทึก");
        answer("Save");
        assertEquals("1: 900115000000031 300", row("SELECT RFID, LongTerm FROM Born"));
    }

    private static void pickBirthDate(AI_Report_Pregnancy screen, int daysFromNow) {
        screen.findViewById(R.id.edt_dateborn).performClick();
        Calendar born = Calendar.getInstance();
        born.add(Calendar.DAY_OF_MONTH, daysFromNow);
        // The click on the date field opened the picker, so it is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted UI work run so the date and day count are in the views before the
        // assertions.
        idle();
    }

    @Test
    public void semenSearchListsEveryBatchAndAnUnknownCodeNone() {
        ContentValues batch = new ContentValues();
        batch.put("Oid", "3");
        batch.put("Semen_Code", "89TH333");
        batch.put("BatchNo", "01/02/12");
        db().insert("Batch", null, batch);
        Artificial_Insemination_Animal_Activity screen = Robolectric.buildActivity(Artificial_Insemination_Animal_Activity.class).setup().get();
        type(screen, R.id.edt_spermcode, "89TH333");
        click(screen, "ค้นหา");
        // Adding a second batch for the same code gives two spinner entries, and an unknown code
        // gives none.
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spn_batch)).getCount());

        type(screen, R.id.edt_spermcode, "99XX999");
        click(screen, "ค้นหา");
        assertEquals(0, ((Spinner) screen.findViewById(R.id.spn_batch)).getCount());
    }

    @Test
    public void pregnancyStatusIsSavedOnTheTagsInsemination() {
        inseminate("900115000000031");
        AI_CheckStatus screen = Robolectric.buildActivity(AI_CheckStatus.class).setup().get();
        scan(screen, "900115000000031");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        // The scan shows the tag followed by the insemination date, which is today.
        assertTrue(text(screen), text(screen).contains("900115000000031\n" + today + "\n"));
        ((Spinner) screen.findViewById(R.id.spn_status)).setSelection(1);
        click(screen, "บันทึก");
        answer("Save");

        assertEquals("1: ไม่ติดลูก", row("SELECT Oestrus FROM Artificial_Insemination WHERE MicrochipID = ?", "900115000000031"));
    }

    @Test
    public void pregnancyCheckSavesTheNextCheckOfEachTag() {
        inseminate("900115000000031");
        AI_Pregnancy screen = Robolectric.buildActivity(AI_Pregnancy.class).setup().get();
        scan(screen, "900115000000031");
        scan(screen, "900115000000032");
        // A tag with no insemination shows lactation 0 and check count 1.
        assertTrue(text(screen), text(screen).contains("900115000000032\n0\n1\n"));
        click(screen, "บันทึก");
        answer("Save");

        // The second tag has no insemination, so it must not carry the first one's
        assertEquals("1: null 1", row("SELECT Oid_AI, CountCheck FROM Pregnancy WHERE MicrochipID = ?", "900115000000032"));
    }

    @Test
    public void birthFillsTheDaysSinceInseminationAndSavesABornRow() {
        inseminate("900115000000031");
        AI_Report_Pregnancy screen = Robolectric.buildActivity(AI_Report_Pregnancy.class).setup().get();
        scan(screen, "900115000000032");
        pickBirthDate(screen, 300);
        // The days follow the animal scanned after the date was picked
        scan(screen, "900115000000031");
        assertTrue(text(screen), text(screen).contains("\n300\n"));
        scan(screen, "900115000000032");
        // Switching to a tag with no insemination clears the day count.
        assertFalse(text(screen), text(screen).contains("\n300\n"));
        scan(screen, "900115000000031");
        type(screen, R.id.edt_babyname, "เจ้าทุย");
        click(screen, "บันทึก");
        answer("Save");

        // Only the tag scanned last before Save is stored, with its days and the typed baby name.
        assertEquals("1: 900115000000031 300 เจ้าทุย", row("SELECT RFID, LongTerm, BabyName FROM Born"));
    }
}
