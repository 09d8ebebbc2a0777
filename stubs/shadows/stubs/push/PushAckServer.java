// Stand-in for the operator's push server that is not here: a small local HTTP server that takes the app's push acks.
package stubs.push;

import com.dortatra.wcl.shadows.Engine;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push server's ack endpoint of this machine (the app's PushAckSender):
 * <ul>
 * <li>POST /ack/{pnId} with {"pnVersion": ..., "processed": bool}: 200 for a push it sent (kept in {@link #acks}),
 * 404 for a pnId it never sent.</li>
 * </ul>
 * {@link #start()} serves it on a free port and points the engine's configuration at it.
 */
public final class PushAckServer {

    /** The configuration path the app reads the ack base url from (PushNotificationConfigCache.ackUrl). */
    public static final String ACK_URL = "/application/serviceproviderext/realtimepushnotification/httpack/httpackbaseurl";

    private static PushAckServer sServer;

    private final HttpServer mHttp;

    /** The pushes sent: pnId -> pnVersion */
    public final Map<String, String> sent = new ConcurrentHashMap<>();
    /** The acks taken: pnId -> the ack's body */
    public final Map<String, JsonObject> acks = new ConcurrentHashMap<>();

    private PushAckServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mHttp.createContext("/ack/", this::handle);
        mHttp.start();
    }

    /** Starts the server once per process and points the engine's configuration at it; returns the ack base url. */
    public static synchronized PushAckServer start() throws IOException {
        if (sServer == null) {
            sServer = new PushAckServer();
        }
        Engine engine = Engine.get();
        synchronized (engine) {
            engine.config.put(ACK_URL, "http://127.0.0.1:" + sServer.mHttp.getAddress().getPort() + "/ack");
        }
        return sServer;
    }

    /** A push the server sends; returns the data it carries to the device (its pnId and pnVersion). */
    public Map<String, String> send(String pnId, String pnVersion) {
        sent.put(pnId, pnVersion);
        Map<String, String> data = new HashMap<>();
        data.put("pnId", pnId);
        data.put("pnVersion", pnVersion);
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String pnId = path.substring(path.lastIndexOf('/') + 1);
        int status = 405;
        if ("POST".equals(exchange.getRequestMethod())) {
            status = 404;
            if (sent.containsKey(pnId)) {
                try (InputStream in = exchange.getRequestBody()) {
                    acks.put(pnId, JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
                }
                status = 200;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
