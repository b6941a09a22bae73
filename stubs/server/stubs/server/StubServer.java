/*
 * Stand-in for the app's API server, which can't be had. A small HTTP server on this machine's
 * loopback that the app reaches as an HTTP proxy (http.proxyHost/http.proxyPort): the app asks for
 * http://scan.<env>/<path> and this server routes on the path only. It answers in the envelope the
 * app's ResponseConverter reads, {code, message, data}, with data encoded by the codec of the
 * security-library stand-in (stubs/native/marketsec-mk-2345.c, mode 1) while encryption is on.
 * The home and tool config it serves are the data files home-config.json and tools-config.json next
 * to this package, with the membership offer of upgrade-vip.json (read from stubs/server, or the
 * directory in -Dstub.data); "${base}" in them becomes http://<the host the app asked for>.
 * The counting models named there are served as zips made from stubs/models/<type> (-Dstub.models).
 * Under /feedback/ it also stands in for the feedback module's server (see feedback()).
 * Membership is a purchase state: every ticket is "not a member" unless a test calls setMember.
 *
 * Run alone: java stubs/server/stubs/server/StubServer.java [port]   (from the repository root)
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubServer {

    /** setMember(ALL, true) makes every signed-in ticket a member. */
    public static final String ALL = "*";
    /** The request header that carries the login ticket (RequestParams' common parameter). */
    public static final String TICKET_HEADER = "Scan-Ticket";
    /** ResponseConverter decrypts with mode 1 and no key: the stand-in codec then uses this key. */
    private static final byte[] KEY = "scan-stub-1".getBytes(StandardCharsets.US_ASCII);

    private final HttpServer http;
    private final Set<String> members = ConcurrentHashMap.newKeySet();
    private final Map<String, Object[]> errors = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> modelZips = new ConcurrentHashMap<>();
    /** The feedback server's state: what was sent (newest last) and the uploaded pictures. */
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final List<byte[]> feedbackImages = new ArrayList<>();
    private volatile boolean encrypt = true;
    private volatile boolean verbose;

    /** A server on the loopback; port 0 takes a free port (see getPort()). */
    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Makes a ticket (or ALL) a member, or not: the only way feature auth answers 200. */
    public void setMember(String ticket, boolean member) {
        if (member) {
            members.add(ticket);
        } else {
            members.remove(ticket);
        }
    }

    /** Makes a path answer {code, message} with no data until clearErrors(). */
    public void setError(String path, int code, String message) {
        errors.put(path, new Object[]{code, message});
    }

    public void clearErrors() {
        errors.clear();
    }

    /** Back to the start state: no members, no errors, encryption on, no requests seen. */
    public void reset() {
        members.clear();
        errors.clear();
        requests.clear();
        modelZips.clear();
        synchronized (feedbacks) {
            feedbacks.clear();
            feedbackImages.clear();
        }
        encrypt = true;
    }

    /** Off: data goes out as a plain JSON object (the app's decrypt switch off). */
    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    /** Serves these bytes in place of the zip made for a model type, until reset(). */
    public void setModelZip(String modelType, byte[] bytes) {
        modelZips.put(modelType, bytes);
    }

    /** The feedback sent so far, oldest first: the form fields plus id, passid and votes. */
    public List<Map<String, Object>> getFeedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    /** "METHOD path" of every request so far, in order. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The security-library stand-in's encrypt: bytes XOR key, then Base64 with padding. */
    public static String encode(String text) {
        return Base64.getEncoder().encodeToString(xor(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Its decrypt: Base64 (characters outside the alphabet skipped), then the same XOR. */
    public static String decode(String text) {
        return new String(xor(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] b) {
        for (int i = 0; i < b.length; i++) {
            b[i] ^= KEY[i % KEY.length];
        }
        return b;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String ticket = ex.getRequestHeaders().getFirst(TICKET_HEADER);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            requests.add(method + " " + path);
            if (verbose) {
                System.out.println(method + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body));
            }
            if (path.startsWith("/static/models/") && path.endsWith(".zip")) {
                modelZip(ex, path.substring("/static/models/".length(), path.length() - 4));
                return;
            }
            if (path.startsWith("/static/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            String base = "http://" + (host == null ? "" : host);
            if (path.startsWith("/feedback/") && !errors.containsKey(path)) {
                feedback(ex, method, path, query(ex.getRequestURI().getRawQuery()), body, raw, base);
                return;
            }
            Object[] error = errors.get(path);
            if (error != null) {
                answer(ex, (Integer) error[0], (String) error[1], null);
            } else if (path.equals("/app/config/index") && method.equals("GET")) {
                String home = data("home-config.json", base);
                answer(ex, 200, "success", home.substring(0, home.lastIndexOf('}'))
                        + ",\"upgradeVip\":" + data("upgrade-vip.json", base) + "}");
            } else if (path.equals("/app/config/tools") && method.equals("GET")) {
                answer(ex, 200, "success", data("tools-config.json", base));
            } else if (path.equals("/app/feature/auth") && method.equals("POST")) {
                featureAuth(ex, ticket, jsonString(plainBody(body), "type"));
            } else if (path.equals("/app/user/info") && method.equals("GET")) {
                userInfo(ex, ticket, base);
            } else if (path.equals("/app/user/logout") && method.equals("POST")) {
                if (isEmpty(ticket)) {
                    answer(ex, 401, "not logged in", null);
                } else {
                    answer(ex, 200, "success", null);
                }
            } else {
                send(ex, 404, "application/json",
                        ("{\"code\":404,\"message\":\"no such path: " + method + " " + path + "\",\"data\":null}")
                                .getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", "{\"code\":500,\"message\":\"stub server error\",\"data\":null}"
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    /** 401 without a login ticket, 403 (not a member) with one, 200 only for a member. */
    private void featureAuth(HttpExchange ex, String ticket, String type) throws IOException {
        if (isEmpty(ticket)) {
            answer(ex, 401, "not logged in", null);
        } else if (!members.contains(ticket) && !members.contains(ALL)) {
            answer(ex, 403, "not a member", null);
        } else {
            answer(ex, 200, "success", "{\"type\":" + quote(type) + "}");
        }
    }

    /** The user a ticket stands for: its pass id is derived from the ticket, its VIP state from setMember. */
    private void userInfo(HttpExchange ex, String ticket, String base) throws IOException {
        if (isEmpty(ticket)) {
            answer(ex, 401, "not logged in", null);
            return;
        }
        int passid = Math.floorMod(ticket.hashCode(), 1000000) + 1;
        boolean member = members.contains(ticket) || members.contains(ALL);
        LocalDate today = LocalDate.now();
        answer(ex, 200, "success", "{\"passid\":" + passid
                + ",\"nickname\":" + quote("user" + passid)
                + ",\"avatar\":" + quote(base + "/static/avatar.png")
                + ",\"vipPlan\":" + quote(member ? "year" : "")
                + ",\"vipStatus\":" + (member ? 1 : 0)
                + ",\"vipStartDate\":" + quote(member ? today.toString() : "")
                + ",\"vipEndDate\":" + quote(member ? today.plusYears(1).toString() : "")
                + ",\"upgradeVip\":" + (member ? "null" : data("upgrade-vip.json", base))
                + "}");
    }

    private void answer(HttpExchange ex, int code, String message, String dataJson) throws IOException {
        String data = dataJson == null ? "null" : encrypt ? quote(encode(dataJson)) : dataJson;
        String json = "{\"code\":" + code + ",\"message\":" + quote(message) + ",\"data\":" + data + "}";
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String data(String name, String base) throws IOException {
        String dir = System.getProperty("stub.data", "stubs/server");
        return new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8).replace("${base}", base);
    }

    /** A JSON body as the app sends it: plain, or {"data": <encoded JSON>}. */
    private static String plainBody(String body) {
        String data = jsonString(body, "data");
        return data == null ? body : decode(data);
    }

    /** The string value of a top-level key of a flat JSON object, or null. */
    private static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : null;
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Problem types the feedback server offers ("other" is the app's own). */
    private static final String[][] PROBLEM_TYPES = {{"1", "识别不准确"}, {"2", "会员与支付"}, {"3", "闪退或卡顿"}};

    /**
     * The feedback server, in its own plain JSON {code, message, data} (no envelope encryption):
     * problem types, submit (form fields kept as sent), picture upload (raw JPEG body; data is the
     * URL it is served at), the user's (passid) feedback by kind, page by page (page is the offset
     * of the first item, nextPage the offset after this page, 0 when none), and votes on a reply.
     */
    private void feedback(HttpExchange ex, String method, String path, Map<String, String> query, String body,
                          byte[] bytes, String base) throws IOException {
        String passid = query.getOrDefault("passid", "");
        synchronized (feedbacks) {
            if (path.equals("/feedback/types") && method.equals("GET")) {
                StringBuilder data = new StringBuilder("[");
                for (String[] type : PROBLEM_TYPES) {
                    data.append(data.length() > 1 ? "," : "").append("{\"id\":").append(type[0])
                            .append(",\"name\":").append(quote(type[1])).append('}');
                }
                plain(ex, 200, "success", data.append(']').toString());
            } else if (path.equals("/feedback/submit") && method.equals("POST")) {
                Map<String, String> form = query(body);
                if (isEmpty(form.get("content"))) {
                    plain(ex, 400, "content is empty", null);
                    return;
                }
                Map<String, Object> item = new java.util.LinkedHashMap<>(form);
                item.put("id", feedbacks.size() + 1);
                item.put("passid", passid);
                item.put("voteState", 2);
                feedbacks.add(item);
                plain(ex, 200, "success", null);
            } else if (path.equals("/feedback/upload") && method.equals("POST")) {
                if (bytes.length == 0) {
                    plain(ex, 400, "empty image", null);
                    return;
                }
                feedbackImages.add(bytes);
                plain(ex, 200, "success", quote(base + "/feedback/image/" + feedbackImages.size() + ".jpg"));
            } else if (path.startsWith("/feedback/image/") && method.equals("GET")) {
                int n = Integer.parseInt(path.replaceAll("\\D", ""));
                if (n < 1 || n > feedbackImages.size()) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    send(ex, 200, "image/jpeg", feedbackImages.get(n - 1));
                }
            } else if (path.equals("/feedback/list") && method.equals("GET")) {
                boolean problems = "problem".equals(query.get("kind"));
                List<Map<String, Object>> mine = new ArrayList<>();
                for (int i = feedbacks.size() - 1; i >= 0; i--) {
                    Map<String, Object> item = feedbacks.get(i);
                    if (passid.equals(item.get("passid")) && item.containsKey("problemTypeId") == problems) {
                        mine.add(item);
                    }
                }
                int from = Math.min(mine.size(), Math.max(0, Integer.parseInt(query.getOrDefault("page", "0"))));
                int to = Math.min(mine.size(), from + Math.max(1, Integer.parseInt(query.getOrDefault("pageSize", "10"))));
                StringBuilder items = new StringBuilder("[");
                for (Map<String, Object> item : mine.subList(from, to)) {
                    items.append(items.length() > 1 ? "," : "").append(feedbackJson(item));
                }
                plain(ex, 200, "success", "{\"nextPage\":" + (to < mine.size() ? to : 0) + ",\"items\":" + items + "]}");
            } else if (path.equals("/feedback/vote") && method.equals("POST")) {
                Map<String, String> form = query(body);
                int id = Integer.parseInt(form.getOrDefault("id", "0"));
                if (id < 1 || id > feedbacks.size() || !passid.equals(feedbacks.get(id - 1).get("passid"))) {
                    plain(ex, 404, "no such feedback", null);
                    return;
                }
                Map<String, Object> item = feedbacks.get(id - 1);
                if (!Integer.valueOf(2).equals(item.get("voteState"))) {
                    plain(ex, 409, "already voted", null);
                    return;
                }
                item.put("voteState", Integer.parseInt(form.getOrDefault("choice", "0")) == 1 ? 1 : 0);
                plain(ex, 200, "success", null);
            } else {
                plain(ex, 404, "no such path: " + method + " " + path, null);
            }
        }
    }

    /** A sent feedback as the app's list reads it; feedback on a problem type is answered at once and can be voted on. */
    private static String feedbackJson(Map<String, Object> item) {
        String typeId = (String) item.get("problemTypeId");
        String title = "";
        for (String[] type : PROBLEM_TYPES) {
            if (type[0].equals(typeId)) {
                title = type[1];
            }
        }
        StringBuilder urls = new StringBuilder("[");
        StringBuilder ids = new StringBuilder("[");
        String images = (String) item.get("images");
        if (!isEmpty(images)) {
            for (String url : images.split(",")) {
                urls.append(urls.length() > 1 ? "," : "").append(quote(url));
                ids.append(ids.length() > 1 ? "," : "").append(quote(url.replaceAll(".*/", "").replace(".jpg", "")));
            }
        }
        boolean problem = typeId != null;
        return "{\"id\":" + item.get("id")
                + ",\"title\":" + quote(title)
                + ",\"content\":" + quote((String) item.get("content"))
                + ",\"date\":" + quote(LocalDate.now().toString())
                + ",\"imageUrls\":" + urls + "]"
                + ",\"imageIds\":" + ids + "]"
                + ",\"replyAuthor\":" + quote(problem ? "客服" : "")
                + ",\"replyTime\":" + quote(problem ? LocalDate.now().toString() : "")
                + ",\"replyContent\":" + quote(problem ? "已收到您的反馈" : "")
                + ",\"votable\":" + problem
                + ",\"voteState\":" + item.get("voteState") + "}";
    }

    private static void plain(HttpExchange ex, int code, String message, String dataJson) throws IOException {
        String json = "{\"code\":" + code + ",\"message\":" + quote(message) + ",\"data\":"
                + (dataJson == null ? "null" : dataJson) + "}";
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Form or query fields (application/x-www-form-urlencoded). */
    private static Map<String, String> query(String text) {
        Map<String, String> map = new java.util.LinkedHashMap<>();
        if (!isEmpty(text)) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                map.put(key, eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /**
     * A counting model as the app downloads it: a zip holding the files of stubs/models/<type>
     * (model.tflite, classes.txt) at its top level, or 404 when there is no such folder.
     */
    private void modelZip(HttpExchange ex, String type) throws IOException {
        byte[] bytes = modelZips.get(type);
        java.nio.file.Path dir = Paths.get(System.getProperty("stub.models", "stubs/models"), type);
        if (bytes == null && !type.contains("..") && Files.isDirectory(dir)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
                 java.util.stream.Stream<java.nio.file.Path> files = Files.list(dir)) {
                for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.sorted()::iterator) {
                    zip.putNextEntry(new java.util.zip.ZipEntry(file.getFileName().toString()));
                    zip.write(Files.readAllBytes(file));
                    zip.closeEntry();
                }
            }
            bytes = out.toByteArray();
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no model " + type).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/zip", bytes);
        }
    }

    /** An 8x8 image of one colour taken from the path, for the icons and banners the config names. */
    private static byte[] png(String path) throws IOException {
        int rgb = path.hashCode() & 0xffffff;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0);
            for (int x = 0; x < 8; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int32(out, data.length);
        out.write(t);
        out.write(data);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        server.verbose = true;
        System.out.println("stub API server on 127.0.0.1:" + server.getPort()
                + " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
    }
}
