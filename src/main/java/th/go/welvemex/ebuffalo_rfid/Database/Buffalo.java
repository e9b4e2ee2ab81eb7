/*
 * Holds one buffalo's RFID, NID, numeric sex code and project and owner ids as public mutable
 * fields. Farmer keeps these in a list and matches them by RFID.
 */
package th.go.welvemex.ebuffalo_rfid.Database;

/**
 * Data class for buffalo object.
 */
public class Buffalo {
    public String RFID;
    public String NID;
    public int sex;
    public String projectID;
    public String ownerID;

    public Buffalo(String RFID, String NID, int sex, String projectID, String ownerID){
        this.RFID = RFID;
        this.NID = NID;
        this.sex = sex;
        this.projectID = projectID;
        this.ownerID = ownerID;
    }
}
