/*
 * Describes the catalogue HTTP endpoints as Retrofit calls, each returning a Call that the caller
 * must execute or enqueue. Every method takes a header map, so request headers are supplied per
 * call. Path segments come from catalog and environment, plus msisdn or id where present.
 * getCatalogue, getCategories and getMyCatalogue return converted bodies; the rest return the raw
 * ResponseBody for the caller to read.
 */
package unnamed;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface CatalogueApi {
    @GET("catalogue/{catalog}/{environment}")
    Call<SearchParams> getCatalogue(@Path("catalog") String catalog,
                                     @Path("environment") String environment,
                                     @HeaderMap Map<String, String> headers,
                                     @Query("type") String categoryType,
                                     @Query("offset") Integer offset,
                                     @Query("limit") Integer limit,
                                     @Query("label") String label,
                                     @Query("category") String category,
                                     @Query("search") String search,
                                     @Query("packageIdentifier") String packageIdentifier);

    @GET("catalogue/{catalog}/{environment}/categories")
    Call<CategoryResponse> getCategories(@Path("catalog") String catalog,
                                          @Path("environment") String environment,
                                          @HeaderMap Map<String, String> headers);

    @GET("basecatalogue/{catalog}/{environment}")
    Call<ResponseBody> getBaseCatalogue(@Path("catalog") String catalog,
                                         @Path("environment") String environment,
                                         @HeaderMap Map<String, String> headers,
                                         @Query("type") String categoryType,
                                         @Query("limit") Integer limit);

    @GET("mycatalogue/{msisdn}/{catalog}/{environment}")
    Call<MyCatalogResponse> getMyCatalogue(@Path("msisdn") String msisdn,
                                               @Path("catalog") String catalog,
                                               @Path("environment") String environment,
                                               @HeaderMap Map<String, String> headers,
                                               @Query("limit") Integer limit);

    @GET("package/{catalog}/{environment}/{id}")
    Call<ResponseBody> getPackageByCatalog(@Path("catalog") String catalog,
                                            @Path("environment") String environment,
                                            @Path("id") String id,
                                            @HeaderMap Map<String, String> headers);

    @Streaming
    @GET("package/{id}/{version}")
    Call<ResponseBody> getPackageWithManual(@Path("id") String packageId,
                                                              @Path("version") String version,
                                                              @HeaderMap Map<String, String> headers,
                                                              @Query("type") String type,
                                                              @Query("manual") boolean manual);

    /**
     * Same path as getPackageWithManual, but without streaming or the manual parameter, so the
     * whole body is read into memory before the response is handed over.
     */
    @GET("package/{id}/{version}")
    Call<ResponseBody> getPackage(@Path("id") String packageId,
                                    @Path("version") String version,
                                    @HeaderMap Map<String, String> headers,
                                    @Query("type") String categoryType);

    /**
     * Uninstall is a POST on the package's uninstall sub-path, while removePackage below sends a
     * DELETE to the package path itself.
     */
    @POST("mycatalogue/{msisdn}/{id}/uninstall")
    Call<ResponseBody> uninstallPackage(@Path("msisdn") String msisdn,
                                          @Path("id") String packageId,
                                          @HeaderMap Map<String, String> headers);

    @DELETE("mycatalogue/{msisdn}/{id}")
    Call<ResponseBody> removePackage(@Path("msisdn") String msisdn,
                                       @Path("id") String packageId,
                                       @HeaderMap Map<String, String> headers);
}
