package unnamed;

import androidx.annotation.NonNull;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * ETags go in headers for conditional HTTP requests. If-None-Match lets a read return 304 when
 * nothing changed, and If-Match makes a write fail with 412 when the resource changed.
 */
public interface MsisdnSettingsApi {

    /**
     * Get MSISDN settings from the server.
     *
     * @param msisdn MSISDN whose settings are requested.
     * @param etag   the eTag of the cached resource.
     * @return the call of the API.
     */
    @GET("{msisdn}")
    Call<SettingsBundle> getSettings(@Path("msisdn") String msisdn, @Header("If-None-Match") String etag);

    /**
     * Set new MSISDN settings on the server.
     *
     * @param msisdn           MSISDN whose settings are updated.
     * @param etag             the eTag of the resource.
     * @param mailSettingsBody the settings to store.
     * @return the call of the API.
     */
    @PUT("{msisdn}")
    Call<ResponseBody> updateSettings(@Path("msisdn") String msisdn, @Header("If-Match") String etag, @Body SettingsBundle mailSettingsBody);

    /**
     * Deletes one entry of a setting. All three path values and the etag are required.
     */
    @DELETE("{msisdn}/{settingName}/{uri}")
    Call<ResponseBody> deleteSettingEntry(@Path("msisdn") String msisdn, @Path("settingName") @NonNull String settingName, @Path("uri") @NonNull String uri, @Header("If-Match") @NonNull String etag);

}
