/*
 * Covers the vaccination screen with the rule's web service running and an officer logged in
 * before each test. After a vaccine and a lot are picked, each new tag that is scanned joins the
 * list, and a tag scanned again is not repeated. Saving then writes one Vaccine row per tag. Other
 * checks cover a failed scan, saving with no tags, and the padding of a short tag.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static th.go.welvemex.ebuffalo_rfid.App.*;

import android.database.Cursor;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.go.welvemex.ebuffalo_rfid.R;

@RunWith(RobolectricTestRunner.class)
public class VaccineTest {
    @Rule
    public final Service service = new Service();

    @Before
    public void setUp() throws Exception {
        login("officer", "1234");
    }

    /**
     * The rows are ordered by tag so that the first row can be checked.
     */
    private static Cursor vaccinated() {
        return db().rawQuery("SELECT MicrochipID, VaccineType, Num_LotNO, OwnerName FROM Vaccine ORDER BY MicrochipID", null);
    }

    @Test
    public void scannedTagsAreSavedWithThePickedVaccine() {
        Vaccine_Animal_Activity screen = Robolectric.buildActivity(Vaccine_Animal_Activity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        type(screen, R.id.edt_lotNo, "L-59");
        scan(screen, "900115000000021");
        scan(screen, "900115000000022");
        // Tag 021 scanned a second time must not add a second line or a second row.
        scan(screen, "900115000000021");
        assertTrue(text(screen), text(screen).contains("วัคซีนคอบวม\nL-59\n"));
        assertTrue(text(screen), text(screen).contains("บันทึก\n900115000000021\n900115000000022\nระบบฐานข้อมูลกระบือ"));

        click(screen, "บันทึก");
        answer("Save");

        Cursor rows = vaccinated();
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        // OwnerName is expected to be the user who is logged in, not anything typed on the screen.
        assertEquals("900115000000021 HS L-59 officer", rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2) + " " + rows.getString(3));
    }

    @Test
    public void aFailedScanOrNoTagGetsItsDialogAndAShortTagIsPadded() {
        Vaccine_Animal_Activity screen = Robolectric.buildActivity(Vaccine_Animal_Activity.class).setup().get();
        scan(screen, null);
        assertTrue(dialog().startsWith("สแกนล้มเหลว"));
        click(screen, "บันทึก");
        assertTrue(dialog().startsWith("ข้อมูลว่าง"));
        // Neither the failed scan nor saving with no tags may write a row.
        assertEquals(0, vaccinated().getCount());

        // The 12-digit tag is expected to be shown with 15 digits, "900000115000123": three zeros
        // are inserted after its leading "900".
        scan(screen, "900115000123");
        assertTrue(text(screen), text(screen).contains("บันทึก\n900000115000123\n"));
    }
}
