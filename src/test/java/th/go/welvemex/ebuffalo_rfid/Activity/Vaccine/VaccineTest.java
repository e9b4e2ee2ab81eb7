package th.go.welvemex.ebuffalo_rfid.Activity.Vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static th.go.welvemex.ebuffalo_rfid.App.*;

import android.database.Cursor;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import th.go.welvemex.ebuffalo_rfid.R;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class VaccineTest {
    private WebService service;

    @Before
    public void setUp() throws Exception {
        service = startService();
        login("officer", "1234");
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private static Cursor vaccinated() {
        DatabaseManager dbmgr = new DatabaseManager();
        dbmgr.connectDatabase(RuntimeEnvironment.getApplication());
        return dbmgr.getReadDatabase().rawQuery("SELECT MicrochipID, VaccineType, Num_LotNO, OwnerName FROM Vaccine ORDER BY MicrochipID", null);
    }

    @Test
    public void scannedTagsAreSavedWithThePickedVaccine() {
        Vaccine_Animal_Activity screen = Robolectric.buildActivity(Vaccine_Animal_Activity.class).setup().get();
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(1);
        type(screen, R.id.edt_lotNo, "L-59");
        scan(screen, "900115000000021");
        scan(screen, "900115000000022");
        scan(screen, "900115000000021");
        assertTrue(text(screen), text(screen).contains("วัคซีนคอบวม\nL-59\n"));
        assertTrue(text(screen), text(screen).contains("บันทึก\n900115000000021\n900115000000022\nระบบฐานข้อมูลกระบือ"));

        click(screen, "บันทึก");
        answer("Save");

        Cursor rows = vaccinated();
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals("900115000000021 HS L-59 officer", rows.getString(0) + " " + rows.getString(1) + " " + rows.getString(2) + " " + rows.getString(3));
    }

    @Test
    public void aFailedScanOrNoTagGetsItsDialogAndAShortTagIsPadded() {
        Vaccine_Animal_Activity screen = Robolectric.buildActivity(Vaccine_Animal_Activity.class).setup().get();
        scan(screen, null);
        assertTrue(dialog().startsWith("สแกนล้มเหลว"));
        click(screen, "บันทึก");
        assertTrue(dialog().startsWith("ข้อมูลว่าง"));
        assertEquals(0, vaccinated().getCount());

        scan(screen, "900115000123");
        assertTrue(text(screen), text(screen).contains("บันทึก\n900000115000123\n"));
    }
}
