package th.go.welvemex.ebuffalo_rfid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the host's part only. Starts the web service stand-in, launches the
 * manifest's launcher activity in Robolectric and prints its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        App.startService();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(App.classOf(launch), launch).setup().get();
        App.idle();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==\n" + App.text(screen));
    }
}
