/*
 * Holds the current farmer's identity fields and a list of that farmer's Buffalo objects. The list
 * stays null until createBuffalosList is called, so isRegistered, addBuffalos and buffalosToString
 * need that call first. clearData blanks the fields and sets the list back to null.
 */
package th.go.welvemex.ebuffalo_rfid.Database;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;

public class Farmer extends Application {
    public int info_type;
    public String citizenID;
    public String title_name;
    public String fname;
    public String lname;
    public String farmID;
    public ArrayList<Buffalo> buffalos;
    public Farmer(){
        buffalos = null;
    }

    public void setFarmerInfo(int info, String cid, String tname, String f, String l, String farm){
        info_type = info;
        citizenID = cid;
        title_name = tname;
        fname = f;
        lname = l;
        farmID = farm;
    }

    /**
     * Creates the list only if it is null, so a second call keeps any buffalo already added.
     */
    public void createBuffalosList(){
        if(buffalos == null)
            buffalos = new ArrayList<>();
    }

    /**
     * Linear search that compares RFID with equals; a Buffalo with the same RFID counts as
     * registered even if its other fields differ.
     */
    public boolean isRegistered(Buffalo buf){
        for(int i=0;i<buffalos.size();i++){
            Log.e(buffalos.get(i).RFID,buf.RFID);
            if(buffalos.get(i).RFID.equals(buf.RFID)){
                return true;
            }
        }
        return false;
    }

    public void addBuffalos(Buffalo buffalo){
        buffalos.add(buffalo);
    }

    public void clearData(){
        // -1 marks info_type as cleared, and the string fields are reset to empty rather than
        // null.
        info_type = -1;
        citizenID = "";
        title_name = "";
        fname = "";
        lname = "";
        farmID = "";
        buffalos = null;
    }

    /**
     * Builds one line per buffalo in list order, with RFID, NID, ownerID, projectID and sex
     * separated by spaces and each line ending in a newline. An empty list gives "".
     */
    public String buffalosToString(){
        String s = "";
        for(int i=0;i<buffalos.size();i++){
            s+=buffalos.get(i).RFID + " "+ buffalos.get(i).NID +
                    " "+ buffalos.get(i).ownerID +
                    " "+ buffalos.get(i).projectID +
                    " "+ buffalos.get(i).sex+"\n";
        }
        return s;
    }
}
