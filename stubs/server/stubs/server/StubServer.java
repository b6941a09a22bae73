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
 * The scan recognition paths (/app/feature/detectFood, ..., imagePdf) answer from the posted image.
 *
 * Run alone: java stubs/server/stubs/server/StubServer.java [port]   (from the repository root)
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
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

import javax.imageio.ImageIO;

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
            } else if (path.startsWith("/app/feature/") && method.equals("POST") && RECOGNITION.contains(path)) {
                recognize(ex, path, plainBody(body));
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

    /** The recognition paths of the scan screens (ScanApi). */
    private static final Set<String> RECOGNITION = Set.of("/app/feature/detectFood", "/app/feature/detectFruit",
            "/app/feature/detectLogo", "/app/feature/detectScene", "/app/feature/fileScan", "/app/feature/imagePdf",
            "/app/feature/recogWord", "/app/feature/imageTrans");

    /**
     * Answers a recognition from the posted base64 "image": the page image and the PDF are computed
     * for real; the recognitions (no engine here) describe what the picture's pixels show.
     */
    private void recognize(HttpExchange ex, String path, String json) throws IOException {
        String b64 = longString(json, "image");
        byte[] bytes;
        BufferedImage image;
        try {
            bytes = Base64.getMimeDecoder().decode(b64 == null ? "" : b64);
            image = bytes.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IllegalArgumentException e) {
            bytes = null;
            image = null;
        }
        if (image == null) {
            answer(ex, 400, "no image", null);
            return;
        }
        Pixels px = new Pixels(image);
        String data;
        switch (path) {
            case "/app/feature/detectFood":
                data = "{\"foods\":[{\"food\":" + quote(px.name(FOODS)) + ",\"score\":" + px.score()
                        + ",\"calorie\":" + quote((40 + px.brightness() * 2) + "千卡/100克") + "}]}";
                break;
            case "/app/feature/detectFruit":
                data = "{\"fruits\":[{\"fruit\":" + quote(px.name(FRUITS)) + ",\"score\":" + px.score()
                        + ",\"box\":[" + px.left + "," + px.top + "," + px.right + "," + px.bottom + "]}]}";
                break;
            case "/app/feature/detectLogo":
                data = "{\"logos\":[{\"type\":\"brand\",\"logo\":" + quote("标志 " + px.hex()) + ",\"score\":" + px.score()
                        + ",\"x\":" + px.left + ",\"y\":" + px.top + ",\"w\":" + (px.right - px.left)
                        + ",\"h\":" + (px.bottom - px.top) + "}]}";
                break;
            case "/app/feature/detectScene":
                data = "{\"tags\":[{\"tag\":" + quote(px.name(SCENES)) + ",\"score\":" + px.score()
                        + "},{\"tag\":" + quote(px.brightness() > 128 ? "明亮" : "昏暗") + ",\"score\":"
                        + Math.abs(px.brightness() - 128) * 100 / 128 + "}]}";
                break;
            case "/app/feature/recogWord":
                data = lines(px, null);
                break;
            case "/app/feature/imageTrans":
                data = lines(px, longString(json, "sourceLanguage") + "->" + longString(json, "targetLanguage"));
                break;
            case "/app/feature/fileScan": {
                BufferedImage page = px.page();
                int w = page.getWidth();
                int h = page.getHeight();
                data = "{\"imageAngle\":0,\"originWidth\":" + image.getWidth() + ",\"originHeight\":" + image.getHeight()
                        + ",\"imageList\":[{\"croppedWidth\":" + w + ",\"croppedHeight\":" + h + ",\"angle\":0,\"image\":"
                        + quote(Base64.getEncoder().encodeToString(jpeg(page))) + ",\"position\":[0,0," + w + ",0,0," + h + ","
                        + w + "," + h + "]}]}";
                break;
            }
            default: // imagePdf
                data = "{\"result\":" + quote(Base64.getEncoder().encodeToString(pdf(image))) + "}";
                break;
        }
        answer(ex, 200, "success", data);
    }

    /** The string value of a key, read without a regex (a picture's base64 is too long for one); Gson's \\uXXXX escapes undone. */
    private static String longString(String json, String key) {
        int at = json.indexOf("\"" + key + "\"");
        at = at < 0 ? -1 : json.indexOf('"', json.indexOf(':', at + key.length() + 2) + 1);
        if (at < 0) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (int i = at + 1; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                return out.toString();
            } else if (c == '\\' && i + 1 < json.length()) {
                char e = json.charAt(++i);
                if (e == 'u' && i + 4 < json.length()) {
                    out.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e);
                }
            } else {
                out.append(c);
            }
        }
        return null;
    }

    private static final String[] FOODS = {"番茄炒蛋", "清炒时蔬", "米饭", "红烧肉", "紫菜蛋花汤", "蓝莓山药"};
    private static final String[] FRUITS = {"苹果", "香蕉", "猕猴桃", "柠檬", "葡萄", "蓝莓"};
    private static final String[] SCENES = {"室内", "海滩", "草地", "文档", "夜景", "天空"};

    /** The text lines of a picture: one per band of rows that holds dark pixels, with its box. */
    private static String lines(Pixels px, String translation) {
        StringBuilder out = new StringBuilder("{\"angle\":0,\"width\":" + px.width + ",\"height\":" + px.height + ",\"lines\":[");
        List<int[]> bands = px.bands();
        for (int i = 0; i < bands.size(); i++) {
            int[] b = bands.get(i);
            String text = "第" + (i + 1) + "行 " + (b[2] - b[0]) + "x" + (b[3] - b[1]);
            if (translation != null) {
                text = "[" + translation + "] " + text;
            }
            out.append(i == 0 ? "" : ",").append("{\"text\":").append(quote(text)).append(",\"score\":").append(px.score())
                    .append(",\"type\":\"print\",\"direction\":0,\"angle\":0,\"handwritten\":0,\"position\":[")
                    .append(b[0]).append(',').append(b[1]).append(',').append(b[2]).append(',').append(b[1]).append(',')
                    .append(b[2]).append(',').append(b[3]).append(',').append(b[0]).append(',').append(b[3]).append("]}");
        }
        return out.append("]}").toString();
    }

    private static byte[] jpeg(BufferedImage image) throws IOException {
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.getGraphics().drawImage(image, 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(rgb, "jpg", out);
        return out.toByteArray();
    }

    /** A one-page PDF showing the picture (a JPEG image XObject) at its pixel size. */
    private static byte[] pdf(BufferedImage image) throws IOException {
        byte[] jpg = jpeg(image);
        int w = image.getWidth();
        int h = image.getHeight();
        byte[] content = ("q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q").getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        out.write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 4 0 R >> >> /Contents 5 0 R >>",
                null, null};
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            out.write(((i + 1) + " 0 obj\n").getBytes(StandardCharsets.US_ASCII));
            if (i == 3) {
                out.write(("<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpg.length
                        + " >>\nstream\n").getBytes(StandardCharsets.US_ASCII));
                out.write(jpg);
                out.write("\nendstream".getBytes(StandardCharsets.US_ASCII));
            } else if (i == 4) {
                out.write(("<< /Length " + content.length + " >>\nstream\n").getBytes(StandardCharsets.US_ASCII));
                out.write(content);
                out.write("\nendstream".getBytes(StandardCharsets.US_ASCII));
            } else {
                out.write(objects[i].getBytes(StandardCharsets.US_ASCII));
            }
            out.write("\nendobj\n".getBytes(StandardCharsets.US_ASCII));
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            tail.append(String.format("%010d 00000 n \n", offset));
        }
        tail.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(tail.toString().getBytes(StandardCharsets.US_ASCII));
        return out.toByteArray();
    }

    /** What the pixels of a picture show: size, mean colour, the main hue and where it lies. */
    private static final class Pixels {
        final BufferedImage image;
        final int width;
        final int height;
        final int[] hueCount = new int[6];
        int left;
        int top;
        int right;
        int bottom;
        private long sumR;
        private long sumG;
        private long sumB;
        private int mainHue;
        private boolean grey;

        Pixels(BufferedImage image) {
            this.image = image;
            width = image.getWidth();
            height = image.getHeight();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int p = image.getRGB(x, y);
                    sumR += (p >> 16) & 0xff;
                    sumG += (p >> 8) & 0xff;
                    sumB += p & 0xff;
                    int h = hue(p);
                    if (h >= 0) {
                        hueCount[h]++;
                    }
                }
            }
            for (int i = 1; i < hueCount.length; i++) {
                if (hueCount[i] > hueCount[mainHue]) {
                    mainHue = i;
                }
            }
            // A grey picture has no hue: its brightness picks the entry, and the whole picture is its box.
            grey = hueCount[mainHue] == 0;
            if (grey) {
                mainHue = Math.min(5, brightness() * 6 / 256);
            }
            left = width;
            top = height;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (grey || hue(image.getRGB(x, y)) == mainHue) {
                        left = Math.min(left, x);
                        top = Math.min(top, y);
                        right = Math.max(right, x + 1);
                        bottom = Math.max(bottom, y + 1);
                    }
                }
            }
        }

        /** Six hue sectors of 60 degrees, red first; -1 for a grey or dark pixel. */
        private static int hue(int p) {
            float[] hsb = java.awt.Color.RGBtoHSB((p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff, null);
            return hsb[1] < 0.2f || hsb[2] < 0.2f ? -1 : Math.min(5, (int) (hsb[0] * 6));
        }

        String name(String[] names) {
            return names[mainHue];
        }

        /** The share of the main hue in the picture, 0-100 (a grey picture: its contrast). */
        int score() {
            if (grey) {
                return Math.max(1, Math.abs(brightness() - 128) * 100 / 128);
            }
            return Math.max(1, (int) (100L * hueCount[mainHue] / ((long) width * height)));
        }

        int brightness() {
            return (int) ((sumR + sumG + sumB) / (3L * width * height));
        }

        String hex() {
            long n = (long) width * height;
            return String.format("#%02X%02X%02X", sumR / n, sumG / n, sumB / n);
        }

        /** Bands of rows darker than the picture's mean: {left, top, right, bottom}; the whole picture if none. */
        List<int[]> bands() {
            int mean = brightness();
            List<int[]> bands = new ArrayList<>();
            int[] band = null;
            for (int y = 0; y < height; y++) {
                int l = width;
                int r = -1;
                for (int x = 0; x < width; x++) {
                    int p = image.getRGB(x, y);
                    if ((((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff)) / 3 < mean - 40) {
                        l = Math.min(l, x);
                        r = x;
                    }
                }
                if (r >= 0) {
                    if (band == null) {
                        band = new int[]{l, y, r + 1, y + 1};
                        bands.add(band);
                    } else {
                        band[0] = Math.min(band[0], l);
                        band[2] = Math.max(band[2], r + 1);
                        band[3] = y + 1;
                    }
                } else {
                    band = null;
                }
            }
            if (bands.isEmpty()) {
                bands.add(new int[]{0, 0, width, height});
            }
            return bands;
        }

        /** The page cleaned for reading: grey, with its darkest and lightest values stretched to black and white. */
        BufferedImage page() {
            int min = 255;
            int max = 0;
            int[] grey = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int p = image.getRGB(x, y);
                    int g = (((p >> 16) & 0xff) * 30 + ((p >> 8) & 0xff) * 59 + (p & 0xff) * 11) / 100;
                    grey[y * width + x] = g;
                    min = Math.min(min, g);
                    max = Math.max(max, g);
                }
            }
            BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < grey.length; i++) {
                int g = max == min ? grey[i] : (grey[i] - min) * 255 / (max - min);
                page.setRGB(i % width, i / width, (g << 16) | (g << 8) | g);
            }
            return page;
        }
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
