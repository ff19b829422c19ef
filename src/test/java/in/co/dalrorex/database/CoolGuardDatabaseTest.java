/*
 * Tests CoolGuardDatabase directly against the application context. The cases are a round trip of
 * the login row, a site, cold room and sensor tree parsed by Gson from built JSON and stored in
 * three steps, ordering and deletion of notifications with their broadcast, and date and time
 * formatting in a given time zone. The builders make minimal JSON objects whose field names Gson
 * maps into Coldroom_Pojo.
 */
package in.co.dalrorex.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.co.dalrorex.host.Host;
import in.co.dalrorex.model.Coldroom_Pojo;
import in.co.dalrorex.model.NotificationModel;

@RunWith(RobolectricTestRunner.class)
public class CoolGuardDatabaseTest {

    /**
     * A null val leaves out sen_val_obj entirely, so that sensor reads back with a null value
     * object, e.g. sensor(103, 0, 2, null).
     */
    private static String sensor(int id, int primary, int anDig, String val) {
        return "{\"sen_id\":" + id + ",\"is_primary\":" + primary + ",\"sen_no\":\"S" + id + "\",\"sen_name\":\"Sensor " + id
                + "\",\"sen_an_dig\":" + anDig + ",\"sen_sts_id\":1,\"sen_sts_str\":\"ok\",\"sen_icon_id\":1,\"epoach_time\":\"1700000000\""
                + (val == null ? "" : ",\"sen_val_obj\":{\"sen_val\":\"" + val + "\",\"sen_unit\":\"C\",\"rng_min\":2,\"rng_max\":8}") + "}";
    }

    /**
     * lat is "1." plus the id, so room 21 gets "1.21", which the selected-room check reads back.
     */
    private static String room(int id, String name, int sts, String sensors) {
        return "{\"cr_id\":" + id + ",\"cr_name\":\"" + name + "\",\"cr_type_str\":\"Chiller\",\"cmdty_name\":\"Potato\",\"cmdty_icon_id\":1,"
                + "\"cr_sts_id\":" + sts + ",\"cr_sts_str\":\"s\",\"info_str\":\"i\",\"lat\":\"1." + id + "\",\"lon\":\"2." + id + "\",\"sen_arr\":[" + sensors + "]}";
    }

    /**
     * site_sts_id equals the site id, so site 2 has status 2.
     */
    private static String site(int id, String name, String rooms) {
        return "{\"site_id\":" + id + ",\"site_name\":\"" + name + "\",\"location\":\"L\",\"cr_type_cnt_str\":\"n\",\"ex_str\":\"e\",\"att_str\":\"a\","
                + "\"dis_str\":\"d\",\"site_sts_id\":" + id + ",\"site_dis_str\":\"\",\"lat\":\"1\",\"lon\":\"2\",\"cr_arr\":[" + rooms + "]}";
    }

    private static List<String> names(List<Coldroom_Pojo.CrArr> rooms) {
        List<String> names = new ArrayList<>();
        // "@site" is appended only when the site name is set, which shows which queries join in
        // the site name.
        for (Coldroom_Pojo.CrArr r : rooms) names.add(r.getCrName() + (r.getSitename() == null ? "" : "@" + r.getSitename()));
        return names;
    }

    @Test
    public void loginRowIsReadBackUnderItsColumnNames() {
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        assertTrue(db.getLoginDetails().isEmpty());
        assertTrue(db.addLogin("demo", "tk", "Asia/Kolkata", "22.5", "88.3", "Cold Room"));
        Map<String, String> row = new HashMap<>();
        row.put("username", "demo");
        row.put("token", "tk");
        row.put("timeZone", "Asia/Kolkata");
        row.put("home_lat", "22.5");
        row.put("home_lon", "88.3");
        row.put("lbl_cr_name", "Cold Room");
        // Each column name is a key of the returned map.
        assertEquals(row, db.getLoginDetails());
    }

    @Test
    public void siteTreeIsStoredAndQueried() {
        // " Zeta Depot" comes first in the JSON with a leading space, yet reads back second as
        // "Zeta Depot", so the stored sites are ordered by name with the space removed.
        String json = "{\"arr_data\":[" + site(2, " Zeta Depot", room(21, "Store", 2, sensor(201, 1, 1, "9.0"))) + ","
                + site(1, "Alpha Yard", room(12, "Bay B", 1, sensor(102, 1, 1, "5.5") + "," + sensor(103, 0, 2, null)) + ","
                + room(11, "Bay A", 3, sensor(101, 0, 1, "4.0"))) + "]}";
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        List<Coldroom_Pojo.SiteData> sites = new Gson().fromJson(json, Coldroom_Pojo.class).getArrData();
        // Sites are stored first, then each site's rooms under its site id, then each room's
        // sensors under its room id.
        db.addSites_Json(sites);
        for (Coldroom_Pojo.SiteData s : sites) {
            db.addColdRoom_json(s.getCrArr(), s.getSiteId());
            for (Coldroom_Pojo.CrArr r : s.getCrArr()) db.addNewSensor_Json(r.getSenArr(), r.getCrId());
        }

        List<Coldroom_Pojo.SiteData> stored = db.getNewSidesFromDatabase();
        assertEquals("Alpha Yard", stored.get(0).getSiteName());
        assertEquals("Zeta Depot", stored.get(1).getSiteName());
        assertEquals(2, (int) stored.get(1).getSiteStsId());
        // Site 1 has Bay B (status 1) and Bay A (status 3), and only Bay B comes back.
        assertEquals(Arrays.asList("Bay B"), names(db.getNewColdRooms("1")));
        // The first list matches site ids and the second room statuses, as both cases show:
        // statuses 1 and 2 pick Bay B and Store, while status 3 picks only Bay A.
        assertEquals(Arrays.asList("Bay B@Alpha Yard", "Store@Zeta Depot"),
                names(db.getAllNewColdRoomsSite(Arrays.asList(1, 2), Arrays.asList(1, 2))));
        assertEquals(Arrays.asList("Bay A"), names(db.getAllNewColdRooms(Arrays.asList(1), Arrays.asList(3))));
        // true returns only room 12's primary sensor; false returns both, with the primary sensor
        // 102 first.
        assertEquals(1, db.getNewSensor(12, true).size());
        List<Coldroom_Pojo.SenArr> all = db.getNewSensor(12, false);
        assertEquals(2, all.size());
        assertEquals("5.5", all.get(0).getSenValObj().getSenVal());
        assertNull(all.get(1).getSenValObj());
        Coldroom_Pojo.CrArr picked = db.getNewRecordFromSelectedColdRoom("21").get(0);
        assertEquals("Store", picked.getCrName());
        assertEquals("1.21", picked.getLat());
        assertEquals("9.0", picked.getSenArr().get(0).getSenValObj().getSenVal());
        assertEquals("Alpha Yard", db.getSiteData(1));
        // An unknown site id gives null.
        assertNull(db.getSiteData(9));
    }

    private static int deleteNotes() {
        int n = 0;
        // Counts every DELETE_NOTE broadcast sent so far in the test.
        for (Intent i : shadowOf(Host.app()).getBroadcastIntents()) if ("DELETE_NOTE".equals(i.getAction())) n++;
        return n;
    }

    @Test
    public void notificationsAreOrderedDeletedWithANoticeAndReset() {
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        // The rows are inserted out of key order, so DESC by key gives third, second, first.
        db.addNotification("first", "1");
        db.addNotification("third", "3");
        db.addNotification("second", "2");
        List<NotificationModel> newest = db.getNotificationFromDatabase("DESC");
        assertEquals("third", newest.get(0).getNotificatioMsg());
        assertEquals("first", newest.get(2).getNotificatioMsg());
        assertEquals("first", db.getNotificationFromDatabase("ASC").get(0).getNotificatioMsg());
        // Deleting an id that is not stored sends no broadcast; deleting a stored one sends
        // exactly one.
        db.deleteNotification("999");
        assertEquals(0, deleteNotes());
        db.deleteNotification(newest.get(0).getNotificationId());
        assertEquals(1, deleteNotes());
        assertEquals("second", db.getNotificationFromDatabase("DESC").get(0).getNotificatioMsg());
        db.resetTable("notification");
        assertEquals(0, db.getRecordCountTable("notification"));
    }

    @Test
    public void datesAreShownInTheGivenTimeZone() {
        CoolGuardDatabase db = new CoolGuardDatabase(Host.app());
        // Epoch 0 is 05:30 on 1 January in Kolkata (UTC+5:30) but 19:00 on 31 December 1969 in New
        // York (UTC−5); 3600 s is 01:00 UTC, so 06:30 AM, and 50400 s is 14:00 UTC, so 19:30.
        assertEquals("01-01-1970", db.convertDate("0", "Asia/Kolkata"));
        assertEquals("31-12-1969", db.convertDate("0", "America/New_York"));
        assertEquals("06:30 AM", db.convertTime("3600", "Asia/Kolkata"));
        assertEquals("19:30", db.convertTimeWithoutAMPM("50400", "Asia/Kolkata"));
        assertEquals("March", db.convertDateToMonth("2020-03-01", "America/New_York"));
    }
}
