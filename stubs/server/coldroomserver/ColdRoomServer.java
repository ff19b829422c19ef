// Stand-in for the app's server (cr/getinfo.php): answers the app's requests from the data file stubs/server/data.json.
package coldroomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Plain HTTP/1.1 over a ServerSocket rather than com.sun.net.httpserver: the app puts its JSON unencoded in the
 * query, which a JDK client sends as is and com.sun.net.httpserver refuses as a bad request line.
 */
public class ColdRoomServer {
    /**
     * Text for the status ids 0 to 3 of a cold room or site; for a sensor, id 3 means below range
     * instead, and sensor texts use only element 0 of this array.
     */
    static final String[] STATUS = {"No Data", "Excellent", "Need Attention", "Disabled"};
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Milliseconds in a minute and in a day; a sensor's every field is in minutes and is turned
     * into a step in milliseconds with MIN.
     */
    static final long MIN = 60000L, DAY_MS = 86400000L;

    private final ServerSocket socket;
    private final JsonObject data;
    /**
     * Maps a session token to the user object of the data file; a user may hold several tokens at
     * once, and entries are removed only by logout.
     */
    private final Map<String, JsonObject> sessions = new HashMap<>();

    private ColdRoomServer(int port, JsonObject data) throws IOException {
        this.data = data;
        // Bound to the loopback address, so only clients on this machine can connect; the accept
        // thread is a daemon, so it does not keep the JVM alive on its own.
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "coldroomserver");
        t.setDaemon(true);
        t.start();
    }

    /** Starts on the port (0 = any free one) with the data file of the system property coldroomserver.data. */
    public static ColdRoomServer start(int port) throws IOException {
        // A relative default path is resolved against the working directory; a missing file, or
        // text that is not a JSON object, makes start throw.
        String file = System.getProperty("coldroomserver.data", "stubs/server/data.json");
        return new ColdRoomServer(port, JsonParser.parseString(Files.readString(Paths.get(file))).getAsJsonObject());
    }

    public int port() { return socket.getLocalPort(); }

    /** The address to give the app as the system property coolguard.server.url. */
    public String url() { return "http://127.0.0.1:" + port() + "/cr/getinfo.php"; }

    /**
     * Closing the socket makes a blocked accept throw, after which acceptLoop sees the socket
     * closed and ends; connections already being served go on.
     */
    public void stop() throws IOException { socket.close(); }

    public static void main(String[] args) throws IOException, InterruptedException {
        // The first argument is the port, 8080 when absent; joining the current thread blocks
        // forever, which keeps the JVM alive while the daemon threads serve.
        ColdRoomServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Cold-room server stand-in at " + server.url());
        Thread.currentThread().join();
    }

    /**
     * Each accepted connection gets its own daemon thread, so a slow client does not hold up the
     * others, though answer still runs one request at a time.
     */
    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                // A connection accepted just as stop closed the socket is dropped unserved.
                if (socket.isClosed()) {
                    s.close();
                    break;
                }
                Thread t = new Thread(() -> serve(s));
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /**
     * Reads up to a line feed, dropping every carriage return, and decodes the bytes as UTF-8; at
     * end of stream it returns what it has, an empty string if nothing, which also ends the header
     * loop in serve.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) if (c != '\r') b.write(c);
        return b.toString(StandardCharsets.UTF_8);
    }

    /**
     * Handles one request per connection: only the request line and the Authorization header are
     * used, any body is not read, and the socket is closed after the reply.
     */
    private void serve(Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            String line = readLine(in), auth = null;
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in))
                if (h.regionMatches(true, 0, "Authorization:", 0, 14)) auth = h.substring(14).trim();
            // For GET /cr/getinfo.php?controller=login&data={...} HTTP/1.1 the target is the text
            // between the first space and the last " HTTP/"; without that suffix it runs to the
            // end of the line, and without a space it is empty, which ends in a 404.
            int sp = line.indexOf(' '), end = line.lastIndexOf(" HTTP/");
            String target = sp < 0 ? "" : line.substring(sp + 1, end > sp ? end : line.length());
            int q = target.indexOf('?');
            int code = 404;
            String body = "{}";
            // The method is not checked: any request whose path before the query ends in
            // getinfo.php is answered, and anything else gets 404 with an empty JSON object.
            if (q >= 0 && target.substring(0, q).endsWith("getinfo.php")) {
                String query = target.substring(q + 1), raw = "", controller = "";
                // Example: in controller=login&data={"c":"1"} the &data= is at 16, so raw becomes
                // {"c":"1"} and the query shrinks to controller=login; with no data parameter raw
                // stays empty and answer replies Bad request.
                int d = query.startsWith("data=") ? 0 : query.indexOf("&data=");
                if (d >= 0) { // data comes last and may hold '&' itself
                    raw = query.substring(query.indexOf("data=", d) + 5);
                    query = query.substring(0, d);
                }
                for (String kv : query.split("&")) if (kv.startsWith("controller=")) controller = kv.substring(11);
                // JSON sent raw is used as is; otherwise it is URL-decoded, so a percent-encoded
                // object also works, while a plus in the raw form stays a plus.
                if (!raw.startsWith("{")) raw = URLDecoder.decode(raw, StandardCharsets.UTF_8);
                code = 200;
                body = answer(controller, raw, auth).toString();
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            // Content-Length counts the UTF-8 bytes of the body, not its characters, and
            // Connection: close matches closing the socket after one reply.
            out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/json; charset=utf-8\r\n"
                    + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (Exception e) {
            // the client went away
        }
    }

    /**
     * Every answer has this envelope, with s and r as numbers and the payload under p; the pairs
     * used here are 0/1 with data, 0/3 for nothing found, 0/2 and 1/2 with an error message, and
     * 1/99 for an unknown session.
     */
    static JsonObject reply(int s, int r, JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("s", s);
        o.addProperty("r", r);
        o.add("p", p);
        return o;
    }

    static JsonObject message(String text) {
        JsonObject p = new JsonObject();
        p.addProperty("message", text);
        return p;
    }

    static JsonObject list(JsonArray arr) {
        JsonObject p = new JsonObject();
        p.add("arr_data", arr);
        return p;
    }

    /**
     * Synchronized, so requests from all connection threads run one at a time against the sessions
     * and the data objects, which login and events change.
     */
    synchronized JsonObject answer(String controller, String raw, String auth) {
        JsonObject req, p;
        try {
            req = JsonParser.parseString(raw).getAsJsonObject();
            p = req.has("p") ? req.getAsJsonObject("p") : new JsonObject();
        } catch (RuntimeException e) {
            return reply(1, 2, message("Bad request"));
        }
        String c = str(req, "c");
        // The Authorization header wins; the token field of the request is used only when the
        // header is missing or empty.
        if (auth == null || auth.isEmpty()) auth = str(req, "token");
        JsonObject user = sessions.get(auth);
        // Login with c 1 is handled before the session check, as it is how a token is first
        // obtained; every other command needs a known token.
        if (controller.equals("login") && c.equals("1")) return login(p);
        if (user == null) return reply(1, 99, message("Session expired, please login again"));
        // Under login only c 2 and 5 are known; others fall through to Unknown request, as do
        // unknown controllers and unknown mob_apiv3 commands.
        if (controller.equals("login")) {
            if (c.equals("2")) {
                sessions.remove(auth);
                return reply(0, 1, message("Logout Success"));
            }
            if (c.equals("5")) {
                // Stored on the shared user object in memory only; the data file is not written.
                user.addProperty("device_id", str(p, "device_id"));
                return reply(0, 1, message("Device id updated"));
            }
        } else if (controller.equals("mob_apiv3")) {
            try {
                switch (c) {
                    case "1": return dashboard(user);
                    case "3": return sensorDay(user, p);
                    case "4": return performance(user, p);
                    case "6": return events(user, p);
                    case "7": return notifications(user, p);
                    case "8": return sitePerformance(user, p);
                    default: break;
                }
            } catch (RuntimeException e) {
                return reply(0, 2, message("Bad request: " + e.getMessage()));
            }
        }
        return reply(1, 2, message("Unknown request"));
    }

    /**
     * Missing keys and JSON null give an empty string, so callers can compare without null checks;
     * a number comes back as its text, for example 7 as "7".
     */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * A missing key counts as false.
     */
    static boolean flag(JsonObject o, String key) { return o.has(key) && o.get(key).getAsBoolean(); }

    /**
     * The first user with the given username decides: a wrong password ends the search, so a later
     * user with the same name is not tried.
     */
    private JsonObject login(JsonObject p) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!str(u, "username").equals(str(p, "username"))) continue;
            if (!str(u, "password").equals(str(p, "password"))) break;
            // Each login makes a new random token and leaves older tokens of the same user valid.
            String token = UUID.randomUUID().toString();
            sessions.put(token, u);
            u.addProperty("device_id", str(p, "device_id"));
            JsonObject r = message("Login Success");
            // Missing user fields are sent as empty strings, through str.
            for (String k : new String[]{"username", "userid", "cust_logo", "tz_offset", "home_lat", "home_lon", "lbl_cr_name"})
                r.addProperty(k, str(u, k));
            r.addProperty("token", token);
            return reply(0, 1, r);
        }
        return reply(1, 2, message("Invalid username or password"));
    }

    // ---- data access ----

    private List<JsonObject> sites(JsonObject user) {
        // Sites come in the order of the user's site_ids; an id listed twice gives the site twice,
        // and an id with no site gives nothing.
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : user.getAsJsonArray("site_ids"))
            for (JsonElement s : data.getAsJsonArray("sites"))
                if (s.getAsJsonObject().get("site_id").getAsInt() == id.getAsInt()) list.add(s.getAsJsonObject());
        return list;
    }

    /** The user's cold room holding the sensor, with the sensor as second element; null when not the user's. */
    private JsonObject[] findSensor(JsonObject user, int senId) {
        // Searches only the user's sites, so the sensor id of another user's site gives null; the
        // first match in site, room and sensor order wins.
        for (JsonObject site : sites(user))
            for (JsonElement cr : site.getAsJsonArray("cold_rooms"))
                for (JsonElement s : cr.getAsJsonObject().getAsJsonArray("sensors"))
                    if (s.getAsJsonObject().get("sen_id").getAsInt() == senId) return new JsonObject[]{cr.getAsJsonObject(), s.getAsJsonObject()};
        return null;
    }

    /** Readings of a sensor in [from, to) (ms), oldest first, as {epoch ms, value}. */
    private List<double[]> readings(JsonObject sen, long from, long to) {
        // Readings are computed, not stored: times fall on multiples of the step since the epoch,
        // from history_days before the newest step time up to now.
        long now = System.currentTimeMillis(), step = sen.get("every").getAsLong() * MIN;
        long last = now / step * step, first = last - data.get("history_days").getAsLong() * DAY_MS;
        List<double[]> list = new ArrayList<>();
        // The start is from rounded up to a step, with a negative from taken as 0 and anything
        // before first clamped; for a 15 minute step, from = 1000 gives 900000.
        for (long t = Math.max(first, (Math.max(from, 0) + step - 1) / step * step); t < to && t <= last; t += step) {
            long ago = (now - t) / MIN;
            // A daily sine around base: t % DAY_MS is the time of day in UTC, so at 06:00 UTC the
            // value is base + swing and at 18:00 UTC base - swing, then it is rounded to one
            // decimal.
            double v = sen.get("base").getAsDouble() + sen.get("swing").getAsDouble() * Math.sin(2 * Math.PI * (t % DAY_MS) / DAY_MS);
            v = Math.round(v * 10) / 10.0;
            // Each out entry is [older bound, newer bound, value] in minutes ago, bounds
            // inclusive, and replaces the value inside that span; where spans overlap, the last
            // listed entry wins.
            for (JsonElement o : sen.getAsJsonArray("out")) {
                JsonArray a = o.getAsJsonArray();
                if (ago <= a.get(0).getAsLong() && ago >= a.get(1).getAsLong()) v = a.get(2).getAsDouble();
            }
            list.add(new double[]{t, v});
        }
        return list;
    }

    /** 1 within range, 2 above, 3 below. */
    static int rangeStatus(JsonObject sen, double v) {
        // The bounds count as within range: a value equal to max gives 1.
        return v > sen.get("max").getAsDouble() ? 2 : v < sen.get("min").getAsDouble() ? 3 : 1;
    }

    static String value(JsonObject sen, double v) {
        // an_dig 2 marks a digital sensor, whose value is cut to an int; others show one decimal
        // in US format, for example 3.14 as 3.1.
        return sen.get("an_dig").getAsInt() == 2 ? String.valueOf((int) v) : String.format(Locale.US, "%.1f", v);
    }

    /**
     * tz_offset must be an id ZoneId.of accepts, such as +05:30; otherwise ZoneId.of throws.
     */
    static ZoneId zone(JsonObject user) { return ZoneId.of(str(user, "tz_offset")); }

    /**
     * Midnight of a dd-MM-yyyy day in the user's zone, as epoch milliseconds; surrounding spaces
     * are trimmed, which the period split in performance relies on.
     */
    static long dayStart(String date, ZoneId zone) { return LocalDate.parse(date.trim(), DAY).atStartOfDay(zone).toInstant().toEpochMilli(); }

    /** Status of a cold room from its readings in [from, to): 3 disabled, 2 any out of range, 1 all within, 0 none. */
    private int roomStatus(JsonObject site, JsonObject cr, long from, long to) {
        // Disabled beats readings; otherwise every reading in the window counts, so one
        // out-of-range reading makes 2, and sensors without readings leave 0.
        if (flag(site, "disabled") || flag(cr, "disabled")) return 3;
        int st = 0;
        for (JsonElement e : cr.getAsJsonArray("sensors"))
            for (double[] r : readings(e.getAsJsonObject(), from, to)) st = Math.max(st, rangeStatus(e.getAsJsonObject(), r[1]) == 1 ? 1 : 2);
        return st;
    }

    // ---- commands ----

    private JsonObject dashboard(JsonObject user) {
        // Builds the dashboard from each sensor's newest reading; rooms and sites are then rated
        // from those sensor statuses, not from a whole day as in sitePerformance.
        JsonArray arr = new JsonArray();
        long now = System.currentTimeMillis();
        String lbl = str(user, "lbl_cr_name");
        for (JsonObject site : sites(user)) {
            int[] cnt = new int[4];
            JsonArray crs = new JsonArray();
            for (JsonElement ce : site.getAsJsonArray("cold_rooms")) {
                JsonObject cr = ce.getAsJsonObject(), o = new JsonObject();
                JsonArray sens = new JsonArray();
                for (JsonElement se : cr.getAsJsonArray("sensors")) {
                    JsonObject s = se.getAsJsonObject(), so = new JsonObject();
                    // The window [now - one step, now + 1) holds the newest step time, which does
                    // not exceed now, and at most one before it; the last element is the newest.
                    List<double[]> last = readings(s, now - s.get("every").getAsLong() * MIN, now + 1);
                    double[] r = last.isEmpty() ? null : last.get(last.size() - 1);
                    int st = r == null ? 0 : rangeStatus(s, r[1]);
                    boolean digital = s.get("an_dig").getAsInt() == 2;
                    // Digital sensors fold below range (3) into 2, so they report only 0, 1 or 2.
                    if (digital && st > 1) st = 2;
                    so.addProperty("sen_id", s.get("sen_id").getAsInt());
                    so.addProperty("is_primary", s.get("primary").getAsInt());
                    so.addProperty("sen_no", str(s, "sen_no"));
                    so.addProperty("sen_name", str(s, "sen_name"));
                    so.addProperty("sen_an_dig", s.get("an_dig").getAsInt());
                    so.addProperty("sen_sts_id", st);
                    // A digital value of exactly 1 shows the d1 text and any other value d0;
                    // analog sensors show the value, unit and range word.
                    so.addProperty("sen_sts_str", r == null ? STATUS[0] : digital ? str(s, r[1] == 1 ? "d1" : "d0")
                            : value(s, r[1]) + str(s, "unit") + (st == 1 ? " Within Range" : st == 2 ? " Above Range" : " Below Range"));
                    so.addProperty("sen_icon_id", s.get("icon").getAsInt());
                    // Seconds since the epoch, as a string; with no reading the current time is
                    // sent.
                    so.addProperty("epoach_time", String.valueOf(r == null ? now / 1000 : (long) r[0] / 1000));
                    if (!digital) {
                        JsonObject v = new JsonObject();
                        v.addProperty("sen_val", r == null ? "" : value(s, r[1]));
                        v.addProperty("sen_unit", str(s, "unit"));
                        v.addProperty("rng_min", s.get("min").getAsInt());
                        v.addProperty("rng_max", s.get("max").getAsInt());
                        so.add("sen_val_obj", v);
                    }
                    sens.add(so);
                }
                int st = 0;
                // A room takes the worst sensor status, with below range (3) capped to 2, so 3 on
                // a room only ever means disabled, which the next line sets.
                for (JsonElement se : sens) st = Math.max(st, Math.min(se.getAsJsonObject().get("sen_sts_id").getAsInt(), 2));
                if (flag(site, "disabled") || flag(cr, "disabled")) st = 3;
                // cnt counts this site's rooms per status for the summary strings below.
                cnt[st]++;
                for (String k : new String[]{"cr_name", "cr_type_str", "cmdty_name", "lat", "lon"}) o.addProperty(k, str(cr, k));
                o.addProperty("cr_id", cr.get("cr_id").getAsInt());
                o.addProperty("cmdty_icon_id", cr.get("cmdty_icon_id").getAsInt());
                o.addProperty("cr_sts_id", st);
                o.addProperty("cr_sts_str", STATUS[st]);
                o.addProperty("info_str", str(cr, "cr_name") + ", " + str(cr, "cr_type_str") + " (" + STATUS[st] + ")");
                o.add("sen_arr", sens);
                crs.add(o);
            }
            JsonObject o = new JsonObject();
            boolean dis = flag(site, "disabled");
            int n = crs.size();
            o.addProperty("site_id", site.get("site_id").getAsInt());
            for (String k : new String[]{"site_name", "location", "lat", "lon"}) o.addProperty(k, str(site, k));
            // Example: 3 rooms with lbl_cr_name Cold Room give 3 Cold Rooms; exactly 1 gives 1
            // Cold Room.
            o.addProperty("cr_type_cnt_str", n + " " + lbl + (n == 1 ? "" : "s"));
            o.addProperty("ex_str", cnt[1] + " " + STATUS[1]);
            o.addProperty("att_str", cnt[2] + " " + STATUS[2]);
            o.addProperty("dis_str", cnt[3] + " " + STATUS[3]);
            // A disabled site is 3; otherwise any attention room makes 2, then any excellent room
            // 1, then any disabled room 3, else 0: rooms with statuses 1 and 3 give 1.
            o.addProperty("site_sts_id", dis ? 3 : cnt[2] > 0 ? 2 : cnt[1] > 0 ? 1 : cnt[3] > 0 ? 3 : 0);
            o.addProperty("site_dis_str", dis ? str(site, "dis_msg") : "");
            o.add("cr_arr", crs);
            arr.add(o);
        }
        // A user with no sites gets the nothing-found reply.
        return arr.size() == 0 ? reply(0, 3, message("No site found")) : reply(0, 1, list(arr));
    }

    private JsonObject sensorDay(JsonObject user, JsonObject p) {
        JsonObject[] found = findSensor(user, p.get("sen_id").getAsInt());
        if (found == null) return reply(0, 3, message("No data found"));
        JsonObject sen = found[1];
        // The window is a fixed 24 hours from local midnight.
        long from = dayStart(str(p, "date"), zone(user));
        JsonArray arr = new JsonArray();
        for (double[] r : readings(sen, from, from + DAY_MS)) {
            JsonObject o = new JsonObject();
            o.addProperty("time", String.valueOf((long) r[0] / 1000));
            o.addProperty("sen_val", value(sen, r[1]));
            arr.add(o);
        }
        // A day outside the kept history, or in the future, has no readings and gets the
        // nothing-found reply.
        if (arr.size() == 0) return reply(0, 3, message("No data found"));
        JsonObject det = new JsonObject();
        // Only digital sensors get their d0 and d1 texts; for others the object stays empty.
        if (sen.get("an_dig").getAsInt() == 2) {
            det.addProperty("d0", str(sen, "d0"));
            det.addProperty("d1", str(sen, "d1"));
        }
        JsonObject res = list(arr);
        res.add("sen_det_obj", det);
        return reply(0, 1, res);
    }

    /**
     * Whole minutes, rounded down: 125 minutes give 2h 5m, and 45 give 45m.
     */
    static String duration(long ms) {
        long m = ms / MIN;
        return m >= 60 ? (m / 60) + "h " + (m % 60) + "m" : m + "m";
    }

    /**
     * Reports every sensor of the room that holds the requested sensor, each reading counting as
     * one step of time in or out of range.
     */
    private JsonObject performance(JsonObject user, JsonObject p) {
        JsonObject[] found = findSensor(user, p.get("sen_id").getAsInt());
        // period is two dd-MM-yyyy days joined by to; splitting leaves spaces around them, which
        // dayStart trims, and the end day is included by adding a day to its midnight.
        String[] period = str(p, "period").split("to");
        if (found == null || period.length != 2) return reply(0, 3, message("No data found"));
        ZoneId zone = zone(user);
        long from = dayStart(period[0], zone), to = dayStart(period[1], zone) + DAY_MS;
        DateTimeFormatter at = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm").withZone(zone);
        JsonArray arr = new JsonArray();
        for (JsonElement se : found[0].getAsJsonArray("sensors")) {
            JsonObject s = se.getAsJsonObject();
            long step = s.get("every").getAsLong() * MIN, in = 0, out = 0, run = 0, longest = 0, longestAt = 0, runAt = 0;
            int events = 0;
            List<double[]> rs = readings(s, from, to);
            // A sensor with no readings in the period is left out of the list.
            if (rs.isEmpty()) continue;
            // Example with a 15 minute step and readings in, out, out, in, out: 2 events, longest
            // run 30m starting at the second reading, 45m out, 30m in, and 40.0% without events.
            for (double[] r : rs) {
                if (rangeStatus(s, r[1]) == 1) {
                    in += step;
                    // An in-range reading ends the current run, so the next out-of-range reading
                    // starts a new event.
                    run = 0;
                    continue;
                }
                out += step;
                if (run == 0) {
                    events++;
                    runAt = (long) r[0];
                }
                run += step;
                if (run > longest) {
                    longest = run;
                    longestAt = runAt;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("sen_no", str(s, "sen_no"));
            o.addProperty("sen_name", str(s, "sen_name"));
            o.addProperty("event_count", String.valueOf(events));
            o.addProperty("max_evnt_date", events == 0 ? "" : at.format(Instant.ofEpochMilli(longestAt)) + " (" + duration(longest) + ")");
            o.addProperty("evnt_duration", events == 0 ? "" : duration(out));
            o.addProperty("wout_evnt_duration", duration(in));
            o.addProperty("wout_evnt_percent", String.format(Locale.US, "%.1f%%", 100.0 * in / (in + out)));
            arr.add(o);
        }
        return arr.size() == 0 ? reply(0, 3, message("No data found")) : reply(0, 1, list(arr));
    }

    private JsonObject events(JsonObject user, JsonObject p) {
        JsonArray events = user.getAsJsonArray("events");
        // Action 1 sets status on the event with the given id, or on every event when the id is
        // all; the change lives in memory and shows in later lists.
        if (str(p, "action").equals("1")) {
            String id = str(p, "event_id"), status = str(p, "status");
            int changed = 0;
            for (JsonElement e : events)
                if (id.equals("all") || str(e.getAsJsonObject(), "event_id").equals(id)) {
                    e.getAsJsonObject().addProperty("status", status);
                    changed++;
                }
            return changed == 0 ? reply(0, 2, message("No such event")) : reply(0, 1, message("Event setting updated"));
        }
        // A deep copy keeps the reply apart from the shared events, which another request may
        // change while serve turns this reply into text after answer's lock is released.
        return events.size() == 0 ? reply(0, 3, message("No event found")) : reply(0, 1, list(events.deepCopy()));
    }

    private JsonObject notifications(JsonObject user, JsonObject p) {
        // Only notifications with a rec_id above lst_rec_id are returned; an empty lst_rec_id
        // returns all of them, and a non-numeric one throws.
        String last = str(p, "lst_rec_id");
        long after = last.isEmpty() ? 0 : Long.parseLong(last), now = System.currentTimeMillis();
        DateTimeFormatter at = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.US).withZone(zone(user));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : user.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (Long.parseLong(str(n, "rec_id")) <= after) continue;
            JsonObject o = new JsonObject();
            o.addProperty("rec_id", str(n, "rec_id"));
            // The time shown is now minus min_ago minutes, in the user's zone on a 12-hour clock,
            // so it moves with each request.
            o.addProperty("msg", str(n, "msg") + " at " + at.format(Instant.ofEpochMilli(now - n.get("min_ago").getAsLong() * MIN)));
            found.add(o);
        }
        // Sorted by rec_id as numbers, largest first, so 10 comes before 9.
        found.sort((a, b) -> Long.compare(Long.parseLong(str(b, "rec_id")), Long.parseLong(str(a, "rec_id"))));
        JsonArray arr = new JsonArray();
        found.forEach(arr::add);
        return arr.size() == 0 ? reply(0, 3, message("No notification found")) : reply(0, 1, list(arr));
    }

    private JsonObject sitePerformance(JsonObject user, JsonObject p) {
        JsonObject site = null;
        // site_id is compared as text, so a number 7 and a string "7" in the request both match;
        // with no match the day loop below does not run.
        for (JsonObject s : sites(user)) if (str(s, "site_id").equals(str(p, "site_id"))) site = s;
        JsonArray arr = new JsonArray();
        ZoneId zone = zone(user);
        ZonedDateTime now = ZonedDateTime.now(zone);
        // One row per day, from the first of the current month to today in the user's zone; each
        // day rates every room of the site with roomStatus over that whole day.
        for (LocalDate day = now.toLocalDate().withDayOfMonth(1); site != null && !day.isAfter(now.toLocalDate()); day = day.plusDays(1)) {
            long from = day.atStartOfDay(zone).toInstant().toEpochMilli();
            int[] cnt = new int[4];
            for (JsonElement cr : site.getAsJsonArray("cold_rooms")) cnt[roomStatus(site, cr.getAsJsonObject(), from, from + DAY_MS)]++;
            // A day on which every room had status 0 (no readings and not disabled) is left out.
            if (cnt[1] + cnt[2] + cnt[3] == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("rec_date", day.toString());
            // Today's row carries the current local time; past days show 23:59.
            o.addProperty("rec_time", day.equals(now.toLocalDate()) ? String.format("%02d:%02d", now.getHour(), now.getMinute()) : "23:59");
            o.addProperty("ex_cnt", String.valueOf(cnt[1]));
            o.addProperty("att_cnt", String.valueOf(cnt[2]));
            o.addProperty("dis_cnt", String.valueOf(cnt[3]));
            arr.add(o);
        }
        return arr.size() == 0 ? reply(0, 3, message("No data found")) : reply(0, 1, list(arr));
    }
}
