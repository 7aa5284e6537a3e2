/*
 * The backend stand-in for this machine: one small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that answers every path the app calls, whatever host the app named, from
 * the data in backend-data.json beside it. Customers, favourites, languages, added names, tiny urls,
 * free downloads and the SMS outbox are kept in memory (the outbox also in target/sms-outbox.txt).
 * Billing answers unpaid. Requests are matched on the path's file part, so one context "/" serves
 * every host; a test replaces an answer by adding a context for the full path to server().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * All state is static and lives for the JVM. dispatch runs every routed handler while holding the
 * class lock, and the synchronized readers (outbox, lastOtp, freeDownloads) take the same lock. A
 * test that reads them therefore never sees a handler halfway through a change. Paths served
 * outside that lock (tones, downloads, uploads, offers, images) only read, or take the lock
 * themselves, as tinyRedirect does.
 */
public class BackendServer {

    /**
     * One handler for one matched file name. p already holds the query, body and multipart values
     * merged by params, so a handler never reads the request body itself.
     */
    interface Route {
        /**
         * Each implementation must send exactly one response through json, send or page, because
         * the exchange is closed by the send that writes the body.
         */
        void serve(HttpExchange ex, Map<String, String> p) throws IOException;
    }

    /** One customer, keyed by mobile number. */
    static final class Customer {
        /**
         * Handed out by newCustomer from nextCustomerId, and matched as text against the userId or
         * user_id parameter by customer().
         */
        int id;
        /**
         * Every field except msisdn starts as "" rather than null. updateUser can then compare
         * deviceId with isEmpty, and obj writes these fields into responses without dropping them.
         */
        String msisdn, firstName = "", lastName = "", operatorId = "", circle = "", deviceId = "", email = "", picture = "";
        /**
         * Insertion-ordered sets, so a repeat "F" request does not duplicate an id, and favourites
         * lists ids in the order they were first added.
         */
        final Set<Integer> favCelebs = new LinkedHashSet<>();
        final Set<Integer> favMoods = new LinkedHashSet<>();
        /**
         * A List, unlike the favourite sets: updateUserLanguages stores the ids exactly as sent,
         * duplicates included.
         */
        final List<Integer> languages = new ArrayList<>();
        /**
         * Each entry is "name|tuneType|contentId|contentReferenceId" as built by addThisName; it
         * is only stored, never read back here.
         */
        final List<String> addedNames = new ArrayList<>();
    }

    /** How long each preview tone lasts; the start runner gives the phone's player the same length. */
    public static final int PREVIEW_SECONDS = 30;
    /**
     * The three content types passed to send; each names UTF-8 to match the bytes produced with
     * StandardCharsets.UTF_8.
     */
    private static final String JSON = "application/json; charset=utf-8";
    private static final String HTML = "text/html; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Keyed by a path's file name, or by "parent/file" for names such as index.php that need their
     * folder to be unique; filled once in the static block.
     */
    private static final Map<String, Route> ROUTES = new HashMap<>();

    /**
     * Null until start runs; startOnce uses it to start the server only once.
     */
    private static HttpServer server;
    private static String base;
    /**
     * The parsed backend-data.json. Handlers read it and never change it: prefs and operatorList
     * change deep copies, and row builds new objects.
     */
    private static JsonObject data;
    /**
     * Lazily built placeholder image bytes, shared by every image request.
     */
    private static byte[] png;
    /**
     * HMAC key for download signatures. start fills it with random bytes, so a signed url is only
     * good until the JVM stops.
     */
    private static final byte[] SECRET = new byte[32];

    /**
     * Keyed by msisdn; updateUser re-keys an entry when a device's number changes. Insertion order
     * decides which match customer() and updateUser's device search see first.
     */
    private static final Map<String, Customer> customers = new LinkedHashMap<>();
    /**
     * Ids count up from 1001 and are never reused.
     */
    private static int nextCustomerId = 1001;
    /**
     * Short code to full url; a url that is asked for twice keeps its first code.
     */
    private static final Map<String, String> tinyUrls = new LinkedHashMap<>();
    /**
     * Uploaded profile pictures, keyed by their sanitised file name; a later upload with the same
     * name replaces the earlier one.
     */
    private static final Map<String, byte[]> uploads = new HashMap<>();
    /**
     * Each entry is {number, text}, in the order sent.
     */
    private static final List<String[]> outbox = new ArrayList<>();
    /**
     * Key "msisdn:tuneId", value the time of the first free download. The map keeps download
     * order, which purchaseHistory reports back.
     */
    private static final Map<String, String> freeDownloads = new LinkedHashMap<>();
    /**
     * Counter behind the ATOM1, ATOM2, ... transaction ids made by atomBilling.
     */
    private static int transactions;
    /**
     * Raised when a request enters the "/" context and lowered after its response is written, so
     * it is zero only when no request is being handled.
     */
    private static final AtomicInteger open = new AtomicInteger();

    static {
        // The keys must match the file part of the path exactly, case included. Two names,
        // CelebMoodTuneData_v7 and _v1, share one handler.
        ROUTES.put("InsertCustomer.php", BackendServer::insertCustomer);
        ROUTES.put("GetUserInfo.php", BackendServer::getUserInfo);
        ROUTES.put("GetUserPreferenceLanguage.php", BackendServer::userLanguages);
        ROUTES.put("UpdateUserPreferenceLanguage.php", BackendServer::updateUserLanguages);
        ROUTES.put("GetUserFavouriteCelebAndMood.php", BackendServer::favourites);
        ROUTES.put("InsertFavUnfavMoodCelebrity.php", BackendServer::favourite);
        ROUTES.put("AddThisName.php", BackendServer::addThisName);
        ROUTES.put("UpdateUser.php", BackendServer::updateUser);
        ROUTES.put("GetCelebrityMoodList.php", BackendServer::celebsMoods);
        ROUTES.put("HomeBanner.php", BackendServer::homeBanner);
        ROUTES.put("personalizedSongNewCaller7.php", BackendServer::personalized);
        ROUTES.put("NewTrendingSongs7.php", BackendServer::trending);
        ROUTES.put("TuneSongPackage7.php", BackendServer::bannerPackage);
        ROUTES.put("CelebMoodTuneData_v7.php", BackendServer::celebMoodTunes);
        ROUTES.put("CelebMoodTuneData_v1.php", BackendServer::celebMoodTunes);
        ROUTES.put("HomePage_v1.php", BackendServer::homePage);
        ROUTES.put("HomePageBasedOnName_v7.php", BackendServer::searchV7);
        ROUTES.put("HomePageBasedOnName_v1.php", BackendServer::searchV1);
        ROUTES.put("StaticPage.php", BackendServer::staticPage);
        ROUTES.put("get_lyrics.php", BackendServer::lyrics);
        ROUTES.put("tiny_url_massage.php", BackendServer::tinyUrl);
        ROUTES.put("getPurchaseHistory", BackendServer::purchaseHistory);
        ROUTES.put("contentDownloadData", BackendServer::contentDownload);
        ROUTES.put("GetForceUpdateVersion.php", BackendServer::forceUpdate);
        ROUTES.put("analyaticsSdkStatus.php", BackendServer::sdkStatus);
        ROUTES.put("GetOperatorList.php", BackendServer::operatorList);
        ROUTES.put("getOperatorFromMsisdn", BackendServer::operatorForMsisdn);
        ROUTES.put("GetImsiCir", BackendServer::imsiCircle);
        // The only key with a folder: dispatch tries "parent/file" before "file", so
        // SendMT/index.php is matched here and any other index.php is not.
        ROUTES.put("SendMT/index.php", BackendServer::sendSms);
        ROUTES.put("crbtBilling.php", BackendServer::crbtBilling);
        ROUTES.put("get_it_01.php", BackendServer::airtelBilling);
        ROUTES.put("AtomBilling.php", BackendServer::atomBilling);
        ROUTES.put("BillingResult.php", BackendServer::billingResult);
        ROUTES.put("free_download_billing.php", BackendServer::freeDownload);
        ROUTES.put("faq.html", BackendServer::faq);
    }

    // ---------------------------------------------------------------- start

    public static void main(String[] args) throws IOException {
        // Port 0 is not the default here: without an argument the server listens on 8089, unlike
        // startOnce, which lets the system pick a free port.
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(base);
    }

    /** Starts the server once per JVM on a free port, sets server.url and returns its base URL. */
    public static synchronized String startOnce() throws IOException {
        // The check and the start happen under the class lock, so tests calling this from several
        // threads still get one server.
        if (server == null) {
            start(0);
        }
        // Set on every call, not only on the first, so the property holds the base even if
        // something cleared it between calls.
        System.setProperty("server.url", base);
        return base;
    }

    public static synchronized HttpServer server() {
        return server;
    }

    /** Requests received and not yet answered in full. */
    public static int unanswered() {
        return open.get();
    }

    /** Every SMS sent so far, as "number: text". */
    public static synchronized List<String> outbox() {
        // Built fresh under the lock, so the caller gets a snapshot that later SMS sends do not
        // change.
        List<String> lines = new ArrayList<>();
        for (String[] m : outbox) {
            lines.add(m[0] + ": " + m[1]);
        }
        return lines;
    }

    /** The pin in the last SMS to this number, read as the app reads it; null if none was sent. */
    public static synchronized String lastOtp(String msisdn) {
        // Walks from the newest message back, so with several messages to one number the last pin
        // wins.
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(msisdn)) {
                // Uses the text built by sendSms: the part before the first '.' is "Your
                // verification pin is 4821", and dropping every non-digit leaves "4821".
                return outbox.get(i)[1].split("\\.")[0].replaceAll("[^0-9]", "");
            }
        }
        return null;
    }

    /** Recorded free downloads, as "msisdn:tuneId". */
    public static synchronized List<String> freeDownloads() {
        // A copy of the keys, so callers can keep it while more downloads are recorded.
        return new ArrayList<>(freeDownloads.keySet());
    }

    private static synchronized void start(int port) throws IOException {
        // The data is read once from the classpath, next to this class, before the server exists;
        // a parse failure stops start before any port is opened.
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // A new key for each start, so signed urls from an earlier server do not verify.
        new SecureRandom().nextBytes(SECRET);
        // Bound only to the loopback address. A backlog of 0 asks HttpServer for the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // The single "/" context receives every path, so routing by file name happens in dispatch
        // rather than through contexts. A test's own context for a longer path takes precedence
        // because HttpServer picks the longest matching context.
        server.createContext("/", ex -> {
            // Counted before dispatch and released in finally, so an exception still brings the
            // count back down.
            open.incrementAndGet();
            try {
                dispatch(ex);
            } finally {
                open.decrementAndGet();
            }
        });
        // A cached pool lets a slow request (a 30-second tone, for example) run beside others.
        // Daemon threads mean the server never keeps the JVM alive after the tests end.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        // Read back from the bound socket, so with port 0 the base carries the port the system
        // actually chose.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---------------------------------------------------------------- dispatch

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            // For "/api/v1/SendMT/index.php", file is "index.php" and parent is "/api/v1/SendMT",
            // giving the key "SendMT/index.php". Any host prefix in the path before these two
            // segments is ignored.
            String file = path.substring(path.lastIndexOf('/') + 1);
            String parent = path.substring(0, path.lastIndexOf('/'));
            // For a path directly under the root, parent is "", lastIndexOf gives -1 and the key
            // becomes "/file". No route has that form, so the lookup falls through to the plain
            // file name.
            Route route = ROUTES.get(parent.substring(parent.lastIndexOf('/') + 1) + "/" + file);
            if (route == null) {
                route = ROUTES.get(file);
            }
            // Only the image extension test is case-insensitive; the folder prefixes below must
            // match as written.
            String lower = path.toLowerCase();
            if (route != null) {
                // Parameters are parsed before the lock is taken, so a slow upload does not hold
                // up other handlers.
                Map<String, String> p = params(ex);
                // Handlers share the customer, outbox, url and download maps, and this lock makes
                // them run one at a time.
                synchronized (BackendServer.class) {
                    route.serve(ex, p);
                }
            } else if (path.startsWith("/tones/")) {
                // The preview id is the file name without ".wav". A name that is not a number
                // becomes -1, which still gives a tone, because tone takes the id's absolute
                // value.
                send(ex, 200, "audio/wav", tone(number(file.replace(".wav", "")), PREVIEW_SECONDS));
            } else if (path.startsWith("/downloads/")) {
                // Signature checking happens in download, which reads the query itself because
                // params is never called on this path.
                download(ex, file);
            } else if (path.startsWith("/uploads/") && uploads.containsKey(file)) {
                send(ex, 200, "image/png", uploads.get(file));
            } else if (path.startsWith("/offers/") && data.getAsJsonObject("offers").has(file)) {
                // Offer pages are whole HTML strings kept under data.offers, keyed by file name.
                send(ex, 200, HTML, data.getAsJsonObject("offers").get(file).getAsString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/t/")) {
                tinyRedirect(ex, file);
            } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                    || lower.endsWith(".gif") || path.contains("/Images/")) {
                // Any image path that no earlier branch claimed, including every /Images/ url
                // built by prefs, row and homeImage, gets the same placeholder PNG.
                send(ex, 200, "image/png", placeholder());
            } else {
                send(ex, 404, TEXT, ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, TEXT, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Query string, form body, JSON body and multipart parts, in one map. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        // Keys are filled in order: query first, then body. A key present in both keeps the body's
        // value.
        Map<String, String> p = new HashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        // String.valueOf turns a missing header into "null", which matches none of the types
        // below, so such a body is read as form data.
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) {
            return p;
        }
        if (type.contains("multipart/form-data")) {
            // The boundary is everything after "boundary=" in the header, with quotes removed; for
            // multipart/form-data; boundary="xyz" it is xyz.
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
        } else if (type.contains("json")) {
            JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    // Strings, numbers and booleans come in as plain text; nested objects or
                    // arrays come in as their JSON text. A body that is a JSON array adds nothing.
                    p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        } else {
            decodeForm(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decodeForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        // "a=1&b" gives a="1" and b="". Repeated keys keep the last value, since each put replaces
        // the earlier one.
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder turns '+' into a space and %XX sequences into UTF-8 characters.
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Text parts go in as text; a file part goes in as ISO-8859-1 text (byte for byte), its name under "name.filename". */
    private static void multipart(byte[] body, String boundary, Map<String, String> p) {
        // ISO-8859-1 maps each byte to one char and back, so binary file content survives the
        // string splitting unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        // The preamble and the closing "--" piece have no blank line, so the indexOf test below
        // skips them.
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            // Drops the CRLF that comes before the next boundary marker, which is not part of the
            // value.
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            // A part without a name= attribute cannot be keyed, so it is skipped.
            if (name == null) {
                continue;
            }
            if (fileName != null) {
                // The file content stays in ISO-8859-1 form. updateUser turns it back into the
                // original bytes with getBytes(ISO_8859_1).
                p.put(name, content);
                p.put(name + ".filename", fileName);
            } else {
                // Text fields are re-read as UTF-8 from their raw bytes, so non-Latin names arrive
                // intact.
                p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        // The leading "[; ]" stops key "name" from matching inside filename="...", where "name"
        // follows an 'e', so both attributes are read separately.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- users

    private static void insertCustomer(HttpExchange ex, Map<String, String> p) throws IOException {
        // Both msisdn and firstName must be non-empty. An existing number is updated in place and
        // answered with IsExist 1.
        String msisdn = p.getOrDefault("msisdn", "");
        if (msisdn.isEmpty() || p.getOrDefault("firstName", "").isEmpty()) {
            json(ex, obj("status", 0, "msg", "msisdn and firstName are required"));
            return;
        }
        Customer c = customers.get(msisdn);
        boolean exists = c != null;
        if (!exists) {
            c = newCustomer(msisdn);
        }
        c.firstName = p.get("firstName");
        // Unlike the fields below, lastName is reset to "" when absent instead of keeping the
        // stored value.
        c.lastName = p.getOrDefault("lastName", "");
        c.operatorId = p.getOrDefault("operatorid", c.operatorId);
        c.circle = p.getOrDefault("circlename", c.circle);
        c.deviceId = p.getOrDefault("deviceid", c.deviceId);
        c.email = p.getOrDefault("email", c.email);
        json(ex, obj("status", 1, "msg", exists ? "Welcome back" : "Customer registered",
                "data", obj("userId", c.id, "profile_picture_url", c.picture, "IsExist", exists ? 1 : 0)));
    }

    private static Customer newCustomer(String msisdn) {
        Customer c = new Customer();
        // Post-increment: the first customer gets 1001, the next 1002.
        c.id = nextCustomerId++;
        c.msisdn = msisdn;
        // New customers start with every language that the data marks is_default = 1.
        for (JsonElement l : data.getAsJsonArray("languages")) {
            if (l.getAsJsonObject().get("is_default").getAsInt() == 1) {
                c.languages.add(l.getAsJsonObject().get("id").getAsInt());
            }
        }
        customers.put(msisdn, c);
        return c;
    }

    private static Customer customer(String userId) {
        for (Customer c : customers.values()) {
            // Compared as text, so userId "1001" matches id 1001 while " 1001" or a null userId
            // matches nothing.
            if (String.valueOf(c.id).equals(userId)) {
                return c;
            }
        }
        return null;
    }

    private static void getUserInfo(HttpExchange ex, Map<String, String> p) throws IOException {
        Customer c = customers.get(p.getOrDefault("msisdn", ""));
        json(ex, c == null ? obj("status", 0, "msg", "Unknown number")
                : obj("status", 1, "first_name", c.firstName, "last_name", c.lastName));
    }

    private static void userLanguages(HttpExchange ex, Map<String, String> p) throws IOException {
        Customer c = customer(p.get("user_id"));
        JsonArray mine = new JsonArray();
        JsonArray other = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("languages")) {
            JsonObject l = e.getAsJsonObject();
            int id = l.get("id").getAsInt();
            // An unknown or missing user gets the default languages marked as theirs, the same
            // list a new customer starts with.
            boolean isMine = c != null ? c.languages.contains(id) : l.get("is_default").getAsInt() == 1;
            (isMine ? mine : other).add(obj("user_language_id", id, "language_name", l.get("name").getAsString(),
                    "is_default", l.get("is_default").getAsInt(), "isMyLanguage", isMine ? 1 : 0));
        }
        json(ex, obj("UserPreferenceLanguages", mine, "OtherLanguages", other));
    }

    /** Replaces the user's languages with the whole list sent, as comma-separated ids. */
    private static void updateUserLanguages(HttpExchange ex, Map<String, String> p) throws IOException {
        Customer c = customer(p.get("user_id"));
        List<Integer> ids = new ArrayList<>();
        // "3,,5" gives [3, 5]; empty pieces are skipped, and an empty or missing language_ids
        // clears the list.
        for (String id : p.getOrDefault("language_ids", "").split(",")) {
            // Every id is checked before the user is, so an unknown language is reported even for
            // an unknown user. A non-numeric piece becomes -1 and is reported as unknown.
            if (!id.trim().isEmpty() && find("languages", "id", number(id)) == null) {
                json(ex, obj("status", 0, "msg", "Unknown language " + id));
                return;
            } else if (!id.trim().isEmpty()) {
                ids.add(number(id));
            }
        }
        if (c == null) {
            json(ex, obj("status", 0, "msg", "Unknown user"));
            return;
        }
        // Replaces the list only after every id is valid, so a failed request changes nothing.
        c.languages.clear();
        c.languages.addAll(ids);
        json(ex, obj("status", 1, "msg", "Languages updated"));
    }

    private static void favourites(HttpExchange ex, Map<String, String> p) throws IOException {
        Customer c = customer(p.get("userId"));
        if (c == null) {
            json(ex, obj("status", 0, "msg", "Unknown user"));
            return;
        }
        JsonArray celebs = new JsonArray();
        for (int id : c.favCelebs) {
            celebs.add(obj("content_reference_id", id));
        }
        JsonArray moods = new JsonArray();
        for (int id : c.favMoods) {
            moods.add(obj("content_reference_id", id));
        }
        json(ex, obj("status", 1, "CelebrityData", celebs, "MoodData", moods));
    }

    private static void favourite(HttpExchange ex, Map<String, String> p) throws IOException {
        Customer c = customer(p.get("userId"));
        // contentId "0" means celebrity; any other value, missing included, is treated as a mood.
        boolean celeb = "0".equals(p.get("contentId"));
        int id = number(p.get("contentReferenceId"));
        // The id must exist in the matching data list, so favourites only ever hold real celebrity
        // or mood ids.
        if (c == null || find(celeb ? "celebs" : "moods", "id", id) == null) {
            json(ex, obj("status", 0, "msg", c == null ? "Unknown user" : "Unknown celebrity or mood"));
            return;
        }
        Set<Integer> set = celeb ? c.favCelebs : c.favMoods;
        // Only the exact flag "F" adds. Any other value, or none, removes, and removing an id that
        // is not there still answers success.
        if ("F".equals(p.get("flag"))) {
            set.add(id);
        } else {
            set.remove(id);
        }
        json(ex, obj("status", 1, "msg", "F".equals(p.get("flag")) ? "Added to favourites" : "Removed from favourites"));
    }

    private static void addThisName(HttpExchange ex, Map<String, String> p) throws IOException {
        Customer c = customer(p.get("userId"));
        String name = p.getOrDefault("first_name", "").trim();
        if (c == null || name.isEmpty()) {
            json(ex, obj("status", 0, "msg", c == null ? "Unknown user" : "Name is required"));
            return;
        }
        // Missing parameters are written as the text "null" by string concatenation.
        c.addedNames.add(name + "|" + p.get("tuneType") + "|" + p.get("contentId") + "|" + p.get("contentReferenceId"));
        json(ex, obj("status", 1, "msg", "We will make a tune for " + name));
    }

    private static void updateUser(HttpExchange ex, Map<String, String> p) throws IOException {
        String msisdn = p.getOrDefault("msisdn", "");
        // Looks up by number first; if that fails, by a non-empty matching deviceId. The loop does
        // not stop at the first match, so the last customer in map order with that device wins.
        Customer c = customers.get(msisdn);
        if (c == null) {
            for (Customer other : customers.values()) {
                if (!other.deviceId.isEmpty() && other.deviceId.equals(p.get("deviceid"))) {
                    c = other;
                }
            }
        }
        if (c == null && msisdn.isEmpty()) {
            json(ex, obj("status", 0, "msg", "msisdn is required"));
            return;
        }
        // With no match, the number starts a new customer; with a match under another number, the
        // entry is moved to the new key so customers stays keyed by msisdn.
        if (c == null) {
            c = newCustomer(msisdn);
        } else if (!msisdn.isEmpty() && !msisdn.equals(c.msisdn)) {
            customers.remove(c.msisdn);
            c.msisdn = msisdn;
            customers.put(msisdn, c);
        }
        // Every field keeps its stored value when its parameter is absent, unlike insertCustomer's
        // lastName.
        c.firstName = p.getOrDefault("firstName", c.firstName);
        c.lastName = p.getOrDefault("lastName", c.lastName);
        c.operatorId = p.getOrDefault("operatorid", c.operatorId);
        c.circle = p.getOrDefault("circlename", c.circle);
        c.deviceId = p.getOrDefault("deviceid", c.deviceId);
        c.email = p.getOrDefault("email", c.email);
        if (p.containsKey("fileToUpload.filename")) {
            // Characters outside letters, digits, '.', '_' and '-' become '_', so "my pic.png" is
            // stored as "my_pic.png".
            String name = p.get("fileToUpload.filename").replaceAll("[^A-Za-z0-9._-]", "_");
            uploads.put(name, p.get("fileToUpload").getBytes(StandardCharsets.ISO_8859_1));
            // The url points back at this server's /uploads/ path, which dispatch serves from the
            // uploads map.
            c.picture = base + "/uploads/" + name;
        } else if (!p.getOrDefault("profilepic_url", "").isEmpty()) {
            c.picture = p.get("profilepic_url");
        }
        json(ex, obj("status", 1, "msg", "Profile updated", "userid", c.id, "image_path", c.picture));
    }

    // ---------------------------------------------------------------- content

    private static void celebsMoods(HttpExchange ex, Map<String, String> p) throws IOException {
        // Without a date every row with a non-empty Date is returned, since any non-empty string
        // compares above "".
        String since = p.getOrDefault("date", "");
        json(ex, obj("status", 1, "CelebrityData", prefs("celebs", since), "MoodData", prefs("moods", since)));
    }

    private static JsonArray prefs(String kind, String since) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            // A copy, so the image urls added below never end up in the shared data.
            JsonObject row = e.getAsJsonObject().deepCopy();
            // Compared as text: a row is included only when its Date sorts after since.
            if (row.get("Date").getAsString().compareTo(since) > 0) {
                int id = row.get("id").getAsInt();
                for (int i = 1; i <= 3; i++) {
                    // Three image urls per row, e.g. id 7 in celebs gives
                    // .../Images/celebs/7_1.jpg to 7_3.jpg; dispatch answers all of them with the
                    // placeholder.
                    row.addProperty("image" + i + "_url", base + "/Images/" + kind + "/" + id + "_" + i + ".jpg");
                }
                out.add(row);
            }
        }
        return out;
    }

    private static void homeBanner(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject b = data.getAsJsonObject("banner");
        JsonObject banner = obj("title", b.get("title").getAsString(), "content_id", b.get("content_id").getAsString(),
                "moods_content_reference_id", b.get("moods_content_reference_id").getAsString(),
                "celb_content_reference_id", b.get("celb_content_reference_id").getAsString(),
                "search_content_reference_id", b.get("search_content_reference_id").getAsString(),
                "url", (b.get("url").getAsString().startsWith("/") ? base : "") + b.get("url").getAsString(),
                "image_url", obj("image1_url", base + b.get("image").getAsString()));
        json(ex, obj("Status", "1", "Data", obj("HomeBanner", banner, "HomeSettings", data.getAsJsonObject("home_settings"))));
    }

    /** Songs with the user's favourite celebs and moods first, then those in the user's languages. */
    private static List<JsonObject> songsFor(Customer c) {
        // list returns a new list each call, so the sort below reorders only this list, not the
        // data array.
        List<JsonObject> songs = list("songs");
        if (c != null) {
            // Collections.sort is stable, so songs with equal scores keep their data order; with
            // no user the data order is kept as is.
            Collections.sort(songs, Comparator.comparingInt((JsonObject s) -> -score(c, s)));
        }
        return songs;
    }

    private static int score(Customer c, JsonObject s) {
        // A favourite celebrity or mood adds 2 each and a preferred language adds 1. A song by a
        // favourite celebrity in another language (2) therefore sorts ahead of one that only
        // matches the language (1); the top score is 5.
        return (c.favCelebs.contains(s.get("CelebId").getAsInt()) ? 2 : 0)
                + (c.favMoods.contains(s.get("MoodId").getAsInt()) ? 2 : 0)
                + (c.languages.contains(s.get("LanguageId").getAsInt()) ? 1 : 0);
    }

    /** New tunes first. */
    private static List<JsonObject> newTunes() {
        List<JsonObject> tunes = list("tunes");
        // Descending on IsNewContent; the stable sort keeps data order within each value.
        Collections.sort(tunes, Comparator.comparingInt((JsonObject t) -> -t.get("IsNewContent").getAsInt()));
        return tunes;
    }

    private static void personalized(HttpExchange ex, Map<String, String> p) throws IOException {
        Customer c = customer(p.get("userId"));
        String section = p.get("section");
        // Both sections use the same page number.
        int offset = offset(p);
        JsonArray categories = new JsonArray();
        // No section returns both categories; "1" only tunes, "4" only songs, and any other value
        // an empty CategoryData.
        if (section == null || section.equals("1")) {
            categories.add(category(1, newTunes(), offset, false));
        }
        if (section == null || section.equals("4")) {
            categories.add(category(4, songsFor(c), offset, false));
        }
        json(ex, home(homeImage(), categories));
    }

    private static void trending(HttpExchange ex, Map<String, String> p) throws IOException {
        // Rows follow the order of trending_song_ids, not the data order. The page is built as a
        // category and then repacked with TuneData renamed SongData.
        JsonObject page = category(4, byIds("songs", data.getAsJsonArray("trending_song_ids")), offset(p), false);
        json(ex, obj("Status", 1, "Data", obj("songsData", obj("CategoryId", 4,
                "fetch_next", page.get("fetch_next"), "SongData", page.get("TuneData")))));
    }

    private static void bannerPackage(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject b = data.getAsJsonObject("banner");
        String section = p.get("section");
        // Only the section being paged moves past page 1; the other list is always answered with
        // its first page.
        JsonObject tunes = category(1, byIds("tunes", b.getAsJsonArray("tune_ids")), "1".equals(section) ? offset(p) : 1, false);
        JsonObject songs = category(4, byIds("songs", b.getAsJsonArray("song_ids")), "4".equals(section) ? offset(p) : 1, false);
        json(ex, obj("Status", 1, "Data", obj(
                "tunesData", obj("CategoryId", "1", "fetch_next", tunes.get("fetch_next"), "TuneData", tunes.get("TuneData")),
                "songsData", obj("CategoryId", "4", "fetch_next", songs.get("fetch_next"), "SongData", songs.get("TuneData")))));
    }

    /** Tunes and songs of one celeb (contentId 0) or mood (contentId 1); a list with none is left out. */
    private static void celebMoodTunes(HttpExchange ex, Map<String, String> p) throws IOException {
        String contentId = p.getOrDefault("contentId", "");
        int ref = number(p.get("contentReferenceId"));
        boolean celeb = contentId.equals("0");
        JsonObject pref = find(celeb ? "celebs" : "moods", "id", ref);
        // Read as (neither "0" nor "1") or pref missing. A contentId of "5" looks in moods above
        // but is still refused here.
        if (!contentId.equals("0") && !contentId.equals("1") || pref == null) {
            json(ex, obj("Status", 0, "msg", "Unknown celebrity or mood"));
            return;
        }
        String key = celeb ? "CelebId" : "MoodId";
        JsonObject header = obj("image_url", base + "/Images/" + (celeb ? "celebs/" : "moods/") + ref + "_1.jpg",
                "title", pref.get("display_text").getAsString(), "content_id", celeb ? 0 : 1, "content_reference_id", ref);
        JsonArray categories = new JsonArray();
        // Offset 0 gives every matching row on one page. Passing "" as text keeps every row,
        // because every string contains "".
        categories.add(category(1, matching(list("tunes"), key, ref, ""), 0, true));
        categories.add(category(4, matching(list("songs"), key, ref, ""), 0, true));
        json(ex, home(header, categories));
    }

    private static void homePage(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonArray categories = new JsonArray();
        categories.add(category(1, newTunes(), 0, false));
        // Not paged: both categories hold every row, songs ranked for the given user.
        categories.add(category(4, songsFor(customer(p.get("userId"))), 0, false));
        json(ex, home(homeImage(), categories));
    }

    /** Name search in tunes (category "1") and songs (category "4"), within a celeb or mood if one is named. */
    private static void searchV7(HttpExchange ex, Map<String, String> p) throws IOException {
        String section = p.get("section");
        JsonArray categories = new JsonArray();
        if (section == null || section.equals("1")) {
            JsonObject tunes = category(1, search(list("tunes"), p), offset(p), false);
            // Overwrites the numeric CategoryId written by category() with a string.
            tunes.addProperty("CategoryId", "1");
            categories.add(tunes);
        }
        if (section == null || section.equals("4")) {
            JsonObject songs = category(4, search(list("songs"), p), offset(p), false);
            songs.addProperty("CategoryId", "4");
            categories.add(songs);
        }
        json(ex, obj("Status", 1, "Data", obj("CategoryData", categories)));
    }

    /** As searchV7 for the old screens: no paging, and an empty list is left out ("Add this name"). */
    private static void searchV1(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonArray categories = new JsonArray();
        categories.add(category(1, search(list("tunes"), p), 0, true));
        categories.add(category(4, search(list("songs"), p), 0, true));
        int ref = number(p.get("contentReferenceId"));
        String contentId = p.getOrDefault("contentId", "");
        // A header is only taken from a celebrity or mood that exists; anything else falls back to
        // the home image.
        JsonObject pref = contentId.equals("0") ? find("celebs", "id", ref) : contentId.equals("1") ? find("moods", "id", ref) : null;
        JsonObject header = pref == null ? homeImage()
                : obj("image_url", base + "/Images/" + (contentId.equals("0") ? "celebs/" : "moods/") + ref + "_1.jpg",
                "title", pref.get("display_text").getAsString(), "content_id", number(contentId), "content_reference_id", ref);
        json(ex, home(header, categories));
    }

    private static List<JsonObject> search(List<JsonObject> rows, Map<String, String> p) {
        String contentId = p.getOrDefault("contentId", "");
        int ref = number(p.get("contentReferenceId"));
        // Only contentId "0" (celebrities) or "1" (moods) narrows the rows; any other value
        // searches everything.
        if (contentId.equals("0") || contentId.equals("1")) {
            rows = matching(rows, contentId.equals("0") ? "CelebId" : "MoodId", ref, "");
        }
        // A missing or blank userName gives "" and keeps every row left after the filter above.
        return matching(rows, null, 0, p.getOrDefault("userName", "").trim().toLowerCase());
    }

    private static void staticPage(HttpExchange ex, Map<String, String> p) throws IOException {
        // A PageId absent from data.pages gets the "No such page" answer.
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(p.getOrDefault("PageId", ""));
        json(ex, page == null ? obj("status", 0, "msg", "No such page") : obj("status", 1, "HtmlPageData", page));
    }

    /** Lyrics with the user's name in place of {name}; an empty body when the song has none. */
    private static void lyrics(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonElement text = data.getAsJsonObject("lyrics").get(p.getOrDefault("tune_id", ""));
        if (text == null) {
            // No JSON at all for a song without lyrics: the empty body goes out with no content.
            send(ex, 200, TEXT, new byte[0]);
            return;
        }
        // The name is HTML-escaped because it is placed inside the html_lyrics markup; "A<B"
        // becomes "A&lt;B".
        String name = p.getOrDefault("username", "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        json(ex, obj("status", 1, "html_lyrics", text.getAsString().replace("{name}", name)));
    }

    private static void tinyUrl(HttpExchange ex, Map<String, String> p) throws IOException {
        String url = p.getOrDefault("url", "");
        if (url.isEmpty()) {
            json(ex, obj("massage", "No url given", "tinyurl", ""));
            return;
        }
        String code = null;
        // The whole map is searched so an already shortened url gets its old code back.
        for (Map.Entry<String, String> e : tinyUrls.entrySet()) {
            if (e.getValue().equals(url)) {
                code = e.getKey();
            }
        }
        if (code == null) {
            // Codes count up in base 36 from 1000: the first url gets "rs" (27*36+28), the second
            // "rt".
            code = Integer.toString(tinyUrls.size() + 1000, 36);
            tinyUrls.put(code, url);
        }
        json(ex, obj("massage", "Listen to this tune on your phone: ^^", "tinyurl", base + "/t/" + code));
    }

    private static void tinyRedirect(HttpExchange ex, String code) throws IOException {
        String url;
        // /t/ paths are served outside dispatch's route lock, so the read takes the lock itself.
        synchronized (BackendServer.class) {
            url = tinyUrls.get(code);
        }
        if (url == null) {
            send(ex, 404, TEXT, "Unknown tiny url".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Location", url);
        // 302 with the Location header; the empty body is sent with no content length.
        send(ex, 302, TEXT, new byte[0]);
    }

    /**
     * No payment is ever completed here, so the history holds only the songs this number downloaded
     * free, each once with the time of its first download; with tuneId, whether that song is one.
     */
    private static void purchaseHistory(HttpExchange ex, Map<String, String> p) throws IOException {
        String msisdn = p.getOrDefault("msisdn", "");
        JsonObject message = obj("status_code", 200, "status", "success");
        if (p.containsKey("tuneId")) {
            // A yes/no answer: true only if this number downloaded that song free. A non-numeric
            // tuneId becomes -1 and gives false.
            message.addProperty("PurchaseHistory", freeDownloads.containsKey(msisdn + ":" + number(p.get("tuneId"))));
        } else {
            JsonArray history = new JsonArray();
            for (Map.Entry<String, String> d : freeDownloads.entrySet()) {
                // The ':' in the prefix keeps number "98" from matching entries of "987".
                if (d.getKey().startsWith(msisdn + ":")) {
                    // The song id is the text after "msisdn:", e.g. "9876543210:12" gives 12.
                    JsonObject song = row(find("songs", "TuneId", number(d.getKey().substring(msisdn.length() + 1))));
                    song.addProperty("SubscriptionDate", d.getValue());
                    history.add(song);
                }
            }
            message.add("PurchaseHistory", history);
        }
        json(ex, obj("message", message));
    }

    /** A signed url for a song priced "0"; any other song was not bought. */
    private static void contentDownload(HttpExchange ex, Map<String, String> p) throws IOException {
        int id = number(p.get("child_id"));
        String msisdn = p.getOrDefault("msisdn", "");
        JsonObject song = find("songs", "TuneId", id);
        if (song == null) {
            json(ex, obj("message", obj("status_code", 404, "status", "content not found")));
        } else if (!song.get("Price").getAsString().equals("0")) {
            json(ex, obj("message", obj("status_code", 403, "status", "not purchased")));
        } else {
            // The signature covers "id:msisdn"; download recomputes it from the url's own id and
            // msisdn, so changing either in the url gives a 403.
            String url = base + "/downloads/" + id + ".wav?msisdn=" + URLEncoder.encode(msisdn, "UTF-8") + "&sig=" + sign(id + ":" + msisdn);
            json(ex, obj("message", obj("status_code", 200, "status", "success", "URls", obj("signed_url", url))));
        }
    }

    private static void download(HttpExchange ex, String file) throws IOException {
        Map<String, String> q = new HashMap<>();
        // Only the query is read: this path is handled outside the route table, so params was not
        // called.
        decodeForm(ex.getRequestURI().getRawQuery(), q);
        int id = number(file.replace(".wav", ""));
        if (!sign(id + ":" + q.getOrDefault("msisdn", "")).equals(q.get("sig"))) {
            send(ex, 403, TEXT, "Bad signature".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + id + ".wav\"");
        // The downloaded file is a 4-second tone of the same pitch as the 30-second preview of
        // that id.
        send(ex, 200, "audio/wav", tone(id, 4));
    }

    private static void forceUpdate(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject v = data.getAsJsonObject("app_version");
        // A missing version is "0", which is below any force_below with a non-zero part, so it is
        // told to update.
        String version = p.getOrDefault("version", "0");
        json(ex, obj("status", 1,
                "force_update", compareVersions(version, v.get("force_below").getAsString()) < 0 ? "1" : "0",
                "version_greaterthan_current", compareVersions(v.get("latest").getAsString(), version) > 0 ? "1" : "0"));
    }

    /**
     * Compares part by part as numbers, so "1.10" is above "1.9" (10-9 = 1). Missing parts count
     * as 0, so "2" equals "2.0". A non-numeric part counts as -1. Only the sign of the result is
     * used.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? number(x[i]) : 0) - (i < y.length ? number(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static void sdkStatus(HttpExchange ex, Map<String, String> p) throws IOException {
        json(ex, obj("Status", 1, "sdk_status", data.get("sdk_status").getAsString()));
    }

    // ---------------------------------------------------------------- operators and SMS

    private static void operatorList(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("operators")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            // series and imsi are kept out of the reply; they are only used by operatorForMsisdn
            // and imsiCircle.
            o.remove("series");
            o.remove("imsi");
            out.add(o);
        }
        json(ex, obj("status", 1, "OpeartorData", out));
    }

    /** The operator owning the number's series (the first four digits after 91). */
    private static void operatorForMsisdn(HttpExchange ex, Map<String, String> p) throws IOException {
        String msisdn = p.getOrDefault("msisdn", "");
        // A 12-digit number starting with 91 loses that prefix, so "919812345678" is looked up as
        // "9812345678".
        String number = msisdn.length() == 12 && msisdn.startsWith("91") ? msisdn.substring(2) : msisdn;
        for (JsonElement e : data.getAsJsonArray("operators")) {
            for (JsonElement series : e.getAsJsonObject().getAsJsonArray("series")) {
                // Only 10-digit numbers match. Operators and their series are tried in data order,
                // and the first series that starts the number wins.
                if (number.length() == 10 && number.startsWith(series.getAsString())) {
                    json(ex, obj("message", obj("status_code", 200, "status", "success",
                            "getOperatorFromMsisdn", obj("Operator", e.getAsJsonObject().get("operator_name").getAsString()))));
                    return;
                }
            }
        }
        json(ex, obj("message", obj("status_code", 404, "status", "operator not found")));
    }

    /** The circle name of the IMSI's network code (its first five digits), as plain text. */
    private static void imsiCircle(HttpExchange ex, Map<String, String> p) throws IOException {
        String imsi = p.getOrDefault("IMSI", "");
        String circle = "";
        for (JsonElement e : data.getAsJsonArray("operators")) {
            // IMSIs shorter than five digits match nothing. The loop does not stop, so if two
            // operators list the same code the later one wins; with no match the body is empty.
            JsonElement c = imsi.length() >= 5 ? e.getAsJsonObject().getAsJsonObject("imsi").get(imsi.substring(0, 5)) : null;
            if (c != null) {
                circle = c.getAsString();
            }
        }
        send(ex, 200, TEXT, circle.getBytes(StandardCharsets.UTF_8));
    }

    /** The SMS gateway: the message goes to the outbox, stdout and target/sms-outbox.txt. */
    private static void sendSms(HttpExchange ex, Map<String, String> p) throws IOException {
        String to = p.getOrDefault("mobileNo", "");
        String pin = p.getOrDefault("OTP", "");
        // All three are required, and request must be exactly "sendSMS".
        if (!"sendSMS".equals(p.get("request")) || to.isEmpty() || pin.isEmpty()) {
            json(ex, obj("status", "failed", "message", "request, mobileNo and OTP are required"));
            return;
        }
        // The wording matters: lastOtp reads the pin back as the digits before the first '.'.
        String text = "Your verification pin is " + pin + ". Do not share it with anyone.";
        outbox.add(new String[]{to, text});
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " SMS to " + to + ": " + text;
        System.out.println(line);
        // A path relative to the working directory, created if needed; appending keeps the
        // messages of earlier runs.
        File file = new File("target/sms-outbox.txt");
        file.getParentFile().mkdirs();
        try (Writer w = new FileWriter(file, true)) {
            w.write(line + System.lineSeparator());
        }
        // messageId is the outbox length after this message, so the first SMS gets 1.
        json(ex, obj("status", "success", "message", "SMS sent", "messageId", outbox.size()));
    }

    // ---------------------------------------------------------------- billing (unpaid)

    /**
     * Status probe (checkstatus=1): "INACTIVE". Subscription page: no payment can be made here, so
     * it ends in the failure redirect where the app reads one (ISWIFI=1: "status=fail";
     * checkstatus=0: "status=fail&resDesc=..&responseId=.."). With ISWIFI=0 the app takes any
     * redirect for success, so that page does not redirect.
     */
    private static void crbtBilling(HttpExchange ex, Map<String, String> p) throws IOException {
        // checkstatus=1 is only a status probe and always answers INACTIVE.
        if ("1".equals(p.get("checkstatus"))) {
            send(ex, 200, TEXT, "INACTIVE".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String failure = "1".equals(p.get("ISWIFI")) || "0".equals(p.get("checkstatus"))
                ? base + "/TestDM/BillingResult.php?status=fail&resDesc=Declined&responseId=500" : null;
        // Missing other2 or msisdn appear as "null", since escape uses String.valueOf.
        page(ex, "Caller tune subscription", "The caller tune " + escape(p.get("other2")) + " was not activated for "
                + escape(p.get("msisdn")) + ": the subscription was not completed.", failure);
    }

    private static void airtelBilling(HttpExchange ex, Map<String, String> p) throws IOException {
        page(ex, "Caller tune subscription", "The caller tune " + escape(p.get("vcode"))
                + " was not activated: the subscription was not completed.", null);
    }

    /** The payment page ends in the failure redirect: responseId=500 with a transactionId. */
    private static void atomBilling(HttpExchange ex, Map<String, String> p) throws IOException {
        // An unknown or non-numeric tuneid still gives the page, naming "this song".
        JsonObject song = find("songs", "TuneId", number(p.get("tuneid")));
        String title = song == null ? "this song" : escape(song.get("DialogueTitle").getAsString())
                + " (Rs " + song.get("Price").getAsString() + ")";
        // Pre-increment, so the first payment page reports ATOM1.
        String transaction = "ATOM" + (++transactions);
        page(ex, "Payment", "The payment for " + title + " was not completed.",
                base + "/services/BillingResult.php?responseId=500&transactionId=" + transaction + "&message=Declined");
    }

    private static void billingResult(HttpExchange ex, Map<String, String> p) throws IOException {
        // Shows resDesc if given, else message, covering both crbtBilling's and atomBilling's
        // failure urls.
        page(ex, "Payment failed", "Nothing was charged. " + escape(p.getOrDefault("resDesc", p.getOrDefault("message", ""))), null);
    }

    /** Records the download of a song priced "0"; any other song is refused. */
    private static void freeDownload(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject song = find("songs", "TuneId", number(p.get("tune_id")));
        if (song == null || !song.get("Price").getAsString().equals("0")) {
            json(ex, obj("status", 0, "msg", song == null ? "Unknown song" : "This song is not free"));
            return;
        }
        // Keyed by number and the song's TuneId from the data. putIfAbsent keeps the first time,
        // so a repeat download neither moves nor re-dates the entry.
        freeDownloads.putIfAbsent(p.getOrDefault("msisdn", "") + ":" + song.get("TuneId").getAsInt(),
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        json(ex, obj("status", 1, "msg", "Download recorded"));
    }

    private static void faq(HttpExchange ex, Map<String, String> p) throws IOException {
        send(ex, 200, HTML, data.get("faq").getAsString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The title and redirect are placed in the HTML unescaped; callers escape user values inside
     * text themselves.
     */
    private static void page(HttpExchange ex, String title, String text, String redirect) throws IOException {
        StringBuilder html = new StringBuilder("<html><head><title>").append(title).append("</title>");
        if (redirect != null) {
            // The refresh follows the redirect after one second; the Continue link below covers a
            // view that does not follow refreshes.
            html.append("<meta http-equiv=\"refresh\" content=\"1;url=").append(redirect).append("\">");
        }
        html.append("</head><body><h3>").append(title).append("</h3><p>").append(text).append("</p>");
        if (redirect != null) {
            html.append("<p><a href=\"").append(redirect).append("\">Continue</a></p>");
        }
        send(ex, 200, HTML, html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- shapes

    private static JsonObject home(JsonObject header, JsonArray categories) {
        // The envelope the app reads for home-style screens: a header image object plus a list of
        // categories.
        return obj("Status", 1, "Data", obj("HomePageImageData", header, "CategoryData", categories));
    }

    private static JsonObject homeImage() {
        JsonObject h = data.getAsJsonObject("home_image");
        // content_id 3 and content_reference_id 0 mark this header as the home image, as opposed
        // to the 0 (celebrity) and 1 (mood) headers built elsewhere.
        return obj("image_url", base + h.get("image").getAsString(), "title", h.get("title").getAsString(),
                "content_id", 3, "content_reference_id", 0);
    }

    /** One page (offset 1, 2, ...; 0 = all) of rows; leaveOutEmpty drops TuneData when there are none. */
    private static JsonObject category(int id, List<JsonObject> rows, int offset, boolean leaveOutEmpty) {
        // With page_size 10 and 25 rows: offset 1 gives rows 0-9 with fetch_next 1, offset 3 gives
        // rows 20-24 with fetch_next 0, and offset 4 starts at min(30, 25) = 25 and gives an empty
        // page.
        int size = data.get("page_size").getAsInt();
        // Both ends are capped at rows.size(), so subList never goes out of range whatever page is
        // asked for.
        int from = offset == 0 ? 0 : Math.min((offset - 1) * size, rows.size());
        int to = offset == 0 ? rows.size() : Math.min(from + size, rows.size());
        JsonArray page = new JsonArray();
        for (JsonObject r : rows.subList(from, to)) {
            page.add(row(r));
        }
        JsonObject c = obj("CategoryId", id, "fetch_next", to < rows.size() ? 1 : 0);
        // With leaveOutEmpty and no rows the category has no TuneData key at all, rather than an
        // empty array.
        if (page.size() > 0 || !leaveOutEmpty) {
            c.add("TuneData", page);
        }
        return c;
    }

    /** A tune or song as the app reads it. */
    private static JsonObject row(JsonObject t) {
        int id = t.get("TuneId").getAsInt();
        int language = t.get("LanguageId").getAsInt();
        // Only songs carry a Price, which is how rows from "songs" are told apart from tunes.
        boolean song = t.has("Price");
        JsonObject r = obj("TuneName", t.get("TuneName").getAsString(), "TuneId", id,
                "Language", find("languages", "id", language).get("name").getAsString(), "LanguageId", language,
                "PreviewURL", base + "/tones/" + id + ".wav", "DialogueTitle", t.get("DialogueTitle").getAsString(),
                "AlbumName", t.get("AlbumName").getAsString(), "CelebId", t.get("CelebId").getAsInt(),
                "MoodId", t.get("MoodId").getAsInt(), "VCODE", t.get("VCODE").getAsString(),
                "PromoCode", t.get("PromoCode").getAsString(), "ThumbnailPath", base + "/Images/tunes/" + id + ".jpg",
                "Singer", t.has("Singer") ? t.get("Singer").getAsString() : "NA",
                "MusicDirector", t.has("MusicDirector") ? t.get("MusicDirector").getAsString() : "NA",
                "Lyricist", t.has("Lyricist") ? t.get("Lyricist").getAsString() : "NA",
                "IsNewContent", t.get("IsNewContent").getAsInt(), "ContentType", song ? "AUDIO_SONG" : "CRBT",
                "MetadataId", id);
        if (song) {
            // Only songs get eventid and Price; tunes leave both out.
            r.addProperty("eventid", t.get("eventid").getAsString());
            r.addProperty("Price", t.get("Price").getAsString());
        }
        return r;
    }

    // ---------------------------------------------------------------- data helpers

    private static List<JsonObject> list(String kind) {
        // A new list of the same JsonObjects; callers may sort or filter it without changing the
        // data array.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(kind)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> byIds(String kind, JsonArray ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : ids) {
            // Rows come out in the order of ids.
            out.add(find(kind, "TuneId", id.getAsInt()));
        }
        return out;
    }

    /** Rows whose key equals value (key null: any), and whose name or title holds text. */
    private static List<JsonObject> matching(List<JsonObject> rows, String key, int value, String text) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            // Case-insensitive only because callers pass text already lower-cased; with text ""
            // every row passes the name test.
            if ((key == null || r.get(key).getAsInt() == value)
                    && (r.get("TuneName").getAsString().toLowerCase().contains(text)
                    || r.get("DialogueTitle").getAsString().toLowerCase().contains(text))) {
                out.add(r);
            }
        }
        return out;
    }

    private static JsonObject find(String kind, String key, int value) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            // The first row whose key equals value, or null. number's -1 for bad input therefore
            // finds nothing unless a row has id -1.
            if (e.getAsJsonObject().get(key).getAsInt() == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int offset(Map<String, String> p) {
        // Non-numeric, zero or negative offsets all become page 1, so only internal callers can
        // ask category() for offset 0 (all rows).
        return Math.max(1, number(p.getOrDefault("offset", "1")));
    }

    private static int number(String s) {
        try {
            // Null, blank or non-numeric input gives -1 instead of an exception, so handlers can
            // pass raw parameters.
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String escape(String s) {
        // Also escapes '"', and null becomes the text "null".
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Takes key, value pairs: obj("a", 1, "b", null) gives {"a":1}, because null values are left
     * out. JSON values are added as they are, numbers and booleans as JSON primitives, and
     * anything else as its text.
     */
    private static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            String key = (String) keysAndValues[i];
            Object v = keysAndValues[i + 1];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else if (v != null) {
                o.addProperty(key, String.valueOf(v));
            }
        }
        return o;
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            // The HMAC-SHA256 digest is 32 bytes, or 64 hex digits; the first 32 hex digits (16
            // bytes) form the signature.
            return hex.substring(0, 32);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- media and output

    /** A short 8 kHz 16-bit mono WAV: a tone whose pitch follows the tune id, fading in and out. */
    private static byte[] tone(int id, int seconds) {
        int rate = 8000;
        int samples = rate * seconds;
        // Twelve pitches 40 Hz apart from 330 to 770 Hz: id 25 gives 330 + (25 % 12) * 40 = 370
        // Hz.
        double hz = 330 + (Math.abs(id) % 12) * 40;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        // RIFF chunk size: the 36 header bytes after this field plus 2 bytes per sample. For 30 s
        // that is 36 + 480000.
        writeInt(out, 36 + samples * 2, 4);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16, 4);
        // PCM format 1, then one channel.
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, rate, 4);
        // Byte rate is rate * 2 for one 16-bit channel, and block align is 2 bytes.
        writeInt(out, rate * 2, 4);
        writeInt(out, 2, 2);
        writeInt(out, 16, 2);
        writeAscii(out, "data");
        writeInt(out, samples * 2, 4);
        for (int i = 0; i < samples; i++) {
            // Rises linearly over the first 800 samples (0.1 s) and falls over the last 800, so
            // playback does not start or stop with a click.
            double fade = Math.min(1, Math.min(i, samples - i) / (rate * 0.1));
            // Peak amplitude 8000 out of 32767. writeInt's low two bytes of a negative int are its
            // 16-bit two's complement.
            writeInt(out, (int) (Math.sin(2 * Math.PI * hz * i / rate) * 8000 * fade), 2);
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.write(s.getBytes(StandardCharsets.US_ASCII), 0, s.length());
    }

    private static void writeInt(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // Little-endian, as WAV needs: 16 with 4 bytes is written 10 00 00 00.
            out.write((v >> (8 * i)) & 0xff);
        }
    }

    /** One plain 64x64 square in a single colour, as PNG. */
    private static synchronized byte[] placeholder() throws IOException {
        if (png == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = new Color(0x5C, 0x6B, 0xC0).getRGB();
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    private static void json(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, JSON, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange no body follows, which an empty body needs.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        // Closing the response stream completes the exchange; only after that does the request
        // count in open drop.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until the stream ends, so the whole body is in memory before any parsing.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
