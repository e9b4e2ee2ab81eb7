/*
 * Exports rows not yet marked as exported (Flag_xml = 0) from one of six local SQLite tables into
 * an XML file under Export/XML on external storage. WriteXMLFile picks the table, query and
 * flag-setting SQL by topic, reads the matching rows, and builds a DOM tree: a header block
 * (publish time, org code, device id, user, ip) and then a Data element with one ROW per record.
 * It then writes that tree to a file. Results are kept in instance fields, so FilePath() and
 * UpdateFlag() report the most recent WriteXMLFile call on the same instance. The UPDATE statement
 * is only handed back and is never executed by this class.
 */
package th.go.welvemex.ebuffalo_rfid.ClassHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import th.go.welvemex.ebuffalo_rfid.Database.UserManager;

public class XMLManager {
    private final SQLiteDatabase writeSQLite;
    private final SQLiteDatabase readSQLite;
    private final DataBaseOpenHelper objDataBaseOpenHelper;
    private TelephonyManager imiecode;
    private UserManager objUserManager;
    private SharedPreferences objGetShared;
    /**
     * Set by WriteXMLFile. SQLCommand is assigned only for topic 6, and TABLE_NAME only for topics
     * 1 to 5. For topic 1, TABLE_NAME is switched to registered_buffalo partway through the
     * export.
     */
    private String SQLCommand, Selection, TABLE_NAME, Header, UpdateFlag, PathFile;
    /**
     * Both handles come from the same helper and are opened on construction, so building this
     * object opens the database.
     */
    public XMLManager(Context context) {
        objDataBaseOpenHelper = new DataBaseOpenHelper(context);
        writeSQLite = objDataBaseOpenHelper.getWritableDatabase();
        readSQLite = objDataBaseOpenHelper.getReadableDatabase();
    }

    /**
     * Topic picks the table: 1 register, 2 Vaccine, 3 AI, 4 HealthCheck, 5 ThaiNationCard, 6 Move.
     * When no rows match, no file is written and FilePath keeps its previous value; when writing
     * fails, FilePath is null, so nothing is sent or marked.
     */
    public void WriteXMLFile(int Topic,String eimei,String Username,String ipaddress,String OrgName) {
        // Date uses day-month-year and hour-minute-second with hyphens and a single underscore, so
        // it holds no slashes or colons and can go into the file name as well as PublichData.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy_HH-mm-ss");
        final String Date = df.format(c.getTime());
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        // sdate is year-month-day and is used only for the SubmitDate element of topic 6.
        final String sdate = date.format(c.getTime());
        // For topics 1 to 5, Selection is the WHERE clause of a single-table query. For topic 6 it
        // holds a column list that is spliced into a raw join.
        switch (Topic)
        {
            case 1:
                Header = "Register";
                TABLE_NAME = "register";
                Selection = "Flag_xml = 0";
                UpdateFlag 	= "UPDATE register SET Flag_xml = 1 WHERE Flag_xml = 0";
                break;
            case 2:
                Header = "Vaccine";
                TABLE_NAME = "Vaccine";
                Selection = "Flag_xml = 0";
                UpdateFlag 	= "UPDATE Vaccine SET Flag_xml = 1 WHERE Flag_xml = 0";
                break;
            case 3:
                Header = "AI";
                TABLE_NAME = "Artificial_Insemination";
                Selection = "Flag_xml = 0";
                UpdateFlag 	= "UPDATE Artificial_Insemination SET Flag_xml = 1 WHERE Flag_xml = 0";
                break;
            case 4:
                Header = "HealthCheck";
                TABLE_NAME = "HealthCheck";
                Selection = "Flag_xml = 0";
                UpdateFlag 	= "UPDATE HealthCheck SET Flag_xml = 1 WHERE Flag_xml = 0";
                break;
            case 5:
                Header = "ThaiNationCard";
                TABLE_NAME = "ThaiNationIDCard";
                Selection = "Flag_xml = 0";
                UpdateFlag 	= "UPDATE ThaiNationIDCard SET Flag_xml = 1 WHERE Flag_xml = 0";
                break;
                case 6:
                Header = "Move";
                Selection 	= "BuffaloR4.Oid, BuffaloR4.R4No, BuffaloR4.MicrochipID, BuffaloR4.PortName, BuffaloR4.PassDate, BuffaloR4.Officer, BuffaloR4.Location, R4.CarNo, R4.CarNo2, R4.CarNo3";
                // The join adds the R4 car number columns to each BuffaloR4 row. This needs raw
                // SQL because query() reads a single table.
                SQLCommand	 	= "SELECT "+ Selection +" from BuffaloR4 INNER JOIN R4 ON R4.R4No = BuffaloR4.R4No where Flag_xml = 0";
                // Only BuffaloR4 is flagged; the joined R4 rows are left unchanged.
                UpdateFlag 	= "UPDATE BuffaloR4 SET Flag_xml = 1 WHERE Flag_xml = 0";
                break;
            default:
                break;
        }
            try {
                Cursor objCursor ;
                if(Topic ==6){
                    objCursor = readSQLite.rawQuery(SQLCommand,null);
                } else {
                    // An empty column array makes Android select every column, and each of those
                    // columns becomes a child element of ROW.
                    objCursor = readSQLite.query(TABLE_NAME, new String[]{}, Selection, null, null, null, null);
                }
                int count = objCursor.getCount();
                Log.e("Export LOG Count XML",String.valueOf(SQLCommand));
                Log.e("Export LOG Count XML",String.valueOf(count));
                // With zero rows, no DOM tree is built and no file is written; the cursor is just
                // closed in the else branch.
                if (count != 0) {
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                    // root element
                    Document doc = dBuilder.newDocument();
                    // The root element is named by Header, for example Vaccine for topic 2, so
                    // each export type has its own root tag.
                    Element rootElement = doc.createElement(Header);
                    doc.appendChild(rootElement);

                    // The header elements are appended in a fixed order before Data, so they come
                    // first under the root.
                    Element PublichData = doc.createElement("PublichData");
                    PublichData.appendChild(doc.createTextNode(Date));
                    rootElement.appendChild(PublichData);
                    Element OrgCode = doc.createElement("OrgCode");
                    OrgCode.appendChild(doc.createTextNode(OrgName));
                    rootElement.appendChild(OrgCode);
                    Element DeviceID = doc.createElement("DeviceID");
                    DeviceID.appendChild(doc.createTextNode(eimei));
                    rootElement.appendChild(DeviceID);
                    Element UserUpload = doc.createElement("UserUpload");
                    UserUpload.appendChild(doc.createTextNode(Username));
                    rootElement.appendChild(UserUpload);
                    Element ip = doc.createElement("ip");
                    ip.appendChild(doc.createTextNode(ipaddress));
                    rootElement.appendChild(ip);
                    Element Data = doc.createElement("Data");
                    rootElement.appendChild(Data);
                    // j numbers the ROW id attributes from 1 in cursor order; the third record
                    // gets id="3".
                    int j = 1;
                    if (objCursor.moveToFirst())  {
                        String register_id = "";
                        int cols = objCursor.getColumnCount();
                        do {
                            Element ROWEL = doc.createElement("ROW");
                            Data.appendChild(ROWEL);
                            Attr attr = doc.createAttribute("id");
                            attr.setValue(String.valueOf(j));
                            ROWEL.setAttributeNode(attr);

                            // Each column becomes an element named by its column name, whose text
                            // is the column's string value.
                            for (int i = 0; i < cols; i++) {
                                String COL = objCursor.getColumnName(i);
                                Log.e("Column name", COL);
                                Element COLEL = doc.createElement(COL);
                                COLEL.appendChild(doc.createTextNode(objCursor.getString(i)));
                                ROWEL.appendChild(COLEL);
                                // For topic 1, the first column of each register row is kept as
                                // the key for finding that registration's buffalo rows below.
                                if (i == 0 && Topic == 1) {
                                    register_id = objCursor.getString(i);
                                }
                            }
                            // Topic 6 rows get two extra fields after the columns: OwnerName, set
                            // to the uploading Username, and SubmitDate, set to today's sdate.
                            if (Topic == 6){
                                Element COLEL = doc.createElement("OwnerName");
                                COLEL.appendChild(doc.createTextNode(Username));
                                ROWEL.appendChild(COLEL);

                                COLEL = doc.createElement("SubmitDate");
                                COLEL.appendChild(doc.createTextNode(sdate));
                                ROWEL.appendChild(COLEL);
                            }
                            // For topic 1, each registered_buffalo row whose registerID equals
                            // register_id is nested under the ROW. A Buffalos element is added
                            // only when at least one such row exists, and its Buffalo children are
                            // numbered from 1 by x.
                            if(Topic == 1) {
                                // Replacing TABLE_NAME here does not affect the outer cursor,
                                // which already exists. The switch resets the field on the next
                                // topic 1 to 5 call.
                                TABLE_NAME = "registered_buffalo";
                                int x = 1;
                                Cursor objCursors = readSQLite.query(TABLE_NAME, new String[]{}, "registerID=" + register_id, null, null, null, null);
                                int colss = objCursors.getColumnCount();
                                if (objCursors.moveToFirst()) {
                                    Element Buffalos = doc.createElement("Buffalos");
                                    ROWEL.appendChild(Buffalos);
                                    do {
                                        Element Buffalo = doc.createElement("Buffalo");
                                        Buffalos.appendChild(Buffalo);
                                        Attr att = doc.createAttribute("id");
                                        att.setValue(String.valueOf(x));
                                        Buffalo.setAttributeNode(att);

                                        for (int i = 0; i < colss; i++) {
                                            String COL = objCursors.getColumnName(i);
                                            Element COLELs = doc.createElement(COL);
                                            COLELs.appendChild(doc.createTextNode(objCursors.getString(i)));
                                            Buffalo.appendChild(COLELs);
                                        }
                                        x++;
                                    } while (objCursors.moveToNext());
                                }
                                // The inner cursor is closed on every pass of the outer loop, so
                                // one cursor stays open per register row.
                                objCursors.close();
                            }
                            j++;
                        } while (objCursor.moveToNext());
                    }
                    // The outer cursor is closed before the file work, so it does not stay open if
                    // serialising fails.
                    objCursor.close();
                        // mkdirs creates Export and XML together if neither exists yet.
                        File exportDir = new File(Environment.getExternalStorageDirectory() + "/Export/XML");
                        if (!exportDir.exists()) {
                            exportDir.mkdirs();
                        }
                        TransformerFactory transformerFactory = TransformerFactory.newInstance();
                        Transformer transformer = transformerFactory.newTransformer();
                        DOMSource source = new DOMSource(doc);
                        //result data
                        Log.e("PATH", String.valueOf(source));
                        // The file name is Header, Date and the device id joined by underscores.
                        // Topic 3 on one device gives AI_<Date>_<eimei>.xml.
                        StreamResult result = new StreamResult(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Export/XML/" + Header + "_" + Date +"_"+ eimei + ".xml"));
                        Log.e("PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Export/XML/" + Header + "_" + Date +"_"+ eimei + ".xml");
                        // PathFile is set before transform runs; if transform throws, the catch
                        // below sets it back to null.
                        PathFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Export/XML/" + Header + "_" + Date +"_"+ eimei + ".xml";

                        transformer.transform(source, result);
                        System.out.println("File saved!");
                    } else {
                        objCursor.close();
                    }
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                PathFile = null;
            } catch (TransformerException tfe) {
                Log.e("PATH",String.valueOf(tfe));
                tfe.printStackTrace();
                PathFile = null;

            }
    }

    /**
     * Returns the path from the last successful export. Before any export has written a file, it
     * returns null.
     */
    public String FilePath() {
        return PathFile;
    }

    /**
     * Returns the statement for the last topic chosen. Running it flags every row in that table
     * still at 0 at that moment.
     */
    public String UpdateFlag() {
        return UpdateFlag;
    }
}
