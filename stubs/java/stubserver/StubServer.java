/*
 * Stand-in for the app's servers, which cannot be had here: the reports API (plain and decrypting
 * clients), the portal API (permission search), the filings API (elections and candidates) and the
 * media hosts of complaint and notification pictures. One JDK HTTP server on 127.0.0.1 serves them
 * under /reports/api/, /portal/service/public/api/, /filings/api/new/ and /complaints/, /media/,
 * /uploads/, /images/ (settings() gives the app's URL settings for a port). It stands in for the
 * SMS gateway by printing each OTP, and for the push service by printing each push. The officer's
 * part is POST /admin/status (complaint_id, status, reply). Places, incident types, permissions,
 * elections and candidates come from stubserver/data.json; users, sessions, complaints and
 * notifications live in memory, uploads under -Dstubserver.dir (default a new temp folder).
 * Crypto as in app.crypto.AesCipher / RsaKeyHelper: session nonce (adId, 12 chars) and key (adKey,
 * 32 chars) RSA/ECB/PKCS1Padding-encrypted to the device key; bodies AES/GCM {data, sig}.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every request goes through the synchronized handle, so only one request at a time changes the
 * in-memory maps and the complaint list. parse merges the query string and a form, JSON or
 * multipart body into one field map, keeping any bearer token and uploaded file. For report
 * endpoints, a bearer token maps to a mobile number and its session, and a guest's session is
 * keyed by "u:" plus unique_id. Listed endpoints answer 401 without these, and encrypted
 * endpoints' answers go out through seal. Security, argument and null-pointer exceptions answer
 * 400, others 500, and the exchange is always closed.
 */
public class StubServer implements HttpHandler {
    private static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    private static final long MINUTE = 60000L, DAY = 86400000L;
    /** Range spinner positions as the screens label them (1 = today, 0 = all time): statistics, then star performers. */
    private static final int[] RANGE_DAYS = {1, 7, 30, 90, 0}, STAR_DAYS = {0, 7, 30};
    private static final List<String> LOGGED_IN = Arrays.asList("profileUpdate", "logout", "getallcountNew",
            "storecomplaintNew", "showlistNew", "getcstatusNew", "getallcomplaintNew", "cornerstoneNew",
            "complaint_feedback", "citizen_stats", "star_performers", "getgisdataDemoAuthorized", "notifications",
            "clearNotifications");
    private static final List<String> ENCRYPTED = Arrays.asList("getgisdataDemoAuthorized", "getgisdatademo",
            "getallcountNew", "storecomplaintNew", "anonymouscomplaintNew", "showlistNew", "getcstatusNew",
            "getallcomplaintNew", "cornerstoneNew");

    private final JsonObject data;
    private final File dir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> otps = new HashMap<>(), tokens = new HashMap<>(), fcmTokens = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, byte[][]> sessions = new HashMap<>();
    private final Map<String, List<JsonObject>> notifications = new HashMap<>();
    private final List<Stored> complaints = new ArrayList<>();
    private int nextId = 1001;

    /** A stored complaint: its JSON as the app reads it, and what the server keeps beside it. */
    private static final class Stored {
        int id;
        String owner, uniqueId, fcm;
        long time, acted;
        JsonObject json, request;
    }

    /** A parsed request: form, multipart or JSON fields, the uploaded file and the bearer token. */
    private static final class Req {
        final Map<String, String> f = new HashMap<>();
        String fileName, token = "";
        byte[] file;
    }

    private StubServer(File dir) throws IOException {
        this.dir = dir;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = a free port) and returns the bound port. */
    public static int start(int port) throws IOException {
        String folder = System.getProperty("stubserver.dir");
        File dir = folder != null ? new File(folder) : Files.createTempDirectory("stubserver").toFile();
        dir.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new StubServer(dir));
        server.start();
        System.out.println("StubServer: http://127.0.0.1:" + server.getAddress().getPort() + "/ , uploads in " + dir);
        return server.getAddress().getPort();
    }

    /** The app's URL settings (system properties) that point it at a stand-in on this port. */
    public static Map<String, String> settings(int port) {
        String base = "http://127.0.0.1:" + port + "/";
        Map<String, String> m = new LinkedHashMap<>();
        m.put("reports.url", base + "reports/api/");
        m.put("portal.url", base + "portal/service/public/api/");
        m.put("filings.url", base + "filings/api/new/");
        for (String host : new String[]{"complaints", "media", "uploads", "images"}) m.put(host + ".url", base + host + "/");
        return m;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        StringBuilder line = new StringBuilder("Settings:");
        for (Map.Entry<String, String> e : settings(port).entrySet()) line.append(" -D").append(e.getKey()).append('=').append(e.getValue());
        System.out.println(line);
    }

    @Override
    public synchronized void handle(HttpExchange x) throws IOException {
        try {
            String p = x.getRequestURI().getPath();
            Req r = parse(x);
            if (p.startsWith("/reports/api/")) reports(x, r, p.substring(13));
            else if (p.equals("/portal/service/public/api/permisssion_Search")) {
                JsonObject found = r.f.containsKey("reference_id") ? find("permissions", "reference_id", r.f.get("reference_id").trim()) : null;
                send(x, 200, found == null ? o("success", false, "message", "No record found") : o("success", true, "data", found));
            } else if (p.startsWith("/filings/api/new/")) filings(x, r, p.substring(17));
            else if (p.startsWith("/filings/files/")) filingFile(x, p.substring(15));
            else if (p.startsWith("/admin/")) admin(x, r, p.substring(7));
            else if (p.matches("/(complaints|media|uploads|images)/.+")) media(x, p.substring(p.indexOf('/', 1) + 1));
            else send(x, 404, error("Not found: " + p));
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            send(x, 400, error("Bad request: " + e));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, error("Server error: " + e));
        } finally {
            x.close();
        }
    }

    private void reports(HttpExchange x, Req r, String ep) throws Exception {
        Map<String, String> f = r.f;
        String mobile = tokens.get(r.token);
        byte[][] session = mobile != null ? sessions.get(r.token) : sessions.get("u:" + f.get("unique_id"));
        String[] seg = ep.split("/", 2);
        if (LOGGED_IN.contains(ep) && mobile == null) {
            send(x, 401, error("Your session has ended, please log in again"));
            return;
        }
        if (ENCRYPTED.contains(ep) && session == null) {
            send(x, 401, error("No secure session, please start again"));
            return;
        }
        JsonObject user = mobile == null ? null : users.get(mobile);
        Object out;
        switch (seg[0]) {
            case "otpNew": {
                String number = f.get("mobile_number");
                if (number == null || !number.matches("\\d{10}")) {
                    out = o("success", false, "error", "Please enter a valid 10 digit mobile number");
                    break;
                }
                String otp = String.format("%04d", random.nextInt(10000));
                otps.put(number, otp);
                if (f.get("fcm_id") != null && !f.get("fcm_id").isEmpty()) fcmTokens.put(number, f.get("fcm_id"));
                System.out.println("OTP for " + number + ": " + otp);
                out = o("success", true, "message", "OTP sent", "is_registered", users.containsKey(number) ? 1 : 0);
                break;
            }
            case "otpVerifyNew": {
                String number = f.get("mobile_number");
                boolean register = "1".equals(f.get("register"));
                if (number == null || f.get("OTP") == null || !f.get("OTP").equals(otps.get(number))) {
                    out = o("success", false, "error", "Invalid OTP, please try again");
                    break;
                }
                if (!register && !users.containsKey(number)) {
                    out = o("success", false, "error", "This mobile number is not registered");
                    break;
                }
                otps.remove(number);
                if (register) users.put(number, o("mobile_number", number, "name", f.get("name"), "address", f.get("address"),
                        "pincode", f.get("pincode"), "ac", f.get("ac"), "state", f.get("state"), "district", f.get("district")));
                if (f.get("fcm_id") != null && !f.get("fcm_id").isEmpty()) fcmTokens.put(number, f.get("fcm_id"));
                String token = randomText(32);
                JsonObject answer = o("success", true, "message", "Verified", "token", token, "user_details", users.get(number));
                openSession(token, f.get("advKey"), answer);
                tokens.put(token, number);
                out = answer;
                break;
            }
            case "handShake": {
                if (f.get("unique_id") == null || f.get("unique_id").isEmpty()) {
                    send(x, 400, error("unique_id is missing"));
                    return;
                }
                JsonObject answer = new JsonObject();
                openSession("u:" + f.get("unique_id"), f.get("advKey"), answer);
                out = answer;
                break;
            }
            case "showstates":
                out = data.get("states");
                break;
            case "showdistrict":
                out = filter("districts", "ST_CODE", f.get("ST_CODE"));
                break;
            case "showac":
                out = filter("assemblies", "ST_CODE", f.get("ST_CODE"), "DIST_NO", f.get("DIST_NO_HDQTR"));
                break;
            case "getincidenttype":
                out = data.get("incident_types");
                break;
            case "profileUpdate":
                for (String k : new String[]{"name", "address", "state", "district", "pincode"}) user.addProperty(k, f.get(k));
                user.addProperty("ac", f.get("assembly"));
                out = o("success", true, "message", "Profile updated", "user_details", user);
                break;
            case "logout":
                tokens.remove(r.token);
                sessions.remove(r.token);
                out = o("success", true, "message", "You have been logged out");
                break;
            case "getgisdataDemoAuthorized":
            case "getgisdatademo": {
                JsonObject q = open(session, f);
                double lat = Double.parseDouble(q.get("lat").getAsString()), lng = Double.parseDouble(q.get("long").getAsString());
                JsonObject d = nearest(filter("districts"), lat, lng);
                JsonObject st = find("states", "ST_CODE", d.get("ST_CODE").getAsString());
                if (!d.get("poll").getAsBoolean()) {
                    out = o("success", false, "errorCode", "0", "message", "No election in " + d.get("DIST_NAME_EN").getAsString());
                    break;
                }
                JsonObject ac = nearest(filter("assemblies", "ST_CODE", d.get("ST_CODE").getAsString(), "DIST_NO", d.get("DIST_NO").getAsString()), lat, lng);
                out = o("success", true, "errorCode", "", "message", "", "location_details", o("state", st.get("ST_NAME").getAsString(),
                        "state_code", st.get("ST_CODE").getAsString(), "district", d.get("DIST_NAME_EN").getAsString(),
                        "district_code", d.get("DIST_NO").getAsString(), "assembly_name", ac.get("AC_NAME_EN").getAsString(),
                        "city", ac.get("city").getAsString()));
                break;
            }
            case "getallcountNew": {
                int count = 0, like = 0, dislike = 0;
                for (Stored c : complaints) {
                    if (!mobile.equals(c.owner)) continue;
                    count++;
                    int feedback = c.json.get("complaint_feedback").getAsInt();
                    if (feedback == 1) like++;
                    if (feedback == 2) dislike++;
                }
                out = o("success", true, "message", count, "like", like, "dislike", dislike);
                break;
            }
            case "storecomplaintNew":
            case "anonymouscomplaintNew":
                out = store(r, open(session, f), mobile);
                break;
            case "showlistNew":
                out = o("success", true, "data", list(c -> mobile.equals(c.owner)));
                break;
            case "getcstatusNew": {
                List<JsonObject> found = list(c -> mobile.equals(c.owner) && String.valueOf(c.id).equals(f.get("complaint_id")));
                out = o("success", !found.isEmpty(), "data", found);
                break;
            }
            case "getallcomplaintNew":
                out = o("success", true, "data", list(c -> mobile.equals(c.owner) && achieved(c)));
                break;
            case "cornerstoneNew":
                out = o("success", true, "data", list(c -> c.acted > 0));
                break;
            case "complaint_feedback": {
                Stored c = byId(f.get("complaint_id"));
                String status = c == null ? "" : c.json.get("complaint_status").getAsString();
                if (c == null || !mobile.equals(c.owner)) out = o("success", false, "error", "Complaint not found");
                else if (!status.matches("(?i)Escalated|Disposed|Dropped")) out = o("success", false, "error", "Feedback opens once the complaint is acted on");
                else if (c.json.get("complaint_feedback").getAsInt() != 0) out = o("success", false, "error", "Feedback already given");
                else if (!f.get("status").matches("[12]")) out = o("success", false, "error", "Unknown feedback");
                else {
                    c.json.addProperty("complaint_feedback", Integer.parseInt(f.get("status")));
                    out = o("success", true, "message", "Thank you for your feedback");
                }
                break;
            }
            case "citizen_stats":
                out = statistics(user, Integer.parseInt(f.get("date_value")));
                break;
            case "star_performers":
                out = starPerformers(Integer.parseInt(f.get("date").trim()));
                break;
            case "notifications":
            case "clearNotifications": {
                String key = seg.length > 1 ? "f:" + seg[1] : "m:" + mobile;
                List<JsonObject> list = notifications.containsKey(key) ? notifications.get(key) : new ArrayList<>();
                if (seg[0].equals("clearNotifications")) {
                    list.clear();
                    out = o("success", true, "message", "Notifications cleared");
                } else {
                    List<JsonObject> newest = new ArrayList<>(list);
                    Collections.reverse(newest);
                    out = o("success", true, "notifications", newest);
                }
                break;
            }
            default:
                send(x, 404, error("Unknown endpoint " + ep));
                return;
        }
        send(x, 200, ENCRYPTED.contains(ep) ? seal(session, out) : out);
    }

    /** Keeps an uploaded complaint (ComplaintRequest JSON keys) and its file; answers {status}. */
    private JsonObject store(Req r, JsonObject q, String mobile) throws IOException {
        if (r.file == null) return o("status", false, "message", "The complaint file is missing");
        Stored c = new Stored();
        while (new File(dir, String.valueOf(nextId)).exists()) nextId++;
        c.id = nextId++;
        c.owner = mobile;
        c.uniqueId = mobile == null ? r.f.get("unique_id") : null;
        c.fcm = mobile == null ? get(q, "token_id") : fcmTokens.get(mobile);
        c.time = System.currentTimeMillis();
        c.request = q;
        String name = r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        int type = ext.matches("jpe?g|png") ? 1 : ext.matches("mp4|3gp|webm") ? 0 : 2;
        File folder = new File(dir, String.valueOf(c.id));
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), r.file);
        String thumbnail = c.id + "/" + name;
        if (type != 1) {
            // a video or audio file gets a plain picture as its thumbnail; the stand-in decodes no media
            Files.write(new File(folder, "thumb.jpg").toPath(), plainJpeg(new Color(96, 96, 96)));
            thumbnail = c.id + "/thumb.jpg";
        }
        JsonObject incident = find("incident_types", "incidence_type_id", get(q, "incidence_type_id"));
        String now = time(c.time);
        c.json = o("complaint_id", c.id, "complaint_state_name", get(q, "state"), "complaint_district_name", get(q, "district"),
                "complaint_offence_type", incident != null ? incident.get("incidence_type_en").getAsString() : get(q, "incidence_type_name"),
                "complaint_text", get(q, "description"), "complaint_upload_file", c.id + "/" + name, "complaint_upload_time", now,
                "complaint_file_thumbnail", thumbnail, "file_type", type, "gps_location", get(q, "address"), "complaint_feedback", 0,
                "complaint_last_reply", "", "complaint_ro_reply", "", "complaint_reply_by", "", "complaint_status", "Open", "created_at", now);
        complaints.add(c);
        notify(c, "Complaint received", "शिकायत प्राप्त हुई", "Your complaint " + c.id + " has been received.",
                "आपकी शिकायत " + c.id + " प्राप्त हो गई है।");
        return o("status", true, "message", "Complaint registered", "complaint_id", c.id);
    }

    private JsonObject statistics(JsonObject user, int range) {
        JsonObject st = find("states", "ST_CODE", get(user, "state"));
        JsonObject d = find("districts", "ST_CODE", get(user, "state"), "DIST_NO", get(user, "district"));
        String state = st == null ? "" : st.get("ST_NAME").getAsString(), district = d == null ? "" : d.get("DIST_NAME_EN").getAsString();
        long now = System.currentTimeMillis(), from = from(RANGE_DAYS, range, now);
        List<Stored> inState = new ArrayList<>(), inDistrict = new ArrayList<>();
        for (Stored c : complaints) {
            if (c.time < from || !state.equalsIgnoreCase(get(c.json, "complaint_state_name"))) continue;
            inState.add(c);
            if (district.equalsIgnoreCase(get(c.json, "complaint_district_name"))) inDistrict.add(c);
        }
        int correct = 0, inTime = 0, acted = 0, max = 0;
        long handling = 0;
        for (Stored c : inDistrict) {
            if (achieved(c)) correct++;
            if (c.acted == 0) continue;
            acted++;
            handling += c.acted - c.time;
            if (c.acted - c.time <= 100 * MINUTE) inTime++;
        }
        Map<String, Integer> perUser = new HashMap<>();
        for (Stored c : inState) if (c.owner != null) max = Math.max(max, perUser.merge(c.owner, 1, Integer::sum));
        long average = acted == 0 ? 0 : handling / acted / MINUTE;
        return o("totalStats", buckets(inState, from, now), "totalDist", buckets(inDistrict, from, now),
                "totalAvgHandleTime", average / 60 + ":" + String.format("%02d", average % 60), "totalCaseReslovedWithinTime", inTime,
                "foundCorrect", correct, "maxCases", Arrays.asList(o("maxCases", max)));
    }

    private JsonObject starPerformers(int range) {
        long from = from(STAR_DAYS, range, System.currentTimeMillis());
        Map<String, int[]> perUser = new HashMap<>();
        for (Stored c : complaints) {
            if (c.owner == null || c.time < from) continue;
            int[] t = perUser.computeIfAbsent(c.owner, k -> new int[2]);
            t[0]++;
            if (achieved(c)) t[1]++;
        }
        List<Map.Entry<String, int[]>> ranked = new ArrayList<>(perUser.entrySet());
        ranked.sort((a, b) -> a.getValue()[1] != b.getValue()[1] ? b.getValue()[1] - a.getValue()[1] : b.getValue()[0] - a.getValue()[0]);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, int[]> e : ranked.subList(0, Math.min(10, ranked.size()))) {
            JsonObject u = users.get(e.getKey());
            JsonObject st = find("states", "ST_CODE", get(u, "state"));
            JsonObject d = find("districts", "ST_CODE", get(u, "state"), "DIST_NO", get(u, "district"));
            out.add(o("userId", "XXXXXX" + e.getKey().substring(e.getKey().length() - 4), "state", st == null ? "" : st.get("ST_NAME").getAsString(),
                    "district", d == null ? "" : d.get("DIST_NAME_EN").getAsString(), "totalCount", e.getValue()[0], "correct", e.getValue()[1]));
        }
        return o("success", true, "message", out);
    }

    /** Start of a range: local midnight for "today", the position's days back from now, or the oldest complaint for "all time". */
    private long from(int[] table, int range, long now) {
        int days = range >= 0 && range < table.length ? table[range] : 0;
        if (days == 1) return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        if (days > 0) return now - days * DAY;
        long oldest = now - DAY;
        for (Stored c : complaints) oldest = Math.min(oldest, c.time);
        return oldest;
    }

    /** Counts per seventh of the range, oldest first. */
    private static JsonArray buckets(List<Stored> list, long from, long now) {
        int[] n = new int[7];
        for (Stored c : list) n[Math.min(6, (int) ((c.time - from) * 7 / (now - from + 1)))]++;
        JsonArray a = new JsonArray();
        for (int k : n) a.add(o("count", k));
        return a;
    }

    private void filings(HttpExchange x, Req r, String ep) throws IOException {
        Map<String, String> f = r.f;
        String files = "http://" + x.getRequestHeaders().getFirst("Host") + "/filings/files/";
        if (ep.equals("getelectiontypedetails")) send(x, 200, data.get("election_types"));
        else if (ep.equals("getelectionbydate")) send(x, 200, o("success", true, "election_data", filter("elections", "election_type", f.get("electiontype"))));
        else if (ep.equals("getcandidatelist")) {
            int page = Math.max(1, Integer.parseInt(f.getOrDefault("page", "1")));
            String search = f.getOrDefault("search", "").trim().toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonObject c : filter("candidates", "election_id", f.get("election_id"), "st_code", f.get("statecode"), "ac_no", f.get("acno"))) {
                if (!get(c, "cand_name").toLowerCase().contains(search)) continue;
                JsonObject row = c.deepCopy();
                if (!c.has("cand_image")) row.addProperty("cand_image", files + "photo-" + get(c, "cand_id") + ".jpg");
                out.add(row);
            }
            List<JsonElement> rows = new ArrayList<>();
            for (int i = (page - 1) * 10; i < Math.min(out.size(), page * 10); i++) rows.add(out.get(i));
            send(x, 200, o("countinglisting", rows));
        } else if (ep.equals("getcandidatedetails")) {
            JsonObject c = find("candidates", "cand_id", f.get("candidateid"), "nom_id", f.get("nomid"), "election_id", f.get("election_id"));
            if (c == null) {
                send(x, 200, o("success", false));
                return;
            }
            JsonObject answer = o("success", true, "details", Arrays.asList(c));
            for (String key : new String[]{"affidavit", "counter_affidavit"}) {
                JsonArray docs = new JsonArray();
                JsonArray names = c.getAsJsonArray(key + "s");
                if (names == null) continue; // no such list on file: the answer leaves it out
                for (int i = 0; i < names.size(); i++)
                    docs.add(o("affidavit_name", names.get(i).getAsString(), "affidavit_link", files + key + "-" + get(c, "nom_id") + "-" + i + ".txt"));
                answer.add(key, docs);
            }
            send(x, 200, answer);
        } else send(x, 404, error("Unknown endpoint " + ep));
    }

    /** Candidate photos (a plain picture each) and affidavit documents named in the filings answers. */
    private void filingFile(HttpExchange x, String name) throws IOException {
        Matcher m = Pattern.compile("photo-(\\d+)\\.jpg|(affidavit|counter_affidavit)-(\\d+)-(\\d+)\\.txt").matcher(name);
        JsonObject c = !m.matches() ? null : m.group(1) != null ? find("candidates", "cand_id", m.group(1)) : find("candidates", "nom_id", m.group(3));
        if (c == null) send(x, 404, error("Not found"));
        else if (m.group(1) != null) send(x, 200, plainJpeg(new Color(40, 90, 160)), "image/jpeg");
        else {
            JsonArray names = c.getAsJsonArray(m.group(2) + "s");
            int i = Integer.parseInt(m.group(4));
            if (i >= names.size()) send(x, 404, error("Not found"));
            else send(x, 200, (names.get(i).getAsString() + "\nCandidate: " + get(c, "cand_name") + "\nParty: " + get(c, "party")
                    + "\nConstituency: " + get(c, "cont_name") + ", " + get(c, "statename") + "\n").getBytes(UTF_8), "text/plain; charset=utf-8");
        }
    }

    /** The officer's desk: POST status (complaint_id, status, reply); GET otp?mobile_number=; GET complaints. */
    private void admin(HttpExchange x, Req r, String ep) throws IOException {
        if (ep.equals("status")) {
            Stored c = byId(r.f.get("complaint_id"));
            String status = r.f.get("status"), reply = r.f.getOrDefault("reply", "");
            if (c == null || status == null || status.trim().isEmpty()) {
                send(x, c == null ? 404 : 400, error(c == null ? "Complaint not found" : "status is missing"));
                return;
            }
            c.json.addProperty("complaint_status", status.trim());
            c.json.addProperty("complaint_ro_reply", reply);
            c.json.addProperty("complaint_last_reply", reply);
            c.json.addProperty("complaint_reply_by", "Officer");
            if (c.acted == 0) c.acted = System.currentTimeMillis();
            notify(c, "Complaint status updated", "शिकायत की स्थिति बदली", "Complaint " + c.id + " is now " + status.trim()
                    + (reply.isEmpty() ? "" : ": " + reply), "शिकायत " + c.id + " की स्थिति: " + status.trim());
            send(x, 200, o("success", true, "data", c.json));
        } else if (ep.equals("otp")) {
            send(x, 200, o("mobile_number", r.f.get("mobile_number"), "otp", otps.get(r.f.get("mobile_number"))));
        } else if (ep.equals("complaints")) {
            JsonArray all = new JsonArray();
            for (Stored c : complaints)
                all.add(o("complaint", c.json, "owner", c.owner, "unique_id", c.uniqueId, "fcm_id", c.fcm, "request", c.request));
            send(x, 200, all);
        } else send(x, 404, error("Unknown admin path " + ep));
    }

    /** Serves a stored upload, e.g. /complaints/1001/JPEG_x.jpg, from the uploads folder. */
    private void media(HttpExchange x, String rel) throws IOException {
        File file = new File(dir, rel).getCanonicalFile();
        if (!file.getPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) send(x, 404, error("Not found"));
        else {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            send(x, 200, Files.readAllBytes(file.toPath()), type != null ? type : "application/octet-stream");
        }
    }

    /** Adds a notification to the owner's list (user, or push token for guests) and prints the push. */
    private void notify(Stored c, String title, String titleHindi, String text, String textHindi) {
        String key = c.owner != null ? "m:" + c.owner : c.fcm != null && !c.fcm.isEmpty() ? "f:" + c.fcm : null;
        if (key == null) return;
        notifications.computeIfAbsent(key, k -> new ArrayList<>()).add(o("title", title, "title_hindi", titleHindi, "text", text,
                "text_hindi", textHindi, "created_at", time(System.currentTimeMillis())));
        System.out.println("Push to " + (c.fcm != null ? c.fcm : key) + ": " + o("type", "complaint", "id", String.valueOf(c.id),
                "title", title, "message", text, "image", get(c.json, "complaint_file_thumbnail")));
    }

    /** Makes a session for the device key in advKey and adds adId and adKey, encrypted to that key, to the answer. */
    private void openSession(String key, String advKey, JsonObject answer) throws GeneralSecurityException {
        PublicKey device = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                Base64.getMimeDecoder().decode(new String(Base64.getMimeDecoder().decode(advKey), UTF_8))));
        String nonce = randomText(12), aesKey = randomText(32);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, device);
        answer.addProperty("adId", Base64.getEncoder().encodeToString(rsa.doFinal(nonce.getBytes(ISO_8859_1))));
        answer.addProperty("adKey", Base64.getEncoder().encodeToString(rsa.doFinal(aesKey.getBytes(ISO_8859_1))));
        sessions.put(key, new byte[][]{nonce.getBytes(ISO_8859_1), aesKey.getBytes(ISO_8859_1)});
    }

    private static byte[] gcm(int mode, byte[][] session, byte[] in) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(session[1], "AES"), new GCMParameterSpec(128, session[0]));
        return c.doFinal(in);
    }

    /** Decrypts a request's data and sig parts into its JSON. */
    private static JsonObject open(byte[][] session, Map<String, String> f) throws GeneralSecurityException {
        byte[] data = Base64.getMimeDecoder().decode(f.get("data")), sig = Base64.getMimeDecoder().decode(f.get("sig"));
        byte[] all = Arrays.copyOf(data, data.length + sig.length);
        System.arraycopy(sig, 0, all, data.length, sig.length);
        return JsonParser.parseString(new String(gcm(Cipher.DECRYPT_MODE, session, all), UTF_8)).getAsJsonObject();
    }

    /** Encrypts an answer as {data, sig}. */
    private static JsonObject seal(byte[][] session, Object answer) throws GeneralSecurityException {
        byte[] all = gcm(Cipher.ENCRYPT_MODE, session, G.toJson(answer).getBytes(UTF_8));
        return o("data", Base64.getEncoder().encodeToString(Arrays.copyOf(all, all.length - 16)),
                "sig", Base64.getEncoder().encodeToString(Arrays.copyOfRange(all, all.length - 16, all.length)));
    }

    private String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(chars.charAt(random.nextInt(chars.length())));
        return s.toString();
    }

    private List<JsonObject> list(Predicate<Stored> which) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = complaints.size() - 1; i >= 0; i--) if (which.test(complaints.get(i))) out.add(complaints.get(i).json);
        return out;
    }

    private Stored byId(String id) {
        for (Stored c : complaints) if (String.valueOf(c.id).equals(id)) return c;
        return null;
    }

    private static boolean achieved(Stored c) {
        return get(c.json, "complaint_status").matches("(?i)Escalated|Disposed");
    }

    /** Entries of a data.json list whose keys equal the given values; a null or empty value matches all. */
    private List<JsonObject> filter(String list, String... keyValues) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonElement e : data.getAsJsonArray(list)) {
            for (int i = 0; i < keyValues.length; i += 2)
                if (keyValues[i + 1] != null && !keyValues[i + 1].isEmpty() && !keyValues[i + 1].equalsIgnoreCase(get(e.getAsJsonObject(), keyValues[i])))
                    continue next;
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject find(String list, String... keyValues) {
        for (int i = 1; i < keyValues.length; i += 2) if (keyValues[i] == null || keyValues[i].isEmpty()) return null;
        List<JsonObject> found = filter(list, keyValues);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject nearest(List<JsonObject> places, double lat, double lng) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject p : places) {
            double dLat = p.get("lat").getAsDouble() - lat, dLng = (p.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLng * dLng < bestDistance) {
                bestDistance = dLat * dLat + dLng * dLng;
                best = p;
            }
        }
        return best;
    }

    private static String get(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject o(Object... keyValues) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) j.add((String) keyValues[i], G.toJsonTree(keyValues[i + 1]));
        return j;
    }

    private static JsonObject error(String message) {
        return o("success", false, "errorMessage", message);
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static byte[] plainJpeg(Color color) throws IOException {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange x, int code, Object json) throws IOException {
        send(x, code, G.toJson(json).getBytes(UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange x, int code, byte[] body, String type) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
    }

    private static Req parse(HttpExchange x) throws IOException {
        Req r = new Req();
        String auth = x.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) r.token = auth.substring(7).trim();
        form(r.f, x.getRequestURI().getRawQuery());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        InputStream in = x.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        byte[] body = bytes.toByteArray();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) multipart(r, body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        else if (type.contains("json") && body.length > 0)
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, UTF_8)).getAsJsonObject().entrySet())
                r.f.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        else form(r.f, new String(body, UTF_8));
        return r;
    }

    private static void form(Map<String, String> f, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) f.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(ISO_8859_1), blank = "\r\n\r\n".getBytes(ISO_8859_1);
        for (int at = indexOf(body, delimiter, 0), next; at >= 0; at = next) {
            int start = at + delimiter.length + 2;
            next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headEnd = indexOf(body, blank, start);
            String head = new String(body, start, headEnd - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                r.fileName = file.group(1);
                r.file = content;
            } else if (name.find()) r.f.put(name.group(1), new String(content, UTF_8));
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
