/*
 * Adds an X-Authorization header carrying HTTP Basic credentials to each request that passes
 * through the OkHttp chain. The username and password are looked up in the cached configuration on
 * every call. A missing configuration or a missing key gives an empty part, so the header is still
 * added. Method, body and other headers are carried over through newBuilder before the chain
 * proceeds.
 */
package unnamed;

import android.util.Base64;

import com.dortatra.wcl.Configuration;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public final class BasicAuthInterceptor implements Interceptor {

    /**
     * The interceptor keeps no state, so one shared instance can serve any number of clients.
     */
    public static final BasicAuthInterceptor INSTANCE = new BasicAuthInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        StringBuilder stringBuilder = new StringBuilder();
        // The configuration is read per request, so one cached later takes effect on the next
        // request without rebuilding the client.
        Configuration configuration = ConfigurationCache.INSTANCE.configuration;
        String password = "";
        String username;
        if (configuration != null) {
            try {
                username = configuration.getString("/application/serviceproviderext/premiumfeature/premiumfeatureusername");
            } catch (Configuration.ConfigNotFound e) {
                username = "";
            }
        } else {
            username = "";
        }
        // Credentials take the username:password form that HTTP Basic expects before Base64
        // encoding.
        stringBuilder.append(username);
        stringBuilder.append(":");
        Configuration configuration2 = ConfigurationCache.INSTANCE.configuration;
        if (configuration2 != null) {
            try {
                password = configuration2.getString("/application/serviceproviderext/premiumfeature/premiumfeaturepassword");
            } catch (Configuration.ConfigNotFound e) {
                // no password configured, keep it empty
            }
        }
        stringBuilder.append(password);
        String credentials = stringBuilder.toString();

        Objects.requireNonNull(originalRequest);
        Request.Builder requestBuilder = originalRequest.newBuilder();
        StringBuilder builder = StringBuilderUtils.builderOf("Basic ");
        builder.append(
                Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
        String basicAuth = builder.toString();
        // header() replaces any X-Authorization value already on the request rather than adding a
        // second one.
        requestBuilder.header("X-Authorization", basicAuth);
        // Method and body are set again from the original request, so the only change to the
        // request is the header.
        requestBuilder.method(originalRequest.method(), originalRequest.body());
        Request newRequest = requestBuilder.build();

        return chain.proceed(newRequest);
    }

}
