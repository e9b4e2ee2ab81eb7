package th.go.welvemex.ebuffalo_rfid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static th.go.welvemex.ebuffalo_rfid.App.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Environment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import th.go.welvemex.ebuffalo_rfid.Activity.Upload_Activity;

@RunWith(RobolectricTestRunner.class)
public class ExportUploadTest {
    @Rule
    public final Service service = new Service();

    @Before
    public void setUp() throws Exception {
        login("officer", "1234");
        // One row of each topic, as the jobs save them
        save("register", "registerID", "1470000000001", "citizenID", "1101700203450", "userName", "officer");
        save("registered_buffalo", "registerID", "1470000000001", "rfid", "900115000000081", "sex", "1");
        save("Vaccine", "MicrochipID", "900115000000082", "VaccineType", "FMD");
        save("Artificial_Insemination", "MicrochipID", "900115000000083", "SemenCode", "89TH333");
        save("HealthCheck", "MicrochipID", "900115000000084", "Disease", "1");
        save("ThaiNationIDCard", "IDNumber", "3509900112237", "TH_FirstName", "สมหมาย");
        save("R4", "R4No", "5901001", "CarNo", "80-1234 ลำปาง");
        save("BuffaloR4", "R4No", "5901001", "MicrochipID", "900115000000085");
    }

    private void save(String table, String... values) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < values.length; i += 2) {
            row.put(values[i], values[i + 1]);
        }
        if (!table.equals("registered_buffalo") && !table.equals("R4")) {
            row.put("Flag_csv", 0);
            row.put("Flag_xml", 0);
        }
        db().insert(table, null, row);
    }

    private int unsent() {
        Cursor cursor = db().rawQuery("SELECT Oid FROM Vaccine WHERE Flag_xml = 0 UNION ALL SELECT registerID FROM register WHERE Flag_xml = 0", null);
        return cursor.getCount();
    }

    @Test
    public void exportWritesEachTopicOnce() throws Exception {
        Export screen = Robolectric.buildActivity(Export.class).setup().get();
        click(screen, "ส่งออกข้อมูล");
        File[] files = new File(Environment.getExternalStorageDirectory(), "Export/CSV").listFiles();
        assertEquals(6, files.length);
        assertTrue(dialog(), dialog().contains("/Export/CSV"));
        for (File file : files) {
            if (file.getName().startsWith("Vaccine_CSV_")) {
                String csv = new String(Files.readAllBytes(file.toPath()), "UTF-8");
                assertTrue(csv, csv.startsWith("\"Oid\",\"VaccineType\",") && csv.contains("\"900115000000082\""));
            }
        }

        click(screen, "ส่งออกข้อมูล");
        assertEquals(6, new File(Environment.getExternalStorageDirectory(), "Export/CSV").listFiles().length);
    }

    @Test
    public void uploadSendsEachTopicOnceAndMarksItSent() {
        Upload_Activity screen = Robolectric.buildActivity(Upload_Activity.class).setup().get();
        click(screen, "อัพโหลดข้อมูล");
        idleUntil(() -> !dialog().isEmpty());
        assertTrue(dialog(), dialog().contains("ส่งข้อมูลแล้ว 6 ไฟล์"));
        assertEquals(6, service.web.received.size());
        String register = service.web.received.get(0);
        assertTrue(register, register.contains("<UserUpload>officer</UserUpload>") && register.contains("<rfid>900115000000081</rfid>"));
        assertEquals(0, unsent());

        answer("ตกลง");
        click(screen, "อัพโหลดข้อมูล");
        idleUntil(() -> !dialog().isEmpty());
        assertTrue(dialog(), dialog().contains("ส่งข้อมูลแล้ว 0 ไฟล์"));
        assertEquals(6, service.web.received.size());
    }

    @Test
    public void uploadWithTheServiceDownKeepsTheRowsUnsent() {
        service.web.stop();
        Upload_Activity screen = Robolectric.buildActivity(Upload_Activity.class).setup().get();
        click(screen, "อัพโหลดข้อมูล");
        idleUntil(() -> !dialog().isEmpty());
        assertTrue(dialog(), dialog().startsWith("อัพโหลดข้อมูลไม่สำเร็จ"));
        assertEquals(2, unsent());
    }
}
