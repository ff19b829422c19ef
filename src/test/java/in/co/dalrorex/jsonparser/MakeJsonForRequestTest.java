package in.co.dalrorex.jsonparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.net.URLDecoder;

@RunWith(RobolectricTestRunner.class)
public class MakeJsonForRequestTest {

    private static final String SERVER = "http://127.0.0.1:9/cr/getinfo.php";

    /** Checks the address and controller of a request, percent-decoded, and returns its command with the body's p. */
    private static JSONObject data(String url, String controller, String c) throws Exception {
        url = URLDecoder.decode(url, "UTF-8");
        assertTrue(url, url.matches("\\Q" + SERVER + "\\E\\?uts=\\d+&controller=" + controller + "&data=\\{.*"));
        JSONObject data = new JSONObject(url.substring(url.indexOf("&data=") + 6));
        assertEquals(c, data.getString("c"));
        return data;
    }

    @Test
    public void requestsGoToTheServerSettingWithTheirControllerCommandAndFields() throws Exception {
        String before = System.getProperty("coolguard.server.url");
        System.setProperty("coolguard.server.url", SERVER);
        try {
            MakeJsonForRequest make = new MakeJsonForRequest();
            JSONObject p = data(make.makeLoginJson("demo", "demo123", "push-1"), "login", "1").getJSONObject("p");
            assertEquals("demo", p.getString("username"));
            assertEquals("demo123", p.getString("password"));
            assertEquals("push-1", p.getString("device_id"));
            assertEquals("push-2", data(make.makeFirebaseUpdateRequest("tk", "push-2"), "login", "5")
                    .getJSONObject("p").getString("device_id"));
            assertEquals(0, data(make.logoutJson(), "login", "2").getJSONObject("p").length());
            assertEquals(0, data(make.dashBoardJson(), "mob_apiv3", "1").getJSONObject("p").length());
            JSONObject report = data(make.jsonForReport(101, "05-03-2024", "tk"), "mob_apiv3", "3");
            assertEquals("tk", report.getString("token"));
            assertEquals(101, report.getJSONObject("p").getInt("sen_id"));
            assertEquals("05-03-2024", report.getJSONObject("p").getString("date"));
            assertEquals("5", data(make.jsonNotification("5"), "mob_apiv3", "7").getJSONObject("p").getString("lst_rec_id"));
            assertEquals("0", data(make.jsonEventNotification(), "mob_apiv3", "6").getJSONObject("p").getString("action"));
            p = data(make.jsonUpdateEventNotification("3", "1"), "mob_apiv3", "6").getJSONObject("p");
            assertEquals("1", p.getString("action"));
            assertEquals("3", p.getString("event_id"));
            assertEquals("1", p.getString("status"));
        } finally {
            if (before == null) System.clearProperty("coolguard.server.url");
            else System.setProperty("coolguard.server.url", before);
        }
    }

    @Test
    public void loginCredentialsWithPlusAmpersandOrHashReachTheServerWhole() throws Exception {
        String url = new MakeJsonForRequest().makeLoginJson("a+b&c#d@example.com", "p+1&2#3", "push-1");
        // read as a web server reads the query: it ends at '#', splits at '&', and each value is percent-decoded
        String data = null;
        for (String kv : new URL(url).getQuery().split("&")) if (kv.startsWith("data=")) data = URLDecoder.decode(kv.substring(5), "UTF-8");
        JSONObject p = new JSONObject(data).getJSONObject("p");
        assertEquals("a+b&c#d@example.com", p.getString("username"));
        assertEquals("p+1&2#3", p.getString("password"));
    }
}
