/*
 * Holds user session values in the private shared preferences file named by KEY_PREFS and derives
 * password hashes. The constructor opens that file and the one editor that DeleteSession clears
 * and commits. hashPassword is static and needs no instance.
 */
package th.go.welvemex.ebuffalo_rfid.Database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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

    public void CreateSession(String KEY_PREFS)
    {

    }

    /**
     * A password is kept only as this hash, PBKDF2 salted with the user name, in Base64; a login
     * compares the hash of what was typed.
     */
    public static String hashPassword(String userName, String password) {
        try {
            // 10000 PBKDF2 rounds with a 256-bit key give 32 bytes, which become a 44-character
            // Base64 string. The salt is the UTF-8 bytes of "user:" plus the name, so equal
            // passwords of different users hash differently.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), ("user:" + userName).getBytes("UTF-8"), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // Both checked failures are wrapped in an unchecked IllegalStateException, so callers
            // need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public void DeleteSession()
    {
        objEditor.clear();
        // commit writes synchronously, and clear drops every key in prefs_user.
        objEditor.commit();
    }
}
