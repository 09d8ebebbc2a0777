package unnamed;

import androidx.annotation.NonNull;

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
    @sl1("{msisdn}")
    ApiCall<SettingsBundle> getSettings(@pp3("msisdn") String msisdn, @rv1("If-None-Match") String etag);

    /**
     * Set new MSISDN settings on the server.
     *
     * @param msisdn           MSISDN whose settings are updated.
     * @param etag             the eTag of the resource.
     * @param mailSettingsBody the settings to store.
     * @return the call of the API.
     */
    @ln3("{msisdn}")
    ApiCall<ResponseBody> updateSettings(@pp3("msisdn") String msisdn, @rv1("If-Match") String etag, @qm SettingsBundle mailSettingsBody);

    /**
     * Deletes one entry of a setting. All three path values and the etag are required.
     */
    @sz0("{msisdn}/{settingName}/{uri}")
    ApiCall<ResponseBody> deleteSettingEntry(@pp3("msisdn") String msisdn, @pp3("settingName") @NonNull String settingName, @pp3("uri") @NonNull String uri, @rv1("If-Match") @NonNull String etag);

}
