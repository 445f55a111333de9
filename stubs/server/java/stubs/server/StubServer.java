// Stand-in for the partner app's servers (partner API, Qiniu upload storage, file downloads) on 127.0.0.1.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One HTTP server for everything the app reaches over the network. State lives in memory, in tables
 * of JSON rows seeded from stub-data.json; every reply is computed from the request and those rows.
 * An endpoint comes in with one line in {@link #routes()}.
 */
public class StubServer {

    public static final String SUCCESS = "00001";
    public static final String UNLOGIN = "30005";

    private static final Gson GSON = new Gson();
    private static final String ACCESS_KEY = "stub-ak";
    private static final String SECRET_KEY = "stub-sk";
    private static final String BUCKET = "tudigong";

    private static StubServer running;

    private final String baseUrl;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<Integer, ByteArrayOutputStream> blocks = new HashMap<>();
    private int blockSeq;

    /** A handler gets the parsed request and returns the reply. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static class Route {
        final Handler handler;
        final boolean authed;

        Route(Handler handler, boolean authed) {
            this.handler = handler;
            this.authed = authed;
        }
    }

    /** The parsed request: query, form, multipart text and top-level JSON fields all land in params. */
    public static class Request {
        public String method;
        public String path;
        public Map<String, List<String>> headers;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, Part> parts = new HashMap<>();
        public JsonObject json;
        public byte[] body;
        /** The partner row that the token header names (routes added with authed() only). */
        public JsonObject partner;

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String token() {
            return header("token");
        }
    }

    /** A multipart file part. */
    public static class Part {
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private StubServer(int port) {
        baseUrl = "http://127.0.0.1:" + port + "/";
        reset();
        routes();
    }

    /** Every endpoint, one line each. A path also answers for anything below it (upload/..., files/...). */
    private void routes() {
        route("partner/user/login", this::login);
        authed("partner/user/user_info", r -> ok(user(r.partner)));
        route("common/index/domain", r -> ok(obj("domain", baseUrl + "files/")));
        route("common/index/getToken", this::uploadToken);
        route("upload", this::upload);
        route("files", this::file);
        AccountRoutes.register(this);
        WalletRoutes.register(this);
        SalesRoutes.register(this);
        OrdersRoutes.register(this);
        AfterSaleRoutes.register(this);
        TargetsRoutes.register(this);
        TeamRoutes.register(this);
        MessagesRoutes.register(this);
        SharesRoutes.register(this);
        ClassroomRoutes.register(this);
        MainRoutes.register(this);
    }

    /** An endpoint open to anyone. */
    public void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(handler, false));
    }

    /** An endpoint that answers 30005 unless the token header names a partner (then in request.partner). */
    public void authed(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(handler, true));
    }

    // ---------------------------------------------------------------- public API

    /** Starts the server once (127.0.0.1, port from -Dstub.port, default 18080) and returns it. */
    public static synchronized StubServer start() {
        if (running != null) {
            return running;
        }
        int port = Integer.getInteger("stub.port", 18080);
        StubServer stub = new StubServer(port);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", stub::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread inherits daemon status from the thread that starts it.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
        }
        running = stub;
        return stub;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("stand-in server at " + start().baseUrl());
        Thread.currentThread().join();
    }

    /** The seed files: stub-data.json, then one per area of the app (stub-data-<area>.json). */
    private static final String[] SEEDS = {"", "-account", "-wallet", "-sales", "-orders", "-aftersale", "-targets", "-team", "-messages", "-shares", "-classroom", "-main"};

    /** Throws away every change and reloads the seed files. */
    public synchronized void reset() {
        tables.clear();
        blocks.clear();
        for (String seed : SEEDS) {
            load("/stub-data" + seed + ".json");
        }
    }

    private void load(String resource) {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream(resource),
                StandardCharsets.UTF_8)) {
            JsonObject seed = new JsonParser().parse(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
                List<JsonObject> rows = rows(table.getKey());
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live rows of a table (an empty table is created on first use). */
    public synchronized List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The bytes stored under a key (uploaded or seeded), or null. */
    public synchronized byte[] file(String key) {
        JsonObject row = find("files", "key", key);
        return row == null ? null : Base64.getDecoder().decode(row.get("base64").getAsString());
    }

    public String baseUrl() {
        return baseUrl;
    }

    // ---------------------------------------------------------------- partner API

    private Reply login(Request r) {
        JsonObject partner = find("partners", "phone", r.param("phone"));
        if (partner == null || r.param("password") == null
                || !r.param("password").equals(partner.get("password").getAsString())) {
            return reply("20001", "账号或密码错误", null);
        }
        partner.addProperty("loginToken", UUID.randomUUID().toString().replace("-", ""));
        return ok(user(partner));
    }

    /** A partner row as the app's UserInfo: every field but the password, with the counts and target flags from the rows. */
    public JsonObject user(JsonObject partner) {
        JsonObject user = partner.deepCopy();
        user.remove("password");
        SharesRoutes.counts(this, user);
        TargetsRoutes.flags(this, user);
        return user;
    }

    private JsonObject partnerByToken(String token) {
        return token == null || token.isEmpty() ? null : find("partners", "loginToken", token);
    }

    /** The first row whose field equals value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : rows(table)) {
            if (value != null && row.has(field) && !row.get(field).isJsonNull()
                    && value.equals(row.get(field).getAsString())) {
                return row;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- row helpers for the routes

    /** A field of a row as text; "" when the row or the field is missing or null. */
    static String str(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
    }

    /** A field of a row as a number; 0 when it is empty. */
    static double num(JsonObject row, String field) {
        String value = str(row, field);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** A request value trimmed; "" for none. */
    static String text(String value) {
        return value == null ? "" : value.trim();
    }

    static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** One more than the largest number in the field of the table's rows (other values take no part). */
    static int nextId(StubServer server, String table, String field) {
        int max = 0;
        for (JsonObject row : server.rows(table)) {
            try {
                max = Math.max(max, Integer.parseInt(str(row, field)));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers take no part
            }
        }
        return max + 1;
    }

    public static Reply ok(Object result) {
        return reply(SUCCESS, "success", result);
    }

    /** The partner API envelope {state, message, result}. */
    public static Reply reply(String state, String message, Object result) {
        JsonObject body = obj("state", state);
        body.addProperty("message", message);
        body.add("result", GSON.toJsonTree(result));
        return json(200, body);
    }

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject obj(String name, Object value) {
        JsonObject o = new JsonObject();
        o.add(name, GSON.toJsonTree(value));
        return o;
    }

    // ---------------------------------------------------------------- Qiniu-compatible storage

    /** An upload token as Qiniu makes them: AK:urlsafe-b64(HMAC-SHA1(policy)):urlsafe-b64(policy). */
    private Reply uploadToken(Request r) throws Exception {
        JsonObject policy = obj("scope", BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = b64(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject result = obj("token", ACCESS_KEY + ":" + sign(encoded) + ":" + encoded);
        result.addProperty("domain", baseUrl + "files/");
        return ok(result);
    }

    private static String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static boolean goodToken(String token) {
        try {
            String[] p = token.split(":");
            // Only the access key, the signature and the deadline are checked; the policy's scope
            // is never compared with a bucket. Qiniu also checks the scope against a bucket and
            // rejects a token whose scope does not match.
            if (p.length != 3 || !p[0].equals(ACCESS_KEY) || !p[1].equals(sign(p[2]))) {
                return false;
            }
            String policy = new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8);
            return new JsonParser().parse(policy).getAsJsonObject().get("deadline").getAsLong()
                    > System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            return false;
        }
    }

    /** upload/ (form), upload/mkblk/size, upload/bput/ctx/offset, upload/mkfile/size/name/b64... */
    private Reply upload(Request r) throws Exception {
        String[] seg = r.path.equals("upload") ? new String[0] : r.path.substring(7).split("/");
        String auth = r.header("Authorization");
        String token = seg.length == 0 ? r.param("token")
                : auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
        if (token == null || !goodToken(token)) {
            return error(401, "bad token");
        }
        if (seg.length == 0) {
            Part file = r.parts.get("file");
            if (file == null) {
                return error(400, "file is empty");
            }
            if (r.param("crc32") != null && Long.parseLong(r.param("crc32")) != crc32(file.data)) {
                return error(406, "crc32 not match");
            }
            return store(r.param("key"), file.data, file.contentType);
        }
        if (seg[0].equals("mkblk") && seg.length == 2) {
            // The block size in seg[1] is neither read nor checked, so a block simply holds
            // whatever bytes arrive. Qiniu takes that segment as the size of the whole block and
            // checks later chunks against it.
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            block.write(r.body);
            blocks.put(++blockSeq, block);
            return chunk(blockSeq, block, r.body);
        }
        if (seg[0].equals("bput") && seg.length == 3) {
            int id = blockId(seg[1]);
            ByteArrayOutputStream block = blocks.get(id);
            if (block == null || block.size() != Integer.parseInt(seg[2])) {
                return error(701, "invalid ctx or offset");
            }
            block.write(r.body);
            return chunk(id, block, r.body);
        }
        if (seg[0].equals("mkfile") && seg.length >= 2) {
            // Only the key and mimeType pairs are used here. Other pairs that Qiniu's mkfile
            // accepts, such as fname or custom x: variables, are decoded and then ignored rather
            // than stored with the file.
            Map<String, String> named = new HashMap<>();
            for (int i = 2; i + 1 < seg.length; i += 2) {
                named.put(seg[i], new String(Base64.getUrlDecoder().decode(seg[i + 1]), StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            for (String ctx : new String(r.body, StandardCharsets.UTF_8).split(",")) {
                ByteArrayOutputStream block = blocks.remove(blockId(ctx.trim()));
                if (block == null) {
                    return error(701, "invalid ctx");
                }
                block.writeTo(whole);
            }
            if (whole.size() != Long.parseLong(seg[1])) {
                return error(400, "file size does not match the blocks");
            }
            return store(named.get("key"), whole.toByteArray(), named.get("mimeType"));
        }
        return error(404, "no such upload api");
    }

    private int blockId(String ctx) {
        Matcher m = Pattern.compile("b(\\d+)_\\d+").matcher(ctx);
        return m.matches() ? Integer.parseInt(m.group(1)) : -1;
    }

    private Reply chunk(int id, ByteArrayOutputStream block, byte[] data) {
        // The ctx is readable ("b" + block id + "_" + bytes so far), and bput and mkfile parse it
        // back through blockId. Qiniu's ctx is opaque, and its mkblk/bput reply also carries a
        // checksum field, which this reply leaves out.
        JsonObject reply = obj("ctx", "b" + id + "_" + block.size());
        reply.addProperty("crc32", crc32(data));
        reply.addProperty("offset", block.size());
        reply.addProperty("host", baseUrl + "upload");
        reply.addProperty("expired_at", System.currentTimeMillis() / 1000 + 86400);
        return json(200, reply);
    }

    /** Keeps the bytes as a row of the files table (replacing one with the same key). */
    private Reply store(String key, byte[] data, String mimeType) throws Exception {
        // The hash is the URL-safe Base64 of a plain SHA-1 digest. Qiniu's hash is its etag, which
        // for small files puts a prefix byte before the SHA-1, so hashes and default keys here
        // differ from the ones Qiniu would give for the same bytes.
        String hash = b64(MessageDigest.getInstance("SHA-1").digest(data));
        String k = key == null || key.isEmpty() ? hash : key;
        rows("files").removeIf(row -> k.equals(row.get("key").getAsString()));
        JsonObject row = obj("key", k);
        row.addProperty("hash", hash);
        row.addProperty("fsize", data.length);
        row.addProperty("mimeType", mimeType == null ? "application/octet-stream" : mimeType);
        row.addProperty("base64", Base64.getEncoder().encodeToString(data));
        rows("files").add(row);
        JsonObject reply = obj("hash", hash);
        reply.addProperty("key", k);
        return json(200, reply);
    }

    /** files/<key>: the stored bytes, for image loads and downloads. */
    private Reply file(Request r) {
        String key = r.path.length() > 6 ? r.path.substring(6) : "";
        JsonObject row = find("files", "key", key);
        if (row == null) {
            return error(404, "no such file or directory");
        }
        String type = row.has("mimeType") ? row.get("mimeType").getAsString() : "application/octet-stream";
        return new Reply(200, type, Base64.getDecoder().decode(row.get("base64").getAsString()));
    }

    private static Reply error(int status, String message) {
        return json(status, obj("error", message));
    }

    private static long crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            synchronized (this) {
                reply = dispatch(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** The route of the path or of its nearest parent; 30005 for authed routes without a partner. */
    private Reply dispatch(Request request) throws Exception {
        for (String p = request.path; !p.isEmpty(); p = p.contains("/") ? p.substring(0, p.lastIndexOf('/')) : "") {
            Route route = routes.get(p.toLowerCase(Locale.ROOT));
            if (route != null) {
                if (route.authed) {
                    request.partner = partnerByToken(request.token());
                    if (request.partner == null) {
                        return reply(UNLOGIN, "用户验证过期，请重新登录", null);
                    }
                }
                return route.handler.handle(request);
            }
        }
        return error(404, "no stand-in endpoint for " + request.path);
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        r.headers = exchange.getRequestHeaders();
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            r.body = out.toByteArray();
        }
        form(exchange.getRequestURI().getRawQuery(), r.params);
        String type = r.header("Content-Type") == null ? "" : r.header("Content-Type");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(r.body, StandardCharsets.UTF_8), r.params);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (m.find()) {
                multipart(r.body, m.group(1), r);
            }
        } else if (type.contains("json") && r.body.length > 0) {
            JsonElement json = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                r.json = json.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        r.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go to params; parts with a filename (and the part named "file") go to parts. */
    private static void multipart(byte[] body, String boundary, Request r) {
        String text = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so indexes match
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
            int start = text.indexOf("\r\n", pos) + 2;
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = headEnd < 0 ? -1 : text.indexOf("\r\n" + delimiter, headEnd + 4);
            if (next < 0) {
                return;
            }
            String head = text.substring(start, headEnd);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = headerAttr(head, "name");
            String filename = headerAttr(head, "filename");
            Matcher type = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
            if (filename != null || "file".equals(name)) {
                r.parts.put(name, new Part(filename, type.find() ? type.group(1) : null, data));
            } else if (name != null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String headerAttr(String head, String attr) {
        Matcher m = Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }
}
