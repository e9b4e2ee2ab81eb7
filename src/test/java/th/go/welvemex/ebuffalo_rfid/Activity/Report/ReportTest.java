/*
 * Covers the report screens, using rows put straight into the database and dates chosen through
 * each screen's date pickers. No web service or login is set up, because these reports read only
 * local tables. Each report is expected to list only the tags whose SubmitDate falls inside the
 * chosen range, together with a count, and a start date later than the end date brings up a
 * dialog.
 */
package th.go.welvemex.ebuffalo_rfid.Activity.Report;

import static org.junit.Assert.assertTrue;
import static th.go.welvemex.ebuffalo_rfid.App.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import th.go.welvemex.ebuffalo_rfid.R;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Inserts a row with only the tag, its SubmitDate and one more column, leaving the other
     * columns to the table's defaults.
     */
    private static void save(String table, String tag, String date, String column, String value) {
        ContentValues row = new ContentValues();
        row.put("MicrochipID", tag);
        row.put("SubmitDate", date);
        row.put(column, value);
        db().insert(table, null, row);
    }

    // Picks a date with the button's date picker
    private static void pick(Activity screen, int button, int year, int month, int day) {
        screen.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is given from 1 to 12, while DatePicker counts from 0, hence month - 1.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void eachRowOpensItsReport() {
        Report_Menu menu = Robolectric.buildActivity(Report_Menu.class).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.list_report_menu);
        // The menu rows must appear in this order, which is also the order of the screens checked
        // below.
        assertTrue(text(menu), text(menu).contains("รายงานการผสมเทียม\nรายงานการตรวจโรค\nประวัติการลงทะเบียน\n"));
        Class<?>[] screens = {Report_AI.class, Report_HealthCheck.class, History_List_IdCard_Activity.class};
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(null, i, i);
            started(screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void inseminationReportListsTheTagsOfTheRange() {
        // The row dated 2016-08-01 falls before the range from 08-10 to 08-31, so only the tag
        // from 08-20 may be listed.
        save("Artificial_Insemination", "900115000000061", "2016-08-01", "HybridizeCreateDate", "2016-08-01");
        save("Artificial_Insemination", "900115000000062", "2016-08-20", "HybridizeCreateDate", "2016-08-20");
        Report_AI screen = Robolectric.buildActivity(Report_AI.class).setup().get();
        pick(screen, R.id.imgbtn_startdate, 2016, 8, 10);
        pick(screen, R.id.imgbtn_enddate, 2016, 8, 31);
        assertTrue(text(screen), text(screen).contains("2016-08-10\n2016-08-31\nจำนวน 1ตัว\n900115000000062\n2016-08-20\n"));

        // Moving the start date to 2016-09-01, after the end date of 08-31, must bring up the
        // bad-range dialog.
        pick(screen, R.id.imgbtn_startdate, 2016, 9, 1);
        assertTrue(dialog(), dialog().contains("กรุณาใส่ช่วงวันที่ให้ถูกต้อง"));
    }

    @Test
    public void healthCheckReportListsTheTagsOfTheRangeWithTheirDisease() {
        save("HealthCheck", "900115000000071", "2016-08-05", "Disease", "2");
        // The September row falls outside August, so only tag 071 is listed, with its stored
        // Disease code 2.
        save("HealthCheck", "900115000000072", "2016-09-05", "Disease", "1");
        Report_HealthCheck screen = Robolectric.buildActivity(Report_HealthCheck.class).setup().get();
        pick(screen, R.id.imgbtn_startdate, 2016, 8, 1);
        pick(screen, R.id.imgbtn_enddate, 2016, 8, 31);
        assertTrue(text(screen), text(screen).contains("จำนวน 1ตัว\n900115000000071\n2\n"));
    }
}
