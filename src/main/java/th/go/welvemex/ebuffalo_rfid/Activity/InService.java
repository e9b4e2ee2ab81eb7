package th.go.welvemex.ebuffalo_rfid.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import th.go.welvemex.ebuffalo_rfid.Database.DatabaseManager;

public class InService extends AsyncTask<Void, Void, Void> {

    /**
     * Checked before each accept; killTask clears it and the loop then closes the server socket.
     */
    Boolean TASK_STATE = true;
    Context CONTEXT;
    int TCP_SERVER_PORT ;
    ServerSocket ss;
    EditText idCard_EDT ;
    TextView textview;
    ArrayList<String> ARR_LIST;
    List<Integer> ARR_GRAVITY;
    private String IDCARD ;
    private SQLiteDatabase writeDB;
    private DatabaseManager objDatabaseManager ;
    public InService(Context mContext, int tcp_port, EditText idCard_EDT, ArrayList<String> listViewItem, List<Integer> listViewGravity){
        CONTEXT = mContext ;
        TCP_SERVER_PORT = tcp_port ;
        this.idCard_EDT = idCard_EDT;
        this.ARR_LIST = listViewItem ;
        this.ARR_GRAVITY = listViewGravity ;
    }

    /**
     * The loop notices this only after the current accept returns or times out, so shutdown can
     * lag by up to one second.
     */
    public void killTask() {
        TASK_STATE = false ;
    }

    @Override
    protected Void doInBackground(Void... params) {

        objDatabaseManager = new DatabaseManager();

        objDatabaseManager.connectDatabase(CONTEXT);

        writeDB = objDatabaseManager.getWriteDatabase();

        try {
            ss = new ServerSocket(TCP_SERVER_PORT);
            // accept then throws SocketTimeoutException, an IOException, every second; the empty
            // catch swallows it so the loop can recheck TASK_STATE.
            ss.setSoTimeout(1000);
        } catch (IOException e) {
            e.printStackTrace();
            // Without its port there is nothing to listen on
            return null;
        }

        while (TASK_STATE) {
            try {
                //SECTION : Getting incoming connection
                Socket s = ss.accept();
                //SECTION : Decalre buffer reader and buffer writer
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(s.getOutputStream()));
                //SECTION : Declare parameter
                String incomingMsg = in.readLine() + System.getProperty("line.separator");
                Log.i("Message Incoming", incomingMsg);
                //SECTION : Display the incoming msg to application UI
                //SECTION : Prepare handler to handle the UI
                Handler refresh = new Handler(Looper.getMainLooper());
                // Widgets and Toast must be used on the main thread, so the parsing and the
                // database insert in getIDcard also run there rather than on this worker thread.
                refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the separator appended when the message was read, so it cannot
                        // end up in the stored fields.
                        String idcard = getIDcard(incomingMsg.replace(System.getProperty("line.separator"), ""));
                        idCard_EDT.setText(idcard);
                        Toast.makeText(CONTEXT, "Message Incoming", Toast.LENGTH_SHORT).show();
                    }
                });
                //SECTION : Send the reply
                String outgoingMsg = "OK" + System.getProperty("line.separator");
                out.write(outgoingMsg);
                out.flush();
                // Only the first line of each connection is read; anything sent after it is
                // dropped when the socket closes.
                s.close();
            } catch (IOException io) {
            }
        }
        try {
            ss.close();
        } catch (IOException io) {
            io.printStackTrace();
        }
        return null;
    }

    // Collects the characters before the '\u0090' terminator, saves the card, and gives its first
    // field, the ID number
    private String getIDcard(String info) {
        String str = "";
        char chr;
        int number = 0;
        while (number < info.length() && (chr = info.charAt(number)) != '\u0090') {
            str += chr;
            number++;
        }

        if(!str.equals(null)){
            spilteStr(str);
        }

        // An empty string still yields [""] from split, so this returns "" rather than throwing.
        return str.split("#")[0].trim();
    }

    /**
     * Expects at least six '#' fields in this order: ID number, Thai name, English name, birth
     * date, sex, address. A message with fewer fields is ignored without saving.
     */
    private void spilteStr(String str){
        String[] ArrNation = str.split("#");
        if (ArrNation.length < 6) {
            return;
        }
        HashMap<String,String> ThaiNationCard = new HashMap<String,String>();
        ContentValues objContentValue = new ContentValues();

        ThaiNationCard.put("IDCard", ArrNation[0].trim());

        // Each name field is split on single spaces and needs four parts; parts 0, 1 and 3 are
        // kept, so "Mr John  Doe" (two spaces) gives title Mr, first name John and last name Doe.
        String Array[] = ArrNation[1].split(" ");
        if (Array.length < 4) {
            return;
        }

        // Set only once the Thai name has passed its check; the duplicate lookup below relies on
        // it.
        IDCARD = ArrNation[0].trim();

        ThaiNationCard.put("TH_Title", Array[0].trim());
        ThaiNationCard.put("TH_Firstname", Array[1].trim());
        ThaiNationCard.put("TH_LastName", Array[3].trim());

        Array = ArrNation[2].split(" ");
        if (Array.length < 4) {
            return;
        }

        ThaiNationCard.put("EN_Title", Array[0].trim());
        ThaiNationCard.put("EN_FirstName", Array[1].trim());
        ThaiNationCard.put("EN_LastName", Array[3].trim());

        ThaiNationCard.put("DateOfBirth", ArrNation[3].trim());
        ThaiNationCard.put("Sex", ArrNation[4].trim());
        ThaiNationCard.put("Address", ArrNation[5].trim());

        objContentValue.put("IDNumber",ThaiNationCard.get("IDCard"));
        objContentValue.put("TH_Title",ThaiNationCard.get("TH_Title"));
        objContentValue.put("TH_FirstName",ThaiNationCard.get("TH_Firstname"));
        objContentValue.put("TH_LastName",ThaiNationCard.get("TH_LastName"));
        objContentValue.put("EN_Title",ThaiNationCard.get("EN_Title"));
        objContentValue.put("EN_FirstName",ThaiNationCard.get("EN_FirstName"));
        objContentValue.put("EN_LastName",ThaiNationCard.get("EN_LastName"));
        objContentValue.put("DateOfBirth",ThaiNationCard.get("DateOfBirth"));
        objContentValue.put("Sex",ThaiNationCard.get("Sex"));
        objContentValue.put("Address",ThaiNationCard.get("Address"));
        // Fields that the message does not carry are stored as empty strings, and both export
        // flags start at 0.
        objContentValue.put("DateOfIssue","");
        objContentValue.put("DateOfExpiry","");
        objContentValue.put("Religion","");
        objContentValue.put("Flag_csv",0);
        objContentValue.put("Flag_xml",0);

        // A card whose ID number is already in the table is not inserted again, so resending a
        // card changes nothing.
        if(!objDatabaseManager.containsData("ThaiNationIDCard","IDNumber",IDCARD)){
            writeDB.insert("ThaiNationIDCard",null,objContentValue);
        }

    }


}
