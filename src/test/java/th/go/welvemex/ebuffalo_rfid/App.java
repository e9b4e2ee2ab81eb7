package th.go.welvemex.ebuffalo_rfid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rscja.deviceapi.RFIDWithLF;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import th.go.welvemex.ebuffalo_rfid.Activity.MainActivity;
import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;
import webservice.WebService;

/**
 * What a person does with the app in its host: start the web service, type, click, press the scan
 * key, and read the screen and its dialogs.
 */
public class App {

    // The web service stand-in of one test, stopped after it
    public static class Service extends ExternalResource {
        /**
         * Public so a test can stop the service partway to take the app offline.
         */
        public WebService web;

        @Override
        protected void before() throws IOException {
            web = startService();
        }

        @Override
        protected void after() {
            web.stop();
        }
    }

    // The app's database
    public static SQLiteDatabase db() {
        // Each call opens a manager on the application context and returns its write database.
        DatabaseManager dbmgr = new DatabaseManager();
        dbmgr.connectDatabase(RuntimeEnvironment.getApplication());
        return dbmgr.getWriteDatabase();
    }

    public static WebService startService() throws IOException {
        // Port 0 lets the system pick a free port, and the property points the app at it. It is
        // set in before(), ahead of every screen the test builds.
        WebService service = new WebService(0, WebService.DATA_FILE);
        System.setProperty(CallWebservice.URL_SETTING, "http://localhost:" + service.port() + "/");
        return service;
    }

    // Runs what the main thread has due, frames included
    public static void idle() {
        // Moves the paused main looper's clock ahead 50 ms, so delayed posts within that time also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    // Runs the main thread until done, while the app's background tasks go on
    public static void idleUntil(BooleanSupplier done) {
        // Gives up after 20 s; the error shows the dialog on screen to tell why.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screen shows: " + dialog());
            }
            try {
                // A real sleep gives background threads time, since idling only runs the main
                // thread.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    // Starts the app at its launcher entry and logs in
    public static MainActivity login(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.Edtusername, user);
        type(main, R.id.Edtpassword, password);
        main.findViewById(R.id.BtnLogin).performClick();
        // Returns once the login screen finishes on success or shows a dialog on failure.
        idleUntil(() -> main.isFinishing() || !dialog().isEmpty());
        return main;
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // The screen that the last click started
    public static Intent started(Class<? extends Activity> expected) {
        // getNextStartedActivity takes the intent off a queue, so each call sees the next start
        // and the order of calls matters.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
        }
        return intent;
    }

    // Opens the screen that the last click started
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Builds the screen from the started intent, so it gets that intent's extras.
        return Robolectric.buildActivity(expected, started(expected)).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, String label) {
        View button = find(activity.getWindow().getDecorView(), label);
        if (button == null) {
            throw new AssertionError("no " + label + " on " + activity.getClass().getSimpleName());
        }
        button.performClick();
        idle();
    }

    // Holds the tag to the reader and presses the scan key
    public static void scan(Activity activity, String tag) {
        if (tag == null) {
            // Clearing the property leaves the reader with no tag, so the scan fails.
            System.clearProperty(RFIDWithLF.HELD_TAG);
        } else {
            System.setProperty(RFIDWithLF.HELD_TAG, tag);
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 139));
        idle();
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    // The texts of the shown views, one a line; an empty field shows its hint in brackets
    public static String text(View view) {
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // EditText and Button are TextViews too: any view with text shows it, and only an empty
        // EditText falls back to its hint.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
            out.append('[').append(((EditText) view).getHint()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    // The text of the dialog on screen, or "" when none shows
    public static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that is no longer showing counts as none.
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView()) : "";
    }

    // Presses the dialog's button with this label
    public static void answer(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), label);
        if (button == null) {
            throw new AssertionError("no " + label + " in " + dialog());
        }
        button.performClick();
        idle();
    }

    private static View find(View view, String label) {
        // Matches the whole text, and only on clickable views, so a plain label with the same
        // words is passed over. The search is depth-first and the first match wins.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
