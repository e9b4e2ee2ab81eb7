/*
 * Exercises the health-check screen under Robolectric, with the rule's web service running and an
 * officer logged in before each test. A scan made before the lot, tube, disease and date are set
 * only raises a dialog. Once they are set, each scanned tag adds a line and the tube number counts
 * up. Saving then writes one HealthCheck row per tag.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.HealthCheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static th.go.welvemex.ebuffalo_rfid.App.*;

import android.app.DatePickerDialog;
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

import th.go.welvemex.ebuffalo_rfid.R;

@RunWith(RobolectricTestRunner.class)
public class HealthCheckTest {
    @Rule
    public final Service service = new Service();

    @Before
    public void setUp() throws Exception {
        login("officer", "1234");
    }

    @Test
    public void eachScannedTagGetsAHealthCheckRowAndTheTubeCountsUp() {
        Health_Check_Activity screen = Robolectric.buildActivity(Health_Check_Activity.class).setup().get();
        // This scan comes before any field is filled, so the dialog whose text starts with
        // "ข้อมูลว่าง" must appear and no line may be added.
        scan(screen, "900115000000041");
        assertTrue(dialog().startsWith("ข้อมูลว่าง"));

        type(screen, R.id.edt_lotNo, "7");
        type(screen, R.id.edt_tubeNO, "10");
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        click(screen, "วันที่ส่ง");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 7 is August and the screen is expected to show
        // 2016-8-9.
        picker.updateDate(2016, 7, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        scan(screen, "900115000000041");
        scan(screen, "900115000000042");
        // The tube number was typed as 10 and must read 12 after these two scans. The failed scan
        // made while the fields were empty did not count.
        assertTrue(text(screen), text(screen).contains("7\n12\nวัณโรค\n2016-8-9\n"));
        click(screen, "บันทึก");
        answer("Save");

        // Ordering by MicrochipID makes the last row the tag ending in 42, whichever order the
        // rows were inserted in.
        Cursor rows = db().rawQuery("SELECT MicrochipID, Disease, LotNo, SendDiagnose FROM HealthCheck ORDER BY MicrochipID", null);
        assertEquals(2, rows.getCount());
        rows.moveToLast();
        // Spinner position 1 is shown as วัณโรค but is expected to be stored as Disease "2", next
        // to the typed lot 7 and the picked date.
        assertEquals("900115000000042 2 7 2016-8-9", rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2) + " " + rows.getString(3));
    }
}
