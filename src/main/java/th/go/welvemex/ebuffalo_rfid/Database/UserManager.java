package th.go.welvemex.ebuffalo_rfid.Database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private "prefs_user" preferences. The editor is created once in the constructor and
 * reused for every change.
 */
public class UserManager {
    SharedPreferences objSharedPrefers;
    SharedPreferences.Editor objEditor;
    Context objContext;

    public static String KEY_PREFS = "prefs_user";


    public UserManager(Context objContext)
    {
        this.objSharedPrefers = objContext.getSharedPreferences(KEY_PREFS,Context.MODE_PRIVATE);
        this.objEditor = objSharedPrefers.edit();
    }

    /**
     * The parameter shadows the static KEY_PREFS, and the body stores nothing.
     */
    public void CreateSession(String KEY_PREFS)
    {

    }

    public void DeleteSession()
    {
        // Removes every key in "prefs_user", not only session keys; commit writes synchronously.
        objEditor.clear();
        objEditor.commit();
    }
}
