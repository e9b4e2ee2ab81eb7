package th.go.welvemex.ebuffalo_rfid;

import static org.junit.Assert.assertTrue;
import static th.go.welvemex.ebuffalo_rfid.App.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void aboutShowsTheAppAndDeviceFacts() {
        about screen = Robolectric.buildActivity(about.class).setup().get();
        assertTrue(text(screen), text(screen).contains("ชื่อโปรแกรม : ระบบฐานข้อมูลกระบือเชื่อมโยงไมโครชิฟ\nสังกัด : กรมปศุสัตว์\nเวอร์ชั่นโปรแกรม :3\n"
                + "แอนดรอยด์เวอร์ชั่น :15\nโคดเวอร์ชั่น :35\nหมายเลข IMEI :"));
    }

    @Test
    public void testScreenChecksIdNumbersAndListsScannedTags() {
        TestRunning screen = Robolectric.buildActivity(TestRunning.class).setup().get();
        // Save before any scan has nothing to save
        click(screen, "บันทึก");
        type(screen, R.id.str, "110170020345X");
        click(screen, "ตรวจสอบ");
        assertTrue(text(screen), text(screen).contains("ตรวจสอบ\nfalse\n"));
        type(screen, R.id.str, "1101700203450");
        click(screen, "ตรวจสอบ");
        assertTrue(text(screen), text(screen).contains("ตรวจสอบ\nTrue\n"));
        type(screen, R.id.str, "1101700203451");
        click(screen, "ตรวจสอบ");
        assertTrue(text(screen), text(screen).contains("ตรวจสอบ\nfalse\n"));

        System.setProperty(com.rscja.deviceapi.RFIDWithLF.HELD_TAG, "900115000000051");
        click(screen, "สแกน");
        assertTrue(text(screen), text(screen).contains("900115000000051,\n900115000000051\n\n900115000000051\n"));
    }
}
