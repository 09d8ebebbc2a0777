package unnamed;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface BaseCatalogApi {
    /**
     * The base catalog of the chatbot directory, as a raw body. getCatalogLocalized sends hl in
     * place of the pl list.
     */
    @GET
    Call<ResponseBody> getCatalog(@Url String url, @Query("num") Integer num, @Query("ho") String ho, @Query("pl") List<String> pl, @Query("client_vendor") String clientVendor, @Query("client_version") String clientVersion);

    @GET
    Call<ResponseBody> getCatalogLocalized(@Url String url, @Query("hl") String hl, @Query("num") Integer num, @Query("ho") String ho, @Query("client_vendor") String clientVendor, @Query("client_version") String clientVersion);
}
