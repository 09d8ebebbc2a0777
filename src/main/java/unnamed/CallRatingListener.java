/*
 * Collects call-quality readings for the current call and provides a factory for a Retrofit client
 * that posts a rating as JSON. onCallStarted zeroes the running sum and count. Each later
 * onCallQualityStateChanged adds one reading above 1 to both, so the pair describes only readings
 * since the most recent start. The other callbacks leave this state untouched.
 * CallRatingApiFactory reads the base URL and credentials from ConfigurationCache and returns null
 * when no URL is set; otherwise it wires an OkHttp client, a Gson converter limited to exposed
 * fields and the CallRatingApi interface together.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.Configuration;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public class CallRatingListener implements CallStateListener, CallOperationListener {
    public CallbackDispatcher manager;
    /**
     * Sum of accepted readings since the last onCallStarted; with readings 1, 3 and 4 it holds
     * 7.0, because the 1 is skipped.
     */
    public float totalQuality = 0.0f;
    /**
     * Number of readings added into totalQuality, 2 in the example above; it stays 0 when no
     * reading above 1 arrived, so dividing by it needs a zero check.
     */
    public int qualitySamples = 0;

    @Override
    public void onParticipantUpdate(@NonNull CallBase call) {

    }

    @Override
    public void onCallAudioStatusChanged(@NonNull CallBase call) {

    }

    @Override
    public void onCallUpdated(@NonNull CallBase call) {
        if (call.getState() != 1) {
            call.getState();
        }
    }

    @Override
    public void onCallStarted(@NonNull CallBase call) {
        UiLog.debug("CallRatingManagerImpl", "onCallStarted", "Call=" + call);
        // Both counters are fields of one listener instance, so without this reset the readings of
        // a previous call would add into the next one.
        totalQuality = 0.0f;
        qualitySamples = 0;
    }

    @Override
    public void onCallEstablished(@NonNull CallBase call) {

    }

    @Override
    public void onCallEnded(@NonNull CallBase call) {

    }

    @Override
    public void onCallQualityStateChanged(@NonNull CallBase call) {
        int quality = call.getCallMode();
        UiLog.debug("CallRatingManagerImpl", "onCallQualityStateChanged", "Call=" + call + " Quality=" + quality);

        // Readings of 1 or less are dropped without touching either counter; a reading of 3 raises
        // totalQuality by 3.0 and qualitySamples by 1.
        if (quality > 1) {
            totalQuality += quality;
            ++qualitySamples;
        }
    }

    @Override
    public boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType) {
        // Refuses every call-type change, whatever the call or the requested type.
        return false;
    }

    @Override
    public void onCallTypeModified(@NonNull CallBase call,
                                             @NonNull CallDefinitions.CallType newCallType,
                                             @NonNull CallDefinitions.ModifyCallTypeStateReason reason) {

    }

    @Override
    public void onCallsChanged(@NonNull CallBase call, @NonNull CallBase previousCall, int
            transferType, boolean isConsultativeTransfer) {

    }

    // The call actions (CallStateListener) do not change the quality samples; only the call
    // operations above (start, quality changes) do.

    @Override
    public void onCallDisconnected(@NonNull CallBase call, boolean isConferenceCall, boolean isPrivateCall) {

    }

    @Override
    public void onCallMuted(@NonNull CallBase call, boolean isMuted, boolean isConferenceCall) {

    }

    @Override
    public void onCallModified(@NonNull CallBase call, @NonNull CallDefinitions.ModifyCallType modifyCallType, boolean isConferenceCall) {

    }

    @Override
    public void onCallHeld(@NonNull CallBase call, boolean isConferenceCall) {

    }

    @Override
    public void onCallAdded(@NonNull Peer peer, @NonNull CallBase call, boolean isPrivateCall) {

    }

    @Override
    public void onCallRinging(@NonNull CallBase call, boolean isIncomingCall) {

    }

    @Override
    public void onCallConnected(@NonNull CallBase call, boolean isTransfer, boolean isMissedCall) {

    }

    @Override
    public void onCallResumed(@NonNull CallBase call, boolean isConferenceCall) {

    }

    /**
     * Interface used by retrofit2 to perform a remote API call.
     */
    public interface CallRatingApi {
        /**
         * Make a request to submit a call rating to the server.
         *
         * @return a retrofit call response.
         */
        @POST("submit")
        Call<ResponseBody> submitRating(@Body NetworkRating rating);
    }

    /**
     * Helper class which allows building a Retrofit api instance.
     */
    public static final class CallRatingApiFactory {
        public CallRatingApiFactory() {
        }

        @Nullable
        public static CallRatingApi buildCallRatingApi() {
            final String baseUrl = ConfigurationCache.INSTANCE.getVowifiCallRatingUrl();

            // Stays empty when no configuration is loaded or the key is absent, because
            // ConfigNotFound is swallowed; the password below follows the same rule.
            String username = "";
            if (ConfigurationCache.INSTANCE.configuration != null) {
                try {
                    username = ConfigurationCache.INSTANCE.configuration.
                            getString("/application/serviceproviderext/vowifi/callrating/username");
                } catch (Configuration.ConfigNotFound ignored) {
                }
            }

            String password = "";
            if (ConfigurationCache.INSTANCE.configuration != null) {
                try {
                    password = ConfigurationCache.INSTANCE.configuration.
                            getString("/application/serviceproviderext/vowifi/callrating/password");
                } catch (Configuration.ConfigNotFound ignored) {
                }
            }

            UiLog.debug("CallRatingManagerImpl", "build", "baseUrl: " + baseUrl);
            // Without a base URL no client is built and the method returns null, so callers must
            // handle a null API; the credential lookups above still run in this case.
            if (baseUrl.isEmpty()) {
                return null;
            }

            // build okhttp client with the configured credentials and basic network logging
            OkHttpClient.Builder httpClient = OkHttpClientBuilderFactory.INSTANCE.createCredentialedBuilder(
                    new PinningOptions("VoWIFI", false, "", false, ""),
                    HttpLoggingInterceptor.Level.BASIC, username, password);
            // GSON for json serialization/deserialization, only of fields with an expose annotation
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Only fields of NetworkRating marked with Gson's @Expose end up in the request body;
            // all other fields are left out of the JSON.
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();

            final Gson gson = gsonBuilder.create();

            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit rejects a base URL whose path does not end with a slash, and the relative
            // "submit" path of CallRatingApi is resolved against it.
            builder.baseUrl(baseUrl);
            builder.addConverterFactory(GsonConverterFactory.create(gson));

            // The OkHttp builder prepared with the username, password and BASIC logging becomes
            // the factory for every call this Retrofit instance makes.
            builder.callFactory(httpClient.build());
            final Retrofit retrofit = builder.build();

            // Returns a Retrofit proxy; submitRating only creates a Call, and nothing is sent
            // until that Call is executed or enqueued.
            return retrofit.create(CallRatingApi.class);
        }
    }
}
