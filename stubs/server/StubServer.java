// Stand-in for the two servers the program talks to and that are not here: the app's backend
// (/api/Mobile/Client/LoginInfo|Login|GetObject|SetObject|Notify/, the upload page
// /api/documents/files/<file>/users/<userId>/<part>/ and the theme logo) and the session-recording
// SDK's upload server (/sdk/registerUser|initSession|sessionData|postImage|postFont|postException).
// JDK only, bound to 127.0.0.1. It answers from its data file (data.json beside it) and from what it
// was sent, and keeps what it was sent for tests to read.
// Run: java stubs/server/StubServer.java [port, 0 = free] [data file, default stubs/server/data.json]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves every request on one HttpServer through handle, which reads the body and routes by method
 * and path prefix: backend POSTs go to app, upload POSTs to upload, SDK POSTs to sdk, and GETs of
 * a company logo to the file. The data file is parsed once into nested maps and lists, and
 * handlers only read it afterwards. What the server learns goes into the concurrent maps below,
 * which later requests consult: Login issues the tokens that GetObject, SetObject and Notify
 * require, and SetObject results come back in Login's appBuilder. JSON is read and written by the
 * small parser and writer at the end.
 */
public final class StubServer {

    private static final String APP = "/api/Mobile/Client/";
    private static final String UPLOAD = "/api/documents/files/";
    private static final String SDK = "/sdk/";
    /**
     * Matches form keys such as answers[12][AnswerId] and captures the question id 12; SetObject
     * collects these into its answers map.
     */
    private static final Pattern ANSWER = Pattern.compile("answers\\[(.+)\\]\\[AnswerId\\]");

    private final HttpServer http;
    /**
     * Cached pool of daemon threads, so requests run in parallel and the shared maps must be
     * concurrent.
     */
    private final ExecutorService pool;
    private final Map<String, Object> data;
    /**
     * Directory of the data file; logo paths are resolved against it.
     */
    private final File dir;

    // token or loginToken -> {company code, userId}; client + login name or request id -> {wrong tries, time of last}
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    /**
     * Nothing in this class removes entries from tokens or loginTokens, so a loginToken can be
     * used again after a login.
     */
    private final Map<String, String[]> loginTokens = new ConcurrentHashMap<>();
    /**
     * An entry is dropped on a successful login, or once lockSeconds have passed since its last
     * wrong try (see locked).
     */
    private final Map<String, long[]> failures = new ConcurrentHashMap<>();

    /**
     * Written by handler threads; the accessors below return read-only views of these live
     * collections, not copies.
     */
    private final Map<String, Map<String, Object>> pushTokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> results = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> uploads = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> sdkUsers = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Object>> sdkSessions = new ConcurrentHashMap<>();
    private final Map<String, Map<Long, Map<String, Object>>> frames = new ConcurrentHashMap<>();
    private final Map<String, Map<Long, Map<String, Object>>> touches = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, byte[]> fonts = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> exceptions = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        // Port 0 lets the system choose a free port; url() reports the one actually bound.
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("StubServer listening on " + server.url());
    }

    public static StubServer start(int port, String dataPath) throws IOException {
        return new StubServer(port, new File(dataPath));
    }

    private StubServer(int port, File dataFile) throws IOException {
        // The whole data file is read and parsed up front, so a missing or malformed file makes
        // start throw instead of failing later requests.
        data = map(parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)));
        dir = dataFile.getAbsoluteFile().getParentFile();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StubServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // One context for every path; handle does its own routing.
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        // stop(0) closes without waiting for exchanges in progress, and shutdownNow interrupts the
        // worker threads.
        http.stop(0);
        pool.shutdownNow();
    }

    /** userId -> the last Notify's pushNotification object (platform, deviceToken, firebaseToken, userId) plus client. */
    public Map<String, Map<String, Object>> pushTokens() { return Collections.unmodifiableMap(pushTokens); }
    /** userId -> objectId -> {completed, answers: {questionId: answerId}} from SetObject. */
    public Map<String, Map<String, Map<String, Object>>> results() { return Collections.unmodifiableMap(results); }
    /** One map per upload: path, userId, fileName, contentType, data (byte[]). */
    public List<Map<String, Object>> uploads() { return Collections.unmodifiableList(uploads); }
    /** SDK userId -> registerUser body. */
    public Map<String, Map<String, Object>> sdkUsers() { return Collections.unmodifiableMap(sdkUsers); }
    /** SDK sessionId -> initSession body merged with the later sessionData fields (endTime, record, recordReason, last). */
    public Map<String, Map<String, Object>> sdkSessions() { return Collections.unmodifiableMap(sdkSessions); }
    /** sessionId -> frame id -> {id, time, data (byte[], the ViewListProto bytes)}. */
    public Map<String, Map<Long, Map<String, Object>>> frames() { return Collections.unmodifiableMap(frames); }
    /** sessionId -> touch id -> {id, time, x, y, action}. */
    public Map<String, Map<Long, Map<String, Object>>> touches() { return Collections.unmodifiableMap(touches); }
    /** image hash -> PNG bytes. */
    public Map<String, byte[]> images() { return Collections.unmodifiableMap(images); }
    /** font path -> font file bytes. */
    public Map<String, byte[]> fonts() { return Collections.unmodifiableMap(fonts); }
    /** postException bodies. */
    public List<Map<String, Object>> exceptions() { return Collections.unmodifiableList(exceptions); }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean post = "POST".equals(ex.getRequestMethod());
        try {
            // The body is read in full before routing, even for GET, so every handler gets it as
            // bytes.
            byte[] body = ex.getRequestBody().readAllBytes();
            // Only a GET can fetch a logo, and the POST prefixes are tried first, so a logo path
            // never shadows an API page.
            File logo = "GET".equals(ex.getRequestMethod()) ? logo(path) : null;
            if (post && path.startsWith(APP)) {
                // Trailing slashes are stripped, so Login/ and Login reach the same case.
                app(ex, path.substring(APP.length()).replaceAll("/+$", ""), body);
            } else if (post && path.startsWith(UPLOAD)) {
                upload(ex, path, body);
            } else if (post && path.startsWith(SDK)) {
                sdk(ex, path.substring(SDK.length()).replaceAll("/+$", ""), body);
            } else if (logo != null) {
                send(ex, 200, "image/png", Files.readAllBytes(logo.toPath()));
            } else {
                reply(ex, 404, error(404, "No page " + ex.getRequestMethod() + " " + path));
            }
        } catch (IllegalArgumentException | ClassCastException | NullPointerException e) {
            reply(ex, 400, error(400, "Bad request: " + e));
        } catch (RuntimeException e) {
            // Any other runtime error gives 500; an IOException is not caught and leaves after the
            // finally block.
            reply(ex, 500, error(500, String.valueOf(e)));
        } finally {
            // getResponseCode is -1 when no reply was sent.
            System.out.println(ex.getRequestMethod() + " " + path + " -> " + ex.getResponseCode());
            ex.close();
        }
    }

    // ---- app backend ----

    private void app(HttpExchange ex, String page, byte[] bytes) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(bytes, StandardCharsets.UTF_8);
        // Only a Content-Type starting with application/json is read as JSON; anything else,
        // including no header, is parsed as URL-encoded form fields, whose values are all strings.
        Map<String, Object> req = type != null && type.startsWith("application/json") ? map(parse(text)) : form(text);
        switch (page) {
            case "LoginInfo": loginInfo(ex, req); break;
            case "Login": login(ex, req); break;
            case "GetObject": getObject(ex, req); break;
            case "SetObject": setObject(ex, req); break;
            case "Notify": notify(ex, req); break;
            // Page names are case sensitive, so getobject gives 404.
            default: reply(ex, 404, error(404, "No page " + page));
        }
    }

    private void loginInfo(HttpExchange ex, Map<String, Object> req) throws IOException {
        String code = str(req, "code");
        // A company code takes precedence and is trimmed and compared ignoring case; a client must
        // equal theme.companyId exactly.
        Map<String, Object> company = code != null ? company(code, null) : company(null, str(req, "client"));
        if (company == null) {
            reply(ex, 404, error(404, "Unknown company " + (code != null ? code : str(req, "client"))));
        } else if (below(str(req, "version"), "lowest")) {
            reply(ex, 426, error(426, "Version " + str(req, "version") + " is no longer supported"));
        } else {
            Map<String, Object> info = obj("fields", company.get("fields"), "messages", company.get("messages"),
                    "theme", theme(ex, company));
            reply(ex, 200, obj("code", 200, "message", "Success",
                    "data", obj("support", company.get("support"), "login_info", info)));
        }
    }

    private void login(HttpExchange ex, Map<String, Object> req) throws IOException {
        Map<String, Object> company = company(null, str(req, "client"));
        if (company == null) {
            reply(ex, 404, error(404, "Unknown client " + str(req, "client")));
            return;
        }
        if (below(str(req, "version"), "lowest")) {
            reply(ex, 426, error(426, "Version " + str(req, "version") + " is no longer supported"));
            return;
        }
        String userName = str(req, "userName"), password = str(req, "password");
        String requestId = str(req, "requestId"), loginToken = str(req, "loginToken");
        String key = null;
        Map<String, Object> user = null;
        // Tried in this order: a user name or password, a request id with the company's
        // verification code, or an earlier loginToken of the same company. Only the first two set
        // key, so only they count wrong tries.
        if (!empty(userName) || !empty(password)) {
            // The key ignores case and surrounding spaces, so "Bob" and " bob" share one counter;
            // a password without a name gives the key name:null.
            key = "name:" + String.valueOf(userName).trim().toLowerCase();
            // No break: when several users match, the last one wins. The password must match
            // exactly.
            for (Map<String, Object> u : list(company.get("users"))) {
                if (userName != null && userName.trim().equalsIgnoreCase(str(u, "userName"))
                        && password != null && password.equals(str(u, "password"))) {
                    user = u;
                }
            }
        } else if (!empty(requestId)) {
            key = "request:" + requestId;
            for (Map<String, Object> u : list(company.get("users"))) {
                if (requestId.equals(str(u, "requestId")) && str(req, "code") != null
                        && str(req, "code").equals(str(company, "verificationCode"))) {
                    user = u;
                }
            }
        } else if (loginToken != null && loginTokens.containsKey(loginToken)
                && loginTokens.get(loginToken)[0].equals(str(company, "code"))) {
            user = user(company, loginTokens.get(loginToken)[1]);
        }
        // The company code is part of the key, so one name in two companies has separate counters.
        String failKey = str(company, "code") + "\n" + key;
        // Checked before the credentials are judged, so once locked even a correct password gets
        // 429. With maxLoginAttempts 3, wrong tries one and two give 401, the third gives 429, and
        // every try within lockSeconds after that gives 429.
        if (key != null && locked(company, failKey, false)) {
            reply(ex, 429, error(429, "Too many wrong tries"));
        } else if (user == null && key != null && locked(company, failKey, true)) {
            reply(ex, 429, error(429, "Too many wrong tries"));
        } else if (user == null) {
            reply(ex, 401, error(401, "Wrong credentials"));
        } else {
            // A success resets that counter.
            failures.remove(failKey);
            String userId = str(user, "userId");
            // Each success issues a fresh token and loginToken; earlier ones stay valid.
            String token = "tok-" + UUID.randomUUID(), newLoginToken = "ltok-" + UUID.randomUUID();
            tokens.put(token, new String[]{str(company, "code"), userId});
            loginTokens.put(newLoginToken, new String[]{str(company, "code"), userId});
            // obj drops null values, so userInfo is left out when the user has no phoneNumber, as
            // are company fields the data lacks.
            Map<String, Object> answer = obj("code", 200, "message", "Success", "token", token,
                    "loginToken", newLoginToken, "userId", userId, "fullname", user.get("fullname"),
                    "userType", user.get("userType"),
                    "userInfo", user.get("phoneNumber") == null ? null : obj("phoneNumber", user.get("phoneNumber")),
                    "settings", company.get("support"), "theme", theme(ex, company),
                    "companyInfo", obj("companyCode", company.get("code")),
                    "popupWindows", company.get("popupWindows"), "reminders", company.get("reminders"),
                    "appBuilder", withStates(company.get("appBuilder"), results.getOrDefault(userId, Map.of())));
            // Added only for clients older than versions.recommended; below is false when either
            // version is missing.
            if (below(str(req, "version"), "recommended")) {
                answer.put("recommended_version", str(map(data.get("versions")), "recommended"));
            }
            reply(ex, 200, answer);
        }
    }

    private void getObject(HttpExchange ex, Map<String, Object> req) throws IOException {
        // A missing token becomes the text "null", which never equals an issued "tok-" token, so
        // it gets 401.
        String[] who = tokens.get(String.valueOf(req.get("token")));
        String id = str(req, "objectId");
        Map<String, Object> object = map(map(data.get("objects")).get(id));
        if (who == null) {
            reply(ex, 401, error(401, "Not logged in"));
        } else if (object == null) {
            reply(ex, 200, obj("error", "Unknown object " + id));
        } else {
            // An all-digit id is answered as a JSON number: objectId "12" comes back as 12.
            Map<String, Object> answer = obj("objectId", id.matches("\\d+") ? (Object) Long.parseLong(id) : id);
            // The stored object's fields come first, then this user's saved completed and answers
            // overlay them.
            answer.putAll(object);
            Map<String, Object> result = results.getOrDefault(who[1], Map.of()).get(id);
            if (result != null) {
                answer.putAll(result);
            }
            reply(ex, 200, answer);
        }
    }

    private void setObject(HttpExchange ex, Map<String, Object> req) throws IOException {
        String[] who = tokens.get(String.valueOf(req.get("token")));
        String id = str(req, "objectId");
        if (who == null) {
            reply(ex, 401, error(401, "Not logged in"));
        } else if (!map(data.get("objects")).containsKey(id)) {
            reply(ex, 200, obj("error", "Unknown object " + id));
        } else {
            // Form fields such as answers[12][AnswerId]=3 become {12: 3}; other fields are
            // ignored.
            Map<String, Object> answers = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : req.entrySet()) {
                Matcher m = ANSWER.matcher(e.getKey());
                if (m.matches()) {
                    answers.put(m.group(1), e.getValue());
                }
            }
            // Each call replaces the whole earlier result for that user and object, so answers are
            // not merged across calls.
            results.computeIfAbsent(who[1], k -> new ConcurrentHashMap<>())
                    .put(id, obj("completed", req.get("completed"), "answers", answers));
            reply(ex, 200, obj("code", 200, "message", "Success", "objectId", id, "completed", req.get("completed")));
        }
    }

    private void notify(HttpExchange ex, Map<String, Object> req) throws IOException {
        String[] who = tokens.get(String.valueOf(req.get("token")));
        if (who == null) {
            reply(ex, 401, error(401, "Not logged in"));
            return;
        }
        // Copies pushNotification so adding client leaves the request alone; without metadata or
        // pushNotification the copy throws NullPointerException and handle replies 400.
        Map<String, Object> push = new LinkedHashMap<>(map(map(req.get("metadata")).get("pushNotification")));
        push.put("client", req.get("client"));
        // Keyed by userId, so only the last Notify per user is kept.
        pushTokens.put(who[1], push);
        reply(ex, 200, obj("code", 200, "message", "Success", "userId", who[1]));
    }

    private void upload(HttpExchange ex, String path, byte[] body) throws IOException {
        String[] parts = path.substring(UPLOAD.length()).split("/");
        String userId = parts.length == 4 && parts[1].equals("users") ? parts[2] : null;
        boolean known = false;
        // The user may belong to any company; no token is checked.
        for (Map<String, Object> company : list(data.get("companies"))) {
            known |= userId != null && user(company, userId) != null;
        }
        if (!known) {
            reply(ex, 404, error(404, "Unknown user in " + path));
            return;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        // With CRLF put in front, the first boundary, which has no CRLF before it in the body, is
        // found by the same delimiter as the later ones.
        byte[] all = concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), body);
        byte[] delimiter = b.find() ? ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1) : null;
        for (int at = delimiter == null ? -1 : indexOf(all, delimiter, 0); at >= 0; ) {
            // start skips the delimiter and the CRLF ending the boundary line; content ends where
            // the next delimiter begins, so the CRLF before it is not part of the content.
            int start = at + delimiter.length + 2, next = indexOf(all, delimiter, start);
            int headersEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            // Stops at the closing boundary, which has no next delimiter, or at a part whose
            // headers do not end before it.
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(all, start, headersEnd - start, StandardCharsets.UTF_8);
            // The lookbehind keeps filename="..." from being read as the part name.
            Matcher name = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher ct = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(headers);
            // Only the first part named data is stored and answered; other parts are skipped.
            if (name.find() && name.group(1).equals("data")) {
                byte[] content = java.util.Arrays.copyOfRange(all, headersEnd + 4, next);
                String fileName = file.find() ? file.group(1) : null;
                uploads.add(obj("path", path, "userId", userId, "fileName", fileName,
                        "contentType", ct.find() ? ct.group(1) : null, "data", content));
                reply(ex, 200, obj("code", 200, "message", "Success", "fileName", fileName, "size", content.length));
                return;
            }
            at = next;
        }
        // Reached when Content-Type has no boundary or no part is named data.
        reply(ex, 400, error(400, "No multipart part named data"));
    }

    private Map<String, Object> company(String code, String client) {
        for (Map<String, Object> company : list(data.get("companies"))) {
            if (code != null ? code.trim().equalsIgnoreCase(str(company, "code"))
                    : client != null && client.equals(str(map(company.get("theme")), "companyId"))) {
                return company;
            }
        }
        return null;
    }

    private static Map<String, Object> user(Map<String, Object> company, String userId) {
        for (Map<String, Object> u : list(company.get("users"))) {
            if (str(u, "userId").equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** The company's theme with server_url and logo on the address the client used, and its code. */
    private Map<String, Object> theme(HttpExchange ex, Map<String, Object> company) {
        // URLs are built on the Host the client sent, else on the bound loopback address.
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host != null ? "http://" + host : url();
        // withStates with an empty map serves as a deep copy here, so the puts below leave the
        // parsed data unchanged.
        Map<String, Object> theme = map(withStates(company.get("theme"), Map.of()));
        theme.put("server_url", base);
        theme.put("company_code", company.get("code"));
        if (company.get("logo") != null) {
            theme.put("logo", base + "/" + company.get("logo"));
        }
        return theme;
    }

    private File logo(String path) {
        for (Map<String, Object> company : list(data.get("companies"))) {
            // Matches only a path equal to / plus the logo value; the file is resolved against the
            // data file's directory.
            if (company.get("logo") != null && path.equals("/" + company.get("logo"))) {
                return new File(dir, str(company, "logo"));
            }
        }
        return null;
    }

    /** Checks (count=false) or counts (count=true) wrong tries; true when the company's maximum is reached. */
    private synchronized boolean locked(Map<String, Object> company, String key, boolean count) {
        long now = System.currentTimeMillis();
        long[] f = failures.get(key);
        // An entry whose last wrong try is older than lockSeconds is dropped, so the lock lifts on
        // its own.
        if (f != null && now - f[1] > ((Number) company.get("lockSeconds")).longValue() * 1000) {
            failures.remove(key);
            f = null;
        }
        if (count) {
            // f[0] counts wrong tries and f[1] holds the time of the last one in milliseconds.
            f = f == null ? new long[]{0, 0} : f;
            f[0]++;
            f[1] = now;
            failures.put(key, f);
        }
        return f != null && f[0] >= ((Number) company.get("maxLoginAttempts")).longValue();
    }

    private boolean below(String version, String limitName) {
        String limit = str(map(data.get("versions")), limitName);
        if (version == null || limit == null) {
            return false;
        }
        // Leading non-digits are dropped and the rest split on non-digits; parts compare as
        // numbers, missing ones as 0. v1.10.2 against 1.9 gives [1,10,2] and [1,9]; 10 > 9, so not
        // below. 1.9 against 1.9.0 is equal, so not below either.
        String[] x = version.replaceFirst("^\\D+", "").split("\\D+"), y = limit.replaceFirst("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    /** A deep copy in which each quiz or page lesson that SetObject recorded as completed=1 has state "complete". */
    private static Object withStates(Object node, Map<String, Map<String, Object>> done) {
        if (node instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : map(node).entrySet()) {
                copy.put(e.getKey(), withStates(e.getValue(), done));
            }
            // The id is looked up as text, so a numeric id 12 matches the result saved under
            // objectId "12".
            Map<String, Object> result = done.get(String.valueOf(copy.get("id")));
            // completed must be the string "1", as a form body sends it.
            if (("quiz".equals(copy.get("type")) || "page".equals(copy.get("type")))
                    && result != null && "1".equals(result.get("completed"))) {
                copy.put("state", "complete");
            }
            return copy;
        }
        if (node instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<?>) node) {
                copy.add(withStates(o, done));
            }
            return copy;
        }
        return node;
    }

    // ---- SDK upload server ----

    private void sdk(HttpExchange ex, String page, byte[] bytes) throws IOException {
        // The page is checked before the body is parsed, so an unknown page gives 404 even with a
        // bad body.
        if (!List.of("registerUser", "initSession", "sessionData", "postImage", "postFont", "postException").contains(page)) {
            reply(ex, 404, error(404, "No page " + page));
            return;
        }
        Map<String, Object> req = map(parse(new String(bytes, StandardCharsets.UTF_8)));
        // An apiKey not listed under sdk.apiKeys gets status 2 with HTTP 200, and nothing is
        // stored.
        Map<String, Object> settings = map(map(map(data.get("sdk")).get("apiKeys")).get(String.valueOf(req.get("apiKey"))));
        if (settings == null) {
            reply(ex, 200, obj("status", 2));
            return;
        }
        // The MIME decoder ignores line breaks inside the base64 text.
        Base64.Decoder base64 = Base64.getMimeDecoder();
        switch (page) {
            case "registerUser":
                sdkUsers.put(str(req, "userId"), req);
                break;
            case "initSession":
                // Fields from earlier calls for the same session are kept; new values win.
                sdkSessions.merge(str(req, "sessionId"), req, StubServer::merged);
                Map<String, Object> answer = obj("status", 0);
                // Only initSession answers with the key's settings added to status 0.
                answer.putAll(settings);
                reply(ex, 200, answer);
                return;
            case "sessionData":
                String sessionId = str(req, "sessionId");
                Map<String, Object> fields = new LinkedHashMap<>(req);
                fields.remove("framesArr");
                fields.remove("touchArr");
                sdkSessions.merge(sessionId, fields, StubServer::merged);
                for (Map<String, Object> frame : list(req.get("framesArr"))) {
                    Map<String, Object> kept = new LinkedHashMap<>(frame);
                    kept.put("data", base64.decode(str(frame, "data")));
                    // Sorted maps keyed by id, so frames and touches read back in id order and a
                    // resent id replaces the earlier entry.
                    frames.computeIfAbsent(sessionId, k -> new ConcurrentSkipListMap<>())
                            .put(((Number) frame.get("id")).longValue(), kept);
                }
                for (Map<String, Object> touch : list(req.get("touchArr"))) {
                    touches.computeIfAbsent(sessionId, k -> new ConcurrentSkipListMap<>())
                            .put(((Number) touch.get("id")).longValue(), touch);
                }
                break;
            case "postImage":
                images.put(str(req, "hash"), base64.decode(str(req, "image")));
                break;
            case "postFont":
                fonts.put(str(req, "fontPath"), base64.decode(str(req, "font")));
                break;
            default:
                // Only postException reaches here, since the page list was checked above.
                exceptions.add(req);
        }
        reply(ex, 200, obj("status", 0));
    }

    /**
     * Remapping function for merge: a new map of old overlaid by added, leaving both inputs
     * unchanged.
     */
    private static Map<String, Object> merged(Map<String, Object> old, Map<String, Object> added) {
        Map<String, Object> m = new LinkedHashMap<>(old);
        m.putAll(added);
        return m;
    }

    // ---- HTTP, form, multipart and JSON helpers ----

    private static void reply(HttpExchange ex, int status, Object json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // A nonempty body is sent with its length as Content-Length; HttpServer treats 0 as
        // chunked.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, Object> error(int code, String message) {
        return obj("code", code, "error", message);
    }

    /** An ordered map of the given key/value pairs, leaving out null values. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Arguments alternate key and value, so their count must be even; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        // null stays null; a value that is not a map throws ClassCastException, which handle turns
        // into 400.
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object o) {
        // A missing list reads as empty, so loops over absent arrays do nothing.
        return o == null ? List.of() : (List<Map<String, Object>>) o;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        // Any value is turned into text, so JSON 7 becomes "7"; this is how numeric ids in the
        // data match string ids from requests.
        return v == null ? null : v.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> form(String body) {
        Map<String, Object> m = new LinkedHashMap<>();
        // a=1&b&c=x+y%21 gives {a: "1", b: "", c: "x y!"}; a repeated key keeps its last value.
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Writes maps, lists, strings, numbers, booleans and null as JSON. */
    static String toJson(Object v) {
        StringBuilder b = new StringBuilder();
        write(b, v);
        return b.toString();
    }

    private static void write(StringBuilder b, Object v) {
        if (v instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (v instanceof List) {
            b.append('[');
            String sep = "";
            for (Object o : (List<?>) v) {
                b.append(sep);
                write(b, o);
                sep = ",";
            }
            b.append(']');
        } else if (v instanceof String) {
            b.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') {
                    b.append('\\').append(c);
                } else if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
            b.append('"');
        } else {
            // Numbers and booleans use their toString text, and null is written as null.
            b.append(v);
        }
    }

    /** Reads JSON: objects become LinkedHashMaps, arrays ArrayLists, whole numbers Longs, other numbers Doubles. */
    static Object parse(String s) {
        // A one-element array used as a cursor that value, skip and expect advance through the
        // recursion.
        int[] at = {0};
        try {
            Object v = value(s, at);
            skip(s, at);
            if (at[0] != s.length()) {
                throw new IllegalArgumentException("JSON: trailing text at " + at[0]);
            }
            return v;
        } catch (IndexOutOfBoundsException e) {
            throw new IllegalArgumentException("JSON: unexpected end");
        }
    }

    private static Object value(String s, int[] at) {
        skip(s, at);
        char c = s.charAt(at[0]);
        if (c == '{' || c == '[') {
            boolean object = c == '{';
            Map<String, Object> m = new LinkedHashMap<>();
            List<Object> l = new ArrayList<>();
            at[0]++;
            skip(s, at);
            if (s.charAt(at[0]) == (object ? '}' : ']')) {
                at[0]++;
            } else {
                do {
                    if (object) {
                        skip(s, at);
                        // A key that is not a string throws ClassCastException.
                        String key = (String) value(s, at);
                        skip(s, at);
                        expect(s, at, ':');
                        m.put(key, value(s, at));
                    } else {
                        l.add(value(s, at));
                    }
                    skip(s, at);
                } while (s.charAt(at[0]++) == ',');
                if (s.charAt(at[0] - 1) != (object ? '}' : ']')) {
                    throw new IllegalArgumentException("JSON: unexpected '" + s.charAt(at[0] - 1) + "' at " + (at[0] - 1));
                }
            }
            return object ? m : l;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (at[0]++; (c = s.charAt(at[0]++)) != '"'; ) {
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                c = s.charAt(at[0]++);
                if (c == 'u') {
                    b.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16));
                    at[0] += 4;
                } else {
                    int k = "bfnrt".indexOf(c);
                    // b, f, n, r and t map to control characters; any other escaped character
                    // stands for itself, which covers \", \\ and \/.
                    b.append(k >= 0 ? "\b\f\n\r\t".charAt(k) : c);
                }
            }
            return b.toString();
        }
        for (String word : new String[]{"true", "false", "null"}) {
            if (s.startsWith(word, at[0])) {
                at[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = at[0];
        // Collects the characters a number may contain without checking their order; bad forms
        // fail below with NumberFormatException.
        while (at[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(at[0])) >= 0) {
            at[0]++;
        }
        String number = s.substring(start, at[0]);
        if (number.isEmpty()) {
            throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + start);
        }
        // 42 becomes Long 42 and 1e3 becomes Double 1000.0; an integer too large for long throws
        // NumberFormatException.
        return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
    }

    private static void skip(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) {
            at[0]++;
        }
    }

    private static void expect(String s, int[] at, char c) {
        // The character is consumed even when it does not match, so the reported position is at[0]
        // - 1.
        if (s.charAt(at[0]++) != c) {
            throw new IllegalArgumentException("JSON: expected '" + c + "' at " + (at[0] - 1));
        }
    }
}
