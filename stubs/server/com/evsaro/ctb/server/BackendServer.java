// Replaces the app's server, which can't be had: answers every call of net/ApiService.java (see
// Backend), stores uploads and serves them back, serves the update APK, the H5 pages and the share
// landing page. State lives in memory, seeded from stubs/server/seed.json. Tests and the Start
// runner call start(), which listens on a free local port and points AppConfig at it.
package com.evsaro.ctb.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evsaro.ctb.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Routes each request by its path: move/ calls go to Backend with their query, JSON or multipart
 * body and token header and are answered as JSON, files/ serves what write put in a temporary
 * directory, and share and h5 get small generated pages. Any other path gets 404, and a runtime
 * failure gets 500 with the exception's text. Unlike a deployed server, it binds only to the
 * loopback address.
 */
public class BackendServer {
    /** One part of a multipart upload. */
    record Part(String name, String filename, byte[] data) {}

    /** This server's root, ending in "/": the API is under move/, stored files under files/. */
    public final String baseUrl;
    final HttpServer http;
    final Path files;
    final Backend backend;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        files = Files.createTempDirectory("backend-files");
        String seed = Files.readString(seedFile()).replace("${base}", baseUrl);
        JSONObject json = JSON.parseObject(seed, Feature.OrderedField);
        for (Object name : json.getJSONArray("images")) write("seed/" + name, png(name.hashCode() & 0xffffff | 0x404040));
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        // The update package is a zip holding only a plain-text AndroidManifest.xml, so a client
        // can read a version name from it. Unlike a real APK, it has no compiled binary manifest,
        // no code and no signature, so it cannot be installed.
        try (ZipOutputStream zip = new ZipOutputStream(apk)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.evsaro.ctb\" android:versionName=\"1.1.0\"/>".getBytes(UTF_8));
        }
        write("seed/app-1.1.0.apk", apk.toByteArray());
        backend = new Backend(this, json);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on a free port and points AppConfig's addresses (no trailing "/") at it. */
    public static BackendServer start() {
        try {
            BackendServer s = new BackendServer();
            AppConfig.BASE_URL = s.baseUrl.substring(0, s.baseUrl.length() - 1);
            AppConfig.BASE_H5_URL = s.baseUrl + "h5";
            AppConfig.H5_LOCATION_SPACE = s.baseUrl + "h5/";
            AppConfig.SHARE_URL = s.baseUrl + "share";
            log("listening at " + s.baseUrl);
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to this number (the server's log shows it too), or null. */
    public String lastCode(String mobileNo) {
        synchronized (backend) {
            return backend.codes.get(mobileNo);
        }
    }

    /** Logs a known number in as the login call would; the Customer with its new token. */
    public JSONObject signIn(String mobileNo) {
        synchronized (backend) {
            return backend.session(backend.byMobile(mobileNo));
        }
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }

    static Path seedFile() {
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) return f.toPath();
        }
        throw new IllegalStateException("stubs/server/seed.json not found above " + System.getProperty("user.dir"));
    }

    /** Stores a file under a new folder and answers its URL on this server. */
    String store(String name, byte[] data) {
        String dir = Long.toString(System.nanoTime(), 36);
        write(dir + "/" + name, data);
        return baseUrl + "files/" + dir + "/" + URLEncoder.encode(name, UTF_8).replace("+", "%20");
    }

    private void write(String rel, byte[] data) {
        try {
            Path p = files.resolve(rel);
            Files.createDirectories(p.getParent());
            Files.write(p, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/").substring(1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (path.startsWith("move/")) {
                JSONObject json = type.contains("json") && body.length > 0 ? JSON.parseObject(new String(body, UTF_8), Feature.OrderedField) : null;
                List<Part> parts = type.startsWith("multipart/") ? multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")) : List.of();
                JSONObject reply = backend.call(path.substring(5), q, json, parts, ex.getRequestHeaders().getFirst("token"));
                send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8));
            } else if (path.startsWith("files/") && Files.isRegularFile(files.resolve(path.substring(6)).normalize())
                    && files.resolve(path.substring(6)).normalize().startsWith(files)) {
                Path f = files.resolve(path.substring(6)).normalize();
                String ct = f.toString().endsWith(".apk") ? "application/vnd.android.package-archive" : Files.probeContentType(f);
                send(ex, 200, ct == null ? "application/octet-stream" : ct, Files.readAllBytes(f));
            } else if (path.equals("share")) {
                String mobile = q.get("mobileNo"), said = "";
                if (mobile != null) said = backend.land(q.get("cid"), q.get("type"), q.get("oid"), mobile);
                page(ex, "<p>" + esc(said) + "</p><form action=\"share\"><input type=\"hidden\" name=\"cid\" value=\"" + esc(q.get("cid"))
                        + "\"><input type=\"hidden\" name=\"type\" value=\"" + esc(q.get("type")) + "\"><input type=\"hidden\" name=\"oid\" value=\""
                        + esc(q.get("oid")) + "\"><input name=\"mobileNo\" placeholder=\"手机号\"><button>在 App 中打开</button></form>");
            } else if (path.equals("h5") || path.startsWith("h5/")) {
                page(ex, "<div id=\"route\"></div><script>document.getElementById('route').textContent = location.hash;</script>");
            } else {
                send(ex, 404, "text/plain", ("not found: " + path).getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void page(HttpExchange ex, String content) throws IOException {
        send(ex, 200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"></head><body>" + content + "</body></html>").getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return q;
    }

    private static List<Part> multipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        byte[] sep = ("--" + boundary).getBytes(UTF_8);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2, head = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start), next = indexOf(body, sep, start);
            if (head < 0 || next < 0 || head > next) break;
            String headers = new String(body, start, head - start, UTF_8);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            String file = headers.contains("filename=\"") ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            byte[] data = new byte[Math.max(0, next - 2 - head - 4)];
            System.arraycopy(body, head + 4, data, 0, data.length);
            parts.add(new Part(name, file, data));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A 64x64 PNG of one colour: the seeded heads, ads and pictures. */
    static byte[] png(int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream(), z = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(UTF_8));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
