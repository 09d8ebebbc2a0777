// Stand-in for the messaging engine library "wcl" that is not here: the engine's provisioning of the account (phone number, or number and service provider, and one-time code) against the provisioning server that the configuration names.
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ServiceProvider;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.api.ConfigAPI;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The engine provisions the account when its configuration names a provisioning server
 * ({@link #SERVER_URL}) and holds no public identity yet: start() leaves the service configuring,
 * asks the server which service providers it serves (GET providers) and asks the application's
 * user input for the phone number (requestMSISDN) or, when the server serves several, for the
 * primary identity: the provider (from the server's list) and the number in it
 * (requestPrimaryIdentity; the number is then "+" + the provider's international prefix + the
 * number, and the provider's country code goes with it to the server). The number goes to
 * the server (POST msisdn), which sends a one-time code by SMS, and the engine asks for the code
 * (requestOTP); the code goes to the server (POST otp), and the account it hands out becomes the
 * public identity of the configuration, after which the service registers. A number the server
 * refuses is asked again (request type 1), a wrong code too; an empty code (the user went back)
 * asks for the number again (request type 2), each time in the form first asked. When the configuration names terms and
 * conditions ({@link #TERMS}) not accepted yet, the engine shows them (showTerms) before it
 * registers; accepted, the service registers, rejected, it stays unconfigured.
 */
public final class EngineProvisioning {

    /** The configuration path of the provisioning server's base url */
    public static final String SERVER_URL = "/application/serviceproviderext/provisioning/serverurl";
    /** The configuration path of the terms and conditions the user must accept (their url) */
    public static final String TERMS = "/application/serviceproviderext/terms/url";
    /** Set once the user accepted the terms */
    static final String TERMS_ACCEPTED = "/application/serviceproviderext/terms/accepted";
    static final String PUBLIC_IDENTITY = "/application/public_user_identity_list/public_user_identity";

    /** The number being provisioned */
    private static String sMsisdn;
    /** The service providers the server serves */
    private static List<ServiceProvider> sProviders = new ArrayList<>();

    private EngineProvisioning() {
    }

    /**
     * Whether the configuration is the device's own (local): one the provisioning server has not
     * handed out the account for yet. The engine provisions such a one at start; any other is the
     * server's (the account provisioned), as the engine reports it at each start.
     */
    static boolean isLocal(Engine engine) {
        synchronized (engine) {
            return engine.config.get(SERVER_URL) != null && engine.config.get(PUBLIC_IDENTITY) == null;
        }
    }

    /**
     * Called by start(): begins the provisioning when it is needed.
     *
     * @return whether the provisioning began (the service is then not registered yet)
     */
    static boolean begin(Engine engine) {
        UserInputInterface userInput = COMLibApp.getUserInputInterface();
        synchronized (engine) {
            if (userInput == null) {
                return false;
            }
            if (engine.config.get(SERVER_URL) == null || engine.config.get(PUBLIC_IDENTITY) != null) {
                return askTerms(engine);
            }
        }
        ShadowCOMLib.setSessionState(engine, Session.SessionState.REG_STATE_REGISTERING);
        engine.post(() -> {
            List<ServiceProvider> providers = new ArrayList<>();
            Response response = post(engine, "providers", null);
            if (response.body.has("providers")) {
                for (com.google.gson.JsonElement element : response.body.getAsJsonArray("providers")) {
                    JsonObject served = element.getAsJsonObject();
                    ServiceProvider provider = new ServiceProvider();
                    provider.setCountryCode(served.get("countryCode").getAsString());
                    provider.setCountryName(served.get("countryName").getAsString());
                    provider.setInternationalPrefix(served.get("internationalPrefix").getAsString());
                    provider.setNetworkCode(served.get("networkCode").getAsString());
                    provider.setNetworkName(served.get("networkName").getAsString());
                    providers.add(provider);
                }
            }
            sProviders = providers;
            askMsisdn(engine, 0);
        });
        return true;
    }

    /** Asks for the number, or for the primary identity when the server serves several providers. */
    private static void askMsisdn(Engine engine, int requestType) {
        if (sProviders.size() > 1) {
            engine.post(() -> COMLibApp.getUserInputInterface().requestPrimaryIdentity(
                    engine.wrap(UserInputInterface.PrimaryIdentityCallback.class), new ArrayList<>(sProviders), requestType));
            return;
        }
        engine.post(() -> COMLibApp.getUserInputInterface()
                .requestMSISDN(engine.wrap(UserInputInterface.MSISDNCallback.class), requestType));
    }

    /** Shows the configured terms not accepted yet; @return whether it did (registration waits) */
    private static boolean askTerms(Engine engine) {
        String url;
        synchronized (engine) {
            url = engine.config.get(TERMS);
            if (url == null || engine.config.get(TERMS_ACCEPTED) != null) {
                return false;
            }
        }
        ShadowCOMLib.setSessionState(engine, Session.SessionState.REG_STATE_REGISTERING);
        engine.post(() -> COMLibApp.getUserInputInterface().showTerms(engine.wrap(UserInputInterface.TermsCallback.class),
                "Terms and conditions", url, true, true, 1, new HashMap<>(), false));
        return true;
    }

    /** The user's answer to showTerms. */
    static void onTerms(boolean accepted) {
        Engine engine = Engine.get();
        if (!accepted) {
            ShadowCOMLib.setSessionState(engine, Session.SessionState.REG_STATE_IDLE);
            return;
        }
        synchronized (engine) {
            engine.config.put(TERMS_ACCEPTED, "1");
        }
        ShadowCOMLib.setSessionState(engine, Session.SessionState.REG_STATE_REGISTERED);
    }

    private static void askOtp(Engine engine, int requestType) {
        engine.post(() -> COMLibApp.getUserInputInterface()
                .requestOTP(engine.wrap(UserInputInterface.OTPCallback.class), requestType));
    }

    /** The user's answer to requestPrimaryIdentity: the number in the chosen provider. */
    static void onPrimaryIdentity(boolean success, String msisdn, ServiceProvider provider) {
        if (!success || msisdn == null || msisdn.isEmpty() || provider == null) {
            onMsisdn(false, null);
            return;
        }
        onNumber("+" + provider.getInternationalPrefix() + msisdn, provider.getCountryCode());
    }

    /** The user's answer to requestMSISDN. */
    static void onMsisdn(boolean success, String msisdn) {
        if (!success || msisdn == null || msisdn.isEmpty()) {
            // The user gave no number: the service stays unconfigured.
            ShadowCOMLib.setSessionState(Engine.get(), Session.SessionState.REG_STATE_IDLE);
            return;
        }
        onNumber(msisdn, null);
    }

    /** The number goes to the server, with the country code of its provider when one was chosen. */
    private static void onNumber(String msisdn, String provider) {
        Engine engine = Engine.get();
        engine.post(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("msisdn", msisdn);
            if (provider != null) {
                body.addProperty("provider", provider);
            }
            Response response = post(engine, "msisdn", body);
            if (response.status == 200) {
                sMsisdn = response.body.has("msisdn") ? response.body.get("msisdn").getAsString() : msisdn;
                askOtp(engine, 0);
            } else {
                askMsisdn(engine, 1);
            }
        });
    }

    /** The user's answer to requestOTP: the code, or an empty one when the user went back. */
    static void onOtp(boolean answered, String otp) {
        Engine engine = Engine.get();
        if (otp == null || otp.isEmpty()) {
            askMsisdn(engine, 2);
            return;
        }
        engine.post(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("msisdn", sMsisdn);
            body.addProperty("otp", otp);
            Response response = post(engine, "otp", body);
            if (response.status == 200) {
                synchronized (engine) {
                    engine.config.put(PUBLIC_IDENTITY, response.body.get("username").getAsString());
                }
                engine.<ConfigAPI.ConfigChangedEventCallback>fire("config.changed", null,
                        cb -> cb.onConfigChangedEvent(ShadowConfiguration.current(engine), false));
                if (!askTerms(engine)) {
                    ShadowCOMLib.setSessionState(engine, Session.SessionState.REG_STATE_REGISTERED);
                }
            } else if (response.status == 403) {
                askOtp(engine, 1);
            } else {
                askMsisdn(engine, 1);
            }
        });
    }

    private static final class Response {
        final int status;
        final JsonObject body;

        Response(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A request to the provisioning server (a GET without a body); a server out of reach answers 503. */
    private static Response post(Engine engine, String path, JsonObject body) {
        String base;
        synchronized (engine) {
            base = engine.config.get(SERVER_URL);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            connection.disconnect();
            return new Response(status, text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException | RuntimeException e) {
            return new Response(503, new JsonObject());
        }
    }
}
