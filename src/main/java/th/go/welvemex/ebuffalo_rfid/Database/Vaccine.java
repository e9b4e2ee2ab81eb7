package th.go.welvemex.ebuffalo_rfid.Database;

/**
 * One vaccine spinner entry, shaped as Project: the stored value and the text shown for it.
 */
public class Vaccine extends Project {

    /**
     * Adds nothing to Project. Callers cast spinner items to Vaccine, so entries must be built as
     * Vaccine.
     */
    public Vaccine(String value, String text) {
        super(value, text);
    }
}
