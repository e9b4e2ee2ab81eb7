package th.go.welvemex.ebuffalo_rfid.ClassHelper;

import android.content.Context;

public class AppClass {

    public AppClass(Context context) {
    }

    // Validates a 13-digit Thai national ID number by its check digit
    public boolean CheckIDCard(String id) {
        // Exactly 13 ASCII digits; a null id throws NullPointerException.
        if (!id.matches("[0-9]{13}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            // The first 12 digits are weighted 13 down to 2.
            sum += Integer.parseInt(String.valueOf(id.charAt(i))) * (13 - i);
        }
        // sum % 11 = 1 gives (11 - 1) % 10 = 0, and sum % 11 = 0 gives 11 % 10 = 1.
        return (11 - sum % 11) % 10 == Integer.parseInt(String.valueOf(id.charAt(12)));
    }
}
