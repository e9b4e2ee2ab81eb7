package th.go.welvemex.ebuffalo_rfid.Database;

/**
 * One spinner entry: the stored value and the text shown for it.
 */
public class Project {
    private String value;
    private String text;

    /**
     * Neither argument is checked for null.
     */
    public Project(String value, String text) {
        this.value = value;
        this.text = text;
    }

    /**
     * The value is what the screens save; the text is only for display.
     */
    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
