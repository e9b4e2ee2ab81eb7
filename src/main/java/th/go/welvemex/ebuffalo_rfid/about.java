/*
 * Shows device and app information on an About screen. All values are read once in onCreate and
 * written into labelled TextViews. These include the OS release, SDK level, build serial, IMEI and
 * Wi-Fi MAC address, plus a version code fixed in this class.
 */
package th.go.welvemex.ebuffalo_rfid;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.widget.TextView;

public class about extends AppCompatActivity {
    TextView TxtappName, Txtperson, Txtimei, TxtVcode, Txtosverdion, Txtsdkversion, Txtmacaddress, Txtserailnumber;
    /**
     * Fixed values rather than values read from the package; only versionCode is displayed.
     */
    int versionCode = 3;
    String versionName = "1.2";
    /**
     * These Build values are read when the activity object is constructed.
     */
    String Verstion = Build.VERSION.RELEASE;
    int sdkVersion = Build.VERSION.SDK_INT;
    private String ip;
    String serialnumbers = Build.SERIAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TxtappName = (TextView) findViewById(R.id.Txtappname);
        Txtperson = (TextView) findViewById(R.id.Txtperson);
        Txtimei = (TextView) findViewById(R.id.Txtimeicode);
        TxtVcode = (TextView) findViewById(R.id.Txtverstioncode);
        Txtmacaddress = (TextView) findViewById(R.id.Txtmacaddress);
        Txtserailnumber = (TextView) findViewById(R.id.Txtserail);
        Txtosverdion = (TextView) findViewById(R.id.Txtosversion);
        Txtsdkversion = (TextView) findViewById(R.id.Txtsdkversion);

        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);
        // Formatter turns the integer IPv4 address from the current Wi-Fi connection into dotted
        // text.
        ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        TxtappName.setText("ชื่อโปรแกรม : ระบบฐานข้อมูลกระบือเชื่อมโยงไมโครชิฟ");
        Txtperson.setText("สังกัด : กรมปศุสัตว์");
        Txtosverdion.setText("แอนดรอยด์เวอร์ชั่น :" + Verstion);
        Txtsdkversion.setText("โคดเวอร์ชั่น :" + sdkVersion);
        TxtVcode.setText("เวอร์ชั่นโปรแกรม :" + versionCode);
        Txtserailnumber.setText("หมายเลขเครื่อง :" + serialnumbers);

        TelephonyManager imiecode = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission and can return null, which is then
        // shown as the text "null".
        String eimei = imiecode.getDeviceId();
        Txtimei.setText("หมายเลข IMEI :" + eimei);

        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String macAddress = wInfo.getMacAddress();
        Txtmacaddress.setText("MacAddress :" + macAddress);
    }
}
