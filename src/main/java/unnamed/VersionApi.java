/*
 * Retrofit interface for a version check: a GET on the base URL with vendor and version sent as
 * query parameters.
 */
package unnamed;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VersionApi 
{
	@GET(".")
    @androidx.annotation.NonNull
    Call<AppUpgradeNewVersionResponse> checkVersion(@Query("client_vendor") @androidx.annotation.NonNull String client_vendor, @Query("client_version") @androidx.annotation.NonNull String client_version);
}
