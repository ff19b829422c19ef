package in.co.dalrorex.jsonparser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseJsonTest {

    private static final String USER = "\"username\":\"demo\",\"userid\":\"1\",\"token\":\"tk\",\"cust_logo\":\"logo.png\","
            + "\"tz_offset\":\"Asia/Kolkata\",\"home_lat\":\"22.5\",\"home_lon\":\"88.3\",\"lbl_cr_name\":\"Cold Room\"";

    @Test
    public void loginAnswers() {
        assertEquals("Login Success|not_n|demo|1|tk|logo.png|Asia/Kolkata|22.5|88.3|Cold Room", new ParseJson()
                .jsonParserLogin("{\"s\":0,\"r\":1,\"p\":{\"message\":\"Login Success\"," + USER + "}}"));
        assertEquals("Login Success|new_user|demo|1|tk|nu|Asia/Kolkata|22.5|88.3|Cold Room", new ParseJson()
                .jsonParserLogin("{\"s\":0,\"r\":3,\"p\":{\"message\":\"Login Success\"," + USER + "}}"));
        assertEquals("Invalid username or password|not_n", new ParseJson()
                .jsonParserLogin("{\"s\":1,\"r\":2,\"p\":{\"message\":\"Invalid username or password\"}}"));
        assertEquals("", new ParseJson().jsonParserLogin("<html>Bad Gateway</html>"));
        assertEquals("", new ParseJson().jsonParserLogin("{\"s\":0,\"r\":1}"));
    }

    @Test
    public void logoutAnswers() {
        assertEquals(1, new ParseJson().jsonParserLogout("{\"s\":0,\"r\":1,\"p\":{\"message\":\"Logout Success\"}}"));
        assertEquals(0, new ParseJson().jsonParserLogout("{\"s\":1,\"r\":99,\"p\":{\"message\":\"Session expired\"}}"));
        assertEquals(0, new ParseJson().jsonParserLogout(""));
    }
}
