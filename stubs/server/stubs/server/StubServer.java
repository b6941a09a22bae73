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
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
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
