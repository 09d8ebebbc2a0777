package unnamed;

import java.util.Map;

/**
 * Catalogue HTTP endpoints. Path params fill the URL template, each headers map is sent with its
 * request, and query params are appended.
 */
public interface CatalogueApi {
    /**
     * Paged search: offset and limit page through results. They are boxed Integers so callers can
     * pass null. The remaining query params narrow the results.
     */
    @HttpGet("catalogue/{catalog}/{environment}")
    Call2<SearchParams> getCatalogue(@PathParam("catalog") String catalog,
                                     @PathParam("environment") String environment,
                                     @ParameterMarker Map<String, String> headers,
                                     @QueryParam("type") String categoryType,
                                     @QueryParam("offset") Integer offset,
                                     @QueryParam("limit") Integer limit,
                                     @QueryParam("label") String label,
                                     @QueryParam("category") String category,
                                     @QueryParam("search") String search,
                                     @QueryParam("packageIdentifier") String packageIdentifier);

    /**
     * Categories need only catalog, environment and headers.
     */
    @HttpGet("catalogue/{catalog}/{environment}/categories")
    Call2<CategoryResponse> getCategories(@PathParam("catalog") String catalog,
                                          @PathParam("environment") String environment,
                                          @ParameterMarker Map<String, String> headers);

    /**
     * Returns a raw ResponseBody, so the caller does the parsing.
     */
    @HttpGet("basecatalogue/{catalog}/{environment}")
    Call2<ResponseBody> getBaseCatalogue(@PathParam("catalog") String catalog,
                                         @PathParam("environment") String environment,
                                         @ParameterMarker Map<String, String> headers,
                                         @QueryParam("type") String categoryType,
                                         @QueryParam("limit") Integer limit);

    /**
     * Scoped to one subscriber through msisdn, unlike the shared catalogue calls above.
     */
    @HttpGet("mycatalogue/{msisdn}/{catalog}/{environment}")
    Call2<MyCatalogueResponse> getMyCatalogue(@PathParam("msisdn") String msisdn,
                                               @PathParam("catalog") String catalog,
                                               @PathParam("environment") String environment,
                                               @ParameterMarker Map<String, String> headers,
                                               @QueryParam("limit") Integer limit);

    /**
     * Three path segments after package/, while getPackage and getPackageWithManual use two: id
     * and version.
     */
    @HttpGet("package/{catalog}/{environment}/{id}")
    Call2<ResponseBody> getPackageByCatalog(@PathParam("catalog") String catalog,
                                            @PathParam("environment") String environment,
                                            @PathParam("id") String id,
                                            @ParameterMarker Map<String, String> headers);

    /**
     * Same path as getPackage, but the response is streamed. It also adds a manual query param,
     * which is a primitive boolean and so cannot be null.
     */
    @StreamingResponse
    @HttpGet("package/{id}/{version}")
    Call2<ResponseBody> getPackageWithManual(@PathParam("id") String packageId,
                                                              @PathParam("version") String version,
                                                              @ParameterMarker Map<String, String> headers,
                                                              @QueryParam("type") String type,
                                                              @QueryParam("manual") boolean manual);

    @HttpGet("package/{id}/{version}")
    Call2<ResponseBody> getPackage(@PathParam("id") String packageId,
                                    @PathParam("version") String version,
                                    @ParameterMarker Map<String, String> headers,
                                    @QueryParam("type") String categoryType);

    /**
     * Uninstall is a POST to the uninstall subpath, while removePackage sends a DELETE to the
     * package path itself.
     */
    @HttpPost("mycatalogue/{msisdn}/{id}/uninstall")
    Call2<ResponseBody> uninstallPackage(@PathParam("msisdn") String msisdn,
                                          @PathParam("id") String packageId,
                                          @ParameterMarker Map<String, String> headers);

    @HttpDelete("mycatalogue/{msisdn}/{id}")
    Call2<ResponseBody> removePackage(@PathParam("msisdn") String msisdn,
                                       @PathParam("id") String packageId,
                                       @ParameterMarker Map<String, String> headers);
}
