// Stand-in for the QR code server that is not here: a small local HTTP server that hands out the QR code token of a number.
package stubs.qrcode;

import com.dortatra.wcl.shadows.Engine;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The QR code server of this machine (the app's QrCodeApi):
 * <ul>
 * <li>GET /QrCode/{msisdn}: the number's current code, made on first ask; 200 {"qrCode": ..., "expiration": ms}.</li>
 * <li>POST /generateQRCode/{msisdn}: a new code for the number, same answer.</li>
 * </ul>
 * A code is the number's tel: URI with a random token ("tel:+6591234567;token=..."), valid for a day.
 * {@link #start()} serves it on a free port and points the engine's configuration at it.
 */
public final class QrCodeServer {

    /** The configuration path the app reads the QR code server's base url from (ConfigurationCache). */
    public static final String BASE_URL = "/application/serviceproviderext/wcas-profile/qrcode/baseurl";

    private static final long VALIDITY_MS = 24L * 60 * 60 * 1000;

    private static QrCodeServer sServer;

    private final HttpServer mHttp;
    private final SecureRandom mRandom = new SecureRandom();

    /** Current codes: msisdn -> code */
    public final Map<String, String> codes = new HashMap<>();
    /** Expirations of the current codes: msisdn -> ms */
    public final Map<String, Long> expirations = new HashMap<>();

    private QrCodeServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mHttp.createContext("/QrCode/", exchange -> handle(exchange, "GET", false));
        mHttp.createContext("/generateQRCode/", exchange -> handle(exchange, "POST", true));
        mHttp.start();
    }

    /** Starts the server once per process and points the engine's configuration at it; returns its base url. */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = new QrCodeServer();
        }
        String url = "http://127.0.0.1:" + sServer.mHttp.getAddress().getPort() + "/";
        Engine engine = Engine.get();
        synchronized (engine) {
            engine.config.put(BASE_URL, url);
        }
        return url;
    }

    public static synchronized QrCodeServer get() {
        return sServer;
    }

    private void handle(HttpExchange exchange, String method, boolean newCode) throws IOException {
        if (!method.equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "{\"error\":\"method\"}");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String msisdn = path.substring(path.lastIndexOf('/') + 1);
        if (!msisdn.matches("\\+?[0-9]{3,15}")) {
            reply(exchange, 404, "{\"error\":\"unknown_msisdn\"}");
            return;
        }
        JsonObject body = new JsonObject();
        synchronized (this) {
            if (newCode || !codes.containsKey(msisdn)
                    || expirations.get(msisdn) <= System.currentTimeMillis()) {
                byte[] token = new byte[8];
                mRandom.nextBytes(token);
                StringBuilder hex = new StringBuilder();
                for (byte b : token) {
                    hex.append(String.format("%02x", b));
                }
                String number = msisdn.startsWith("+") ? msisdn : "+" + msisdn;
                codes.put(msisdn, "tel:" + number + ";token=" + hex);
                expirations.put(msisdn, System.currentTimeMillis() + VALIDITY_MS);
            }
            body.addProperty("qrCode", codes.get(msisdn));
            body.addProperty("expiration", expirations.get(msisdn));
        }
        reply(exchange, 200, body.toString());
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
