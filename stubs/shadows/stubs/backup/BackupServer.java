// Stand-in for the operator's backup server that is not here: a small local HTTP server that keeps the backups the app uploads and serves its ContentApi from them.
package stubs.backup;

import com.dortatra.wcl.shadows.Engine;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backup server of this machine: one account (user name and password, HTTP digest
 * authentication) and the backups it holds, by transfer id. It answers what the app's ContentApi
 * asks, under /backup/:
 * <ul>
 * <li>GET backups/: the backups held, as JSON (id, date in ms, size).</li>
 * <li>POST content/ (multipart tid, filename, file): holds the file under tid; answers its file-info.</li>
 * <li>GET content?tid=..&get_upload_info=true: the bytes held of tid (file-resume-info), 404 if none.</li>
 * <li>PUT content/?tid=.. with Content-Range "bytes start-end/total" (multipart file): the file's bytes
 * from start on replace those held from start.</li>
 * <li>GET content/{tid}, with a Range "bytes=start-end" or not: the backup, or that part of it.</li>
 * <li>DELETE {tid}: the backup is dropped.</li>
 * </ul>
 * A request without the account's credentials gets 401 with a digest challenge.
 * {@link #start()} serves it on a free port and puts its address, user name and password in the
 * engine's configuration.
 */
public final class BackupServer {

    public static final String USER = "backup-user";
    public static final String PASSWORD = "backup-secret";
    private static final String REALM = "backup";

    private static BackupServer sServer;

    private final HttpServer mHttp;
    private final String mNonce = UUID.randomUUID().toString();
    /** The account's password, as the server checks it */
    public volatile String password = PASSWORD;
    /** The backups held: tid -> its bytes */
    public final Map<String, byte[]> backups = new LinkedHashMap<>();
    private final Map<String, Long> mDates = new LinkedHashMap<>();

    private BackupServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mHttp.createContext("/backup/", this::handle);
        mHttp.start();
    }

    /**
     * Starts the server once per process (the account anew, holding no backup) and points the
     * engine's configuration of the running application at it. Returns its base url.
     */
    public static synchronized BackupServer start() {
        if (sServer == null) {
            try {
                sServer = new BackupServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        synchronized (sServer) {
            sServer.backups.clear();
            sServer.mDates.clear();
            sServer.password = PASSWORD;
        }
        Engine engine = Engine.get();
        synchronized (engine) {
            engine.config.put("/application/serviceproviderext/backupservice/baseurl", sServer.baseUrl());
            engine.config.put("/application/serviceproviderext/backupservice/username", USER);
            engine.config.put("/application/serviceproviderext/backupservice/userpwd", PASSWORD);
        }
        return sServer;
    }

    public static synchronized BackupServer get() {
        return sServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/backup/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String method = exchange.getRequestMethod();
        if (!authorized(method, exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Digest realm=\"" + REALM + "\", qop=\"auth\", nonce=\""
                    + mNonce + "\", algorithm=MD5");
            send(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        String path = exchange.getRequestURI().getPath().substring("/backup/".length());
        String query = exchange.getRequestURI().getRawQuery();
        String tid = query == null ? null : value(query, "tid=([^&]*)");
        if ("GET".equals(method) && path.equals("backups/")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, byte[]> held : backups.entrySet()) {
                JsonObject backup = new JsonObject();
                backup.addProperty("id", held.getKey());
                backup.addProperty("date", String.valueOf(mDates.get(held.getKey())));
                backup.addProperty("size", held.getValue().length);
                list.add(backup);
            }
            send(exchange, 200, "application/json", list.toString().getBytes(StandardCharsets.UTF_8));
        } else if ("POST".equals(method) && path.equals("content/")) {
            Map<String, byte[]> parts = parts(exchange, body);
            String id = new String(parts.get("tid"), StandardCharsets.UTF_8);
            hold(id, parts.get("file"));
            String name = new String(parts.get("filename"), StandardCharsets.UTF_8);
            send(exchange, 200, "application/xml", ("<file><file-info><file-size>" + parts.get("file").length
                    + "</file-size><file-name>" + name + "</file-name><data url=\"" + baseUrl() + "content/" + id
                    + "\" until=\"\"/></file-info></file>").getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(method) && path.equals("content") && tid != null) {
            byte[] held = backups.get(tid);
            send(exchange, held == null ? 404 : 200, "application/xml", held == null ? new byte[0]
                    : ("<file-resume-info><file-range start=\"0\" end=\"" + held.length + "\"/></file-resume-info>")
                    .getBytes(StandardCharsets.UTF_8));
        } else if ("PUT".equals(method) && path.equals("content/") && tid != null) {
            String range = exchange.getRequestHeaders().getFirst("Content-Range");
            int start = range == null ? 0 : Integer.parseInt(value(range, "bytes (\\d+)-"));
            byte[] file = parts(exchange, body).get("file");
            byte[] held = backups.getOrDefault(tid, new byte[0]);
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            joined.write(held, 0, Math.min(start, held.length));
            joined.write(file, Math.min(start, file.length), Math.max(0, file.length - start));
            hold(tid, joined.toByteArray());
            send(exchange, 200, "text/plain", new byte[0]);
        } else if ("GET".equals(method) && path.startsWith("content/") && backups.containsKey(path.substring(8))) {
            byte[] held = backups.get(path.substring(8));
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range == null) {
                send(exchange, 200, "application/octet-stream", held);
                return;
            }
            String first = value(range, "bytes=(\\d+)-");
            String last = value(range, "bytes=\\d*-(\\d+)");
            int from = first == null ? 0 : Integer.parseInt(first);
            int to = last == null ? held.length - 1 : Math.min(Integer.parseInt(last), held.length - 1);
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + held.length);
            send(exchange, 206, "application/octet-stream", Arrays.copyOfRange(held, from, to + 1));
        } else if ("DELETE".equals(method) && backups.containsKey(path)) {
            backups.remove(path);
            mDates.remove(path);
            send(exchange, 200, "text/plain", new byte[0]);
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private void hold(String tid, byte[] bytes) {
        backups.put(tid, bytes);
        mDates.put(tid, System.currentTimeMillis());
    }

    /** Whether the digest credentials (RFC 2617, MD5, qop auth or none) are the account's. */
    private boolean authorized(String method, String header) {
        if (header == null || !header.startsWith("Digest ")) {
            return false;
        }
        Map<String, String> p = new LinkedHashMap<>();
        Matcher m = Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|([^,\\s]*))").matcher(header.substring(7));
        while (m.find()) {
            p.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        if (!USER.equals(p.get("username")) || !mNonce.equals(p.get("nonce")) || p.get("response") == null) {
            return false;
        }
        String ha1 = md5(USER + ":" + REALM + ":" + password);
        String ha2 = md5(method + ":" + p.get("uri"));
        String expected = p.get("qop") == null ? md5(ha1 + ":" + mNonce + ":" + ha2)
                : md5(ha1 + ":" + mNonce + ":" + p.get("nc") + ":" + p.get("cnonce") + ":" + p.get("qop") + ":" + ha2);
        return expected.equals(p.get("response"));
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> parts(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] delimiter = ("\r\n--" + value(type, "boundary=\"?([^\";]+)")).getBytes(StandardCharsets.ISO_8859_1);
        String text = "\r\n" + new String(body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String marker = new String(delimiter, StandardCharsets.ISO_8859_1);
        for (int at = text.indexOf(marker); at >= 0; ) {
            int next = text.indexOf(marker, at + marker.length());
            int headersEnd = text.indexOf("\r\n\r\n", at);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String name = value(text.substring(at, headersEnd), "name=\"([^\"]*)\"");
            parts.put(name, text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            at = next;
        }
        return parts;
    }

    private static String value(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
