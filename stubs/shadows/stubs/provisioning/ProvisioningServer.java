// Stand-in for the provisioning server that is not here: a small local HTTP server that verifies a phone number (of one of the service providers it serves) with a one-time code sent by SMS and hands out the account it provisions.
package stubs.provisioning;

import com.dortatra.wcl.shadows.Engine;
import com.dortatra.wcl.shadows.EngineProvisioning;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The provisioning server of this machine. The engine's provisioning asks it, in the order the
 * app's screens follow:
 * <ul>
 * <li>GET /providers: the service providers it serves ({@link #providers}: countryCode,
 * countryName, internationalPrefix, networkCode, networkName). With more than one, a number
 * alone does not tell whose subscriber the user is: the number must name its provider.</li>
 * <li>POST /msisdn {"msisdn": "+6591234567"[, "provider": countryCode]}: a new one-time code is
 * made for the number and sent to it by SMS ("Your verification code: 123456"); 200 {"status":
 * "otp_sent"}, 400 for a number that is not one, or when the server serves several providers and
 * the request names none of them or the number is not in the named one's international
 * prefix.</li>
 * <li>POST /otp {"msisdn": ..., "otp": ...}: the code is checked; 200 with the provisioned account
 * {"username": "tel:+6591234567", "password": ..., "status": "provisioned"}, 403 {"error":
 * "wrong_otp"} for a wrong code (after three wrong codes the code is dropped and a new one must be
 * asked for), 404 {"error": "no_pending_otp"} when none was sent.</li>
 * <li>GET /sms?msisdn=...: the SMS messages sent to the number, newest last (what the phone
 * receives).</li>
 * </ul>
 * {@link #start()} serves it on a free port of this machine and points the engine stand-in at
 * {@link #url()}.
 */
public final class ProvisioningServer {

    private static final int MAX_WRONG_CODES = 3;

    private static ProvisioningServer sServer;

    private final HttpServer mHttp;
    private final SecureRandom mRandom = new SecureRandom();

    /** Pending one-time codes: msisdn -> code */
    public final Map<String, String> pendingCodes = new HashMap<>();
    /** Wrong codes given for the pending code: msisdn -> count */
    public final Map<String, Integer> wrongCodes = new HashMap<>();
    /** SMS messages sent: msisdn -> texts */
    public final Map<String, List<String>> sentSms = new HashMap<>();
    /** Provisioned accounts: msisdn -> password */
    public final Map<String, String> accounts = new HashMap<>();
    /** The service providers served; the one of this app's country to begin with */
    public final List<JsonObject> providers = new ArrayList<>(List.of(provider("SG", "Singapore", "65", "00101", "Test network")));

    private ProvisioningServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mHttp.createContext("/providers", this::handleProviders);
        mHttp.createContext("/msisdn", this::handleMsisdn);
        mHttp.createContext("/otp", this::handleOtp);
        mHttp.createContext("/sms", this::handleSms);
        mHttp.start();
    }

    /**
     * Starts the server once per process and points the engine's configuration of the running
     * application at it (the provisioning server url that the engine's provisioning reads, and
     * the url of the service's terms and conditions).
     *
     * @return the base url of the server
     */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            sServer = new ProvisioningServer();
        }
        String url = sServer.url();
        Engine engine = Engine.get();
        synchronized (engine) {
            engine.config.put(EngineProvisioning.SERVER_URL, url);
            // and the terms and conditions of the service the user accepts once provisioned
            engine.config.put(EngineProvisioning.TERMS, url + "terms");
        }
        return url;
    }

    public static synchronized ProvisioningServer get() {
        return sServer;
    }

    public String url() {
        return "http://" + mHttp.getAddress().getHostString() + ":" + mHttp.getAddress().getPort() + "/";
    }

    /**
     * @return the number in international form, or null when it is not a phone number
     */
    static String normalize(String msisdn) {
        if (msisdn == null) {
            return null;
        }
        String digits = msisdn.replaceAll("[\\s-]", "");
        if (digits.startsWith("00")) {
            digits = "+" + digits.substring(2);
        }
        if (!digits.matches("\\+?[0-9]{7,15}")) {
            return null;
        }
        return digits.startsWith("+") ? digits : "+" + digits;
    }

    public static JsonObject provider(String countryCode, String countryName, String internationalPrefix,
                                      String networkCode, String networkName) {
        JsonObject provider = new JsonObject();
        provider.addProperty("countryCode", countryCode);
        provider.addProperty("countryName", countryName);
        provider.addProperty("internationalPrefix", internationalPrefix);
        provider.addProperty("networkCode", networkCode);
        provider.addProperty("networkName", networkName);
        return provider;
    }

    /**
     * @return whether the number can be told apart as a subscriber of a provider served: the one
     * named (by its country code) when the number is in its international prefix, or the only one
     */
    synchronized boolean isServed(String msisdn, String countryCode) {
        for (JsonObject provider : providers) {
            if (provider.get("countryCode").getAsString().equals(countryCode)) {
                return msisdn.startsWith("+" + provider.get("internationalPrefix").getAsString());
            }
        }
        return countryCode == null && providers.size() == 1;
    }

    public synchronized String sendCode(String msisdn) {
        String code = String.format("%06d", mRandom.nextInt(1_000_000));
        pendingCodes.put(msisdn, code);
        wrongCodes.remove(msisdn);
        sentSms.computeIfAbsent(msisdn, k -> new ArrayList<>()).add("Your verification code: " + code);
        return code;
    }

    /**
     * @return the password of the provisioned account, "" for a wrong code, null when no code is
     * pending
     */
    public synchronized String verify(String msisdn, String code) {
        String pending = pendingCodes.get(msisdn);
        if (pending == null) {
            return null;
        }
        if (!pending.equals(code)) {
            int wrong = wrongCodes.merge(msisdn, 1, Integer::sum);
            if (wrong >= MAX_WRONG_CODES) {
                pendingCodes.remove(msisdn);
                wrongCodes.remove(msisdn);
            }
            return "";
        }
        pendingCodes.remove(msisdn);
        wrongCodes.remove(msisdn);
        String password = Long.toHexString(mRandom.nextLong());
        accounts.put(msisdn, password);
        return password;
    }

    private void handleMsisdn(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, error("method_not_allowed"));
            return;
        }
        JsonObject body = readBody(exchange);
        String msisdn = normalize(body.has("msisdn") ? body.get("msisdn").getAsString() : null);
        if (msisdn == null || !isServed(msisdn, body.has("provider") ? body.get("provider").getAsString() : null)) {
            send(exchange, 400, error("invalid_msisdn"));
            return;
        }
        sendCode(msisdn);
        JsonObject result = new JsonObject();
        result.addProperty("status", "otp_sent");
        result.addProperty("msisdn", msisdn);
        send(exchange, 200, result);
    }

    private void handleOtp(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, error("method_not_allowed"));
            return;
        }
        JsonObject body = readBody(exchange);
        String msisdn = normalize(body.has("msisdn") ? body.get("msisdn").getAsString() : null);
        String code = body.has("otp") ? body.get("otp").getAsString() : "";
        String password = msisdn == null ? null : verify(msisdn, code);
        if (password == null) {
            send(exchange, 404, error("no_pending_otp"));
        } else if (password.isEmpty()) {
            send(exchange, 403, error("wrong_otp"));
        } else {
            JsonObject result = new JsonObject();
            result.addProperty("status", "provisioned");
            result.addProperty("username", "tel:" + msisdn);
            result.addProperty("password", password);
            send(exchange, 200, result);
        }
    }

    private void handleProviders(HttpExchange exchange) throws IOException {
        JsonObject result = new JsonObject();
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        synchronized (this) {
            providers.forEach(list::add);
        }
        result.add("providers", list);
        send(exchange, 200, result);
    }

    private void handleSms(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String msisdn = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("msisdn=")) {
                    msisdn = normalize(URLDecoder.decode(pair.substring(7), "UTF-8"));
                }
            }
        }
        JsonObject result = new JsonObject();
        com.google.gson.JsonArray texts = new com.google.gson.JsonArray();
        List<String> sent;
        synchronized (this) {
            sent = msisdn == null ? null : sentSms.get(msisdn);
            if (sent != null) {
                for (String text : sent) {
                    texts.add(text);
                }
            }
        }
        result.add("messages", texts);
        send(exchange, 200, result);
    }

    private static JsonObject error(String code) {
        JsonObject object = new JsonObject();
        object.addProperty("error", code);
        return object;
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body;
        try {
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
