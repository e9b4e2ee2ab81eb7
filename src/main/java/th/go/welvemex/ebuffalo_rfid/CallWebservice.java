package th.go.welvemex.ebuffalo_rfid;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * Calls the department's web service over HTTP: the function is the path, its parameters the
 * query. Each call returns the service's answer, a JSON array as text, or "" when the service
 * cannot be reached.
 */
public class CallWebservice {

    // The service address is this one setting; by default the service on this machine.
    public static final String URL_SETTING = "webservice.url";
    /**
     * Read once per instance. It must end with "/" because the function name is appended directly.
     */
    private final String url = System.getProperty(URL_SETTING, "http://localhost:8089/");

    public String login(String user, String password) {
        return call("Login", "UserName_DLD", user, "Password_DLD", password);
    }

    public String getFunctionNonParameter(String function) {
        return call(function);
    }

    public String getFunctionWithParameter(String paramName, String value, String function) {
        return call(function, paramName, value);
    }

    public String GETR4(String r4No, String function) {
        return call(function, "R4No", r4No);
    }

    // Sends one exported XML file; the answer names the file the service kept
    public String uploadFile(String path) {
        try {
            File file = new File(path);
            // Files.readAllBytes needs Android API 26 or later, and it loads the whole file into
            // memory.
            return request(url + "UploadXML?FileName=" + URLEncoder.encode(file.getName(), "UTF-8"), Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            Log.e("CallWebservice", String.valueOf(e));
            return "";
        }
    }

    private String call(String function, String... params) {
        try {
            StringBuilder address = new StringBuilder(url).append(function);
            // Params are name/value pairs. call("Login", "UserName_DLD", "a", "Password_DLD", "b")
            // gives url + "Login?UserName_DLD=a&Password_DLD=b". Only values are encoded, and an
            // odd count throws ArrayIndexOutOfBoundsException, which is not caught.
            for (int i = 0; i < params.length; i += 2) {
                address.append(i == 0 ? "?" : "&").append(params[i]).append("=").append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            return request(address.toString(), null);
        } catch (IOException e) {
            Log.e("CallWebservice", String.valueOf(e));
            return "";
        }
    }

    private String request(String address, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connect timeout is 5 s and read timeout 15 s. A timeout is an IOException, so the caller
        // gets "".
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(15000);
        if (body != null) {
            // Setting doOutput turns the request into a POST.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
        }
        // An HTTP error status makes this throw IOException, so callers get "" for it too.
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            answer.write(buffer, 0, n);
        }
        in.close();
        return answer.toString("UTF-8");
    }
}
